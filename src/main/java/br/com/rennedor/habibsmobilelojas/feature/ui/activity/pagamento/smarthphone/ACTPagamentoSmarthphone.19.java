package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoSmarthphone
	extends
		_ActivityBase
	implements
		PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener
{

	private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
	private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
	private List<ItemMesa> _itensMesaReshop = null;	
	private String nsuReshop = "";
	private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
	private double descontoTotalReshopResgate = 0.00;
	private double totalCampanhaReshop = 0.00;
	private double totalDescontoTodasPromocoes = 0.00;
	private boolean isPossuiDescontoReshop;
	private boolean _vendaMesaPeloPDV = false;
	private boolean _passouVendaMesaPeloPDVUmaVez = false;
	private boolean pdvVeioSemDescontoReshop = false;
	private String tokenReshop = "";
	
	private String cpfReshopClienteFP;
	private boolean pagamentoParcialFP;
	private double valorTotalPedidoFP;
	private double descontoReshopFP;
	private double descontoReshopSubTotal = 0;
	private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
	private OrderPedePronto orderPedePronto;	
	
	
	private class RecuraTokenReshop
		extends
			AsyncTask<Context, Void, String[]>
	{

		@Override
		protected String[] doInBackground(final Context... params)
		{
			String[] retorno = {""};

			try
			{
				String _urlReshop = _configuracao.get_urlReshop();
				String _userReshop = _configuracao.get_usuarioReshop();
				String _passwordReshop = _configuracao.get_senhaReshop();
				_configuracao.get_codigoLojaReshop();
				
				// The token is stored in the field, while retorno is passed along to the service
				// and then handed on to recuraTokenReshopRetorno.
				tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoSmarthphone.this, _urlReshop, _userReshop, _passwordReshop,
						"password", getConfiguracaoSistema().getIdentificacaoDispositivo() + "",Util.getVersionName(),
						retorno);
			
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			return retorno;
		}

		@Override
		protected void onPostExecute(final String[] resultado)
		{			
			recuraTokenReshopRetorno(resultado);
		}
	}
		
	private class ServicosDMConsItensMesa
		extends
			AsyncTask<Context, Void, String[]>
		{
			
			String origem = "";
			int codigoComboPaiAtual = 0;
			double valorTotalVoPaiAtual = 0.00;
			
			@Override
			protected String[] doInBackground(final Context... params)
			{
				String[] retorno = { "" };			
				try
				{	
					_aplicacao.isAtivaPromocode = false;
					_aplicacao.isAtivaResgateReshop = false;
					
					// On a partial payment the table items are not fetched again, so
					// _itensMesaReshop keeps whatever list an earlier run left, and it may still
					// be null.
					if (pagamentoParcialFP){
						_aplicacao.subtotal = valorTotalPedidoFP;
					}else{
						_itensMesaReshop = _aplicacao.servicosDM.consItensMesa(String.valueOf(getConfiguracaoSistema()
							.getIdentificacaoDispositivo()), String.valueOf(_aplicacao.mesa), retorno);						
					}
										
					// Totals are zeroed on every run because the retry dialog can run this task
					// again; without the reset, the discounts from an earlier pass would be added
					// twice.
					_aplicacao.descontoTotalReshop = 0.00;
					descontoReshopSubTotal = 0.00;
					_aplicacao.descontoTotalDescAuto = 0.00;
					descontoTotalReshopResgate = 0.00;
					totalCampanhaReshop = 0.00;
					totalDescontoTodasPromocoes = 0.00;
					pdvVeioSemDescontoReshop = false;
					
					if(_itensMesaReshop != null){
						// The loop stops at size() - 1, so the last item adds nothing to the
						// discount totals, the NSU, the promocode flags or
						// valorTotalDescontoSemReshop; the PDV-origin and payload loops below
						// cover every item.
						for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
							Double valorTotal = 0.00;

							if (nsuReshop.equals("")) {
								nsuReshop = _itensMesaReshop.get(i).NsuReshop;
							}
							
							if (_itensMesaReshop.get(i).VitVrlDesctAuto > 0) {
								totalDescontoTodasPromocoes += _itensMesaReshop.get(i).VitVrlDesctAuto;
							}
							
							valorTotal = 0.00;
							
							// An empty Valor becomes "0.00" so that parseDouble does not throw.
							// The payload loop below parses Valor again and relies on this for
							// every item except the last.
							if (_itensMesaReshop.get(i).Valor.equals(""))_itensMesaReshop.get(i).Valor = "0.00";
							
							double valorCalculado2 = 0,total2 = 0;
							
							valorTotal = 0.00;
							valorCalculado2 = 0; 
							total2 = 0;
							
							if (pagamentoParcialFP == false) {
								valorCalculado2 = Double.parseDouble(_itensMesaReshop.get(i).Valor.replace(",", "."));
								total2 = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop;
							}else{
								valorCalculado2 = Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial, 2, 1));
								// Partial payment scales the subtotal to the quantity being
								// closed. Example: SubTotal 30.00, Quantidade 3, qtFchtoParcial 1
								// and VlrDesctoReshop 2.00 give 30 / 3 * 1 + 2 = 12.00.
								double quantidadeItem = Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
								total2 = Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).SubTotal / quantidadeItem * _itensMesaReshop.get(i).qtFchtoParcial
										+ _itensMesaReshop.get(i).VlrDesctoReshop, 2, 1));
							}
							
								
							// The value without the Reshop discount is the item value minus
							// (subtotal + Reshop discount), rounded to two decimals through
							// formataCampo. Example: Valor 15.00 and total2 12.00 give 3.00.
							valorTotal =Double.parseDouble(Util.formataCampo((valorCalculado2 - total2), 2, 1));	
							_itensMesaReshop.get(i).valorTotalDescontoSemReshop = valorTotal;
							
							_aplicacao.descontoTotalReshop += _itensMesaReshop.get(i).VlrDesctoReshop;
							
							if (_itensMesaReshop.get(i).VlrDesctoReshop > 0 || descontoReshopFP > 0) {								
								isPossuiDescontoReshop = true;								
							}
							
							// The flags are set once, on the first item that is a gift or a Reshop
							// redemption, and they stay true for the rest of the loop.
							if (!_aplicacao.isAtivaPromocode 
									&& (_itensMesaReshop.get(i).UnicoBrinde.equals("S") 
										|| _itensMesaReshop.get(i).ProdResgReshop.equals("S")))
							{								
								_aplicacao.isAtivaPromocode = true;
								_aplicacao.isAtivaResgateReshop = true;
							}
													
						}

						_vendaMesaPeloPDV = false;
						// The sale counts as coming from the PDV when some item has origin "P", no
						// Reshop discount and a non-empty code. _passouVendaMesaPeloPDVUmaVez is
						// never cleared here, so it records that this happened at least once.
						for (int i = 0; i < _itensMesaReshop.size(); i++) {
							origem = _itensMesaReshop.get(i).Origem;
							if (origem.equals("P") && _itensMesaReshop.get(i).VlrDesctoReshop == 0.00 && !_itensMesaReshop.get(i).Codigo.equals("")) {
								_vendaMesaPeloPDV = true;
								_passouVendaMesaPeloPDVUmaVez = true;
								break;
							}
						}
						
						if (_vendaMesaPeloPDV) {
							double descontoAplicadoPDV = 0.00;
							// The loop stops at the first item that brings the running sum above
							// zero, so the sum is only tested against zero and is not a real
							// total.
							for (int i = 0; i < _itensMesaReshop.size(); i++) {
								descontoAplicadoPDV += _itensMesaReshop.get(i).VlrDesctoReshop;
								if (descontoAplicadoPDV > 0) {
									break;
								}
							}
							
							if (descontoAplicadoPDV == 0.00) {
								pdvVeioSemDescontoReshop = true;
							}
						}
						
						descontoReshopSubTotal = _aplicacao.descontoTotalReshop;
						
						arFinalizarVendaItemReshop = new ArrayList<FinalizarVendaItemReshop>();
						
						// One payload entry is built for every item, including the last one. Items
						// with a value above zero are sold items; items with a zero or negative
						// value are treated as combo parents.
						for (ItemMesa itemMesa : _itensMesaReshop) {
													
							if(Double.parseDouble(itemMesa.Valor.replace(",", "."))>0){
								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itemMesa.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itemMesa.Lancamento));
								if (itemMesa.ProdResgReshop.equals("S")) {
									descontoTotalReshopResgate += itemMesa.VlrDesctoReshop;
									
									if (pagamentoParcialFP){
										// On a partial payment the redeemed discount and the
										// subtotal are prorated by qtFchtoParcial / Quantidade.
										// Quantidade must parse as a non-zero integer.
										finalizarVendaItemReshop.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);
										finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);
									}else{
										finalizarVendaItemReshop.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);
										finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal);
									}
								}else{			
									
									// For an item that is not redeemed, the Reshop discount is
									// added back into the subtotal and sent as zero.
									finalizarVendaItemReshop.setVitVlrDesctoReshop(0.00);									
									finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal + itemMesa.VlrDesctoReshop);								
								}
								
								if(itemMesa.VirNumLanctoPrincipal != "" && itemMesa.VirNumLanctoPrincipal.equals("") == false)
								{
									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));
								}
								else
								{
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}
									
								if (itemMesa.ProdResgReshop.equals("S")) {
									ArrayList<CampanhasReshop> listaCampanhasReshop = new ArrayList<CampanhasReshop>();
									
									CampanhasReshop campanhasReshop = new CampanhasReshop();								
									// A redemption is sent as a single campaign with category 1
									// and code -1, carrying the item's discount, prorated on a
									// partial payment.
									campanhasReshop.setCategoria(1);
									campanhasReshop.setCodigo(-1);
									campanhasReshop.setDescricao("Resgate itens");
									campanhasReshop.setNome("Resgate itens");
									if (pagamentoParcialFP){
										campanhasReshop.setDesconto(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);	
									}else{
										campanhasReshop.setDesconto(itemMesa.VlrDesctoReshop);	
									}
									
									listaCampanhasReshop.add(campanhasReshop);
									finalizarVendaItemReshop.setCampanhasReshop(listaCampanhasReshop);	
								}else{
									finalizarVendaItemReshop.setCampanhasReshop(null);
								}
								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);
								
								
							}else{
								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itemMesa.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itemMesa.Lancamento));
								finalizarVendaItemReshop.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);
								finalizarVendaItemReshop.setValorSubTotal(itemMesa.SubTotal);
								
								if(itemMesa.VirNumLanctoPrincipal != "" && itemMesa.VirNumLanctoPrincipal.equals("") == false){
									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));
								}else{
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}								
								
								finalizarVendaItemReshop.setCampanhasReshop(null);
								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);	
								
								// A combo parent sets codigoComboPaiAtual, and the child items
								// after it are linked to that code. The order of items in the list
								// therefore decides which parent each child gets.
								codigoComboPaiAtual = Integer.parseInt(itemMesa.Codigo);
								valorTotalVoPaiAtual = itemMesa.SubTotal;
								
							}
							
						}
									
					}
					
					
				}
				catch (Exception ex)
				{
					// Any parse or service error puts its message in the result, but onPostExecute
					// only checks _itensMesaReshop for null, so a failure midway can still move on
					// with totals that are only partly built.
					retorno[0] = ex.getMessage();
					ex.printStackTrace();
				}

				return retorno;
			}

			@Override
			protected void onPostExecute(final String[] resultado)
			{
				// A null item list means the local server could not be reached, and the user is
				// asked whether to try again or close the screen.
				if(_itensMesaReshop != null){
					if (_aplicacao.descontoTotalReshop > 0) {
						atualizarValores(); 
					}
					// The chain continues: table status first, then the Reshop connection.
					new ConsSituacaoMesa().execute();
				}else{
					Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. " +
							"Deseja tentar novamente?", false,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{							
									new ServicosDMConsItensMesa().execute();
								}
							}, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{				
									finalizarTela();
								}
							});
				}
			}
	}
		
	private class ConsSituacaoMesa
		extends
			AsyncTask<Context, Void, String[]>
	{

		@Override
		protected String[] doInBackground(final Context... params)
		{
			String[] retorno = { "" };

			try
			{				

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
				
				// On a partial payment the customer's CPF entered for this payment is kept, and an
				// empty result is created when the service returns null.
				if (pagamentoParcialFP){
					if (dadosMesa != null){
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
					}else{
						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;	
					}
				}		
			
			}
			catch (Exception erro)
			{
				erro.printStackTrace();
			}

			return retorno;
		}

		@Override
		protected void onPostExecute(final String[] resultado)
		{			
			if(_alertaEspera != null)
				_alertaEspera.dismiss();	
			
			new ExecutandoConexaoReshop().execute();

		}
	}
	
	/**
	 * Same query as ConsSituacaoMesa, but it goes on to fetch the Reshop token instead of opening
	 * the connection task.
	 */
	private class ConsSituacaoMesaReshop
	extends
		AsyncTask<Context, Void, String[]>
	{

	@Override
	protected String[] doInBackground(final Context... params)
	{
		String[] retorno = { "" };

		try
		{				

			dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
					_aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
			
			if (pagamentoParcialFP){
				if (dadosMesa != null){
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
				}else{
					dadosMesa = new VendaMesaRetorno();
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;	
				}
			}		
		
		}
		catch (Exception erro)
		{
			erro.printStackTrace();
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(final String[] resultado)
	{			
		new RecuraTokenReshop().execute();

	}
}
	
	/**
	 * Same query, followed by the item load, which in turn runs ConsSituacaoMesa.
	 */
	private class ConsSituacaoMesaSemReshop
	extends
		AsyncTask<Context, Void, String[]>
	{

	@Override
	protected String[] doInBackground(final Context... params)
	{
		String[] retorno = { "" };

		try
		{				

			dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
					_aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), retorno);
			
			
			
			if (pagamentoParcialFP){
				if (dadosMesa != null){
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;
				}else{
					dadosMesa = new VendaMesaRetorno();
					dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;	
				}
			}		
		
		}
		catch (Exception erro)
		{
			erro.printStackTrace();
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(final String[] resultado)
	{			
	
		new ServicosDMConsItensMesa().execute();

	}
}
	
	private class CancelarOrderPedePronto
	extends
		AsyncTask<Context, Void, String[]>
	{

	@Override
	protected String[] doInBackground(final Context... params)
	{
		String[] retorno = { "" };
		
		try
		{				
			
			CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
			cancelarPedePronto.setStatus("CANCELLED");
			
			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			
			// Every PedePronto payment is cancelled in turn, and orderPedePronto keeps only the
			// last answer. An exception stops the remaining cancellations, and the result array
			// never carries the error.
			for (InfoPedeProntoPagamento infoPedeProntoPagamento : infoPedeProntoPagamentos) {
				orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(ConfiguracaoPedePronto.URL_API, infoPedeProntoPagamento.getToken(),
						infoPedeProntoPagamento.getIdPedePronto(), cancelarPedePronto, String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
						Util.getVersionName());
			}
		}
		catch (Exception erro)
		{				
			erro.printStackTrace();
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(final String[] resultado)
	{			

		recuperaCancelarPedePronto(resultado);
		
	}
}
	
}
