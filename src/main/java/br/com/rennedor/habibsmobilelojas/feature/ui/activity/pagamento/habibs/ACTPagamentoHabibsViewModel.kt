/*
 * Saves the payment data for a table sale into a Room database and reads it back for observers.
 * salvarDadosPagamentos replaces the single stored payment row and, when campaigns are passed, the
 * campaign rows linked to it. recebimentoDadosPagamentos loads that row together with its
 * campaigns and posts the result to dadosPagamento. The two methods share state only through the
 * database, so a read shows whatever the last successful save left there. Each call builds its own
 * database instance from the given Context, and any exception is only logged, so observers receive
 * no new value when a call fails.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.Room

import br.com.rennedor.habibsmobilelojas.core.data.room.AppDatabase
import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas

import java.util.ArrayList

import kotlinx.coroutines.launch

class ACTPagamentoHabibsViewModel : ViewModel(){
    /**
     * Key of the single payment row, also written as the parent key of every campaign row.
     */
    companion object { const val ID_DADOS_PARA_VENDA_MESA: Long = 1 }

    /**
     * Written only by recebimentoDadosPagamentos through postValue and exposed read-only as
     * dadosPagamento.
     */
    private val _dadosPagamento = MutableLiveData<DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom?>()
    val dadosPagamento: LiveData<DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom?> = _dadosPagamento

    fun salvarDadosPagamentos(context: Context, mesaTotalProdutosVendidos: Double, mesaTotalProdutosVendidosParaTaxaServico: Double, subtotal: Double, funcaoVendaMesa: Boolean, taxaServicoPeloPagamento: Boolean, funcaoVendaCartao: Boolean, mesaDesconto: Double, funcaoPapaFila: Boolean, vendaEmFinalizacao: Boolean, descontoAutorizado: Boolean, funcaoRecebimentoPreVenda: Boolean, mesaTaxaServico: Double, mesa: Int, campanhasReshopAtivas: ArrayList<CampanhasReshopAtivas>) {
        // viewModelScope launches on the main dispatcher, so allowMainThreadQueries lets the DAO
        // calls below run there.
        val database = Room.databaseBuilder(context, AppDatabase::class.java, "database-name").allowMainThreadQueries().build()
        viewModelScope.launch {
            try {
                // Only a single row of payment data is kept, always under the same id
                database.DadosParaVendaMesaDAO().deleteAll()
                database.DadosParaVendaMesaDAO().insertAll(
                        DadosParaVendaMesaModelRoom(
                            ID_DADOS_PARA_VENDA_MESA,
                            mesaTotalProdutosVendidos,
                            mesaTotalProdutosVendidosParaTaxaServico,
                            subtotal,
                            funcaoVendaMesa,
                            taxaServicoPeloPagamento,
                            funcaoVendaCartao,
                            mesaDesconto,
                            funcaoPapaFila,
                            vendaEmFinalizacao,
                            descontoAutorizado,
                            funcaoRecebimentoPreVenda,
                            mesaTaxaServico,
                            mesa
                        )
                    )
                // An empty list skips the delete too, so campaigns from an earlier save stay. For
                // example, saving with 2 campaigns and then with none still leaves those 2 linked
                // to id 1.
                if(campanhasReshopAtivas.size > 0){
                    database.CampanhasReshopAtivasDAO().deleteAll()
                    // Campaigns are inserted one per call, each keeping only its id and
                    // tipoFinalizador.
                    for(i in campanhasReshopAtivas.indices){
                        database.CampanhasReshopAtivasDAO().insertAll(
                            CampanhasReshopAtivasModelRoom(
                                campanhasReshopAtivas[i].idCampanha,
                                campanhasReshopAtivas[i].tipoFinalizador,
                                ID_DADOS_PARA_VENDA_MESA
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // If the exception has no message, the text "null" is logged.
                Log.d("ACTPagamentoHabibs",e.message.toString())
            }
        }
    }

    fun recebimentoDadosPagamentos(context: Context){
        val database = Room.databaseBuilder(context, AppDatabase::class.java, "database-name").allowMainThreadQueries().build()
        viewModelScope.launch {
            try {
                // postValue hands the value to the main thread, and observers then receive the
                // stored row with its campaigns.
                _dadosPagamento.postValue(database.DadosParaVendaMesaDAO().getDadosParaVendaMesaWithCampanhasReshopAtivas(ID_DADOS_PARA_VENDA_MESA))
            } catch (e: Exception) {
                Log.d("ACTPagamentoHabibs",e.message.toString())
            }
        }
    }
}
