package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiMerchantInfo

/**
 * The values are the ApiMerchantInfo properties themselves.
 */
data class MerchantData(
    override val shortName: String,
    override val id: String
) : ApiMerchantInfo
