/*
 * Gathers device information: settings read from a content provider, the LIO model from version
 * checks, and the battery charge.
 */
package cielo.sdk.info

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.BatteryManager

import cielo.orders.domain.DeviceModel
import cielo.orders.domain.Settings
import cielo.orders.domain.extension.build
import cielo.sdk.order.utils.isLioV2
import cielo.sdk.order.utils.isLioV3
import cielo.sdk.order.utils.isLioX

class InfoManager {

    fun getSettings(context: Context): Settings? {
        val uri = Uri.parse("content://com.m4u.cielomobile.provider/aplicativo")
        val resolver = context.contentResolver
        // A null cursor makes the method return null instead of settings.
        val cursor: Cursor? = resolver.query(uri, null, null, null, null)

        cursor?.let {
            // Settings are built from the first row only.
            it.moveToFirst()
            val settings = Settings()
            settings.build(it)
            // moves the cursor past the remaining rows before closing it
            while (it.moveToNext()) {
            }
            it.close()
            return settings
        }
        return null
    }

    /**
     * Checks run in order and the first match wins; a device matching none is reported as LIO_V1.
     */
    fun getDeviceModel(): DeviceModel = when {
        isLioV2() -> DeviceModel.LIO_V2
        isLioV3() -> DeviceModel.LIO_V3
        isLioX() -> DeviceModel.LIO_X
        else -> DeviceModel.LIO_V1
    }

    fun getBatteryLevel(context: Context): Float {
        // Passing a null receiver registers nothing and just returns the last sticky battery
        // broadcast, if any.
        val batteryStatus = context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )

        val level = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus?.getIntExtra(BatteryManager.EXTRA_SCALE, -1)


        // Gives a fraction rather than a percentage, e.g. level 45 with scale 100 yields 0.45.
        return level!!.toFloat() / scale!!
    }
}
