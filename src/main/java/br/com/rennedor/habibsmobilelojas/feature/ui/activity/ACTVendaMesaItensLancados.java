/*
 * Shows the items already launched on the current table. onCreate binds the views and starts an
 * AsyncTask that queries the items through _aplicacao.servicosDM while a waiting dialog is shown.
 * When the task finishes, onPostExecute hides the dialog and switches between the list container
 * and an empty-table message. It then builds a sorted ListView inside the container. The cancel
 * button closes the screen and the back key is ignored.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.ItemGridItensLancadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe responsável pela exibição
 * dos itens de acompanhamento do pedido
 */
public class ACTVendaMesaItensLancados extends _ActivityBase {

    /**
     * Written by the background thread in doInBackground and read on the UI thread in
     * onPostExecute; stays null until the query returns.
     */
    private List<ItemMesa> itensMesa = null;
    private Button btnCancelar;
    private int codigoMesa;
    private ArrayAdapter<ItemMesa> _arrProdutoPedido = null;
    private ListView _lstPedidoProdutos = null;
    private RelativeLayout _rltPedido = null;
    private TextView txtMesaVazia;
    private RelativeLayout conferencia_rltLista = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.venda_mesa_itens_lancados, R.id.venda_mesa_produto_em_espera_topo, "Itens Lançados da Mesa", R.id.venda_mesa_produto_em_espera_rltPrincipal);

        btnCancelar = (Button) findViewById(R.id.venda_mesa_itens_lancados_btnCancelar);
        txtMesaVazia = (TextView) findViewById(R.id.txtMesaVazia);
        // The ListView is added to this container at runtime, below its header.
        _rltPedido = (RelativeLayout) findViewById(R.id.conferencia_rltLista);

        // Ajusta a tela conforme a orientação do dispositivo
        ajustaOrientacao();

        // Código da mesa recebido pela intent
        codigoMesa = getIntent().getIntExtra("codigoMesa", 0);

        desabilitarMenu(false);
        // The views must be bound before this call, since onPostExecute uses txtMesaVazia and
        // _rltPedido.
        carregaItensMesa();
        ButtonClickListener();
    }

    private void carregaItensMesa() {
        // Kept in the inherited _alertaEspera field so onPostExecute can dismiss it.
        _alertaEspera = Util.alertaEspera(this, "Consultando itens da mesa", "Aguarde...");
        new ServicosDMConsItensMesa().execute(this);
    }

    // Preenche a listagem de itens do pedido
    private void showItensMesaListagem() {
        // Collections.sort uses ItemMesa's natural ordering; it runs after the trailing entry has
        // been removed.
        Collections.sort(itensMesa);

        // The adapter wraps the same list, so later changes to itensMesa show up in the rows.
        _arrProdutoPedido = new ItemGridItensLancadosAdapter(this, _aplicacao, R.layout.ni_list_adapter_item, itensMesa);
        _lstPedidoProdutos = new ListView(this);
        _rltPedido.addView(_lstPedidoProdutos);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.conferencia_lnrListaHeaderItensLancados);
        layoutParams.setMargins(0, 0, 0, 0);
        _lstPedidoProdutos.setLayoutParams(layoutParams);
        _lstPedidoProdutos.setPadding(0, 0, 0, 0);
        _lstPedidoProdutos.setBackgroundResource(R.drawable.borda_pedido_1);
        _lstPedidoProdutos.setAdapter(_arrProdutoPedido);
    }

    private void ButtonClickListener() {
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only exit, because onBackPressed is empty.
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Ajusta a tela conforme a orientação do dispositivo
        ajustaOrientacao();
    }

    //region task consultar itens da mesa
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            // Retorno
            String[] mensagem = new String[]{""};
            try {
                // Consultar os itens da mesa
                itensMesa = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), mensagem);
            } catch (Exception e) {
                // Erro
                mensagem[0] = e.getMessage();
                e.printStackTrace();
            }

            // Retorno
            return mensagem;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Esconde o alerta de processamento
            if (_alertaEspera != null) _alertaEspera.dismiss();

            // Falha na consulta: tratar como mesa vazia
            if (itensMesa == null) itensMesa = new ArrayList<ItemMesa>();

            // With more than one entry the last one is dropped before display, e.g. 5 returned
            // means 4 shown; one entry or none, including a failed query, counts as an empty
            // table.
            if (itensMesa.size() > 1) {
                txtMesaVazia.setVisibility(View.GONE);
                _rltPedido.setVisibility(View.VISIBLE);
                itensMesa.remove(itensMesa.size() - 1);
            } else {
                _rltPedido.setVisibility(View.GONE);
                txtMesaVazia.setVisibility(View.VISIBLE);
            }

            // Runs in both branches, so the list is built even when its container is hidden.
            showItensMesaListagem();
        }
    }
    //endregion


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {


    }
}
