/*
 * Builds repositories: one for terminal settings backed by a remote data source, and one for date
 * and time that carries the terminal's identity values and an API service.
 */
package br.com.calnolio.selvetix.settings.service.domain

import android.content.Context

import br.com.calnolio.selvetix.settings.service.data.RemoteTerminalSettingsDataSource
import br.com.calnolio.selvetix.settings.service.util.RetrofitUtil

/**
 *  Provide repository
 *
 */
object RepositoryProvider {
    fun createTerminalSettingsRepository(
        context: Context
    ): TerminalSettingsRepository {
        return TerminalSettingsRepository(
            RemoteTerminalSettingsDataSource(context)
        )
    }
    /**
     * Every argument is passed to DateTimeRepository unchanged; apiService is built from the
     * context only when the caller omits it, so a caller can supply its own.
     */
    fun createDateTimeRepository(
        context: Context,
        affiliationCode: String?,
        terminalModel: String,
        serialNumber: String,
        timeZone: String,
        apiService: ApiService = RetrofitUtil.getUnsafeApiService(context)
    ): DateTimeRepository {
        return DateTimeRepository(affiliationCode, terminalModel, serialNumber, timeZone, apiService)
    }
}
