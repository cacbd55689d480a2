/*
 * Runs the login and manager-authorization screen: it loads the user list in the background, lets
 * the operator pick a name and type a password, and authenticates against the web service. The
 * outcome is written into flags on the shared _aplicacao object, and which flags are read and set
 * depends on which operation (table or card closing, sale finalization, product discount, or plain
 * login) is already marked as in progress there. On success it either opens the next screen,
 * reopens the service-fee screen, or closes itself and tells the flavor payment screen to confirm
 * the discount. An app-version compatibility check also runs at startup, and a button clears the
 * app cache.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Usuario;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.versionapp.CompatibleCheckResponse;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo.ACTPagamentoCielo;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoGetnet;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibs;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone.ACTPagamentoStone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import com.microsoft.appcenter.analytics.Analytics;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACTAutenticacao extends _ActivityBase {
    public Button _btnConfirmar;
    public Button _btnCancelar;
    KeyboardNumber _keyboardNumber;
    private Button _btnLoginAcessar;
    private ListView _lstUsuarios;
    private TextView _txtUsuario;
    private TextView _txtUsuarioSelecionado;
    private EditText _txtSenha;
    private RelativeLayout _objForm3;
    private Activity _activity;
    /**
     * Values received from the calling payment screen when it does a partial closing;
     * iniciaActivity sends them back so the next screen gets the same order state.
     */
    private boolean pagamentoParcialFP, resgateFP;
    private String numeroMesaFP, cpfReshopClienteFP;
    private double valorTotalPedidoFP;
    private double descontoReshopFP;
    private List<ItemMesa> _itensMesaReshop;
    /**
     * True only when the caller passed VEIO_DO_BOTAO as true; it decides whether the order total
     * and discount extras are read outside a partial closing.
     */
    private boolean _veioDoBotao = false;
    private int TENTATIVAS = 5;
    /**
     * Written by CheckVersionAppIsCompatible on its background thread and read in its
     * onPostExecute; it stays null if the service call throws.
     */
    private CompatibleCheckResponse versionIsCompatible = null;
    private boolean responseDownloadAPK = false;

    /**
     * Starts the given screen with every payment extra this screen holds, so a screen reopened
     * after authorization or cancellation gets the same values it had before.
     */
    private void iniciaActivity(Class<?> classe) {
        Intent intent = new Intent(this, classe);
        // VEIO_DO_BOTAO is copied only when it was present, so the next screen can still tell a
        // missing flag from an explicit false.
        if (this.getIntent().hasExtra("VEIO_DO_BOTAO")) {
            boolean isButton = this.getIntent().getBooleanExtra("VEIO_DO_BOTAO", false);
            intent.putExtra("VEIO_DO_BOTAO", isButton);
        }
        intent.putExtra("fechamento_parcial", pagamentoParcialFP);
        intent.putExtra("valor_total", valorTotalPedidoFP);
        intent.putExtra("regaste", resgateFP);
        intent.putExtra("desconto_reshop", descontoReshopFP);
        intent.putExtra("mesa", numeroMesaFP);
        // The list is null unless a partial closing supplied it, in which case the extra is sent
        // as null.
        intent.putExtra("itens", (Serializable) _itensMesaReshop);
        intent.putExtra("cpf", cpfReshopClienteFP);
        Util.iniciaActivity(this, this, intent, null, false);
    }

    // Membros gerais desta classe

    private void fechaView() {
        Util.finalizaActivity(this);
    }

    /**
     * Replaced as a whole by the CarregaUsuarios task; the list adapter and the name lookup after
     * a successful login both read it.
     */
    private List<Usuario> _objUsuarios = new ArrayList<>();
    /**
     * Set before each background call from the system configuration, so a changed environment URL
     * is picked up on the next request.
     */
    private String urlAPI = "";

    // Eventos associados à ListView

    /**
     * Carregamento da lista de usuários (inicialização da tela ou quando da tentativa de recarregamento por
     * motivo de falha na primeira requisição).
     */
    private void carregaUsuarios() {
        // The wait dialog is kept in _alertaEspera so that CarregaUsuarios.onPostExecute can
        // dismiss it when the request ends.
        _alertaEspera = Util.alertaEspera(this, "Carregando lista de usuários", "Aguarde...");

        final CarregaUsuarios carregaUsuarios = new CarregaUsuarios();

        carregaUsuarios.execute(ACTAutenticacao.this);
    }

    /**
     * Row taps are handled through the name TextView in the row layout, because selection works
     * with the displayed name rather than with the Usuario object.
     */
    private AdapterView.OnItemClickListener lstUsuarios_OnItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView txtUsuario = (TextView) view.findViewById(R.id.list_adapter_usuarios_txtUsuario);

            selecionaUsuario(txtUsuario);
        }
    };

    /**
     * Pós-carregamento da lista de usuários (inicialização da tela ou quando da tentativa de recarregamento por
     * motivo de falha na primeira requisição).
     */
    private void carregaUsuariosRetorno(String[] objRet) {
        // An empty list, whether from a failed request or an empty response, offers a retry dialog
        // instead of an empty list.
        if (_objUsuarios.size() > 0) {
            String[] usuarios = new String[_objUsuarios.size()];

            for (int i = 0; i < _objUsuarios.size(); i++) {
                usuarios[i] = _objUsuarios.get(i).Nome;
            }

            // The adapter shows only the Nome of each user, in the same order as _objUsuarios.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.ni_list_adapter_usuarios, R.id.list_adapter_usuarios_txtUsuario, usuarios) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView txtUsuario = (TextView) view.findViewById(R.id.list_adapter_usuarios_txtUsuario);
                    // The font is loaded from assets again each time a row view is produced,
                    // including when a row is recycled.
                    Typeface myTypeface = Typeface.createFromAsset(_activity.getAssets(), "fonts/Neo Sans Std Regular.otf");

                    txtUsuario.setTypeface(myTypeface);

                    return view;
                }
            };

            _lstUsuarios.setAdapter(adapter);
            _lstUsuarios.setOnItemClickListener(lstUsuarios_OnItemClick);
        } else {
            // objRet[0] holds the exception message from the background task, or "" when there was
            // none; e.g. a timeout message appears in parentheses after the fixed text.
            String msgAlerta = (objRet[0].equals("")) ? "Não foi possível carregar a lista de usuários." : "Não foi possível carregar a lista de usuários. (" + objRet[0] + ")";

            Util.alertaConfirmacao(ACTAutenticacao.this, msgAlerta + " Deseja tentar novamente?", false, tentaNovamenteCarregaUsuariosSim_Click, null);
        }
    }

    /**
     * Evento que marca a seleção de um usuário, mostrando o formulário para preenchimento da senha, possibilitando
     * realizar a autenticação na API para liberar transações do(s) usuário(s).
     */
    private void selecionaUsuario(TextView txtUsuario) {
        // Shows the password form. _txtUsuarioSelecionado stays null until a user is picked, which
        // is what btnConfirmar_OnClick checks, and it keeps the unpadded name used for
        // authentication.
        _objForm3.setVisibility(View.VISIBLE);
        _txtUsuarioSelecionado = new TextView(this);
        _txtUsuarioSelecionado.setText(txtUsuario.getText());
        // The two leading spaces are for display only; the name sent to the service comes from
        // _txtUsuarioSelecionado.
        _txtUsuario.setText("  " + txtUsuario.getText());
        _txtSenha.requestFocus();
    }

    // Eventos associados às Views

    /**
     * Cancelamento de uma tentativa de identificação do(s) usuário(s) para liberação de transação(ões).
     */
    private void usuarioCancela() {
        // Undoes whatever authorization is pending in _aplicacao. The screen closes only when a
        // discount or product release was refused; a pending fee change reopens the fee screen
        // instead, and plain login leaves the screen open.
        boolean finalizaPagamento = true;

        if (_aplicacao.mesaEmFechamento || _aplicacao.mesaEmFinalizacao) {
            if (_aplicacao.mesaTaxaEmAlteracao) {
                _aplicacao.mesaAlteracaoTaxaAutorizada = false;
                _aplicacao.mesaSemTaxaAutorizada = false;
                _aplicacao.mesaTaxaEmAlteracao = false;
                finalizaPagamento = false;

                // The fee flags are cleared first, so the reopened fee screen sees the change as
                // neither authorized nor pending.
                iniciaActivity(ACTVendaMesaTaxaServico.class);
            } else {
                _aplicacao.descontoAutorizado = false;
                _aplicacao.descontoEmAlteracao = false;
            }
        } else if (_aplicacao.cartaoEmFinalizacao || _aplicacao.cartaoEmJuncao) {
            if (_aplicacao.cartaoTaxaEmAlteracao) {
                _aplicacao.cartaoAlteracaoTaxaAutorizada = false;
                _aplicacao.cartaoSemTaxaAutorizada = false;
                _aplicacao.cartaoTaxaEmAlteracao = false;
                finalizaPagamento = false;

                iniciaActivity(ACTVendaCartaoTaxaServico.class);
            } else {
                _aplicacao.descontoAutorizado = false;
                _aplicacao.descontoEmAlteracao = false;
            }
        } else if (_aplicacao.vendaEmFinalizacao) {
            _aplicacao.descontoAutorizado = false;
            _aplicacao.descontoEmAlteracao = false;
        } else if (_aplicacao.produtoEmLiberacaoDeDesconto) {
            _aplicacao.produtoLiberarDesconto = false;
            _aplicacao.produtoEmLiberacaoDeDesconto = false;
        } else {
            // No operation is pending, so this is the plain login; the cancel button is hidden in
            // that mode anyway, so nothing happens.
            finalizaPagamento = false;
        }

        if (finalizaPagamento) {
            fechaView();
        }
    }

    /**
     * Only hides the password form; the selected user is kept, so Confirm still passes the
     * selection check.
     */
    private void usuarioLoginCancela() {
        _objForm3.setVisibility(View.GONE);
    }

    /**
     * Autenticação do(s) usuário(s) para liberação de transação(ões)
     */
    private void usuarioAutentica() {
        Analytics.trackEvent("UsuarioAutentica");

        _alertaEspera = Util.alertaEspera(ACTAutenticacao.this, "Autenticando o usuário.", "Aguarde...");

        final UsuarioAutentica usuarioAutentica = new UsuarioAutentica();

        usuarioAutentica.execute(ACTAutenticacao.this);
    }

    /**
     * Status part of the last authentication response; only "OK" counts as success, and an
     * exception in the task leaves the previous value.
     */
    private String _usuarioAutenticaRetorno = "";

    /**
     * Pós-autenticação do(s) usuário(s) para liberação de transação(ões)
     */
    private void usuarioAutenticaRetorno(String[] objRet) {
        boolean finalizaPagamento = true;

        // Any status other than "OK", including the "" left after an exception, is treated as a
        // failure and offers a retry with the same user and password.
        if (!_usuarioAutenticaRetorno.equals("OK")) {
            if (objRet.length > 0) {
                // If the error text contains the request parameters, the password value after
                // "SENHA=" is replaced by six asterisks before it is shown.
                String senha = "SENHA=";
                int senhaIndex = objRet[0].indexOf(senha);
                if (senhaIndex >= 0) {
                    int senhaLength = 6;
                    int identifiIndex = objRet[0].indexOf("&IDENTIFI");
                    // Keeps the text up to and including "SENHA=", adds the mask, then the text
                    // from "&IDENTIFI" to just before the last character; without "&IDENTIFI",
                    // everything after the password is dropped.
                    objRet[0] = objRet[0].substring(0, senhaIndex + senhaLength) + "******" + (identifiIndex >= 0 ? objRet[0].substring(identifiIndex, objRet[0].length() - 1) : "");
                }
            }
            // An empty error text means the service returned no detail and is shown as an invalid
            // user.
            String msgAlerta = (objRet[0].equals("")) ? "Usuário inválido." : "Erro na autenticação do usuário. (" + objRet[0] + ")";

            Util.alertaConfirmacao(ACTAutenticacao.this, msgAlerta + " Deseja tentar novamente?", false, tentaNovamenteUsuarioAutenticaSim_Click, null);
        } else {
            // The success branches check the same flags in the same order as usuarioCancela, so
            // authorization and cancellation always settle the same pending operation.
            if (_aplicacao.mesaEmFechamento || _aplicacao.mesaEmFinalizacao) {
                if (_aplicacao.mesaTaxaEmAlteracao) {
                    // The SemTaxa request flag decides which of the two authorizations is granted:
                    // removing the fee or changing it, never both.
                    _aplicacao.mesaAlteracaoTaxaAutorizada = !_aplicacao.mesaTaxaEmAlteracaoSemTaxa;
                    _aplicacao.mesaSemTaxaAutorizada = _aplicacao.mesaTaxaEmAlteracaoSemTaxa;
                    _aplicacao.mesaTaxaEmAlteracao = false;
                    // The selected manager's name is recorded with the fee change; onCreate clears
                    // it to "" each time an authorization screen opens.
                    _aplicacao.taxaServicoAlteradaGerente = _txtUsuarioSelecionado.getText().toString();
                    finalizaPagamento = false;

                    iniciaActivity(ACTVendaMesaTaxaServico.class);
                } else {
                    _aplicacao.descontoAutorizado = true;
                    _aplicacao.descontoEmAlteracao = false;
                }
            } else if (_aplicacao.cartaoEmFinalizacao || _aplicacao.cartaoEmJuncao) {
                if (_aplicacao.cartaoTaxaEmAlteracao) {
                    _aplicacao.cartaoAlteracaoTaxaAutorizada = !_aplicacao.cartaoTaxaEmAlteracaoSemTaxa;
                    _aplicacao.cartaoSemTaxaAutorizada = _aplicacao.cartaoTaxaEmAlteracaoSemTaxa;
                    _aplicacao.cartaoTaxaEmAlteracao = false;
                    _aplicacao.taxaServicoAlteradaGerente = _txtUsuarioSelecionado.getText().toString();
                    finalizaPagamento = false;

                    iniciaActivity(ACTVendaCartaoTaxaServico.class);
                } else {
                    _aplicacao.descontoAutorizado = true;
                    _aplicacao.descontoEmAlteracao = false;
                }
            } else if (_aplicacao.vendaEmFinalizacao) {
                _aplicacao.descontoAutorizado = true;
                _aplicacao.descontoEmAlteracao = false;
            } else if (_aplicacao.produtoEmLiberacaoDeDesconto) {
                _aplicacao.produtoLiberarDesconto = true;
                _aplicacao.produtoEmLiberacaoDeDesconto = false;
                finalizaPagamento = false;

                // The screen is closed before the attendance screen repeats its product-grid
                // click, which then sees produtoLiberarDesconto as true.
                fechaView();

                _aplicacao.actAtendimento.grdProdutosClick();
            } else {
                finalizaPagamento = false;

                // Plain login: the user name is stored in shared preferences and the update screen
                // opens; _aplicacao.usuario was already set by the background task.
                Util.setPreferenciaCompartilhadaString(this, "usuario", _txtUsuarioSelecionado.getText().toString());

                Intent intent = new Intent(this, ACTAtualizacao.class);

                Util.iniciaActivity(this, this, intent, null, false);
            }

            // Desconto autorizado: fecha a tela e confirma o desconto na tela de pagamento do flavor
            if (finalizaPagamento) {
                fechaView();

                // Only when a flavor payment screen is registered; the cast follows the build
                // flavor, so the stored screen must be of the class that matches that flavor.
                if (_aplicacao.actPagamentoFlavor != null) {
                    switch (FlavorName.fromBuild()) {
                        case CIELO:
                            ((ACTPagamentoCielo) _aplicacao.actPagamentoFlavor).confirmaDesconto();
                            break;
                        case STONE:
                            ((ACTPagamentoStone) _aplicacao.actPagamentoFlavor).confirmaDesconto();
                            break;
                        case GETNET:
                            ((ACTPagamentoGetnet) _aplicacao.actPagamentoFlavor).confirmaDesconto();
                            break;
                        case HABIBS:
                            ((ACTPagamentoHabibs) _aplicacao.actPagamentoFlavor).confirmaDesconto();
                            break;
                        case SMARTPHONE:
                            ((ACTPagamentoSmarthphone) _aplicacao.actPagamentoFlavor).confirmaDesconto();
                            break;
                    }
                }
            }
        }
    }

    // Eventos de cliques nos botões

    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Checks run in order: a user must be selected, then the trimmed password must not be
            // empty; only then is the request sent.
            if (_txtUsuarioSelecionado == null) {
                Util.alerta(ACTAutenticacao.this.getActivity(), "Por favor, selecione o usuário.");

                _objForm3.setVisibility(View.GONE);
                _lstUsuarios.requestFocus();
            } else if (_txtSenha.getText().toString().trim().equals("")) {
                Util.alerta(ACTAutenticacao.this.getActivity(), "Por favor, digite a senha.");

                _txtSenha.requestFocus();
            } else {
                usuarioAutentica();
            }
        }
    };

    private View.OnClickListener btnCancelar_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            usuarioCancela();
        }
    };

    private View.OnClickListener btnLoginCancelar_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            usuarioLoginCancela();
        }
    };

    // EVENTOS

    /**
     * Tentativa de carregar novamente a lista de usuários, por problemas nas requisições.
     */
    protected DialogInterface.OnClickListener tentaNovamenteCarregaUsuariosSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            carregaUsuarios();
        }
    };

    /**
     * Positive button of the retry dialog after a failed login; it resends the current user and
     * password.
     */
    protected DialogInterface.OnClickListener tentaNovamenteUsuarioAutenticaSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            usuarioAutentica();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _activity = this;

        // The base class sets the layout, header and title; the views looked up below must exist
        // in this layout.
        inicializa(savedInstanceState, R.layout.ni_autenticacao, R.id.autenticacao_topo, "Acesso ao Sistema", 0);

        ajustaOrientacao();

        // Instanciação dos objetos

        TextView topo_txtVersao = (TextView) findViewById(R.id.topo_txtVersao);

        TextView autenticacao_lblLogin = (TextView) findViewById(R.id.autenticacao_lblLogin);

        Button rodape_btnLoginCancelar = (Button) findViewById(R.id.rodape_btnLoginCancelar);

        _lstUsuarios = (ListView) findViewById(R.id.autenticacao_lstUsuarios);
        _txtUsuario = (TextView) findViewById(R.id.autenticacao_txtUsuario);
        _txtSenha = (EditText) findViewById(R.id.autenticacao_txtSenha);

        _btnLoginAcessar = (Button) findViewById(R.id.rodape_btnLoginAcessar);
        _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
        _btnCancelar = (Button) findViewById(R.id.rodape_btnCancelarNovo);

        _objForm3 = (RelativeLayout) findViewById(R.id.autenticacao_objFrm3);

        // Clears the app's cache directory; any failure is swallowed inside deleteCache.
        btnLimparCache = (Button) findViewById(R.id.btnLimparCache);

        btnLimparCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCache(getApplicationContext());
            }
        });

        // Ajustes de conteúdo

        autenticacao_lblLogin.setText("Login");

        // Any pending fee change, sale finalization or discount change makes this a manager
        // authorization, so the label says so.
        if ((_aplicacao.mesaEmFechamento || _aplicacao.mesaEmFinalizacao) && (_aplicacao.mesaTaxaEmAlteracao)) {
            autenticacao_lblLogin.setText("Autorização Gerente");
        } else if ((_aplicacao.cartaoEmFinalizacao || _aplicacao.cartaoEmJuncao) && (_aplicacao.cartaoTaxaEmAlteracao)) {
            autenticacao_lblLogin.setText("Autorização Gerente");
        } else if (_aplicacao.vendaEmFinalizacao) {
            autenticacao_lblLogin.setText("Autorização Gerente");
        } else if (_aplicacao.descontoEmAlteracao) {
            autenticacao_lblLogin.setText("Autorização Gerente");
        }

        // Inicialização dos elementos

        _keyboardNumber = new KeyboardNumber(this, R.id.autenticacao_keyboardnumberview, R.xml.keyboard_number);
        // The password field is typed with the on-screen numeric keyboard.
        _keyboardNumber.registerEditText(R.id.autenticacao_txtSenha);

        Intent intent = getIntent();
        pagamentoParcialFP = intent.getBooleanExtra("fechamento_parcial", false);

        // In a partial closing all payment extras are read; otherwise only the total and discount,
        // and only when called from the button.
        if (pagamentoParcialFP) {
            resgateFP = intent.getBooleanExtra("regaste",false);
            valorTotalPedidoFP = intent.getDoubleExtra("valor_total", 0);
            numeroMesaFP = intent.getStringExtra("mesa");
            // 0L is widened to the double default 0.0.
            descontoReshopFP = intent.getDoubleExtra("desconto_reshop", 0L);
            _itensMesaReshop = (List<ItemMesa>) intent.getSerializableExtra("itens");
            cpfReshopClienteFP = intent.getStringExtra("cpf");
        } else {
            if (this.getIntent().hasExtra("VEIO_DO_BOTAO")) {
                _veioDoBotao = this.getIntent().getBooleanExtra("VEIO_DO_BOTAO", false);
            }
            if (_veioDoBotao) {
                valorTotalPedidoFP = intent.getDoubleExtra("valor_total", 0);
                descontoReshopFP = intent.getDoubleExtra("desconto_reshop", 0L);
            }
        }

        // Atribuição dos eventos dos componentes

        rodape_btnLoginCancelar.setOnClickListener(btnLoginCancelar_OnClick);

        _btnLoginAcessar.setOnClickListener(btnConfirmar_OnClick);
        _btnCancelar.setOnClickListener(btnCancelar_OnClick);

        // Inicialização das Views

        _btnCancelar.setVisibility(View.GONE);
        _btnConfirmar.setVisibility(View.GONE);

        // With no operation pending this is the plain login: the current user is cleared and the
        // version label shown. Otherwise Cancel is shown and the manager name from any earlier fee
        // change is reset.
        if ((!_aplicacao.mesaEmFechamento && !_aplicacao.mesaEmFinalizacao) &&
                (!_aplicacao.cartaoEmFinalizacao && !_aplicacao.cartaoEmJuncao) &&
                (!_aplicacao.vendaEmFinalizacao) && (!_aplicacao.produtoEmLiberacaoDeDesconto)) {

            _aplicacao.usuario = null;

            topo_txtVersao.setVisibility(View.VISIBLE);
        } else {
            _aplicacao.taxaServicoAlteradaGerente = "";

            _btnCancelar.setVisibility(View.VISIBLE);
        }

        // Stops parent views from taking touch events, so the user list can scroll inside the
        // scrolling layout.
        _lstUsuarios.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        _txtSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event confirms; IME actions without a key event pass through,
                // and false lets the default handling go on.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    btnConfirmar_OnClick.onClick(_btnLoginAcessar);
                }
                return false;
            }
        });

        // Both background tasks share _alertaEspera; checkVersionAppIsCompatible can dismiss and
        // replace the user-loading dialog, and each task dismisses whatever dialog the field holds
        // when it ends.
        carregaUsuarios();

        // Inicialização de variáveis

        urlAPI = getConfiguracaoSistema().getUrlWebService();

        checkVersionAppIsCompatible();

        // The header menu is hidden so this screen cannot be left through it.
        _topo.btnMenu.setVisibility(View.GONE);
    }

    private Button btnLimparCache;

    /**
     * Errors while deleting are ignored; the screen carries on either way.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }

    /**
     * Deletes depth first, since a directory can only be removed once empty. It stops at the first
     * child that fails and returns false, and also returns false for null or a path that is
     * neither file nor directory. The cache directory itself is removed too when all its children
     * go.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Left empty so the back key cannot leave authorization or login; the screen closes only
     * through the flows above.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the orientation setting after each configuration change.
        ajustaOrientacao();
    }

    // VERIFICA VERSÂO DO APP INSTALADO

    private class CheckVersionAppIsCompatible extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contexts) {
            String[] strings = new String[]{""};
            try {
                // Only the first 13 characters of the version name are sent; a shorter name
                // throws, which the catch below turns into no result.
                String versaoApp = Util.getVersionName().substring(0, 13);
                String idDispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                versionIsCompatible = _aplicacao.servicosDM.checkVersionApp(urlAPI,idDispositivo,versaoApp);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strings;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            // An alert appears only when the service answered and marked the version incompatible;
            // a failed call shows nothing.
            if (versionIsCompatible != null && !versionIsCompatible.getCompativel()) {
                showMessageAppIncompatible(versionIsCompatible.getMsgErro());
            }
        }
    }

    /**
     * With printer setting 4 or 5 no wait dialog is shown for the version check, though the check
     * still runs.
     */
    private void checkVersionAppIsCompatible() {
        ConfiguracaoSistema config = getConfiguracaoSistema();

        if (config.getImpressora() != 4
                && config.getImpressora() != 5){

            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            _alertaEspera = Util.alertaEspera(this, "Verificando versão do app", "Aguarde...");
        }

        CheckVersionAppIsCompatible checkVersionAppIsCompatible = new CheckVersionAppIsCompatible();

        checkVersionAppIsCompatible.execute(ACTAutenticacao.this);
    }

    private void showMessageAppIncompatible(String message) {
        if (_alertaEspera != null)
            _alertaEspera.dismiss();

        // The service's own message is preferred; a null or empty one gets a fixed text.
        String msg = (message == null || message.isEmpty()) ? "App do app está desatualizada e incompatível com degust" : message;

        Util.alerta(this, msg);
    }

    // ASYNCTASKS

    /**
     * AsyncTask que carregará a lista de usuários para seleção e liberação de transações por meio de cada um.
     */
    private class CarregaUsuarios extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            String[] strings = new String[]{""};

            try {
                // True when any payment or discount operation is pending, and sent to the service
                // with the request, so the list for an authorization can differ from the plain
                // login list.
                boolean telaRestrita = _aplicacao.mesaEmFechamento ||
                        _aplicacao.mesaEmFinalizacao ||
                        _aplicacao.cartaoEmFinalizacao ||
                        _aplicacao.cartaoEmJuncao ||
                        _aplicacao.vendaEmFinalizacao ||
                        _aplicacao.produtoEmLiberacaoDeDesconto;

                urlAPI = getConfiguracaoSistema().getUrlWebService();

                String idDispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());

                // The same array is passed to the service and then returned, so any text the
                // service puts in its first slot reaches carregaUsuariosRetorno as the error
                // detail.
                _objUsuarios = _aplicacao.servicosDM.usuarioSeleciona(
                        urlAPI,
                        strings,
                        telaRestrita,
                        idDispositivo
                );
            } catch (Exception ex) {
                // A null exception message becomes "", which the caller shows as the short error
                // text.
                strings[0] = (ex.getMessage() != null) ? ex.getMessage() : "";
                ex.printStackTrace();
            }

            return strings;
        }

        @Override
        protected void onPostExecute(String[] _objRet) {
            // Dismisses whatever dialog _alertaEspera holds at this point, then fills the list or
            // offers a retry.
            _alertaEspera.dismiss();
            carregaUsuariosRetorno(_objRet);
        }
    }

    /**
     * AsyncTask que autenticará e confirmará se o usuário tem permissão para realizar transações.
     */
    private class UsuarioAutentica extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            String URL = "";

            String[] strings = new String[]{""};

            try {
                //grava url do ambiente antes da autenticação
                urlAPI = getConfiguracaoSistema().getUrlWebService();

                // The view texts are read on the background thread; this works because the user
                // and password are not changed while the wait dialog is up.
                _usuarioAutenticaRetorno = _aplicacao.servicosDM.usuarioAutentica(
                        _txtUsuarioSelecionado.getText().toString(),
                        _txtSenha.getText().toString(),
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        strings
                );

                // Retorno no formato "status|url do pedido"
                if (_usuarioAutenticaRetorno.contains("|")){
                    // A response such as "OK|pagina" gives status "OK" and URL "pagina"; without a
                    // '|' the status is kept whole and URL stays "".
                    String[] array = _usuarioAutenticaRetorno.split("\\|");
                    _usuarioAutenticaRetorno = array[0];
                    if (array.length > 1)
                        URL = array[1];
                }

                if (_usuarioAutenticaRetorno.equals("OK")) {
                    // Only the plain login stores a user; in authorization modes the manager
                    // authorizes without replacing the logged-in user.
                    if ((!_aplicacao.mesaEmFechamento && !_aplicacao.mesaEmFinalizacao) &&
                            (!_aplicacao.cartaoEmFinalizacao && !_aplicacao.cartaoEmJuncao) &&
                            (!_aplicacao.vendaEmFinalizacao) && (!_aplicacao.produtoEmLiberacaoDeDesconto)) {
                        // Users are matched by display name, and the first match wins.
                        for (Usuario u : _objUsuarios) {
                            if (u.Nome.equals(_txtUsuarioSelecionado.getText().toString())) {
                                _aplicacao.usuario = u;
                                //Grava url do pedido
                                _aplicacao.usuario.URLPagina = URL;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return strings;
        }

        @Override
        protected void onPostExecute(String[] _objRet) {
            // Dismisses the current wait dialog before acting on the result, since the result may
            // open another dialog or screen.
            _alertaEspera.dismiss();
            usuarioAutenticaRetorno(_objRet);
        }
    }

}
