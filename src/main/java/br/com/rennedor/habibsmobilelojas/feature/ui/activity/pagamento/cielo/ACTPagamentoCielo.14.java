package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

/**
 * Cielo payment activity. The code below covers the Reshop integration:
 * campaign lookup, discount application, operation confirmation
 * and the background tasks that run those calls.
 */
public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

	private Rodape _rodape;
	private double totalCampanhaReshop = 0;
	private double descTotalReshopVindoDaCampanha;
	private String cpfReshop;
	private boolean isPossuiDescontoReshop;
	private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
	private PostPOReshop postPOReshop;
	private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel;
	private ConfiguracaoReshop _configuracao;
	private List<CampanhasAtivadasReshop> campanhasAtivadasReshops;
	private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
	private String nsuReshop;
	private String tokenReshop;
	private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
	private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop;
	private boolean iniciouTelaPagamentoReshop = false;
	private VendaMesaRetorno dadosMesa;
	private boolean isPedePronto;
	private boolean passouPrimeiraVezPapaFila = false;

	private List<ItensPapaFila> _itensPapaFilaReshop;

	private int _controle=0;
	private boolean isQRLinx = false;

	protected DialogInterface.OnClickListener tentaNovamenteReshopNao_Click;

	private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			try {

				RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(_configuracao.get_urlReshop(), "Bearer " +
								tokenReshop, objConsultarCampanhasAtivadasReshop,
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), msgRetorno);

				// The new empty list is replaced right away; if the service returned null, the
				// next line throws and the error message is returned instead.
				campanhasAtivadasReshops = new ArrayList<>();
				campanhasAtivadasReshops = retornoCampanhasAtivadasReshop.getCampanhasAtivadas();
				ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop = retornoCampanhasAtivadasReshop;

				if (ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop != null) {


					// Campaigns saved on the application by the queue flow are merged only once
					// per activity, so repeated lookups do not add them again.
					if (!passouPrimeiraVezPapaFila) {
						if (_aplicacao.funcaoPapaFila && Aplicacao.retornosCampanhasAtividasReshop != null) {
							guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
							passouPrimeiraVezPapaFila = true;

						}
					}

					guardarCampanhasJaAtivadas(retornoCampanhasAtivadasReshop);

					if (isPedePronto) {
						relacionarCampanhasComFinalizador(retornoCampanhasAtivadasReshop);
					}

					// Accumulates across lookups; the item reload resets it to zero, while
					// descTotalReshopVindoDaCampanha keeps only the last response's discount.
					totalCampanhaReshop = totalCampanhaReshop + ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getTotalDesconto();
					descTotalReshopVindoDaCampanha = retornoCampanhasAtivadasReshop.getTotalDesconto();

				}

				if (_aplicacao.funcaoVendaMesa) {

					if (ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop != null && ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

						for (CampanhasAtivadasReshop campanhasAtivadasReshop : ACTPagamentoCielo.this.retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

							CampanhasReshopAtivas campanhasReshopAtivas = new CampanhasReshopAtivas();

							// Skips campaigns already registered, so repeated lookups do not add
							// duplicates to the shared application list.
							if (podeAdicionarCampanhasAtivas(campanhasAtivadasReshop.getId())) {
								campanhasReshopAtivas.setIdCampanha(campanhasAtivadasReshop.getId());

								// QR payments take precedence over the PedePronto category check
								// when picking the finalizer type.
								if (isQRLinx) {
									campanhasReshopAtivas.setTipoFinalizador(19);
								} else {

									if (isPedePronto) {

										// Category is compared upper-cased with spaces removed; a
										// null category would throw here.
										if (campanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
											campanhasReshopAtivas.setTipoFinalizador(20);

										} else {
											campanhasReshopAtivas.setTipoFinalizador(0);
										}

									} else {
										campanhasReshopAtivas.setTipoFinalizador(0);
									}
								}

								Aplicacao.campanhasReshopAtivas.add(campanhasReshopAtivas);

							}

						}


					}

					aplicaDescontoReshop();
				}

				// Runs on the background thread; the wait dialog is dismissed again in
				// onPostExecute.
				if (_alertaEspera != null) {
					_alertaEspera.dismiss();
				}


				if (!msgRetorno[0].equals("")) {

				}


			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {
			String cpfReshop;
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}


			// A null response means the Reshop lookup failed. The user is asked to retry only when
			// a CPF/CNPJ was given; without one the flow continues without campaigns.
			if (retornoCampanhasAtivadasReshop == null) {

				if (_aplicacao.funcaoVendaMesa) {
					// Table sales take the CPF/CNPJ from the table data; other sales use the
					// activity field.
					cpfReshop = dadosMesa.CpfCnpjReshop != null && (!dadosMesa.CpfCnpjReshop.trim().isEmpty() || !dadosMesa.CpfCnpjReshop.equals("null")) ? dadosMesa.CpfCnpjReshop : "";
				} else {
					cpfReshop = ACTPagamentoCielo.this.cpfReshop != null && (!ACTPagamentoCielo.this.cpfReshop.trim().isEmpty() || !ACTPagamentoCielo.this.cpfReshop.equals("null")) ? ACTPagamentoCielo.this.cpfReshop : "";
				}


				if (!cpfReshop.equals("")) {
					Util.alertaConfirmacao(getActivity(), "RESHOP está OFFLINE. Se prosseguir, brindes e descontos não podem ser ativados!" +
									" " + "Deseja tentar novamente?",
							false, tentaNovamenteReshopSim_Click, tentaNovamenteReshopNao_Click);

				} else {

					iniciouTelaPagamentoReshop = false;
					retornoCampanhaReshop();
				}

			} else {

				iniciouTelaPagamentoReshop = false;
				retornoCampanhaReshop();

			}

		}
	}

	private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]> {

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			// Queue mode identifies the order by its control number, other modes by the table
			// number.
			String mesa = _aplicacao.funcaoPapaFila ? String.valueOf(_aplicacao.numeroControle) : String.valueOf(_aplicacao.mesa);
			ConfiguracaoSistema configuracaoSistema;

			try {
				configuracaoSistema = getConfiguracaoSistema();

				retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(configuracaoSistema.getUrlWebService(), String.valueOf(
						configuracaoSistema.getIdentificacaoDispositivo()), mesa, msgRetorno);
			} catch (Exception ex) {
				// On failure the list keeps its previous value and the error message is not
				// returned.
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}


			consultaItensRetorno();

		}


	}

	private class ServicosDMConsItensPreVenda extends AsyncTask<Context, Void, String[]> {

		boolean subTotalModificado = false;
		int codigoComboPaiAtual = 0;

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			try {
				_itensPapaFilaReshop = null;

				ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
				_itensPapaFilaReshop = _aplicacao.servicosDM
						.consItensPapaFilaRetrofit(configuracaoSistema.getUrlWebService(),
								String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
								String.valueOf(_aplicacao.numeroControle), msgRetorno);

				subTotalModificado = false;
				// Reset before the items are reloaded so the campaign lookup that follows starts
				// its running total from zero instead of adding to an earlier attempt.
				totalCampanhaReshop = 0;

				if (_itensPapaFilaReshop != null) {
					double subtotalNovo = 0;
					for (int index = 0; index < _itensPapaFilaReshop.size(); index++) {

						Double vlrDescontoTotalSemDescontoReshop;
						// Valor arrives with a comma decimal separator and is converted to a dot
						// before parsing; a non-numeric value throws and ends the whole loop in
						// the catch below.
						Double valor = Double.parseDouble(_itensPapaFilaReshop.get(index).Valor.replace(",", "."));
						Double subtotal = _itensPapaFilaReshop.get(index).SubTotal;

						// Discount the item already had before Reshop: listed price minus
						// subtotal. Example: Valor "10,50" and SubTotal 9.00 give 1.50.
						vlrDescontoTotalSemDescontoReshop = valor - subtotal;
						// The new subtotal removes the Reshop discount from each item's subtotal.
						// Example: subtotals 9.00 and 5.00 with Reshop discounts 1.00 and 0 give
						// 13.00.
						subtotalNovo += (subtotal - _itensPapaFilaReshop.get(index).VlrDesctoReshop);
						_itensPapaFilaReshop.get(index).valorTotalDescontoSemReshop = Double.parseDouble(Util.formataCampo(vlrDescontoTotalSemDescontoReshop, 2, 1));

						if (_itensPapaFilaReshop.get(index).VlrDesctoReshop > 0) {
							isPossuiDescontoReshop = true;
						}

						if (_aplicacao.funcaoRecebimentoPreVenda) {
							_aplicacao.descontoTotalReshop = _aplicacao.descontoTotalReshop + _itensPapaFilaReshop.get(index).VlrDesctoReshop;
						}
					}
					// The app subtotal is replaced only by a positive value that differs from it;
					// a zero total (empty list or fully discounted) leaves the old subtotal in
					// place.
					if (subtotalNovo > 0 && subtotalNovo != _aplicacao.subtotal) {
						subTotalModificado = true;
						_aplicacao.subtotal = subtotalNovo;
					}
					// Built in item order; combo parents are tracked by position, so the list
					// order from the server must be kept.
					arFinalizarVendaItemReshop = new ArrayList<>();

					if (_itensPapaFilaReshop != null) {

						for (ItensPapaFila itensPapaFila : _itensPapaFilaReshop) {

							if (Double.parseDouble(itensPapaFila.Valor.replace(",", ".")) > 0) {
								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itensPapaFila.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itensPapaFila.Lancamento));
								finalizarVendaItemReshop.setVitVlrDesctoReshop(itensPapaFila.VlrDesctoReshop);
								finalizarVendaItemReshop.setValorSubTotal(itensPapaFila.SubTotal);

								// Items with a principal launch number are combo children and take
								// the code of the last zero-priced item seen; before any such item
								// codigoComboPaiAtual is still 0.
								if (!itensPapaFila.VirNumLanctoPrincipal.equals("")) {

									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itensPapaFila.VirNumLanctoPrincipal));
								} else {
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}

								finalizarVendaItemReshop.setCampanhasReshop(null);

								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);
							} else {

								FinalizarVendaItemReshop finalizarVendaItemReshop = new FinalizarVendaItemReshop();
								finalizarVendaItemReshop.setProduto(Integer.parseInt(itensPapaFila.Codigo));
								finalizarVendaItemReshop.setNumlancto(Integer.parseInt(itensPapaFila.Lancamento));
								finalizarVendaItemReshop.setVitVlrDesctoReshop(itensPapaFila.VlrDesctoReshop);
								finalizarVendaItemReshop.setValorSubTotal(itensPapaFila.SubTotal);

								if (!itensPapaFila.VirNumLanctoPrincipal.equals("")) {

									finalizarVendaItemReshop.setCodigoComboPai(codigoComboPaiAtual);
									finalizarVendaItemReshop.setNumLanctoPrincipal(Integer.parseInt(itensPapaFila.VirNumLanctoPrincipal));
								} else {
									finalizarVendaItemReshop.setCodigoComboPai(0);
									finalizarVendaItemReshop.setNumLanctoPrincipal(0);
								}

								finalizarVendaItemReshop.setCampanhasReshop(null);

								arFinalizarVendaItemReshop.add(finalizarVendaItemReshop);

								// Zero-priced item: becomes the combo parent of the items that follow
								codigoComboPaiAtual = Integer.parseInt(itensPapaFila.Codigo);
							}
						}
					}

				}

			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			// A null item list means the local server call failed or threw; the user can retry or
			// cancel the launched items.
			if (_itensPapaFilaReshop != null) {
				// esconder alerta de espera
				if (_alertaEspera != null) {
					_alertaEspera.dismiss();
				}

				if (subTotalModificado) {
					atualizarValores();
				}

				// Campaign lookup runs only after the item list and subtotal are refreshed, since
				// it depends on them.
				new ExecutandoConexaoReshop().execute();

			} else {
				Util.alertaConfirmacao(getActivity(), "Não foi possível se comunicar com o Rede Local corretamente. Por gentileza, verifique a conexão com o servidor. " + "" +
								"Deseja tentar novamente?", false, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new ServicosDMConsItensPreVenda().execute();

							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Util.alertaConfirmacao(getActivity(), "Essa ação irá cancelar os itens já lançado. Tem certeza que deseja continuar?",
										false, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

												finalizarTela();
											}
										}, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new ServicosDMConsItensPreVenda().execute();
											}
										});

							}
						});

			}


		}
	}

	private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			String urlWebService = configuracaoSistema.getUrlWebService();
			String data = _aplicacao.diaAberto.getData();
			String dispositivo = String.valueOf(configuracaoSistema.getIdentificacaoDispositivo());
			String controle = String.valueOf(_controle);
			String nsu = "NSU: " + nsuReshop;
			// The flag sent is "N" only when the confirmation call returned a result whose
			// getResult() is true; a missing result or a false result both record the sale as not
			// confirmed ("S").
			String naoConfirmado = resultConfirmaOperacao != null && resultConfirmaOperacao.getResult() ? "N" : "S";

			try {

				_aplicacao.servicosDM.gravarFinalizarVendaReshop(urlWebService, dispositivo, data, controle, naoConfirmado, nsu, postPOReshop, msgRetorno);

				if (!msgRetorno[0].equals("")) {

				}


			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_alertaEspera != null) {
				_alertaEspera.dismiss();


			}

			// Re-enabled whether or not the recording succeeded; errors are only printed.
			_rodape.btnConfirmar.setEnabled(true);

		}
	}

	private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

		@SuppressWarnings("ConstantConditions")
		@Override
		protected String[] doInBackground(Context... params) {
			String msgRetorno[] = new String[]{""};

			String codigoUnicoReshop = _configuracao.get_codigoLojaReshop();

			try {
				// Stores the result on the activity so the recording task can read it afterwards;
				// if the call throws, the field keeps its previous value.
				resultConfirmaOperacao = _aplicacao.servicosDM.confirmaOperacaoReshop(_configuracao.get_urlReshop(), "Bearer " +
						tokenReshop, codigoUnicoReshop, nsuReshop, "True", String.valueOf(
						getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), msgRetorno);

				if (!msgRetorno[0].equals("")) {

				}


			} catch (Exception ex) {
				msgRetorno[0] = ex.getMessage();
				ex.printStackTrace();
			}

			return msgRetorno;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			_rodape.btnConfirmar.setEnabled(true);
			// Order matters: the sale is recorded only after the confirmation call has finished,
			// so the confirmed/not confirmed flag reflects its outcome.
			new ServicosDMPGravarFinalizarVendaReshop().execute();

		}
	}

}
