/*
 * Holds a screen's state, taken from Repository. init starts two independent coroutines in
 * viewModelScope: one posts a flag to actEmEsperaClose, the other fills the two lateinit
 * configuration fields. resetFlags and getInfoTable also launch. Each launched call catches any
 * exception and only logs it. The remaining getters call the repository directly on the caller's
 * thread.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtos

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema
import br.com.rennedor.habibsmobilelojas.feature.data.Repository
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel

import kotlinx.coroutines.launch

class AtendimentoProdutosViewModel(
    val repository: Repository

) : ViewModel() {

    /**
     * Set only when getConfiguracoes' coroutine succeeds. Reading it earlier, or after a failure
     * that was only logged, throws UninitializedPropertyAccessException.
     */
    lateinit var configuracaoDegust: ConfiguracaoDegust
    lateinit var configuracaoSistema: ConfiguracaoSistema

    /**
     * Private mutable holder behind a read-only LiveData, so only this ViewModel posts values.
     */
    private val _actEmEsperaClose = MutableLiveData<Boolean>()
    val actEmEsperaClose: LiveData<Boolean> = _actEmEsperaClose

    private val _areaName = MutableLiveData<String>()
    val areaName: LiveData<String> = _areaName

    fun init() {
        getVariaveisAplicacao()
        // Nothing orders or awaits the two launches, so init returns before either value is ready.
        getConfiguracoes()


    }

    fun getConfiguracoes() {
        viewModelScope.launch {
            try {
                configuracaoSistema = repository.getConfiguracaoSistema()
                // Both assignments share one try, so if the first call throws, configuracaoDegust
                // stays unassigned as well.
                configuracaoDegust = repository.getconfiguracaoDegust()
            } catch (e: Exception) {
                Log.d("AtendimentoViewModel", "getConfiguracoes: ${e.message}")
            }
        }
    }

    fun getVariaveisAplicacao() {
        viewModelScope.launch {
            try {
                // postValue hands the value to the main thread. If several posts arrive before
                // that thread runs, observers see only the last one.
                _actEmEsperaClose.postValue(
                    repository.getStatusActEmEsperaClose()
                )
            } catch (e: Exception) {
                Log.d("AtendimentoViewModel", "getVariaveisAplicacao: ${e.message}")
            }
        }
    }

    /**
     * Not launched, so this runs on whatever thread calls it.
     */
    fun getPastaImagens(): String = repository.getPastaImagens()

    fun getCategoriasAtalhoS(): List<CategoryModel> = repository.getCategoriasAtalhoS()

    fun getProdutoPrincipalAtual_1(): ProductModel? =
        repository.getProdutoPrincipalAtual_1()

    fun getProdutoPrincipalAtual_2(): ProductModel? =
        repository.getProdutoPrincipalAtual_2()

    fun resetFlags() {
        viewModelScope.launch {
            try {
                repository.resetFlags()
            } catch (e: Exception) {
                Log.d("AtendimentoViewModel", "resetFlags: ${e.message}")
            }
        }
    }

    fun getInfoTable() {
        viewModelScope.launch {
            try {
                // On failure nothing is posted, and areaName keeps its previous value.
                _areaName.postValue(
                    repository.getInfoTable()
                )
            } catch (e: Exception) {
                Log.d("AtendimentoViewModel", "getInfoTable: ${e.message}")
            }
        }
    }


}
