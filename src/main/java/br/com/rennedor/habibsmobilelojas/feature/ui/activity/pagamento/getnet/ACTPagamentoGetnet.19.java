package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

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

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

	// Adquirente
	private OrderPedePronto orderPedePronto;
	private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
	// Fim Adquirente

	//Reahop FastPay
	private boolean pagamentoParcialFP;
	private double descontoReshopFP;
	private String cpfReshopClienteFP;
	private double valorTotalPedidoFP;
	//Fim

	// VARIVEIS - INICIO
	private boolean isPossuiDescontoReshop;
	private double descontoTotalReshopResgate = 0; // reshop resgate
	private double totalCampanhaReshop = 0;

	private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
	private double totalDescontoTodasPromocoes = 0;
	private boolean _vendaMesaPeloPDV = false;
	private boolean _passouVendaMesaPeloPDVUmaVez = false;
	private boolean pdvVeioSemDescontoReshop = false;
	private String tokenReshop = "";
	private double descontoReshopSubTotal = 0;

	private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
	private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
	private List<ItemMesa> _itensMesaReshop = null;
	private String nsuReshop = "";

	private class ServicosDMConsItensMesa extends AsyncTask<Context, Void, String[]> {
		String origem = "";
		int codigoComboPaiAtual = 0;
		double valorTotalVoPaiAtual = 0;
		
		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };
			
			try {

				// Desativar grid promocode e reshop
				_aplicacao.isAtivaPromocode = false;
				_aplicacao.isAtivaResgateReshop = false;

				if (pagamentoParcialFP) {

					_aplicacao.subtotal = valorTotalPedidoFP;

				} else {

					_itensMesaReshop = _aplicacao.servicosDM.consItensMesa(String
									.valueOf(getConfiguracaoSistema()
											.getIdentificacaoDispositivo()),
							String.valueOf(_aplicacao.mesa), _retorno);
				}

				// Totals and flags are zeroed before each pass so a retry from the error dialog
				// starts from scratch instead of adding onto values from the earlier pass.
				_aplicacao.descontoTotalReshop = 0;
				descontoReshopSubTotal = 0;
				_aplicacao.descontoTotalDescAuto = 0;
				descontoTotalReshopResgate = 0;
				totalCampanhaReshop = 0;
				totalDescontoTodasPromocoes = 0;
				pdvVeioSemDescontoReshop = false;

				if (_itensMesaReshop != null) {
					// Visits indices 0 to size-2 only, so the last item of the table never adds to
					// the reshop totals, the auto-discount sum, the nsu or the promocode flags; an
					// empty or one-item list skips the loop entirely.
					for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {

						if (nsuReshop.equals("")) {
							nsuReshop = _itensMesaReshop.get(i).NsuReshop;
						}

						// Verificar se existe algum beneficio / promocao em todos itens da mesa
						if (_itensMesaReshop.get(i).VitVrlDesctAuto > 0) {
							totalDescontoTodasPromocoes = totalDescontoTodasPromocoes
									+ _itensMesaReshop.get(i).VitVrlDesctAuto;
						}

						Double difValor = 0.0;

						// An empty Valor becomes "0.00" so the parse below, and the later
						// zero-value check, do not throw on it.
						if(_itensMesaReshop.get(i).Valor.equals("")){
							_itensMesaReshop.get(i).Valor = "0.00";
						}

						Double valorItemSemReshop = 0.0;
						Double subTotalSemReshopAteAgora = 0.0;

						if (!pagamentoParcialFP) {

							valorItemSemReshop = Double.parseDouble(_itensMesaReshop.get(i).Valor.replace(",", "."));

							subTotalSemReshopAteAgora = _itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop;

						} else {
							valorItemSemReshop = Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial,2,1));

							// Partial payment prorates the item subtotal by the closed quantity;
							// for example SubTotal 30.00, Quantidade "3", qtFchtoParcial 1 and
							// VlrDesctoReshop 2.00 give 10.00 + 2.00 = 12.00.
							subTotalSemReshopAteAgora = Double.parseDouble(Util.formataCampo((_itensMesaReshop.get(i).SubTotal / Integer.parseInt(_itensMesaReshop.get(i).Quantidade)) * _itensMesaReshop.get(i).qtFchtoParcial + _itensMesaReshop.get(i).VlrDesctoReshop,2,1));
						}

						// Difference between the listed price and the subtotal with the reshop
						// discount added back, i.e. the discount that is not from reshop; for
						// example Valor 15.00 against 12.00 leaves 3.00.
						difValor = (valorItemSemReshop - subTotalSemReshopAteAgora);

						_itensMesaReshop.get(i).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(difValor,2,1));

						_aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop
								+ _itensMesaReshop.get(i).VlrDesctoReshop;

						// verificar se algum item possui desconto reshop - para habilitar iten para resgatar
						if(_itensMesaReshop.get(i).VlrDesctoReshop > 0 || descontoReshopFP > 0)
							isPossuiDescontoReshop = true;


						// verificar se existe algum item que n seja produto normal para habilitar grid
						if (!_aplicacao.isAtivaPromocode) {

							if (_itensMesaReshop.get(i).UnicoBrinde.equals("S") ||
									_itensMesaReshop.get(i).ProdResgReshop.equals("S")) {

								_aplicacao.isAtivaPromocode = true;
								_aplicacao.isAtivaResgateReshop = true;
							}
						}


					}

					// verificar se a venda foi da mesa pelo anrdoid ou atravs do PDV
					_vendaMesaPeloPDV = false;
					// Stops at the first item with Origem "P", no reshop discount and a non-empty
					// Codigo; _passouVendaMesaPeloPDVUmaVez stays true on later passes while
					// _vendaMesaPeloPDV is recomputed each time.
					for (int i = 0; i < _itensMesaReshop.size(); i++) {

						// se Origem for 'P', sem desconto reshop e Codigo != '' então a venda foi realizada através do PDV.
						if ((origem = _itensMesaReshop.get(i).Origem).equals("P")
								&& _itensMesaReshop.get(i).VlrDesctoReshop == 0
								&& !_itensMesaReshop.get(i).Codigo.equals("")) {

							_vendaMesaPeloPDV = true;
							_passouVendaMesaPeloPDVUmaVez = true;
							break;

						}
					}

					if (_vendaMesaPeloPDV) {

						double vlrDescTotal = 0;
						// verifica se a venda veio sem disconto reshop
						for (int i = 0; i < _itensMesaReshop.size(); i++) {

							vlrDescTotal += _itensMesaReshop.get(i).VlrDesctoReshop;

							// Only whether the sum is still zero matters, so the loop stops at the
							// first positive discount.
							if (vlrDescTotal > 0)
								break;

						}

						if (vlrDescTotal == 0) {
							pdvVeioSemDescontoReshop = true;
						}
					}

					descontoReshopSubTotal = _aplicacao.descontoTotalReshop;



					// Transformar uma lista de consItemMeda dentro de uma lista de itensReshop
					arFinalizarVendaItemReshop = new ArrayList<FinalizarVendaItemReshop>();
					// Items are handled in list order: an item with zero or negative Valor becomes
					// the combo parent for the items after it, so reordering the list changes
					// which parent each child gets.
					for (ItemMesa itemMesa : _itensMesaReshop) {

						// itens com valor
						if (Double.parseDouble(itemMesa.Valor.replace(",", ".")) > 0) {
							FinalizarVendaItemReshop finalizarVendaItem = new FinalizarVendaItemReshop();

							finalizarVendaItem.setProduto(Integer.parseInt(itemMesa.Codigo));

							finalizarVendaItem.setNumlancto(Integer
									.parseInt(itemMesa.Lancamento));

							if (itemMesa.ProdResgReshop.equals("S")) {
								// total desconto reshop resgate
								descontoTotalReshopResgate = descontoTotalReshopResgate	+ itemMesa.VlrDesctoReshop;

								if (pagamentoParcialFP) {

									// Prorated by closed quantity; Quantidade must parse as a
									// nonzero int, otherwise the exception ends the pass and its
									// message is returned.
									finalizarVendaItem.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);

									finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);

								} else {

									finalizarVendaItem.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);

									finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal);
								}
							} else  {

								finalizarVendaItem.setVitVlrDesctoReshop(0.0);
								// Items that are not reshop redemptions are sent with the reshop
								// discount folded back into the subtotal and zero discount.
								finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal + itemMesa.VlrDesctoReshop);

							}

							//verificar se tivem um VirNumLanctoPrincipal
							if (itemMesa.VirNumLanctoPrincipal.equals("")) {
								// VirCodigoComboPai 
								finalizarVendaItem.setCodigoComboPai(0);

								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(0);
							} else {
								// VirCodigoComboPai
								finalizarVendaItem.setCodigoComboPai(codigoComboPaiAtual);

								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));

							}


							if (itemMesa.ProdResgReshop.equals("S")) {

								ArrayList<CampanhasReshop> arCamp = new ArrayList<CampanhasReshop>();
								CampanhasReshop campRes = new CampanhasReshop();

								// Each redemption item carries a single campaign with categoria 1
								// and codigo -1 holding its own reshop discount.
								campRes.setCategoria(1); // categoria de resgate
								campRes.setCodigo(-1);
								campRes.setDescricao("Resgate itens");
								campRes.setNome("Resgate itens");

								
								if(pagamentoParcialFP){
									campRes.setDesconto(itemMesa.VlrDesctoReshop / Integer.parseInt(itemMesa.Quantidade) * itemMesa.qtFchtoParcial);
								} else {
									campRes.setDesconto(itemMesa.VlrDesctoReshop);
								}

								arCamp.add(campRes);

								finalizarVendaItem.setCampanhasReshop(arCamp);

							} else {

								//demais itens
								finalizarVendaItem.setCampanhasReshop(null);
							}

							arFinalizarVendaItemReshop.add(finalizarVendaItem);

						} else {
							FinalizarVendaItemReshop finalizarVendaItem = new FinalizarVendaItemReshop();

							finalizarVendaItem.setProduto(Integer.parseInt(itemMesa.Codigo));

							finalizarVendaItem.setNumlancto(Integer
									.parseInt(itemMesa.Lancamento));

							finalizarVendaItem.setVitVlrDesctoReshop(itemMesa.VlrDesctoReshop);

							finalizarVendaItem.setValorSubTotal(itemMesa.SubTotal);
						
							//verificar se tivem um VirNumLanctoPrincipal
							if(itemMesa.VirNumLanctoPrincipal.equals("")){
								
								// VirCodigoComboPai 
								finalizarVendaItem.setCodigoComboPai(0);
								
								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(0);
								
							}else{
								
								// VirCodigoComboPai
								finalizarVendaItem.setCodigoComboPai(codigoComboPaiAtual);
								
								// VirNumLanctoPrincipal
								finalizarVendaItem.setNumLanctoPrincipal(Integer.parseInt(itemMesa.VirNumLanctoPrincipal));
							
							}

								finalizarVendaItem.setCampanhasReshop(null);	
								
							arFinalizarVendaItemReshop.add(finalizarVendaItem);

							// item sem valor passa a ser o combo pai dos itens seguintes
							codigoComboPaiAtual = Integer.parseInt(itemMesa.Codigo);
							valorTotalVoPaiAtual = itemMesa.SubTotal;

						}
					}

				}

			} catch (Exception ex) {

				// Any failure, including number parsing, only records the message;
				// _itensMesaReshop may still be set, so onPostExecute then takes the success path.
				_retorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// A null list, from a failed consultation or because partial payment skipped it, leads
			// to the retry dialog; retry reruns the whole task, cancel closes the screen.
			if (_itensMesaReshop != null) {

				// Atualizar valores referente ao desconto reshop
				if (_aplicacao.descontoTotalReshop > 0) {
					// Screen values are refreshed only when some reshop discount was found.
					atualizarValores();
				}

				// consultar situacao da mesa e seguir para a conexao com a reshop
				new ConsSituacaoMesa().execute();
                    
			} else {

				Util.alertaConfirmacao(
						getActivity(),
						"Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. "
								+ "Deseja tentar novamente?",
						false,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								new ServicosDMConsItensMesa()
										.execute();
							}

						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								finalizarTela();
							}
						});
			}
		}
	}
	
	private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(
						getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema()
								.getIdentificacaoDispositivo()), _retorno);

				// In partial payment the reshop CPF given for the payment replaces the table's
				// one, and an empty result object is created if the consultation returned null so
				// the CPF is still carried.
				if (pagamentoParcialFP) {

					if (dadosMesa != null) {

						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					} else {

						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					}

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Always goes on to the reshop connection, even when the table consultation failed,
			// since the return array is not checked here.
			dismissAlertaEspera();

			new ExecutandoConexaoReshop().execute();

		}
	}

	private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				String urlReshop = _configuracao.get_urlReshop();
				String ursuarioReshop = _configuracao.get_usuarioReshop();
				String senhaReshop = _configuracao.get_senhaReshop();
				String codigoLoja = _configuracao.get_codigoLojaReshop();

				// Credentials come from _configuracao; the token is kept in a field and the result
				// is handled by recuraTokenReshopRetorno.
				tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoGetnet.this,
						urlReshop, ursuarioReshop, senhaReshop, "password",
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(),
						_retorno);

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Recuar token
			recuraTokenReshopRetorno(_retorno);

		}
	}

	// Nao se comunicar com a reshop  = 'resgate' -
	private class ConsSituacaoMesaSemReshop extends
	AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(
						getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema()
								.getIdentificacaoDispositivo()), _retorno);

				// FastPay
				// Na venda parcial usa o cpf do cliente reshop informado
				if (pagamentoParcialFP) {

					if (dadosMesa != null) {

						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					} else {

						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					}

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Consultar os itens da mesa
			new ServicosDMConsItensMesa().execute();
		}
	}

	// Consultar situacao da mesa e recuperar token reshop
	private class ConsSituacaoMesaReshop extends
	AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(
						getConfiguracaoSistema().getUrlWebService(),
						_aplicacao.mesa, String.valueOf(getConfiguracaoSistema()
								.getIdentificacaoDispositivo()), _retorno);

				// FastPay
				// Na venda parcial usa o cpf do cliente reshop informado
				if (pagamentoParcialFP) {

					if (dadosMesa != null) {

						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					} else {

						dadosMesa = new VendaMesaRetorno();
						dadosMesa.CpfCnpjReshop = cpfReshopClienteFP;

					}

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			// Recuperar Token
			new RecuraTokenReshop().execute();

		}
	}

	/************
	 * Classe responsável por cancelar os pedidos já realizados
	 **********/

	private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... arg0) {

			String[] _retorno = new String[] { "" };

			try {

				CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
				cancelarPedePronto.setStatus("CANCELLED");

				ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

				// orderPedePronto keeps only the response of the last cancelled order; an
				// exception stops the remaining cancellations and the return array stays empty.
				for(InfoPedeProntoPagamento infoPedeProntoPagamento : infoPedeProntoPagamentos){

					orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(
							ConfiguracaoPedePronto.URL_API,
							infoPedeProntoPagamento.getToken(),
							infoPedeProntoPagamento.getIdPedePronto(),
							cancelarPedePronto,
							String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
							Util.getVersionName());
				}

			} catch (Exception ex) {

				ex.printStackTrace();

			}

			return _retorno;
		}

		@Override
		protected void onPostExecute(String[] _retorno) {

			recuperaCancelarPedePronto(_retorno);

		}
	}

}
