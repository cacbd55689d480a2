package stone.logger

/**
 * Keys of the additional-info map attached to log events; the names are the keys written.
 */
enum class LoggerEventParamsEnum {
    /**
     * Renaming a constant changes the key written in the log's info map.
     */
    IS_POS_ANDROID,
    AID,
    PIN_PAD_USED,
    ENTRY_MODE,
    TRANSACTION_STATUS,
    FEEDBACK,
    STONE_CODE
}
