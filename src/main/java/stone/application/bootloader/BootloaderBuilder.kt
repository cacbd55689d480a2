/*
 * Registers boot steps as the first builder stage, wraps them in a BootloaderFacade, and builds a
 * Bootloader that expects one success per registered step. Both fields are lateinit, so
 * registerBootSteps must run before build.
 */
package stone.application.bootloader

import stone.facade.bootloader.BootloaderFacade
import stone.facade.bootloader.SDKBootloader

class BootloaderBuilder : Steps.RegisterBootSteps, Steps.Builder {

    private lateinit var bootSteps: List<SDKBootloader.Step>
    private lateinit var bootloaderFacade: BootloaderFacade

    override fun registerBootSteps(vararg steps: SDKBootloader.Step): Steps.Builder {
        bootSteps = steps.toList()
        bootloaderFacade = BootloaderFacade(steps.toList())
        return this
    }

    override fun build() = Bootloader(bootSteps.size, bootloaderFacade)
}
