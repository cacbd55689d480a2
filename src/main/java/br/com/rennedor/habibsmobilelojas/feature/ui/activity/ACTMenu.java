/*
 * Main menu screen: it shows a grid of actions, opens the sales modules, and on start replays
 * pending TEF confirmations and cancellations. A grid click passes a 4-second debounce and reaches
 * acao. Plain actions open their screen at once. For sales modules, acao stores the module in
 * moduleOpen and runs a background app-version check. A compatible answer calls the module's
 * starter, which sets its flag in the shared _aplicacao object and runs a second background task;
 * that task loads open-day, cash-register and payment-finalizer data and retries on error before
 * routing to the module screen. Pending NSU lists go to ACTInicial through startActivityForResult,
 * and onActivityResult removes the handled NSUs and chains from confirmations to cancellations
 * through the alert buttons.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.GridItemAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DiaAberto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.StatusAberturaCaixa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.versionapp.CompatibleCheckResponse;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

import java.util.ArrayList;

public class ACTMenu extends _ActivityBase {
    /**
     * Holds this same instance; it is passed wherever the Util and Aplicacao helpers take an
     * Activity.
     */
    private Activity _activity;
    private boolean _sevicosDMTestarGerenciadorDMRetorno = false;
    /**
     * Set when the payment app could not be started or a request failed, so the exception handlers
     * in onActivityResult do not show a second alert for the same problem.
     */
    private boolean _blnDTEFErroNoIntent = false;
    /**
     * NSU lists pending cancellation ("D") and confirmation ("C"), as read by tratarTefs; the
     * alert listeners check them to decide whether to chain the other operation.
     */
    private String _nsusD = "";
    private String _nsusC = "";
    /**
     * Result of the version check, written by the background task and read in its onPostExecute;
     * null there means no answer was obtained.
     */
    private CompatibleCheckResponse versionIsCompatible = null;
    /**
     * Which sales module the version check should open. It holds one of the module codes below and
     * is set by acao before the check starts.
     */
    private int moduleOpen = 0;
    /**
     * Minimum gap in milliseconds between accepted grid clicks. With clicks at 10000 and 12500 ms
     * of elapsedRealtime, the second is dropped because 2500 is not above 4000.
     */
    final long MIN_CLICK_INTERVAL = 4000;
    /**
     * elapsedRealtime of the last accepted click; starting at 0, the first click passes once the
     * device has been up more than 4 seconds.
     */
    long lastClickTime = 0;

    /**
     * Internal module codes used only through moduleOpen; they differ from grid item ids, e.g.
     * grid id 8 (card sale) maps to VENDA_CARTAO = 3 and menu id 12 to RECEBIMENTO_AA = 4.
     */
    private static final int PAPA_FILA = 1;
    private static final int VENDA_MESA = 2;
    private static final int VENDA_CARTAO = 3;
    private static final int RECEBIMENTO_AA = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        // Sets up the layout, top bar and title through the base class before any view is looked
        // up below.
        inicializa(savedInstanceState, R.layout.ni_menu, R.id.menu_topo, "Início", 0);
        ajustaLayout();
        TextView txtVersao = findViewById(R.id.topo_txtVersao);
        txtVersao.setVisibility(View.VISIBLE);
        // Marks the menu as active and clears every module flag, so no sales module chosen earlier
        // stays selected while the menu shows.
        _aplicacao.menu = true;
        _aplicacao.funcaoPapaFila = false;
        _aplicacao.funcaoVendaMesa = false;
        _aplicacao.funcaoVendaCartao = false;

        _aplicacao.funcaoRecebimentoPreVenda = false;

        // After a data-only refresh, goes straight back to the module named in
        // activityAposAtualizacaoDadosDegust, skipping the version check the grid path performs;
        // the "_VENDA" variants open the same module but make its starter keep the refresh flag.
        if (_aplicacao.atualizarApenasDadosDoDegust) {
            if (_aplicacao.activityAposAtualizacaoDadosDegust.equals("PAPA_FILA")) {
                iniciaPapaFila();
            } else if (_aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_MESA") || _aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_MESA_VENDA")) {
                iniciaVendaMesa();
            } else if (_aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_CARTAO") || _aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_CARTAO_VENDA")) {
                iniciaVendaCartao();
            }
        }

        // The grid is built even when a module was resumed above.
        createMenuItens();

        // A pending action in menuAcao runs instead of the TEF replay; stored NSUs are handled
        // only when no action is pending.
        if (_aplicacao.menuAcao > 0) {
            acao(_aplicacao.menuAcao);
        } else {
            tratarTefs();
        }
    }

    /**
     * Builds the grid items in display order, adding optional entries only when their
     * configuration flags are "S" or true; the metas entry takes its caption text from
     * configuration instead of a string resource.
     */
    protected void createMenuItens() {
        ArrayList<DefaultGridItem> values = new ArrayList<>();
        values.add(new DefaultGridItem(1, R.string.menuPapaFila, R.drawable.ni_btn_papa_fila, R.color.bordaAzul, R.drawable.grid_item_text_borda_azul));
        values.add(new DefaultGridItem(2, R.string.menuVendaMesa, R.drawable.ni_btn_venda_mesa, R.color.bordaLaranja, R.drawable.grid_item_text_borda_laranja));
        if (_aplicacao.habilitaMenuVendaCartao.equals("S"))
            values.add(new DefaultGridItem(8, R.string.menuVendaCartao, R.drawable.ni_btn_venda_cartao, R.color.bordaVerde, R.drawable.grid_item_text_borda_verde));
        values.add(new DefaultGridItem(3, R.string.menuConfiguracao, R.drawable.ni_btn_config, R.color.bordaVermelha, R.drawable.grid_item_text_borda_vermelha));
        values.add(new DefaultGridItem(4, R.string.menuAtualizacao, R.drawable.ni_btn_verificar_atualizacao, R.color.bordaAzul, R.drawable.grid_item_text_borda_azul));
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (configuracaoDegust.getPaginaMetasExibirLink().equals("S")) {
            values.add(new DefaultGridItem(5, configuracaoDegust.getPaginaMetasLinkLegenda(), R.drawable.ni_btn_webpage, R.color.bordaAzul, R.drawable.grid_item_text_borda_azul));
        }
        values.add(new DefaultGridItem(6, R.string.menuImpressora, R.drawable.ni_btn_impressora, R.color.bordaLaranja, R.drawable.grid_item_text_borda_laranja));
        // The DTEF entry needs both the system payment setting and the Degust DTEF setting.
        if (getConfiguracaoSistema().getTrabalhaComPagamento() && configuracaoDegust.getTrabalharComDTEF()) {
            values.add(new DefaultGridItem(7, R.string.menuDTEF, R.drawable.ni_btn_dtef, R.color.bordaVerde, R.drawable.grid_item_text_borda_verde));
        }

        GridItemAdapter adapter = new GridItemAdapter(this.getApplicationContext(), R.layout.ni_default_grid_item, values);
        GridView gridView = findViewById(R.id.menu_grid);
        gridView.setAdapter(adapter);
        // The listener looks items up by position in the same list given to the adapter, so list
        // order must match the grid; the item Id, not the position, selects the action.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            DefaultGridItem item = values.get(position);
            if (item != null) {
                long elapsedTime = SystemClock.elapsedRealtime();
                // A click counts only when more than MIN_CLICK_INTERVAL has passed since the last
                // counted one; ignored clicks do not move lastClickTime.
                if (elapsedTime - lastClickTime > MIN_CLICK_INTERVAL) {
                    lastClickTime =elapsedTime;
                    acao(item.Id);
                }
            }
        });
    }

    /**
     * Dispatches a menu id to its action. The grid above only creates ids 1 to 8; ids 9, 11, 12,
     * 13 and 1000 reach here through _aplicacao.menuAcao. Sales modules go through the version
     * check, other ids open their screen directly, and unknown ids do nothing.
     */
    private void acao(int id) {
        // Clearing menuAcao first keeps the action from running again when the menu is created
        // anew.
        _aplicacao.menuAcao = 0;
        if (id == 1) {
            moduleOpen = PAPA_FILA;
            checkVersionAppIsCompatible();
        } else if (id == 2) {
            moduleOpen = VENDA_MESA;
            checkVersionAppIsCompatible();
        } else if (id == 8) {
            moduleOpen = VENDA_CARTAO;
            checkVersionAppIsCompatible();
        } else if (id == 3) {
            iniciaConfiguracao();
        } else if (id == 4) {
            iniciaAtualizacao();
        } else if (id == 5) {
            iniciaWebpage();
        } else if (id == 6) {
            iniciaImpressora();
        } else if (id == 7) {
            iniciaDTEF();
        } else if (id == 9) {
            iniciaSobre();
        } else if (id == 11) {
            iniciaConfigReshop();
        } else if(id == 12) {
            moduleOpen = RECEBIMENTO_AA;
            checkVersionAppIsCompatible();
        } else if (id == 1000) {
            // Id 1000 triggers the top bar's exit button as if it had been tapped.
            _topo.btnSair.performClick();
        } else if (id == 13) {
            iniciaFaleConosco();
        }
    }

    private void iniciaConfigReshop() {
        Intent intent = new Intent(this, ACTReshopConfig.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    private void iniciaFaleConosco() {
        Intent intent = new Intent(this, ACTFaleConosco.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    /**
     * Background version check: sends the first 13 characters of the version name and the device
     * id to the web service, then on the UI thread either opens the module in moduleOpen or shows
     * why it cannot.
     */
    private class CheckVersionAppIsCompatible extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] retorno = new String[1];
            retorno[0] = "";
            try {
                // A version name shorter than 13 characters makes substring throw; like a service
                // failure, that exception is only printed.
                String version = Util.getVersionName().substring(0, 13);
                ConfiguracaoSistema cSistema = getConfiguracaoSistema();

                versionIsCompatible = _aplicacao.servicosDM.checkVersionApp(cSistema.getUrlWebService(),
                        String.valueOf(cSistema.getIdentificacaoDispositivo()), version);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // The wait dialog was opened by checkVersionAppIsCompatible before execute.
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (versionIsCompatible == null) {
                showMessageAppIncompatible("Não foi possível verificar a versão do app. Tente novamente.");
            } else if (versionIsCompatible.getCompativel()) {
                // All module flags are cleared before the chosen starter sets its own, so
                // carregarDadosFinalizacaoVendaRetorno sees at most one of them set.
                _aplicacao.funcaoPapaFila = false;
                _aplicacao.funcaoVendaMesa = false;
                _aplicacao.funcaoVendaCartao = false;
                _aplicacao.funcaoRecebimentoPreVenda = false;
                switch (moduleOpen) {
                    case PAPA_FILA:
                        iniciaPapaFila();
                        break;
                    case VENDA_MESA:
                        iniciaVendaMesa();
                        break;
                    case VENDA_CARTAO:
                        iniciaVendaCartao();
                        break;
                    case RECEBIMENTO_AA:
                        iniciaRecebimentoAA();
                        break;
                    default:
                        break;
                }
            } else {
                // An incompatible version shows the message supplied by the service.
                showMessageAppIncompatible(versionIsCompatible.getMsgErro());
            }
        }
    }

    private void showMessageAppIncompatible(String msg) {
        Util.alerta(this, msg);
    }

    private void checkVersionAppIsCompatible() {
        // Opens the wait dialog that the task's onPostExecute dismisses; a new task instance runs
        // for every call.
        _alertaEspera = Util.alertaEspera(this, "Verificando versão do app", "Aguarde...");
        new CheckVersionAppIsCompatible().execute();
    }

    /**
     * Receiving pre-sales has no configuration switch here; it only sets its flag and loads
     * finalization data.
     */
    private void iniciaRecebimentoAA() {
        _aplicacao.funcaoRecebimentoPreVenda = true;
        carregarDadosFinalizacaoVenda();
    }

    private void iniciaPapaFila() {
        // Papa-fila needs the system setting and at least one loaded category; otherwise an alert
        // is shown and no data is loaded.
        if (getConfiguracaoSistema().getPapaFila()) {
            // The refresh flag is cleared whenever papa-fila is enabled, even if the category
            // check then fails.
            _aplicacao.atualizarApenasDadosDoDegust = false;

            if (_aplicacao.categoriasTotal.size() <= 0) {
                Util.alerta(this, "Não será possível iniciar o atendimento pois nenhuma categoria foi carregada.");
            } else {
                _aplicacao.funcaoPapaFila = true;
                carregarDadosFinalizacaoVenda();
            }
        } else {
            Util.alerta(this, "O papa-fila não está disponível.");
        }
    }

    private void iniciaVendaMesa() {
        if (getConfiguracaoSistema().getVendaMesa()) {
            _aplicacao.funcaoVendaMesa = true;
            // The data-only refresh flag survives only when the resume marker is
            // "VENDA_MESA_VENDA"; any other path clears it.
            if (!_aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_MESA_VENDA")) {
                _aplicacao.atualizarApenasDadosDoDegust = false;
            }
            // Drops previously ordered products so the table sale starts with an empty order list.
            if (_aplicacao.produtosPedidos != null) {
                _aplicacao.produtosPedidos.clear();
            }

            carregarDadosFinalizacaoVenda();
        } else {
            Util.alerta(this, "A venda mesa não está disponível.");
        }
    }

    private void iniciaVendaCartao() {
        if (getConfiguracaoSistema().getVendaCartao()) {
            _aplicacao.funcaoVendaCartao = true;
            // Same rule as table sale, keyed on "VENDA_CARTAO_VENDA"; the card sale leaves
            // produtosPedidos alone.
            if (!_aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_CARTAO_VENDA")) {
                _aplicacao.atualizarApenasDadosDoDegust = false;
            }

            carregarDadosFinalizacaoVenda();
        } else {
            Util.alerta(this, "A venda cartão não está disponível.");
        }
    }

    private void iniciaConfiguracao() {
        _aplicacao.veioDoMenu = true;
        Intent intent = new Intent(this, ACTConfiguracao.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    private void iniciaWebpage() {
        Intent intent = new Intent(this, ACTWebpage.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    /**
     * Back is ignored, so the back key does not leave the menu.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    private void iniciaAtualizacao() {
        // With forcarAtualizacao already set, the update screen opens directly; otherwise the user
        // must confirm first, and confirmaAtualizacao sets the flag and re-enters here.
        if (_aplicacao.forcarAtualizacao) {
            verificaAtualizacao();
        } else {
            Util.alertaConfirmacao(this, "Confirma atualização? Esse processo poderá levar alguns minutos.", false, confirmaAtualizacao, null);
        }
    }

    private void iniciaImpressora() {
        Intent intent = new Intent(this, ACTImpressora.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    private void iniciaDTEF() {
        Intent intent = new Intent(this, ACDTEF.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    private void iniciaSobre() {
        Intent intent = new Intent(this, ACTAbout.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    /**
     * Confirm-button handler for the update prompt; setting forcarAtualizacao makes the re-entry
     * skip the prompt.
     */
    protected DialogInterface.OnClickListener confirmaAtualizacao = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            _aplicacao.forcarAtualizacao = true;
            iniciaAtualizacao();
        }
    };

    private void verificaAtualizacao() {
        Intent intent = new Intent(this, ACTAtualizacao.class);
        Util.iniciaActivity(_activity, this, intent, null, false);
    }

    /**
     * Counts retries of the finalization-data load; it starts at 0 and rises by one per failed
     * attempt, up to TENTATIVAS_FINALIZAR.
     */
    private int numeroTentativacarregarDadosFinalizacaoVenda = 0;
    private int TENTATIVAS_FINALIZAR = 5;

    /**
     * Shows a wait dialog, naming the retry number once a retry is under way, and starts the load
     * task, which dismisses the dialog when done.
     */
    private void carregarDadosFinalizacaoVenda() {
        // E.g. after the first failure the counter is 1 and the dialog reads "Tentativa 1 de 5".
        if (numeroTentativacarregarDadosFinalizacaoVenda > 0) {
            _alertaEspera = Util.alertaEspera(this, "Processando... Tentativa " + numeroTentativacarregarDadosFinalizacaoVenda + " de " + TENTATIVAS_FINALIZAR, "Aguarde...");
        } else {
            _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        }

        new CarregarDadosFinalizacaoVenda().execute(this);
    }

    /**
     * Background load of the data a sale needs, filling shared fields in _aplicacao. The retorno
     * array is passed to each service call, and a non-empty retorno[0] after the run is treated as
     * failure.
     */
    private class CarregarDadosFinalizacaoVenda extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] retorno = new String[1];
            retorno[0] = "";

            try {
                //aqui já faz a validação de qual módulo está sendo trabalhado
                _aplicacao.trabalhaComFinalizacao = false;
                // Fresh objects replace the previous run's results before any call, so a failure
                // part-way does not leave data from an earlier load.
                _aplicacao.caixaAberto = new StatusAberturaCaixa();
                _aplicacao.diaAberto = new DiaAberto();
                _aplicacao.pagamentos = new ArrayList<Finalizador>();

                ConfiguracaoSistema cSistema = getConfiguracaoSistema();
                ConfiguracaoDegust cDegust = getConfiguracaoDegust();

                // Finalization follows the per-module Degust setting only when the system works
                // with payment, and the tip follows the module; for pre-sale receiving no branch
                // matches, so finalization stays false and gorjeta keeps its earlier value.
                if (_aplicacao.funcaoPapaFila) {
                    if (cSistema.getTrabalhaComPagamento()) {
                        _aplicacao.trabalhaComFinalizacao = cDegust.getFinalizacaoPapaFila();
                    } else {
                        _aplicacao.trabalhaComFinalizacao = false;
                    }
                    _aplicacao.gorjeta = cDegust.getGorjetaPapaFila();
                } else if (_aplicacao.funcaoVendaMesa) {
                    if (cSistema.getTrabalhaComPagamento()) {
                        _aplicacao.trabalhaComFinalizacao = cDegust.getFinalizacaoVendaMesa();
                    } else {
                        _aplicacao.trabalhaComFinalizacao = false;
                    }
                    _aplicacao.gorjeta = cDegust.getGorjetaVendaMesa();
                } else if (_aplicacao.funcaoVendaCartao) {
                    if (cSistema.getTrabalhaComPagamento()) {
                        _aplicacao.trabalhaComFinalizacao = cDegust.getFinalizacaoVendaCartao();
                    } else {
                        _aplicacao.trabalhaComFinalizacao = false;
                    }
                    _aplicacao.gorjeta = cDegust.getGorjetaVendaCartao();
                }

                _aplicacao.diaAberto = _aplicacao.servicosDM.diaAberto(cSistema.getUrlWebService(), String.valueOf(cSistema.getIdentificacaoDispositivo()), retorno);
                // The cash register status is requested only when the day is open; otherwise
                // caixaAberto stays the fresh object created above.
                if (_aplicacao.diaAberto.getStatus()) {
                    //Verifica se o caixa está aberto
                    _aplicacao.caixaAberto = _aplicacao.servicosDM.statusAberturaCaixa(String.valueOf(cSistema.getIdentificacaoDispositivo()),
                        _aplicacao.diaAberto.getData(),
                        cSistema.getPdvCode().getIdTerminal(), retorno);

                }
                // Payment finalizers are loaded only for an open cash register.
                if (_aplicacao.caixaAberto.getStatus()) {
                    _aplicacao.pagamentos = _aplicacao.servicosDM.cadastroFinalizador(true, false, String.valueOf(cSistema.getIdentificacaoDispositivo()), retorno);

                    // When QR Linx is active ("S"), its finalizer is appended with the code parsed
                    // from the configured text; a non-numeric code throws, is caught below, and
                    // the remaining lists are not loaded.
                    if (_aplicacao.qrLinxConfig.QrLinxAtivo != null && _aplicacao.qrLinxConfig.QrLinxAtivo.equals("S")){
                        Finalizador pagamentoQrLinx = new Finalizador();
                        pagamentoQrLinx.setCodigo(Integer.parseInt(_aplicacao.qrLinxConfig.Finalizador.Codigo));
                        pagamentoQrLinx.setNome(_aplicacao.qrLinxConfig.Finalizador.Nome);
                        _aplicacao.pagamentos.add(pagamentoQrLinx);
                    }

                    // The electronic-only finalizers and the de-para mapping are loaded after the
                    // main list, each overwriting the empty list just assigned.
                    _aplicacao.pagamentosApenasEletronicos = new ArrayList<Finalizador>();
                    _aplicacao.pagamentosDePara = new ArrayList<>();
                    _aplicacao.pagamentosApenasEletronicos = _aplicacao.servicosDM.cadastroFinalizador(false, true, String.valueOf(cSistema.getIdentificacaoDispositivo()), retorno);
                    _aplicacao.pagamentosDePara = _aplicacao.servicosDM.cadastroFinalizadorDePara(String.valueOf(cSistema.getIdentificacaoDispositivo()), retorno);
                }
            } catch (Exception e) {
                // Any exception is only printed; the outcome then depends on what retorno[0] and
                // the shared fields hold at that point.
                e.printStackTrace();
            }

            return retorno;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            // Dismisses the dialog opened by carregarDadosFinalizacaoVenda before deciding whether
            // to retry or proceed.
            _alertaEspera.dismiss();
            carregarDadosFinalizacaoVendaRetorno(retorno);
        }
    }

    /**
     * Checks, in order: service error, open day, open cash register, at least one finalizer. An
     * error retries while the counter is 0 to 4 and alerts at 5, so at most six loads run; the
     * other failures show an alert without retrying.
     */
    private void carregarDadosFinalizacaoVendaRetorno(String[] retorno) {
        boolean pode_continuar = false;

        if (!retorno[0].equals("")) {
            if (numeroTentativacarregarDadosFinalizacaoVenda < TENTATIVAS_FINALIZAR) {
                numeroTentativacarregarDadosFinalizacaoVenda++;
                carregarDadosFinalizacaoVenda();
            } else {
                Util.alerta(this, "Erro ao carregar dados de finalizacao de Venda. Verifique se o servidor esta respondendo.");
            }
        } else {
            if (!_aplicacao.diaAberto.getStatus()) {
                Util.alerta(this, "O dia não está aberto na loja. Verifique e tente novamente.");
            } else if (!_aplicacao.caixaAberto.getStatus()) {
                Util.alerta(this, "O caixa relacionado a este equipamento não está aberto. Dirija-se até um PDV e realize a abertura.");
            } else {
                if (_aplicacao.pagamentos.size() >= 1) {
                    pode_continuar = true;
                } else {
                    Util.alerta(this, "Não foi possível receber os dados de finalizadores do PDV. Entre em contato com o suporte Degust.");
                }
            }

            // Routes by the first module flag set, checked in the order papa-fila, table sale,
            // card sale, pre-sale receiving.
            if (pode_continuar) {
                if (_aplicacao.funcaoPapaFila) {
                    //antes de iniciar o papafila precisa buscar a config se tem a marcação para gerar o numero de controle
                    if (getConfiguracaoSistema().getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
                        Intent i = new Intent(this, ACTAtendimento.class);
                        Util.iniciaActivity(_activity, this, i, _aplicacao, true);
                    } else {
                        Intent i = new Intent(this, ACTNumeroControle.class);
                        Util.iniciaActivity(_activity, this, i, null, false);
                    }
                } else if (_aplicacao.funcaoVendaMesa) {
                    Intent i = new Intent(this, ACTMenuVendaMesa.class);
                    Util.iniciaActivity(_activity, this, i, null, false);
                } else if (_aplicacao.funcaoVendaCartao) {
                    Intent i = new Intent(this, ACTMenuVendaCartao.class);
                    Util.iniciaActivity(_activity, this, i, null, false);
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    Intent i = new Intent(this, ACTRecebimentoPreVenda.class);
                    Util.iniciaActivity(_activity, this, i, null, false);
                }
            }
        }
    }

    /**
     * Reads the stored NSU lists for confirmation ("C") and cancellation ("D"). Confirmations go
     * first; cancellations start here only when nothing awaits confirmation, otherwise they follow
     * from dtefConfirmacaoOk_Click.
     */
    private void tratarTefs() {
        _nsusC = Aplicacao.nsusSeleciona(_activity, "C");
        _nsusD = Aplicacao.nsusSeleciona(_activity, "D");

        if (!_nsusC.equals("")) {
            confirmarPagamentos();
        } else if (!_nsusD.equals("")) {
            cancelarPagamentos();
        }
    }

    /**
     * Rereads the "C" list and, when it is not empty, starts ACTInicial in confirmation mode with
     * the DTEF connection settings, terminal identification and NSU list; the confirmation request
     * code lets onActivityResult tell the replies apart.
     */
    private void confirmarPagamentos() {
        _nsusC = "";
        String nsus = Aplicacao.nsusSeleciona(_activity, "C");

        if (nsus.equals("")) {
            if (!_nsusC.equals("")) {
                cancelarPagamentos();
            }
        } else {
            try {
                ConfiguracaoDTEF cDTEF = Configuracao.selecionaDTEF(_activity);

                Intent i = new Intent(this, ACTInicial.class);
                i.setFlags(0);
                // The payment screen receives the orientation as "1" for landscape or "0".
                i.putExtra("landscape", (landScape() ? "1" : "0"));
                i.putExtra("tipoRequest", DTEFTipoRequest.CONFIRMACAO.getCodigo());

                i.putExtra("conexaoSegura", cDTEF.getConexaoSegura());
                i.putExtra("endereco", cDTEF.getEndereco());
                i.putExtra("senha", cDTEF.getSenha());
                i.putExtra("ip", cDTEF.getIP());
                i.putExtra("porta", cDTEF.getPorta());
                i.putExtra("cnpj", cDTEF.getCNPJ());

                i.putExtra("logar", getConfiguracaoSistema().getLogar());

                i.putExtra("empresa", cDTEF.getEmpresa());
                i.putExtra("loja", cDTEF.getLoja());
                i.putExtra("pdv", cDTEF.getPDV());

                i.putExtra("nsus", nsus);

                startActivityForResult(i, DTEFTipoRequest.CONFIRMACAO.getCodigo());
            } catch (ActivityNotFoundException e) {
                _blnDTEFErroNoIntent = true;
                Util.alerta(_activity, "Erro ao tentar confirmar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
            } catch (Exception e) {
                _blnDTEFErroNoIntent = true;
                Util.alerta(_activity, "Erro ao tentar confirmar o pagamento TEF. " + e.getMessage());
            }
        }
    }

    /**
     * OK-button handler of the confirmation-success alert; moves on to pending cancellations when
     * tratarTefs found any.
     */
    protected DialogInterface.OnClickListener dtefConfirmacaoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            if (!_nsusD.equals("")) {
                cancelarPagamentos();
            }
        }
    };

    /**
     * Mirror of confirmarPagamentos for the "D" list, started in cancellation mode with the
     * cancellation request code.
     */
    private void cancelarPagamentos() {
        _nsusD = "";
        String nsus = Aplicacao.nsusSeleciona(_activity, "D");

        if (nsus.equals("")) {
            if (!_nsusD.equals("")) {
                confirmarPagamentos();
            }
        } else {
            try {
                ConfiguracaoDTEF cDTEF = Configuracao.selecionaDTEF(_activity);

                Intent i = new Intent(this, ACTInicial.class);
                i.setFlags(0);
                i.putExtra("landscape", (landScape() ? "1" : "0"));
                i.putExtra("tipoRequest", DTEFTipoRequest.CANCELAMENTO.getCodigo());

                i.putExtra("conexaoSegura", cDTEF.getConexaoSegura());
                i.putExtra("endereco", cDTEF.getEndereco());
                i.putExtra("senha", cDTEF.getSenha());
                i.putExtra("ip", cDTEF.getIP());
                i.putExtra("porta", cDTEF.getPorta());
                i.putExtra("cnpj", cDTEF.getCNPJ());

                i.putExtra("logar", getConfiguracaoSistema().getLogar());

                i.putExtra("empresa", cDTEF.getEmpresa());
                i.putExtra("loja", cDTEF.getLoja());
                i.putExtra("pdv", cDTEF.getPDV());

                i.putExtra("nsus", nsus);

                startActivityForResult(i, DTEFTipoRequest.CANCELAMENTO.getCodigo());
            } catch (ActivityNotFoundException e) {
                _blnDTEFErroNoIntent = true;
                Util.alerta(_activity, "Erro ao tentar cancelar o pagamento TEF. App de pagamento 'Degust Mobile Pagamento' não se encontra instalada.");
            } catch (Exception e) {
                _blnDTEFErroNoIntent = true;
                Util.alerta(_activity, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());
            }
        }
    }

    /**
     * OK-button handler of the cancellation alerts, both success and error; moves on to
     * confirmations when _nsusC is not empty.
     */
    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
            if (!_nsusC.equals("")) {
                confirmarPagamentos();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LOG_DEGUSTMOBILE", "recebeu retorno da APP de pagamento");
        Log.d("LOG_DEGUSTMOBILE", "requestCode=" + requestCode);
        Log.d("LOG_DEGUSTMOBILE", "resultCode=" + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            // Logged only for RESULT_OK, since it reads from data.
            Log.d("dtef_retorno", "NSU_" + data.getStringExtra("nsu"));
        }

        if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
            Log.d("LOG_DEGUSTMOBILE", "[CONFIRMACAO]");
            try {
                if (resultCode == RESULT_OK) {
                    Log.d("LOG_DEGUSTMOBILE", "retornou ok");
                    Log.d("LOG_DEGUSTMOBILE", "nsus=" + data.getStringExtra("nsus"));

                    for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                        Aplicacao.nsusRemove(_activity, "C", data.getStringExtra("nsus").split(";")[i]);
                    }

                    Util.alerta(_activity, "Confirmação do pagamento TEF realizada com sucesso.", dtefConfirmacaoOk_Click);
                } else {
                    Log.d("LOG_DEGUSTMOBILE", "retornou erro=" + data.getStringExtra("mensagemErro"));
                    Util.alerta(_activity, "Erro ao tentar confirmar o pagamento TEF. " + data.getStringExtra("mensagemErro"));
                }
            } catch (Exception e) {
                // Any exception, such as a missing "nsus" extra making split fail, alerts only
                // while _blnDTEFErroNoIntent is false and then sets it, so later failures stay
                // silent.
                if (!_blnDTEFErroNoIntent) {
                    _blnDTEFErroNoIntent = true;
                    Util.alerta(_activity, "Erro ao tentar confirmar o pagamento TEF. " + e.getMessage());
                }
            }
        } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
            try {
                if (resultCode == RESULT_OK) {
                    for (int i = 0; i < data.getStringExtra("nsus").split(";").length; i++) {
                        Aplicacao.nsusRemove(_activity, "D", data.getStringExtra("nsus").split(";")[i]);
                    }
                    StringBuilder msg = new StringBuilder();
                    msg.append("Cancelamento do pagamento TEF realizado com sucesso.\n\n");
                    for (int j = 0; j < data.getStringExtra("nsus").split(";").length; j++){
                        // Each cancellation entry is "nsu:value"; e.g. "123:10.00;456:5.50" yields
                        // "nsu = 123 valor = 10.00" and "nsu = 456 valor = 5.50". An entry without
                        // ':' throws and goes to the catch below.
                        msg.append(String.format("nsu = %s valor = %s\n\n", data.getStringExtra("nsus").split(";")[j].split(":")[0], data.getStringExtra("nsus").split(";")[j].split(":")[1]));
                    }
                    Util.alerta(_activity, msg.toString(), dtefCancelamentoOk_Click);
                } else {
                    // Unlike a failed confirmation, a failed cancellation still chains through
                    // dtefCancelamentoOk_Click.
                    Util.alerta(_activity, "Erro ao tentar cancelar o pagamento TEF. " + data.getStringExtra("mensagemErro"), dtefCancelamentoOk_Click);
                }
            } catch (Exception e) {
                if (!_blnDTEFErroNoIntent) {
                    _blnDTEFErroNoIntent = true;
                    Util.alerta(_activity, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());
                }
            }
        } else {
            Util.alerta(_activity, "Tipo de requisição inválida.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the device resolution first, because ajustaLayout reads _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to the current landScape() result, except that landscape with
     * _dispositivoAltura under 500 is forced to portrait; e.g. landscape with height 480 ends in
     * portrait, while height 720 stays landscape.
     */
    private void ajustaLayout() {
        if (landScape())
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (landScape() && _dispositivoAltura < 500) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
