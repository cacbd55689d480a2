/*
 * Sets up every tabbed screen the same way. inicializa captures the application, builds the
 * full-screen window, fills the top bar with title, device number and operator, and records the
 * orientation the screen was created in. ajustaOrientacao later requests that recorded orientation
 * again.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.di.SharedPreference;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.NITopo;

/**
 * Base of the tabbed screens (a TabActivity whose layout holds android.R.id.tabhost): the
 * TabActivity counterpart of _ActivityBase, with the same full-screen window, top bar and
 * orientation handling.
 */
public class _TabActivityBase extends TabActivity {

    /**
     * Referência da aplicação.
     */
    protected Aplicacao _aplicacao;

    /**
     * Configuração da orientação da tela.
     */
    protected int _orientation = -1;

    /**
     * Referência ao controle de topo da aplicação.
     */
    protected NITopo _topo;

    /**
     * Same as _ActivityBase.inicializa: runs super.onCreate, so the subclass's onCreate must not,
     * and sets the layout; versao is not used.
     */
    protected void inicializa(Bundle savedInstanceState, int layout, int id_topo, String titulo, int versao) {
        // Set first, since the operator lookup below reads _aplicacao.usuario.
        _aplicacao = ((Aplicacao) this.getApplication());

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these steps cannot be
        // reordered.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(layout);

        _topo = findViewById(id_topo);
        _topo.setTitulo(titulo);

        // With no saved configuration under that key, the device number is left unset.
        ConfiguracaoSistema configuracaoSistema = SharedPreference.INSTANCE.provideSharedPreference().get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (configuracaoSistema != null) {
            _topo.setNumeroAparelho(configuracaoSistema.getIdentificacaoDispositivo());
        }

        if (_aplicacao.usuario != null) {
            // Keeps the text after the first dot, so "abc.def" shows "def". A name with no dot
            // gives indexOf -1, so the whole name is kept.
            _topo.setOperador(_aplicacao.usuario.Nome.substring(_aplicacao.usuario.Nome.indexOf(".") + 1));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Any value other than landscape or portrait, such as ORIENTATION_UNDEFINED, also leaves
        // ajustaOrientacao without effect.
        _orientation = getResources().getConfiguration().orientation;
    }

    /**
     * Configura a orientação de acordo com valor do objeto _orientation. Caso
     * seja -1 a orientação não é alterada.
     */
    protected void ajustaOrientacao() {
        if (_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (_orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
