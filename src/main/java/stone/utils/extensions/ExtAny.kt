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
