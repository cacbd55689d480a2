package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase
                                implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener
{
    private TextView _txtAPagar;
    private TextView _txtDesconto;
    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private String idPagamentoPedePronto;
    private boolean isCpfUtilizadoPedePronto;
    private String paymentIdPagamentoPedePronto;
    private String tidPagamentoPedePronto;
    private String tokenPagamentoPedePronto;
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private double _subtotal = 0D;
    private double _taxa = 0D;
    private double _desconto = 0D;
    private double _aPagar = 0D;
    private double valorQrLinx = 0D;
    private double descontoQRLinx = 0D;
    private double copiaDescontoQrLinx = 0D;
    private boolean _qrLinxTratados = false;
    private boolean _confirmouTaxa = false;
    private boolean _alertRunning = false;
    private String _qrLinxIdPedido = "";
    private boolean ultimoReshopFinalizadorQRLinx = false;
    private double valorPagoPedePronto;
    private double descontoPedePronto;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;
    protected DialogInterface.OnClickListener qrLinxCancelamentoOk_Click;
    protected DialogInterface.OnClickListener producaoSim_Click;
    protected DialogInterface.OnClickListener producaoNao_Click;

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The item table is cleared on entry and again in onDestroy, so each payment screen starts
        // with no leftover items.
        new ItemTableDAO(getBaseContext()).deleteAllItemTable();
        onCreateLayout(bundle);
        onCreateEventos();
        ajustaLayout();
        // The shared QR discount accumulator is reset before any payment is loaded, because the
        // cancel path adds it back to the items.
        _aplicacao.descontoTotalReshopQrlinx = 0;
       descontoPedePronto = 0;
        _aplicacao.actPagamentoFlavor = this;
        _pagamentosSelecionados       = new ArrayList<Finalizador>();
        // This timestamp down to the second serves as the QR order id for this screen instance.
        _qrLinxIdPedido = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        carregaPagamentosSelecionados();
        carregaPagamentos();
        carregaPagamentosApenasEletronicos();
        carregaFinalizadoresCielo(0);
        // Card sales take the table discount and other sales take the card discount. The values
        // are applied before atualizarValores uses them.
        if (_aplicacao.funcaoVendaCartao)
            _desconto = _aplicacao.mesaDesconto;
        else
            _desconto = _aplicacao.cartaoDesconto;
        atualizarValores();
        trocaTela(0, false);

        if (_aplicacao.funcaoVendaCartao)
        {
            // The flag is set before iniciaTaxa is called, so the fee prompt is shown at most once
            // per instance.
            if (!_confirmouTaxa)
            {
                if (getConfiguracaoDegust().getCartaoCobrarTaxaServico())
                {
                    _confirmouTaxa = true;
                    iniciaTaxa(false);
                }

            }
        }
        getWindow().

                addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }








    @Override
    protected void onStart()
    {
        super.onStart();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        // The alert is shown only when every production setting is on and semImpressao is a
        // non-empty value.
        if ((this._aplicacao                                        != null) &&
            (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio()) &&
            (configuracaoDegust.getCartaoInfoAdicionalNaoNula())            &&
            (configuracaoDegust.getCartaoInfoAdicionalLote())               &&
            (configuracaoDegust.getCartaoEnviarLotesProducao())             &&
            (_aplicacao.semImpressao                                    != null)  &&
            (!_aplicacao.semImpressao.equals("")))
        {
            // onStart runs again on every return to the screen, so this guard keeps the
            // confirmation from stacking. Once set, it is never cleared in this class.
            if (!_alertRunning)
            {
                _alertRunning = true;
                Util.alertaConfirmacao(this, "Existem itens que ainda não foram enviados para produção, deseja enviar esses itens agora?",false,producaoSim_Click,producaoNao_Click);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The Reshop and item tables are cleared here and the connection is closed, so no state
        // carries over to the next sale.
        new VendaItemReshopDAO(getBaseContext()).deleteAllItemReshopTable();
        new ItemTableDAO(getBaseContext()).deleteAllItemTable();
        desconecta();
    }


    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
        // The resolution is measured again before the layout is adjusted, because it changes with
        // the orientation.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    // Chamado quando E se qrlinx retorna para a activity
    private void onActivityResultQRLinx(int requestCode, int resultCode, Intent data)
    {

        try
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode())
                {
                    // A successful creation leads on to the value confirmation, with the returned
                    // intent passed in.
                    confirmaValor(false, true, data, null);
                }
                else if (requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode())
                {
                    // The order is marked as handled before the sale is finalized, and the token
                    // is passed as a single empty string.
                    _qrLinxTratados  = true;
                    String[] tokenID = new String[1];
                    tokenID[0]       = "";
                    servicosDMFinalizaVendaRetorno(true, tokenID);
                } else if(requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
                    Util.alerta(this, getString(R.string.qrlinx_pagamento_cancelado), qrLinxCancelamentoOk_Click);
                }
            }
            else
            {
                _aplicacao._efetuouVendaReshopQRLinx = false;
                double total_sem_alt = 0D;
                if (_pagamentosSelecionados.size() > 1)
                {
                    _aPagar = 0D;
                    // Every selected payment except the last is summed, since the last entry is
                    // the QR payment being abandoned and its value must not count as paid.
                    for (int x = 0; x < _pagamentosSelecionados.size() - 1; x++)
                        total_sem_alt += _pagamentosSelecionados.get(x).getValor();
                }
                else
                    _aPagar = _subtotal + _taxa;

                // The QR discount is taken back out before the amount due is recomputed below, so
                // the total no longer includes it.
                _desconto -= descontoQRLinx;

                // remove os descontos dos itens
                VendaItemReshopDAO reshopDAO = new VendaItemReshopDAO(getBaseContext());
                // The table is read fully and then emptied, and only the QR items are written
                // back. Items with any other QrLinx value are therefore dropped from the table by
                // this loop.
                List<FinalizarVendaItemReshop> itensReshop = reshopDAO.listarItemReshopTable();
                reshopDAO.deleteAllItemReshopTable();
                if(itensReshop != null)
                    for(int i = 0; i < itensReshop.size(); i++){
                        FinalizarVendaItemReshop item = itensReshop.get(i);
                        if(item.getQrLinx() == 1) {
                            // The item's subtotal is raised by the global QR discount total, which
                            // reverses the discount that was spread onto it.
                            item.setValorSubTotal(item.getValorSubTotal() + _aplicacao.descontoTotalReshopQrlinx);
                            item.setVitVlrDesctoReshop(0D);
                            item.setCampanhasReshop(null);
                            reshopDAO.salvarItemReshopTable(item);
                        }
                    }
                copiaDescontoQrLinx = 0D;

                // The QR amount is recomputed from scratch as subtotal plus fee, minus the other
                // payments, the remaining discount and the Reshop discount. For example, subtotal
                // 50, fee 5, a previous payment of 20, discount 3 and Reshop discount 2 give 30.
                valorQrLinx = (_subtotal + _taxa) - total_sem_alt - _desconto - _aplicacao.descontoTotalReshop;
                _aPagar = valorQrLinx;
                _txtValor.setText         (Util.formataValorSemMoeda( _aPagar ));
                _txtAPagar.setText        (Util.formataValorSemMoeda(_aPagar));
                _txtValorPagamentoAPagar.setText("A Pagar : "+Util.formataValorSemMoeda(_aPagar));
                if (_aplicacao.funcaoVendaMesa)
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
                else
                    _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop));
                if (_aplicacao.campanhasReshopAtivas != null)
                {
                    int posCampanhas = _aplicacao.campanhasReshopAtivas.size() - 1;
                    // The last active campaign is removed only when the last Reshop payment method
                    // was QR and that campaign has payment type 19. An empty list gives -1 and is
                    // skipped.
                    if (( posCampanhas >= 0) && (ultimoReshopFinalizadorQRLinx))
                    {
                        if (_aplicacao.campanhasReshopAtivas.get(posCampanhas).getTipoFinalizador() == 19)
                            _aplicacao.campanhasReshopAtivas.remove(posCampanhas);
                    }
                }
                // The data intent is read here without a null check, so a non-OK result with no
                // intent throws. That exception is then shown by the catch below.
                Util.alerta(this, data.getStringExtra("exception"));
            }
        }
        catch (Exception e)
        {
            Util.alerta(this, e.getMessage());
        }


    }

    // Chamado quando E se pedepronto retorna para a activity
    private void onActivityResultPedePronto(int requestCode, int resultCode, Intent data)
    {
        // This flag is reset on every return. Only the cancel branch sets it again from the
        // intent.
        isCpfUtilizadoPedePronto = false;

        try {
            // A result code of 2020 means the payment went through. The extras default to empty
            // strings when no intent comes back.
            if (resultCode == 2020)
            {
                tidPagamentoPedePronto = "";
                paymentIdPagamentoPedePronto = "";
                if(data != null) {
                    idPagamentoPedePronto = data.getStringExtra("pagamentoaprovado");
                    tokenPagamentoPedePronto = data.getStringExtra("tokenpedepronto");
                    tidPagamentoPedePronto = data.getStringExtra("tid");
                    paymentIdPagamentoPedePronto = data.getStringExtra("paymentId");
                }
                if (_pagamentosSelecionados != null)
                {
                    if (_pagamentosSelecionados.size() > 0)
                    {
                        // Atualiza o ultimo pagamento selecionado com os dados da carteira
                        Finalizador carteira = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                        // The value is rounded through formatting to two decimals before it is
                        // parsed back, so the stored value matches what is displayed.
                        carteira.setValor(Double.parseDouble(Util.formataCampo(valorPagoPedePronto, 2, 1)));
                        carteira.setToken(tokenPagamentoPedePronto);
                        carteira.setIdPagamento(idPagamentoPedePronto);
                        carteira.setTid(tidPagamentoPedePronto);
                        carteira.setPaymentId(paymentIdPagamentoPedePronto);
                        // The edited payment replaces the last entry, and the adapter is then
                        // reloaded so the list shows the wallet data.
                        _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, carteira);
                        carregaPagamentosSelecionados();
                        atualizaValorPedePronto();
                        trocaTela(0, true);
                    }
                }

            }
            else if (resultCode == 1000)
            {
                if (data != null)
                {
                    if (_aplicacao.funcaoVendaMesa)
                        dadosMesa.CpfCnpjReshop = data.getStringExtra("cpfpedepronto");
                    else
                        cpfReshop = data.getStringExtra("cpfpedepronto");
                    ExecutandoConexaoReshop ecrvtask = new ExecutandoConexaoReshop();
                    ecrvtask.execute();
                }
            }
            else
            {
                if (data != null)
                    isCpfUtilizadoPedePronto = data.getBooleanExtra("cpfutilizado",false);
                // Any other result code clears the discount that was applied for this flow before
                // telling the user.
                zerarDescontoPedePronto();
                Toast.makeText(this, getString(R.string.pede_pronto_cancelado), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Util.alerta(this, e.getMessage());
        }
    }

}
