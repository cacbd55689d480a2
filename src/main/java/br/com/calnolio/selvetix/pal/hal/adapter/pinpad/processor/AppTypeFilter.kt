/*
 * Builds a record-index filter string from a transaction type: credit gives 01, debit gives 02 and
 * undefined gives both, with each index prefixed by 16. Any other type throws
 * IllegalArgumentException when the object is constructed.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad.processor

import br.com.calnolio.payment.domain.enums.TransTypeEnum

data class AppTypeFilter(private val transTypeEnum: TransTypeEnum) {

    private val filterList: List<String>

    init {
        filterList = transTypeEnumToRecordIndexFilter()
    }

    val size: Int
        get() = filterList.size

    fun serialize(): String {
        return filterList.joinToString("") {
            template(it)
        }
    }

    /*
     * Credit    -> 01
     * Debit     -> 02
     * Template  -> 16XX
     */
    private fun transTypeEnumToRecordIndexFilter(): List<String> = when (transTypeEnum) {
        TransTypeEnum.CREDIT -> listOf("01")
        TransTypeEnum.DEBIT -> listOf("02")
        // For example, undefined serializes to 16011602, and size is 2.
        TransTypeEnum.UNDEFINED -> listOf("01", "02")
        else -> throw IllegalArgumentException("TransactionType is not serializable as filter")
    }


    private fun template(recIndex: String) = "16${recIndex}"
}
