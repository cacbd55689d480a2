/*
 * Runs activation and update by chaining repository callbacks: a server date-time is fetched
 * first, then passed with the Activation to the activation repository. activate also applies the
 * PHC configuration before any request, and on success starts a confirmation and saves the
 * merchant; update only saves the merchant. Errors from the date-time or activation step reach the
 * caller's onError, while confirmation errors are only logged.
 */
package br.com.calnolio.sdk.android.activation.domain.model.api

import br.com.calnolio.sdk.android.activation.data.repository.activation.ActivationRepository
import br.com.calnolio.sdk.android.activation.data.repository.confirmation.ConfirmationRepository
import br.com.calnolio.sdk.android.activation.data.repository.datetime.ServerDateTimeRepository
import br.com.calnolio.sdk.android.activation.data.repository.merchant.MerchantRepository
import br.com.calnolio.sdk.android.activation.data.repository.phc.PHCConfigurationRepository
import br.com.calnolio.sdk.android.activation.domain.model.api.request.Activation
import br.com.calnolio.sdk.android.activation.domain.model.api.response.Result
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class ActivationApiImpl(
    private val serverDateTimeRepository: ServerDateTimeRepository,
    private val activationRepository: ActivationRepository,
    private val confirmationRepository: ConfirmationRepository,
    private val merchantRepository: MerchantRepository,
    private val phcConfigurationRepository: PHCConfigurationRepository
) : ActivationApi {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("ActivationApiImpl")
    }

    override fun activate(
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logger.trace("activate(activation = {})", activation)

        // The configuration is applied before the request chain starts, so it stays applied even
        // if the date-time or activation step later fails.
        phcConfigurationRepository.configure(activation)
        doActivate(activation, handleActivateOnComplete(activation, onComplete), onError)

        logger.trace("activate")
    }

    override fun update(
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logger.trace("update = {}}", activation)
        // Unlike activate, there is no PHC configuration and no confirmation; a Success only
        // stores the returned merchant.
        doActivate(activation, handleUpdateOnComplete(onComplete), onError)
        logger.trace("update")
    }

    private fun doActivate(
        activation: Activation,
        onComplete: (Result) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        logger.trace("doActivate = {}}", activation)

        // The activation call needs the server's date-time, so it runs inside the date-time
        // callback; if getDateTime fails, activationRepository is never called and the same
        // onError receives the error.
        serverDateTimeRepository.getDateTime(
            activation.stoneCode,
            { dateTimeResponse ->
                activationRepository.activate(
                    dateTimeResponse.data.dateTime,
                    activation,
                    onComplete,
                    onError
                )
            },
            onError
        )

        logger.trace("doActivate")
    }

    /**
     * Wraps the caller's callback so that on Result.Success the confirmation and merchant save
     * happen before onComplete; any other Result passes through unchanged.
     */
    private fun handleActivateOnComplete(
        activation: Activation,
        onComplete: (Result) -> Unit
    ): (Result) -> Unit = {
        if (it is Result.Success) {
            // Confirmation is started before the merchant is saved, using the merchantId from the
            // successful result.
            sendConfirmation(activation, it.merchant.merchantId)
            merchantRepository.save(it.merchant)
        }
        onComplete(it)
    }

    private fun handleUpdateOnComplete(
        onComplete: (Result) -> Unit
    ): (Result) -> Unit = {
        if (it is Result.Success) {
            merchantRepository.save(it.merchant)
        }
        onComplete(it)
    }

    // The confirmation outcome is only logged; it never reaches the caller.
    private fun sendConfirmation(
        activation: Activation,
        merchantId: String
    ) {
        logger.trace("sendConfirmation(activation = {})", activation)

        // A new server date-time is requested for the confirmation, keyed by the same stoneCode,
        // instead of reusing the one from the activation step.
        serverDateTimeRepository.getDateTime(
            activation.stoneCode,
            { serverDateTimeResponse ->
                confirmationRepository.confirm(
                    serverDateTimeResponse.data.dateTime,
                    merchantId,
                    activation,
                    { logger.debug("Confirmation Response: {}", it) },
                    { logger.error("Confrmation error", it) }
                )
            },
            { logger.error("Confirmation DateTime error", it) }
        )

        logger.trace("sendConfirmation")
    }
}
