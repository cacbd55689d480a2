package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiSponsoredMerchantInfo

/**
 * Data class representing sub merchant information.
 *
 * @property city The city of the sub merchant.
 * @property postalAddress The postal address of the sub merchant.
 * @property streetName The street name of the sub merchant.
 * @property taxIdentificationNumber The tax identification number of the sub merchant.
 * @property registeredIdentifier The registered identifier of the sub merchant.
 * @property merchantCategoryCode The merchant category code of the sub merchant.
 */
data class SubMerchantInfo(
    override val city: String?,
    override val postalAddress: String?,
    override val streetName: String?,
    override val taxIdentificationNumber: String?,
    override val registeredIdentifier: String?,
    override val merchantCategoryCode: String?
) : ApiSponsoredMerchantInfo
