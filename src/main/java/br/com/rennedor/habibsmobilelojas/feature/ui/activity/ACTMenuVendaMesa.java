/*
 * Shows the table-service menu as a grid of actions and sends the user to the screen for the
 * chosen action. Before any action starts, onCreate clears the table state held on the shared
 * _aplicacao object. Each action then sets its own flags on _aplicacao and records this class as
 * activityAnterior. The sale action first reloads the inactive product list on a background task
 * and moves on only when that list arrives, retrying a bounded number of times.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.GridItemAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.InactiveProductsModel;

import java.util.ArrayList;
import java.util.List;

public class ACTMenuVendaMesa extends _ActivityBase {
    /**
     * Ids stored in each DefaultGridItem; the click listener matches on these ids rather than on
     * grid position, so leaving an item out of the grid does not change the mapping.
     */
    private final int ACAO_VENDA = 1;
    private final int ACAO_FECHAMENTO = 2;
    private final int ACAO_TRANSFERENCIA = 3;
    private final int ACAO_FINALIZACAO = 4;
    private final int ACAO_TABLET_GARCOM = 5;
    /**
     * Counts retries of the inactive-product load; zero means the first attempt, which changes the
     * wait message shown by iniciaVenda.
     */
    private int numeroTentativaCarregaDadosDegust = 0;
    /**
     * Number of retries after the first failed load, so up to four requests in all: counter 0
     * fails → 1, 1 → 2, 2 → 3, then 3 < 3 is false and no further attempt is made.
     */
    private int TENTATIVAS = 3;
    /**
     * Set to this in onCreate and passed to every Util.iniciaActivity call.
     */
    private Activity _activity;

    public ACTMenuVendaMesa() {
    }

    /**
     * Reached only from the footer's back button, since onBackPressed is overridden to do nothing.
     */
    private void iniciaMenu() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(_activity , this, new Intent(this, ACTMenu.class), null, false);
    }

    /**
     * Shows a wait dialog and starts the background load; the dialog is stored in _alertaEspera so
     * onPostExecute can dismiss it.
     */
    private void iniciaVenda() {

            // On a retry the counter is already incremented, e.g. the second request shows
            // "Tentativa 1 de 3".
            if (numeroTentativaCarregaDadosDegust > 0) {
                _alertaEspera = Util.alertaEspera(this, "Atualizando as informações... Tentativa " + numeroTentativaCarregaDadosDegust + " de " + TENTATIVAS, "Aguarde...");
            }
            else {
                _alertaEspera = Util.alertaEspera(this, "Atualizando as informações...", "Aguarde...");
            }

            new ACTMenuVendaMesa.CarregaDadosDegust().execute(this);

    }

    private void iniciaFechamento() {
        // Closing is allowed only when the device configuration permits it; otherwise the user is
        // told to ask at the cashier.
        if(getConfiguracaoDegust().getPermitirFechamentoVendaMesa()) {
            // Sale, closing and finalization all open ACTVendaMesaNumeroMesa; in this class only
            // the _aplicacao flags set beforehand tell those paths apart.
            _aplicacao.mesaEmFechamento = true;
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            // Service-fee fields are reset here as well as in onCreate, so each closing starts
            // with no fee and no record of a cancelled or changed fee.
            _aplicacao.mesaTaxaServico = 0;
            _aplicacao.taxaServicoCancelada = "";
            _aplicacao.taxaServicoCanceladaOperador = "";
            _aplicacao.taxaServicoAlteradaGerente = "";
            _aplicacao.taxaServicoCanceladaValor = 0;
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(_activity, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
        }
        else {
            Util.alerta(this, "Não está habilitada essa operação nesse dispositivo. Solicite diretamente no caixa.");
        }
    }

    private void iniciaTransferencia() {
        if(getConfiguracaoDegust().getPermitirTransferenciaMesa()) {
            _aplicacao.mesaEmTransferencia = true;
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(_activity, this, new Intent(this, ACTVendaMesaTransferencia.class), null, false);
        }
        else {
            Util.alerta(this, "Não está habilitada essa operação nesse dispositivo. Solicite diretamente no caixa.");
        }
    }

    /**
     * Unlike closing and transfer, finalization does not check a configuration permission here;
     * its grid item appears only when trabalhaComFinalizacao is true.
     */
    private void iniciaFinalizacao() {
        _aplicacao.mesaEmFinalizacao = true;
        _aplicacao.mesaEmFinalizacaoNaAbertura = false;
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(_activity, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
    }

    private void iniciaGarcomTablet() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(_activity, this, new Intent(this, ACTGarcomTablet.class), null, false);
    }

    /**
     * Filled by the background task and read in carregaDadosDegustRetorno; a null value marks a
     * failed load.
     */
    List<InactiveProductsModel> produtosInativos = new ArrayList<>();

    protected void createMenuItens() {
        // cria o grid do menu com as ações disponíveis
        ArrayList<DefaultGridItem> list = new ArrayList<DefaultGridItem>();

        list.add(new DefaultGridItem(
                ACAO_VENDA,
                R.string.menuVendaMesa,
                R.drawable.ni_btn_venda_mesa,
                R.color.bordaAzul,
                R.drawable.grid_item_text_borda_azul));

        list.add(new DefaultGridItem(
                ACAO_TRANSFERENCIA,
                R.string.menuTransferencia,
                R.drawable.ni_btn_transferencia,
                R.color.bordaVerde,
                R.drawable.grid_item_text_borda_verde));


        list.add(new DefaultGridItem(
                ACAO_FECHAMENTO,
                R.string.menuFechamento,
                R.drawable.ni_btn_fechamento,
                R.color.bordaLaranja,
                R.drawable.grid_item_text_borda_laranja));

        // Optional item: when it is absent the grid has four entries and the later item shifts up
        // one position.
        if (_aplicacao.trabalhaComFinalizacao) {
            list.add(new DefaultGridItem(
                    ACAO_FINALIZACAO,
                    R.string.menuFinalizacao,
                    R.drawable.ni_btn_finalizacao,
                    R.color.bordaVermelha,
                    R.drawable.grid_item_text_borda_vermelha));
        }

        list.add(new DefaultGridItem(
                ACAO_TABLET_GARCOM,
                R.string.menuGarcomTablet,
                R.drawable.mesa_disponivel,
                R.color.bordaLaranja,
                R.drawable.grid_item_text_borda_laranja));

        GridItemAdapter adapter = new GridItemAdapter(getApplicationContext(), R.layout.ni_default_grid_item, list);

        GridView grid = (GridView) findViewById(R.id.menu_venda_mesa_grid);
        grid.setAdapter(adapter);


        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The adapter was built from this same list, so the clicked position indexes the
                // matching item.
                DefaultGridItem i = (DefaultGridItem) list.get(position);

                if (i != null) {

                    if (i.Id == ACAO_VENDA) {
                        iniciaVenda();
                    } else if (i.Id == ACAO_FECHAMENTO) {
                        iniciaFechamento();
                    } else if (i.Id == ACAO_TRANSFERENCIA) {
                        iniciaTransferencia();
                    } else if (i.Id == ACAO_FINALIZACAO) {
                        iniciaFinalizacao();
                    }else if (i.Id == ACAO_TABLET_GARCOM) {
                        iniciaGarcomTablet();
                    }
                }
            }
        });
    }

    /**
     * Disables the system back button; the footer button is the only way back to ACTMenu.
     */
    @Override
    public void onBackPressed() {
        //nao faz nada
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        inicializa(savedInstanceState, R.layout.ni_menu_venda_mesa, R.id.menu_topo, "Venda Mesa", 0);

        // Clears every table-in-progress flag and value so that no earlier table carries over into
        // the next action.
        _aplicacao.mesaEmVenda = false;
        _aplicacao.mesaEmFechamento = false;
        _aplicacao.mesaEmFechamentoNaAbertura = false;
        _aplicacao.mesaEmTransferencia = false;
        _aplicacao.mesaEmFinalizacao = false;
        _aplicacao.mesaEmFinalizacaoNaAbertura = false;
        _aplicacao.mesaAberta = false;
        _aplicacao.menuVendaMesa = true;
        // -1 marks that no table and no customer count have been chosen yet.
        _aplicacao.mesa = -1;
        _aplicacao.mesaArea = "";
        _aplicacao.mesaQuantidadeClientes = -1;
        _aplicacao.mesaTotalProdutosVendidos = 0;
        _aplicacao.mesaTotalCredito = 0;
        _aplicacao.mesaQuantidadeItensLancados = 0;
        _aplicacao.mesaTaxaServico = 0;
        _aplicacao.mesaCouvertQuantidade = 0;
        _aplicacao.mesaEstacionamentoQuantidade = 0;
        _aplicacao.mesaIndividualizacao = 0;
        _aplicacao.taxaServicoCancelada = "";
        _aplicacao.taxaServicoCanceladaOperador = "";
        _aplicacao.taxaServicoAlteradaGerente = "";
        _aplicacao.taxaServicoCanceladaValor = 0;

        // Resumes a sale automatically when the app came back here only to reload this data; a
        // successful load clears atualizarApenasDadosDoDegust.
        if (_aplicacao.atualizarApenasDadosDoDegust && _aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_MESA_VENDA")) {
            iniciaVenda();
        }

        // Built after the possible automatic sale start, which only launches the async task and
        // returns at once.
        createMenuItens();

        Rodape r = (Rodape) findViewById(R.id.menu_rodape);
        // 10 identifica o botao voltar do rodape
        r.exibeApenas(10);
        r.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int buttonClicked) {
                if (buttonClicked == 10) {
                    iniciaMenu();
                }
            }
        });
    }


    /**
     * Runs the web-service request off the UI thread; the result is stored in the produtosInativos
     * field, and onPostExecute hands control back on the UI thread.
     */
    private class CarregaDadosDegust extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... context) {
            // One-element array used as an output parameter so the service call can report an
            // error message.
            String[] mensagemErro = new String[]{""};

            ConfiguracaoSistema cdm = getConfiguracaoSistema();
            produtosInativos = _aplicacao.servicosDM.inactiveProductSelected(cdm.getUrlWebService(),String.valueOf(cdm.getIdentificacaoDispositivo()),mensagemErro);

            return mensagemErro;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Dismissed before the result is handled because a retry opens a new wait dialog.
            _alertaEspera.dismiss();

            carregaDadosDegustRetorno(result);
        }
    }

    /**
     * Decides success purely on whether produtosInativos is null; the error messages passed in are
     * not read here.
     */
    private void carregaDadosDegustRetorno(String[] mensagemErro) {

        if (produtosInativos != null) {

            // Replaces rather than appends, so repeated loads do not duplicate entries in the
            // shared list.
            _aplicacao.produtosInativos.clear();
            _aplicacao.produtosInativos.addAll(produtosInativos);
            // Persists the list to a file so it is available beyond the in-memory _aplicacao copy.
            new Util().salvarObjeto(this, "produtosInativos.dat", _aplicacao.produtosInativos);

            _aplicacao.atualizarApenasDadosDoDegust = false;
            _aplicacao.mesaEmVenda = true;
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(_activity, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
        } else {
            // Once retries are used up the method simply returns, leaving the user on this menu
            // with the dialog already dismissed.
            if (numeroTentativaCarregaDadosDegust < TENTATIVAS) {
                numeroTentativaCarregaDadosDegust++;
                iniciaVenda();
            }
        }
    }
}
