/*
 * Boot step that initializes PalHandler on a background thread using the application context.
 */
package stone.application.bootloader.steps

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlin.concurrent.thread
import stone.application.enums.ErrorsEnum
import stone.facade.bootloader.SDKBootloader
import stone.utils.PalHandler

class StepPALInit(private val context: Context) : SDKBootloader.Step {

    override fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        thread {
            val errors = ArrayList<ErrorsEnum>()
            val initialized = PalHandler.initPal(context.applicationContext, errors)
            // The result is reported on the main thread. On failure, the error list filled by
            // initPal goes into the exception message.
            Handler(Looper.getMainLooper()).post {
                if (initialized) {
                    onSuccess()
                } else {
                    onError(Exception("Error while starting SDK: $errors"))
                }
            }
        }
    }

}
