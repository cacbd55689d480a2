/*
 * Implements AuthorizationApi on top of ContentProviderResolver. Saves go through insert with a
 * mapper that turns an Authorization into ContentValues. Reads go through query with a Filter and
 * authorizationQueryMapper, and only the first mapped row is kept. Both save methods target the
 * same resource path, so voucher authorizations go to the same place as plain ones, with one extra
 * balance value.
 */
package br.com.calnolio.selvetix.datacontainer.api.authorization.resolver

import br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationContract
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver

internal class AuthorizationDataResolver(private val contentProviderResolver: ContentProviderResolver) :
    AuthorizationApi {

    override fun saveAuthorization(authorization: Authorization): Long {
        return contentProviderResolver.insert(
            AuthorizationContract.Authorization.RESOURCE_PATH,
            authorization,
            authorizationCommandMapper
        )
    }

    /**
     * The card balance is bound into the mapper first, so insert receives a one-argument mapper
     * just as in the plain save.
     */
    override fun saveVoucherAuthorization(authorization: Authorization, cardBalance: String): Long {
        return contentProviderResolver.insert(
                AuthorizationContract.Authorization.RESOURCE_PATH,
                authorization,
                voucherAuthorizationCommandMapper(cardBalance)
        )
    }

    override fun getAuthorization(transactionId: Long): br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization {
        // Sorting by ID descending puts the row with the highest ID first, so a transaction saved
        // more than once returns that row.
        val filter = Filter(
            columnsProjection = AuthorizationContract.Authorization.columnsProjection,
            whereClause = "${AuthorizationContract.Authorization.TRANSACTION_ID} = ?",
            whereArguments = arrayOf(transactionId.toString()),
            resultsSorting = "${AuthorizationContract.Authorization.ID} DESC"
        )
        return contentProviderResolver.query(
            AuthorizationContract.Authorization.RESOURCE_PATH,
            filter,
            authorizationQueryMapper
        ).first()
    }

    override fun getAuthorization(atk: String): br.com.calnolio.selvetix.datacontainer.api.authorization.Authorization {
        // There is no sort order here, so when several rows share one atk, which one comes first
        // is left to the provider.
        val filter =
            Filter(
                columnsProjection = AuthorizationContract.Authorization.columnsProjection,
                whereClause = "${AuthorizationContract.Authorization.ATK} = ?",
                whereArguments = arrayOf(atk)
            )

        return contentProviderResolver.query(
            AuthorizationContract.Authorization.RESOURCE_PATH,
            filter,
            authorizationQueryMapper
        ).first()
    }
}
