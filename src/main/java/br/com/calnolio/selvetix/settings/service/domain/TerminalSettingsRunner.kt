/*
 * Runs one terminal-settings sync. It gathers the device model, serial number and organization id,
 * chooses the affiliation code, builds the remote repository and runs its update, logging and
 * rethrowing any failure.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context
import br.com.calnolio.selvetix.config.helper.OrganizationProperties
import br.com.calnolio.selvetix.settings.service.di.DeviceInfoComponent
import br.com.calnolio.selvetix.settings.service.di.MerchantApiComponent
import br.com.calnolio.selvetix.settings.service.util.RetrofitUtil
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object TerminalSettingsRunner {
    private val logger: Logger = LoggerFactory.getLogger("TerminalSettingsRunner")

    suspend fun run(context: Context, terminalId: String? = null) {
        logger.trace("run()")
        val deviceComponent = DeviceInfoComponent.get(context)
        val orgProp = OrganizationProperties(context)

        // An explicit terminalId wins; otherwise the first merchant's stoneCode is used, and null
        // is passed on when there is no merchant.
        val affiliationCode = terminalId ?: MerchantApiComponent.get(context).getFirstMerchant()?.stoneCode

        val repository = TerminalSettingsRemoteRepository(
            context,
            affiliationCode,
            deviceComponent.getManufacturerModel(),
            deviceComponent.serialNumber,
            RetrofitUtil.getApiService(context),
            org = orgProp.orgId
        )
        try {
            repository.updateTerminalSettings()
        } catch (ex: Throwable) {
            logger.info("run = {}", ex)
            throw ex
        }
        logger.trace("run")
    }
}
