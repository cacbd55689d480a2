package stone.utils.extensions

import org.slf4j.Logger

/**
 * Catches only Exception, so Errors still propagate; onError runs before the error is logged.
 */
fun performsAvoidingExceptions(logger: Logger, onSuccess: () -> Unit, onError: ((Throwable) -> Unit)? = null) =
        try {
            onSuccess.invoke()
        } catch (error: Exception) {
            onError?.invoke(error)
            handleError(logger, error)
        }

private fun handleError(logger: Logger, error: Throwable) {
    logger.error(error.message, error)
}

/**
 * Runs code on this logger's behalf; an Exception it throws goes to recoveryBlock and is logged
 * instead of escaping.
 */
fun Logger.performsAvoidingExceptions(recoveryBlock: (Throwable) -> Unit, code: () -> Unit) =
        performsAvoidingExceptions(this, code, recoveryBlock)
