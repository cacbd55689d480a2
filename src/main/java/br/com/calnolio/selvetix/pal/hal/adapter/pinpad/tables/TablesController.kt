/*
 * Pushes the held tables to the pinpad on a coroutine when their hash differs from the version the
 * pinpad reports. Init, records and end run in that order through TablesMaintenance, and any
 * PalException becomes a result on the EMV callback.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables

import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.interfaces.PaymentApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class TablesController constructor(
    private val tablesMaintenance: TablesMaintenance,
    var coreEmvCallback: PaymentApi.EmvCallback,
    var tables: Tables = Tables()
) {

    fun tryLoadTables(
        context: CoroutineContext = Dispatchers.Default,
        scope: CoroutineScope = CoroutineScope(context)
    ): Job {
        return scope.launch(context) {
            try {
                val tableVersion: Long? = try {
                    tablesMaintenance.getTableVersion()
                } catch (e: NumberFormatException) {
                    // An unreadable version becomes null, which never equals a hash, so a load is
                    // forced.
                    null
                }
                if (tables.isReadyToLoadTables()) {
                    val version = tables.version()
                    if (tableVersion != version) {
                        loadTables(version)
                    }
                }
            } catch (e: PalException) {
                coreEmvCallback.onResult(e.toResult())
            }
        }
    }

    private fun loadTables(tableVersion: Long) {
        try {
            tablesMaintenance.executeTableLoadInit(tableVersion)
            tablesMaintenance.executeTableLoadRecs(tables.getTablesList())
            tablesMaintenance.executeTableLoadEnd()
        } finally {
            // Tables are emptied even when loading fails, so later tries skip loading until new
            // lists are set.
            resetValues()
        }
    }

    private fun resetValues() {
        tables = Tables()
    }
}
