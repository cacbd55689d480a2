package br.com.calnolio.selvetix.hal.api.mifare

/**
 * ErrorCode for Mifare APIs.
 */
object MifareErrorCode {

    /**
     * This code means the interface call success.
     */
    const val MIFARE_SUCCESS = 0

    /**
     * This code means the param is wrong.
     */
    const val MIFARE_PARAM_ERROR = -0x47

    /**
     * This code means fail to initialize.
     */
    const val MIFARE_FAIL_TO_INITIALIZE = -0x46

    /**
     * This code means the communication error.
     */
    const val MIFARE_COMMUNICATION_ERROR = -0x48

    /**
     * This code means detection time out.
     */
    const val MIFARE_DETECT_TIMEOUT = -0x3c

    /**
     * This code means unknown error.
     */
    const val MIFARE_UNKNOWN_ERROR = -0x45

    /**
     * This code means the card detected is not supported, please do not call activateCard after detectCards callback the card uuid.
     */
    const val MIFARE_WRONG_CARD_TYPE = -0x3d

    /**
     * This code means the interface can only detect one card at a time, it will call this error when more than one cards are detected.
     */
    const val MIFARE_MULTI_CARD_DETECTED = -0x43

    /**
     * This code means no card was detected.
     */
    const val MIFARE_NO_CARD_DETECTED = -0x44

    /**
     * This code means the card is not activated, please call activateCard
     */
    const val MIFARE_NOT_AUTHENTICATED = -0x3f

    /**
     * This code means the key specified is invalid.
     */
    const val MIFARE_INVALID_KEY = -0x3e

    /**
     * This code means the sector specified is invalid.
     */
    const val MIFARE_INVALID_SECTOR_NUMBER = -0x40

    /**
     * This code means the block specified is invalid.
     */
    const val MIFARE_INVALID_BLOCK_NUMBER = -0x41

    /**
     * This code means the block format specified is invalid.
     */
    const val MIFARE_INVALID_BLOCK_FORMAT = -0x42
}
