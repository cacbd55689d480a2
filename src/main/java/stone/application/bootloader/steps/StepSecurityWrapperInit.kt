/*
 * Boot step that initializes SecurityWrapper synchronously with the application context, reporting
 * success on the calling thread or passing any thrown Exception to onError.
 */
package stone.application.bootloader.steps

import android.content.Context
import stone.encryption.SecurityWrapper
import stone.facade.bootloader.SDKBootloader

class StepSecurityWrapperInit(private val context: Context) : SDKBootloader.Step {

    override fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            SecurityWrapper.init(context.applicationContext)
            onSuccess()
        } catch (e: Exception) {
            onError(e)
        }
    }
}
