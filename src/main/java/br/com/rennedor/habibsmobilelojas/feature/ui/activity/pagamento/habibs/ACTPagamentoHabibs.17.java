package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private Rodape _rodape;

	private ConfiguracaoReshop _configuracao;

	private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop;
	private PostPOReshop postPOReshop;
	private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel;
	private double totalCampanhaReshop = 0.0;
	private double descTotalReshopVindoDaCampanha;
	private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
	private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
	private VendaMesaRetorno dadosMesa;

	private boolean isQRLinx = false;
	private boolean isPedePronto;
	private boolean passouPrimeiraVezPapaFila = false;

	private int _controle = 0;
	private String tokenReshop;
    private String cpfReshop;
    private String nsuReshop;

    private boolean iniciouTelaPagamentoReshop = false;

    protected DialogInterface.OnClickListener tentaNovamenteReshopSim_Click;

    protected DialogInterface.OnClickListener tentaNovamenteReshopNao_Click;

	/**
	 * Loads the pre-sale items in the background. Exceptions are only printed, and onPostExecute
	 * always moves on to consultaItensRetorno without reading the returned message.
	 */
	private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			// A one-element array acts as an out parameter: the service writes its error text into
			// index 0, and an empty string there means success.
			final String[] mensagemErro = { "" };

			// No papa-fila a pré-venda é identificada pelo número de controle; nos demais casos, pela mesa
			final String identificacaoPreVenda = _aplicacao.funcaoPapaFila
					? String.valueOf(_aplicacao.numeroControle)
					: String.valueOf(_aplicacao.mesa);

			try {
				ConfiguracaoSistema configSistema = getConfiguracaoSistema();

				retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(
						configSistema.getUrlWebService(),
						String.valueOf(configSistema.getIdentificacaoDispositivo()),
						identificacaoPreVenda,
						mensagemErro);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			consultaItensRetorno();
		}

	}

	/**
	 * Records the finished Reshop sale on the web service. The footer confirm button is re-enabled
	 * whether or not the call reported an error.
	 */
	private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			final String[] mensagemErro = { "" };

			ConfiguracaoSistema configSistema = getConfiguracaoSistema();

			final String urlWebService = configSistema.getUrlWebService();
			final String dataSistema = _aplicacao.diaAberto.getData();
			final String identificacaoDispositivo = String.valueOf(configSistema.getIdentificacaoDispositivo());
			// The control number comes from _controle, not from _aplicacao.numeroControle.
			final String numeroControle = String.valueOf(_controle);
			// The payment text carries the NSU obtained from processaOperacaoReshop, for example
			// "NSU: 123".
			final String formaPagamentoAceita = "NSU: " + nsuReshop;
			String flOperacaoOffline;
			// The sale is flagged offline ("S") whenever the confirmation returned nothing or a
			// false result, so a failed confirmation still gets recorded.
			if (resultConfirmaOperacao == null || !resultConfirmaOperacao.getResult()) {
				flOperacaoOffline = "S";
			} else {
				flOperacaoOffline = "N";
			}

			try	{
				_aplicacao.servicosDM.gravarFinalizarVendaReshop(
						urlWebService,
						identificacaoDispositivo,
						dataSistema,
						numeroControle,
						flOperacaoOffline,
						formaPagamentoAceita,
						postPOReshop,
						mensagemErro);

				if (!mensagemErro[0].equals("")) {
					return mensagemErro;
				}
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			_rodape.btnConfirmar.setEnabled(true);
		}

	}



	/**
	 * Confirms the processed operation with Reshop. It always chains into
	 * ServicosDMPGravarFinalizarVendaReshop, even after an error, so the sale is saved either way.
	 */
	private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {

			final String[] mensagemErro = {""};
			String loja = _configuracao.get_codigoLojaReshop();


			try {

				// If this throws, resultConfirmaOperacao keeps its previous value, and that value
				// decides the offline flag in the next step.
				resultConfirmaOperacao = _aplicacao.servicosDM.confirmaOperacaoReshop(
						_configuracao.get_urlReshop(),
						"Bearer " + tokenReshop,
						loja,
						nsuReshop,
						"True",
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
						Util.getVersionName(),
						mensagemErro);

				if (!mensagemErro[0].equals("")) {
					return mensagemErro;
				}
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			if (_alertaEspera != null) {
				_alertaEspera.dismiss();
			}
			_rodape.btnConfirmar.setEnabled(true);

			new ServicosDMPGravarFinalizarVendaReshop().execute(new Context[0]);
		}

	}




	/**
	 * First step of the Reshop chain: process, then confirm, then save the sale.
	 */
	private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Any waiting dialog still open is dismissed before a new one is shown, so only one is
			// visible at a time.
			dismissAlertaEspera();
			_alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
		}

		@Override
		protected String[] doInBackground(Context... params) {
			final String[] mensagemErro = {""};


			try {


				RetornoPOReshop retornoDadosFinalizadorReshop = _aplicacao.servicosDM.processaOperacaoReshop(
						_configuracao.get_urlReshop(),
						"Bearer " + tokenReshop,
						postPOReshop,
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
						Util.getVersionName(),
						mensagemErro);



				// nsuReshop is updated only on success. After an error it keeps whatever value it
				// held before.
				if (mensagemErro[0].equals("")) {
					nsuReshop = retornoDadosFinalizadorReshop.getNsu();
				}
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
        protected void onPostExecute(final String[] mensagemErro) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
            // The confirmation runs regardless of the message returned from processing.
            new ServicosDMPConfirmaOperacaoReshop().execute(new Context[0]);
        }

	}

	/**
	 * Fetches the active Reshop campaigns, records them and, in table sales, applies the discount.
	 * The result left in the outer field drives the offline prompt in onPostExecute.
	 */
	private class ServicosDMVerificaCampanhasAtivasReshop extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(final Context... params) {
			final String[] mensagemErro = { "" };


			try {


				RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop = _aplicacao.servicosDM.consultarCampanhasAtivasReshop(
						_configuracao.get_urlReshop(),
						"Bearer " + tokenReshop,
						objConsultarCampanhasAtivadasReshop,
						String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
						Util.getVersionName(),
						mensagemErro
					);


				List<CampanhasAtivadasReshop> aux = new ArrayList<>();
                aux = retornoCampanhasAtivadasReshop.getCampanhasAtivadas();
				// The field is set before the null check, so a null reply is visible to
				// onPostExecute. If the call throws, the field keeps its earlier value.
				ACTPagamentoHabibs.this.retornoCampanhasAtivadasReshop = retornoCampanhasAtivadasReshop;

                if(ACTPagamentoHabibs.this.retornoCampanhasAtivadasReshop != null) {

                    // On the first pass in papa-fila mode, campaigns already stored at application
                    // level are merged in once. The passouPrimeiraVezPapaFila flag keeps later
                    // calls from repeating this.
                    if (!passouPrimeiraVezPapaFila && _aplicacao.funcaoPapaFila && Aplicacao.retornosCampanhasAtividasReshop != null) {
                        guardarCampanhasJaAtivadas(Aplicacao.retornosCampanhasAtividasReshop);
                        passouPrimeiraVezPapaFila = true;
                    }

					guardarCampanhasJaAtivadas(retornoCampanhasAtivadasReshop);

                    if (isPedePronto) {
                        relacionarCampanhasComFinalizador(retornoCampanhasAtivadasReshop);
                    }

                    // totalCampanhaReshop accumulates across calls, while
                    // descTotalReshopVindoDaCampanha holds only the latest discount. For example,
                    // replies of 5.0 and then 3.0 leave a total of 8.0 and a latest discount of
                    // 3.0.
                    totalCampanhaReshop += retornoCampanhasAtivadasReshop.getTotalDesconto();
                    descTotalReshopVindoDaCampanha = retornoCampanhasAtivadasReshop.getTotalDesconto();
                }

                if (_aplicacao.funcaoVendaMesa) {


					if (retornoCampanhasAtivadasReshop != null) {
						if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null ) {
							if (retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {

								for (CampanhasAtivadasReshop campanhasAtivadasReshop : retornoCampanhasAtivadasReshop.getCampanhasAtivadas()) {

									CampanhasReshopAtivas retornoCampanhasReshopAtivas = new CampanhasReshopAtivas();

									// Only campaigns accepted by podeAdicionarCampanhasAtivas are
									// added to the application-wide list.
									if (podeAdicionarCampanhasAtivas(campanhasAtivadasReshop.getId())) {
                                        retornoCampanhasReshopAtivas.setIdCampanha(campanhasAtivadasReshop.getId());

                                        if (isQRLinx) {
                                            retornoCampanhasReshopAtivas.setTipoFinalizador(19); //qrlinx
                                        } else if (isPedePronto) {
                                            // The category is compared in upper case with spaces
                                            // removed, so "Pede Pronto" and "PEDEPRONTO" are
                                            // treated alike.
                                            if (campanhasAtivadasReshop.getCategoriaCampanha().toUpperCase().replace(" ", "").equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                                                retornoCampanhasReshopAtivas.setTipoFinalizador(20);//pedepronto
                                            } else {
                                                retornoCampanhasReshopAtivas.setTipoFinalizador(0);
                                            }
                                        } else {
                                            retornoCampanhasReshopAtivas.setTipoFinalizador(0);
                                        }

										Aplicacao.campanhasReshopAtivas.add(retornoCampanhasReshopAtivas);
                                    }
								}

							}
						}
					}

					// The discount is applied only in table sales, after the active list has been
					// filled.
					aplicaDescontoReshop();
				}

				dismissAlertaEspera();
			} catch (Exception ex) {
				mensagemErro[0] = ex.getMessage();
				ex.printStackTrace();
			}
			return mensagemErro;
		}

		@Override
		protected void onPostExecute(final String[] mensagemErro) {
			dismissAlertaEspera();
			String cpfCnpj = "";
			// With no campaign reply, the retry prompt appears only when a CPF/CNPJ is known. A
			// blank value or the literal text "null" counts as absent, and in that case the flow
			// simply continues without campaigns.
			if (retornoCampanhasAtivadasReshop == null) {
                if (_aplicacao.funcaoVendaMesa) {
                    // In table sales the CPF/CNPJ comes from the table data; otherwise it comes
                    // from cpfReshop.
                    if (dadosMesa.CpfCnpjReshop != null) {
                        if (!dadosMesa.CpfCnpjReshop.trim().isEmpty() && !dadosMesa.CpfCnpjReshop.equals("null")){
                            cpfCnpj = dadosMesa.CpfCnpjReshop;
                        }
                    }
                } else {
                    if (cpfReshop != null) {
                        if (!cpfReshop.trim().isEmpty() && !cpfReshop.equals("null")) {
                            cpfCnpj = cpfReshop;
                        }
                    }

                }
                if (!cpfCnpj.equals("")) {
                    Util.alertaConfirmacao(getActivity(), "RESHOP está OFFLINE. Se prosseguir, brindes e descontos não podem ser ativados!" +
                            " " + "Deseja tentar novamente?", false, tentaNovamenteReshopSim_Click, tentaNovamenteReshopNao_Click);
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
}
