/*
 * Implements ErrorInformationApi on top of a ContentProviderResolver. Saving turns a record into
 * ContentValues with errorInformationCommandMapper and inserts it at the error resource path.
 * Reading builds a Filter and maps each returned Cursor row back with errorInformationQueryMapper.
 * Dates travel as strings made by format, so stored values and query bounds share one
 * representation.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver

import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformation
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationApi
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationContract
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.format
import java.util.Date

class ErrorInformationDataResolver(private val contentProviderResolver: ContentProviderResolver): ErrorInformationApi {
    override fun saveErrorInformation(errors: ErrorInformation): Long {
        return contentProviderResolver.insert(ErrorInformationContract.ErrorInformation.RESOURCE_PATH, errors, errorInformationCommandMapper)
    }

    override fun getErrorInformation(startDate: Date?, endDate: Date?, limit: Int): List<ErrorInformation> {
        var whereClause: String? = null
        var whereArguments: Array<String>? = null
        // The date range applies only when both bounds are given. If either is null, no where
        // clause is set and every record qualifies, still capped by limit.
        if (startDate != null && endDate != null) {
            whereArguments = arrayOf(startDate.format(), endDate.format())
            // BETWEEN is inclusive at both ends and compares the formatted strings, so the range
            // follows time order only as far as format's output sorts by time.
            whereClause = "${ErrorInformationContract.ErrorInformation.DATE_TIME} BETWEEN ? AND ?"
        }
        val filter = Filter(
            columnsProjection = ErrorInformationContract.ErrorInformation.columnsProjection,
            resultsLimit = limit,
            resultsSorting = "${ErrorInformationContract.ErrorInformation.DATE_TIME} DESC",
            whereClause = whereClause,
            whereArguments = whereArguments
        )
        return contentProviderResolver.query(ErrorInformationContract.ErrorInformation.RESOURCE_PATH, filter, errorInformationQueryMapper)
    }
}
