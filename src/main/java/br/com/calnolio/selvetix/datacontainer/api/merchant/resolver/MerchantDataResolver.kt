/*
 * Implements the merchant API by routing each call through a ContentProviderResolver, addressing
 * merchant and sub-merchant rows by path strings and converting them with the mapper lambdas from
 * MerchantMappers. Writes pass a command object plus a ContentValues mapper and return the
 * resolver's Long result. Reads pass a Filter or null plus a cursor mapper and get a list back.
 * Deletes report whether the resolver counted any removed rows.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

class MerchantDataResolver(
    private val contentProviderResolver: ContentProviderResolver
) : MerchantApi {

    override fun saveMerchant(merchant: MerchantCommand): Long =
        contentProviderResolver.insert("merchant/", merchant, merchantCommandMapper)

    override fun saveSubMerchant(subMerchant: SubMerchantCommand): Long =
        contentProviderResolver.insert("sub_merchant/", subMerchant, subMerchantCommandMapper)

    /**
     * Takes one row in ascending order; returns null if the table is empty.
     */
    override fun getFirstMerchant(): MerchantQuery? {
        // With a limit of 1 the list holds at most one merchant, so firstOrNull yields it or null.
        val filter = Filter(resultsLimit = 1, resultsSorting = "ASC")

        return contentProviderResolver.query(
            "merchant/",
            filter,
            merchantQueryMapper
        ).firstOrNull()
    }

    /**
     * The stone code travels in the URI path, not a selection; returns null when no merchant
     * matches.
     */
    override fun getMerchant(stoneCode: String): MerchantQuery? {
        val filter: Filter? = null

        return contentProviderResolver.query(
            "merchant/$stoneCode",
            filter,
            merchantQueryMapper
        ).firstOrNull()
    }

    override fun getSubMerchants(parentStoneCode: String): List<SubMerchantQuery> {
        // The ? placeholder is filled from whereArguments with parentStoneCode; an empty list
        // means no sub-merchant matched.
        val filter = Filter(
            whereClause = "sub_merchant_parent_stone_code = ?",
            whereArguments = arrayOf(parentStoneCode)
        )

        return contentProviderResolver.query(
            "sub_merchant/",
            filter,
            subMerchantQueryMapper
        )
    }

    override fun getAllMerchants(): List<MerchantQuery> =
        contentProviderResolver.query(
            "merchant/",
            filter = null,
            cursorMapper = merchantQueryMapper
        )

    /**
     * Same query as getAllMerchants but through queryOrNull, so the result may be null instead of
     * a list.
     */
    override fun getAllMerchantsOrNull(): List<MerchantQuery>? =
        contentProviderResolver.queryOrNull(
            "merchant/",
            filter = null,
            cursorMapper = merchantQueryMapper
        )


    /**
     * The stone code goes in the path with an empty Filter; true only when the resolver reports a
     * nonzero count.
     */
    override fun deleteMerchant(stoneCode: String): Boolean =
        contentProviderResolver.delete(
            "merchant/$stoneCode",
            filter = Filter()
        ) != 0

    /**
     * The bare merchant path with an empty Filter; false when the reported count is zero.
     */
    override fun deleteAllMerchants(): Boolean =
        contentProviderResolver.delete(
            "merchant/",
            filter = Filter()
        ) != 0

}
