/*
 * Runs every step in list order with the same callbacks, so onSuccess can fire once per step; an
 * empty list calls neither callback.
 */
package stone.facade.bootloader

class BootloaderFacade(private val stepList: List<SDKBootloader.Step>) : SDKBootloader {

    override fun execute(
        onSuccess: () -> Unit,
        onError: (error: Throwable) -> Unit
    ) {
        stepList.forEach {
            it.execute(onSuccess, onError)
        }
    }
}
