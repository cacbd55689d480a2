/*
 * Wraps an SLF4J Logger so that the rest of the app can log named events with a flat key/value map
 * of transaction, user and error details, while every standard Logger call is passed unchanged to
 * the wrapped instance. The event methods all follow one path: they build a map (mostly through
 * buildAdditionalInfo), then write one line made of the event name and the map, inside
 * performsAvoidingExceptions, so that a failure while collecting details is logged instead of
 * thrown to the caller. The wrapped logger is the only state, and no call order is needed beyond
 * getting an instance from getLogger or the constructor.
 */
package stone.logger

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.Marker
import stone.application.enums.ErrorsEnum
import stone.converter.LoggerErrorListConverter
import stone.database.transaction.TransactionObject
import stone.user.UserModel

/**
 * Implements Logger by delegation, so a StoneLogger can be handed to any code that expects a plain
 * SLF4J Logger; the internal logger field is the single sink that every method in the class writes
 * to.
 */
class StoneLogger(internal val logger: Logger) : Logger {

    /**
     * Writes at debug level only when isSensitiveEnabled() returns true; as declared it always
     * returns false, so this and the other sensitive overloads write nothing.
     */
    fun sensitive(msg: String) {
        if (isSensitiveEnabled()) {
            logger.debug(msg)
        }
    }

    fun sensitive(format: String, arg: Any?) {
        if (isSensitiveEnabled()) {
            logger.debug(format, arg)
        }

    }

    fun sensitive(format: String, arg1: Any?, arg2: Any?) {
        if (isSensitiveEnabled()) {
            logger.debug(format, arg1, arg2)
        }

    }

    /**
     * The spread operator passes the array's elements on one by one, so SLF4J fills each {}
     * placeholder in turn instead of receiving one array argument.
     */
    fun sensitive(format: String, vararg arguments: Any) {
        if (isSensitiveEnabled()) {
            logger.debug(format, *arguments)
        }

    }

    /**
     * Runs the logging work and catches any Exception it throws, for example from reading a
     * property of the transaction or from the error list converter, so that logging never breaks
     * the caller's flow; Errors are not caught and still propagate.
     */
    private fun performsAvoidingExceptions(logger: Logger, instruction: () -> Unit) {
        try {
            instruction()
        } catch (t: Exception) {
            handleException(logger, t)
        }
    }

    /**
     * Logs through the logger it is given, which every caller passes as this, so the failure is
     * written at error level with its stack trace by the same wrapped logger.
     */
    private fun handleException(logger: Logger, t: Throwable) {
        logger.error(t.localizedMessage, t)
    }

    /**
     * Builds the detail map shared by the event methods. mutableMapOf keeps insertion order, so
     * the map prints in order: IS_POS_ANDROID first, then the transaction keys, FEEDBACK,
     * STONE_CODE and the converted errors. For example, isSelveTix true, feedback "ok" and every
     * other argument null print as {IS_POS_ANDROID=true, FEEDBACK=ok}.
     */
    private fun buildAdditionalInfo(
        transactionObject: TransactionObject?,
        feedback: String?,
        errorsEnumList: List<ErrorsEnum>?,
        userModel: UserModel?,
        isSelveTix: Boolean
    ): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            set(LoggerEventParamsEnum.IS_POS_ANDROID.name, isSelveTix.toString())

            // AID and PIN_PAD_USED are always added when a transaction is present, with an empty
            // string for a null value, while ENTRY_MODE and TRANSACTION_STATUS are left out
            // entirely when null and otherwise store the enum constant's name.
            transactionObject?.let {
                set(LoggerEventParamsEnum.AID.name, it.aid ?: "")
                set(LoggerEventParamsEnum.PIN_PAD_USED.name, it.pinpadUsed ?: "")
                it.entryMode?.let { d -> set(LoggerEventParamsEnum.ENTRY_MODE.name, d.name) }
                it.transactionStatus?.let { d -> set(LoggerEventParamsEnum.TRANSACTION_STATUS.name, d.name) }
            }

            feedback?.let {
                set(LoggerEventParamsEnum.FEEDBACK.name, it)
            }

            // STONE_CODE is added only when both the user and its stoneCode are non-null.
            userModel?.let { user ->
                user.stoneCode?.let {
                    set(LoggerEventParamsEnum.STONE_CODE.name, it)
                }
            }

            // putAll replaces any existing entry with the same key, so a key produced by the
            // converter that matches an earlier one wins.
            errorsEnumList?.let { errorList ->
                putAll(LoggerErrorListConverter.from(errorList))
            }
        }
    }


    /**
     * Logs at error level with the full detail map and no feedback. The message is built by string
     * interpolation before the call, and error goes as the Throwable argument, so SLF4J prints its
     * stack trace after the message. errorInfoEvent is not read here.
     */
    fun logError(
        event: LoggerEventEnum, errorInfoEvent: LoggerEventEnum,
        transactionObject: TransactionObject?, error: Exception,
        errorsEnumList: List<ErrorsEnum>?, userModel: UserModel?, isSelveTix: Boolean
    ) {
        performsAvoidingExceptions(this) {
            val additionalInfo = buildAdditionalInfo(
                transactionObject = transactionObject,
                feedback = null,
                errorsEnumList = errorsEnumList,
                userModel = userModel,
                isSelveTix = isSelveTix
            )
            // Inside the lambda, logger is the class field, so this call goes straight to the
            // wrapped logger and not through the overrides below.
            logger.error("${event.name}: $additionalInfo", error)
        }
    }

    /**
     * Same detail map as the error variant, written at warn level without a Throwable; the {}
     * placeholders mean the map's toString is only run by SLF4J if warn is enabled.
     */
    fun logWarning(
        event: LoggerEventEnum,
        transactionObject: TransactionObject?,
        errorsEnumList: List<ErrorsEnum>?, userModel: UserModel?,
        isSelveTix: Boolean
    ) {
        performsAvoidingExceptions(this) {
            val additionalInfo = buildAdditionalInfo(
                transactionObject = transactionObject,
                feedback = null,
                errorsEnumList = errorsEnumList,
                userModel = userModel,
                isSelveTix = isSelveTix
            )
            logger.warn("{}: {}", event.name, additionalInfo)
        }
    }

    /**
     * Only this variant and endEvent pass feedback on, so FEEDBACK appears only in their output.
     */
    fun logInfo(
        event: LoggerEventEnum,
        feedback: String?,
        transactionObject: TransactionObject?,
        errorsEnumList: List<ErrorsEnum>?,
        userModel: UserModel?,
        isSelveTix: Boolean
    ) {
        performsAvoidingExceptions(this) {
            val additionalInfo = buildAdditionalInfo(
                transactionObject = transactionObject,
                feedback = feedback,
                errorsEnumList = errorsEnumList,
                userModel = userModel,
                isSelveTix = isSelveTix
            )
            logger.info("{}: {}", event.name, additionalInfo)
        }
    }

    /**
     * Adds the timed flag after the map, so a call with timed true ends in ", time= true"; the
     * value is a Boolean, not a duration.
     */
    fun logInfo(
        event: LoggerEventEnum, feedback: String?,
        transactionObject: TransactionObject?, errorsEnumList: List<ErrorsEnum>?,
        userModel: UserModel?, isSelveTix: Boolean, timed: Boolean
    ) {
        performsAvoidingExceptions(this) {
            val additionalInfo = buildAdditionalInfo(
                transactionObject,
                feedback,
                errorsEnumList,
                userModel,
                isSelveTix
            )
            logger.info("{}: {}, time= {}", event.name, additionalInfo, timed)
        }
    }

    /**
     * transactionObject is non-null here, so AID and PIN_PAD_USED are always in the map; the line
     * is prefixed with "endEvent = " and ends with a trailing space from the format string.
     */
    fun endEvent(
        event: LoggerEventEnum,
        feedback: String?,
        transactionObject: TransactionObject,
        errorsEnumList: List<ErrorsEnum>?,
        userModel: UserModel?,
        isSelveTix: Boolean
    ) {
        performsAvoidingExceptions(this) {
            val additionalInfo = buildAdditionalInfo(
                transactionObject = transactionObject,
                feedback = feedback,
                errorsEnumList = errorsEnumList,
                userModel = userModel,
                isSelveTix = isSelveTix
            )
            logger.info("endEvent = {}: {} ", event.name, additionalInfo)
        }
    }

    /**
     * Logs only the stone code, or an empty map when it is null, which prints as "EVENT: {}".
     */
    fun logInfo(event: LoggerEventEnum, stoneCode: String?) {
        performsAvoidingExceptions(this) {
            val additionalInfo = mutableMapOf<String, String>()
            stoneCode?.let { additionalInfo[LoggerEventParamsEnum.STONE_CODE.name] = it }
            logger.info("{}: {}", event.name, additionalInfo)
        }
    }

    /**
     * Uses an immutable one-entry map, so the output carries only IS_POS_ANDROID, as "true" or
     * "false".
     */
    fun logInfo(event: LoggerEventEnum, isSelveTix: Boolean) {
        performsAvoidingExceptions(this) {
            val additionalInfo = mapOf(LoggerEventParamsEnum.IS_POS_ANDROID.name to isSelveTix.toString())
            logger.info("{}: {}", event.name, additionalInfo)
        }
    }

    /**
     * Same as the stoneCode variant, but takes the code from the user; a null user or a null
     * stoneCode both give an empty map.
     */
    fun logInfo(event: LoggerEventEnum, userModel: UserModel?) {
        performsAvoidingExceptions(this) {
            val additionalInfo = mutableMapOf<String, String>()
            userModel?.stoneCode?.let { additionalInfo[LoggerEventParamsEnum.STONE_CODE.name] = it }
            logger.info("{}: {}", event.name, additionalInfo)
        }
    }

    /**
     * Takes a list of stone codes and stores its toString under one STONE_CODE key, so ["a", "b"]
     * is written as [a, b]; error keys from the converter follow when errorsEnumList is non-null.
     */
    fun logError(
        event: LoggerEventEnum, errorInfoEvent: LoggerEventEnum,
        error: Throwable, errorsEnumList: List<ErrorsEnum>?, stoneCode: List<String>?
    ) {
        performsAvoidingExceptions(this) {
            val additionalInfo = mutableMapOf<String, String>()
            stoneCode?.let { additionalInfo[LoggerEventParamsEnum.STONE_CODE.name] = it.toString() }
            errorsEnumList?.let { additionalInfo.putAll(LoggerErrorListConverter.from(it)) }
            logger.error("${event.name}: $additionalInfo", error)
        }
    }

    /**
     * errorsEnumList is non-null in this variant, so the converted error keys are always added,
     * after STONE_CODE when the user has one.
     */
    fun logError(
        event: LoggerEventEnum, errorInfoEvent: LoggerEventEnum,
        error: Throwable, errorsEnumList: List<ErrorsEnum>, userModel: UserModel?
    ) {

        performsAvoidingExceptions(this) {
            val additionalInfo = mutableMapOf<String, String>()
            userModel?.stoneCode?.let { additionalInfo[LoggerEventParamsEnum.STONE_CODE.name] = it }
            // Coming after the STONE_CODE entry, a converter key of the same name would replace
            // it.
            additionalInfo.putAll(LoggerErrorListConverter.from(errorsEnumList))
            logger.error("${event.name}: $additionalInfo", error)
        }

    }

    /**
     * From here on each override forwards to the wrapped logger with the same arguments, so level
     * checks, markers and formatting are all decided by the underlying SLF4J binding.
     */
    override fun getName(): String {
        return logger.name
    }

    override fun isTraceEnabled(): Boolean {
        return logger.isTraceEnabled
    }

    override fun isTraceEnabled(marker: Marker?): Boolean {
        return logger.isTraceEnabled(marker)
    }

    override fun isErrorEnabled(): Boolean {
        return logger.isErrorEnabled
    }

    override fun isErrorEnabled(marker: Marker?): Boolean {
        return logger.isErrorEnabled(marker)
    }

    override fun isDebugEnabled(): Boolean {
        return logger.isDebugEnabled
    }

    override fun isInfoEnabled(): Boolean {
        return logger.isInfoEnabled
    }

    override fun isInfoEnabled(marker: Marker): Boolean {
        return logger.isInfoEnabled(marker)
    }

    override fun isDebugEnabled(marker: Marker?): Boolean {
        return logger.isDebugEnabled(marker)
    }

    override fun trace(msg: String) {
        logger.trace(msg)
    }

    override fun trace(format: String, arg: Any?) {
        logger.trace(format, arg)
    }

    override fun trace(format: String, arg1: Any?, arg2: Any?) {
        logger.trace(format, arg1, arg2)
    }

    /**
     * Spreads the varargs so the wrapped logger receives the separate arguments rather than one
     * nested array.
     */
    override fun trace(format: String, vararg arguments: Any) {
        logger.trace(format, *arguments)
    }

    override fun trace(msg: String, t: Throwable) {
        logger.trace(msg, t)
    }

    override fun trace(marker: Marker, msg: String) {
        logger.trace(marker, msg)
    }

    override fun trace(marker: Marker, format: String, arg: Any?) {
        logger.trace(marker, format, arg)
    }

    override fun trace(marker: Marker, format: String, arg1: Any, arg2: Any?) {
        logger.trace(marker, format, arg1, arg2)
    }

    override fun trace(marker: Marker, format: String, vararg argArray: Any) {
        logger.trace(marker, format, *argArray)
    }

    override fun trace(marker: Marker, msg: String, t: Throwable?) {
        logger.trace(marker, msg, t)
    }

    override fun debug(msg: String) {
        logger.debug(msg)
    }

    override fun debug(format: String, arg: Any?) {
        logger.debug(format, arg)
    }

    override fun debug(format: String, arg1: Any?, arg2: Any?) {
        logger.debug(format, arg1, arg2)
    }

    override fun debug(format: String, vararg arguments: Any) {
        logger.debug(format, *arguments)
    }

    override fun debug(msg: String, t: Throwable) {
        logger.debug(msg, t)
    }

    override fun debug(marker: Marker, msg: String) {
        logger.debug(marker, msg)
    }

    override fun debug(marker: Marker, format: String, arg: Any?) {
        logger.debug(marker, format, arg)
    }

    override fun debug(marker: Marker, format: String, arg1: Any?, arg2: Any?) {
        logger.debug(marker, format, arg1, arg2)
    }

    override fun debug(marker: Marker, format: String, vararg arguments: Any) {
        logger.debug(marker, format, *arguments)
    }

    override fun debug(marker: Marker, msg: String, t: Throwable) {
        logger.debug(marker, msg, t)
    }

    override fun info(msg: String) {
        logger.info(msg)
    }

    override fun info(format: String, arg: Any?) {
        logger.info(format, arg)
    }

    override fun info(format: String, arg1: Any?, arg2: Any?) {
        logger.info(format, arg1, arg2)
    }

    override fun info(format: String, vararg arguments: Any) {
        logger.info(format, *arguments)
    }

    override fun info(msg: String, t: Throwable) {
        logger.info(msg, t)
    }

    override fun info(marker: Marker, msg: String) {
        logger.info(marker, msg)
    }

    override fun info(marker: Marker, format: String, arg: Any?) {
        logger.info(marker, format, arg)
    }

    override fun info(marker: Marker, format: String, arg1: Any?, arg2: Any?) {
        logger.info(marker, format, arg1, arg2)
    }

    override fun info(marker: Marker, format: String, vararg arguments: Any) {
        logger.info(marker, format, *arguments)
    }

    override fun info(marker: Marker, msg: String, t: Throwable) {
        logger.info(marker, msg, t)
    }

    override fun isWarnEnabled(): Boolean {
        return logger.isWarnEnabled
    }

    override fun isWarnEnabled(marker: Marker): Boolean {
        return logger.isWarnEnabled(marker)
    }

    override fun warn(msg: String) {
        logger.warn(msg)
    }

    override fun warn(format: String, arg: Any?) {
        logger.warn(format, arg)
    }

    override fun warn(format: String, vararg arguments: Any) {
        logger.warn(format, *arguments)
    }

    override fun warn(format: String, arg1: Any?, arg2: Any?) {
        logger.warn(format, arg1, arg2)
    }

    override fun warn(msg: String, t: Throwable) {
        logger.warn(msg, t)
    }

    override fun warn(marker: Marker, msg: String) {
        logger.warn(marker, msg)
    }

    override fun warn(marker: Marker, format: String, arg: Any?) {
        logger.warn(marker, format, arg)
    }

    override fun warn(marker: Marker, format: String, arg1: Any?, arg2: Any?) {
        logger.warn(marker, format, arg1, arg2)
    }

    override fun warn(marker: Marker, format: String, vararg arguments: Any) {
        logger.warn(marker, format, *arguments)
    }

    override fun warn(marker: Marker, msg: String, t: Throwable) {
        logger.warn(marker, msg, t)
    }

    /**
     * The nullable msg and format in the error overloads follow the Logger signatures that Kotlin
     * sees; the null is passed through unchanged.
     */
    override fun error(msg: String?) {
        logger.error(msg)
    }

    override fun error(format: String?, arg: Any?) {
        logger.error(format, arg)
    }

    override fun error(format: String, arg1: Any?, arg2: Any?) {
        logger.error(format, arg1, arg2)
    }

    override fun error(format: String?, vararg arguments: Any) {
        logger.error(format, *arguments)
    }

    override fun error(msg: String?, t: Throwable) {
        logger.error(msg, t)
    }

    override fun error(marker: Marker, msg: String) {
        logger.error(marker, msg)
    }

    override fun error(marker: Marker, format: String, arg: Any?) {
        logger.error(marker, format, arg)
    }

    override fun error(marker: Marker, format: String, arg1: Any?, arg2: Any?) {
        logger.error(marker, format, arg1, arg2)
    }

    override fun error(marker: Marker, format: String, vararg arguments: Any) {
        logger.error(marker, format, *arguments)
    }

    override fun error(marker: Marker, msg: String, t: Throwable) {
        logger.error(marker, msg, t)
    }

    /**
     *  Gates the sensitive() methods, whose messages and arguments
     *  (e.g. toString() of beans) can contain sensitive data
     **/
    private fun isSensitiveEnabled() = false

    companion object {
        /**
         * JvmStatic lets Java callers write StoneLogger.getLogger(name) without going through the
         * Companion object; each call returns a new wrapper around the logger that LoggerFactory
         * resolves for that name.
         */
        @JvmStatic
        fun getLogger(name: String): StoneLogger {
            val logger = LoggerFactory.getLogger(name)
            return StoneLogger(logger)
        }
    }

}
