package br.com.calnolio.sdk.android.invoice.data.repository

import br.com.calnolio.selvetix.datacontainer.api.ApiProvider
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.sdk.android.invoice.data.domain.request.MerchantInfoRequest
import org.slf4j.LoggerFactory

/**
 * Communicates with the Data Container SDK to retrieve merchant information.
 **/
internal class MerchantRepository constructor(private val dataContainerApiProvider: ApiProvider) {

    companion object {
        private val logger = LoggerFactory.getLogger("MerchantRepository")
    }

    /**
     * The merchant API is resolved from the provider on first use only, so building the repository
     * does not touch the Data Container.
     */
    private val merchantApi: MerchantApi by lazy { dataContainerApiProvider.merchantApi }

    /**
     * Retrieves the merchant linked to the given stone code.
     *
     * @param stoneCode - to retrieve the merchant encapsulating user request.
     * @return information about the merchant.
     */
    fun getByStoneCode(stoneCode: String): MerchantInfoRequest {
        logger.trace("getByStoneCode(stoneCode = {})", stoneCode)
        // Any failure from the Data Container propagates to the caller unchanged; the merchant
        // address must be non-null because its city is read below.
        val merchant = merchantApi.getMerchant(stoneCode)!!
        // Field order must match the MerchantInfoRequest constructor, since values are passed
        // positionally.
        val request = MerchantInfoRequest(
                merchant.sak,
                merchant.stoneCode,
                merchant.displayName,
                merchant.taxIdentificationNumber,
                merchant.address.city,
                merchant.mcc,
                merchant.affiliationKey)
        logger.trace("getByStoneCode = {}", request)
        return request
    }
}
