/*
 * Wraps PAL access: initializes it only when needed, reports failures as ErrorsEnum entries, and
 * hands out its system config provider, or null when PAL is unavailable.
 */
package stone.utils

import android.content.Context

import br.com.calnolio.pay.core.PAL
import br.com.calnolio.pay.core.SystemConfigProvider
import br.com.calnolio.payment.domain.constants.PALResultCode
import br.com.calnolio.payment.domain.exception.PalException

import stone.application.enums.ErrorsEnum
import stone.logger.StoneLogger

object PalHandler {

    private val logger = StoneLogger.getLogger("PalHandler")

    fun getSystemConfigProvider(): SystemConfigProvider? =
        if (PAL.isInitialized()) {
            try {
                // A PalException is logged and turned into null, so callers only need a null
                // check.
                PAL.getSystemConfigProvider()
            } catch (e: PalException) {
                logger.error(e.localizedMessage, e)
                null
            }
        } else {
            null
        }

    fun initPal(context: Context, errorsList: MutableList<ErrorsEnum>): Boolean{
        // When PAL is already initialized, this block is skipped and the method returns true, so
        // repeated calls do no extra work.
        if(!PAL.isInitialized()) {
            val resultCode = PAL.initialize(context)
            if(resultCode != PALResultCode.SUCCESS) {
                // Only a missing device dependency maps to DEVICE_NOT_COMPATIBLE; any other
                // non-success code is logged and recorded as UNKNOWN_ERROR.
                if(resultCode == PALResultCode.PalErrorCode.PAL_MISSING_DEVICE_DEPENDENCY)
                    errorsList.add(ErrorsEnum.DEVICE_NOT_COMPATIBLE)
                else {
                    logger.error("Error initializing PAL: $resultCode")
                    errorsList.add(ErrorsEnum.UNKNOWN_ERROR)
                }
                return false
            }
        }
        return true
    }
}
