/*
 * Carries a merchant's identity, tax, contact, address and card-brand data across Android
 * components as a Parcelable. writeToParcel writes the fields in a fixed sequence, and
 * CREATOR.createFromParcel reads them back in that same sequence, handing the address and each
 * card brand to their own creators. Both methods must change together.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.Parcel
import android.os.Parcelable

data class MerchantQuery(
    val id: Long,
    val acquirerCode: String,
    val stoneCode: String,
    val sak: String,
    val displayName: String,
    val mcc: String,
    val taxIdentificationType: TaxIdentificationType,
    val taxIdentificationNumber: String,
    val currencyCode: String,
    val phoneNumber: String,
    val email: String,
    @Deprecated("Use displayName instead", ReplaceWith("displayName")) val shortName: String,
    val address: Address,
    val cardBrands: List<CardBrand> = emptyList(),
    val affiliationKey: String,
    val legalName: String
) : Parcelable {
    /**
     * Reports no special contents, such as file descriptors, in the flattened data.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(id)
            writeString(acquirerCode)
            writeString(stoneCode)
            writeString(sak)
            writeString(displayName)
            writeString(mcc)
            // The enum is stored by its name, so a name that valueOf does not know makes reading
            // throw IllegalArgumentException.
            writeString(taxIdentificationType.name)
            writeString(taxIdentificationNumber)
            writeString(currencyCode)
            writeString(phoneNumber)
            writeString(email)
            // The deprecated field is still written and read, which keeps the later fields
            // aligned.
            writeString(shortName)
            // Address writes itself inline into this parcel, at the position createFromParcel
            // reads it from.
            address.writeToParcel(out, flags)
            // The count comes before the brands so the reader knows how many to read: two brands
            // write 2 and then two brand records, and an empty list writes only 0.
            writeInt(cardBrands.size)
            cardBrands.forEach { it.writeToParcel(this, flags) }
            writeString(affiliationKey)
            writeString(legalName)
        }
    }

    companion object CREATOR : Parcelable.Creator<MerchantQuery> {
        override fun createFromParcel(parcel: Parcel): MerchantQuery {
            return parcel.run {
                // The read order must match writeToParcel field for field, because a Parcel holds
                // no field names; casting a null string to String throws.
                MerchantQuery(
                    id = readLong(),
                    acquirerCode = readString() as String,
                    stoneCode = readString() as String,
                    sak = readString() as String,
                    displayName = readString() as String,
                    mcc = readString() as String,
                    taxIdentificationType = TaxIdentificationType.valueOf(readString() as String),
                    taxIdentificationNumber = readString() as String,
                    currencyCode = readString() as String,
                    phoneNumber = readString() as String,
                    email = readString() as String,
                    shortName = readString() as String,
                    address = Address.CREATOR.createFromParcel(parcel),
                    cardBrands = ArrayList<CardBrand>().apply {
                        // Reads the count first, then that many brands, keeping the write order.
                        repeat(readInt()) {
                            add(
                                CardBrand.CREATOR.createFromParcel(
                                    parcel
                                )
                            )
                        }
                    },
                    affiliationKey = readString() as String,
                    legalName = readString() as String
                )
            }
        }

        /**
         * Entries start as null.
         */
        override fun newArray(size: Int): Array<MerchantQuery?> {
            return arrayOfNulls(size)
        }

    }

}
