/*
 * Lets a waiter enter a table number and sends it into one of several flows: selling, closing
 * (totalizing), finalizing with total or partial payment, or reprinting the table's identification
 * slip. Each remote step runs in an AsyncTask whose onPostExecute calls a matching *Retorno method
 * on the UI thread. That method reads shared fields (_retTrava, _retSituacao, _retDestrava,
 * _retTotaliza, _ProdutosEspera, listaItensMesa) that the background step wrote. Mode flags on
 * _aplicacao (mesaEmVenda, mesaEmFechamento, mesaEmFinalizacao) pick the branch, so they must be
 * set before confirmar() starts the lock query. Failed calls retry automatically and are logged
 * remotely, then the user is asked whether to try again; leaving a table without continuing
 * unlocks it through destravaMesa.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoEspera;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.ResponseSituationTableModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.SituacaoMesaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.StatusMesaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.table.TotalMesaModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds on _ActivityBase for _aplicacao, _alertaEspera, dismissAlertaEspera, showAlertaString,
 * verificarConexao and the configuration getters used throughout.
 */
public class ACTVendaMesaNumeroMesa extends _ActivityBase {
    public static final String PREFS_USAR_API = "PreferenciaUsarApi";
    private Button btnConfirmarVendaMesaNumeroMesa;
    private Button btnVoltarVendaMesNumeroMesa;
    private EditText _txtNumeroMesa;
    private boolean confirmado = false;
    KeyboardNumber _keyboardNumber;
    private Activity _activity;
    /**
     * True only while the partial-payment button of the finalize dialog drives the flow;
     * consSituacaoMesaRetorno and iniciaPagamento test it to run finalizarParcial instead of the
     * full payment path, and reset it to false right after.
     */
    private boolean fechamentoParcial = false;
    /**
     * Each background task sets its result field to null before calling the service, so a null
     * seen by the matching *Retorno method means the call failed or threw.
     */
    private StatusMesaModel _retTrava = null;
    private SituacaoMesaModel _retSituacao = null;
    private VendaMesaRetorno _retDestrava = null;
    private VendaMesaRetorno _retTotaliza = null;
    /**
     * Products on hold for the table, loaded by TotalizarMesa only when totalizing reported no
     * error text; a non-empty list makes totalizarMesaRetorno ask before going to the conference
     * screen.
     */
    private List<ProdutoEspera> _ProdutosEspera = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    /**
     * Filled by ConsTravaSituacaoMesa only in finalize mode for situation "P" when the computed
     * subtotal is zero or less; while it is non-empty, consSituacaoMesaRetorno shows it instead of
     * moving on to payment.
     */
    private String _subtotalErro = "";
    /**
     * Debounce window in milliseconds for the back and close buttons, compared with a strict ">".
     * Example: an accepted click at 10000 ms followed by one at 13000 ms gives 3000 and is
     * ignored; one at 14500 ms gives 4500 and is accepted.
     */
    final long MIN_CLICK_INTERVAL = 4000;
    long lastClickTimeBtnFecharMesa = 0;
    long lastClickTimeRodaPe = 0;
    /**
     * Replaced by ServicosDMConsItensMesa, and set to null if that fetch throws;
     * abrirActivityFechamentoMesaParcial sends it to the partial-closing screen as a Serializable
     * extra.
     */
    private List<ItemMesa> listaItensMesa = new ArrayList<ItemMesa>();
    /**
     * Number of automatic retries per operation. A counter starts at 0 and the call is repeated
     * while it is below this value, so a call that keeps failing runs 6 times (counter 0 through
     * 5) before the user is asked.
     */
    private int TENTATIVAS = 5;
    /**
     * Retry counters, one per remote operation; they appear in the wait message and are set back
     * to zero only in the "try again" listeners, plus ok_DestravaMesa_Click for unlocking.
     */
    private int numeroTentativaConsTravaMesa = 0;
    private int numeroTentativaDestravaMesa = 0;
    private int numeroTentativaTotalizarMesa = 0;
    /**
     * Text read by GravarLogAsyncRetrofit at run time, so each caller assigns it just before
     * starting that task.
     */
    private String erroParaLog = "";
    private boolean botaoFechamentoTotal = false;
    /**
     * Reloaded from configuration on every finalizarParcial call; only "S" in any letter case
     * allows the partial flow.
     */
    private String usarApi = "N";
    private AlertDialog.Builder alertPagamento;
    private Dialog dialogPagamento;
    /**
     * Custom view for the total/partial payment dialog. It is inflated once and reused each time
     * the dialog is shown, so it must be removed from its old parent before being set on the
     * builder again.
     */
    private View viewCustomPgtoTotalParcial;
    Button btnPgtoTotalDialogCustom;
    Button btnPgtoParcialDialogCustom;
    Button btnCancelarDialogCustom;
    TextView txtNumeromesaDialogCustom;

    /**
     * Request codes passed to verificarConexao and handed back to pingSuccess or pingFailure to
     * choose what happens once connectivity is known.
     */
    final int capturarAreaMesa = 1;
    final int carregaItensMesaEscolhida = 2;

    /**
     * Turns a close or finalize flow started earlier (its NaAbertura flag is set) back into
     * selling mode when this screen is shown again. The two checks are independent, and either one
     * sets mesaEmVenda to true.
     */
    private void tratarFlagsNaAbertura() {
        if (_aplicacao.mesaEmFechamentoNaAbertura) {
            _aplicacao.mesaEmFechamento = false;
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            _aplicacao.mesaEmVenda = true;
        }
        if (_aplicacao.mesaEmFinalizacaoNaAbertura) {
            _aplicacao.mesaEmFinalizacao = false;
            _aplicacao.mesaEmFinalizacaoNaAbertura = false;
            _aplicacao.mesaEmVenda = true;
        }
    }
    /**
     * Runs only from pingSuccess with the capturarAreaMesa code, so the info query starts after
     * connectivity was confirmed.
     */
    private void capturarAreaMesa(){
        new InfoTable().execute(this);
    }
    /**
     * Receives the text from InfoTable, which stays empty when the query threw. Non-empty text is
     * printed as a centered slip; empty text brings up the not-open alert. Outside the flavor
     * check nothing happens and the field keeps its text.
     */
    private void reimpressaoAberturaMesa(String infoTable) {
        // Waiter name is everything after the first '.' of the user's Nome. For example "abc.def"
        // gives "def"; a name without a dot gives indexOf -1, so substring(0) keeps the whole
        // name.
        String garcom =  _aplicacao.usuario != null ? _aplicacao.usuario.Nome.substring(_aplicacao.usuario.Nome.indexOf(".") + 1) : "";
        if (FlavorName.isHabibs()) {
            if (!infoTable.isEmpty()) {
                // The printer integration is initialized before each print call.
                CieloPrinterIntegration.init();
                Log.d("LOG", "IMPRESSAO VENDA MESA FLAVOR HABIBS");
                String mesa = "MESA: " + _txtNumeroMesa.getText().toString();
                String nomeGarcom = "GARÇOM: " + garcom;
                // Printer outcomes arrive asynchronously through the callbacks, which only show
                // toasts; the field is cleared right after the request without waiting for them.
                CieloPrinterIntegration.printTextCenter("-------------------------------------------" +
                        "\nIDENTIFICAÇÃO DA MESA" +
                        "\n-------------------------------------------" +
                        "\n" + mesa +
                        "\n" + infoTable +
                        "\n" + nomeGarcom +
                        "\n-------------------------------------------" +
                        "\n\n\n\n\n\n", new CieloPrinterInterface() {
                    @Override
                    public void onPrintSuccess() {
                        Toast.makeText(getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onWithoutPaper() {
                        Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                    }
                    @Override
                    public void onError(String message) {
                        Toast.makeText(getActivity(), "Erro: " + message, Toast.LENGTH_LONG).show();
                    }
                });
                _txtNumeroMesa.setText("");
            } else {
                Util.alerta(this, String.format("A mesa %s não está aberta ou não possui identificação", _txtNumeroMesa.getText().toString()), ok_MesaNaoEstaAberta_Click);
                _txtNumeroMesa.setText("");
            }
        }
    }

    /**
     * Starts the item fetch only after pingSuccess confirmed connectivity for the
     * carregaItensMesaEscolhida code.
     */
    private void carregaItensMesaEscolhida(){
        new ServicosDMConsItensMesa().execute(this);
    }

    /**
     * Called from ServicosDMConsItensMesa.onPostExecute. A null list (fetch threw) or an empty one
     * is reported as a table that is not open. Otherwise the items, table number, terminal id and
     * waiter go to ACTFechamentoParcial. The number is read before the field is cleared, because
     * both branches empty it.
     */
    public void abrirActivityFechamentoMesaParcial() {
        String numeroMesa = _txtNumeroMesa.getText().toString();
        if (listaItensMesa == null || listaItensMesa.isEmpty()) {
            Util.alerta(this, String.format("A mesa %s não está aberta.", _txtNumeroMesa.getText().toString()), ok_MesaNaoEstaAberta_Click);
            _txtNumeroMesa.setText("");
        } else {
            String garcom = _aplicacao.usuario != null ? _aplicacao.usuario.Nome.substring(_aplicacao.usuario.Nome.indexOf(".") + 1) : "";
            Intent intent = new Intent(ACTVendaMesaNumeroMesa.this, ACTFechamentoParcial.class);
            intent.putExtra("keyListaItensMesa", (Serializable) listaItensMesa);
            intent.putExtra("numeroMesaKey", numeroMesa);
            intent.putExtra("keyIdTerminal", Integer.toString(getConfiguracaoSistema().getIdentificacaoDispositivo()));
            intent.putExtra("keyOperador", garcom);
            startActivity(intent);
            _txtNumeroMesa.setText("");
        }
    }

    /**
     * Each navigation helper records this class in _aplicacao.activityAnterior before starting its
     * target screen through Util.iniciaActivity.
     */
    private void iniciaMenuVendaMesa() {
        _aplicacao.activityAnterior = getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTMenuVendaMesa.class), null, false);
    }

    private void iniciaMapaMesa() {
        _aplicacao.activityAnterior = getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaMapaMesa.class), null, false);
    }

    private void iniciaVendaMesaArea() {
        _aplicacao.activityAnterior = getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaArea.class), null, false);
    }

    private void iniciaConferencia() {
        _aplicacao.activityAnterior = getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTConferencia.class), null, false);
    }

    private void iniciaIdentificacaoCliente() {
        _aplicacao.activityAnterior = getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTIdentificacaoCliente.class), null, false);
    }

    /**
     * In the partial path, payment goes through the item fetch (finalizarParcial) and the flag is
     * reset; otherwise FlavorName builds the intent for the payment screen.
     */
    private void iniciaPagamento() {
        if (fechamentoParcial) {
            finalizarParcial();
            fechamentoParcial = false;
        } else {
            Util.iniciaActivity(this, this, FlavorName.buildPagamentoIntentFlavor(getActivity()), null, false);
        }
    }

    /**
     * Runs after a successful unlock. It returns all table state on _aplicacao to "no table"
     * values (-1 for mesa and client count, zero totals, empty service-fee texts), so the next
     * table starts clean, and then turns close or finalize mode back into selling.
     */
    private void iniciaNumeroMesa() {
        _aplicacao.mesaAberta = false;
        _aplicacao.menuVendaMesa = true;
        _aplicacao.mesa = -1;
        _aplicacao.mesaArea = "";
        _aplicacao.mesaQuantidadeClientes = -1;
        _aplicacao.mesaTotalProdutosVendidos = 0.0;
        _aplicacao.mesaTotalCredito = 0.0;
        _aplicacao.mesaQuantidadeItensLancados = 0;
        _aplicacao.mesaAcrescimo = 0.0;
        _aplicacao.mesaDesconto = 0.0;
        _aplicacao.mesaTaxaServico = 0.0;
        _aplicacao.mesaCouvertQuantidade = 0;
        _aplicacao.mesaEstacionamentoQuantidade = 0;
        _aplicacao.mesaIndividualizacao = 0;
        _aplicacao.taxaServicoCancelada = "";
        _aplicacao.taxaServicoCanceladaOperador = "";
        _aplicacao.taxaServicoAlteradaGerente = "";
        _aplicacao.taxaServicoCanceladaValor = 0.0;
        _txtNumeroMesa.setText("");
        tratarFlagsNaAbertura();
        atualizarTitulo("Venda Mesa - Número da Mesa");
    }

    /**
     * Entry point for every flow: it clears surcharge, discount and service-fee state, then parses
     * the field. Empty, non-numeric or overflowing text throws, the exception is caught and mesa
     * stays 0. Example: "007" gives 7 and continues; "abc", "-3" or "99999999999" end in the
     * invalid-number alert.
     */
    private void confirmar() {
        _aplicacao.mesaAcrescimo = 0;
        _aplicacao.mesaDesconto = 0;
        _aplicacao.mesaTaxaServico = 0;
        _aplicacao.taxaServicoCancelada = "";
        _aplicacao.taxaServicoCanceladaOperador = "";
        _aplicacao.taxaServicoAlteradaGerente = "";
        _aplicacao.taxaServicoCanceladaValor = 0.0;
        int mesa = 0;
        try {
            mesa = Integer.valueOf(_txtNumeroMesa.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mesa <= 0) {
            confirmado = true;
            Util.alerta(this, "Número de mesa inválido.");
        } else {
            // The number is stored on _aplicacao before the query, because ConsTravaSituacaoMesa
            // reads _aplicacao.mesa in the background.
            _aplicacao.mesa = mesa;
            consTravaSituacaoMesa();
        }
    }

    /**
     * Close mode is entered only when the configuration allows closing on this device. The
     * NaAbertura flag makes tratarFlagsNaAbertura restore selling mode when the user comes back
     * here.
     */
    private void fecharMesa() {
        if(getConfiguracaoDegust().getPermitirFechamentoVendaMesa()) {
            _aplicacao.mesaEmFechamento = true;
            _aplicacao.mesaEmFechamentoNaAbertura = true;
            _aplicacao.mesaEmVenda = false;
            _aplicacao.mesaAcrescimo = 0.0;
            _aplicacao.mesaDesconto = 0.0;
            _aplicacao.mesaTaxaServico = 0.0;
            _aplicacao.taxaServicoCancelada = "";
            _aplicacao.taxaServicoCanceladaOperador = "";
            _aplicacao.taxaServicoAlteradaGerente = "";
            _aplicacao.taxaServicoCanceladaValor = 0.0;
            confirmar();
        }else{
            Util.alerta(this, "Não está habilitada essa operação nesse dispositivo. Solicite diretamente no caixa.");
        }
    }

    /**
     * Full-payment choice from the finalize dialog: finalize mode with its NaAbertura flag, then
     * the same lock query as the other flows.
     */
    private void finalizarMesa() {
        _aplicacao.mesaEmFinalizacao = true;
        _aplicacao.mesaEmFinalizacaoNaAbertura = true;
        _aplicacao.mesaEmVenda = false;
        confirmar();
    }

    /**
     * Replaces any open wait alert with one showing the attempt, e.g. "Tentativa 2 de 5" on the
     * second retry, then runs the combined day, lock and situation query.
     */
    private void consTravaSituacaoMesa() {
        _aplicacao.logSalva("consTravaSituacaoMesa()", true);
        dismissAlertaEspera();
        if (numeroTentativaConsTravaMesa > 0) {
            _alertaEspera = Util.alertaEspera(getActivity(), "Consultando situação da mesa. Tentativa " + numeroTentativaConsTravaMesa + " de " + TENTATIVAS, "Aguarde...");
        } else {
            _alertaEspera = Util.alertaEspera(getActivity(), "Consultando situação da mesa", "Aguarde...");
        }
        new ConsTravaSituacaoMesa().execute(this);
    }

    /**
     * Shows a wait alert with the retry count, if any, and asks the service to release the lock on
     * _aplicacao.mesa.
     */
    private void destravaMesa() {
        _aplicacao.logSalva("destravaMesa()", true);
        if (numeroTentativaDestravaMesa > 0) {
            _alertaEspera = Util.alertaEspera(getActivity(), "Processando.... Tentativa " + numeroTentativaDestravaMesa + " de " + TENTATIVAS, "Aguarde...");
        } else {
            _alertaEspera = Util.alertaEspera(getActivity(), "Processando...", "Aguarde...");
        }
        new DestravaMesa().execute(this);
    }

    /**
     * Shows a wait alert with the retry count, if any, and starts TotalizarMesa, which also loads
     * the products on hold.
     */
    private void totalizarMesa() {
        _aplicacao.logSalva("totalizarMesa()", true);
        if (numeroTentativaTotalizarMesa > 0) {
            _alertaEspera = Util.alertaEspera(getActivity(), "Totalizando a mesa.. Tentativa " + numeroTentativaTotalizarMesa + " de " + TENTATIVAS, "Aguarde...");
        } else {
            _alertaEspera = Util.alertaEspera(getActivity(), "Totalizando a mesa.", "Aguarde...");
        }
        new TotalizarMesa().execute(this);
    }

    /**
     * Checks in order: missing results lead to a retry, a refused lock gives a reason, and a
     * granted lock moves on to the situation check. When both results are null, the lock message
     * is shown, since _retTrava is tested first.
     */
    private void consTravaMesaRetorno(String erro[]) {
        confirmado = true;
        if (_retTrava == null || _retSituacao == null) {
            String mensagem = "";
            if (_retTrava == null) {
                mensagem = "Não foi possível verificar / travar a mesa.";
            } else {
                mensagem = "Não foi possível consultar a situação da mesa.";
            }
            // Each automatic retry first starts a remote log entry and then repeats the query with
            // the attempt counter raised by one.
            if (numeroTentativaConsTravaMesa < TENTATIVAS) {
                numeroTentativaConsTravaMesa++;
                erroParaLog = "Nao foi possivel travar a mesa";
                new GravarLogAsyncRetrofit().execute(this);
                consTravaSituacaoMesa();
            } else {
                Util.alertaConfirmacao(this, mensagem + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsTravaSituacaoMesa_Click, null);
            }
        } else if (!_retTrava.getRetorno()) {
            // Reasons for a refused lock are tested in this order; only the "table in use" case
            // clears _aplicacao.mesa to -1.
            if (!_retTrava.getMesaExiste()) {
                Util.alerta(this, "Mesa não cadastrada.");
            } else if (!_retTrava.getGerenciadorAtivo()) {
                Util.alerta(this, "O Gerenciador do DegustMobile não está carregado.");
            } else {
                _aplicacao.mesa = -1;
                Util.alerta(this, "Mesa em uso.");
            }
        } else {
            // mesaAberta starts false here and is set to true only when the situation turns out to
            // be "A".
            _aplicacao.mesaAberta = false;
            consSituacaoMesaRetorno();
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsTravaSituacaoMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            numeroTentativaConsTravaMesa = 0;
            consTravaSituacaoMesa();
        }
    };

    /**
     * Chooses the next step from the situation code together with the mode flags. A false
     * getRetorno shows the day-closed alert and then unlocks. A value other than "A", "P" or "F"
     * matches no branch, so nothing is shown.
     */
    private void consSituacaoMesaRetorno() {
        _aplicacao.logSalva("consSituacaoMesaRetorno()", true);
        if (!_retSituacao.getRetorno()) {
            Util.alerta(this, "O dia está encerrado.", ok_DestravaMesa_Click);
        } else {
            // For "A" in selling mode: if a store code is configured and the CPF/CNPJ is present
            // (not null, not "", not the text "null"), the client-profile activity opens with it;
            // otherwise the service screen ACTAtendimento opens.
            if (_retSituacao.getSituacaoMesa().equals("A")) {
                _aplicacao.mesaAberta = true;
                if (_aplicacao.mesaEmVenda) {
                    _aplicacao.funcaoVendaMesa = true;
                    _aplicacao.activityAnterior = getClass();
                    _configuracao = Configuracao.selecionaReshop(this);
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        if (_retSituacao.getCpfCnpjReshop() != null && !_retSituacao.getCpfCnpjReshop().equals("") && !_retSituacao.getCpfCnpjReshop().equals("null")){
                            _aplicacao.dataInicioAtendimento = new Date();
                            Intent intent = new Intent(this, ACTProfileClientReshop.class);
                            intent.putExtra("cpfReshop", _retSituacao.getCpfCnpjReshop());
                            startActivity(intent);
                        } else {
                            Util.iniciaActivity(_activity, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
                        }
                    } else {
                        Util.iniciaActivity(_activity, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
                    }
                } else if (_aplicacao.mesaEmFechamento) {
                    totalizarMesa();
                } else if (_aplicacao.mesaEmFinalizacao) {
                    if (fechamentoParcial) {
                        finalizarParcial();
                        fechamentoParcial = false;
                    } else {
                        Util.alerta(this, String.format("A mesa %s está aberta", _txtNumeroMesa.getText().toString()), ok_DestravaMesa_Click);
                    }
                } else {
                    Util.alerta(this, "Ação não esperada.");
                }
            } else if (_retSituacao.getSituacaoMesa().equals("P")) {
                if (_aplicacao.mesaEmFinalizacao) {
                    if (!_subtotalErro.equals("")) {
                        Util.alerta(this, _subtotalErro, ok_DestravaMesa_Click);
                    } else {
                        if (getConfiguracaoDegust().getMesaSolicitarIdentificacaoCliente().equals("S")) {
                            if (_retSituacao.getCpfCnpjReshop() != null){
                                ACTAtendimento.cpfReshop = _retSituacao.getCpfCnpjReshop();
                            } else {
                                ACTAtendimento.cpfReshop = "";
                            }

                            if (fechamentoParcial) {
                                finalizarParcial();
                                fechamentoParcial = false;
                            } else {
                                iniciaIdentificacaoCliente();
                            }
                        } else {
                            iniciaPagamento();
                        }
                    }
                } else {
                    Util.alerta(this, String.format("A mesa %s está aguardando a finalização da venda.", _txtNumeroMesa.getText().toString()), ok_DestravaMesa_Click);
                }
            } else if (_retSituacao.getSituacaoMesa().equals("F")) {
                if (_aplicacao.mesaEmVenda) {
                    Util.alertaConfirmacao(this, String.format("Confirma abertura da mesa %s?", _txtNumeroMesa.getText().toString()), false, positive_ConfirmaAbertura_Click, negative_ConfirmaAbertura_Click);
                } else if (_aplicacao.mesaEmFechamento) {
                    Util.alerta(this, String.format("A mesa %s não está aberta.", _txtNumeroMesa.getText().toString()), ok_DestravaMesa_Click);
                } else if (_aplicacao.mesaEmFinalizacao) {
                    Util.alerta(this, String.format("A mesa %s está fechada", _txtNumeroMesa.getText().toString()), ok_DestravaMesa_Click);
                } else {
                    Util.alerta(this, "Ação não esperada.");
                }
            }
        }
    }

    /**
     * Sets the unlock counter to zero so the unlock that follows an alert gets its full set of
     * automatic retries.
     */
    protected DialogInterface.OnClickListener ok_DestravaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            numeroTentativaDestravaMesa = 0;
            destravaMesa();
        }
    };

    /**
     * Empty on purpose: the alert only needs to close, and the lock is not released.
     */
    protected DialogInterface.OnClickListener ok_MesaNaoEstaAberta_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        }
    };

    protected DialogInterface.OnClickListener ok_campoEmBrancoOuZerado_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
        }
    };

    protected DialogInterface.OnClickListener positive_ConfirmaAbertura_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            iniciaVendaMesaArea();
        }
    };

    protected DialogInterface.OnClickListener negative_ConfirmaAbertura_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            destravaMesa();
        }
    };

    /**
     * Missing result means retry, then ask; an explicit false result only alerts and does not
     * retry; success resets all table state through iniciaNumeroMesa.
     */
    private void destravaMesaRetorno(String[] erro) {
        _aplicacao.logSalva("destravaMesaRetorno()", true);
        if (_retDestrava == null) {
            if (numeroTentativaDestravaMesa < TENTATIVAS) {
                numeroTentativaDestravaMesa++;
                erroParaLog = "Nao foi possivel destravar a Mesa";
                new GravarLogAsyncRetrofit().execute(this);
                destravaMesa();
            } else {
                Util.alertaConfirmacao(this, "Não foi possível destravar a mesa." + " " + "Deseja tentar novamente?", false, tentaNovamenteSim_DestravaMesa_Click, null);
            }
        } else if (!_retDestrava.Retorno) {
            Util.alerta(this, "Não foi possível destravar a mesa.");
        } else {
            iniciaNumeroMesa();
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_DestravaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            numeroTentativaDestravaMesa = 0;
            destravaMesa();
        }
    };

    /**
     * On success, the server totals are copied to _aplicacao before the zero check, so they stay
     * there even when closing is refused.
     */
    private void totalizarMesaRetorno(String erro[]) {
        _aplicacao.logSalva("totalizarMesaRetorno()", true);
        if (_retTotaliza == null) {
            if (numeroTentativaTotalizarMesa < TENTATIVAS) {
                numeroTentativaTotalizarMesa++;
                erroParaLog = "Nao foi possivel totalizar a mesa";
                new GravarLogAsyncRetrofit().execute(this);
                totalizarMesa();
            } else {
                Util.alertaConfirmacao(this, "Não foi possível totalizar a mesa." + " " + "Deseja tentar novamente?", false, tentaNovamenteSim_TotalizarMesa_Click, null);
            }
        } else if (!_retTotaliza.Retorno) {
            Util.alerta(this, "Não foi possível totalizar a mesa.");
        } else {
            _aplicacao.mesaTotalProdutosVendidos = _retTotaliza.TotalProdutosVendidos;
            _aplicacao.mesaTotalCredito = _retTotaliza.TotalCredito;
            _aplicacao.mesaQuantidadeClientes = _retTotaliza.QuantidadeClientesMesa;
            _aplicacao.mesaQuantidadeItensLancados = _retTotaliza.QuantidadeItensLancados;
            // Closing is refused only when both totals are empty. For example, 0.0 with 0 items is
            // refused, while 0.0 with 2 items goes on to the conference screen.
            if (_retTotaliza.TotalProdutosVendidos <= 0 && _retTotaliza.QuantidadeItensLancados == 0) {
                Util.alerta(this, String.format("O total bruto da mesa %s é R$ 0,00. Portanto, não é possível realizar o fechamento.", _txtNumeroMesa.getText().toString()), ok_DestravaMesa_Click);
            } else {
                if (_ProdutosEspera != null && _ProdutosEspera.size() > 0) {
                    // With products on hold, "yes" goes to the conference screen and "no" unlocks
                    // the table.
                    Util.alertaConfirmacao(this, "Há produto(s) em espera para essa mesa, deseja enviá-lo(s) para produção?", false, iniciaConferencia_Click, ok_DestravaMesa_Click);
                } else {
                    iniciaConferencia();
                }
            }
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_TotalizarMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            numeroTentativaTotalizarMesa = 0;
            totalizarMesa();
        }
    };

    protected DialogInterface.OnClickListener iniciaConferencia_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            iniciaConferencia();
        }
    };

    /**
     * inicializa must run first so that the layout exists when onCreate_Resume looks up its views.
     * The payment dialog view is inflated without a parent so it can later be attached to any
     * dialog built by alertPagamento.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        inicializa(savedInstanceState, R.layout.venda_mesa_numero_mesa, R.id.venda_mesa_numero_mesa_topo, "Venda Mesa - Número da Mesa", 0);
        ajustaLayout();
        onCreate_Resume();

        // cria o dialog custom do pagamento mesa parcial
        viewCustomPgtoTotalParcial = LayoutInflater.from(this).inflate(R.layout.dialog_custom_pgto_total_parcial, null);
        txtNumeromesaDialogCustom = (TextView) viewCustomPgtoTotalParcial.findViewById(R.id.txt_dialog_custom_numero_mesa);
        btnPgtoTotalDialogCustom = (Button) viewCustomPgtoTotalParcial.findViewById(R.id.btnPgtoTotal_dialog_custom);
        btnPgtoParcialDialogCustom = (Button) viewCustomPgtoTotalParcial.findViewById(R.id.btn_PgtoParcial_dialog_custom);
        btnCancelarDialogCustom = (Button) viewCustomPgtoTotalParcial.findViewById(R.id.btnCancelar_dialog_custom);
        alertPagamento = new AlertDialog.Builder(this);
    }

    /**
     * Clears discount and subtotal state on every return to this screen and replaces the static
     * list of active campaigns, so nothing from the previous table carries over.
     */
    @Override
    protected void onResume() {
        super.onResume();
        _aplicacao.descontoTotalReshop = 0;
        _aplicacao.descontoTotalDescAuto = 0;
        _aplicacao.subTotalItens = 0;
        _aplicacao.taxaServicoPeloPagamento = false;
        Aplicacao.campanhasReshopAtivas = new ArrayList<>();
    }

    /**
     * Binds the views and listeners, restores the mode flags, and continues any table left pending
     * by another screen.
     */
    private void onCreate_Resume() {
        _txtNumeroMesa = (EditText) findViewById(R.id.venda_mesa_numero_mesa_txtNumeroMesa);
        Button btnMapaMesa = (Button) findViewById(R.id.venda_mesa_numero_mesa_btnMapaMesa);
        Button btnFecharMesa = (Button) findViewById(R.id.venda_mesa_numero_mesa_btnFecharMesa);
        Button btnFinalizarMesa = (Button) findViewById(R.id.venda_mesa_numero_mesa_btnFinalizarMesa);
        Button btnReimpressaoMesa = (Button) findViewById(R.id.venda_mesa_reimpressao_comanda_btnReimpressaoMesa);
        TextView lblSetorVenda = (TextView) findViewById(R.id.venda_mesa_numero_mesa_lblSetorVenda);
        btnVoltarVendaMesNumeroMesa = (Button) findViewById(R.id.btn_voltar_venda_mesa_numero_mesa);
        btnConfirmarVendaMesaNumeroMesa = (Button) findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa);
        // The on-screen numeric keyboard writes into the table-number field registered with it.
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_numero_mesa_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.venda_mesa_numero_mesa_txtNumeroMesa);

        //Verifica se as opções do botão para reimpressão devem estar habilitadas para determinado recurso
        if(FlavorName.isHabibs() && getConfiguracaoDegust().getAberturaMesa().equals("S")) {
            btnReimpressaoMesa.setVisibility(View.VISIBLE);
        }

        btnVoltarVendaMesNumeroMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same debounce as the close button, with its own timestamp, so a press less than
                // MIN_CLICK_INTERVAL after the last accepted one is ignored.
                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - lastClickTimeRodaPe;
                if (elapsedTime > MIN_CLICK_INTERVAL) {
                    lastClickTimeRodaPe = currentClickTime;
                    iniciaMenuVendaMesa();
                }
            }
        });

        btnConfirmarVendaMesaNumeroMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmado = true;
                if (confirmado) {
                    confirmado = false;
                    confirmar();
                }
            }
        });

        // A positive number is required. The connectivity check then continues in pingSuccess with
        // the capturarAreaMesa code, which runs InfoTable.
        btnReimpressaoMesa.setOnClickListener(v -> {
            String mesa = _txtNumeroMesa.getText().toString();
            if (!mesa.isEmpty() && Integer.parseInt(mesa) > 0) {
                verificarConexao(capturarAreaMesa);
            } else {
                Util.alerta(this, "Número de mesa inválido.");
                _txtNumeroMesa.setText("");
            }
        });
        btnMapaMesa.setOnClickListener(btnMapaMesa_OnClick);
        // Modes are restored before the buttons are set up. Close and finalize are wired only in
        // selling mode, and finalize also needs trabalhaComFinalizacao.
        tratarFlagsNaAbertura();
        if (_aplicacao.mesaEmVenda) {
            btnFecharMesa.setOnClickListener(btnFecharMesa_OnClick);
            btnFecharMesa.setVisibility(View.VISIBLE);
            if (_aplicacao.trabalhaComFinalizacao) {
                btnFinalizarMesa.setOnClickListener(btnFinalizarMesa_OnClick);
                btnFinalizarMesa.setVisibility(View.VISIBLE);
            } else {
                btnFinalizarMesa.setVisibility(View.GONE);
            }
        }
        // Coming back with a table still set (mesa above -1) puts its number back in the field and
        // unlocks it; the unlock result then resets the table state.
        if (_aplicacao.mesa > -1) {
            String mesa = String.valueOf(_aplicacao.mesa);
            _txtNumeroMesa.setText(mesa);
            _txtNumeroMesa.setSelection(mesa.length(), mesa.length());
            destravaMesa();
        }
        _txtNumeroMesa.requestFocusFromTouch();

        // The sales-sector label is shown only when its configured description is not blank after
        // trimming.
        ConfiguracaoSistema cs = getConfiguracaoSistema();
        if (cs.getSetorVendaMesaDesc().trim().isEmpty()) {
            lblSetorVenda.setVisibility(View.GONE);
        } else {
            lblSetorVenda.setVisibility(View.VISIBLE);
            lblSetorVenda.setText(Html.fromHtml("<b>Setor de Venda</b> : " + cs.getSetorVendaMesaDesc()));
        }
        _txtNumeroMesa.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The event is null for some editor actions; only hardware or keyboard Enter
                // confirms.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    confirmado = false;
                    confirmar();
                }
                return false;
            }
        });
        // mesaCodigo is a table number left on _aplicacao by another screen. It is shown, cleared
        // so it is used only once, and confirmed at once.
        if (!_aplicacao.mesaCodigo.equals("")){
            _txtNumeroMesa.setText(_aplicacao.mesaCodigo);
            _txtNumeroMesa.setSelection(_aplicacao.mesaCodigo.length(), _aplicacao.mesaCodigo.length());
            _aplicacao.mesaCodigo = "";
            confirmar();
        }
    }

    /**
     * Continues the action whose code was passed to verificarConexao; unknown codes are ignored.
     */
    @Override
    public void pingSuccess(Integer resultado) {
        super.pingSuccess(resultado);
        switch (resultado){
            case  capturarAreaMesa:
                capturarAreaMesa();
                break;
            case  carregaItensMesaEscolhida:
                carregaItensMesaEscolhida();
                break;
            default:
                break;
        }
    }

    /**
     * Both known codes show the same no-connection alert; nothing is retried.
     */
    @Override
    public void pingFailure(Integer resultado) {
        super.pingFailure(resultado);
        switch (resultado){
            case capturarAreaMesa:
                Util.alerta(getActivity(),"Sem conexão com internet.");
                break;
            case carregaItensMesaEscolhida:
                Util.alerta(getActivity(),"Sem conexão com internet.");
                break;
            default:
                break;
        }
    }

    private View.OnClickListener btnMapaMesa_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            iniciaMapaMesa();
        }
    };

    /**
     * Debounced like the back button, then closing is attempted through fecharMesa.
     */
    private View.OnClickListener btnFecharMesa_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            long currentClickTime = SystemClock.elapsedRealtime();
            long elapsedTime = currentClickTime - lastClickTimeBtnFecharMesa;
            if (elapsedTime > MIN_CLICK_INTERVAL) {
                lastClickTimeBtnFecharMesa = currentClickTime;
                botaoFechamentoTotal = true;
                fecharMesa();
            }
        }
    };

    /**
     * Requires a positive number, then shows the reusable total/partial dialog. Its button
     * listeners are set again on each show, replacing the previous ones.
     */
    private View.OnClickListener btnFinalizarMesa_OnClick = new View.OnClickListener() {
        public void onClick(View v) {
            String mesa = _txtNumeroMesa.getText().toString();
            if (!mesa.isEmpty() && (Integer.parseInt(mesa) > 0)) {
                alertPagamento.setView(viewCustomPgtoTotalParcial);
                dialogPagamento = alertPagamento.show();
                dialogPagamento.setCancelable(false);
                txtNumeromesaDialogCustom.setText("Mesa " + mesa);
                btnPgtoParcialDialogCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The partial path dismisses the dialog, sets the same finalize flags as
                        // finalizarMesa plus fechamentoParcial, and runs the lock query.
                        fecharDialogVendaParcial();
                        fechamentoParcial = true;
                        _aplicacao.mesaEmFinalizacao = true;
                        _aplicacao.mesaEmFinalizacaoNaAbertura = true;
                        _aplicacao.mesaEmVenda = false;
                        confirmar();
                    }
                });

                btnPgtoTotalDialogCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalizarMesa();
                    }
                });
                btnCancelarDialogCustom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewGroup) viewCustomPgtoTotalParcial.getParent()).removeView(viewCustomPgtoTotalParcial);
                        // The view was detached from its parent just before, so the next setView
                        // on the builder can attach it again; a View can have only one parent.
                        dialogPagamento.dismiss();
                        fechamentoParcial = false;
                    }
                });
            } else {
                Util.alerta(ACTVendaMesaNumeroMesa.this, "Número de mesa inválido.");
            }
        }
    };

    /**
     * Dismisses a dialog that is still showing, so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogPagamento != null && dialogPagamento.isShowing()) {
            dialogPagamento.dismiss();
        }
    }

    /**
     * The partial payment needs the API setting "S" and a positive number. A valid number goes
     * through the connectivity check, and pingSuccess with carregaItensMesaEscolhida then loads
     * the items.
     */
    private void finalizarParcial(){
        usarApi = getConfiguracaoDegust().getTrabalhaApiDegust();
        if(usarApi.equalsIgnoreCase("S")){
            String mesa = _txtNumeroMesa.getText().toString().trim();
            if (!mesa.isEmpty() && (Integer.parseInt(mesa) > 0)){
                verificarConexao(carregaItensMesaEscolhida);
            }else{
                Util.alerta(getActivity(), "Número de mesa inválido.");
                _txtNumeroMesa.setText("");
            }
        }else {
            Util.alerta(this, "Necessário habilitar pagamento com a API Degust.");
        }
    }

    /**
     * Measures the device again before adjusting, since ajustaLayout reads _dispositivoAltura.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Orientation follows landScape(), except that a landscape device with height below 500 is
     * forced to portrait. For example, a height of 480 in landscape gives portrait, and 600 stays
     * landscape.
     */
    private void ajustaLayout() {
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
     * Sends the log entry and expects nothing back: exceptions are swallowed and there is no
     * onPostExecute. Spaces in the message become %20, so "Nao foi possivel" is sent as
     * "Nao%20foi%20possivel".
     */
    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erro = new String[]{""};
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(cs.getUrlWebService(), "GRAVAR_LOG_MOBILE", String.valueOf(cs.getIdentificacaoDispositivo()), "VendaMesaNumeroMesa", FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));

            } catch (Exception ex) {

            }
            return erro;
        }
    }

    /**
     * The products on hold are requested only when totalizing left the error text empty, and the
     * current retry count is passed along.
     */
    private class TotalizarMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erro = new String[]{""};
            _retTotaliza = null;
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                _retTotaliza = _aplicacao.servicosDM.TotalizarMesa(cs.getUrlWebService(), _aplicacao.mesa, String.valueOf(cs.getIdentificacaoDispositivo()), erro);
                if (erro[0].equals("")) {
                    _ProdutosEspera = _aplicacao.servicosDM.listarProdutoEmEspera(cs.getUrlWebService(), _aplicacao.mesa, false, String.valueOf(cs.getIdentificacaoDispositivo()), erro, numeroTentativaTotalizarMesa);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            totalizarMesaRetorno(erro);
        }
    }

    /**
     * Releases the lock on _aplicacao.mesa for this terminal; any exception leaves _retDestrava
     * null, which destravaMesaRetorno treats as a failure.
     */
    private class DestravaMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erro = new String[]{""};
            _retDestrava = null;
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                _retDestrava = _aplicacao.servicosDM.destravaMesa(cs.getUrlWebService(), String.valueOf(cs.getIdentificacaoDispositivo()), _aplicacao.mesa, "1", erro);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            destravaMesaRetorno(erro);
        }
    }

    /**
     * Queries the open day first, because its date is an argument of the combined lock and
     * situation query. An exception at any point is caught, and whatever results are still null
     * are treated as failures in consTravaMesaRetorno.
     */
    private class ConsTravaSituacaoMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] erro = new String[]{""};
            ResponseSituationTableModel ret = null;
            _retTrava = null;
            _retSituacao = null;
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                _aplicacao.diaAberto = _aplicacao.servicosDM.diaAberto(cs.getUrlWebService(), String.valueOf(cs.getIdentificacaoDispositivo()), erro);

                ret = _aplicacao.servicosDM.consTravaSituacaoMesa(cs.getUrlWebService(), String.valueOf(cs.getIdentificacaoDispositivo()), _aplicacao.mesa, _aplicacao.mesaEmFinalizacao, _aplicacao.diaAberto.getData(), erro);
                _retTrava = ret.getStatusMesa();
                _retSituacao = ret.getSituacaoMesa();

                // Data-version and day-status values from the lock response are copied to
                // _aplicacao for use outside this screen.
                _aplicacao._WSVersaoDados = _retTrava.getVersaoDados();
                _aplicacao._WSVersaoDadosProdutoIndisponivel = _retTrava.getVersaoDadosProdutoIndisponivel();
                _aplicacao._WSDiaAbertoStatus = _retTrava.getDiaAbertoStatus();
                _aplicacao._WSDiaAbertoData = _retTrava.getDiaAbertoData();

                // In finalize mode for "P", subtotal is the automatic-discount value (when
                // present) plus the product value. For example, 5.0 and 40.0 give 45.0; a null
                // automatic value with product 0.0 gives 0.0, which sets _subtotalErro.
                if (erro[0].equals("") && _retSituacao.getSituacaoMesa().equals("P")) {
                    if (_aplicacao.mesaEmFinalizacao) {
                        _aplicacao.subtotal = 0.0;
                        _aplicacao.mesaAcrescimo = 0.0;
                        _aplicacao.mesaDesconto = 0.0;
                        _aplicacao.mesaTaxaServico = 0.0;
                        _subtotalErro = "";
                        TotalMesaModel total = ret.getTotalMesa();
                        if (total.getValorDescontoAuto() != null) {
                            _aplicacao.subtotal = total.getValorDescontoAuto();
                        }
                        _aplicacao.subtotal = _aplicacao.subtotal + total.getValorProduto();
                        _aplicacao.mesaAcrescimo = total.getValorAcrescimo();
                        _aplicacao.mesaDesconto = total.getValorDesconto();
                        _aplicacao.mesaTaxaServico = total.getValorTaxa();
                        _subtotalErro = "";
                        if (_aplicacao.subtotal <= 0) {
                            _subtotalErro = "Total de itens retornado igual a 0";
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                confirmado = true;
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            consTravaMesaRetorno(erro);
        }
    }

    /**
     * Fetches the table items for the partial payment; onPostExecute always continues to
     * abrirActivityFechamentoMesaParcial, which handles a null or empty list.
     */
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dismissAlertaEspera();
            showAlertaString("Consultando itens da mesa");
        }

        @Override
        protected String[] doInBackground(Context... params) {
            String[] erro = new String[]{""};
            try {
                String idTerminalLogs = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                listaItensMesa = _aplicacao.servicosDM.consItensMesa(idTerminalLogs, _txtNumeroMesa.getText().toString().trim(), erro);
            } catch (Exception ex) {
                // On an exception the list becomes null and the message goes into erro[0], so the
                // next step reports a table that is not open.
                listaItensMesa = null;
                erro[0] = ex.getMessage();
                ex.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            abrirActivityFechamentoMesaParcial();
        }
    }
    /**
     * Detaches the reusable view before dismissing the dialog, so it can be set on the builder
     * again the next time.
     */
    private void fecharDialogVendaParcial(){
        ((ViewGroup) viewCustomPgtoTotalParcial.getParent()).removeView((viewCustomPgtoTotalParcial));
        dialogPagamento.dismiss();
    }

    /**
     * The info text comes back in erro[0]. It stays "" if the query or parsing the number throws,
     * and reimpressaoAberturaMesa then shows the not-open alert.
     */
    private class InfoTable extends AsyncTask<Context, Void, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dismissAlertaEspera();
            showAlertaString("Recuperando mesa...");
        }

        @Override
        protected String[] doInBackground(Context... params) {
            String[] erro = new String[]{""};
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                erro[0] = _aplicacao.servicosDM.getInfoTable(cs.getUrlWebService(), String.valueOf(cs.getIdentificacaoDispositivo()), Integer.parseInt(_txtNumeroMesa.getText().toString().trim()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            reimpressaoAberturaMesa(erro[0]);
        }
    }
}
