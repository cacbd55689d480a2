/*
 * Declares the contract for activating or updating with an Activation, where each call reports
 * back through callbacks: a Result to onComplete or a Throwable to onError.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api

import br.com.calnolio.sdk.android.activation.di.ActivationComponent
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result

internal interface ActivationApi {

    companion object {
        /**
         * Each call builds a new ActivationApiImpl wired to the repositories held by
         * ActivationComponent; nothing is cached here.
         */
        fun get(): ActivationApi = ActivationApiImpl(
            ActivationComponent.serverDateTimeRepository,
            ActivationComponent.activationRepository,
            ActivationComponent.confirmationRepository,
            ActivationComponent.merchantRepository,
            ActivationComponent.phcConfigurationRepository
        )
    }

    fun activate(
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    )

    /**
     * Takes the same arguments and callbacks as activate; the differences in behaviour live in the
     * implementation.
     */
    fun update(
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    )
}
