/*
 * A callback-based contract for a startup job; Step marks one unit that a sequence can run.
 */
package stone.facade.bootloader

interface SDKBootloader {

    interface Step : SDKBootloader

    fun execute(onSuccess: () -> Unit, onError: (error: Throwable) -> Unit)
}
