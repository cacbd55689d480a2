/*
 * Turns a DefaultGroupType into table rows for a report template, taking one pass over its six
 * optional per-brand lists. Null and empty lists count the same, so a group is either left out
 * entirely or given one row. Rows come out in a fixed order (credit, prepaid, debit, pix, QR code,
 * voucher), whatever order the fields are declared in. The result has two shapes: one single-cell
 * message row, or up to six three-cell rows.
 */
package br.com.calnolio.sdk.android.owl.domain.model.report

/**
 * Converts a `DefaultGroupType` instance to a `List<List<Any>>` holding the dynamic content of a report table.
 * Each non-empty group becomes a row made of its title, its entries and an empty trailing cell. When every
 * group is empty, a single row with the empty-transaction message is returned.
 */
object DefaultGroupDynamicTemplateMapper {
    fun fromDefaultGroupType(defaultGroupType: DefaultGroupType): List<List<Any>> {
        val table = mutableListOf<List<Any>>()

        // The second cell is the whole list object, not its flattened entries, so each group row
        // always has exactly three cells.
        fun getSubGroupInfo(
            groupTitle: String,
            group: List<DomainDetailedReportByBrand>
        ) = listOf(groupTitle, group, "")

        // Only when all six lists are null or empty is the message row returned. If
        // emptyTransaction is also null, that row holds an empty string.
        if (
            defaultGroupType.creditReportDetailedByBrand.isNullOrEmpty() &&
            defaultGroupType.prepaidReportByBrand.isNullOrEmpty() &&
            defaultGroupType.debitReportDetailedByBrand.isNullOrEmpty() &&
            defaultGroupType.voucherReportDetailedByBrand.isNullOrEmpty() &&
            defaultGroupType.pixReportByBrand.isNullOrEmpty() &&
            defaultGroupType.qrCodeReportByBrand.isNullOrEmpty()
        ) {
            table.add(listOf(defaultGroupType.emptyTransaction.orEmpty()))
            return table
        }

        // The !! follows an isNullOrEmpty check on the same val, so it always sees a non-null
        // list.
        if (defaultGroupType.creditReportDetailedByBrand.isNullOrEmpty().not()) {
            table.add(
                getSubGroupInfo(
                    "CRÉDITO",
                    defaultGroupType.creditReportDetailedByBrand!!
                )
            )
        }

        if (defaultGroupType.prepaidReportByBrand.isNullOrEmpty().not()) {
            table.add(
                getSubGroupInfo(
                    "CRÉDITO PRÉ PAGO",
                    defaultGroupType.prepaidReportByBrand!!
                )
            )
        }

        if (defaultGroupType.debitReportDetailedByBrand.isNullOrEmpty().not()) {
            table.add(
                getSubGroupInfo(
                    "DÉBITO",
                    defaultGroupType.debitReportDetailedByBrand.orEmpty()
                )
            )
        }

        // Pix and QR code rows come before voucher, so voucher is the last row even though its
        // check sits earlier in the empty test.
        if (defaultGroupType.pixReportByBrand.isNullOrEmpty().not()) {
            table.add(getSubGroupInfo("PIX", defaultGroupType.pixReportByBrand.orEmpty()))
        }

        if (defaultGroupType.qrCodeReportByBrand.isNullOrEmpty().not()) {
            table.add(getSubGroupInfo("QR CODE", defaultGroupType.qrCodeReportByBrand.orEmpty()))
        }

        if (defaultGroupType.voucherReportDetailedByBrand.isNullOrEmpty().not()) {
            table.add(
                getSubGroupInfo(
                    "VOUCHER",
                    defaultGroupType.voucherReportDetailedByBrand!!
                )
            )
        }

        // For FakeDefaultGroupType.FULL this is six rows, headed CRÉDITO, CRÉDITO PRÉ PAGO,
        // DÉBITO, PIX, QR CODE and VOUCHER.
        return table
    }
}
