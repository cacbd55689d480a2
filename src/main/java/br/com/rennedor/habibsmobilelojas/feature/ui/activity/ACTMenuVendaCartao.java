/*
 * Card-sale menu that shows the card operations as a grid and opens the matching screen. onCreate
 * first resets all card-sale state kept on the shared _aplicacao object, may jump straight into a
 * sale when a data refresh asked for it, then builds the grid and a footer holding only the home
 * button. createMenuItens adds each grid item only when its configuration flags allow it, and the
 * click handler dispatches on the item's Id. Each inicia method records this class in
 * _aplicacao.activityAnterior before starting the next screen.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.GridItemAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;

import java.util.ArrayList;

public class ACTMenuVendaCartao extends _ActivityBase
{
    private Activity _activity;

    /**
     * Action ids stored in each DefaultGridItem; they identify the action independently of where
     * the item lands in the grid.
     */
    private final int ACAO_VENDA = 1;
    private final int ACAO_FINALIZACAO = 3;
    private final int ACAO_ABERTURA = 4;
    private final int ACAO_CONFERENCIA = 5;
    /**
     * The Ids are matched against grid items in the click handler.
     */
    private final int ACAO_PRODUCAO = 6;

    /**
     * Returns to the main menu; reached only from the footer home button.
     */
    private void iniciaMenu()
    {
        _aplicacao.activityAnterior = ACTMenuVendaCartao.this.getClass();
        Intent intent = new Intent(ACTMenuVendaCartao.this, ACTMenu.class);
        Util.iniciaActivity(_activity, ACTMenuVendaCartao.this, intent, null, false);
    }

    private void iniciaVenda()
    {
        // Clearing atualizarApenasDadosDoDegust stops onCreate from redirecting into a sale again
        // the next time this menu opens.
        _aplicacao.atualizarApenasDadosDoDegust = false;
        // Sale and finalization open the same card-number screen; only cartaoEmVenda or
        // cartaoEmFinalizacao tells that screen which flow it is in.
        _aplicacao.cartaoEmVenda = true;
        _aplicacao.activityAnterior = ACTMenuVendaCartao.this.getClass();
        Intent intent = new Intent(ACTMenuVendaCartao.this, ACTVendaCartaoNumeroCartao.class);
        Util.iniciaActivity(_activity, ACTMenuVendaCartao.this, intent, null, false);
    }

    private void iniciaProducao()
    {
        _aplicacao.activityAnterior = ACTMenuVendaCartao.this.getClass();
        Intent intent = new Intent(ACTMenuVendaCartao.this, ACTVendaCartaoEnviarProducao.class);
        Util.iniciaActivity(_activity, ACTMenuVendaCartao.this, intent, null, false);
    }

    private void iniciaFinalizacao()
    {
        _aplicacao.cartaoEmFinalizacao = true;
        _aplicacao.activityAnterior = ACTMenuVendaCartao.this.getClass();
        Intent intent = new Intent(ACTMenuVendaCartao.this, ACTVendaCartaoNumeroCartao.class);
        Util.iniciaActivity(_activity, ACTMenuVendaCartao.this, intent, null, false);
    }

    private void iniciaAbertura()
    {
        _aplicacao.activityAnterior = ACTMenuVendaCartao.this.getClass();
        // Opening uses a separate card-number screen, ACTVendaCartaoNumeroCartao2, instead of the
        // one used for sale and finalization.
        Intent intent = new Intent(ACTMenuVendaCartao.this, ACTVendaCartaoNumeroCartao2.class);

        Util.iniciaActivity(_activity, ACTMenuVendaCartao.this, intent, null, false);
    }

    private void iniciaConferencia()
    {
        _aplicacao.activityAnterior = ACTMenuVendaCartao.this.getClass();
        Intent intent = new Intent(ACTMenuVendaCartao.this, ACTVendaCartaoConferencia.class);
        Util.iniciaActivity(_activity, ACTMenuVendaCartao.this, intent, null, false);
    }

    /**
     * Items are added in a fixed order: opening (optional), sale, conference, production
     * (optional), finalization (optional). With opening disabled, position 0 is sale rather than
     * opening.
     */
    protected void createMenuItens() {
        final ArrayList<DefaultGridItem> list = new ArrayList<DefaultGridItem>();

        ConfiguracaoDegust config = getConfiguracaoDegust();

        if (config.getCartaoTrabalharComAberturaAntecipada()) {
            list.add(new DefaultGridItem(ACAO_ABERTURA, R.string.menuAbertura, R.drawable.ni_btn_venda_cartao, R.color.bordaVermelha, R.drawable.grid_item_text_borda_vermelha));
        }

        list.add(new DefaultGridItem(ACAO_VENDA, R.string.menuVendaCartao, R.drawable.ni_btn_venda_cartao, R.color.bordaAzul, R.drawable.grid_item_text_borda_azul));
        list.add(new DefaultGridItem(ACAO_CONFERENCIA, R.string.menuConferenciaCartao, R.drawable.ni_btn_venda_cartao, R.color.bordaVerde, R.drawable.grid_item_text_borda_verde));

        // Production appears only when the card-sale function is enabled and all four card
        // configuration flags are true.
        if(_aplicacao.funcaoVendaCartao && config.getCartaoInfoAdicionalLote() && config.getCartaoEnviarLotesProducao() && config.getCartaoTrabalharComInfoAdicionalNoInicio() && config.getCartaoInfoAdicionalNaoNula()) {
            list.add(new DefaultGridItem(ACAO_PRODUCAO, R.string.menuEnviarProducao, R.drawable.ni_btn_producao, R.color.bordaVerde, R.drawable.grid_item_text_borda_verde));
        }

        if (_aplicacao.trabalhaComFinalizacao) {
            list.add(new DefaultGridItem(ACAO_FINALIZACAO, R.string.menuFinalizacao, R.drawable.ni_btn_finalizacao, R.color.bordaVermelha, R.drawable.grid_item_text_borda_vermelha));
        }

        final GridItemAdapter adapter = new GridItemAdapter(getApplicationContext(), R.layout.ni_default_grid_item, list);

        GridView grid = (GridView) findViewById(R.id.menu_venda_cartao_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes the same list given to the adapter, so the lookup matches
                // what is on screen.
                DefaultGridItem item = list.get(position);

                if (item != null) {
                    if(item.Id == ACAO_VENDA)
                    {
                        iniciaVenda();
                    }
                    else if (item.Id == ACAO_FINALIZACAO)
                    {
                        iniciaFinalizacao();
                    }
                    else if (item.Id == ACAO_ABERTURA)
                    {
                        iniciaAbertura();
                    }
                    else if (item.Id == ACAO_CONFERENCIA)
                    {
                        iniciaConferencia();
                    }
                    else if (item.Id == ACAO_PRODUCAO) {
                        iniciaProducao();
                    }

                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _activity = this;

        inicializa(savedInstanceState, R.layout.ni_menu_venda_cartao, R.id.menu_topo, "Venda Cartão", 0);
        // Every card-sale field is reset on each creation, so no card, customer count, totals or
        // service-fee changes carry over from an earlier flow; cartao and cartaoQuantidadeClientes
        // use -1 as the empty value.
        _aplicacao.cartaoEmVenda = false;
        _aplicacao.cartaoEmJuncao = false;
        _aplicacao.cartaoEmFinalizacao = false;
        _aplicacao.cartaoAberto = false;
        _aplicacao.menuVendaCartao = true;
        _aplicacao.cartao = -1;
        _aplicacao.cartaoInfoAdic = "";
        _aplicacao.cartaoQuantidadeClientes = -1;
        _aplicacao.cartaoTotalProdutosVendidos = 0;
        _aplicacao.cartaoTotalCredito = 0;
        _aplicacao.cartaoQuantidadeItensLancados = 0;
        _aplicacao.cartaoTaxaServico = 0;
        _aplicacao.taxaServicoCancelada = "";
        _aplicacao.taxaServicoCanceladaOperador = "";
        _aplicacao.taxaServicoAlteradaGerente = "";
        _aplicacao.taxaServicoCanceladaValor = 0;

        // After a data-only refresh this menu can forward straight to a sale when
        // activityAposAtualizacaoDadosDegust equals "VENDA_CARTAO_VENDA"; the grid below is still
        // built in that case.
        if (_aplicacao.atualizarApenasDadosDoDegust)
        {
            if (_aplicacao.activityAposAtualizacaoDadosDegust.equals("VENDA_CARTAO_VENDA")) {
                iniciaVenda();
            }
        }

        createMenuItens();

        Rodape rodape = (Rodape) findViewById(R.id.menu_rodape);
        // 10: home button of the footer
        rodape.exibeApenas(10);
        rodape.setRodapeClick(new OnRodapeButtonClick()
        {
            @Override
            public void onClick(View v, int id)
            {
                // Only id 10 is handled, matching the single button left visible by exibeApenas.
                if (id == 10) { iniciaMenu(); }
            }
        });
    }

    /**
     * Left empty, so back does nothing here and the user leaves through a grid item or the footer
     * home button.
     */
    @Override
    public void onBackPressed()
    {
    }
}
