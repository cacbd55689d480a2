/*
 * Builds a TerminalIdentifier from the activation's pin pad model and serial number plus its stone
 * code. It maps the SDK environment onto the PHC client's EnvironmentEnum and passes both to the
 * PHC service in a single configure call. The helper defaults to PHCHelper.instance, but another
 * helper can be passed in.
 */
package br.com.calnolio.sdk.android.activation.data.repository.phc

import br.com.calnolio.selvetix.phc.client.PHCHelper
import br.com.calnolio.selvetix.phc.client.model.EnvironmentEnum
import br.com.calnolio.selvetix.phc.client.model.TerminalIdentifier
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum.CERTIFICATION
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum.INTERNAL_HOMOLOG
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum.PRODUCTION
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum.SANDBOX
import br.com.calnolio.sdk.android.commons.domain.EnvironmentEnum.STAGING
import br.com.calnolio.sdk.android.environment.data.EnvironmentRepository

/**
 * Configures the PHC Service with the terminal identifier of the activation and the
 * current environment.
 */
internal class PHCConfigurationRepository(
    private val environmentRepository: EnvironmentRepository,
    private val phcHelper: PHCHelper = PHCHelper.instance
) {
    fun configure(activation: Activation) {
        phcHelper.service.configure(activation.getTerminalIdentifier(), getEnvironmentEnum())
    }

    private fun Activation.getTerminalIdentifier(): TerminalIdentifier {
        // run makes pinPadInfo the receiver, so model and serialNumber come from it. The labelled
        // this reaches the Activation for stoneCode.
        return pinPadInfo.run {
            TerminalIdentifier(
                model = model,
                serialNumber = serialNumber,
                affiliationCode = this@getTerminalIdentifier.stoneCode,
            )
        }
    }

    private fun getEnvironmentEnum(): EnvironmentEnum {
        // Five SDK environments become three PHC values: INTERNAL_HOMOLOG and STAGING both map to
        // SANDBOX. The when has no else branch, so any new SDK environment needs a branch here.
        return when (environmentRepository.environment) {
            PRODUCTION -> EnvironmentEnum.PRODUCTION
            CERTIFICATION -> EnvironmentEnum.CERTIFICATION
            SANDBOX -> EnvironmentEnum.SANDBOX
            INTERNAL_HOMOLOG -> EnvironmentEnum.SANDBOX
            STAGING -> EnvironmentEnum.SANDBOX
        }
    }
}
