/*
 * Extension functions on an SLF4J Logger that write one line per event: the event name followed by
 * a map of context taken from transactions, users, feedback and error lists. There are also debug
 * helpers that stay silent in production. The richer overloads build the map through
 * buildAdditionalInfo, while the lighter ones assemble a small map themselves. Every public
 * logging function runs inside performsAvoidingExceptions, so an exception thrown while building
 * or writing the entry is logged as an error instead of reaching the caller.
 */
@file:JvmName("ExtStoneLogger")

package stone.utils.extensions

import org.slf4j.Logger
import stone.application.enums.ErrorsEnum
import stone.converter.LoggerErrorListConverter
import stone.database.transaction.TransactionObject
import stone.environment.Environment
import stone.logger.LoggerEventEnum
import stone.logger.LoggerEventParamsEnum
import stone.user.UserModel

/**
 * Catches Exception, not Throwable, so an Error thrown by the instruction still propagates to the
 * caller.
 */
private fun Logger.performsAvoidingExceptions(instruction: () -> Unit) {
    try {
        instruction()
    } catch (e: Exception) {
        this.handleException(e)
    }
}

private fun Logger.handleException(error: Throwable) {
    // Logs the exception's localized message as the text, with the exception itself attached as
    // the throwable.
    this.error(error.localizedMessage, error)
}

private fun buildAdditionalInfo(
        transactionObject: TransactionObject? = null,
        feedback: String? = null,
        errorsEnumList: List<ErrorsEnum>? = null,
        userModel: UserModel? = null,
        isSelveTix: Boolean
): Map<String, String> {

    // A HashMap, so the key order in the printed map is not the order in which the keys are
    // inserted.
    val info = HashMap<String, String>()

    // This key is always present, whatever else is null.
    info[LoggerEventParamsEnum.IS_POS_ANDROID.name] = isSelveTix.toString()

    transactionObject?.let {
        // With a transaction present, AID and PIN_PAD_USED are always written, as "" when null,
        // whereas ENTRY_MODE and TRANSACTION_STATUS are left out when null; e.g. aid null and
        // entryMode null give AID="" and no ENTRY_MODE key.
        info[LoggerEventParamsEnum.AID.name] = it.aid ?: ""
        info[LoggerEventParamsEnum.PIN_PAD_USED.name] = it.pinpadUsed ?: ""
        it.entryMode?.let { entry -> info[LoggerEventParamsEnum.ENTRY_MODE.name] = entry.name }
        it.transactionStatus?.let { status -> info[LoggerEventParamsEnum.TRANSACTION_STATUS.name] = status.name }
    }

    feedback?.let {
        info[LoggerEventParamsEnum.FEEDBACK.name] = it
    }

    userModel?.let {
        // STONE_CODE is added only when both the user and its stoneCode are non-null.
        it.stoneCode?.let { stoneCode ->
            info[LoggerEventParamsEnum.STONE_CODE.name] = stoneCode
        }
    }

    errorsEnumList?.let {
        // Runs last, so any converter entry with the same key replaces a value set above.
        info.putAll(LoggerErrorListConverter.from(it))
    }

    return info
}

fun Logger.logError(
        event: LoggerEventEnum,
        errorInfoEvent: LoggerEventEnum,
        transactionObject: TransactionObject? = null,
        error: Exception,
        errorsEnumList: List<ErrorsEnum>? = null,
        userModel: UserModel? = null,
        isSelveTix: Boolean
) {
    this.performsAvoidingExceptions {
        val info = buildAdditionalInfo(transactionObject = transactionObject, errorsEnumList = errorsEnumList, userModel = userModel, isSelveTix = isSelveTix)
        // The string template turns the map into a string eagerly, even if the error level is
        // disabled, unlike the placeholder calls below, which SLF4J formats only when the level is
        // enabled.
        this.error("${event.name}: $info", error)
    }
}

fun Logger.logWarning(
        event: LoggerEventEnum,
        transactionObject: TransactionObject? = null,
        errorsEnumList: List<ErrorsEnum>? = null,
        userModel: UserModel? = null,
        isSelveTix: Boolean
) {
    this.performsAvoidingExceptions {
        val info = buildAdditionalInfo(transactionObject = transactionObject, errorsEnumList = errorsEnumList, userModel = userModel, isSelveTix = isSelveTix)
        this.warn("{}: {}", event.name, info)
    }
}

fun Logger.logInfo(
        event: LoggerEventEnum,
        feedback: String? = null,
        transactionObject: TransactionObject? = null,
        errorsEnumList: List<ErrorsEnum>? = null,
        userModel: UserModel? = null,
        isSelveTix: Boolean,
        timed: Boolean
) {
    this.performsAvoidingExceptions {
        val info = buildAdditionalInfo(transactionObject = transactionObject, feedback = feedback, errorsEnumList = errorsEnumList, userModel = userModel, isSelveTix = isSelveTix)
        // The Boolean timed is printed as "time= true" or "time= false".
        this.info("{}: {}, time= {}", event.name, info, timed)
    }
}

fun Logger.logInfo(
        event: LoggerEventEnum,
        feedback: String? = null,
        transactionObject: TransactionObject? = null,
        errorsEnumList: List<ErrorsEnum>? = null,
        userModel: UserModel? = null,
        isSelveTix: Boolean
) {
    this.performsAvoidingExceptions {
        val info = buildAdditionalInfo(transactionObject = transactionObject, feedback = feedback, errorsEnumList = errorsEnumList, userModel = userModel, isSelveTix = isSelveTix)
        this.info("{}: {}", event.name, info)
    }
}

/**
 * Unlike the logInfo overloads, the transaction is required here, and the line is prefixed with
 * "endEvent = ".
 */
fun Logger.endEvent(
        event: LoggerEventEnum,
        feedback: String? = null,
        transactionObject: TransactionObject,
        errorsEnumList: List<ErrorsEnum>? = null,
        userModel: UserModel? = null,
        isSelveTix: Boolean
) {
    this.performsAvoidingExceptions {
        val info = buildAdditionalInfo(transactionObject = transactionObject, feedback = feedback, errorsEnumList = errorsEnumList, userModel = userModel, isSelveTix = isSelveTix)
        this.info("endEvent = {}: {} ", event.name, info)
    }
}

fun Logger.logInfo(
        event: LoggerEventEnum, stoneCode: String?
) {
    this.performsAvoidingExceptions {
        val info = mutableMapOf<String, String>()
        // This map holds only STONE_CODE ("" when null) and has no IS_POS_ANDROID key.
        info[LoggerEventParamsEnum.STONE_CODE.name] = stoneCode ?: ""
        this.info("{}: {}", event.name, info)
    }
}

fun Logger.logInfo(
        event: LoggerEventEnum, userModel: UserModel?
) {
    this.performsAvoidingExceptions {
        val info = mutableMapOf<String, String>()
        info[LoggerEventParamsEnum.STONE_CODE.name] = userModel?.stoneCode ?: ""
        // Separates the event name and the map with a comma instead of a colon.
        this.info("{}, {}", event.name, info)
    }
}

fun Logger.logError(
        event: LoggerEventEnum,
        errorInfoEvent: LoggerEventEnum,
        error: Throwable,
        errorsEnumList: List<ErrorsEnum>? = null,
        stoneCode: List<String>? = null
) {
    this.performsAvoidingExceptions {
        val info = mutableMapOf<String, String>()

        stoneCode?.let {
            // Several codes are joined with underscores, e.g. ["A","B"] gives "A_B"; an empty list
            // gives "".
            info[LoggerEventParamsEnum.STONE_CODE.name] = stoneCode.joinToString("_")
        }

        errorsEnumList?.let {
            info.putAll(LoggerErrorListConverter.from(it))
        }

        this.error("${event.name}: $info", error)
    }
}

fun Logger.logError(
        event: LoggerEventEnum,
        errorInfoEvent: LoggerEventEnum,
        error: Throwable,
        errorsEnumList: List<ErrorsEnum>,
        userModel: UserModel?
) {
    this.performsAvoidingExceptions {
        val info = mutableMapOf<String, String>()
        // STONE_CODE is always written here, as "" when the user or its code is null, and the
        // error list is mandatory.
        info[LoggerEventParamsEnum.STONE_CODE.name] = userModel?.stoneCode ?: ""
        info.putAll(LoggerErrorListConverter.from(errorsEnumList))

        this.error("${event.name}: $info", error)
    }
}

fun Logger.sensitive(msg: String) {
    // Writes at debug level only when Stone.getEnvironment() is anything other than PRODUCTION.
    if (stone.utils.Stone.getEnvironment() != Environment.PRODUCTION) {
        this.debug(msg)
    }
}

fun Logger.sensitive(format: String, arg: Any?) {
    if (stone.utils.Stone.getEnvironment() != Environment.PRODUCTION) {
        this.debug(format, arg)
    }
}

fun Logger.sensitive(format: String, arg1: Any?, arg2: Any?) {
    if (stone.utils.Stone.getEnvironment() != Environment.PRODUCTION) {
        this.debug(format, arg1, arg2)
    }
}

fun Logger.sensitive(format: String, vararg arguments: Any?) {
    if (stone.utils.Stone.getEnvironment() != Environment.PRODUCTION) {
        // The array is spread so SLF4J receives the arguments individually.
        this.debug(format, *arguments)
    }
}
