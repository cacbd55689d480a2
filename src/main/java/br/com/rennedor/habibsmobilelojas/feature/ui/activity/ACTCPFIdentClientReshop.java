/*
 * Screen that collects an optional CPF and drives the Reshop loyalty steps before service or table
 * checkout. Confirm checks the CPF and then RecuraTokenReshop fetches a token in the background.
 * Normal mode then runs ConsultaCliente and a connectivity ping, and pingSuccess/pingFailure lead
 * to processoConexaoReshop or a continue dialog that picks the next screen. Partial-payment mode
 * instead builds a campaign request from the table items in verificaCampanhasReshop and opens the
 * service-fee screen with the returned discount. Background tasks write tokenReshop, codigoLoja,
 * clientModel and descontoReshop, and later main-thread callbacks read them, so the token step
 * must come first.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.MaskType;
import br.com.rennedor.habibsmobilelojas.core.util.MaskUtil;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhaOpcionaisSendReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasOpcionai;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

import com.microsoft.appcenter.analytics.Analytics;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTCPFIdentClientReshop extends _ActivityBase {

    /**
     * Replaced in onCreate by Configuracao.selecionaReshop; it supplies the Reshop URL, user,
     * password and store code used by every request here.
     */
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private Button _btnInicio, _btnConfirmar;
    private EditText edtCpf;
    private TextView txtAlertaCPF;
    /**
     * pagamentoParcial comes from the "fechamento_parcial" extra; resgate is read only in partial
     * mode and, when true, locks the CPF field and shows the alert text.
     */
    private boolean pagamentoParcial, resgate;
    /**
     * Written by ConsultaCliente on a background thread; null afterwards means the lookup threw,
     * which the later steps treat as a connection failure.
     */
    private ClientModel clientModel = new ClientModel();
    private double valorTotalPedido;
    /**
     * Set from the campaign response's total discount and forwarded as "desconto_reshop"; it stays
     * 0.0 if the response is null or the call throws.
     */
    private double descontoReshop;
    private String numeroMesa;
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    /**
     * Table items received in the "itens" extra; verificaCampanhasReshop changes their SubTotal
     * and VlrUnit while folding child items into their principals.
     */
    private List<ItemMesa> _itensMesaReshop = new ArrayList<>();
    /**
     * Filled with clone() copies taken before the pricing loop changes the items; this list, not
     * the modified one, is what the next screen receives.
     */
    private List<ItemMesa> _itensMesaReshopClone = new ArrayList<>();
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    /**
     * Bearer token filled by RecuraTokenReshop; it stays null if that call throws, and later
     * requests still send "Bearer " plus its value.
     */
    private String tokenReshop;
    private ProgressDialog _alertaEsperaReshop;
    /**
     * Store code copied in the token task so ConsultaCliente, which runs after it, can send it.
     */
    private String codigoLoja;
    /**
     * Set in onCreate when any item with Origem "P" has no Reshop discount and a non-empty Codigo;
     * it picks which subtotal formulas verificaCampanhasReshop uses.
     */
    private boolean _vendaMesaPeloPDV = false;
    /**
     * Holds the Origem of the last item inspected by the scan in onCreate.
     */
    private String origem = "";

    /**
     * Leaves for the menu or table-number screen: ACTMenu when funcaoPapaFila is set,
     * ACTVendaMesaNumeroMesa when only funcaoVendaMesa is set, and ACTMenu otherwise.
     */
    private void iniciaMenu() {
        Analytics.trackEvent("IniciaMenu");
        if (_aplicacao.funcaoPapaFila) {
            Intent it = new Intent(this, ACTMenu.class);
            Util.iniciaActivity(ACTCPFIdentClientReshop.this, this, it, null, false);
        } else{
            if (_aplicacao.funcaoVendaMesa){
                Intent it = new Intent(this, ACTVendaMesaNumeroMesa.class);
                Util.iniciaActivity(ACTCPFIdentClientReshop.this, this, it, null, false);
            }
            else {
                Intent it = new Intent(this, ACTMenu.class);
                Util.iniciaActivity(ACTCPFIdentClientReshop.this, this, it, null, false);
            }
        }
    }

    /**
     * Opens ACTAtendimento through Util.iniciaActivity, passing the application object and true,
     * unlike iniciaMenu, which passes null and false.
     */
    private void iniciaAtendimento() {
        Intent it = new Intent(this, ACTAtendimento.class);
        Util.iniciaActivity(ACTCPFIdentClientReshop.this, this, it, _aplicacao, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loads the layout and header title through the base class, and ajustaLayout then locks
        // the orientation.
        inicializa(savedInstanceState, R.layout.client_identification_reshop, R.id.identificacaoclientereshop_topo, "Identificação do Cliente", 0);
        ajustaLayout();

        pagamentoParcial = false;
        resgate = false;

        _btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
        _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
        edtCpf = (EditText) findViewById(R.id.edtCPF);
        txtAlertaCPF = (TextView) findViewById(R.id.txtAlertaCPF);
        // The CPF alert starts hidden and is shown only in partial-payment mode when resgate is
        // set.
        txtAlertaCPF.setVisibility(View.GONE);

        // Keeps the soft keyboard closed on entry, both for the current window and for the
        // window's later state.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtCpf.getWindowToken(), 0);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        _btnInicio.setOnClickListener(btnInicio_OnClick);
        _btnConfirmar.setOnClickListener(btnConfirmar_OnClick);

        _configuracao = Configuracao.selecionaReshop(this);

        Intent intent = getIntent();
        // Partial-payment mode comes from the caller; without the extra the screen runs the normal
        // client-lookup flow.
        pagamentoParcial = intent.getBooleanExtra("fechamento_parcial", false);

        if (pagamentoParcial) {
            resgate = intent.getBooleanExtra("regaste", false);
            if (resgate) {
                txtAlertaCPF.setVisibility(View.VISIBLE);
                edtCpf.setEnabled(false);
            }
            valorTotalPedido = intent.getDoubleExtra("valor_total", 0.0);
            numeroMesa = intent.getStringExtra("mesa");
            // The "itens" extra must be present in this mode, because the loop below calls size()
            // on the list without a null check.
            _itensMesaReshop = (List<ItemMesa>) intent.getSerializableExtra("itens");

            // Scans for a PDV-origin item. For example, an item with Origem "P", VlrDesctoReshop 0
            // and Codigo "123" sets _vendaMesaPeloPDV and stops the scan, while a "P" item that
            // already has a Reshop discount is skipped.
            for (int i = 0; i < _itensMesaReshop.size(); i++) {
                origem = _itensMesaReshop.get(i).Origem;
                if (origem.equals("P")) {
                    if(_itensMesaReshop.get(i).VlrDesctoReshop == 0 && !_itensMesaReshop.get(i).Codigo.equals("")) {
                        _vendaMesaPeloPDV = true;
                        break;
                    }
                }
            }
            // Puts the table total into the application-wide subtotal before any Reshop request is
            // made.
            _aplicacao.subtotal = valorTotalPedido;
            // This waiting dialog is closed in ConsSituacaoMesaReshop.onPostExecute, which also
            // fills the CPF from the table data.
            _alertaEspera = Util.alertaEspera(this, "Buscando dados da mesa.", "Aguarde...");

            new ConsSituacaoMesaReshop().execute();
        }

        // The mask watcher is attached after the table task starts. The task's onPostExecute runs
        // only after onCreate returns, so the CPF it sets is still masked.
        edtCpf.addTextChangedListener(MaskUtil.insert(edtCpf, MaskType.CPF));
    }

    /**
     * Disables Confirm so a second tap can't start another token request; the later dialog and
     * navigation callbacks enable it again.
     */
    private void recuperaTokenReshop() {
        _alertaEspera = Util.alertaEspera(this, "Conectando ao Reshop", "Aguarde...");
        _btnConfirmar.setEnabled(false);
        RecuraTokenReshop recuraTokenReshop = new RecuraTokenReshop();
        recuraTokenReshop.execute();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to the current one, but forces portrait on short landscape screens.
     * For example, landscape with _dispositivoAltura 480 ends up portrait, and with 600 it stays
     * landscape.
     */
    private void ajustaLayout() {

        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() == true && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iniciaMenu();
        }
    };

    /**
     * A blank CPF is allowed and continues without a client. A typed CPF must pass Util.validaCPF
     * after unmasking, or the field is cleared and no request is made.
     */
    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!edtCpf.getText().toString().equals("")){
                if (Util.validaCPF(MaskUtil.unmask(edtCpf.getText().toString()))){
                    recuperaTokenReshop();
                }
                else{
                    Util.alerta(ACTCPFIdentClientReshop.this, "CPF inválido. Informe um CPF válido para buscar o cliente reshop.");
                    edtCpf.setText("");
                }
            }
            else {
                recuperaTokenReshop();
            }
        }
    };

    /**
     * Fetches nothing itself; it starts the base class connectivity check, whose result arrives in
     * pingSuccess or pingFailure.
     */
    private void consultaClienteRetorno() {
        verificarConexao();
    }

    @Override
    public void pingSuccess(Integer resultado) {
        super.pingSuccess(resultado);
        processoConexaoReshop();
    }

    @Override
    public void pingFailure(Integer resultado) {
        super.pingFailure(resultado);
        _btnConfirmar.setEnabled(true);
        Util.alertaConfirmacao(this, "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet. Deseja continuar?", false, mensagemcliente_Click, null);
    }

    /**
     * Reached only from the normal-mode path. It closes the wait dialog, rebuilds the synthetic
     * optional-campaign category from clientModel, then routes by CPF and client state.
     */
    private void processoConexaoReshop(){

        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }

        // Removes any category left by an earlier pass with code "000" and this description, so
        // repeated lookups don't stack duplicate Reshop categories; null code or description
        // counts as empty.
        for (int i = 0; i < _aplicacao.categoriasTotal.size(); i++) {
            String idcodigo = "", idDescricao = "";

            if (_aplicacao.categoriasTotal.get(i).getCodigo() != null) {
                idcodigo = _aplicacao.categoriasTotal.get(i).getCodigo();
            }

            if (_aplicacao.categoriasTotal.get(i).getDescricao() != null) {
                idDescricao = _aplicacao.categoriasTotal.get(i).getDescricao();
            }

            if( idcodigo.equals("000") && idDescricao.equals("Reshop (CAMP. OPCIONAL)")) {
                _aplicacao.categoriasTotal.remove(i);
            }
        }

        // Same removal on the shortcut category list, which also received the synthetic category.
        for (int i = 0; i < _aplicacao.categoriasAtalhoS.size(); i++) {
            String idAtalho = "", idDescricao = "";

            if (_aplicacao.categoriasAtalhoS.get(i).getCodigo() != null) {
                idAtalho = _aplicacao.categoriasAtalhoS.get(i).getCodigo();
            }

            if (_aplicacao.categoriasAtalhoS.get(i).getDescricao() != null) {
                idDescricao = _aplicacao.categoriasAtalhoS.get(i).getDescricao();
            }

            if( idAtalho.equals("000") && idDescricao.equals("Reshop (CAMP. OPCIONAL)")) {
                _aplicacao.categoriasAtalhoS.remove(i);
            }
        }

        if (clientModel != null){
            // With optional campaigns, the application keeps them and gets a shortcut category of
            // campaign products; with none, the stored campaign list is reset to empty.
            if (clientModel.getCampanhasOpcionais().size() > 0){
                _aplicacao.arrayCampanhasOpcionais = clientModel.getCampanhasOpcionais();

                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setCodigo("000");
                categoryModel.setDescricao("Reshop (CAMP. OPCIONAL)");
                categoryModel.setAtalho("S");
                categoryModel.setImagemVersao("0");
                categoryModel.setPrioridade("0");
                categoryModel.setImagem("");
                categoryModel.setExibirApenasPromocao("N");
                categoryModel.setHabilitarCombinacao("N");

                List<ProductModel> opcionais = new ArrayList<>();
                List<String> produtoTela = new ArrayList<>();

                // Each campaign becomes a zero-priced product keyed by its id. For example,
                // campaign 12 named "Combo" becomes code "12" with description "12 - Combo".
                for (CampanhasOpcionai item: clientModel.getCampanhasOpcionais()){
                    ProductModel productModel = new ProductModel();
                    productModel.setCodigo(String.valueOf(item.getIdCampanha()));
                    productModel.setDescricao(item.getIdCampanha() + " - " + item.getNome());
                    productModel.setDescricaoDet(item.getDescricao());
                    productModel.setValor("0,00");
                    productModel.setPrioridade("0");

                    opcionais.add(productModel);
                    produtoTela.add(String.valueOf(item.getIdCampanha()));
                }

                // The same product list is used as both Produtos and ProdutosFinal, and
                // ProdutosTela holds the campaign ids as strings.
                categoryModel.Produtos = opcionais;
                categoryModel.ProdutosFinal = opcionais;
                categoryModel.ProdutosTela = produtoTela;

                _aplicacao.categoriasTotal.add(categoryModel);
                _aplicacao.categoriasAtalhoS.add(categoryModel);
            }
            else{
                _aplicacao.arrayCampanhasOpcionais = new ArrayList<>();
            }
        }

        // A typed CPF leads to the profile screen for a registered client (both PapaFila branches
        // build the same intent). An unregistered client gets a retry-or-continue dialog, and a
        // null client means the lookup failed.
        if (!edtCpf.getText().toString().equals("")){
            if (clientModel != null){
                if (clientModel.getClienteCadastrado()){

                    Intent it;
                    if (_aplicacao.funcaoPapaFila) {
                        it = new Intent(this, ACTProfileClientReshop.class);
                        it.putExtra("promocodeReshop", "");
                    }
                    else {
                        it = new Intent(this, ACTProfileClientReshop.class);
                        it.putExtra("promocodeReshop", "");
                    }

                    it.putExtra("cpfReshop", clientModel.getDocumento());
                    startActivity(it);

                    _btnConfirmar.setEnabled(true);
                    finish();
                }
                else{
                    // "Yes" runs mensagemclienteSim_Click to clear the CPF for another try, and
                    // "No" runs mensagemcliente_Click to continue without a profile.
                    Util.alertaConfirmacao(this, "Cliente não cadastrado no Reshop. Deseja informar um novo CPF para buscar o cliente Reshop?", true, mensagemclienteSim_Click, mensagemcliente_Click);
                }
            }
            else{
                _btnConfirmar.setEnabled(true);
                Util.alertaConfirmacao(this, "Falha de conexão com RESHOP, deseja tentar novamente?", true, mensagemclienteSim_Click, mensagemcliente_Click);
            }
        }
        else{

            // A blank CPF skips the client. In PapaFila mode with the promo-code setting "S" it
            // goes to the promo-code screen with an empty validated list; otherwise it goes
            // straight to ACTAtendimento, and either way cpfReshop is empty.
            Intent it;
            if (_aplicacao.funcaoPapaFila) {

                ConfiguracaoDegust dadosConfiguracao = getConfiguracaoDegust();
                String solicitaPromocodeReshopvalidar = "N";

                // An empty setting keeps the default "N", so the promo-code screen is shown only
                // when the configuration says "S".
                if (!dadosConfiguracao.getSolicitarPromocodeReshopNoPapaFila().isEmpty()) {
                    solicitaPromocodeReshopvalidar = dadosConfiguracao.getSolicitarPromocodeReshopNoPapaFila();
                }

                if (solicitaPromocodeReshopvalidar.equals("S")){
                    it = new Intent(this, ACTPromoCodeReshop.class);
                    List<Object> promoCodeValidados = new ArrayList<>();
                    it.putExtra("promoCodeValidados", (Serializable) promoCodeValidados);
                    it.putExtra("clientCadastradoReshopBoolean", false);
                }
                else{
                    it = new Intent(this, ACTAtendimento.class);
                    it.putExtra("promocodeReshop", "");
                }

            }
            else {
                it = new Intent(this, ACTAtendimento.class);
                it.putExtra("promocodeReshop", "");
            }
            it.putExtra("cpfReshop", "");
            startActivity(it);
            _btnConfirmar.setEnabled(true);
            finish();
        }
    }

    /**
     * The retorno array is not inspected. Normal mode looks up the client, and partial mode goes
     * straight to the campaign check, whether or not a token was obtained.
     */
    private void recuraTokenReshopRetorno(String[] retorno){
        if (!pagamentoParcial){
            new ConsultaCliente().execute();
        }
        else{
            verificaCampanhasReshop();
        }
    }

    /**
     * Continue path used after an offline warning or an unregistered client. In PapaFila mode with
     * promo codes enabled it opens the promo-code screen; otherwise it opens ACTAtendimento with
     * empty CPF and promo code.
     */
    public DialogInterface.OnClickListener mensagemcliente_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            String cpf = MaskUtil.unmask(edtCpf.getText().toString());

            if (_aplicacao.funcaoPapaFila) {

                ConfiguracaoDegust dadosConfiguracao = getConfiguracaoDegust();
                String solicitaPromocodeReshopvalidar = "N";

                if (!dadosConfiguracao.getSolicitarPromocodeReshopNoPapaFila().isEmpty()) {
                    solicitaPromocodeReshopvalidar = dadosConfiguracao.getSolicitarPromocodeReshopNoPapaFila();
                }

                if (solicitaPromocodeReshopvalidar.equals("S")) {
                    // A registered client passes the returned document with true. An unregistered
                    // client passes the typed, unmasked CPF with false and no promoCodeValidados
                    // extra. A null client passes the typed CPF, false and an empty list.
                    if (clientModel != null) {
                        if (clientModel.getClienteCadastrado()) {
                            Intent it = new Intent(ACTCPFIdentClientReshop.this, ACTPromoCodeReshop.class);
                            List<Object> promoCodeValidados = new ArrayList<>();
                            it.putExtra("promoCodeValidados", (Serializable) promoCodeValidados);
                            it.putExtra("cpfReshop", clientModel.getDocumento());
                            it.putExtra("clientCadastradoReshopBoolean", true);
                            startActivity(it);
                            _btnConfirmar.setEnabled(true);
                            finish();
                        }
                        else{
                            Intent it = new Intent(ACTCPFIdentClientReshop.this, ACTPromoCodeReshop.class);
                            it.putExtra("cpfReshop", cpf);
                            it.putExtra("clientCadastradoReshopBoolean", false);
                            startActivity(it);
                            _btnConfirmar.setEnabled(true);
                            finish();
                        }
                    }
                    else {
                        Intent it = new Intent(ACTCPFIdentClientReshop.this, ACTPromoCodeReshop.class);
                        List<Object> promoCodeValidados = new ArrayList<>();
                        it.putExtra("promoCodeValidados", (Serializable) promoCodeValidados);
                        it.putExtra("cpfReshop", cpf);
                        it.putExtra("clientCadastradoReshopBoolean", false);

                        startActivity(it);
                        _btnConfirmar.setEnabled(true);
                        finish();
                    }
                }
                else {
                    Intent it = new Intent(ACTCPFIdentClientReshop.this, ACTAtendimento.class);
                    it.putExtra("cpfReshop", "");
                    it.putExtra("promocodeReshop", "");
                    startActivity(it);
                    _btnConfirmar.setEnabled(true);
                    finish();
                }
            }
            else {
                Intent it = new Intent(ACTCPFIdentClientReshop.this, ACTAtendimento.class);
                it.putExtra("cpfReshop", "");
                it.putExtra("promocodeReshop", "");
                startActivity(it);
                _btnConfirmar.setEnabled(true);
                finish();
            }
        }
    };

    /**
     * Retry path: clears the field and enables Confirm again so a new CPF can be entered.
     */
    public DialogInterface.OnClickListener mensagemclienteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            edtCpf.setText("");
            _btnConfirmar.setEnabled(true);
        }
    };

    /**
     * Back is ignored, so the screen is left only through its own buttons or after a Reshop step
     * finishes.
     */
    @Override
    public void onBackPressed() { }

    /**
     * Client lookup run after the token task. A blank field sends "0" as the CPF, and the result
     * replaces clientModel before the connectivity check.
     */
    private class ConsultaCliente extends AsyncTask<Context, Void, String[]>{

        @Override
        protected String[] doInBackground(Context... params) {

            String[] retorno = new String[]{""};

            try{
                String cpf = "0";
                if (!edtCpf.getText().toString().equals("")){
                    cpf = edtCpf.getText().toString();
                    cpf = MaskUtil.unmask(cpf);
                }

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                // The retorno array is handed to the service so it can write status text into it;
                // the token comes from RecuraTokenReshop and the store code from codigoLoja.
                clientModel = _aplicacao.servicosDM.consultaClienteReshop(_configuracao.get_urlReshop(),"Bearer " + tokenReshop, cpf, codigoLoja, String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),Util.getVersionName(), retorno);

                String mensagem = "Consulta cliente do reshop na tela de identificação cliente.";
                // Spaces in the log text are replaced with %20 before it is passed to the log
                // service. This call is inside the same try, so if it throws, the catch also
                // clears a client that was already fetched.
                mensagem = mensagem.replace(" ", "%20");
                _aplicacao.servicosDM.getGravarLogMobile(configuracaoSistema.getUrlWebService(),"GRAVAR_LOG_MOBILE", String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),"ACTCPFIdentClientReshop_ConsultaCliente", "smarthphone",Util.getVersionName(), mensagem);
            }
            catch(Exception ex){
                // A failed lookup leaves no client, so it is treated as a connection failure.
                clientModel = null;
                ex.printStackTrace();
            }
            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno){
            // The result is not used directly; processing waits for the connectivity check.
            consultaClienteRetorno();
        }
    }

    /**
     * Gets a Reshop token with a password grant from the configured user and password, then hands
     * over to recuraTokenReshopRetorno on the main thread.
     */
    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]>  {

        @Override
        protected String[] doInBackground(Context... params) {

            String[] retorno = new String[]{""};

            try {
                String ReshopBaseAddress = _configuracao.get_urlReshop();
                String Usuario = _configuracao.get_usuarioReshop();
                String Senha = _configuracao.get_senhaReshop();
                String GrantType = "password";

                // Stored here rather than read at lookup time, so ConsultaCliente depends on this
                // task having run first.
                codigoLoja = _configuracao.get_codigoLojaReshop();

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTCPFIdentClientReshop.this, ReshopBaseAddress,Usuario,Senha,GrantType,
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), retorno);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno){
            recuraTokenReshopRetorno(retorno);
        }
    }

    /**
     * Partial-payment path: builds the active-campaign request from the table items, folding each
     * child item's value into its principal, then posts it in the background.
     */
    private void verificaCampanhasReshop() {

        if (_alertaEspera != null) { _alertaEspera.dismiss(); }

        // A new request object is made on each call; the background task reads it from this field.
        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();

        String cpf = "";

        // The CPF is sent with its mask removed, as in the other calls.
        if (!edtCpf.getText().toString().equals("")) {
            cpf = MaskUtil.unmask(edtCpf.getText().toString());
        }

        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpf);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));

        // The timestamp is the device's local time in yyyy-MM-dd HH:mm:ss format.
        Date momentoAtual = new Date();
        Locale ptBRLocale = new Locale("pt", "BR");
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ptBRLocale);
        String dataFormatada = formato.format(momentoAtual);
        objConsultarCampanhasAtivadasReshop.setDataHora(dataFormatada);

        // The last entry of the item list is not counted or sent. For example, 5 entries give
        // QtdeTotal 4 and four ItemReshop lines, matching the size()-1 bound of the loop below.
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size() - 1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        List<ItemReshop> Itens = new ArrayList<>();
        boolean valorAplicado = false;

        // Every entry, including the last, is copied before the loop below changes SubTotal and
        // VlrUnit.
        for (int h = 0; h < _itensMesaReshop.size(); h++){
            _itensMesaReshopClone.add(_itensMesaReshop.get(h).clone());
        }

        // One ItemReshop is appended per entry in order, so Itens index z matches item index z.
        // The Itens.get(y) calls below rely on this, so a principal must come earlier in the list
        // than its children.
        for (int z = 0; z < _itensMesaReshop.size()-1; z++) {
            ItemReshop Item = new ItemReshop();
            Item.setItem(_itensMesaReshop.get(z).Lancamento);
            Item.setCodigoVendedor("0");
            Item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(z).Codigo));
            // Qtde is the partial-close quantity, while QtdeOriginal parses the full Quantidade,
            // which must be an integer string.
            Item.setQtde(_itensMesaReshop.get(z).qtFchtoParcial);
            Item.setQtdeOriginal(Integer.parseInt(_itensMesaReshop.get(z).Quantidade));
            // Per-unit Reshop discount over the partial quantity. For example, 6.00 over 3 units
            // gives 2.00; with no discount it sends 0 and skips the division.
            Item.setDesconto(_itensMesaReshop.get(z).VlrDesctoReshop > 0.00 ? _itensMesaReshop.get(z).VlrDesctoReshop / _itensMesaReshop.get(z).qtFchtoParcial : 0);
            Item.setVirNumLanctoPrincipal(_itensMesaReshop.get(z).VirNumLanctoPrincipal);

            // A non-empty VirNumLanctoPrincipal marks a child entry. Its value is moved onto the
            // entry whose Lancamento matches, and the child itself is then sent with price 0.
            if (!_itensMesaReshop.get(z).VirNumLanctoPrincipal.equals("")){
                // Reset for each child, but it sums over every matching principal found in the
                // inner loop.
                double valorAcrecimo = 0;

                for (int y = 0; y < _itensMesaReshop.size()-1; y++) {
                    if (_itensMesaReshop.get(y).Lancamento.equals(_itensMesaReshop.get(z).VirNumLanctoPrincipal)) {

                        if (pagamentoParcial) {
                            if (_vendaMesaPeloPDV){
                                double valorDesconto1 = 0;
                                // The principal's discount is prorated to the partial quantity.
                                // For example, a discount of 4.00 on Quantidade 2 with 1 unit
                                // being closed gives 2.00.
                                valorDesconto1 = (_itensMesaReshop.get(y).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(y).Quantidade)) * _itensMesaReshop.get(y).qtFchtoParcial;

                                // Adds the automatic discount of every entry tied to the same
                                // principal, including the principal itself and the last entry of
                                // the list.
                                for (ItemMesa itemMesa : _itensMesaReshop){
                                    if(_itensMesaReshop.get(z).VirNumLanctoPrincipal.equals(itemMesa.VirNumLanctoPrincipal) || _itensMesaReshop.get(z).VirNumLanctoPrincipal.equals(itemMesa.Lancamento)) {
                                        valorAcrecimo += itemMesa.VitVrlDesctAuto;
                                    }
                                }

                                // For example, vlrItemParcial 20, prorated discount 2 and
                                // valorAcrecimo 6 over Quantidade 2 give 22 - 3 = 19.
                                _itensMesaReshop.get(y).SubTotal = (_itensMesaReshop.get(y).vlrItemParcial + valorDesconto1) - (valorAcrecimo / Integer.parseInt(_itensMesaReshop.get(y).Quantidade));
                            }
                            else  {
                                double valorDesconto = 0;
                                valorDesconto = (_itensMesaReshop.get(y).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(y).Quantidade)) * _itensMesaReshop.get(y).qtFchtoParcial;

                                // When the principal has no Reshop discount, the linked automatic
                                // discounts are gathered as in the PDV case.
                                if(!(_itensMesaReshop.get(y).VlrDesctoReshop > 0)) {
                                    for (ItemMesa itemMesa : _itensMesaReshop){
                                        if(_itensMesaReshop.get(z).VirNumLanctoPrincipal.equals(itemMesa.VirNumLanctoPrincipal) || _itensMesaReshop.get(z).VirNumLanctoPrincipal.equals(itemMesa.Lancamento)) {
                                            if (itemMesa.VlrDesctoReshop > 0) {
                                                double rr = itemMesa.VlrDesctoReshop;
                                            }
                                            valorAcrecimo += itemMesa.VitVrlDesctAuto;
                                        }
                                    }

                                    // valorAplicado is declared once for the whole method, so this
                                    // assignment happens for the first qualifying child only, even
                                    // across different principals.
                                    if (!valorAplicado) {
                                        if (valorDesconto > 0) {
                                            _itensMesaReshop.get(y).SubTotal = (_itensMesaReshop.get(y).vlrItemParcial + valorDesconto) - (valorAcrecimo / Integer.parseInt(_itensMesaReshop.get(y).Quantidade));
                                        }
                                        else{
                                            _itensMesaReshop.get(y).SubTotal = _itensMesaReshop.get(y).vlrItemParcial - (valorAcrecimo / Integer.parseInt(_itensMesaReshop.get(y).Quantidade));
                                        }

                                        valorAplicado = true;
                                    }
                                }
                                else {
                                    // A principal that already has a Reshop discount keeps its
                                    // partial value minus the prorated discount, with no automatic
                                    // discount applied.
                                    _itensMesaReshop.get(y).SubTotal = (_itensMesaReshop.get(y).vlrItemParcial - valorDesconto);
                                }
                            }

                            // The principal's ItemReshop, added on an earlier pass, is repriced.
                            // For example, vlrItemParcial 20 over 2 units minus 6/2 gives a unit
                            // price of 7 and a ValorLiquido of 14.
                            if (Itens.size() > 0) {
                                double valorUnit = _itensMesaReshop.get(y).vlrItemParcial / _itensMesaReshop.get(y).qtFchtoParcial - (valorAcrecimo / Integer.parseInt(_itensMesaReshop.get(y).Quantidade));
                                Itens.get(y).setValorLiquido(_itensMesaReshop.get(y).qtFchtoParcial * valorUnit);
                                Itens.get(y).setPrecoUnitario(valorUnit);
                            }
                        }
                        else{
                            // Full close: in PDV mode the principal's own discount is added back
                            // once (valorAplicado); otherwise the child's SubTotal and discount
                            // are added. For example, a principal at 10 plus a child at 3 with a
                            // discount of 1 becomes 14.
                            if (_vendaMesaPeloPDV) {
                                double valorDesconto = _itensMesaReshop.get(y).VlrDesctoReshop;

                                if (_itensMesaReshop.get(y).VlrDesctoReshop > 0) {
                                    if (!valorAplicado) {
                                        _itensMesaReshop.get(y).SubTotal = _itensMesaReshop.get(y).SubTotal + (valorDesconto);
                                        valorAplicado = true;
                                    }
                                }
                                else {
                                    _itensMesaReshop.get(y).SubTotal = _itensMesaReshop.get(y).SubTotal + (_itensMesaReshop.get(z).SubTotal + _itensMesaReshop.get(z).VlrDesctoReshop);
                                }
                            }
                            else{
                                _itensMesaReshop.get(y).SubTotal = _itensMesaReshop.get(y).SubTotal + (_itensMesaReshop.get(z).SubTotal + _itensMesaReshop.get(z).VlrDesctoReshop);
                            }

                            // The principal's line is updated to the new SubTotal, with the unit
                            // price spread over its Qtde.
                            if (Itens.size() > 0){
                                Itens.get(y).setValorLiquido(_itensMesaReshop.get(y).SubTotal);
                                Itens.get(y).setPrecoUnitario(_itensMesaReshop.get(y).SubTotal / Itens.get(y).getQtde());
                            }
                        }
                    }
                }
                // After being folded in, the child is zeroed so its value is not counted twice.
                _itensMesaReshop.get(z).SubTotal = 0.0;
                _itensMesaReshop.get(z).VlrUnit = "0,0";
            }
            // VlrUnit is a comma-decimal string. For example, "12,50" becomes 12.5, and a zeroed
            // child's "0,0" becomes 0.0.
            Item.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(z).VlrUnit.replace(",", ".")));
            // Partial close sends SubTotal as it is, while full close adds the Reshop discount
            // back. A principal's value set here can still be overwritten when a later child is
            // processed.
            if (pagamentoParcial) { Item.setValorLiquido(_itensMesaReshop.get(z).SubTotal); }
            else { Item.setValorLiquido(_itensMesaReshop.get(z).SubTotal + _itensMesaReshop.get(z).VlrDesctoReshop); }

            Item.setValorDescontoUnico(0.0);
            Item.setIdCampanhaBrinde("");
            // Only "S" marks the line as a points-redemption product.
            Item.setProdutoResgate(_itensMesaReshop.get(z).ProdResgReshop.equals("S") ? true : false);
            Item.setPontosResgate(_itensMesaReshop.get(z).VlrPontoResgReshop);
            Itens.add(Item);
        }

        for (int z = 0; z < Itens.size(); z++) {
            Double valorLiquido = Itens.get(z).getValorLiquido();
            Itens.get(z).setValorLiquido(valorLiquido);
        }

        double valorTotal = 0;

        // Only principal lines are summed, because children were already folded into them. For
        // example, principals at 14 and 10 plus a child at 0 total 24.
        for (int y = 0; y < Itens.size(); y++) {
            if (Itens.get(y).getVirNumLanctoPrincipal().equals("")){
                valorTotal += Itens.get(y).getValorLiquido();
            }
        }

        double valorEspecifico = 00.00;
        valorTotal = Double.valueOf(valorTotal);
        // Gross and net totals are sent as the same value.
        objConsultarCampanhasAtivadasReshop.setValorBruto(valorTotal);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorTotal);
        objConsultarCampanhasAtivadasReshop.setItens(Itens);

        // Payments, optional campaigns and activated campaigns go out as empty lists.
        List<Object> Pagamentos = new ArrayList<>();
        List<CampanhaOpcionaisSendReshop> CampanhasOpcionais = new ArrayList<>();
        List<Object> CampanhasAtivadas = new ArrayList<>();

        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(CampanhasAtivadas);
        objConsultarCampanhasAtivadasReshop.setPagamentos(Pagamentos);
        objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(CampanhasOpcionais);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");

        ServicosDMVerificaCampanhasAtivasReshop chamadaServicosDMVerificaCampanhasAtivasReshop = new ServicosDMVerificaCampanhasAtivasReshop();
        chamadaServicosDMVerificaCampanhasAtivasReshop.execute();
    }

    /**
     * Posts the campaign request, keeps the returned total discount, and then always opens the
     * service-fee screen, including when the call failed.
     */
    private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable progress dialog. A dismiss is attempted in doInBackground and again
            // in onPostExecute.
            _alertaEsperaReshop = ProgressDialog.show(ACTCPFIdentClientReshop.this, "Verificando Reshop...", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... params) {

            String[] retorno = new String[]{""};

            try {

                RetornoCampanhasAtivadasReshop objRetornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(_configuracao.get_urlReshop(), "Bearer " + tokenReshop, objConsultarCampanhasAtivadasReshop, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), retorno);

                if (objRetornoCampanhasAtivadasReshop != null) {
                    descontoReshop = objRetornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_alertaEsperaReshop != null) { _alertaEsperaReshop.dismiss(); }
            }
            catch (Exception ex) {
                // The error message is stored in retorno, but onPostExecute does not read it, so
                // navigation goes ahead with the previous descontoReshop.
                retorno[0] = ex.getMessage();
                ex.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno){
            if (_alertaEsperaReshop != null) { _alertaEsperaReshop.dismiss(); }

            // Passes along the caller's partial-payment data, the Reshop discount, the copies of
            // the items taken before they were changed, and the unmasked CPF or an empty string.
            // This screen is not finished here.
            Intent it = new Intent(ACTCPFIdentClientReshop.this, ACTVendaMesaTaxaServico.class);
            it.putExtra("fechamento_parcial", pagamentoParcial);
            it.putExtra("valor_total", valorTotalPedido);
            it.putExtra("regaste", resgate);
            it.putExtra("desconto_reshop", descontoReshop);
            it.putExtra("mesa", numeroMesa);
            it.putExtra("itens", (Serializable) _itensMesaReshopClone);
            it.putExtra("cpf", !edtCpf.getText().toString().equals("") ? MaskUtil.unmask(edtCpf.getText().toString()) : "");
            startActivity(it);
            _btnConfirmar.setEnabled(true);
        }
    }

    /**
     * Loads the table's state to prefill the CPF. When resgate has disabled the field, this
     * prefilled value is the CPF used in later steps.
     */
    private class ConsSituacaoMesaReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String[] retorno = new String[]{""};

            try {
                // numeroMesa must parse as an integer. If it doesn't, or the call throws,
                // dadosMesa keeps its previous value, which starts as an empty object.
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), Integer.parseInt(numeroMesa), String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),  retorno);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno){

            if (_alertaEspera != null) { _alertaEspera.dismiss(); }

            // A CPF stored on the table is shown, and a null one clears the field; this setText
            // passes through the CPF mask watcher.
            if (dadosMesa != null){
                if (dadosMesa.CpfCnpjReshop != null) {
                    edtCpf.setText(dadosMesa.CpfCnpjReshop);
                }
                else {
                    edtCpf.setText("");
                }
            }
        }
    }

}
