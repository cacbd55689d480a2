/*
 * Runs a fixed number of boot steps through BootloaderFacade and reports overall success at most
 * once, only after the success callback has fired numberOfSteps times with no failure. Every step
 * error is forwarded to the caller as it arrives. Instances come from builder().
 */
package stone.application.bootloader

import androidx.annotation.VisibleForTesting
import stone.facade.bootloader.BootloaderFacade
import stone.facade.bootloader.SDKBootloader
import stone.logger.StoneLogger
import stone.utils.extensions.performsAvoidingExceptions

class Bootloader(private val numberOfSteps: Int, private val bootloaderFacade: BootloaderFacade) :
    SDKBootloader {

    private var amountCompletedSteps = 0
    private var withError: Boolean = false

    override fun execute(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        handleExecutionSteps(onSuccess, onError)
    }

    private fun handleExecutionSteps(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // The facade call is wrapped with logger.performsAvoidingExceptions, which is given
        // onError.
        logger.performsAvoidingExceptions(onError) {
            bootloaderFacade.execute(
                { handleStepSuccess(onSuccess) },
                { handleStepError(onError, it) })
        }
    }

    @VisibleForTesting
    internal fun handleStepSuccess(instruction: () -> Unit) {
        // With numberOfSteps 3, the third success makes the count 3 and runs instruction; a fourth
        // success would make it 4, and the exact comparison would not run it again.
        amountCompletedSteps++
        if (allCompletedSteps()) {
            instruction()
        }
    }

    @VisibleForTesting
    internal fun handleStepError(instruction: (Throwable) -> Unit, error: Throwable) {
        // Latching the flag stops any later success from reporting overall completion once a step
        // has failed.
        withError = true
        // Called on each failure, so several failing steps each reach the caller.
        instruction(error)
    }

    private fun allCompletedSteps(): Boolean {
        return amountCompletedSteps == numberOfSteps && !withError
    }

    companion object {
        private val logger = StoneLogger.getLogger("TransactionProvider")
        fun builder(): Steps.RegisterBootSteps = BootloaderBuilder()
    }

}
