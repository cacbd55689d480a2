/*
 * Receives the MifareResponse built from the reply to one Mifare service call.
 */
package cielo.sdk.mifare

interface MifareCallback {
    fun onComplete(response: MifareResponse)
}
