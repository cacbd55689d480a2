package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoCielo extends _ActivityBase
		implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

	private EditText _txtValor;
	private EditText _txtDescontoValor;
	
	private Rodape _rodape;
	
	private RelativeLayout _lay1;
	private RelativeLayout _lay2;
	private RelativeLayout _lay22;
	private RelativeLayout _lay2_finalizadores_cielo;
	private RelativeLayout _lay3;
	private RelativeLayout _lay4;
	private RelativeLayout _lay5;


	private RecyclerView _lstPagamentosSelecionados;
	
	private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
	
	private double _taxa = 0.0f;
	private double _desconto = 0.0f;
	private double _aPagar = 0.0f;
	private double valorQrLinx = 0.0f;
	
	private int _controle = 0;
	
	private boolean _inicializaValor = false;
	private boolean isQRLinx = false;
	private boolean isPedePronto;

	//Reshop
	private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
	private PostPOReshop postPOReshop;
	private ConfiguracaoReshop _configuracao;
	private VendaMesaRetorno dadosMesa;
	private List<ItemMesa> _itensMesaReshop;
	private String cpfReshop;
	private List<ItensPapaFila> _itensPapaFilaReshop;

	private int _tela;

	private void processaOperacaoReshop() {
		_alertaEspera = Util.alertaEspera(this, "Processando operação do Reshop", "Aguarde...");
		Date data = new Date();
		Locale localeBR = new Locale("pt", "BR");
		SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", localeBR);
		String dataString = formatador.format(data);

		postPOReshop = new PostPOReshop();

		postPOReshop.setDocumentoFidelidade(cpfReshop);
		postPOReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
		postPOReshop.setDataHora(dataString);
		postPOReshop.setTipoVenda(1);

		ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
		postPOReshop.setCodigoTerminal(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
		postPOReshop.setCategoriaVenda(String.valueOf(configuracaoSistema.getPdvCode().getIdTerminal()));
		postPOReshop.setValorAcrescimos(0);

		if (retornoCampanhasAtivadasReshop != null)
			postPOReshop.setTransacaoAssociada(retornoCampanhasAtivadasReshop.getNsu());

		postPOReshop.setPromocode(new ArrayList<>());

		// A nonzero _controle is used as the operation number; otherwise the table number from
		// _aplicacao is used.
		if (_controle != 0)
			postPOReshop.setNumeroOperacao(String.valueOf(_controle));
		else {
			postPOReshop.setNumeroOperacao(String.valueOf(_aplicacao.mesa));
		}

		Double valorPontoResgateReshop = 0.0;
		// Adds up the redemption points of every item. Items with zero points are skipped, which
		// leaves the sum unchanged.
		for (int j = 0; j < _itensPapaFilaReshop.size(); j++) {
			if (_itensPapaFilaReshop.get(j).VlrPontoResgReshop != 0) {
				valorPontoResgateReshop = valorPontoResgateReshop + _itensPapaFilaReshop.get(j).VlrPontoResgReshop;
			}
		}
		postPOReshop.setPontosResgateFidelidade(String.valueOf(valorPontoResgateReshop));

		List<ItemPOReshop> itemPOReshopList = new ArrayList<>();
		boolean isCombo = false;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			ItemPOReshop itemPOReshop = new ItemPOReshop();
			itemPOReshop.setItem(String.valueOf(i));
			itemPOReshop.setCodigoVendedor("0");
			itemPOReshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
			itemPOReshop.setCodigoSku(_itensPapaFilaReshop.get(i).Codigo);
			itemPOReshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));

			// An item counts as a combo when some other item points at its Lancamento. Its
			// discount then becomes the combined discount of the principal and all of its
			// children.
			isCombo = isComboPapaFila(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento);

			if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
				if (!isCombo) {
					itemPOReshop.setDesconto(_itensPapaFilaReshop.get(i).VlrDesctoReshop);
				} else {
					itemPOReshop.setDesconto(totalDescontoPapaFilaReshop(_itensPapaFilaReshop, _itensPapaFilaReshop.get(i).Lancamento));
				}
			} else
				itemPOReshop.setDesconto(0D);

			if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {

				for (int c = 0; c < _itensPapaFilaReshop.size(); c++) {
					if (_itensPapaFilaReshop.get(c).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
						// Combo children are folded into the line they name as principal: the
						// principal's SubTotal absorbs the child's, and the child is zeroed along
						// with its discount. Example: principal 20.00 and child 5.00 give 25.00
						// and 0.00. Since items are processed in list order, a principal already
						// turned into an ItemPOReshop before its child keeps the SubTotal it had
						// at that point.
						_itensPapaFilaReshop.get(c).SubTotal = _itensPapaFilaReshop.get(c).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;
						_itensPapaFilaReshop.get(i).SubTotal = 0D;
						_itensPapaFilaReshop.get(i).VlrUnit = "0,0";
						itemPOReshop.setValorDescontoUnico(0D);
						itemPOReshop.setDesconto(0D);
					}
				}
			}

			// Net value is SubTotal minus the discount and is formatted to two places before
			// parsing. A negative result is clamped to zero below.
			Double valorLiquido = _itensPapaFilaReshop.get(i).SubTotal - itemPOReshop.getDesconto();
			itemPOReshop.setValorLiquido(Double.parseDouble(Util.formataCampo(valorLiquido, 2, 1)));

			if (itemPOReshop.getValorLiquido() < 0)
				itemPOReshop.setValorLiquido(0D);

			if (!isCombo) {
				itemPOReshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
			} else {
				// A combo's unit price is its net value divided by its quantity, so the bundled
				// children show up in the price. Example: 25.00 net with quantity 2 gives 12.50.
				itemPOReshop.setPrecoUnitario(Double.parseDouble(Util.formataCampo((valorLiquido / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)), 2, 1)));
			}

			if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null)
				itemPOReshop.setValorDescontoUnico(itemPOReshop.getDesconto());
			else
				itemPOReshop.setValorDescontoUnico(0D);

			itemPOReshop.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S"));
			itemPOReshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

			itemPOReshopList.add(itemPOReshop);
		}

		Double valorBruto = 0.0;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			valorBruto = valorBruto + _itensPapaFilaReshop.get(i).SubTotal;
		}
		// The gross value includes the fee _taxa, while the net value below does not.
		postPOReshop.setValorBruto(valorBruto + _taxa);

		Double valorLiquido = 0.0;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			// VlrDesctoReshop is unboxed here with no null check, unlike the item loop above, so
			// every item needs a non-null discount by this point.
			valorLiquido = valorLiquido + _itensPapaFilaReshop.get(i).SubTotal - _itensPapaFilaReshop.get(i).VlrDesctoReshop;
		}
		// Rounds to cents after taking off the header discount. Example: 25.004 - 0.50 = 24.504
		// rounds to 24.50.
		valorLiquido = Math.round((valorLiquido - _desconto) * 100.0) / 100.0;
		postPOReshop.setValorLiquido(valorLiquido);
		postPOReshop.setValorCreditoFidelidade(valorLiquido);

		int totalQuantidade = 0;
		for (int i = 0; i < itemPOReshopList.size(); i++) {
			totalQuantidade += itemPOReshopList.get(i).getQtde();
		}

		postPOReshop.setQtdeTotal(totalQuantidade);

		Double valorTotalDescontosUnitarios = 0.0;
		Double totalDesconto = 0.0;
		for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
			// isCombo still holds its value from the last item of the item loop, so this branch is
			// taken for every item or for none. Once set, totalDesconto is carried over to the
			// following items.
			if (isCombo)
				totalDesconto = _itensPapaFilaReshop.get(i).valorTotalDescontoSemReshop;

			valorTotalDescontosUnitarios = valorTotalDescontosUnitarios + _itensPapaFilaReshop.get(i).VlrDesctoReshop + totalDesconto;
		}

		postPOReshop.setValorDescontosUnico(valorTotalDescontosUnitarios);

		// The total discount is the header discount plus the summed per-item discounts.
		Double valorTotalDescontos = _desconto + valorTotalDescontosUnitarios;
		postPOReshop.setValorDescontos(valorTotalDescontos);

		PagamentoPOReshop pagamentoPOReshop;
		List<PagamentoPOReshop> pagamentoPOReshopList = new ArrayList<>();

		if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
		{
			for (int i = 0; i < _pagamentosSelecionados.size(); i++) {

				// isQRLinx is a field and is overwritten on each iteration. After the loop it
				// holds the result for the last selected payment, and trocaTela screen 4 reads it
				// later.
				isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(i));

				pagamentoPOReshop = new PagamentoPOReshop();
				pagamentoPOReshop.setNumeroPagamento(Integer.toString(i));

				// Payment type "19" is sent for QR Linx finalizers and "1" for every other
				// finalizer.
				if (isQRLinx) {
					pagamentoPOReshop.setTipo("19");
				} else {
					pagamentoPOReshop.setTipo("1");
				}

				pagamentoPOReshop.setBinCartao("");
				pagamentoPOReshop.setValor(Util.formataValorSemMoedaBRDot(_pagamentosSelecionados.get(i).getValor()));

				pagamentoPOReshopList.add(pagamentoPOReshop);
			}
		}

		postPOReshop.setItens(itemPOReshopList);
		postPOReshop.setPagamentos(pagamentoPOReshopList);

		// The request is only assembled here. verificarConexao(2) takes over the sending.
		verificarConexao(2);
	}
	
	/**
	 * Returns true when any entry in lista has VirNumLanctoPrincipal equal to lancamento, meaning
	 * some item names this one as its principal.
	 */
	private boolean isComboPapaFila(List<ItensPapaFila> lista, String lancamento) {

		boolean retorno = false;
		// Verifica se o item é combo (algum item aponta para ele como lançamento principal)

		for (int x = 0; x < lista.size(); x++) {
			if (lista.get(x).VirNumLanctoPrincipal.equals(lancamento)) {
				retorno = true;
				break;
			}
		}

		return retorno;
	}
	
	/**
	 * Returns the principal's own Reshop discount plus the discounts of all its children. An entry
	 * with an empty VirNumLanctoPrincipal and a matching Lancamento resets the running total to
	 * its own value, so a principal listed after its children discards what was added before it.
	 */
	private Double totalDescontoPapaFilaReshop(List<ItensPapaFila> lista, String lancamento) {

		Double totalDescontoReshop = 0D;

		for (int i = 0; i < lista.size(); i++) {

			if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamento)) {
				totalDescontoReshop = lista.get(i).VlrDesctoReshop;
			}
			if (lista.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
				totalDescontoReshop = totalDescontoReshop + lista.get(i).VlrDesctoReshop;
			}
		}

		return totalDescontoReshop;
	}
	
	private boolean isComboVendaMesa(List<ItemMesa> lista, String lancamento) {

		boolean retorno = false;
		// Verifica se o item é combo (algum item aponta para ele como lançamento principal)

		for (int x = 0; x < lista.size(); x++) {
			if (lista.get(x).VirNumLanctoPrincipal.equals(lancamento)) {
				retorno = true;
				break;
			}
		}

		return retorno;
	}
	
	/**
	 * Same rule as totalDescontoPapaFilaReshop, applied to table-sale items.
	 */
	private Double totalDescontoVendaMesaReshop(List<ItemMesa> lista, String lancamento) {

		Double totalDescontoReshop = 0D;

		for (int i = 0; i < lista.size(); i++) {

			if (lista.get(i).VirNumLanctoPrincipal.equals("") && lista.get(i).Lancamento.equals(lancamento)) {
				totalDescontoReshop = lista.get(i).VlrDesctoReshop;
			}
			if (lista.get(i).VirNumLanctoPrincipal.equals(lancamento)) {
				totalDescontoReshop = totalDescontoReshop + lista.get(i).VlrDesctoReshop;
			}
		}

		return totalDescontoReshop;
	}
	
	private void carregaPagamentosSelecionados()
	{
		PagamentosSelecionadosAdapter adapter = new PagamentosSelecionadosAdapter(this, _pagamentosSelecionados, this);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		
	    _lstPagamentosSelecionados.setLayoutManager(layoutManager);
	    _lstPagamentosSelecionados.setHasFixedSize(true);
	    _lstPagamentosSelecionados.setAdapter(adapter);

	  }
	
	/**
	 * Adds a Reshop finalizer carrying the reward discount as a payment. It does this only when
	 * promocode is active, the discount is positive, and a finalizer with the configured code
	 * exists.
	 */
	private void valorProdutoReshopFinalizador() {

		Double descontoReshop = 0D;

		if (_aplicacao.funcaoPapaFila) {

			for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

				if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {

					Finalizador finalizador = new Finalizador();

					// The matched finalizer is assigned to a local variable that is never read
					// afterwards.
					for (int b = 0; b < _aplicacao.pagamentos.size(); b++) {
						if (_aplicacao.pagamentos.get(b).getCodigo() == 13)
							finalizador = _aplicacao.pagamentos.get(b);
					}
				}
			}

			for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
				if (_itensPapaFilaReshop.get(x).VlrDesctoReshop != null) {
					// When redemption is active, each redeemed unit counts as 0.01. Example:
					// quantity 3 gives 0.03.
					if (_aplicacao.isAtivaResgateReshop) {
						if (_itensPapaFilaReshop.get(x).ProdResgReshop.equals("S"))
							descontoReshop = descontoReshop + (Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade) * 0.01);
					} else {
						// For single-gift items, the discount is the list value minus the Reshop
						// discount. Example: 10.00 × 2 - 15.00 = 5.00.
						if (_itensPapaFilaReshop.get(x).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(x).UnicoBrinde.equals("S")) {
							descontoReshop = descontoReshop + ((Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade)) - _itensPapaFilaReshop.get(x).VlrDesctoReshop);
						}
					}
				}
			}
		} else if (_aplicacao.funcaoVendaMesa) {

			for (int i = 0; i < _itensMesaReshop.size(); i++) {
				if (_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {

					Finalizador finalizador = new Finalizador();

					for (int b = 0; b < _aplicacao.pagamentos.size(); b++) {
						if (_aplicacao.pagamentos.get(b).getCodigo() == 13)
							finalizador = _aplicacao.pagamentos.get(b);
					}
				}
				if (_itensMesaReshop.get(i).VlrDesctoReshop != null) {
					if (_aplicacao.isAtivaResgateReshop) {
						if (_itensMesaReshop.get(i).ProdResgReshop.equals("S"))
							descontoReshop = descontoReshop + (Integer.parseInt(_itensMesaReshop.get(i).Quantidade) * 0.01);
					} else {
						if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 && _itensMesaReshop.get(i).UnicoBrinde.equals("S")) {
							descontoReshop = descontoReshop + ((Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensMesaReshop.get(i).Quantidade)) - _itensMesaReshop.get(i).VlrDesctoReshop);
						}
					}
				}
			}
		}

		if (_aplicacao.isAtivaPromocode) {

			boolean isPromocode = true;

			ConfiguracaoDegust configDegust = getConfiguracaoDegust();

			if (descontoReshop > 0) {
				Finalizador finalizador;
				boolean encontrou = false;

				for (int b = 0; b < _aplicacao.pagamentos.size(); b++) {

					if (_aplicacao.pagamentos.get(b).getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {

						encontrou = true;
						Finalizador finalizadorPagamento = _aplicacao.pagamentos.get(b);
						finalizador = finalizadorPagamento.clonar();

						// The configured finalizer is added only if it has not been selected yet.
						// When it was already present, isPromocode becomes false and that entry's
						// value is left unchanged.
						if (_pagamentosSelecionados.size() > 0) {
							for (Finalizador f : _pagamentosSelecionados) {
								if (f.getCodigo() == configDegust.getTotemOneFinalizadorReshop()) {
									isPromocode = false;
									break;
								}
							}
							// Inclui o finalizador do Reshop apenas se ainda não estiver selecionado
							if (isPromocode)
								_pagamentosSelecionados.add(finalizador);
						} else {
							_pagamentosSelecionados.add(finalizador);
						}

						if (isPromocode) {
							Finalizador fin = new Finalizador();
							if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
								// Takes the last entry, which is the finalizer just appended.
								fin = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
							}
							fin.setValor(descontoReshop);
						}

						carregaPagamentosSelecionados();
						// Totals are recalculated only when isPedePronto is false.
						if (!isPedePronto)
							atualizarValores();
					}
				}

				// Reported when no payment matches the configured finalizer code.
				if (!encontrou) {
					Util.alerta(this, "Não foi encontrado o finalizador configurado. É necessário desativar o CRT desse finalizador.");
				}

			}
		}
	}
	
	// Exibe o layout da tela informada e ajusta os botões do rodapé
	private void trocaTela(int tela, boolean ff)
	{
		_tela = tela;

		if (tela == 0)
		{
			_rodape.exibeApenas(new int[] {1, 3});
			_rodape.btnConfirmar.setText("Finalizar");
			_rodape.btnConfirmar.setEnabled(false);
			
			_lay1.setVisibility(View.VISIBLE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);

			// Compares a double against the float literal 0.00f, so only an exact zero passes.
			if ((ff) && (_aPagar == 0.00f))
				finalizarVenda();
			else
				_rodape.btnConfirmar.setEnabled(true);
		}
		else if (tela == 1)
		{
			_rodape.exibeApenas(new int[] {10});

			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.VISIBLE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);
		}
		else if (tela == 12)
		{
			_rodape.exibeApenas(new int[] {});

			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.VISIBLE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);
		}
		else if (tela == 2)
		{
			_rodape.exibeApenas(new int[] {10, 3});
			_rodape.btnConfirmar.setText("Confirmar");
			_rodape.btnConfirmar.setEnabled(false);
			
			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.VISIBLE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);
			
			_txtValor.setEnabled(true);
			_txtValor.requestFocus();
			_txtValor.setText(Util.formataValorSemMoeda(_aPagar));
			// Keeps the prefilled amount due for QR Linx use.
			valorQrLinx =  _aPagar;

			// Selects the whole amount, so typing replaces it.
			_txtValor.setSelection(_txtValor.getText().length());
			_txtValor.setSelection(0, _txtValor.getText().length());

			_inicializaValor = true;
			_rodape.btnConfirmar.setEnabled(true);
		}
		else if (tela == 3)
		{
			_rodape.exibeApenas(new int[] {10, 3});
			_rodape.btnConfirmar.setText("Confirmar");
			_rodape.btnConfirmar.setEnabled(false);
			
			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.VISIBLE);
			_lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);

			_rodape.btnConfirmar.setEnabled(true);
			
			_txtDescontoValor.requestFocus();
		}
		else if (tela == 4)
		{
			_rodape.exibeApenas(new int[] {3});
			_rodape.btnConfirmar.setText("Ok");
			_rodape.btnConfirmar.setEnabled(false);

			_lay1.setVisibility(View.GONE);
			_lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
			_lay5.setVisibility(View.VISIBLE);
			_lay2_finalizadores_cielo.setVisibility(View.GONE);

			if (_aplicacao.funcaoVendaMesa) {

				// For a table sale with a Reshop store code, processing starts at once when the
				// table has a CPF/CNPJ or the payment is QR Linx. Otherwise the confirm button is
				// enabled.
				if (!_configuracao.get_codigoLojaReshop().equals("")) {
					if (!dadosMesa.CpfCnpjReshop.equals("") || isQRLinx) {
						processaOperacao();
					} else {
						_rodape.btnConfirmar.setEnabled(true);
					}
				} else {
					_rodape.btnConfirmar.setEnabled(true);
				}
			} else if (_aplicacao.funcaoPapaFila) {
				if (!_configuracao.get_codigoLojaReshop().equals("")) {
					processaOperacaoReshop();
				} else {
					_rodape.btnConfirmar.setEnabled(true);
				}
			} else if (_aplicacao.funcaoRecebimentoPreVenda) {
				if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
					if (!_configuracao.get_codigoLojaReshop().equals("")) {
						processaOperacaoReshop();
					} else {
						_rodape.btnConfirmar.setEnabled(true);
					}
				} else {
					_rodape.btnConfirmar.setEnabled(true);
				}
			} else if (_aplicacao.funcaoVendaCartao)
				_rodape.btnConfirmar.setEnabled(true);
		} else if (tela == 6)
        {
            _rodape.exibeApenas(new int[] {10});

            _lay1.setVisibility(View.GONE);
            _lay2.setVisibility(View.GONE);
			_lay22.setVisibility(View.GONE);
            _lay3.setVisibility(View.GONE);
            _lay4.setVisibility(View.GONE);
            _lay5.setVisibility(View.GONE);
			_lay2_finalizadores_cielo.setVisibility(View.VISIBLE);
        }
	}

}
