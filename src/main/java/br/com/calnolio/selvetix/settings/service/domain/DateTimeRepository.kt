/*
 * Turns the terminal's identity fields into query parameters and fetches the server date and time
 * through ApiService.
 */
package br.com.calnolio.selvetix.settings.service.domain

import br.com.calnolio.selvetix.settings.service.domain.model.response.DateTimeResponse

import java.util.LinkedHashMap

class DateTimeRepository(
    private val affiliationCode: String?,
    private val terminalModel: String,
    private val serialNumber: String,
    private val timeZone: String,
    private val apiService: ApiService,
) {

    suspend fun getDateTime(): DateTimeResponse {
        // A LinkedHashMap keeps the parameters in insertion order, and a null affiliationCode
        // leaves that parameter out instead of sending an empty value.
        return LinkedHashMap<String, String>().apply {
            affiliationCode?.let { put("AffiliationCode", it) }
            put("Model", terminalModel)
            put("SerialNumber", serialNumber)
            put("Timezone", timeZone)
        }.let { apiService.getDateTime(it) }
    }
}
