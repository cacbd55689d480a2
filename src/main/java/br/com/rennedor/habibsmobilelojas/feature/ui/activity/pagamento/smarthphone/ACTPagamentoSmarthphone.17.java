package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

	private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
	private boolean pagamentoParcialFP;
	private double valorTotalPedidoFP;
	private String usarApi = "N";
	private String tipoMensagem = "";
	private int numeroDaTentativaConexaoServidor = 0;
	private String porta = "";
	private boolean timeoutGravarFinalizarVenda = false;
	private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
	private double _taxa = 0;
	private double _desconto = 0d;
	private double copiaDescontoQrLinx = 0d;
	private String psLocalConsumo = "L";
	private int _controle = 0;
	private String _caminhoDocFiscal = "";
	private String _caminhoDocFiscalContingencia = "";
	private String _base64PesquisaQwst = "";
	private String _msg = "";
	private String _msgErro = "";
	private int _qtdeDanfe = 1;
	private Bitmap _bmp = null;
	private String _NFJSON = "";
	private boolean _gorjeta = false;
	private boolean limparReshopPDV = false;
	private boolean _resultPagamento = false;
	private boolean _fechamentoParcial = false;
	private boolean redirecionamento = false;
	private GravarFinalizarVendaRequest payload = null;
	private double descontoPedePronto = 0d;
	private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
	private List<ItemMesa> _itensMesaReshop = null;
	private String cpfReshop = "";
	private Boolean validarUltimoLancamento = false;

	// Grava e finaliza a venda no servidor (API ou web service) em segundo plano
	@SuppressLint("StaticFieldLeak")
	private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {
		@Override
		protected String[] doInBackground(Context... params) {
			String[] retornoTask = {""};
			ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
			ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
			try {
				// Monta o XML dos finalizadores de pagamento selecionados
				String lsFinalizadores = "<?xml version='1.0' standalone='yes' ?>\n";
				lsFinalizadores += "<FINALIZADORES>\n";
				Finalizador finalizador;
				String lsDtef = "", lsQrlinx = "", lsPedePronto = "", lsComprovantes = "";
				for (int x = 0; x < _pagamentosSelecionados.size(); x++) {
					lsDtef = "";
					lsQrlinx = "";
					lsPedePronto = "";
					finalizador = _pagamentosSelecionados.get(x);
					lsFinalizadores += "<ITEM>\n";
					lsFinalizadores += "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n";
					lsFinalizadores += "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n";
					lsFinalizadores = lsFinalizadores + "[DTEF][QRLINX][PEDEPRONTO]</ITEM>\n";

					if (finalizador.getDtef()) {
						lsDtef = "<VFT_DATAVENDA>"+finalizador.getDtefDataFiscal()+"</VFT_DATAVENDA>";
						lsDtef += "<VFT_NSU>"+finalizador.getDtefNSU()+"</VFT_NSU>";
						lsDtef += "<VFT_AUTORIZACAO>"+finalizador.getDtefCodigoAutorizacao()+"</VFT_AUTORIZACAO>";
						lsDtef += "<VFT_QTDEPARCELA>1</VFT_QTDEPARCELA>";
						lsDtef += "<VFT_CODIGOTRANSACAO>"+finalizador.getDtefTipoOperacao()+"</VFT_CODIGOTRANSACAO>";
						lsDtef += "<CnpjAdministradora></CnpjAdministradora>";
						lsDtef += "<NomeAdministradora>"+finalizador.getDtefNomeRede()+"</NomeAdministradora>";
						lsDtef += "<VFT_BIN></VFT_BIN>";
						lsDtef += "<VFT_DONOCARTAO>"+finalizador.getDtefNomePortadorCartao()+"</VFT_DONOCARTAO>";
						lsDtef += "<VFT_DATAEXPIRACAO>"+finalizador.getDtefValidadeCartao()+"</VFT_DATAEXPIRACAO>";
						lsDtef += "<VFT_ULTIMOSQUATRODIGITOS></VFT_ULTIMOSQUATRODIGITOS>";
						lsDtef += "<VFT_IDPAGAMENTO></VFT_IDPAGAMENTO>";
						lsDtef += "<VFT_RESPFISCAL></VFT_RESPFISCAL>";

						// Receipts from every TEF payment are concatenated with nothing between
						// them, and the result is sent as a single text. Unlike the per-item
						// strings, this one is never reset inside the loop.
						lsComprovantes += finalizador.getDtefComprovanteReduzido();

					} else if(_aplicacao.isFinalizadorQRLinx(finalizador)) {
						// The sale date is rebuilt as dd/MM/yyyy from fixed offsets of the
						// date-time string, which assumes it starts with yyyy-MM-dd. For example,
						// "2023-04-15T10:00" yields 15/04/2023. A shorter string throws, and the
						// whole task ends in the general catch.
						lsQrlinx = String.format("<NOME_PARCEIRO>%s - %s</NOME_PARCEIRO><VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE><VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO><VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX><VFT_DATAVENDA>%s/%s/%s</VFT_DATAVENDA><VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX><VFT_ID_END_TO_END>%s</VFT_ID_END_TO_END>",
								finalizador.getQRLinxWallet_trading_name(), finalizador.getQRLinxPayment_method(), finalizador.getQRLinxPayment_id(), finalizador.getQRLinxTransaction_id(), finalizador.getQRLinxTransaction_id(), finalizador.getQRLinxDate_time().substring(8, 10), finalizador.getQRLinxDate_time().substring(5, 7), finalizador.getQRLinxDate_time().substring(0, 4), finalizador.getQRLinxPayment_id(), _aplicacao.id_end_to_end);
					} else if (_aplicacao.isFinalizadorPedePronto(finalizador) && !finalizador.getTid().equals("")) {
						lsPedePronto = "<VFT_NSU>000000</VFT_NSU>";
						lsPedePronto += "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) + "</VFT_DATAVENDA>";
						// For table sales the CPF/CNPJ comes from the table data, and otherwise
						// from the value captured in cpfReshop.
						lsPedePronto += "<VFT_PEDEPRONTOCPFCNPJ>" + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>";
						lsPedePronto += "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>";
						lsPedePronto += "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>";
						lsPedePronto += "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";
					}
					// Each item is appended with the literal markers [DTEF][QRLINX][PEDEPRONTO],
					// and this replace fills them in. Because it runs on the whole accumulated
					// string, it only works if every earlier item's markers were already replaced.
					// The three locals are reset at the top of each pass, so a marker with no
					// matching payment type becomes empty.
					lsFinalizadores = lsFinalizadores.replace("[DTEF]", lsDtef).replace("[QRLINX]", lsQrlinx).replace("[PEDEPRONTO]", lsPedePronto);
				}
				lsFinalizadores += "</FINALIZADORES>";
				String lsTipoVenda = "M";
				int numMesa = _aplicacao.mesa;
				// The sale type and the number sent as the sale code must match. P uses the
				// control number, C uses the card number, and M (the default) uses the table
				// number.
				if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
					lsTipoVenda = "P";
					numMesa = _aplicacao.numeroControle;
				}
				else if (_aplicacao.funcaoVendaCartao) {
					lsTipoVenda = "C";
					numMesa = _aplicacao.cartao;
				}

				int qtdeClientes = 1;
				if (_aplicacao.funcaoVendaCartao)
					qtdeClientes = _aplicacao.cartaoQuantidadeClientes;

				String documento = _aplicacao.identificacaoCliente;
				String terminalId = String.valueOf(configuracaoSistema.getIdentificacaoDispositivo());
				String CodigoPDV = configuracaoSistema.getPdvCode().getIdTerminal();
				int impressora = configuracaoSistema.getImpressora();
				// This assumes the version name has at least 13 characters; a shorter one throws
				// StringIndexOutOfBoundsException.
				String versaoApk = Util.getVersionName().substring(0, 13);

				String xmlVendaItemReshop = "";
				if(arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {
					double cupomZero = 0.00;
					for(int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
						double valorSubTotal = arFinalizarVendaItemReshop.get(i).getValorSubTotal();
						// When an item with a main-entry link has a subtotal of 0.01, its Reshop
						// campaign discounts are moved onto the item before it in the list, and
						// its own discount is cleared. This relies on index i - 1 existing and
						// having campaigns.
						if (arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal() > 0) {
							// The & here is the non-short-circuit boolean AND, so both sides are
							// always evaluated. The check compares the double exactly against
							// 0.01.
							if (valorSubTotal == 0.01 & arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
								for(CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i).getCampanhasReshop()) {
									cupomZero += campanhasReshop.getDesconto();
								}
								arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.00);
								arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
							}
							// cupomZero is never reset between items. Once it is set, every later
							// linked item adds the whole accumulated amount to its predecessor
							// again.
							if(cupomZero > 0.00) {
								if (cupomZero > 0.00) {
									for(CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i - 1).getCampanhasReshop()) {
										campanhasReshop.setDesconto(campanhasReshop.getDesconto() + cupomZero);
									}
								}
								arFinalizarVendaItemReshop.get(i - 1).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i - 1).getVitVlrDesctoReshop() + cupomZero);
							}
						}
					}
					Gson gson = new Gson();
					xmlVendaItemReshop = gson.toJson(arFinalizarVendaItemReshop);
				}

				// The QR Linx and Pede Pronto discounts are taken out of the overall discount
				// before it is sent. For example, with _desconto 10.00, QR Linx 2.00 and Pede
				// Pronto 3.00, the value sent is 5.00.
				double valorTotalDescontos = _desconto - copiaDescontoQrLinx;
				valorTotalDescontos = valorTotalDescontos - descontoPedePronto;

				tipoMensagem = "";
				if (usarApi.equals("S") ) {
					tipoMensagem = "[API] ";
					String dataFiscal;
					if (_aplicacao.diaAberto != null) {
						// A missing, empty or badly formatted open-day date falls back to today's
						// date. A valid date is parsed as yyyy-MM-dd HH:mm:ss and reformatted as
						// dd/MM/yyyy.
						if (_aplicacao.diaAberto.getData() == null || _aplicacao.diaAberto.getData().equals("") || !Util.isValidDateFormat(_aplicacao.diaAberto.getData())) {
							dataFiscal = Util.pegarDataAtual(1);
						} else {
							Date dataDiaAberto = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(_aplicacao.diaAberto.getData());
							dataFiscal = new SimpleDateFormat("dd/MM/yyyy").format(dataDiaAberto);
						}
					} else {
						dataFiscal = Util.pegarDataAtual(1);
					}

					int nTentativas = 0;
					if(numeroDaTentativaConexaoServidor > 0) {
						nTentativas = numeroDaTentativaConexaoServidor;
					}
					payload = new GravarFinalizarVendaRequest();
					payload.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
					payload.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
					payload.setDocumentoCliente(documento);
					payload.setCodigoVendaDegust(numMesa);
					payload.setDataCaixa(dataFiscal);
					payload.setTipoVenda(lsTipoVenda);
					payload.setValorTaxaDeSevico(_taxa);
					payload.setValorDesconto(Double.parseDouble(Util.formataValorSemMoedaBRDot(valorTotalDescontos)));
					payload.setGorjeta(_gorjeta);
					payload.setTextoViasTef(lsComprovantes);
					// The finalizer XML is entity-escaped so it can be embedded as a string value
					// in the API request.
					payload.setXmlFinalizadores(lsFinalizadores.replace("<","&lt;").replace(">","&gt;").replace("'", "&apos;").replace("\"", "&quot;"));
					payload.setQuantidadeCliente(qtdeClientes);
					payload.setPreVendaComPagamento(configuracaoSistema.getTrabalhaComPagamento() ? "S" : "N");
					payload.setVersaoApk(versaoApk);
					payload.setLocalConsumo(psLocalConsumo);
					payload.setAutoAtendimento("N");
					payload.setAutoAtendimentoTablet("N");
					payload.setInformacaoAdicional("N");
					payload.setNomeCliente("");
					payload.setValidarUltimoLancamento(validarUltimoLancamento);
					payload.setXmlVendaItemReshop(arFinalizarVendaItemReshop);
					payload.setLimparDescontosReshop(limparReshopPDV);
					// An empty user code sends 0. A non-numeric code throws NumberFormatException,
					// which the general catch turns into the returned message.
					int codigoGarcom = 00;
					if(!_aplicacao.usuario.Codigo.equals("")) {
						codigoGarcom = Integer.valueOf(_aplicacao.usuario.Codigo) ;
					}
					payload.setCodigoGarcom(codigoGarcom);

					payload.setQtdCouvert(_aplicacao.mesaCouvertQuantidade);
					// Couvert and parking totals are quantity times the configured unit value. For
					// example, 3 covers at 5.00 gives 15.00.
					payload.setTotalCouvert(_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert());
					payload.setQtdVeiculo(_aplicacao.mesaEstacionamentoQuantidade);
					payload.setTotalEstacionamento(_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
					payload.setVlrDescontoReshop(0.00);
					payload.setVlrtotalBruto(valorTotalPedidoFP);
					double vTotal = calculaValorTotalComDescontos();
					payload.setVlrTotal(Double.parseDouble(Util.formataCampo(vTotal, 2, 1)));

					payload.setTaxaServCanc(_aplicacao.taxaServicoCancelada);
					payload.setUsuarioTaxaServCanc(_aplicacao.taxaServicoCanceladaOperador);
					payload.setGerenteTaxaServCanc(_aplicacao.taxaServicoAlteradaGerente);
					double vTaxaServicoCancelada = Double.parseDouble(Util.formataCampo(_aplicacao.taxaServicoCanceladaValor, 2, 1));
					payload.setVlrTaxaServCanc(vTaxaServicoCancelada);
					payload.setTentativas(nTentativas);
					try {
						if(_aplicacao.funcaoVendaMesa) {
							if (_itensMesaReshop != null) {
								// Table items with an empty Codigo are removed from
								// _itensMesaReshop itself before they are sent, so the field stays
								// changed after this call.
								Iterator<ItemMesa> itensMesa = _itensMesaReshop.iterator();
								while (itensMesa.hasNext()) {
									if(itensMesa.next().Codigo.equals("")) {
										itensMesa.remove();
									}
								}
							}
							payload.setItensTransfMesa(_itensMesaReshop);
						}
					} catch(Exception ex) {
						retornoTask[0] = "Erro ao tentar remover itens da lista do total da mesa. " + ex.getMessage();
						logErroGenerico(retornoTask[0]);
						ex.printStackTrace();
						return retornoTask;
					}
					payload.setVenControleTransf(_controle);
					// Tipo de fechamento "I" is sent only on a partial payment that is being
					// redirected after an earlier refused attempt.
					if (pagamentoParcialFP) {
						if(redirecionamento) {
							payload.setTipoFechamento("I");
						}else{
							payload.setTipoFechamento("");
						}
					} else {
						payload.setTipoFechamento("");
					}

					new Gson().toJson(payload);
					GravarFinalizarVendaResponse response;
					// Routing: a full payment goes straight to gravarFinalizarVendaPorAPI, and a
					// first partial attempt uses the partial-table endpoint. A redirected retry
					// clears the flag and calls gravarFinalizarVenda directly if the server
					// reported a partial close. Otherwise it first calls fechamentoParcialMesa and
					// finalizes only if that succeeds.
					if (!pagamentoParcialFP) {
						response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
					} else {
						if(redirecionamento) {
							redirecionamento = false;
							if(_fechamentoParcial){
								response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
							} else {
								response = _aplicacao.servicosDM.fechamentoParcialMesa(configuracaoSistema.getUrlWebService(), porta, payload);
								if(response != null && response.getResult()){
									response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
								}
							}
						} else {
							response = _aplicacao.servicosDM.gravarFinalizarVendaMesaParcialPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
						}
					}

					if(response != null) {
						if(response.getResult()){
							timeoutGravarFinalizarVenda = false;
							// The returned control number is stored so that retries refer to the
							// same sale.
							_controle = response.getVenControle();
							_caminhoDocFiscal = response.getCaminhoDocFiscal() != null ? response.getCaminhoDocFiscal() : "";
							if(response.getConteudoQWST() != null && !response.getConteudoQWST().isEmpty()){
								JSONObject jsonObj = new JSONObject(response.getConteudoQWST());
								_base64PesquisaQwst = jsonObj.getString("url");
							}
							_caminhoDocFiscalContingencia = "";
							// _msg and _msgErro are both taken from MsgErro. A non-empty message
							// aborts the success path even though result is true.
							_msg = response.getMsgErro() != null ? response.getMsgErro() : "";
							_msgErro = response.getMsgErro() != null ? response.getMsgErro() : "";
							_qtdeDanfe = response.getQtdeDanfe();
							_NFJSON = response.getNfjson();
							_resultPagamento = response.getResult();
							if (!_msgErro.equals("")) {
								retornoTask[0] = _msgErro;
								return retornoTask;
							} else {
								// Double slashes are collapsed before the path is appended to the
								// API base URL to download the fiscal document image.
								_caminhoDocFiscal = _caminhoDocFiscal.replace("//", "/");
								_caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;
								_caminhoDocFiscalContingencia = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscalContingencia;
								_bmp = Util.urlParaBitmap(_caminhoDocFiscal);
							}
						} else {
							_resultPagamento = response.getResult();
							_controle = response.getVenControle();
							// A refused partial payment that still has a control number arms
							// redirection, so the next run goes through the redirect branch.
							if (!_resultPagamento && pagamentoParcialFP && _controle > 0){
								redirecionamento = true;
								_fechamentoParcial = response.isFechamentoParcial();
							}
							retornoTask[0] = response.getMsgErro();
							return retornoTask;
						}
					} else {
						// A null response is treated as a timeout so the caller can tell it apart
						// from a refusal by the server.
						timeoutGravarFinalizarVenda = true;
						retornoTask[0] = "Não foi possível obter uma resposta do servidor.";
						return retornoTask;
					}
				}
				else {
					tipoMensagem = "[WS] ";
					// CONSUMINDO GRAVAR FINALIZAR VENDA VIA JSON
					String jsonResposta = _aplicacao.servicosDM.gravarFinalizarVenda(terminalId, documento, lsTipoVenda, _aplicacao.diaAberto.getData(), numMesa, _taxa, Double.parseDouble(Util.formataValorSemMoedaBRDot(valorTotalDescontos)),
							_gorjeta, _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao, qtdeClientes, lsComprovantes, lsFinalizadores, "0", CodigoPDV, impressora, versaoApk, configuracaoSistema.getTrabalhaComPagamento(), validarUltimoLancamento, xmlVendaItemReshop, limparReshopPDV, psLocalConsumo, retornoTask);

					if (retornoTask[0].equals("")) {
						timeoutGravarFinalizarVenda = false;
						JSONObject json = new JSONObject(jsonResposta);
						_controle = json.getInt("Controle");
						_caminhoDocFiscal = json.getString("CaminhoDocFiscal");
						_caminhoDocFiscalContingencia = json.getString("CaminhoDocFiscalContingencia");
						_msg = json.getString("Msg");
						_msgErro = json.getString("MsgErro");
						_qtdeDanfe = json.getInt("QtdeDanfe");
						_NFJSON = json.getString("NFJSON");
						if (json.getString("ls_CaminhoQwst") != null && !json.getString("ls_CaminhoQwst").isEmpty()) {
							JSONObject jsonObj = new JSONObject(json.getString("ls_CaminhoQwst"));
							_base64PesquisaQwst = jsonObj.getString("url");
						}
						if (!_msgErro.equals("")) {
							// A business error from the web service also sets the timeout flag
							// here, unlike the API path.
							timeoutGravarFinalizarVenda = true;
							return retornoTask;
						} else {
							_caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;
							_bmp = Util.urlParaBitmap(_caminhoDocFiscal);
						}
					} else {
						timeoutGravarFinalizarVenda = true;
						return retornoTask;
					}
				}
			} catch (Exception erroGeral) {
				// Any exception is reported as a timeout, with its message as the task result,
				// which may be null.
				timeoutGravarFinalizarVenda = true;
				retornoTask[0] = erroGeral.getMessage();
				erroGeral.printStackTrace();
			}
			return retornoTask;
		}
	}
}
