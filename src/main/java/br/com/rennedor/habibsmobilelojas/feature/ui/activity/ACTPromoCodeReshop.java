/*
 * Screen where a promo code is typed in and checked against the Reshop service before the user
 * moves on to attendance. Pressing confirm starts a chain when there is a code, or when there is
 * no code but a CPF came in the intent. The chain runs a connectivity check, then (on pingSuccess)
 * a background token request, then a background promo code query that uses that token, then a
 * dialog listing the campaigns found. Dismissing that dialog, or the no-connection dialog, picks
 * the next screen from clientReshopBoolean and conectadoReshop and passes on the CPF and the
 * accepted codes. On the attendance paths the product rules found are merged into the shared
 * application object first.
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

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConsultaPromoCodeBody;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ProdutosRegra;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsultaPromoCode;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;

public class ACTPromoCodeReshop extends _ActivityBase {
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private RetornoConsultaPromoCode retornoConsultaPromoCode = new RetornoConsultaPromoCode();
    private String cpfReshop = "";
    /**
     * Codes accepted so far. onCreate replaces this list with the one from the intent, each
     * successful lookup adds the typed code, and it is forwarded as the "promocodeReshop" extra.
     */
    private ArrayList<String> promocodeValido = new ArrayList<>();
    /**
     * Product rules from the latest lookup, each tagged with its promo code. They are merged into
     * the application's list when leaving for attendance.
     */
    private ArrayList<ProdutosRegra> arrayProdutosRegra = new ArrayList<>();
    private String activityPai = "";
    /**
     * Set by the ping callbacks. True sends a registered client to the profile screen; false sends
     * them to attendance.
     */
    private boolean conectadoReshop = false;
    /**
     * Set when a token/validation chain starts and cleared only in message_procode_success_Click,
     * so taps while a chain is running start nothing new.
     */
    private boolean bloqueandoFuncao = false;
    private String codigoLoja;
    /**
     * Written by RecuraTokenReshop in the background and read by ConsultaPromocodeReshop. The
     * query task starts only from the token task's onPostExecute, so the write happens first.
     */
    private String tokenReshop;
    private Button _btnInicio;
    private Button _btnConfirmar;
    private EditText edtPromoCode;
    /**
     * Comes from the "clientCadastradoReshopBoolean" extra and is false when the extra is absent.
     */
    private Boolean clientReshopBoolean;
    KeyboardNumber _keyboardNumber;


    /**
     * funcaoPapaFila is tested first, so a device with both flags goes to ACTMenu. Only
     * funcaoVendaMesa on its own opens the table number screen, and no flag also means ACTMenu.
     */
    private void iniciaMenu() {
        Analytics.trackEvent("IniciaMenu");
        if (_aplicacao.funcaoPapaFila) {
            Util.iniciaActivity(this, this, new Intent(this, ACTMenu.class), null, false);
        } else if (_aplicacao.funcaoVendaMesa) {
            Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
        } else {
            Util.iniciaActivity(this, this, new Intent(this, ACTMenu.class), null, false);
        }
    }

    private void iniciaAtendimento() {
        Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
    }

    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iniciaMenu();
        }
    };

    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled at once against double taps. It is enabled again only just before leaving
            // the screen or in pingFailure.
            _btnConfirmar.setEnabled(false);
            if (!edtPromoCode.getText().toString().equals("")) {
                if (!bloqueandoFuncao) {
                    bloqueandoFuncao = true;
                    recuperaTokenReshop();
                }
            } else {
                // getStringExtra gives null when the extra was not sent, so the value is
                // normalized before equals is called on it.
                if(cpfReshop == null){
                    cpfReshop = "";
                }
                // With no code and no CPF there is nothing to validate, so the flow goes straight
                // to attendance with the codes already accepted.
                if (cpfReshop.equals("")) {
                    Intent _itAtendimento = new Intent(ACTPromoCodeReshop.this, ACTAtendimento.class);
                    _itAtendimento.putExtra("cpfReshop", cpfReshop);
                    _itAtendimento.putExtra("promocodeReshop", promocodeValido);
                    // If the application list already holds rules, this batch is appended to it.
                    // Otherwise the application takes this very list object, so both names then
                    // refer to one list.
                    if (_aplicacao.arrayProdutosRegra.size() > 0) {
                        for (int i = 0; i < arrayProdutosRegra.size(); i++) {
                            _aplicacao.arrayProdutosRegra.add(arrayProdutosRegra.get(i));
                        }
                    } else {
                        _aplicacao.arrayProdutosRegra = arrayProdutosRegra;
                    }
                            // Holds only this screen's batch, apart from the merged list.
                            _aplicacao.arrayProdutosRegraUltimo = arrayProdutosRegra;
                        startActivity(_itAtendimento);
                        _btnConfirmar.setEnabled(true);
                        finish();
                } else {
                    // A CPF with an empty code still runs the chain: the query then sends an empty
                    // promo code with the CPF as the loyalty document.
                    if (!bloqueandoFuncao) {
                        bloqueandoFuncao = true;
                        recuperaTokenReshop();
                    }
                }
            }
        }
    };

    /**
     * Shared by every result dialog: campaigns found, none found, and no connection. It clears the
     * block and then branches. A registered, connected client goes to ACTProfileClientReshop with
     * the CPF and codes. Every other case merges the rules and opens attendance.
     */
    public DialogInterface.OnClickListener message_procode_success_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            bloqueandoFuncao = false;
            if (clientReshopBoolean) {
                if (conectadoReshop == true) {
                    // The rules are not merged into the application on this path;
                    // arrayProdutosRegra stays with this activity.
                    Intent _itAtendimento = new Intent(ACTPromoCodeReshop.this, ACTProfileClientReshop.class);
                    _itAtendimento.putExtra("cpfReshop", cpfReshop);
                    _itAtendimento.putExtra("promocodeReshop", promocodeValido);
                    startActivity(_itAtendimento);
                    _btnConfirmar.setEnabled(true);
                    finish();
                } else {
                    Intent _itAtendimento = new Intent(ACTPromoCodeReshop.this, ACTAtendimento.class);
                    _itAtendimento.putExtra("cpfReshop", cpfReshop);
                    _itAtendimento.putExtra("promocodeReshop", promocodeValido);
                    if (_aplicacao.arrayProdutosRegra.size() > 0) {
                        for (int i = 0; i < arrayProdutosRegra.size(); i++) {
                            _aplicacao.arrayProdutosRegra.add(arrayProdutosRegra.get(i));
                        }
                    } else {
                        _aplicacao.arrayProdutosRegra = arrayProdutosRegra;
                    }
                            _aplicacao.arrayProdutosRegraUltimo = arrayProdutosRegra;
                        startActivity(_itAtendimento);
                        _btnConfirmar.setEnabled(true);
                        finish();
                }

            } else {
                Intent _itAtendimento = new Intent(ACTPromoCodeReshop.this, ACTAtendimento.class);
                if (_aplicacao.arrayProdutosRegra.size() > 0) {
                    for (int i = 0; i < arrayProdutosRegra.size(); i++) {
                        _aplicacao.arrayProdutosRegra.add(arrayProdutosRegra.get(i));
                    }
                } else {
                    _aplicacao.arrayProdutosRegra = arrayProdutosRegra;
                }
                _aplicacao.arrayProdutosRegraUltimo = arrayProdutosRegra;
                _itAtendimento.putExtra("cpfReshop", cpfReshop);
                _itAtendimento.putExtra("promocodeReshop", promocodeValido);
                startActivity(_itAtendimento);
                _btnConfirmar.setEnabled(true);
                finish();

            }
        }
    };

    public DialogInterface.OnClickListener mensagemcliente_Click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.client_promocode_reshop, R.id.identificacaoclientereshop_topo, "Código Promocional", 0);
        ajustaLayout();
        _btnInicio = findViewById(R.id.rodape_btnInicioNovo);
        _btnConfirmar = findViewById(R.id.rodape_btnConfirmarNovo);
        edtPromoCode = findViewById(R.id.edtPromoCode);
        _btnInicio.setOnClickListener(btnInicio_OnClick);
        _btnConfirmar.setOnClickListener(btnConfirmar_OnClick);
        _configuracao = Configuracao.selecionaReshop(this);
        // Defaults that the intent extras below overwrite.
        this.cpfReshop = "";
        this.clientReshopBoolean = false;
        Intent _it = getIntent();
        this.cpfReshop = _it.getStringExtra("cpfReshop");
        // The incoming list replaces the empty one created with the field, so codes accepted on
        // earlier screens are kept and extended.
        this.promocodeValido = _it.getStringArrayListExtra("promoCodeValidados");
        this.clientReshopBoolean = _it.getBooleanExtra("clientCadastradoReshopBoolean", false);
    }

    private void validaPromoCode() {
        // consultaPromocodeReshopRetorno dismisses this wait dialog once the query returns.
        _alertaEspera = Util.alertaEspera(this, "Validando cupom", "Aguarde...");
        new ConsultaPromocodeReshop().execute(new Context[0]);
    }

    private class ConsultaPromocodeReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            // One-element array passed to the service call and handed on to onPostExecute.
            String[] mensagem = {""};
            try {
                String urlReshop = _configuracao.get_urlReshop();
                codigoLoja = _configuracao.get_codigoLojaReshop();
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                ConsultaPromoCodeBody body = new ConsultaPromoCodeBody();
                body.setCodigoLoja(_configuracao.get_codigoLojaReshop());
                body.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
                // Only the first ten characters of the open day's date string are sent.
                body.setDataHora(_aplicacao.diaAberto.getData().substring(0, 10));
                body.setPromocode(edtPromoCode.getText().toString());
                body.setDocumentoFidelidade(cpfReshop);
                // The result is kept in a field rather than returned. If any step above throws,
                // the field keeps its previous value and the result dialog reflects that value.
                retornoConsultaPromoCode = _aplicacao.servicosDM.consultaPromocodeReshop(urlReshop, tokenReshop, body, String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), Util.getVersionName(), mensagem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String[] mensagem) {
            consultaPromocodeReshopRetorno(mensagem);
        }
    }

    /**
     * A null result, a null campaign list and an empty campaign list all give the same "none
     * found" alert. That alert uses the same listener, so navigation still continues after it.
     */
    private void consultaPromocodeReshopRetorno(String[] mensagem) {
        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }
        if (this.retornoConsultaPromoCode != null) {
            if (this.retornoConsultaPromoCode.getCampanhas() != null) {
                if (this.retornoConsultaPromoCode.getCampanhas().size() > 0) {
                    String titulo = "";
                    ArrayList<ProdutosRegra> arrayRegras = new ArrayList<>();
                    arrayRegras.clear();
                    for (int i = 0; i < this.retornoConsultaPromoCode.getCampanhas().size(); i++) {
                        // Each campaign adds a space, its description and a newline. For example,
                        // campaigns "A" and "B" give the title " A\n B\n".
                        titulo = titulo + " " + this.retornoConsultaPromoCode.getCampanhas().get(i).getDescricaoCampanha() + "\n";
                        for (int j = 0; j < this.retornoConsultaPromoCode.getCampanhas().get(i).getProdutosRegra().size(); j++) {
                            // Each rule is tagged with the code that produced it, so it still
                            // carries that code once merged with rules from other codes.
                            this.retornoConsultaPromoCode.getCampanhas().get(i).getProdutosRegra().get(j).setPromoCode(edtPromoCode.getText().toString());
                            arrayRegras.add(this.retornoConsultaPromoCode.getCampanhas().get(i).getProdutosRegra().get(j));
                        }
                    }
                    promocodeValido.add(edtPromoCode.getText().toString());
                    // This replaces rather than appends, so only the latest lookup's rules go
                    // forward from this screen.
                    arrayProdutosRegra = arrayRegras;
                    Util.alerta(this, titulo, message_procode_success_Click);
                } else {
                    Util.alerta(this, "Nenhuma campanha encontrada para esse cupom.", message_procode_success_Click);
                }
            } else {
                Util.alerta(this, "Nenhuma campanha encontrada para esse cupom.", message_procode_success_Click);
            }
        } else {
            Util.alerta(this, "Nenhuma campanha encontrada para esse cupom.", message_procode_success_Click);

        }
    }

    /**
     * verificarConexao comes from the base class; its outcome arrives through pingSuccess or
     * pingFailure.
     */
    private void recuperaTokenReshop() {
        verificarConexao();

    }

    @Override
    public void pingSuccess(Integer status) {
        super.pingSuccess(status);
        this.conectadoReshop = true;
        // recuraTokenReshopRetorno dismisses this dialog before validation starts.
        _alertaEspera = Util.alertaEspera(this, "Conectando ao Reshop", "Aguarde...");
        new RecuraTokenReshop().execute(new Context[0]);
    }

    @Override
    public void pingFailure(Integer status) {
        super.pingFailure(status);
        this.conectadoReshop = false;
        // Dismissing this alert clears bloqueandoFuncao and leaves the screen through
        // message_procode_success_Click with conectadoReshop false.
        _btnConfirmar.setEnabled(true);
        Util.alerta(this, "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.", message_procode_success_Click);
    }

    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] mensagem = {""};
            try {
                String urlReshop = _configuracao.get_urlReshop();
                String usuarioReshop = _configuracao.get_usuarioReshop();
                String senhaReshop = _configuracao.get_senhaReshop();
                codigoLoja = _configuracao.get_codigoLojaReshop();
                // The token is stored in the field for the query task that runs next; if this call
                // throws, tokenReshop keeps its previous value.
                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPromoCodeReshop.this, urlReshop, usuarioReshop, senhaReshop, "password", String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), mensagem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String[] mensagem) {
            recuraTokenReshopRetorno(mensagem);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The device resolution is read again before the orientation is chosen anew.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        // Orientation follows the current mode, but a short landscape screen ends in portrait. For
        // example, landscape with _dispositivoAltura 480 is first set to landscape, then to
        // portrait.
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // landscape devices with a short screen are forced to portrait
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Validation always follows the token request, whatever mensagem holds.
     */
    private void recuraTokenReshopRetorno(String[] mensagem) {
        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }
        validaPromoCode();
    }

    /**
     * Back does nothing here, so the screen is left only through Início or the confirm flow.
     */
    @Override
    public void onBackPressed() {

        return;
    }
}
