/*
 * Turns an ApnInfo plus the current SIM operator code into the ContentValues row that LandiNetwork
 * inserts into the carriers provider. APN_NAME is shared so that the insert and the lookup by apn
 * use the same column.
 */
package br.com.calnolio.selvetix.hal.landi.network

import android.content.ContentValues
import android.content.Context
import android.telephony.TelephonyManager

import br.com.calnolio.selvetix.hal.api.network.ApnInfo
import br.com.calnolio.selvetix.hal.api.network.exception.SimCardNotFoundException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object NetworkUtils {

    const val APN_NAME = "apn"

    private val logger: Logger = LoggerFactory.getLogger("NetworkUtils")

    /**
     * Throws SimCardNotFoundException when the operator code is null or empty, before any value is
     * set. The first three characters become mcc and the rest mnc, so 72405 gives mcc 724 and mnc
     * 05, and the whole string is stored as numeric. A null proxy stores empty proxy and port.
     */
    @Throws(SimCardNotFoundException::class)
    @JvmStatic
    fun getContentValuesForApnInfo(context: Context, apnInfo: ApnInfo) : ContentValues {
        val contentValues = ContentValues()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val simOperator = tm.simOperator ?: ""

        if (simOperator.isEmpty()) {
            logger.debug("No SIM Info")
            throw SimCardNotFoundException("No SIM Info")
        }

        contentValues.put("name", apnInfo.carrierName)
        contentValues.put(NetworkUtils.APN_NAME, apnInfo.apn)
        contentValues.put("mcc", simOperator.substring(0, 3))
        contentValues.put("mnc", simOperator.substring(3, simOperator.length))
        contentValues.put("numeric", simOperator)
        contentValues.put("proxy", apnInfo.proxy?.hostName ?: "")
        contentValues.put("port", apnInfo.proxy?.port?.toString() ?: "")
        contentValues.put("authtype", "1")
        contentValues.put("type", "default")
        contentValues.put("user", apnInfo.user)
        contentValues.put("server", "")
        contentValues.put("password", apnInfo.password)
        contentValues.put("mmsport", "")
        contentValues.put("mmsproxy", "")
        contentValues.put("mmsc", "")

        return contentValues
    }
}
