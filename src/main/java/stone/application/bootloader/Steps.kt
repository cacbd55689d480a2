package stone.application.bootloader

import stone.facade.bootloader.SDKBootloader

/**
 * Staged builder: build is only reachable through the value returned by registerBootSteps.
 */
interface Steps {

    /**
     * First stage of the staged builder.
     */
    interface RegisterBootSteps {
        /**
         * This method allows the registration of boot steps to be executed by the bootloader.
         *
         * @param [steps] - steps to be registered. Not null.
         */
        fun registerBootSteps(vararg steps: SDKBootloader.Step): Builder
    }

    /**
     * Final stage, reached after the steps are registered.
     */
    interface Builder {
        /**
         * This method allows the build of the bootloader with provided steps
         */
        fun build(): Bootloader
    }

}
