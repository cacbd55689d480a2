package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoItensPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTCPFPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTPagamentoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener{

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();
    private double _taxa = 0, _desconto = 0;
    private double valorQrLinx = 0;
    private String _qrLinxIdPedido = "";
    private double _valorQRLinxReshop = 0;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private double valorPagoPedePronto, descontoPedePronto;
    private ListView _lstPagamentos;
    private TextView _txtValorPagamento;
    private ListView _lstPagamentos2;
    private int finalizadorEscolhidoVoucher;
    private EditText _txtValor;
    boolean pagamentoSelecionadoEletronico;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    private void recuperarItensVenda(){

        if (_aplicacao.funcaoPapaFila) {

            ServicosDMFinalizaVenda finalizaVendaPapaFila = new ServicosDMFinalizaVenda();
            finalizaVendaPapaFila.execute(getActivity());

        } else if (_aplicacao.funcaoVendaMesa) {

            ServicosDMFinalizaVenda finalizaVendaMesa = new ServicosDMFinalizaVenda();
            finalizaVendaMesa.execute(getActivity());
        }

    }


    private void carregaPagamentos() {

        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();

        for (int i = 0; i < _aplicacao.pagamentos.size(); i++)
            pagamentosSemPromoDrive.add((Finalizador) ((Finalizador) _aplicacao.pagamentos.get(i)).clone());

        // remove da lista o finalizador Reshop do TotemOne
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        for (int i = 0; i < pagamentosSemPromoDrive.size(); i++) {
            if (pagamentosSemPromoDrive.get(i).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                pagamentosSemPromoDrive.remove(i);
            }
        }


        PagamentosAdapter _adtPagamentos = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
        _lstPagamentos.setAdapter(_adtPagamentos);
        _lstPagamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is cloned, so values set on a selection do not change the
                // listed entry. The same instance goes into both the selected list and the
                // auxiliary list.
                Finalizador element = pagamentosSemPromoDrive.get(position).clonar();
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : selecionou pagamento..." + element.getCodigo() + "-" + element.getNome());
                _pagamentosSelecionados.add(element);
                _pagamentosSelecionadosAux.add(element);

                _txtValorPagamento.setText(element.getNome());
                _txtValor.setText("");


                // A payment with no electronic type, code 1, type "N" or the name "QR LINX" goes
                // straight to value entry on screen 2. Any other electronic type first opens the
                // screen that picks the specific electronic finalizer.
                if (_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1).getTipoEletronico() == null ) {

                    trocaTela(2,false);

                } else if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() == 1 ||
                        _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N") || _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX")) {

                    trocaTela(2,false);

                } else {

                    carregaFinalizadoresCielo(_pagamentosSelecionados.size()-1);
                    trocaTela(6,false);

                }

            }
        });
    }

    private void carregaFinalizadoresCielo(final int position) {

        // Set to true on every opening; only the no-match branch of the click handler sets it back
        // to false.
        pagamentoSelecionadoEletronico = true;
        final List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<Finalizador>();


        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {


            for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {

                // Keeps only the electronic finalizers whose type matches the chosen payment's
                // type.
                if (_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(position).getTipoEletronico())) {

                    pagamentosFinaisSelecionados.add((Finalizador) _aplicacao.pagamentosApenasEletronicos.get(i));
                }
            }
        }


        PagamentosAdapter _adtPagamentosAdapterCielo = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        PagamentosAdapter _adtPagamentosAdapterCieloEscolhidosProCliente;

        // When no finalizer matches, the full electronic list is shown instead. Tapping any entry
        // then only shows an alert, and the flag set below stops the move to screen 2.
        if (pagamentosFinaisSelecionados.size() > 0) {

            _adtPagamentosAdapterCieloEscolhidosProCliente = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados);
        } else {

            _adtPagamentosAdapterCieloEscolhidosProCliente = _adtPagamentosAdapterCielo;
        }

        _lstPagamentos2_finalizadores_cielo.setAdapter(_adtPagamentosAdapterCieloEscolhidosProCliente);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {


                    if (pagamentosFinaisSelecionados.size() > 0) {


                        // The chosen code is stored as the voucher finalizer; the selected
                        // payment's own code is left unchanged here.
                        finalizadorEscolhidoVoucher = pagamentosFinaisSelecionados.get(position).getCodigo();

                    } else {

                        pagamentoSelecionadoEletronico = false;


                        String msg = " [1000] [" + Util.pegarDataAtual(Integer.valueOf(1)) + " " + Util.pegarHoraAtual(Integer.valueOf(1)) + "]";

                        Util.alerta(getActivity(), "A forma de pagamento eletrônico não é válida com a categoria selecionada. Verifique se a forma de pagamento está cadastrada corretamente." + "\n" + msg);


                    }


                }

                if (pagamentoSelecionadoEletronico) trocaTela(2,false);

            }
        });
    }


    private void retornoExecutandoQRLinx() {

        Intent intent = FlavorName.buildQRLinxIntentFlavor(getActivity());
        intent.setFlags(0);
        intent.putExtra("idPedido", _qrLinxIdPedido);
        intent.putExtra("valor", valorQrLinx);

        List<Integer> list = new java.util.ArrayList<Integer>();
        // Only the ids of activated campaigns are sent. If there is no result or the list is
        // empty, an empty list is sent.
        if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null &&
                retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {
                list.add(retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i).getId());
            }
        }


        intent.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) list);

        _txtValor.setText(formataCampo(valorQrLinx, 2, 1));
        intent.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        // The request code is also put into the extras, so the called screen can read it as well
        // as the result.
        startActivityForResult(intent, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }


    @Override
    public void pingSuccess(Integer result) {
        super.pingSuccess(result);

        // Code 1 reopens QR Linx creation and then processes the Reshop operation. Code 2 only
        // processes the Reshop operation. Any other code is ignored.
        switch (result) {
            case 1:
                retornoExecutandoQRLinx();
                ServicosDMProcessaOperacaoReshop processaOperacaoReshop = new ServicosDMProcessaOperacaoReshop();
                processaOperacaoReshop.execute();
                break;
            case 2:
                ServicosDMProcessaOperacaoReshop processaOperacaoReshop1 = new ServicosDMProcessaOperacaoReshop();
                processaOperacaoReshop1.execute();
                break;
            default:
                break;
        }

    }

    private VendaMesaRetorno dadosMesa;

    private List<ItemMesa> _itensMesaReshop;

    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter _pagamentosAdapterAppEletronico = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(_pagamentosAdapterAppEletronico);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites the code of the last selected payment, so at least one payment must
                // already be selected before this list is used.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(position).getCodigo());
                trocaTela(0, true);
            }
        });
    }

    private String cpfReshop;
    private List<ItensPapaFila> _itensPapaFilaReshop;
    private void confirmaValorQRLinx(Finalizador element, boolean autorizado, double valor, Intent data) {
        valorQrLinx = valor;

        // Amounts below 0.50 are rejected before anything else. valorQrLinx has already been
        // updated at this point, so the rejected amount stays stored.
        if (valor < 0.5) {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
            return;
        }
        // On authorization, the reply extras are copied onto the payment, and the
        // selected-payments list and totals are refreshed before returning to screen 0. Without
        // authorization, a connection check with code 1 is started; pingSuccess answers it by
        // relaunching the QR Linx creation flow.
        if (autorizado) {

            // The flag is cleared so that the next QR Linx payment goes through the Reshop check
            // again in pagamentoQRLinx.
            Aplicacao._efetuouVendaReshopQRLinx = false;
            element.setValor(valor);
            element.setQRLinxPayment_id(data.getStringExtra("payment_id"));
            element.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
            element.setQRLinxPayment_method(data.getStringExtra("payment_method"));
            element.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
            element.setQRLinxDate_time(data.getStringExtra("date_time"));

            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(0, true);
        } else {
            verificarConexao(1);
        }
    }

    private void informarCpfPagamentoPedePronto() {

        Intent intent = new Intent(this, ACTCPFPedePronto.class);

        startActivityForResult(intent, 1000);

    }

    private ConfiguracaoReshop _configuracao;
    private void pagamentoQRLinx( Finalizador element) {

        _configuracao = Configuracao.selecionaReshop(this);
        // When a Reshop QR Linx sale already happened, or no Reshop store code is configured, the
        // stored QR Linx result is confirmed directly. Otherwise the Reshop connection runs first,
        // for table, queue, or pre-sale receipts that have Reshop. In any other mode nothing
        // happens.
        if (!Aplicacao._efetuouVendaReshopQRLinx) {

            if (_configuracao.get_codigoLojaReshop().equals("")) {
                confirmaValorQRLinx(element, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
            } else {


                Aplicacao._efetuouVendaReshopQRLinx = false;

                if (_aplicacao.funcaoVendaMesa) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoPapaFila) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                        new ExecutandoConexaoReshop().execute();
                    } else {
                        confirmaValorQRLinx(element, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }


            }
        } else {
            confirmaValorQRLinx(element, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
        }

    }

    private void pagamentoPedePronto(Finalizador element, double valor) {

        _configuracao = Configuracao.selecionaReshop(this);

        Intent intent = new Intent(this, ACTPagamentoPedePronto.class);

        intent.setFlags(0);
        // The CPF comes from the table data in table sale mode and from cpfReshop otherwise. The
        // same choice is repeated for the cart below, so both must stay in step.
        intent.putExtra("cpfcliente", _aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);

        ArrayList<CarrinhoItensPedePronto> arrayList = new ArrayList<>();
        int idPedido = 0;

        double totalVenda = 0, totalDesconto = 0;

        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {

            // In queue and pre-sale receipt modes the order id is the control number; in table
            // mode it is the table number. That id is used as both table id and sale id of the
            // cart.
            idPedido = _aplicacao.numeroControle;

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItensPapaFila it = _itensPapaFilaReshop.get(i);

                int lancamento = Integer.parseInt(it.Lancamento);
                // The line total is unit value times quantity, with a decimal comma turned into a
                // point before parsing. For example, "12,50" times "2" gives 25.00. Parsing throws
                // on a non-numeric Valor, Quantidade, Lancamento or Codigo.
                double vl = Double.parseDouble(Util.formataCampo(Double.parseDouble(it.Valor.replace(",", ".")) * Integer.parseInt(it.Quantidade), 2, 1));

                // Items with zero or negative total, and items flagged "S" in ProdResgReshop, are
                // left out of the cart and out of totalVenda and totalDesconto.
                if (vl > 0 && !it.ProdResgReshop.equals("S")) {

                    CarrinhoItensPedePronto c = new CarrinhoItensPedePronto();

                    c.setId(Integer.parseInt(it.Codigo));
                    c.setImageUrl("");
                    c.setName(it.Descricao);
                    c.setUnitPrice(Double.parseDouble(it.Valor.replace(",", ".")));
                    c.setQuantity(Integer.parseInt(it.Quantidade));
                    c.setTotalPrice(vl);
                    double discount = calculaDescontoPedePronto(Integer.parseInt(it.Codigo), lancamento);
                    c.setDiscount(discount);
                    c.setSubsidized(discount > 0);

                    totalVenda += vl;
                    totalDesconto += discount;

                    arrayList.add(c);
                }
            }
        } else {
            idPedido = _aplicacao.mesa;

            // Iterates only up to size minus one, so the final table item is never put in the
            // cart.
            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
                ItemMesa it = _itensMesaReshop.get(i);

                int lancamento = Integer.parseInt(it.Lancamento);
                // Table items already carry a line total in Total, so quantity is not multiplied
                // here, unlike the queue branch.
                double vl = Double.parseDouble(it.Total.replace(",", "."));

                if (vl > 0 && !it.ProdResgReshop.equals("S")) {

                    CarrinhoItensPedePronto c = new CarrinhoItensPedePronto();

                    c.setId(Integer.parseInt(it.Codigo));
                    c.setImageUrl("");
                    c.setName(it.Descricao);
                    c.setUnitPrice(Double.parseDouble(it.Valor.replace(",", ".")));
                    c.setQuantity(Integer.parseInt(it.Quantidade));
                    c.setTotalPrice(vl);
                    double discount = calculaDescontoPedePronto(Integer.parseInt(it.Codigo), lancamento);
                    c.setDiscount(discount);
                    c.setSubsidized(discount > 0);

                    totalVenda += vl;
                    totalDesconto += discount;

                    arrayList.add(c);
                }
            }
        }

        CarrinhoPedePronto carrinho = new CarrinhoPedePronto();
        carrinho.setCpf(_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);
        carrinho.setTableId(Integer.toString(idPedido));
        carrinho.setSaleId(Integer.toString(idPedido));
        // The local time is formatted without a zone and then "Z" is appended, so the timestamp is
        // marked as UTC even though it is device local time.
        String dataFormatada = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
        carrinho.setCreatedAt(dataFormatada.trim() + "Z");
        // The cart total is the item sum minus the sale discount plus the service fee, rounded to
        // two places through formataCampo. For example, items 50.00, discount 5.00 and fee 5.00
        // give 50.00.
        carrinho.setTotal(Double.parseDouble(Util.formataCampo(totalVenda - _desconto + _taxa, 2, 1)));
        carrinho.setTotalDiscount(Double.parseDouble(Util.formataCampo(_desconto, 2, 1)));

        double topupPagamento = 0;
        // Two rules pick the amount sent to Pede Pronto. When the sale discount is at least the
        // payment, the Pede Pronto campaign discount is taken off the payment: payment 10.00,
        // campaign discount 3.00 gives 7.00. Otherwise the sale discount is taken off: payment
        // 30.00, sale discount 5.00 gives 25.00.
        if (_desconto >= valor) { // desconto igual ou maior que o pagamento: usa o desconto das campanhas Pede Pronto
            topupPagamento = valor - totalDesconto;
        } else { // senão, subtrai o desconto da venda do valor do pagamento
            topupPagamento = valor - _desconto;

        }

        carrinho.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(topupPagamento, 2, 1)));
        carrinho.setTotalSubsidized(Double.parseDouble(Util.formataCampo(totalDesconto, 2, 1)));
        carrinho.setTotalServices(_taxa);
        carrinho.setItems(arrayList);

        intent.putExtra("carrinho", carrinho);
        intent.putExtra("idpedido", idPedido);
        valorPagoPedePronto = topupPagamento;
        // Adds to the running Pede Pronto discount instead of replacing it, so several Pede Pronto
        // payments on one sale keep adding to this total. valorPagoPedePronto, by contrast, holds
        // only the latest amount.
        descontoPedePronto += totalDesconto;
        intent.putExtra("valor", topupPagamento);
        intent.putExtra("requestcode", 2020);

        startActivityForResult(intent, 2020);
    }


    private double calculaDescontoPedePronto(int produto, int lancamento) {

        double desconto = 0;

        if (podeCalcularDescontoPedePronto()) {

            if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {

                for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                    FinalizarVendaItemReshop c = (FinalizarVendaItemReshop) arFinalizarVendaItemReshop.get(i);

                    // A campaign discount applies only when both the product code and the posting
                    // number match. The same product posted twice is therefore counted separately.
                    if (produto == c.getProduto() && lancamento == c.getNumlancto()) {

                        if (c.getCampanhasReshop() != null && c.getCampanhasReshop().size() > 0) {

                            for (CampanhasReshop campanha : c.getCampanhasReshop()) {

                                // The category is compared upper-cased with spaces removed, so
                                // spacing or case differences in the campaign category still match
                                // the Pede Pronto category. Only those campaigns add to the
                                // discount.
                                if (campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO))
                                    desconto += campanha.getDesconto();
                            }
                        }
                    }
                }
            }
        }

        return desconto;
    }

}
