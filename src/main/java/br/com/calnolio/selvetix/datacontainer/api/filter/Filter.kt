/*
 * Bundles the parts of a content query: projection, selection with its arguments, sort order,
 * limit and offset. Every part is optional and defaults to null. equals and hashCode are
 * overridden together so that filters built from equal array contents compare and hash alike,
 * which the generated data-class versions do not do for arrays.
 */
package br.com.calnolio.selvetix.datacontainer.api.filter

data class Filter(
    val columnsProjection: Array<String>? = null, val whereClause: String? = null,
    val whereArguments: Array<String>? = null, val resultsSorting: String? = null,
    val resultsLimit: Int? = null, val resultsOffset: Int? = null
) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Filter

        // A null array equals only null. A non-null array must match the other one element by
        // element, in order.
        if (columnsProjection != null) {
            if (other.columnsProjection == null) return false
            if (!columnsProjection.contentEquals(other.columnsProjection)) return false
        } else if (other.columnsProjection != null) return false
        if (whereClause != other.whereClause) return false
        if (whereArguments != null) {
            if (other.whereArguments == null) return false
            if (!whereArguments.contentEquals(other.whereArguments)) return false
        } else if (other.whereArguments != null) return false
        if (resultsSorting != other.resultsSorting) return false
        if (resultsLimit != other.resultsLimit) return false
        if (resultsOffset != other.resultsOffset) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with the usual multiplier of 31, using content hashes for arrays and
        // 0 for null, so equal filters always share a hash.
        var result = columnsProjection?.contentHashCode() ?: 0
        result = 31 * result + (whereClause?.hashCode() ?: 0)
        result = 31 * result + (whereArguments?.contentHashCode() ?: 0)
        result = 31 * result + (resultsSorting?.hashCode() ?: 0)
        result = 31 * result + (resultsLimit ?: 0)
        result = 31 * result + (resultsOffset ?: 0)
        return result
    }

    /**
     * Holds the sort direction words to append after a column in resultsSorting, as in
     * "error_information_date_time DESC".
     */
    companion object SORTING {
        const val ASC = "ASC"
        const val DESC = "DESC"
    }
}
