/*
 * Feeds the selected-products screen from the repository through two LiveData values and two
 * lateinit configuration objects, each filled by a coroutine in viewModelScope. init starts the
 * flag load and the configuration load as separate coroutines, so they may finish in any order.
 * Callers must wait for the configuration load before reading the configuration fields, or the
 * read throws UninitializedPropertyAccessException. Every launched call catches and logs its
 * failure, leaving earlier values unchanged.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtosSelecionados

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema
import br.com.rennedor.habibsmobilelojas.feature.data.Repository
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel
import kotlinx.coroutines.launch

class AtendimentoProdutosSelecionadosViewModel(val repository: Repository): ViewModel() {

    private val _actEmEsperaClose = MutableLiveData<Boolean>()
    val actEmEsperaClose: LiveData<Boolean> = _actEmEsperaClose

    private val _areaName = MutableLiveData<String>()
    val areaName : LiveData<String> = _areaName

    /**
     * Assigned only by getConfiguracoes, so it stays uninitialized if that load never runs or
     * fails.
     */
    lateinit var configuracaoDegust: ConfiguracaoDegust
    lateinit var configuracaoSistema: ConfiguracaoSistema

    fun init(){

        getVariaveisAplicacao()
        getConfiguracoes()
    }

    fun getConfiguracoes(){
        viewModelScope.launch {
            try {
                // Sistema is assigned first, so if the second call throws, configuracaoSistema is
                // set while configuracaoDegust stays uninitialized.
                configuracaoSistema = repository.getConfiguracaoSistema()
                configuracaoDegust = repository.getconfiguracaoDegust()
            }catch (e: Exception){
                Log.d("AtendimentoViewModel", "getConfiguracoes: ${e.message}")
            }
        }
    }

    fun getVariaveisAplicacao(){
        viewModelScope.launch {
            try {
                _actEmEsperaClose.postValue(repository.getStatusActEmEsperaClose())
            }catch (e: Exception){
                Log.d("AtendimentoViewModel", "getVariaveisAplicacao: ${e.message}")
            }
        }
    }

    /**
     * Unlike the launched loaders, this runs on the caller's thread and passes any repository
     * exception through.
     */
    fun getPastaImagens(): String {
        return repository.getPastaImagens()
    }

    fun getCategoriasAtalhoS(): List<CategoryModel>{
        return repository.getCategoriasAtalhoS()
    }

    fun resetFlags(){
        viewModelScope.launch {
            try {
                repository.resetFlags()
            }catch (e: Exception){
                Log.d("AtendimentoViewModel", "resetFlags: ${e.message}")
            }
        }
    }

    /**
     * init does not call this, so areaName stays empty until the screen calls it.
     */
    fun getInfoTable(){
        viewModelScope.launch {
            try {
                _areaName.postValue(repository.getInfoTable())
            }catch (e: Exception){
                Log.d("AtendimentoViewModel", "getInfoTable: ${e.message}")
            }
        }
    }
}
