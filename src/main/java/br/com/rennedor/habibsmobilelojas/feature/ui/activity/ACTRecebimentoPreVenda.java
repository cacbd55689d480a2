/*
 * A pre-sale receipt screen. The user types an order number on an on-screen numeric keyboard, and
 * a background task looks the order and its items up through the application's service layer. If
 * the order is open and a model is built, it goes to the item summary screen. A second background
 * task fetches open pre-sales for the listing screen. Each task's doInBackground writes results
 * into the activity's fields, and its onPostExecute dismisses the wait dialog and calls a
 * UI-thread handler that reads those fields and re-enables the button disabled before the task.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RecebimentoPreVendaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.RetornoConsPreVendaAberto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;

import java.util.ArrayList;

public class ACTRecebimentoPreVenda extends _ActivityBase {

    private TextView _lblSetorVenda;
    private View _vwListarRecebimento;
    private EditText _txtRecebimentoPreVenda;
    private Button _btnVoltar;
    private Button _btnConfirmar;
    private Button _btnListarRecebimentos;

    /**
     * Bound in onCreate to the order field, so its keys type into that field.
     */
    KeyboardNumber _keyboardNumber;

    /**
     * Written only by ServicoDMRecebimentoAA. Null means the lookup failed, and
     * servicoDmRecebimentoAARetorno branches on exactly that.
     */
    private RecebimentoPreVendaModel recebimentoPreVendaModel;
    /**
     * Replaced by the items service result, which may be null. iniciaPagamento checks both null
     * and size before moving on.
     */
    private ArrayList<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<>();
    private RecebimentoPreVendaRetorno recebimentoPreVendaRetorno = new RecebimentoPreVendaRetorno();
    /**
     * Replaced by ServicoDMListagemRecebimentoAA. Null signals that the listing failed.
     */
    private RetornoConsPreVendaAberto retornoConsPreVendaAberto = new RetornoConsPreVendaAberto();
    private VendaMesaRetorno _VendaMesaRetorno = null;

    /**
     * Reacts to a hardware Enter key or the IME Done action. Returning false leaves the action
     * unconsumed, so the default handling still runs after the lookup starts.
     */
    TextView.OnEditorActionListener keyboardOkDone = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || actionId == EditorInfo.IME_ACTION_DONE) {

                // A blank entry such as "   " trims to "" and gets the alert. Non-blank text that
                // is not an integer passes here, throws in Integer.parseInt inside the task, and
                // ends as a null model with the generic alert.
                if (_txtRecebimentoPreVenda.hasFocus() && !_txtRecebimentoPreVenda.getText().toString().trim().equals("")) {
                    executaRecebimentoPreVenda();
                } else {
                    Util.alerta(getActivity(), "Por favor, digite o número do pedido.");
                    _txtRecebimentoPreVenda.requestFocus();
                }
            }
            return false;
        }
    };

    /**
     * The back key is ignored. The start button is the shown way back to the menu, and it also
     * clears the receipt flag.
     */
    @Override
    public void onBackPressed() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.ni_recebimento_pre_venda,
                R.id.recebimento_pre_venda_topo, "Recebimento Pré-Venda", 0);
        ajustaLayout();

        // These totals are reset when the screen is created because the lookup task adds item
        // discounts to descontoTotalReshop with +=. Without the reset, amounts from an earlier
        // order would carry into this one.
        _aplicacao.descontoTotalReshop = 0;
        _aplicacao.descontoTotalDescAuto = 0;
        _aplicacao.subTotalItens = 0;

        _txtRecebimentoPreVenda = (EditText) findViewById(R.id.recebimento_pre_venda_txtPedido);
        _btnVoltar = (Button) findViewById(R.id.rodape_btnInicioNovo);
        _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
        _lblSetorVenda = (TextView) findViewById(R.id.recebimento_pre_venda_lblSetorVenda);
        _btnListarRecebimentos = (Button) findViewById(R.id.recebimento_pre_venda_listagem);

        _btnListarRecebimentos.setText("Listar Recebimentos");

        _vwListarRecebimento = findViewById(R.id.rodape_vwJuncao);
        _vwListarRecebimento.setVisibility(View.VISIBLE);

        // Registers the order field with the custom numeric keyboard view declared in the layout.
        _keyboardNumber = new KeyboardNumber(this, R.id.recebimento_pre_venda_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.recebimento_pre_venda_txtPedido);
        _btnVoltar.setOnClickListener(btnInicio_OnClick);
        _btnConfirmar.setOnClickListener(btnConfirmar_OnClick);
        _btnListarRecebimentos.setOnClickListener(btnListarRecebimento_OnClick);

        _txtRecebimentoPreVenda.setOnEditorActionListener(keyboardOkDone);

        _btnVoltar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The resolution is re-read first because ajustaLayout tests _dispositivoAltura against
        // 500.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the requested orientation to the current one. For example, landscape with height 450
     * ends as portrait, while landscape with height 600 stays landscape.
     */
    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Small screens in landscape are forced back to portrait
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private View.OnClickListener btnInicio_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The flag is cleared before leaving so the menu does not see the screen as still in
            // receipt mode.
            _aplicacao.funcaoRecebimentoPreVenda = false;
            iniciaMenu();
        }
    };

    private void iniciaMenu() {
        Analytics.trackEvent("IniciaMenu");
        Intent itMenu = new Intent(this, ACTMenu.class);
        Util.iniciaActivity(this, this, itMenu, null, false);
    }

    private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {
        public void onClick(View v) {

            // Same rule as the editor listener: the field must have focus and hold non-blank text.
            if (_txtRecebimentoPreVenda.hasFocus() && !_txtRecebimentoPreVenda.getText().toString().trim().equals("")) {
                executaRecebimentoPreVenda();
            } else {
                Util.alerta(ACTRecebimentoPreVenda.this, "Por favor, digite o número do pedido.");
                _txtRecebimentoPreVenda.requestFocus();
            }
        }
    };

    private View.OnClickListener btnListarRecebimento_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Disabled until servicoDmListagemRecebimentoPreVendaRetorno re-enables it, so
            // repeated taps cannot start overlapping listing tasks.
            _btnListarRecebimentos.setEnabled(false);
            executaListagemRecebimentoPreVenda();
        }
    };

    /**
     * Reached only when recebimentoPreVendaModel is non-null. It clears the application's
     * excluded-items text, then passes the whole model as an extra. A null or empty item list
     * gives the same "no items" alert.
     */
    private void iniciaPagamento() {
        Aplicacao.itensExcluidosRecebimento = "";
        if (retornoConsItensPreVendaModel != null) {
            if (retornoConsItensPreVendaModel.size() > 0) {
                Intent intent = new Intent(this, ACTRecebimentoPreVendaResumoItens.class);
                intent.putExtra("itensPedidoRecebimentoAA", recebimentoPreVendaModel);

                Util.iniciaActivity(this, this, intent, null, false);
            } else {
                Util.alerta(this, "Não existe itens nessa pré-venda.");
            }
        } else {
            Util.alerta(this, "Não existe itens nessa pré-venda.");
        }
    }

    /**
     * Passes the listing result, non-null and with empty getMsgErro, as an extra to the listing
     * screen.
     */
    private void iniciaListagemRecebimento() {
        Intent intent = new Intent(this, ACTRecebimentoPreVendaListagem.class);
        intent.putExtra("listagemRecebimentoAA", retornoConsPreVendaAberto);

        Util.iniciaActivity(this, this, intent, null, false);
    }

    private void executaRecebimentoPreVenda() {
        // The dialog is stored in _alertaEspera, which onPostExecute dismisses. Disabling Confirm
        // keeps a second lookup from starting while one is running.
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        _btnConfirmar.setEnabled(false);
        new ServicoDMRecebimentoAA().execute(this);
    }

    private void executaListagemRecebimentoPreVenda() {
        // No button is disabled here, because the list button's click handler already did so.
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        new ServicoDMListagemRecebimentoAA().execute(this);
    }

    /**
     * Runs on the UI thread with the task's one-element array, which holds error text or "". For
     * example, a null model with the error "timeout" shows the default message followed by "
     * (timeout)". The analytics event is sent on success too, with an empty error.
     */
    private void servicoDmRecebimentoAARetorno(String[] ma_erro) {
        _btnConfirmar.setEnabled(true);

        EventProperties event = new EventProperties();
        event.set("Erro", ma_erro[0]);
        Analytics.trackEvent("AcionaVerificacaoRecebimentoAARetorno", event);
        if (recebimentoPreVendaModel == null) {
            String lo_msg = "Não foi possível recuperar o pedido da pré-venda.";
            if (!ma_erro[0].equals("")) {
                lo_msg += " (" + ma_erro[0] + ")";
            }
            Util.alerta(this, lo_msg);
        } else {
            iniciaPagamento();
        }
    }

    /**
     * Unlike the lookup handler, any error text here replaces the default message instead of being
     * appended. A non-null result whose getMsgErro is not empty is reported as having no open
     * orders.
     */
    private void servicoDmListagemRecebimentoPreVendaRetorno(String[] ma_erro) {
        _btnListarRecebimentos.setEnabled(true);
        if (retornoConsPreVendaAberto == null) {
            String lo_msg = "Não foi possível recuperar o pedido da pré-venda.";
            if (!ma_erro[0].equals("")) {
                lo_msg = ma_erro[0];
            }
            Util.alerta(this, lo_msg);
        } else if (!retornoConsPreVendaAberto.getMsgErro().equals("")) {
            Util.alerta(this, "Não existe nenhum pedido em aberto para listar.");
        } else {
            iniciaListagemRecebimento();
        }
    }

    /**
     * Dialog button handler that reruns the lookup, which shows the wait dialog and disables
     * Confirm again.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_RecebimentoAA_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            executaRecebimentoPreVenda();
        }
    };

    private class ServicoDMRecebimentoAA extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... ma_contexto) {
            // The one-element array is passed into the service calls as an out parameter. They can
            // write error text into it, and it is returned to onPostExecute.
            String[] lo_return = new String[1];

            lo_return[0] = "";
            try {
                // Cleared first so that any early exit, including an exception, leaves the model
                // null for the result handler.
                recebimentoPreVendaModel = null;
                ConfiguracaoSistema lo_configuracoesSistema = getConfiguracaoSistema();
                recebimentoPreVendaRetorno = _aplicacao.servicosDM.consPreVendaRecebimentoAA(Integer.parseInt(
                        _txtRecebimentoPreVenda.getText().toString()), String.valueOf(lo_configuracoesSistema.getIdentificacaoDispositivo()), lo_return);
                if (recebimentoPreVendaRetorno != null) {
                    // Only the situation "A" builds a model. Any other value sets the closed-order
                    // message. A null result skips both, leaving whatever error text the service
                    // wrote.
                    if (recebimentoPreVendaRetorno.SituacaoMesa.equals("A")) {
                        recebimentoPreVendaModel = new RecebimentoPreVendaModel();
                        retornoConsItensPreVendaModel = (ArrayList<RetornoConsItensPreVendaModel>) _aplicacao.servicosDM.consultaItensPreVenda(lo_configuracoesSistema.getUrlWebService(), String.valueOf(lo_configuracoesSistema.getIdentificacaoDispositivo()), _txtRecebimentoPreVenda.getText().toString(), lo_return);
                        if (retornoConsItensPreVendaModel != null) {
                            // Clears the model kept at application level before a new one is
                            // built.
                            _aplicacao.recebimentoPreVendaModel = null;
                            // Copies each item's entry number into its copy field. The original
                            // value stays intact alongside the copy.
                            for (int i = 0; i < retornoConsItensPreVendaModel.size(); i++) {
                                int pVINUMLANCTO = retornoConsItensPreVendaModel.get(i).getPVINUMLANCTO();
                                retornoConsItensPreVendaModel.get(i).setpVINUMLANCTOCOPIA(pVINUMLANCTO);
                            }

                            // The application-wide control number is set to the typed order
                            // number.
                            _aplicacao.numeroControle = Integer.parseInt(_txtRecebimentoPreVenda.getText().toString());
                            recebimentoPreVendaModel.setCodigoPedido(Integer.parseInt(_txtRecebimentoPreVenda.getText().toString()));
                            recebimentoPreVendaModel.setRetorno(true);
                            recebimentoPreVendaModel.setItensExcluidos("");
                            recebimentoPreVendaModel.setAlteracaoRecebimento(false);
                            // Keeps any error text the service calls wrote, even though the lookup
                            // succeeded.
                            recebimentoPreVendaModel.setMensagemErro(lo_return[0]);
                            recebimentoPreVendaModel.setRetornoConsItensPreVendaModel(retornoConsItensPreVendaModel);
                            recebimentoPreVendaModel.setRecebimentoAARetorno(recebimentoPreVendaRetorno);
                            recebimentoPreVendaModel.setExisteVO(false);

                            // A literal "null" string is treated as empty. For example, "NSU:
                            // 123456" sets vendaAA, becomes "123456", and takes the Reshop flag
                            // from a non-blank CpfCnpjReshop. "ABC" clears vendaAA and sets the
                            // flag because the text is non-blank. "NSU:123" contains "NSU:" but is
                            // left unchanged, since only "NSU: " with the space is removed.
                            if (recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao != null) {
                                if (recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.equals("null")) {
                                    recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao = "";
                                }

                                if (!recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.equals("")) {
                                    if (recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.contains("NSU:")) {
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().vendaAA = true;
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao = recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.replace("NSU: ", "");
                                        recebimentoPreVendaModel.setExistReshop(!recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop.trim().isEmpty());
                                    } else {
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().vendaAA = false;
                                        recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao = recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.replace("NSU: ", "");
                                        recebimentoPreVendaModel.setExistReshop(!recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao.trim().isEmpty());
                                    }
                                } else {
                                    recebimentoPreVendaModel.setExistReshop(false);
                                }
                            } else {
                                recebimentoPreVendaModel.setExistReshop(false);
                            }

                            // Sums discounts of all items and flags any item linked to a main entry
                            for (RetornoConsItensPreVendaModel bj : retornoConsItensPreVendaModel) {
                                // The discount of every item is added, whether or not it is
                                // linked to a main entry.
                                _aplicacao.descontoTotalReshop += bj.getPVIVLRDESCTORESHOP();
                                // Any item whose main entry number is above zero sets ExisteVO,
                                // and later items cannot clear it.
                                if (bj.getPVINUMLANCTOPRINCIPAL() > 0) {
                                    recebimentoPreVendaModel.setExisteVO(true);
                                }
                            }

                        } else {
                            // A null item list discards the model, so the handler shows the error
                            // text the service wrote.
                            recebimentoPreVendaModel = null;
                        }
                    } else {
                        recebimentoPreVendaModel = null;
                        lo_return[0] = "O pedido está fechado.";
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed integer parse, discards the model. The error
                // text written before the exception is kept.
                recebimentoPreVendaModel = null;
                e.printStackTrace();
            }
            return lo_return;
        }

        /**
         * Runs on the UI thread after doInBackground, so the dialog dismissal and the handler can
         * touch views.
         */
        protected void onPostExecute(final String[] lo_result) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            servicoDmRecebimentoAARetorno(lo_result);
        }
    }

    private class ServicoDMListagemRecebimentoAA extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... ma_contexto) {
            String[] lo_return = new String[1];

            lo_return[0] = "";
            try {
                ConfiguracaoSistema lo_configuracoesSistema = getConfiguracaoSistema();
                // Unlike the lookup, this call takes no order number, only the web service URL and
                // the device identification.
                retornoConsPreVendaAberto = _aplicacao.servicosDM.getListaRecebimentoAA(lo_configuracoesSistema.getUrlWebService(), String.valueOf(lo_configuracoesSistema.getIdentificacaoDispositivo()));
                if (retornoConsPreVendaAberto == null) {
                    // Because this text is non-empty, the handler shows it in place of its default
                    // message.
                    lo_return[0] = "Não existe nenhum recebimento em aberto.";
                }
            } catch (Exception e) {
                // This clears the listing result so the caller reports the failure.
                retornoConsPreVendaAberto = null;
                e.printStackTrace();
            }
            return lo_return;
        }

        /**
         * Runs on the UI thread and hands the error array to the listing result handler, which
         * also re-enables the list button.
         */
        protected void onPostExecute(final String[] lo_result) {
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            servicoDmListagemRecebimentoPreVendaRetorno(lo_result);
        }
    }

}
