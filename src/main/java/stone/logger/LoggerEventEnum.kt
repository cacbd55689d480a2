package stone.logger

/**
 * Names of the SDK's log events; only the name is written, as the prefix of each log entry.
 */
enum class LoggerEventEnum {
    /**
     * Renaming a constant changes the prefix written in every log entry for that event.
     */
    EVENT_INITIALIZE_MOBILE_SDK,
    EVENT_ATTEMPT_ACTIVATE,
    EVENT_ACTIVATE_SUCCESS,
    ERROR_ACTIVATE,
    ERROR_ACTIVATE_INFO,
    EVENT_ATTEMPT_DEACTIVATE,
    EVENT_DEACTIVATE_SUCCESS,
    ERROR_DEACTIVATE,
    ERROR_DEACTIVATE_INFO,
    EVENT_ATTEMPT_PAY,
    EVENT_PAY_OK,
    ERROR_PAY,
    ERROR_PAY_INFO,
    WARNING_PAY_INFO
}
