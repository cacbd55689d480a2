/*
 * Koin module that builds a Bootloader with three registered boot steps, each given a dependency
 * resolved from Koin; as a factory, every injection creates new instances.
 */
package stone.di

import org.koin.dsl.module
import stone.application.bootloader.Bootloader
import stone.application.bootloader.steps.StepPALInit
import stone.application.bootloader.steps.StepPopulateSessionApplication
import stone.application.bootloader.steps.StepSecurityWrapperInit

val bootloaderModule = module {

    factory {
        Bootloader.builder()
            .registerBootSteps(
                StepPopulateSessionApplication(get()),
                StepPALInit(get()),
                StepSecurityWrapperInit(get())
            ).build()
    }

}
