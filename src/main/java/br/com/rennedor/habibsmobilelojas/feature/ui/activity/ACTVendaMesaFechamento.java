/*
 * Shows the table's closing totals and, on confirm, closes the table on the server in a background
 * task. onCreate computes the couvert, parking and gross total from the shared application state
 * and stores them in fields. The background call and iniciaPagamento read those fields later, so
 * they rely on onCreate having run. When the call returns, fechamentoMesaRetorno picks one
 * outcome: a retry prompt, a server error alert, the hand-off to payment, or an alert that leads
 * back to table-number entry.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

/**
 * Último passo do fechamento da mesa: mostra os totais (itens, desconto, taxa de serviço, couvert,
 * estacionamento, crédito e valor por pessoa) e fecha a mesa no servidor (FECHATO_PARCIAL_MESA),
 * que passa a aguardar a finalização. Depois segue para o pagamento quando o aparelho trabalha
 * com finalização, senão volta ao número da mesa, que a destrava.
 */
public class ACTVendaMesaFechamento extends _ActivityBase {

    /**
     * Server reply to the close call. It is set back to null before each attempt, so
     * fechamentoMesaRetorno can tell a call that produced no reply (null) from one the server
     * refused (Retorno false).
     */
    private VendaMesaRetorno _retFechamento = null;
    /**
     * These three values are computed once in onCreate as quantity times configured price. Both
     * the close call and iniciaPagamento reuse them without recomputing.
     */
    private double _valorCouvert = 0;
    private double _valorEstacionamento = 0;
    private double _valorTotal = 0;

    /**
     * The hardware back key does nothing here. The user leaves through the footer's back button or
     * through the outcome of the close.
     */
    @Override
    public void onBackPressed() {
        // Não permitir voltar
    }

    /**
     * Volta ao passo anterior. Sem pagamento individual a individualização é pulada, então volta
     * ao estacionamento como se viesse dela, para que as telas puladas sigam para trás.
     */
    private void voltar() {
        if (getConfiguracaoDegust().getPagamentoIndividual()) {
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaIndividualizacao.class), null, false);
        } else {
            _aplicacao.activityAnterior = ACTVendaMesaIndividualizacao.class;
            Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaEstacionamento.class), null, false);
        }
    }

    private void iniciaVendaMesaNumeroMesa() {
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
    }

    /**
     * A mesa fechada fica em "P"; o pagamento a lê no modo de finalização, com o subtotal dos
     * produtos e o acréscimo do couvert e do estacionamento (como o servidor o devolve para a mesa
     * fechada). NaAbertura faz o número da mesa voltar ao modo de venda depois.
     */
    private void iniciaPagamento() {
        _aplicacao.mesaEmFechamento = false;
        _aplicacao.mesaEmFechamentoNaAbertura = false;
        _aplicacao.mesaEmFinalizacao = true;
        _aplicacao.mesaEmFinalizacaoNaAbertura = true;
        // The subtotal is the products total alone. Example: products 100, couvert 2×5 and parking
        // 1×8 give subtotal 100 and acréscimo 18.
        _aplicacao.subtotal = _aplicacao.mesaTotalProdutosVendidos;
        _aplicacao.mesaAcrescimo = _valorCouvert + _valorEstacionamento;
        _aplicacao.activityAnterior = this.getClass();
        Util.iniciaActivity(this, this, FlavorName.buildPagamentoIntentFlavor(getActivity()), null, false);
    }

    /**
     * Each attempt opens a new waiting dialog and starts a new task, including retries from
     * tentaNovamenteSim_Click. onPostExecute closes the dialog again.
     */
    private void confirmar() {
        _alertaEspera = Util.alertaEspera(this, "Fechando a mesa", "Aguarde...");
        new FechamentoMesa().execute(this);
    }

    /**
     * Runs the server call off the UI thread. The reply comes back through the _retFechamento
     * field rather than the task result. The error text comes back in the one-element array that
     * the service call can also fill.
     */
    private class FechamentoMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            // Starts as an empty message. An exception's message replaces it and may be null, and
            // fechamentoMesaRetorno treats null and empty the same way.
            String[] erro = new String[]{""};
            _retFechamento = null;
            try {
                ConfiguracaoSistema cs = getConfiguracaoSistema();
                // If the user code is not a number, garcom stays 0 and the close still goes ahead.
                int garcom = 0;
                try {
                    garcom = Integer.parseInt(_aplicacao.usuario.Codigo.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sends the values shown on this screen. _valorTotal goes without the credit
                // subtracted, unlike the "a pagar" figure on screen.
                _retFechamento = _aplicacao.servicosDM.FechatoParcialMesa(String.valueOf(cs.getIdentificacaoDispositivo()),
                        _aplicacao.mesa, garcom, _aplicacao.mesaTaxaServico,
                        _aplicacao.mesaCouvertQuantidade, _valorCouvert,
                        _aplicacao.mesaEstacionamentoQuantidade, _valorEstacionamento,
                        _aplicacao.mesaQuantidadeClientes, _aplicacao.mesaTotalProdutosVendidos, _valorTotal,
                        _aplicacao.mesaDesconto, _aplicacao.mesaIndividualizacao,
                        _aplicacao.taxaServicoCancelada, _aplicacao.taxaServicoCanceladaOperador,
                        _aplicacao.taxaServicoAlteradaGerente, _aplicacao.taxaServicoCanceladaValor,
                        "", erro);
            } catch (Exception ex) {
                // Any failure here leaves _retFechamento null, which the result handler reads as
                // "no reply" and answers by offering a retry.
                erro[0] = ex.getMessage();
                ex.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            // Runs on the UI thread, so the waiting dialog is gone before any alert opens.
            dismissAlertaEspera();
            fechamentoMesaRetorno(erro);
        }
    }

    /**
     * The checks run in order: no reply, refused, device finalizes, otherwise done. Example: an
     * exception with message "timeout" gives "Não foi possível fechar a mesa. (timeout) Deseja
     * tentar novamente?".
     */
    private void fechamentoMesaRetorno(String[] erro) {
        if (_retFechamento == null) {
            String msg = (erro[0] == null || erro[0].equals("")) ?
                    "Não foi possível fechar a mesa." :
                    "Não foi possível fechar a mesa. (" + erro[0] + ")";
            // Of the four outcomes, only this one offers a retry. A refused close shows the server
            // message and stays on this screen.
            Util.alertaConfirmacao(this, msg + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
        } else if (!_retFechamento.Retorno) {
            Util.alerta(this, "Não foi possível fechar a mesa. " + _retFechamento.MensagemErro);
        } else if (_aplicacao.trabalhaComFinalizacao) {
            iniciaPagamento();
        } else {
            // Formats the table number with %d, which needs an integral value. OK on this alert
            // leads to table-number entry.
            Util.alerta(this, String.format("Mesa %d fechada.", _aplicacao.mesa), ok_MesaFechada_Click);
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            confirmar();
        }
    };

    protected DialogInterface.OnClickListener ok_MesaFechada_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            iniciaVendaMesaNumeroMesa();
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        inicializa(icicle, R.layout.ni_venda_mesa_fechamento, R.id.venda_mesa_fechamento_topo, "Fechamento - Conta", 0);

        ajustaLayout();

        // Totais: itens menos desconto, mais taxa, couvert e estacionamento. Exemplo: 100 - 5 + 9,50
        // + 2×5 + 1×8 = 122,50; o crédito já lançado sai do valor a pagar.
        ConfiguracaoDegust configuracao = getConfiguracaoDegust();
        _valorCouvert = _aplicacao.mesaCouvertQuantidade * configuracao.getValorCouvert();
        _valorEstacionamento = _aplicacao.mesaEstacionamentoQuantidade * configuracao.getValorEstacionamento();
        _valorTotal = _aplicacao.mesaTotalProdutosVendidos - _aplicacao.mesaDesconto + _aplicacao.mesaTaxaServico + _valorCouvert + _valorEstacionamento;
        // The credit already recorded is taken off only here, for the displayed amount due and the
        // per-person value. Example: total 122,50 with credit 20 shows 102,50.
        double aPagar = _valorTotal - _aplicacao.mesaTotalCredito;

        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtTotalItens)).setText(Util.formataValor(_aplicacao.mesaTotalProdutosVendidos));
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtDesconto)).setText(Util.formataValor(_aplicacao.mesaDesconto));
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtTaxaServico)).setText(Util.formataValor(_aplicacao.mesaTaxaServico));
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtCouvert)).setText(Util.formataValor(_valorCouvert));
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtEstacionamento)).setText(Util.formataValor(_valorEstacionamento));
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtCredito)).setText(Util.formataValor(_aplicacao.mesaTotalCredito));
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtTotal)).setText(Util.formataValor(aPagar));
        // Valor por pessoa só com a mesa individualizada
        ((TextView) findViewById(R.id.venda_mesa_fechamento_txtValorPorPessoa)).setText(
                Util.formataValor(_aplicacao.mesaIndividualizacao > 0 ? aPagar / _aplicacao.mesaIndividualizacao : aPagar));

        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_fechamento_rodape);
        // Rodapé: voltar (10) e confirmar (3)
        rodape.exibeApenas(new int[]{10, 3});
        // Button codes other than 10 and 3 are ignored.
        rodape.setRodapeClick((v, botao) -> {
            if (botao == 10) voltar();
            else if (botao == 3) confirmar();
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is read again first, because ajustaLayout decides by _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        // Landscape is kept only when _dispositivoAltura is at least 500. Example: landscape with
        // a height of 480 first requests landscape, then the next check requests portrait, which
        // wins.
        if (landScape()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (landScape() && _dispositivoAltura < 500) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
