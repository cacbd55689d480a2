/*
 * Implements the Network contract on top of the Android telephony carriers provider and system
 * services, all reached through the Context taken from KEY_CONTEXT. configureApn builds a row via
 * NetworkUtils, reuses a row with the same apn value through findApn or inserts one with
 * addNewApn, then marks its id as preferred with setApn. removeApn deletes a row found the same
 * way. Mobile data is switched by reflection, and per-process traffic comes from TrafficStats.
 */
package br.com.calnolio.selvetix.hal.landi.network

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.TrafficStats
import android.net.Uri
import android.telephony.TelephonyManager

import br.com.calnolio.selvetix.hal.api.network.ApnInfo
import br.com.calnolio.selvetix.hal.api.network.AppNetworkStats
import br.com.calnolio.selvetix.hal.api.network.Network
import br.com.calnolio.selvetix.hal.api.network.exception.SimCardNotFoundException

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class LandiNetwork(properties: Map<String, Any>) : Network(properties) {

    companion object {
        private const val APN_ID_COLUMN_NAME = "_id"

        /**
         * Returned by findApn and addNewApn when no row id was obtained; callers check it before
         * using an id.
         */
        private const val NOT_FOUND: Long = -1

        private val logger: Logger = LoggerFactory.getLogger("LandiNetwork")

        private val APN_LIST_URI: Uri = Uri.parse("content://telephony/carriers")

        private val PREFERRED_APN_URI: Uri = Uri.parse("content://telephony/carriers/preferapn")
    }

    /**
     * The cast throws at construction if the entry is absent or not a Context.
     */
    private val context = properties["KEY_CONTEXT"] as Context

    /**
     * Returns true only when a row id was found or inserted and the preferred-APN update changed
     * exactly one row. A missing SIM is caught and turned into false before any query runs.
     * Example: an existing row with id 7 skips the insert and sets apn_id 7.
     */
    override fun configureApn(apnInfo: ApnInfo): Boolean {
        logger.debug("Starting to configure APN")

        val contentValues = try {
            NetworkUtils.getContentValuesForApnInfo(context, apnInfo)
        } catch (e: SimCardNotFoundException) {
            logger.error("configureApn threw ", e)
            return false
        }

        // Matching is by the apn column only, so an existing row keeps its stored fields and
        // contentValues is used just for inserting.
        var apnId: Long = findApn(apnInfo.apn)

        if (apnId == NOT_FOUND) {
            apnId = addNewApn(context, contentValues)
        }

        // The && keeps setApn from running with -1.
        return apnId != NOT_FOUND && setApn(apnId) == 1
    }

    /**
     * Returns true when no row has that apn value. For a found row, it is true only if the SIM
     * operator is non-empty and the delete by _id removed at least one row. With an empty
     * operator, the delete never runs.
     */
    override fun removeApn(apn: String): Boolean {
        var canAddApn = true

        val apnId: Long = findApn(apnName = apn)

        if (apnId != NOT_FOUND) {
            val contentResolver = context.contentResolver

            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val simOperator = tm.simOperator ?: ""

            canAddApn = simOperator.isNotEmpty() && contentResolver.delete(
                    APN_LIST_URI,
                    "_id = ?",
                    arrayOf(apnId.toString())
            ) > 0
        }

        return canAddApn
    }

    /**
     * Reads the new row's id by querying the URI returned by insert and taking _id from its first
     * row. The result stays NOT_FOUND when insert or query returns null.
     */
    private fun addNewApn(
            context: Context,
            contentValues: ContentValues
    ): Long {
        val contentResolver = context.contentResolver
        var uri = contentResolver.insert(APN_LIST_URI, contentValues)

        var apnId: Long = NOT_FOUND

        if (uri != null) {
            val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)

            cursor?.use {
                val idIndex: Int = it.getColumnIndex(APN_ID_COLUMN_NAME)

                it.moveToFirst()
                apnId = it.getLong(idIndex)
            }
        }

        return apnId;
    }

    /**
     * Returns the provider's count of updated rows, which configureApn requires to equal 1.
     */
    private fun setApn(
            id: Long
    ): Int {
        logger.trace("setApn(id = {})", id);
        logger.debug("Starting to set APN as current")
        val contentResolver = context.contentResolver

        val contentValues = ContentValues()
        contentValues.put("apn_id", id)
        val ret: Int = contentResolver.update(PREFERRED_APN_URI, contentValues, null, null)

        logger.trace("setApn = {}", ret);

        return ret
    }

    /**
     * Uses a bound selection argument and returns column 0 (_id) of the first matching row, or
     * NOT_FOUND on no match or a null cursor. If several rows share the value, only the first is
     * used.
     */
    private fun findApn(apnName: String): Long {
        logger.trace("findApn(name = {})", apnName);

        val projection: Array<String> = arrayOf("_id", NetworkUtils.APN_NAME)

        val contentResolver = context.contentResolver

        val selectionArgs = arrayOf(apnName)

        val cursor: Cursor? = contentResolver.query(
                APN_LIST_URI,
                projection,
                "${NetworkUtils.APN_NAME} = ?",
                selectionArgs,
                null)

        var apnId: Long = NOT_FOUND

        cursor?.use {
            if (it.moveToFirst()) {
                logger.debug("APN " + it.getString(1));
                apnId = it.getLong(0)
            }
        }

        logger.debug("APN found = $apnId")
        logger.trace("findApn = {}", apnId);

        return apnId
    }

    /**
     * Any exception, such as a missing method or one wrapped by invoke, is logged and yields
     * false. True only means invoke did not throw.
     */
    override fun enableMobileNetwork(isEnabled: Boolean): Boolean {
        logger.trace("enableMobileNetwork(isEnabled = {})", isEnabled);
        return try {

            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val setDataActiveMethod = telephonyManager.javaClass.getDeclaredMethod("setDataEnabled", Boolean::class.java)
            setDataActiveMethod.invoke(telephonyManager, isEnabled)

            logger.trace("enableMobileNetwork = {}", true)
            true
        } catch (e: Exception) {
            logger.error("Error setting mobile data state ", e)
            logger.trace("enableMobileNetwork = {}", false)
            false
        }
    }

    /**
     * Builds one entry per running process. Processes sharing a uid get identical totals.
     */
    override fun getAppsNetworkStats(): List<AppNetworkStats> {
        val statsList = mutableListOf<AppNetworkStats>()

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val apps = activityManager.runningAppProcesses

        for (app in apps) {
            val uid = app.uid
            val packageName = app.processName
            val data = getAppTrafficData(uid)

            val appStats = AppNetworkStats(
                packageName = packageName,
                totalRxBytes = data.first,
                totalTxBytes = data.second
            )

            statsList.add(appStats)
        }

        return statsList
    }

    /**
     * Returns received then sent bytes. TrafficStats reports UNSUPPORTED (-1) where counts are
     * unavailable.
     */
    private fun getAppTrafficData(userId: Int): Pair<Long, Long> {
        val received = TrafficStats.getUidRxBytes(userId)
        val sent = TrafficStats.getUidTxBytes(userId)
        return Pair(received, sent)
    }
}
