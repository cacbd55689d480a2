/*
 * Lets the user turn the Reshop integration on or off by storing a store code, user, password and
 * URL. Saving requires all four fields to be filled, shows a wait dialog and runs
 * RecuraTokenReshop, which asks the service for a token with those credentials. Only a non-empty
 * token makes the four values persist and the status show ATIVADO. Deactivating persists four
 * empty strings and clears the stored token preference. On start, the stored configuration is
 * loaded and a non-empty store code counts as active.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;

public class ACTReshopConfig extends _ActivityBase {

    private Button btnSalvar;
    private EditText edtCodigoLoja;
    private EditText edtUsuario;
    private EditText edtSenha;
    private EditText edtUrlReshop;
    private Context _context;
    private TextView txtStatusReshop;
    private Button btnDesativar;
    private String codigoLoja;
    /**
     * Written on the background thread and read in onPostExecute; null or empty means the token
     * request failed.
     */
    private String tokenReshop;

    /**
     * Placeholder until recuperaConfiguracao replaces it with the persisted configuration at the
     * end of onCreate.
     */
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.ni_reshop_config, R.id.dtef_topo, "Reshop Configuração", 0);

        btnSalvar = (Button) findViewById(R.id.btnSalvar);
        edtCodigoLoja = (EditText) findViewById(R.id.edtCodigoLoja);
        edtUsuario = (EditText) findViewById(R.id.edtUsuario);
        edtSenha = (EditText) findViewById(R.id.edtSenha);
        edtUrlReshop = (EditText) findViewById(R.id.edtUrlReshop);
        txtStatusReshop = (TextView) findViewById(R.id.txtStatusReshop);
        btnDesativar = (Button) findViewById(R.id.btnDesativar);
        _context = this;

        btnSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exact empty strings are rejected, so a field holding just spaces counts as
                // filled.
                if (!edtCodigoLoja.getText().toString().equals("") &&
                        !edtUsuario.getText().toString().equals("") &&
                        !edtSenha.getText().toString().equals("") &&
                        !edtUrlReshop.getText().toString().equals("")) {

                    // Kept in the base-class field so onPostExecute can dismiss it when the
                    // request finishes.
                    _alertaEspera = Util.alertaEspera(ACTReshopConfig.this, "Conectando ao Reshop...", "Aguarde...");
                    new RecuraTokenReshop().execute();
                } else {
                    // This alert reuses configuracoesSalvas_Click, so acknowledging it also
                    // navigates to ACTMenu.
                    Util.alerta(ACTReshopConfig.this, "Preencha todos os campos antes de ativar o Reshop", configuracoesSalvas_Click);
                }
            }
        });

        btnDesativar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desativaConfiguracao();
            }
        });

        ajustaLayout();
        recuperaConfiguracao();
    }

    private void recuperaConfiguracao() {
        _configuracao = Configuracao.selecionaReshop(this);
        // Activation is judged by the store code alone, and equals is called on it, so
        // selecionaReshop must return a non-null store code.
        if(!_configuracao.get_codigoLojaReshop().equals("")) {
            txtStatusReshop.setText("Status Reshop: ATIVADO");
            edtCodigoLoja.setText(_configuracao.get_codigoLojaReshop());
            edtUsuario.setText(_configuracao.get_usuarioReshop());
            edtSenha.setText(_configuracao.get_senhaReshop());
            edtUrlReshop.setText(_configuracao.get_urlReshop());
        } else {
            txtStatusReshop.setText("Status Reshop: DESATIVADO");
        }
    }

    private void desativaConfiguracao() {
        ConfiguracaoReshop configuracaoReshop = new ConfiguracaoReshop();
        configuracaoReshop.set_codigoLojaReshop("");
        configuracaoReshop.set_usuarioReshop("");
        configuracaoReshop.set_senhaReshop("");
        configuracaoReshop.set_urlReshop("");
        // Empty strings are what recuperaConfiguracao later reads as DESATIVADO.
        Configuracao.salvaConfiguracaoReshop(this, configuracaoReshop);
        limpaToken();
        txtStatusReshop.setText("Status Reshop: DESATIVADO");
        Util.alerta(ACTReshopConfig.this, "Reshop desativado com sucesso", configuracoesSalvas_Click);
    }

    private void limpaToken() {
        // Overwrites the "token_reshop" shared preference with an empty string.
        Util.setPreferenciaCompartilhada(ACTReshopConfig.this, "token_reshop", "");
    }

    private void salvaConfiguracao() {
        ConfiguracaoReshop configuracaoReshop = new ConfiguracaoReshop();
        configuracaoReshop.set_codigoLojaReshop(edtCodigoLoja.getText().toString());
        configuracaoReshop.set_usuarioReshop(edtUsuario.getText().toString());
        configuracaoReshop.set_senhaReshop(edtSenha.getText().toString());
        configuracaoReshop.set_urlReshop(edtUrlReshop.getText().toString());
        // Values are read from the fields again here on the UI thread, not taken from the
        // background task.
        Configuracao.salvaConfiguracaoReshop(this, configuracaoReshop);
        txtStatusReshop.setText("Status Reshop: ATIVADO");
        Util.alerta(ACTReshopConfig.this, "Reshop ativado com sucesso", configuracoesSalvas_Click);
    }

    /**
     * Used by the validation alert and both success alerts; acknowledging any of them opens
     * ACTMenu.
     */
    public DialogInterface.OnClickListener configuracoesSalvas_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Util.iniciaActivity(ACTReshopConfig.this, ACTReshopConfig.this, new Intent(ACTReshopConfig.this, ACTMenu.class), null, false);
        }
    };

    public DialogInterface.OnClickListener configuracoesDesativadas_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ConfiguracaoReshop configuracaoReshop = new ConfiguracaoReshop();
            configuracaoReshop.set_codigoLojaReshop("");
            configuracaoReshop.set_usuarioReshop("");
            configuracaoReshop.set_senhaReshop("");
            configuracaoReshop.set_urlReshop("");
            Configuracao.salvaConfiguracaoReshop(ACTReshopConfig.this, configuracaoReshop);
            txtStatusReshop.setText("Status Reshop: DESATIVADO");
            Util.iniciaActivity(ACTReshopConfig.this, ACTReshopConfig.this, new Intent(ACTReshopConfig.this, ACTMenu.class), null, false);
        }
    };

    /**
     * Started with execute() and no arguments, so params is empty and every input is read from the
     * fields.
     */
    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            // One-slot array that the service call can fill with an error message.
            String[] erros = new String[]{""};
            try {
                String urlReshop = edtUrlReshop.getText().toString();
                String usuario = edtUsuario.getText().toString();
                String senha = edtSenha.getText().toString();
                codigoLoja = edtCodigoLoja.getText().toString();

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(
                                _context, urlReshop, usuario, senha, "password",
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                                Util.getVersionName(),
                                erros);
            } catch (Exception e) {
                // An exception leaves tokenReshop as it was before this call.
                e.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] erros) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            // A null token and an empty token both give the same message; on success the
            // configuration is saved, then the token preference is cleared.
            if(tokenReshop != null) {
                if (!tokenReshop.equals("")) {
                    salvaConfiguracao();
                    limpaToken();
                } else {
                    Util.alerta(ACTReshopConfig.this, "RESHOP está OFFLINE ou as credenciais estão incorretas.");
                }
            } else {
                Util.alerta(ACTReshopConfig.this, "RESHOP está OFFLINE ou as credenciais estão incorretas.");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dimensions are refreshed first so ajustaLayout checks the new height.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        // Locks the orientation to the current one; example: in landscape with _dispositivoAltura
        // 480, landscape is requested first, then the check below switches to portrait.
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The back key is ignored; the screen is left through the alerts that open ACTMenu.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
