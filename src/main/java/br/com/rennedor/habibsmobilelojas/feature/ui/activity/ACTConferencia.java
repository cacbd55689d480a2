/*
 * Shows a table's launched items at closing, with its totals, and then sends the operator on to
 * the next step. onCreate binds the views and the footer, then carregaItensMesa opens a wait
 * dialog and runs ServicosDMConsItensMesa, which fetches the items on a worker thread into
 * _itensMesa. On error, onPostExecute discards the items; otherwise it hands them to
 * exibeItensMesa. exibeItensMesa stores the discount sums in the shared _aplicacao fields before
 * it fills the list and the totals. The footer buttons only change _aplicacao flags and start
 * another screen, and confirmar refuses to proceed until a load has succeeded.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.ItemGridItensLancadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conferência da mesa no fechamento: aberta por ACTVendaMesaNumeroMesa depois de travar e
 * totalizar a mesa. Lista os itens lançados, soma os descontos dos itens (automático e Reshop)
 * e mostra os totais antes de seguir para a quantidade de clientes ou a taxa de serviço.
 */
public class ACTConferencia extends _ActivityBase {

    private ListView _lstItens;
    private TextView _txtTotalProdutos;
    private TextView _txtDesconto;
    private TextView _txtCredito;
    private TextView _txtQuantidadeItens;
    /**
     * Stays null until a query succeeds, and is set back to null on failure; confirmar relies on
     * this. doInBackground assigns it on the worker thread, and exibeItensMesa reads it from
     * onPostExecute after that assignment.
     */
    private List<ItemMesa> _itensMesa = null;

    /**
     * Volta para o número da mesa, que destrava a mesa ao abrir; as flags seguem a mesma regra
     * de ACTVendaMesaQuantidadeClientes.
     */
    private void iniciaVendaMesaNumeroMesa() {
        _aplicacao.activityAnterior = this.getClass();

        // When mesaEmFechamentoNaAbertura is set, the flag is consumed and the table goes back to
        // sale mode (mesaEmVenda true, mesaEmFechamento false). Otherwise the flags are set for
        // closing mode.
        if (_aplicacao.mesaEmFechamentoNaAbertura) {
            _aplicacao.mesaEmFechamentoNaAbertura = false;
            _aplicacao.mesaEmFechamento = false;
            _aplicacao.mesaEmVenda = true;
        } else {
            _aplicacao.mesaEmFechamento = true;
            _aplicacao.mesaEmVenda = false;
        }

        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
    }

    private void iniciaVendaMesaProdutoEspera() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaProdutoEspera.class), null, false);
    }

    /**
     * Próximo passo do fechamento: a quantidade de clientes quando ela é pedida no fechamento
     * ("F"), senão a taxa de serviço.
     */
    private void confirmar() {
        // Null means no load has succeeded yet, whether the query is still running or has failed.
        if (_itensMesa == null) {
            Toast.makeText(this, "Itens da mesa não carregados", Toast.LENGTH_LONG).show();
            return;
        }
        _aplicacao.activityAnterior = this.getClass();
        ConfiguracaoDegust rc = getConfiguracaoDegust();
        // Example: receber true with momento "F" opens the quantity screen. Receber false, or any
        // other momento, goes to the service fee screen.
        if ((rc.getReceberInformacaoQuantidade()) && (rc.getMomentoReceberInformacaoQuantidade().equals("F"))) {
            Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaQuantidadeClientes.class), null, false);
        } else {
            Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaTaxaServico.class), null, false);
        }
    }

    private void carregaItensMesa() {
        // The dialog is kept in _alertaEspera so that onPostExecute can close it through
        // dismissAlertaEspera on both success and failure.
        _alertaEspera = Util.alertaEspera(this, "Consultando itens da mesa", "Aguarde...");
        new ServicosDMConsItensMesa().execute(this);
    }

    /**
     * Como em ACTVendaMesaItensLancados e no fechamento parcial, o último registro devolvido
     * pela consulta não é item e fica fora da lista e das somas. Os descontos dos itens vão para
     * a aplicação, onde a taxa de serviço e a individualização os leem.
     */
    private void exibeItensMesa() {
        // A successful query that returned null still shows the screen, with an empty list and a
        // zero discount.
        if (_itensMesa == null) _itensMesa = new ArrayList<ItemMesa>();
        if (_itensMesa.size() > 0) _itensMesa.remove(_itensMesa.size() - 1);

        double descontoAuto = 0;
        double descontoReshop = 0;
        for (ItemMesa item : _itensMesa) {
            // Example: two items with automatic discounts 1.00 and 0.50 and Reshop values 2.00 and
            // null give descontoAuto 1.50 and descontoReshop 2.00, so mesaDesconto is 3.50. With
            // mesaTotalProdutosVendidos at 40.00, subTotalItens becomes 36.50. A null Reshop value
            // counts as zero.
            descontoAuto += item.VitVrlDesctAuto;
            if (item.VlrDesctoReshop != null) descontoReshop += item.VlrDesctoReshop;
        }
        _aplicacao.descontoTotalDescAuto = descontoAuto;
        _aplicacao.descontoTotalReshop = descontoReshop;
        _aplicacao.mesaDesconto = descontoAuto + descontoReshop;
        _aplicacao.subTotalItens = _aplicacao.mesaTotalProdutosVendidos - _aplicacao.mesaDesconto;

        // Sorting comes after the trailing record is dropped, because that record is identified by
        // its position in the query result. The sort uses ItemMesa's natural order.
        Collections.sort(_itensMesa);
        _lstItens.setAdapter(new ItemGridItensLancadosAdapter(this, _aplicacao, R.layout.ni_list_adapter_item, _itensMesa));

        // Product total, credit and item count come from _aplicacao, not from this list; only the
        // discount is computed here.
        _txtTotalProdutos.setText(Util.formataValor(_aplicacao.mesaTotalProdutosVendidos));
        _txtDesconto.setText(Util.formataValor(_aplicacao.mesaDesconto));
        _txtCredito.setText(Util.formataValor(_aplicacao.mesaTotalCredito));
        _txtQuantidadeItens.setText(String.valueOf(_aplicacao.mesaQuantidadeItensLancados));
    }

    /**
     * The single-element String[] works as an out parameter: consItensMesa may write a message
     * into it, and an empty string left in place means success.
     */
    private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] mensagem = new String[]{""};
            try {
                _itensMesa = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), mensagem);
            } catch (Exception e) {
                // getMessage can be null; onPostExecute then shows a generic error text.
                mensagem[0] = e.getMessage();
                e.printStackTrace();
            }
            return mensagem;
        }

        @Override
        protected void onPostExecute(String[] result) {
            dismissAlertaEspera();
            // Only an exactly empty message counts as success. Null, from an exception without a
            // message, and any text are both failures shown in a Toast.
            if (result[0] == null || result[0].length() > 0) {
                // Cleared so that a list assigned before the failure still leaves confirmar
                // blocked.
                _itensMesa = null;
                Toast.makeText(ACTConferencia.this, result[0] != null ? result[0] : "Erro ao consultar itens da mesa", Toast.LENGTH_LONG).show();
                return;
            }
            exibeItensMesa();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.ni_conferencia, R.id.conferencia_topo, "Fechamento - Conferência", 0);

        ajustaLayout();

        _lstItens = (ListView) findViewById(R.id.conferencia_lstItens);
        _txtTotalProdutos = (TextView) findViewById(R.id.conferencia_txtTotalProdutos);
        _txtDesconto = (TextView) findViewById(R.id.conferencia_txtDesconto);
        _txtCredito = (TextView) findViewById(R.id.conferencia_txtCredito);
        _txtQuantidadeItens = (TextView) findViewById(R.id.conferencia_txtQuantidadeItens);

        Button btnProdutoEspera = (Button) findViewById(R.id.conferencia_btnProdutoEspera);
        btnProdutoEspera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaVendaMesaProdutoEspera();
            }
        });

        Rodape rodape = (Rodape) findViewById(R.id.conferencia_rodape);
        // 10 = voltar, 3 = confirmar
        rodape.exibeApenas(new int[]{10, 3});
        // Any other button code is ignored.
        rodape.setRodapeClick((v, botao) -> {
            if (botao == 10) iniciaVendaMesaNumeroMesa();
            else if (botao == 3) confirmar();
        });

        // The load starts last, after every view field is bound, since exibeItensMesa writes to
        // those views when the task finishes.
        carregaItensMesa();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // obtemResolucaoDispositivo runs first, before ajustaLayout reads landScape() and
        // _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        if (landScape()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // A landscape screen lower than 500 is forced back to portrait. Example: height 480 ends
        // in portrait, while height 600 stays landscape.
        if (landScape() && _dispositivoAltura < 500) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back is ignored; the footer's "voltar" (10) is the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
