/*
 * Builds a NetworkInfo snapshot from three sources: telephony data for the SIM serial and carrier,
 * the active connectivity state for the connection type, and the telephony provider's
 * preferred-APN row for the APN name. Each getter runs independently each time getNetworkInfo is
 * called, and nothing is cached between calls. Telephony fields go through getTelephonyManager,
 * which yields null without READ_PHONE_STATE, so those fields fall back to EMPTY_FIELD instead of
 * throwing. Unreadable fields come back as EMPTY_FIELD, or as NONE for the connection type.
 */
package br.com.calnolio.selvetix.hal.api.network

import android.Manifest.permission.READ_PHONE_STATE
import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.Uri
import android.os.Process
import android.telephony.TelephonyManager
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.MOBILE_3G
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.MOBILE_4G
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.MOBILE_GPRS
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.NONE
import br.com.calnolio.selvetix.hal.api.network.NetworkConnectionType.WIFI

/**
 * Manager responsible for get Telephony Network data from the device.
 */
internal class NetworkInfoManager(private val context: Context) {

    companion object {
        private const val APN_AUTHORITY = "telephony/carriers/preferapn"
        /**
         * Fallback for every string field, so NetworkInfo gets an empty string rather than null.
         */
        private const val EMPTY_FIELD = ""
    }

    /**
     * Queries the system services again on every call, so the result reflects the device state at
     * call time.
     */
    fun getNetworkInfo(): NetworkInfo {
        return NetworkInfo(
                simSerialNumber = getSimSerialNumber(),
                carrierName = getCarrierName(),
                connectionType = getConnectionType(),
                apnName = getApnName()
        )
    }

    /**
     * Without READ_PHONE_STATE the manager is null and this returns an empty string instead of
     * throwing; so does the security error current platforms raise for normal apps.
     */
    private fun getSimSerialNumber(): String = try {
        getTelephonyManager()?.simSerialNumber ?: EMPTY_FIELD
    } catch (e: SecurityException) {
        EMPTY_FIELD
    }

    /**
     * Checks this process's own pid and uid, so the result is this app's grant at the moment of
     * the call.
     */
    private fun hasPermissionReadPhoneState() =
            context.checkPermission(READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED

    /**
     * The permission is rechecked on each call, and each telephony getter calls this separately.
     */
    private fun getTelephonyManager() = when {
        hasPermissionReadPhoneState() -> context.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        else -> null
    }

    /**
     * This goes through the same permission gate, so the carrier name is empty whenever
     * READ_PHONE_STATE is not granted.
     */
    private fun getCarrierName(): String =
            getTelephonyManager()?.networkOperatorName ?: EMPTY_FIELD

    private fun getConnectionType(): NetworkConnectionType {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When no network is active, the result is NONE.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return NONE

        // Network types other than Wi-Fi and mobile, such as Ethernet, fall to NONE.
        return when (activeNetworkInfo.type) {
            TYPE_WIFI       -> WIFI

            // Only the listed subtypes are mapped. For example, HSPA gives MOBILE_3G, while an
            // unlisted one such as EDGE falls to NONE.
            TYPE_MOBILE     -> when (activeNetworkInfo.subtype) {
                NETWORK_TYPE_GPRS   -> MOBILE_GPRS

                NETWORK_TYPE_UMTS,
                NETWORK_TYPE_HSDPA,
                NETWORK_TYPE_HSUPA,
                NETWORK_TYPE_HSPA,
                NETWORK_TYPE_EHRPD  -> MOBILE_3G

                NETWORK_TYPE_LTE    -> MOBILE_4G
                else                -> NONE
            }

            else            -> NONE
        }
    }

    private fun getApnName(): String {
        try {
            // The query has no projection or selection, and use closes the cursor. Only the first
            // row's "name" column is returned.
            context.contentResolver.query(Uri.parse("content://$APN_AUTHORITY"), null, null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(it.getColumnIndex("name"))
            }
        } catch (e: SecurityException) {
            // Reading the APN can be denied to ordinary apps, so a denial yields an empty name.
            return EMPTY_FIELD
        }
        // Reached when the provider returns no cursor or no rows.
        return EMPTY_FIELD
    }
}
