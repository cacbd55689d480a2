/*
 * Holds the AID and CAPK lists of one pinpad table set, merges them AIDs first for loading, and
 * derives a version from the merged list; both lists must be non-empty before loading.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.tables

import br.com.calnolio.payment.domain.datamodel.Aid
import br.com.calnolio.payment.domain.datamodel.Capk
import br.com.calnolio.payment.domain.tables.BaseTable

class Tables {
    var aidList = listOf<Aid>()
    var capkList = listOf<Capk>()

    fun getTablesList(): List<BaseTable> {
        return mutableListOf<BaseTable>().apply {
            addAll(aidList)
            addAll(capkList)
        }
    }

    fun isReadyToLoadTables(): Boolean {
        return aidList.isNotEmpty() && capkList.isNotEmpty()
    }

    // Unsigned hash of all loaded tables, used as the pinpad table version
    fun version(): Long {
        return getTablesList().hashCode().toUInt().toLong()
    }

    fun queryAid(aid: String): Aid? {
        // The first AID that is a prefix of the query wins, so list order decides between
        // overlapping entries.
        return aidList.firstOrNull { aid.startsWith(it.aid) }
    }

    fun queryAidByIndex(index: Int): Aid? {
        return aidList.firstOrNull { it.recordIndex == index }
    }
}
