package br.com.calnolio.selvetix.hal.api.mifare

/**
 * Interface for transferring create mifare card result. See [Mifare.detectCards]
 */
interface MifareCardCallback {

    /**
     * If the card is support, it would call this method to return uuid
     *
     * @param uuid The card uuid.
     */
    fun onSuccess(uuid: ByteArray)

    /**
     * If the card is not supported, it would call this method to return error code.
     *
     * @param errorCode Error code need be [MifareErrorCode].
     * */
    fun onError(errorCode: Int)
}
