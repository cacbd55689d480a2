/*
 * Builds a Merchant from a MrchntParams element by filling one field for each known child tag as
 * that child is met. Address and contact go to their own tag parsers, the simple values go through
 * BasicTag subclasses, and SkippingTag consumes unknown children. The merchant is mutated in
 * place, so child order does not matter and a repeated child overwrites the earlier value.
 */
package br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant

import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.AbstractTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.common.SkippingTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.address.AdrTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.elements.unmarshal.merchant.contact.CntctTag
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.Merchant
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentification
import br.com.calnolio.sdk.android.activation.data.parser.activation.response.TaxIdentificationType
import org.xmlpull.v1.XmlPullParser

internal class MrchntParamsTag(
    private val sakTag: SakTag = SakTag(),
    private val adrTag: AdrTag = AdrTag(),
    private val cpnyNmTag: CpnyNmTag = CpnyNmTag(),
    private val idCdTag: IdCdTag = IdCdTag(),
    private val mccTag: MccTag = MccTag(),
    private val cntctTag: CntctTag = CntctTag(),
    private val akTag: AkTag = AkTag()
) : AbstractTag<Merchant>() {

    override val tag: String = "MrchntParams"

    override fun deserialize(xml: XmlPullParser): Merchant {
        // Fields whose child is absent, or parses to null, keep whatever Merchant() sets.
        val merchant = Merchant()

        readAndPassTag(xml, tag) {
            while (!xml.hasEnded()) {
                when (xml.name) {
                    // The ?: continue skips the assignment and leaves the previous value in place.
                    sakTag.tag -> merchant.merchantId = sakTag.deserialize(xml) ?: continue
                    adrTag.tag -> merchant.addressInfo = adrTag.deserialize(xml) ?: continue
                    cpnyNmTag.tag -> merchant.name = cpnyNmTag.deserialize(xml) ?: continue
                    idCdTag.tag -> {
                        val idCdTagValue = idCdTag.deserialize(xml) ?: continue
                        // The tax type is chosen by the slash alone: "12.345.678/0001-90" contains
                        // '/' and becomes CNPJ, while "123.456.789-09" has no slash and becomes
                        // CPF.
                        val isCnpj = idCdTagValue.contains('/')
                        val taxIdentificationType =
                            if (isCnpj) TaxIdentificationType.CNPJ else TaxIdentificationType.CPF

                        // The raw value is stored unchanged, punctuation included.
                        merchant.taxIdentification = TaxIdentification(taxIdentificationType, idCdTagValue)
                    }
                    mccTag.tag -> merchant.mcc = mccTag.deserialize(xml) ?: continue
                    // Unlike the other children, the contact result is assigned with no null
                    // check, exactly as cntctTag returns it.
                    cntctTag.tag -> merchant.contact = cntctTag.deserialize(xml)
                    akTag.tag -> merchant.affiliationKey = akTag.deserialize(xml) ?: continue
                    else -> SkippingTag(xml.name).deserialize(xml)
                }
            }
        }

        return merchant
    }
}
