/*
 * Looks up probe requests by transaction as a nullable Cursor and inserts one, returning a Long.
 */
package br.com.calnolio.selvetix.datacontainer.data.probe

import android.database.Cursor

interface ProbeRequestDao {
    fun getProbeRequestByTransactionId(
        transactionId: Long
    ): Cursor?
    fun insert(probeRequest: ProbeRequestEntity): Long
}
