/*
 * Performs one date-time update for the terminal, returning early when the settings repository
 * disables it. It picks an identifier, builds an UpdateDateTimeRepository from it plus the
 * device's manufacturer model and serial number, then calls updateDateTime. Failures there are
 * logged and rethrown.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context

import br.com.calnolio.selvetix.settings.service.di.DeviceInfoComponent
import br.com.calnolio.selvetix.settings.service.di.MerchantApiComponent

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object UpdateDateTimeRunner {

    private val logger: Logger = LoggerFactory.getLogger("UpdateDateTimeRunner")

    suspend fun run(context: Context, terminalId: String? = null) {
        logger.trace("run()")

        val repository = RepositoryProvider.createTerminalSettingsRepository(context)

        if (!repository.isDateTimeServiceEnabled()) {
            logger.debug("DateTimeService flag disabled, skipping runner...")
            logger.trace("run")
            return
        }

        val deviceInfo = DeviceInfoComponent.get(context)

         // A given terminalId is used as is; otherwise the first merchant's stoneCode is used,
         // which is null when there is no merchant and an empty string when the lookup throws.
         val stoneCode = if (terminalId == null) {
            try {
                MerchantApiComponent.get(context).getFirstMerchant()?.stoneCode
            } catch (t: Throwable) {
                logger.error(t.message, t)
                ""
            }
        } else {
             terminalId
         }

        val updateTimeRepository = UpdateDateTimeRepository(
            context,
            stoneCode,
            deviceInfo.getManufacturerModel(),
            deviceInfo.serialNumber
        )

        try {
            updateTimeRepository.updateDateTime()
        } catch (t: Throwable) {
            logger.info("run = {}", t)
            // Rethrowing passes the failure on to the caller of run after logging it.
            throw t
        }

        logger.trace("run")
    }
}
