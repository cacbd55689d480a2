package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTPagamentoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

        public List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();

        private Rodape _rodape;

        private TextView
        _txtSubtotal,
                _txtTaxa,
                _txtAPagar,
                _txtValorPagamentoAPagar,
                _txtPago,
                _txtTroco,
                _txtDesconto;

        private EditText _txtDescontoValor;
        private RadioButton _radPorPercentual;


        private double
                _subtotal = 0.0,
                _taxa = 0.0,
                _desconto = 0.0,
                _aPagar = 0.0,
                _pago = 0.0,
                _troco = 0.0;

        private double descontoPedePronto;    //  Variável que guarda todo o desconto dado para pede pronto
        private double descTotalReshopVindoDaCampanha;   //  Variável que guarda todo o desconto da campanha reshop se tiver
        private double descontoReshopSubTotal; //  Desconto reshop somado ao subtotal da venda mesa
        private double valorPagoPedePronto;   //  Variável que guarda o valor enviado para pagamento com pede pronto
        private double totalSubTotalCopia;  //  Cópia do subtotal da venda

        private boolean pagamentoParcialFP;     //  Variável que diz se no caso é um pagamento parcial
        private boolean desfazerPagamentoPedeProntoTotal;    //  Variável que diz se, após cancelar o pede pronto, todos os pagamentos pede pronto serão desfeitos
        private boolean _gorjeta = false;

        private ConfiguracaoReshop _configuracao;   //  Variavel que representa a configuração do reshop
        private VendaMesaRetorno dadosMesa;//  Variavel que quarda todos os dados da mesa se tiver
        private String cpfReshop;   //  Variavel que quarda o cpf do reshop, para venda de uma venda comum
        private List<ItensPapaFila> _itensPapaFilaReshop;  // Variavel que quarda todos os itens da papa, caso seja um papa fila

        protected DialogInterface.OnClickListener trocoOk_Click;
        protected DialogInterface.OnClickListener gorjetaSim_Click;
        protected DialogInterface.OnClickListener gorjetaNao_Click;


    private void pagamentoPedePronto(double valor) {
        _configuracao = Configuracao.selecionaReshop(this);

        ArrayList<CarrinhoItensPedePronto> list = new ArrayList<>();
        CarrinhoItensPedePronto item;
        double totalPedepronto = 0;
        double vlrDescPedePronto = 0;

        boolean deixaPassar = false;

        int idPedido = 0;

        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {

            idPedido = _aplicacao.numeroControle;

            try {
                // Papa fila and pre-sale receipt build the cart from _itensPapaFilaReshop, and
                // every item's Lancamento, Codigo and Quantidade must parse as integers; one bad
                // field aborts the whole cart through the catch below.
                for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                    ItensPapaFila itensPapaFila = _itensPapaFilaReshop.get(i);

                    int numLancamento = Integer.parseInt(itensPapaFila.Lancamento);

                    // The line total is unit price times quantity in BigDecimal, with the comma
                    // decimal separator turned into a dot first, then passed through
                    // Util.formataCampo to two places. For example, "12,50" times "3" gives 37.5.
                    double valorsomadoproduto = Double.parseDouble(Util.formataCampo(new BigDecimal(itensPapaFila.Valor.replace(",", ".")).multiply(new BigDecimal(itensPapaFila.Quantidade)).doubleValue(), 2, 1));

                    if (valorsomadoproduto > 0) {
                        // Items flagged "S" in ProdResgReshop are left out of the cart and of
                        // totalPedepronto, and so are items whose line total is zero or negative.
                        if (!itensPapaFila.ProdResgReshop.equals("S")){
                            item = new CarrinhoItensPedePronto();
                            item.setId(Integer.parseInt(itensPapaFila.Codigo));
                            item.setImageUrl("");
                            item.setName(itensPapaFila.Descricao);
                            item.setUnitPrice(Double.parseDouble(itensPapaFila.Valor.replace(",", ".")));
                            item.setQuantity(Integer.parseInt(itensPapaFila.Quantidade));
                            item.setTotalPrice(valorsomadoproduto);
                            // An item counts as subsidized only when it carries a positive Pede
                            // Pronto campaign discount, matched by both product code and launch
                            // number.
                            double vlrdeconto = calculaDescontoPedePronto(Integer.parseInt(itensPapaFila.Codigo), numLancamento);
                            boolean subsidized = false;
                            if (vlrdeconto > 0)
                                subsidized = true;
                            item.setDiscount(vlrdeconto);
                            item.setSubsidized(subsidized);

                            totalPedepronto += valorsomadoproduto;
                            vlrDescPedePronto += vlrdeconto;

                            list.add(item);
                        }
                    }
                }
                // deixaPassar is set only after every item parses, so a failure shows the alert
                // and no payment screen is opened.
                deixaPassar = true;
            } catch (Exception ex) {
                Log.e("", "erro ao calcular produto", ex);
                Util.alerta(this, "Ocorreu algum erro ao tentar finalizar a venda.");
            }
        }else{
            idPedido = _aplicacao.mesa;

            try {
                List<ItemMesa> listItemMesa = new ItemTableDAO(getBaseContext()).listarItemTable();
                ItemMesa itemMesa;
                // Only indices up to size - 2 are visited, so the last row returned by
                // listarItemTable is never sent to the Pede Pronto cart or counted in its totals.
                for (int i = 0; i < listItemMesa.size() - 1; i++) {
                    itemMesa = listItemMesa.get(i);

                    int numLancamento = Integer.parseInt(itemMesa.Lancamento);

                    double valorsomadoproduto = Double.parseDouble(itemMesa.Total.replace(",", "."));

                    if (valorsomadoproduto > 0){
                        if (!itemMesa.ProdResgReshop.equals("S")) {
                            item = new CarrinhoItensPedePronto();
                            item.setId(Integer.parseInt(itemMesa.Codigo));
                            item.setImageUrl("");
                            item.setName(itemMesa.Descricao);
                            item.setUnitPrice(Double.parseDouble(itemMesa.Valor.replace(",", ".")));
                            item.setQuantity(Integer.parseInt(itemMesa.Quantidade));
                            item.setTotalPrice(valorsomadoproduto);
                            double vlrdeconto = calculaDescontoPedePronto(Integer.parseInt(itemMesa.Codigo), numLancamento);
                            boolean subsidized = false;
                            if (vlrdeconto > 0)
                                subsidized = true;
                            item.setDiscount(vlrdeconto);
                            item.setSubsidized(subsidized);

                            totalPedepronto += valorsomadoproduto;
                            vlrDescPedePronto += vlrdeconto;

                            list.add(item);
                        }
                    }
                }
                deixaPassar = true;
            } catch (Exception ex) {
                Log.e("", "erro ao calcular produto ", ex);
                Util.alerta(this, "Ocorreu algum erro ao tentar finalizar a venda.");
            }
        }

        if (deixaPassar) {
            try {

                CarrinhoPedePronto carrinhoPedePronto = new CarrinhoPedePronto();
                // The CPF comes from the table data in table sales and from cpfReshop otherwise;
                // dadosMesa must not be null when funcaoVendaMesa is set.
                if (_aplicacao.funcaoVendaMesa)
                    carrinhoPedePronto.setCpf(dadosMesa.CpfCnpjReshop);
                else
                    carrinhoPedePronto.setCpf(cpfReshop);

                carrinhoPedePronto.setTableId(Integer.toString(idPedido));
                carrinhoPedePronto.setSaleId(Integer.toString(idPedido));

                // The creation time is formatted with the mascara_data pattern in the device
                // locale and then given a literal "Z" suffix.
                String CreatedAt = new SimpleDateFormat(Aplicacao.getContext().getString(R.string.mascara_data), Locale.getDefault()).format(Calendar.getInstance().getTime()).trim() + "Z";
                carrinhoPedePronto.setCreatedAt(CreatedAt);

                // The cart total is the item sum minus the sale discount plus the service fee,
                // rounded to two places. For example, 100 - 10 + 10 gives 100.
                double TotalPedePronto = (totalPedepronto - _desconto) + _taxa; //total a pagar.
                TotalPedePronto = Double.parseDouble(Util.formataCampo(TotalPedePronto, 2, 1));

                carrinhoPedePronto.setTotal(TotalPedePronto);

                double DescPedePronto = Double.parseDouble(Util.formataCampo(_desconto, 2, 1));
                carrinhoPedePronto.setTotalDiscount(DescPedePronto);

                // quando o desconto cobre o valor, desconta-se apenas o subsidiado pelo pede pronto
                double valorClientePedePronto = valor - (_desconto >= valor ? vlrDescPedePronto : _desconto);

                carrinhoPedePronto.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(valorClientePedePronto, 2, 1)));

                carrinhoPedePronto.setTotalSubsidized(Double.parseDouble(Util.formataCampo(vlrDescPedePronto, 2, 1)));

                carrinhoPedePronto.setTotalServices(_taxa);
                carrinhoPedePronto.setItems(list);

                // These fields carry state into the later steps: atualizarValores subtracts
                // descontoPedePronto from the subtotal, and because it is accumulated with +=,
                // every call adds the subsidy again.
                valorPagoPedePronto = valorClientePedePronto;
                descontoPedePronto += vlrDescPedePronto;
                Intent intent = new Intent(this, ACTPagamentoPedePronto.class);
                intent.setFlags(0);

                intent.putExtra("cpfcliente", _aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);
                intent.putExtra("carrinho", carrinhoPedePronto);
                intent.putExtra("idpedido", idPedido);
                intent.putExtra("valor", valorClientePedePronto);

                // The same request code, 2020, is sent as an extra and used for
                // startActivityForResult, so the result handler can recognise this screen by it.
                intent.putExtra("requestcode", 2020);

                startActivityForResult(intent, 2020);
            } catch (Exception ex) {
                Log.e("", "erro ao tentar inicializar ACTPagamentoPedePronto ", ex);
                Util.alerta(this, "Ocorreu algum erro ao tentar finalizar a venda.");
            }
        }
    }

    /**
     * A discount is returned only when podeCalcularDescontoPedePronto allows it. In that case it
     * is the sum of all campaigns whose category, upper-cased with spaces removed, equals
     * CATEGORIA_PEDE_PRONTO for the same product and launch. When nothing matches, it returns 0.
     */
    private double calculaDescontoPedePronto(int idProduto, int numLancamento) {
        double descontoTotal = 0;
        List<FinalizarVendaItemReshop> listItemReshop = new VendaItemReshopDAO(getBaseContext()).listarItemReshopTable();

        if (podeCalcularDescontoPedePronto())
            if (listItemReshop != null && !listItemReshop.isEmpty()) {
                FinalizarVendaItemReshop itemReshop;
                for (int i = 0; i < listItemReshop.size(); i++) {
                    itemReshop = listItemReshop.get(i);
                    if (idProduto == itemReshop.getProduto() && numLancamento == itemReshop.getNumlancto()) {
                        if (itemReshop.getCampanhasReshop() != null && !itemReshop.getCampanhasReshop().isEmpty()) {
                            for (CampanhasReshop campanhasReshop : itemReshop.getCampanhasReshop()) {
                                if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                    descontoTotal += campanhasReshop.getDesconto();
                                }
                            }
                        }
                    }
                }
            }
        return descontoTotal;
    }

    /**
     * This works like calculaDescontoPedePronto but matches on product code alone, so the same
     * product on several launches adds up, and it does not check podeCalcularDescontoPedePronto.
     */
    private double pegarDescontoPedePronto(int idProduto) {
        double descontoTotal = 0;
        List<FinalizarVendaItemReshop> listItemReshop = new VendaItemReshopDAO(getBaseContext()).listarItemReshopTable();
        if (listItemReshop != null && listItemReshop.size() > 0) {
            FinalizarVendaItemReshop itemReshop;
            for (int i = 0; i < listItemReshop.size(); i++) {
                itemReshop = listItemReshop.get(i);
                if (idProduto == itemReshop.getProduto()) {
                    if (itemReshop.getCampanhasReshop() != null && itemReshop.getCampanhasReshop().size() > 0) {
                        for (CampanhasReshop campanhasReshop : itemReshop.getCampanhasReshop()) {
                            if (campanhasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                descontoTotal += campanhasReshop.getDesconto();
                            }
                        }
                    }
                }
            }
        }
        return descontoTotal;
    }

    /**
     * The check passes when exactly one Pede Pronto payment is selected. When there are more, only
     * the most recently added one decides, and it passes only if that payment carries a positive
     * discount. When there are none, the result is false.
     */
    private boolean podeCalcularDescontoPedePronto() {
        boolean podeCalcular = false;

        int qtd = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i)))
                    qtd++;
            }
        if (qtd == 1) {
            podeCalcular = true;
            return podeCalcular;
        }
        if (_pagamentosSelecionados != null) {

            for (int i = _pagamentosSelecionados.size()-1; i >= 0; i--) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    Finalizador finalizador = _pagamentosSelecionados.get(i);
                    if (finalizador.getDesconto() > 0) {
                        podeCalcular = true;
                    }
                    return podeCalcular;
                }
            }
        }
        return podeCalcular;
    }

    /**
     * Typed values accept a comma as the decimal separator, and text that cannot be parsed counts
     * as a zero discount. A percentage must be under 100 and is converted to a value against
     * _subtotal. For example, 10% of 50 gives 5.
     */
    public void confirmaDesconto() {
        double mDesconto = 0.0;
        boolean okDisconto = true;
        String sValor = _txtDescontoValor.getText().toString();

        if (!sValor.trim().isEmpty())
            try {
                mDesconto = Double.parseDouble(sValor.replace(",", "."));
            }
            catch (Exception e) {
                mDesconto = 0.0;
                e.printStackTrace();
            }

        if (_radPorPercentual.isChecked() && mDesconto >= 100) {
            Util.alerta(this, "O percentual do desconto não pode ser maior ou igual a 100%.");
            okDisconto = false;
        } else {
            ConfiguracaoDegust cdg = getConfiguracaoDegust();

            if (_radPorPercentual.isChecked()) {
                mDesconto /= 100.0;
                mDesconto *= _subtotal;
            }

            // In mode "G" the service fee is added to the allowed ceiling and to the computed
            // percentage.
            double mDescTaxa = cdg.getFormaDescontoFechamentoVenda().equals("G") ? _taxa : 0.0;

            if (mDesconto > (_subtotal + mDescTaxa)) {
                Util.alerta(this, "Desconto não pode ser maior que o total da venda.");
                okDisconto = false;
            } else {
                // _subtotal is the divisor here, so a zero subtotal gives an infinite or NaN
                // percentage.
                double mDescPerc = ((mDesconto * 100.0) / _subtotal) + mDescTaxa;

                // When the percentage reaches the validation threshold without prior
                // authorisation, login is started and the discount is not applied yet;
                // descontoEmAlteracao marks that a discount is waiting for authorisation.
                if (mDescPerc >= cdg.getValidarDesconto() && !_aplicacao.descontoAutorizado) {
                    _aplicacao.descontoEmAlteracao = true;
                    iniciaLogin();

                    okDisconto = false;
                }
            }
        }
        if (okDisconto) {
            // The discount is stored only after it passes every check, and the totals are
            // recomputed before returning to the first screen.
            _desconto = mDesconto;
            atualizarValores();
            trocaTela(0, false);
        }
    }


    /**
     * This recomputes the subtotal, fee, amount paid, amount due and change from the application
     * state and the selected payments, then refreshes every label.
     */
    public void atualizarValores() {
        if(_aplicacao.funcaoVendaMesa) {

            // The table discount is raised to the Reshop campaign discount when it is zero or
            // lower than that discount, and is never lowered.
            if (_aplicacao.mesaDesconto != 0 && _aplicacao.mesaDesconto >= descTotalReshopVindoDaCampanha) {
            }else
                _aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;

            _aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;

            // A partial payment leaves out the surcharge and the Reshop discount and uses only the
            // subtotal minus the Pede Pronto subsidy.
            if(!pagamentoParcialFP)
                 _subtotal = _aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal - descontoPedePronto;
            else
                 _subtotal = _aplicacao.subtotal - descontoPedePronto;

            _taxa = _aplicacao.mesaTaxaServico;
        }
        else {
            _aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;

            _subtotal = _aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop - descontoPedePronto;
            _taxa = _aplicacao.cartaoTaxaServico;
        }

        totalSubTotalCopia = _subtotal;

        _pago = 0.0;
        Finalizador f;

        for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
            f = _pagamentosSelecionados.get(i);
            _pago += f.getValor();
        }

        _aPagar = _subtotal + _taxa - (_desconto + _pago + _aplicacao.mesaDesconto);

        // The amount due is rounded to cents. For example, 10.005 * 100 becomes 1000.5 as a
        // double, which rounds to 1001, giving 10.01.
        _aPagar = Math.round(_aPagar * 100) / 100.0;

        // Papa fila and pre-sale receipt replace the amount due with a formula that ignores the
        // fee and the table discount.
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = _subtotal - (_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago);
            _aPagar = Math.round(_aPagar * 100) / 100.0;
        }

        _txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

        // A negative amount due is turned into change, and the amount due is then shown as zero.
        if (_aPagar < 0.0) {
            _troco = _aPagar * -1.0;
            _aPagar = 0.0;
        }
        else
            _troco = 0.0;

        _txtTaxa.setText(Util.formataValorSemMoeda(_taxa));

        if (_aplicacao.funcaoVendaMesa)
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        else
            _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.descontoTotalReshop- descontoPedePronto));

        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
    }

    private double copiaDescontoQrLinx = 0;

    /**
     * Payments using the Totem One Reshop finalizer are kept; every other payment is removed.
     * Reshop items are deleted in papa fila, and otherwise the table QR Linx payment is cleared.
     */
    private void limpaPagamentosSelecionados() {

        ConfiguracaoDegust cdg = getConfiguracaoDegust();

        boolean temTotem = false;

        Iterator<Finalizador> iterator = _pagamentosSelecionados.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().getCodigo() == cdg.getTotemOneFinalizadorReshop()) {
                temTotem = true;
                break;
            }
        }

        // desfaz o desconto do QR Linx
        copiaDescontoQrLinx = 0.0;
        VendaItemReshopDAO _vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
        List<FinalizarVendaItemReshop> listItemVendaReshop = _vendaItemReshopDAO.listarItemReshopTable();

        if (listItemVendaReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                _vendaItemReshopDAO.deleteAllItemReshopTable();
            } else if (!_aplicacao.funcaoPapaFila)
                limparPagamentoQRlinxVendaMesa();
        }

        if(!temTotem){
        _pagamentosSelecionados.clear(); //limpa todos os pagamentos.
        }else{
            Finalizador fTotem;
            // The loop runs backwards so that removing an entry does not shift the indices still
            // to be visited.
            for(int i = _pagamentosSelecionados.size()-1; i >= 0 ;i--) {
                fTotem = _pagamentosSelecionados.get(i);
                if(fTotem.getCodigo() != cdg.getTotemOneFinalizadorReshop()){
                    _pagamentosSelecionados.remove(fTotem); // limpa apenas os pagamentos que não for totem.
                }
            }
        }


        carregaPagamentosSelecionados(); // atualiza lista de pagamentos
        atualizarValores(); // atualiza labels
        // The list and the labels are refreshed before the payments are undone.
        desfazerPagamentos(false);

    }

    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;

    /**
     * This collects the payment id and token of every selected Pede Pronto payment, for the
     * cancellation request.
     */
    private void pagamentosSelecionadosPedePronto() {
        infoPedeProntoPagamentos = new ArrayList<>();

        if(_pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
                    InfoPedeProntoPagamento info = new InfoPedeProntoPagamento();
                    info.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
                    info.setToken(_pagamentosSelecionados.get(i).getToken());
                    infoPedeProntoPagamentos.add(info);
                }
            }
        }
    }

    private void limpaPagamentosPedeProntoSelecionados(){

        pagamentosSelecionadosPedePronto();

        _alertaEspera = Util.alertaEspera(getActivity(), "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    }

    /**
     * After cancelling, either every Pede Pronto payment is undone, or the list is reloaded and
     * the Pede Pronto amount is recomputed, depending on desfazerPagamentoPedeProntoTotal.
     */
    private void recuperaCancelarPedePronto(String[] resultado){
        dismissAlertaEspera();

        if(desfazerPagamentoPedeProntoTotal){
            desfazerPagamentosPedePronto();
        }else{
            carregaPagamentosSelecionados();
            atualizaValorPedePronto();
        }
    }

    /**
     * The sale is closed only when nothing remains to pay and the change is within getTrocoMax.
     * The confirm button is re-enabled on every path that stops and waits for the operator.
     */
    private void finalizarVenda() {
        _gorjeta = false;
        ConfiguracaoDegust cdg = getConfiguracaoDegust();

        if (_aPagar > 0.0) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Ainda restam '{1}' a pagar.".replace("{1}", Util.formataValorSemMoeda(_aPagar)));
        }
        else if (_troco > 0.0 && _troco > cdg.getTrocoMax()) {
            _rodape.btnConfirmar.setEnabled(true);
            Util.alerta(this, "Valor de troco máximo permitido é de '{1}'.".replace("{1}", Util.formataValorSemMoeda(cdg.getTrocoMax())));
        }
        else {
            // Positive change goes through the tip question or the change notice first; the
            // listeners on those dialogs are expected to carry on with the finish.
            if (_troco > 0.0) {
                if(_aplicacao.gorjeta){
                    _rodape.btnConfirmar.setEnabled(true);
                    Util.alertaConfirmacao(this, "O valor do troco de '{1}' reais será considerado gorjeta?".replace("{1}", Util.formataValorSemMoeda(_troco)), false, gorjetaSim_Click, gorjetaNao_Click);
                }else
                    Util.alerta(this, "O valor do troco é igual a '{1}' reais.".replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
            }else
                servicosDMFinalizarVenda(false);
        }
    }

}
