/*
 * Loads the screen's configuration and flag state from the repository in coroutines on
 * viewModelScope, storing results in lateinit fields or LiveData for the UI to observe. init
 * starts two independent loads, so they may finish in either order. Other getters call the
 * repository synchronously. Exceptions are only logged, never surfaced to observers.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.categorias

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

class AtendimentoCategoriasViewModel(val repository: Repository) : ViewModel() {

    /**
     * Assigned only when getConfiguracoes succeeds; reading it earlier, or after a failed load,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var configuracaoSistema: ConfiguracaoSistema
    lateinit var configuracaoDegust: ConfiguracaoDegust

    //Variaveis LiveData
    private val _actEmEsperaClose = MutableLiveData<Boolean>()
    val actEmEsperaClose: LiveData<Boolean> get() = _actEmEsperaClose

    private val _areaName = MutableLiveData<String>()
    val areaName: LiveData<String> get() = _areaName

    /**
     * Returns before either coroutine finishes, so the configuration fields may still be unset
     * right after this call.
     */
    fun init(){
        getVariaveisAplicacao()
        getConfiguracoes()
    }

    fun getConfiguracoes() {
        viewModelScope.launch {
            try {
                 configuracaoSistema  = repository.getConfiguracaoSistema()
                 // Runs only if the previous call returned; an exception there leaves this field
                 // unassigned too.
                 configuracaoDegust = repository.getconfiguracaoDegust()
            }catch (e:Exception){
                Log.d("AtendimentoViewModel", "getConfiguracoes: ${e.message}")
            }
        }
    }

    fun getVariaveisAplicacao(){
        viewModelScope.launch {
            try {
                // postValue hands the value to the main thread, so observers see it after a later
                // dispatch.
                _actEmEsperaClose.postValue(repository.getStatusActEmEsperaClose())
            }catch (e:Exception){
                Log.d("AtendimentoViewModel", "getVariaveisAplicacao: ${e.message}")
            }
        }
    }

    /**
     * Runs on the caller's thread, not inside viewModelScope.
     */
    fun getPastaImagens():String{
        return repository.getPastaImagens()
    }

    fun getCategoriasAtalhoS():List<CategoryModel>{
        return  repository.getCategoriasAtalhoS()
    }

    fun resetFlags() {
        viewModelScope.launch {
            try {
                repository.resetFlags()
            }catch (e:Exception){
                Log.d("AtendimentoViewModel", "resetFlags: ${e.message}")
            }
        }
    }

    fun getInfoTable(){
        viewModelScope.launch {
            try {
                // areaName stays empty until this is called explicitly, because init does not call
                // it.
                _areaName.postValue(repository.getInfoTable())
            }catch (e:Exception){
                Log.d("AtendimentoViewModel", "getInfoTable: ${e.message}")
            }
        }
    }

}
