package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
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

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Payment screen: tracks the chosen payments (finalizers), recomputes subtotal, service fee,
 * discount, amount still owed, amount paid and change, and hands Pede Pronto payments off to
 * ACTPagamentoPedePronto.
 */
public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

	private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();

	private TextView _txtDesconto;
	private TextView _txtAPagar;
	private TextView _txtValorPagamentoAPagar;
	private TextView _txtPago;
	private TextView _txtTroco;
	private TextView _txtSubtotal;
	private TextView _txtTaxa;
	private Rodape _rodape;

	private double _subtotal = 0.0;
	private double _taxa = 0.0;
	private double _desconto = 0.0;
	private double _aPagar = 0.0;
	private double _pago = 0.0;
	private double _troco = 0.0;
	private double copiaDescontoQrLinx = 0.0;

	private boolean _gorjeta = false;
	private boolean pagamentoParcialFP;
	private double valorPagoPedePronto = 0.0;

	private double totalSubTotalCopia = 0;
	private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
	private double descontoPedePronto = 0.0;
	private double descontoReshopSubTotal = 0.0;
	private double descTotalReshopVindoDaCampanha;

	private boolean desfazerPagamentoPedeProntoTotal = false;
	private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

	private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
	private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
	private List<ItemMesa> _itensMesaReshop = null;
	private String cpfReshop = "";
	private List<ItensPapaFila> _itensPapaFilaReshop = null;

	// <editor-fold desc="[ Event Handlers ]">

	protected DialogInterface.OnClickListener trocoOk_Click;

	protected DialogInterface.OnClickListener gorjetaSim_Click;

	protected DialogInterface.OnClickListener gorjetaNao_Click;

	// </editor-fold>

	private void pagamentoPedePronto(Finalizador finalizador, double valorPagar) {

		_configuracao = Configuracao.selecionaReshop(this);
		int idpedido = 0;

		Intent intent = new Intent(ACTPagamentoGetnet.this, ACTPagamentoPedePronto.class);
		intent.setFlags(0);

		String cpfPedePronto = _aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop;
		intent.putExtra("cpfcliente", cpfPedePronto);

		double total_cliente = 0;
		double total_discount =  0;
		ArrayList<CarrinhoItensPedePronto>carrinhoItensPedeProntoArray = new ArrayList<>();
		int numDoc = 0;
		int numlancto = 0;
		double vTotal = 0;
		double discountPedePronto = 0;
		String imageUrl = "";
		boolean subsidized = false;

		CarrinhoPedePronto carrinhoPedePronto = new CarrinhoPedePronto();

		if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
			numDoc = _aplicacao.numeroControle;
			idpedido = _aplicacao.numeroControle;
			total_cliente = 0;
			total_discount = 0;

			for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
				ItensPapaFila itensPapaFila = _itensPapaFilaReshop.get(i);
				numlancto = Integer.parseInt(itensPapaFila.Lancamento);
				// Quantity times unit price, rounded by formataCampo. For example, Valor "12,50"
				// and Quantidade "3" give 37.50. A comma decimal is turned into a dot before
				// parsing, and any non-numeric field throws NumberFormatException.
				vTotal = Double.parseDouble(Util.formataCampo(Double.parseDouble(itensPapaFila.Valor.replace(",", ".")) * Integer.parseInt(itensPapaFila.Quantidade), 2, 1));

				// Only items with a positive total that were not redeemed through Reshop ("S") go
				// into the cart; zero-value and redeemed items are left out of both totals.
				if (vTotal > 0 && !itensPapaFila.ProdResgReshop.equals("S")) {
					CarrinhoItensPedePronto carrinhoItensPedePronto = new CarrinhoItensPedePronto();

					carrinhoItensPedePronto.setId(Integer.parseInt(itensPapaFila.Codigo));
					carrinhoItensPedePronto.setImageUrl(imageUrl);
					carrinhoItensPedePronto.setName(itensPapaFila.Descricao);
					carrinhoItensPedePronto.setUnitPrice(Double.parseDouble(itensPapaFila.Valor.replace(",", ".")));
					carrinhoItensPedePronto.setQuantity(Integer.parseInt(itensPapaFila.Quantidade));
					carrinhoItensPedePronto.setTotalPrice(vTotal);
					discountPedePronto = calculaDescontoPedePronto(Integer.parseInt(itensPapaFila.Codigo), numlancto);
					if (discountPedePronto > 0) {
						// subsidized is never reset to false in this loop, so once one item has a
						// discount, every later item is also marked subsidized. The table branch
						// below recomputes it for each item.
						subsidized = true;
					}

					carrinhoItensPedePronto.setDiscount(discountPedePronto);
					carrinhoItensPedePronto.setSubsidized(subsidized);

					total_cliente += vTotal;
					total_discount += discountPedePronto;

					carrinhoItensPedeProntoArray.add(carrinhoItensPedePronto);
				}
			}
		} else {
			idpedido = _aplicacao.mesa;
			numDoc = _aplicacao.mesa;
			total_cliente = 0;
			total_discount = 0;

			// The loop stops at size()-1, so the last entry of _itensMesaReshop is never sent to
			// the cart; an empty list makes the bound -1 and the loop does not run.
			for (int i = 0; i < _itensMesaReshop.size()-1; i++) {
				ItemMesa itemMesa = _itensMesaReshop.get(i);
				numlancto = Integer.parseInt(itemMesa.Lancamento);

				vTotal = Double.parseDouble(itemMesa.Total.replace(",", "."));
				if(vTotal > 0 && !itemMesa.ProdResgReshop.equals("S")){
					CarrinhoItensPedePronto carrinhoItensPedePronto = new CarrinhoItensPedePronto();

					carrinhoItensPedePronto.setId(Integer.parseInt(itemMesa.Codigo));
					carrinhoItensPedePronto.setImageUrl(imageUrl);
					carrinhoItensPedePronto.setName(itemMesa.Descricao);
					carrinhoItensPedePronto.setUnitPrice(Double.parseDouble(itemMesa.Valor.replace(",", ".")));
					carrinhoItensPedePronto.setQuantity(Integer.parseInt(itemMesa.Quantidade));
					carrinhoItensPedePronto.setTotalPrice(vTotal);

					discountPedePronto = calculaDescontoPedePronto(Integer.parseInt(itemMesa.Codigo), numlancto);
					subsidized = discountPedePronto > 0 ? true : false;
					carrinhoItensPedePronto.setDiscount(discountPedePronto);
					carrinhoItensPedePronto.setSubsidized(subsidized);

					total_cliente += vTotal;
					total_discount += discountPedePronto;

					carrinhoItensPedeProntoArray.add(carrinhoItensPedePronto);
				}
			}
		}

		// Local time is formatted and a literal "Z" is appended, so the string claims UTC without
		// converting the clock value.
		DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		String data = formatDate.format(Calendar.getInstance().getTime());
		data = data.trim() + "Z";


		carrinhoPedePronto.setCpf(_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop);
		carrinhoPedePronto.setTableId(Integer.toString(numDoc));
		carrinhoPedePronto.setSaleId(Integer.toString(numDoc));
		carrinhoPedePronto.setCreatedAt(data);

		carrinhoPedePronto.setTotal(Double.parseDouble(Util.formataCampo(_taxa + (total_cliente - _desconto) , 2, 1)));
		
		carrinhoPedePronto.setTotalDiscount(Double.parseDouble(Util.formataCampo(_desconto , 2, 1)));

		// When the screen discount covers the whole amount, the summed Pede Pronto item discounts
		// are subtracted instead. For example, valorPagar 50 and _desconto 10 give 40. With
		// _desconto 60 and item discounts of 5, the result is 45.
		carrinhoPedePronto.setTotalCustomerPrice(Double.parseDouble(Util.formataCampo(valorPagar - (_desconto >= valorPagar ? total_discount : _desconto), 2, 1)));

		carrinhoPedePronto.setTotalSubsidized(Double.parseDouble(Util.formataCampo(total_discount, 2, 1)));
		carrinhoPedePronto.setTotalServices(_taxa);
		carrinhoPedePronto.setItems(carrinhoItensPedeProntoArray);

		intent.putExtra("carrinho", carrinhoPedePronto);
		intent.putExtra("idpedido", idpedido);

		double valorTotalCarrinho = valorPagar;

		// This must use the same rule as the "valor" extra and setTotalCustomerPrice, so the
		// amount recorded locally matches the amount charged by the next screen.
		valorPagoPedePronto = valorTotalCarrinho - (_desconto >= valorTotalCarrinho ? total_discount : _desconto);
		// This accumulates instead of assigning, so each Pede Pronto payment started adds its item
		// discounts to the total that atualizarValores subtracts from the subtotal.
		descontoPedePronto += total_discount;
		intent.putExtra("valor", valorTotalCarrinho - (_desconto >= valorTotalCarrinho ? total_discount : _desconto));
		intent.putExtra("requestcode", 2020);
		// Request code 2020 identifies this result in onActivityResult, and the same code is also
		// passed as an extra.
		startActivityForResult(intent, 2020);
	}

	/**
	 * Adds the Pede Pronto campaign discounts of the item matching both product code and entry
	 * number. It returns 0 when podeCalcularDescontoPedePronto refuses, or when there is no Reshop
	 * item list.
	 */
	private double calculaDescontoPedePronto(int codigoProduto, int numLancto){
		double descontoPedePronto = 0;
		if(podeCalcularDescontoPedePronto()) {
			if(arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size()>0) {
				for (int i=0; i<arFinalizarVendaItemReshop.size(); i++) {
					FinalizarVendaItemReshop fvir = arFinalizarVendaItemReshop.get(i);
					if (codigoProduto == fvir.getProduto() && numLancto == fvir.getNumlancto()){
						if(fvir.getCampanhasReshop() != null && fvir.getCampanhasReshop().size()>0){
							for (CampanhasReshop campanha : fvir.getCampanhasReshop()) {
								// The category is compared after upper-casing and removing spaces,
								// so spelling variants of the category still match.
								if(campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)){
									descontoPedePronto = descontoPedePronto + campanha.getDesconto();
								}
							}
						}
					}
				}
			}
		}
		return descontoPedePronto;
	}

	/**
	 * Same sum as calculaDescontoPedePronto, but it matches on product code only and skips the
	 * eligibility check, so repeated entries of one product are all counted.
	 */
	private double pegarDescontoPedePronto(int codigoProduto){
		double descontoPedePronto = 0;
		if(arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size()>0) {
			for (int i=0; i<arFinalizarVendaItemReshop.size(); i++) {
				FinalizarVendaItemReshop fvir = arFinalizarVendaItemReshop.get(i);
				if (codigoProduto == fvir.getProduto()){
					if(fvir.getCampanhasReshop() != null && fvir.getCampanhasReshop().size()>0){
						for (CampanhasReshop campanha : fvir.getCampanhasReshop()) {
							if(campanha.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)){
								descontoPedePronto = descontoPedePronto + campanha.getDesconto();
							}
						}
					}
				}
			}
		}
		return descontoPedePronto;
	}

	/**
	 * Discounts are applied when exactly one Pede Pronto payment is selected. Otherwise only the
	 * most recently added Pede Pronto payment is checked, and it must carry a discount; with none,
	 * the result is false.
	 */
	private boolean podeCalcularDescontoPedePronto(){
		boolean listaPagamentoTemSpheraQrlinx = false;
		int quantidadeFinalizadoresPedePronto = 0;
		if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0){
			for (int i = 0; i < _pagamentosSelecionados.size(); i++){
				if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i)))
					quantidadeFinalizadoresPedePronto++;
			}
		}
		if(quantidadeFinalizadoresPedePronto == 1){
			listaPagamentoTemSpheraQrlinx = true;
		} else {
			// The list is walked backwards so that the first match found is the latest Pede Pronto
			// payment; break stops at it.
			for(int i = _pagamentosSelecionados.size()-1; i >= 0; i--) {
				if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
					if(_pagamentosSelecionados.get(i).getDesconto() > 0){
						listaPagamentoTemSpheraQrlinx = true;
					}
					break;
				}
			}
		}
		return listaPagamentoTemSpheraQrlinx;
	}

	private boolean conexaoComInternet() {

		// '-c 1' - one ping request, default is to ping indefinitely
		String DEFAULT_PING_REQUEST = "ping -c 1 google.com";
		try {
			// This runs the system ping binary. A nonzero exit code, or a failure to start or wait
			// on the process, is treated as having no connection.
			Process process = Runtime.getRuntime().exec(DEFAULT_PING_REQUEST);
			int value = process.waitFor();
			boolean valor = (value == 0);
            // value equals to 0 means ping succeeded, value different of 0 means ping failed
			if (valor) return true;
			else return false;
		} catch (InterruptedException e) {
			// The wait dialog is closed here so it is not left on screen when the check fails.
			if (_alertaEspera != null) _alertaEspera.dismiss();
			return false;
		} catch (IOException e) {
			if (_alertaEspera != null) _alertaEspera.dismiss();
			return false;
		}
	}

	@Override
	public void pingFailure(final Integer command) {
		super.pingFailure(command);
		switch (command) {
			// Case 1 has no break on purpose: it shows the QRLinx alert and then continues into
			// the general no-connection handling of case 2.
			case 1:
				Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
				// segue para o aviso geral de falta de conexão
			case 2:
				// The confirm button is re-enabled so the user can try again after a connection
				// failure.
				_rodape.btnConfirmar.setEnabled(true);
				Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
				break;
		}
	}

	public void atualizarValores() {

		if (_aplicacao.funcaoVendaMesa) {
			// The table discount is raised to the Reshop campaign discount when it is unset or
			// smaller; it is never lowered here.
			if (_aplicacao.mesaDesconto == 0  ||  _aplicacao.mesaDesconto < descTotalReshopVindoDaCampanha) {
				_aplicacao.mesaDesconto = descTotalReshopVindoDaCampanha;
			}
			_aplicacao.mesaTotalProdutosVendidos = _aplicacao.subtotal;
			// With a partial Pede Pronto payment, surcharge and Reshop discount are left out of
			// the subtotal.
			if(!pagamentoParcialFP){
				_subtotal = (_aplicacao.subtotal + _aplicacao.mesaAcrescimo + descontoReshopSubTotal) - descontoPedePronto;
			} else {
				_subtotal = _aplicacao.subtotal - descontoPedePronto;
			}
			_taxa = _aplicacao.mesaTaxaServico;
		} else {
			_aplicacao.cartaoTotalProdutosVendidos = _aplicacao.subtotal;
			_subtotal = (_aplicacao.subtotal + _aplicacao.cartaoAcrescimo + _aplicacao.descontoTotalReshop) - descontoPedePronto;
			_taxa = _aplicacao.cartaoTaxaServico;
		}

		this.totalSubTotalCopia = _subtotal;

		_pago = 0;
		for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
			Finalizador pagamento = _pagamentosSelecionados.get(i);
			_pago = _pago + pagamento.getValor();
		}

		// The result is rounded to cents to avoid floating-point residue. For example, a subtotal
		// of 100, fee 10, and discounts plus payments of 30.004 give 79.996, which rounds to 80.0.
		_aPagar = Math.round(((_subtotal + _taxa) - (_desconto + _pago + _aplicacao.mesaDesconto)) * 100.0) / 100.0;
		if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
			// Queue and pre-sale payments ignore the fee and table discount. descontoPedePronto is
			// added back because the subtotal already had it removed.
			_aPagar = Math.round((_subtotal - (_desconto + _aplicacao.descontoTotalReshop - descontoPedePronto + _pago)) * 100.0) / 100.0;
		}

		_txtSubtotal.setText(Util.formataValorSemMoeda(_subtotal));

		// A negative amount owed becomes change, and the amount owed is clamped to 0.
		if (_aPagar < 0) {
			_troco = -1 * _aPagar;
			_aPagar = 0;
		} else {
			_troco = 0;
		}

		_txtTaxa.setText(Util.formataValorSemMoeda(_taxa));
		if (_aplicacao.funcaoVendaMesa) {
			_txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
		} else {
			_txtDesconto.setText(Util.formataValorSemMoeda( _desconto + _aplicacao.descontoTotalReshop - descontoPedePronto));
		}
		_txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
		_txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));
		_txtPago.setText(Util.formataValorSemMoeda(_pago));
		_txtTroco.setText(Util.formataValorSemMoeda(_troco));
	}

	private void limpaPagamentosSelecionados() {
		ConfiguracaoDegust configuracao = getConfiguracaoDegust();

		boolean temQrlinx = false;
		for (Finalizador finalizador : _pagamentosSelecionados) {
			if (finalizador.getCodigo() == configuracao.getTotemOneFinalizadorReshop()) {
				temQrlinx = true;
				break;
			}
		}

        // The QRLinx discount copy is reset before the lists are changed.
        copiaDescontoQrLinx = (double) 0.0;
        if (arFinalizarVendaItemReshop != null) {
            if (_aplicacao.funcaoPapaFila) {
                arFinalizarVendaItemReshop.clear();
            } else {
                limparPagamentoQRlinxVendaMesa();
            }
        }

		// If the Reshop totem finalizer is present, only that finalizer is kept; otherwise
		// everything is removed. The reverse loop keeps removals from shifting the indices still
		// to be visited.
		if (!temQrlinx) {
			_pagamentosSelecionados.clear();
		} else {

			for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
				Finalizador finalizador = _pagamentosSelecionados.get(i);
				if (finalizador.getCodigo() != configuracao.getTotemOneFinalizadorReshop())
					_pagamentosSelecionados.remove(finalizador);
			}
		}

		// The order matters here: the list is redrawn, then totals are recomputed from the reduced
		// list, and only then are the payments undone.
		carregaPagamentosSelecionados();
		atualizarValores();
		desfazerPagamentos(false);
	}

	private void pagamentosSelecionadosPedePronto(){
		// This is rebuilt from scratch on every call, so cancelled payments do not carry over
		// between cancellation requests.
		infoPedeProntoPagamentos = new ArrayList<>();
		if(_pagamentosSelecionados.size() > 0){
			for(int i = 0; i < _pagamentosSelecionados.size(); i++){
				if(_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))){
					InfoPedeProntoPagamento infoPedeProntoPagamento;
					infoPedeProntoPagamento = new InfoPedeProntoPagamento();
					infoPedeProntoPagamento.setIdPedePronto(_pagamentosSelecionados.get(i).getIdPagamento());
					infoPedeProntoPagamento.setToken(_pagamentosSelecionados.get(i).getToken());
					infoPedeProntoPagamentos.add(infoPedeProntoPagamento);
				}
			}
		}
	}

	private void limpaPagamentosPedeProntoSelecionados() {
		pagamentosSelecionadosPedePronto();
		_alertaEspera = Util.alertaEspera(this, "Cancelando pagamento Pede Pronto...", "Aguarde...");
		CancelarOrderPedePronto cancelarOrderPedePronto = new CancelarOrderPedePronto();
		cancelarOrderPedePronto.execute();
	}

	private void recuperaCancelarPedePronto(String[] retorno) {

		if (_alertaEspera != null) _alertaEspera.dismiss();

		// The flag chooses between undoing every Pede Pronto payment and only refreshing the list
		// and amount.
		if(desfazerPagamentoPedeProntoTotal)
			desfazerPagamentosPedePronto();
		else {
			carregaPagamentosSelecionados();
			atualizaValorPedePronto();
		}
	}

	private void finalizarVenda() {
		_gorjeta = false;

		ConfiguracaoDegust configuracao = getConfiguracaoDegust();

		// verifica se já pagou o valor
		if (_aPagar > (double) 0.0) {
			_rodape.btnConfirmar.setEnabled(true);
			Util.alerta(this, "Ainda restam '{1}' a pagar."
					.replace("{1}", Util.formataValorSemMoeda(_aPagar)));
		} else {
			// verifica se o troco é maior que o trocoMax
			if (_troco > 0  &&  _troco > configuracao.getTrocoMax()) {
				_rodape.btnConfirmar.setEnabled(true);
				Util.alerta(this, "Valor de troco máximo permitido é de '{1}'."
						.replace("{1}", Util.formataValorSemMoeda(configuracao.getTrocoMax())));
			} else {
				// When tips are enabled, the change is offered as a tip. The Yes and No handlers
				// decide what happens next.
				if(_troco > 0 && _aplicacao.gorjeta) {
					_rodape.btnConfirmar.setEnabled(true);
					Util.alertaConfirmacao(this, "O valor do troco de '{1}' reais será considerado gorjeta?".replace("{1}", Util.formataValorSemMoeda(_troco)), false, gorjetaSim_Click, gorjetaNao_Click);
				}
				else if(_troco > 0 && !_aplicacao.gorjeta){
					Util.alerta(this, "O valor do troco é igual a '{1}' reais.".replace("{1}", Util.formataValorSemMoeda(_troco)), trocoOk_Click);
				} else {
					servicosDMFinalizarVenda(false);
				}
			}
		}
	}
}
