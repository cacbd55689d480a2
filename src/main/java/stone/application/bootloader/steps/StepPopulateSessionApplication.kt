/*
 * Boot step that makes sure Stone.sessionApplication exists and loads every merchant from the data
 * source into its user model list. The load blocks the calling thread while it runs on the IO
 * dispatcher. Any exception becomes DATA_CONTAINER_INTEGRATION_ERROR, and the outcome is posted to
 * the main looper.
 */
package stone.application.bootloader.steps

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import stone.application.SessionApplication
import stone.application.enums.ErrorsEnum
import stone.facade.bootloader.SDKBootloader
import stone.logger.StoneLogger
import stone.repository.source.DataContainerMerchantDataSource
import stone.utils.Stone

class StepPopulateSessionApplication(
    private val merchantDataSource: DataContainerMerchantDataSource
) : SDKBootloader.Step {

    override fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        logger.trace("execute()")
        val errors = ArrayList<ErrorsEnum>()
        // The session is created only when absent, so merchants are appended to an existing list
        // rather than replacing it.
        if (Stone.sessionApplication == null) Stone.sessionApplication = SessionApplication()

        try {
            runBlocking {
                withContext(Dispatchers.IO) {
                    val merchants = merchantDataSource.getAll()
                    logger.debug("merchants = {}", merchants)
                    Stone.sessionApplication.userModelList.addAll(merchants)
                }
            }
        } catch (exception: Exception) {
            logger.error("execute", exception)
            errors.add(ErrorsEnum.DATA_CONTAINER_INTEGRATION_ERROR)
        }

        // The callbacks run on the main thread after execute returns, even though the load itself
        // has already finished.
        Handler(Looper.getMainLooper()).post {
            if (errors.isEmpty()) {
                onSuccess()
            } else {
                onError(Exception("$errors"))
            }
        }
        logger.trace("execute")
    }

    companion object {
        private val logger = StoneLogger.getLogger("StepPopulateSessionApplication")
    }

}
