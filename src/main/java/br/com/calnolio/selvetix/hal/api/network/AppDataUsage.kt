package br.com.calnolio.selvetix.hal.api.network

import android.os.Parcel
import android.os.Parcelable

/**
 * Container class used for getting data usage by a specific application
 */
data class AppDataUsage(val packageName: String,
                        /** Data used by the app through WI-FI connection.*/
                        val wifiBytes: Long = -1,
                        /** Data used by the app through mobile connection.*/
                        val mobileBytes: Long = -1,
                        /** Data used by the app through WI-FI and mobile connection.*/
                        val totalBytes: Long = -1) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppDataUsage> = object : Parcelable.Creator<AppDataUsage> {
            // Reads must follow the order in writeToParcel: package name, then wifi, mobile and
            // total bytes.
            override fun createFromParcel(source: Parcel): AppDataUsage = AppDataUsage(source.readString()!!, source.readLong(),
                    source.readLong(), source.readLong())

            override fun newArray(size: Int): Array<AppDataUsage?> = arrayOfNulls(size)
        }

        /**
         * Each AppDataUsage field is received plus transmitted bytes for that link. For example,
         * wifiRx 300 and wifiTx -1 give wifiBytes 300.
         */
        fun transformFrom(appNetworkStats: AppNetworkStats): AppDataUsage{
            return AppDataUsage(appNetworkStats.packageName,
                    getValueSafe(appNetworkStats.wifiRxBytes) + getValueSafe(appNetworkStats.wifiTxBytes),
                    getValueSafe(appNetworkStats.mobileRxBytes) + getValueSafe(appNetworkStats.mobileTxBytes),
                    getValueSafe(appNetworkStats.totalRxBytes) + getValueSafe(appNetworkStats.totalTxBytes) )
        }

        private fun getValueSafe(value: Long) : Long{
            // Counters default to -1 when unknown, so negatives count as zero here; otherwise an
            // unknown direction would pull the summed total below the known one.
            return if(value < 0) 0L else value
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The write order here is the read order in CREATOR; changing one without the other mixes
        // up the byte counts.
        writeString(packageName)
        writeLong(wifiBytes)
        writeLong(mobileBytes)
        writeLong(totalBytes)
    }
}
