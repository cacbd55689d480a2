/*
 * Carries the details read from one card during a transaction, such as brand, entry mode, holder
 * and voucher type. As a data class, it compares and copies using all of its fields.
 */
package br.com.calnolio.selvetix.datacontainer.api.transaction

data class Card(
        val pan: String,
        val aid: String,
        val cvm: String,
        val cardholderName: String,
        val cardholderNameExtended: String,
        val transactionType: TransactionType,
        val voucherType: VoucherType,
        val appLabel: String,
        val brandId: Int,
        val brandName: String,
        val accountBalance: String,
        val entryMode: EntryMode,
        val cardHolder: CardHolder,
        val serviceCode: String
) {

    /**
     * Possible card entry modes.
     */
    enum class EntryMode{
        UNKNOWN,
        ICC,
        MAG,
        PICC,
        PICC_MAG,
        QR_CODE
    }

}
