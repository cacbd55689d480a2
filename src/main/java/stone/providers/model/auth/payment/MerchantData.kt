package stone.providers.model.auth.payment

import br.com.calnolio.sdk.android.auth.payment.domain.model.request.ApiMerchantInfo

/**
 * The values are private constructor fields, so callers read them only through the ApiMerchantInfo
 * getters.
 */
data class MerchantData(
    private val shortName: String,
    private val id: String
) : ApiMerchantInfo {
    override fun getShortName(): String = shortName

    override fun getId(): String = id
}
