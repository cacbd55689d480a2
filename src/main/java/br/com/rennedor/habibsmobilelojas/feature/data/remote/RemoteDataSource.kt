/*
 * Fetches table information from the remote API, sending the device ID and table code along with a
 * fixed query identifier.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.remote

import br.com.rennedor.habibsmobilelojas.feature.data.api.DegustAPI
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.position.InfoTableModel

class RemoteDataSource(val api: DegustAPI) {
    suspend fun getInfoTable(
        deviceID: String, tableCode: Int
    ): List<InfoTableModel> = api.getInfoTable(
        "CONS_INFO_MESA", deviceID, tableCode
    )
}
