/*
 * Declares how error records are saved, returning a Long, and how they are read back within
 * optional date bounds.
 */
package br.com.calnolio.selvetix.datacontainer.api.errorinformation

import java.util.Date

interface ErrorInformationApi {
    fun saveErrorInformation(errorInformation: ErrorInformation): Long
    /**
     * Callers through this interface get a limit of 20 when they pass none.
     */
    fun getErrorInformation(startDate: Date?, endDate: Date?, limit: Int = 20): List<ErrorInformation>
}
