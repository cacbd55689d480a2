/*
 * Declares the Retrofit GET call to degustrest.aspx. The three arguments become the SERVICO,
 * IDENTIFICACAO_DISPOSITIVO and CODIGO_MESA query parameters, and the response is converted into a
 * list of InfoTableModel.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.api

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.position.InfoTableModel
import retrofit2.http.GET
import retrofit2.http.Query

interface DegustAPI
{
    @GET ("DegustMobileServices/degustrest.aspx")
    suspend fun getInfoTable (
                                    @Query("SERVICO"                 ) function  :  String,
                                    @Query("IDENTIFICACAO_DISPOSITIVO") deviceID :  String,
                                    @Query("CODIGO_MESA"             ) tableCode : Int
    )
    : List<InfoTableModel>
}
