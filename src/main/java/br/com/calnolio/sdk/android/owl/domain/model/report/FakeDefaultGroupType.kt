/*
 * Provides two fixed DefaultGroupType samples through a companion object, one for each branch of
 * the mapper. EMPTY leaves every list null and sets only the message, so mapping it gives a single
 * one-cell row. FULL puts one entry in each of the six lists, so mapping it gives six three-cell
 * rows in the mapper's order. Both are built once and shared by every reader.
 */
package br.com.calnolio.sdk.android.owl.domain.model.report

class FakeDefaultGroupType {
    /**
     * No instance is needed; callers reach the samples as FakeDefaultGroupType.EMPTY and
     * FakeDefaultGroupType.FULL.
     */
    companion object {
        /**
         * With all six lists null, the mapper returns its message row, and the text comes straight
         * from emptyTransaction.
         */
        val EMPTY = DefaultGroupType(
            emptyTransaction = "Não existe transação no período selecionado.",
            creditReportDetailedByBrand = null,
            debitReportDetailedByBrand = null,
            voucherReportDetailedByBrand = null,
            qrCodeReportByBrand = null,
            pixReportByBrand = null,
            prepaidReportByBrand = null,
        )

        /**
         * emptyTransaction is null here, but the mapper never reads it because every list is
         * non-empty. Every entry uses the same counts (3 authorized, 2 canceled) and amounts; only
         * typeLabel and detailedType differ between groups. The amounts are text with a comma
         * decimal separator, passed through unparsed.
         */
        val FULL = DefaultGroupType(
            emptyTransaction = null,
            creditReportDetailedByBrand = listOf(
                DomainDetailedReportByBrand(
                    typeLabel = "CREDIT",
                    detailedType = "ALELO",
                    authorizedNumber = 3,
                    authorizedAmount = "10,00",
                    canceledNumber = 2,
                    canceledAmount = "3,00",
                    totalApproved = "2,00"
                )
            ),
            debitReportDetailedByBrand = listOf(
                DomainDetailedReportByBrand(
                    typeLabel = "DEBIT",
                    detailedType = "VISA",
                    authorizedNumber = 3,
                    authorizedAmount = "10,00",
                    canceledNumber = 2,
                    canceledAmount = "3,00",
                    totalApproved = "2,00"
                ),
            ),
            voucherReportDetailedByBrand = listOf(
                DomainDetailedReportByBrand(
                    typeLabel = "VOUCHER",
                    detailedType = "TICKET",
                    authorizedNumber = 3,
                    authorizedAmount = "10,00",
                    canceledNumber = 2,
                    canceledAmount = "3,00",
                    totalApproved = "2,00"
                ),
            ),
            qrCodeReportByBrand = listOf(
                DomainDetailedReportByBrand(
                    typeLabel = "VOUCHER",
                    detailedType = "ELO",
                    authorizedNumber = 3,
                    authorizedAmount = "10,00",
                    canceledNumber = 2,
                    canceledAmount = "3,00",
                    totalApproved = "2,00"
                ),
            ),
            pixReportByBrand = listOf(
                DomainDetailedReportByBrand(
                    typeLabel = "PIX",
                    detailedType = "ALELO",
                    authorizedNumber = 3,
                    authorizedAmount = "10,00",
                    canceledNumber = 2,
                    canceledAmount = "3,00",
                    totalApproved = "2,00"
                ),
            ),
            prepaidReportByBrand = listOf(
                DomainDetailedReportByBrand(
                    typeLabel = "Crédito Pré Pago",
                    detailedType = "ALELO",
                    authorizedNumber = 3,
                    authorizedAmount = "10,00",
                    canceledNumber = 2,
                    canceledAmount = "3,00",
                    totalApproved = "2,00"
                ),
            ),
        )

    }

}
