package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarFinalizarVenda.GravarFinalizarVendaResponse;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import com.google.gson.Gson;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    //region variables

    private String usarApi = "N";
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _taxa = 0.0;
    private double _desconto = 0.0;
    private double descontoPedePronto, copiaDescontoQrLinx = 0.0;
    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private int _controle = 0;
    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private boolean _gorjeta = false;
    private VendaMesaRetorno dadosMesa;
    private Boolean validarUltimoLancamento;
    private boolean limparReshopPDV = false;
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private String cpfReshop;
    private String porta;
    private boolean timeoutGravarFinalizarVenda;
    private String tipoMensagem;

    //endregion

    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String String_externo;
            int int_externo;
            String[] ret = {""};

            try {
                String_externo = "<?xml version='1.0' standalone='yes' ?>\n"
                        + "<FINALIZADORES>\n";

                String textoTEF = "";

                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                    Finalizador finalizador = _pagamentosSelecionados.get(i);
                    String_externo += "<ITEM>\n"
                            + "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n"
                            + "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n"
                            + "[DTEF][QRLINX][PEDEPRONTO]</ITEM>\n";

                    String dtef = "";
                    String qrLinx = "";
                    String pedePronto = "";

                    if (finalizador.getDtef()) {
                        dtef = "<VFT_DATAVENDA>" + finalizador.getDtefDataFiscal() + "</VFT_DATAVENDA>" +
                                "<VFT_NSU>" + finalizador.getDtefNSU() + "</VFT_NSU>" +
                                "<VFT_AUTORIZACAO>" + finalizador.getDtefCodigoAutorizacao() + "</VFT_AUTORIZACAO>" +
                                "<VFT_QTDEPARCELA>" + "1" + "</VFT_QTDEPARCELA>" +
                                "<VFT_CODIGOTRANSACAO>" + finalizador.getDtefTipoOperacao() + "</VFT_CODIGOTRANSACAO>" +
                                "<CnpjAdministradora></CnpjAdministradora>" +
                                "<NomeAdministradora>" + finalizador.getDtefNomeRede() + "</NomeAdministradora>" +
                                "<VFT_BIN></VFT_BIN>" +
                                "<VFT_DONOCARTAO>" + finalizador.getDtefNomePortadorCartao() + "</VFT_DONOCARTAO>" +
                                "<VFT_DATAEXPIRACAO>" + finalizador.getDtefValidadeCartao() + "</VFT_DATAEXPIRACAO>" +
                                "<VFT_ULTIMOSQUATRODIGITOS></VFT_ULTIMOSQUATRODIGITOS>" +
                                "<VFT_IDPAGAMENTO></VFT_IDPAGAMENTO>" +
                                "<VFT_RESPFISCAL></VFT_RESPFISCAL>";
                        textoTEF += finalizador.getDtefComprovanteReduzido();
                    } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                        qrLinx = String.format("" +
                                        "<NOME_PARCEIRO>%s - %s</NOME_PARCEIRO>" +
                                        "<VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE>" +
                                        "<VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO>" +
                                        "<VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX>" +
                                        "<VFT_DATAVENDA>%s/%s/%s</VFT_DATAVENDA>" +
                                        "<VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX>",
                                finalizador.getQRLinxWallet_trading_name(),
                                finalizador.getQRLinxPayment_method(),
                                finalizador.getQRLinxPayment_id(),
                                finalizador.getQRLinxTransaction_id(),
                                finalizador.getQRLinxTransaction_id(),
                                finalizador.getQRLinxDate_time().substring(8, 10),
                                finalizador.getQRLinxDate_time().substring(5, 7),
                                finalizador.getQRLinxDate_time().substring(0, 4),
                                finalizador.getQRLinxPayment_id());
                    } else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {
                        // A Pede Pronto payment with an empty TID gets no extra tags, only code
                        // and value.
                        if (!finalizador.getTid().equals("")) {
                            pedePronto = "<VFT_NSU>000000</VFT_NSU>" +
                                    "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) + "</VFT_DATAVENDA>" +
                                    "<VFT_PEDEPRONTOCPFCNPJ>" + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>" +
                                    "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>" +
                                    "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>" +
                                    "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";
                        }
                    }

                    // Each item string carries its own [DTEF][QRLINX][PEDEPRONTO] placeholders,
                    // which are replaced before the next item is appended, so every item gets only
                    // its own payment block; a payment type with no match leaves the placeholders
                    // empty.
                    String_externo = String_externo.replace("[DTEF]", dtef).replace("[QRLINX]", qrLinx).replace("[PEDEPRONTO]", pedePronto);
                }

                String_externo += "</FINALIZADORES>";

                String tipoVenda = "M";

                int_externo = _aplicacao.mesa;

                if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                    tipoVenda = "P";
                    int_externo = _aplicacao.numeroControle;
                } else if (_aplicacao.funcaoVendaCartao) {
                    tipoVenda = "C";
                    int_externo = _aplicacao.cartao;
                }

                int cartao_quantidade_clientes = 1;

                if (_aplicacao.funcaoVendaCartao) {
                    cartao_quantidade_clientes = _aplicacao.cartaoQuantidadeClientes;
                }

                int int_flag_danfe = getConfiguracaoSistema().getImpressora();
                // Printer types 4, 5 and 6 are treated as thermal; the same set decides below that
                // no DANFE bitmap is downloaded.
                String impressora_termica = (int_flag_danfe == 5 || int_flag_danfe == 4 || int_flag_danfe == 6) ? "1" : "0";
                String versaoApp = Util.getVersionName();
                // Throws when the version name is shorter than 13 characters; the exception
                // becomes the returned error message.
                versaoApp = versaoApp.substring(0, 13);

                String json = "";
                if (arFinalizarVendaItemReshop != null) {
                    if (arFinalizarVendaItemReshop.size() > 0) {

                        // Itens com subtotal de 0.01 repassam seus descontos Reshop ao item anterior
                        double copiaDesconto = 0.0;
                        for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {
                            double valorSubtotal = arFinalizarVendaItemReshop.get(i).getValorSubTotal();
                            // Only items whose getNumLanctoPrincipal() is above zero take part,
                            // both to give up and to receive a carried discount; other items are
                            // skipped.
                            if (arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal() > 0) {
                                // Exact double comparison: a subtotal only counts as 0.01 when it
                                // was stored as that literal value, not as a result such as 0.1 -
                                // 0.09.
                                if (valorSubtotal == 0.01) {
                                    if (arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
                                        for (CampanhasReshop c : arFinalizarVendaItemReshop.get(i).getCampanhasReshop()) {
                                            copiaDesconto += c.getDesconto();
                                        }
                                        arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.0);
                                        arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                                    }
                                }
                                // The running total is never reset, so once a 0.01 item has given
                                // up its discount, every later qualifying item also pushes the
                                // same accumulated amount onto its predecessor.
                                if (copiaDesconto > 0.0) {
                                    if (copiaDesconto > 0.0) {
                                        // Reads element i - 1, so this step relies on the first
                                        // qualifying item not being at index 0, and on the
                                        // previous item having a non-null campaign list.
                                        for (CampanhasReshop c : arFinalizarVendaItemReshop.get(i - 1).getCampanhasReshop()) {
                                            c.setDesconto(c.getDesconto() + copiaDesconto);
                                        }
                                    }
                                    arFinalizarVendaItemReshop.get(i - 1).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i - 1).getVitVlrDesctoReshop() + copiaDesconto);
                                }
                            }
                        }

                        Gson gson = new Gson();
                        json = gson.toJson(arFinalizarVendaItemReshop);
                    }
                }

                // The QR Linx and Pede Pronto discounts are subtracted here, so the value sent
                // covers only the remaining discount.
                double desconto = _desconto - copiaDescontoQrLinx - descontoPedePronto;

                tipoMensagem = "";

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                if (usarApi.equals("S")) {
                    tipoMensagem = "[API] ";
                    String dataAplicacao = _aplicacao.diaAberto.getData();
                    // The open-day date arrives as "yyyy-MM-dd HH:mm:ss" and the API expects
                    // "dd/MM/yyyy"; for example "2023-04-15 00:00:00" becomes "15/04/2023". A
                    // parse failure ends in the outer catch.
                    DateFormat formatoDataSQL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date data = formatoDataSQL.parse(dataAplicacao);
                    DateFormat formatoDataNovo = new SimpleDateFormat("dd/MM/yyyy");
                    String dataApi = formatoDataNovo.format(data);

                    GravarFinalizarVendaRequest gravarFinalizarVendaRequest = new GravarFinalizarVendaRequest();
                    gravarFinalizarVendaRequest.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
                    gravarFinalizarVendaRequest.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
                    gravarFinalizarVendaRequest.setDocumentoCliente(_aplicacao.identificacaoCliente);
                    gravarFinalizarVendaRequest.setCodigoVendaDegust(int_externo);
                    gravarFinalizarVendaRequest.setDataCaixa(dataApi);
                    gravarFinalizarVendaRequest.setTipoVenda(tipoVenda);
                    gravarFinalizarVendaRequest.setValorTaxaDeSevico(_taxa);
                    // The discount goes through the formatter and back to a double so it is sent
                    // rounded to the formatter's decimal places.
                    gravarFinalizarVendaRequest.setValorDesconto(Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)));
                    gravarFinalizarVendaRequest.setGorjeta(_gorjeta);
                    gravarFinalizarVendaRequest.setTextoViasTef(textoTEF);
                    // In the API path the finalizer XML is sent escaped as text; the SOAP path
                    // below sends it raw.
                    gravarFinalizarVendaRequest.setXmlFinalizadores(String_externo.replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;"));
                    gravarFinalizarVendaRequest.setQuantidadeCliente(cartao_quantidade_clientes);
                    gravarFinalizarVendaRequest.setPreVendaComPagamento(!configuracaoSistema.getTrabalhaComPagamento() ? "N" : "S");
                    gravarFinalizarVendaRequest.setVersaoApk(versaoApp);
                    gravarFinalizarVendaRequest.setLocalConsumo("");
                    gravarFinalizarVendaRequest.setAutoAtendimento("N");
                    gravarFinalizarVendaRequest.setAutoAtendimentoTablet("N");
                    gravarFinalizarVendaRequest.setInformacaoAdicional("N");
                    gravarFinalizarVendaRequest.setNomeCliente("");
                    gravarFinalizarVendaRequest.setValidarUltimoLancamento(validarUltimoLancamento);
                    gravarFinalizarVendaRequest.setXmlVendaItemReshop(arFinalizarVendaItemReshop);
                    gravarFinalizarVendaRequest.setLimparDescontosReshop(limparReshopPDV);
                    GravarFinalizarVendaResponse retornoReq = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(),
                            porta, gravarFinalizarVendaRequest);
                    if (retornoReq != null) {
                        // The prefix is switched from "[API] " to "[WS] " once any response object
                        // comes back, whether or not it reports success.
                        tipoMensagem = "[WS] ";
                        if (retornoReq.getResult()) {
                            timeoutGravarFinalizarVenda = false;
                            _controle = retornoReq.getVenControle();
                            _caminhoDocFiscal = (retornoReq.getCaminhoDocFiscal() != null) ? retornoReq.getCaminhoDocFiscal() : "";
                            _caminhoDocFiscalContingencia = "";
                            // On the API path both _msg and _msgErro take the error message; only
                            // an empty message is treated as success.
                            _msg = (retornoReq.getMsgErro() != null) ? retornoReq.getMsgErro() : "";
                            _msgErro = (retornoReq.getMsgErro() != null) ? retornoReq.getMsgErro() : "";
                            _qtdeDanfe = retornoReq.getQtdeDanfe();
                            _NFJSON = retornoReq.getNfjson();
                            if (_msgErro.equals("")) {
                                // The document path from the server is relative and becomes a full
                                // URL by prefixing the API base address; the SOAP path uses a
                                // different base.
                                _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;
                                if (int_flag_danfe == 5 || int_flag_danfe == 4 || int_flag_danfe == 6) {
                                    _bmp = null;
                                } else {
                                    _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                                }
                            } else {
                                ret[0] = _msgErro;
                            }
                        } else {
                            // A response whose result is false is handled the same as no response,
                            // and both are flagged as a timeout.
                            timeoutGravarFinalizarVenda = true;
                            ret[0] = "Não foi possível obter uma resposta do servidor.";
                        }
                    } else {
                        timeoutGravarFinalizarVenda = true;
                        ret[0] = "Não foi possível obter uma resposta do servidor.";
                    }
                } else {
                    String json_gravaVenda_retorno = _aplicacao.servicosDM.gravarFinalizarVenda(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.identificacaoCliente, tipoVenda, _aplicacao.diaAberto.getData(), int_externo, _taxa, Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)), _gorjeta,
                            _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao, cartao_quantidade_clientes, textoTEF, String_externo, impressora_termica, configuracaoSistema.getPdvCode().getIdTerminal(), int_flag_danfe, versaoApp, configuracaoSistema.getTrabalhaComPagamento(), validarUltimoLancamento, json, limparReshopPDV, "", ret);
                    // The service call reports errors through ret[0]; the JSON is only parsed when
                    // that slot is still empty.
                    if (ret[0].equals("")) {
                        try {
                            timeoutGravarFinalizarVenda = false;
                            JSONObject json_gravaVenda_retorno_objeto = new JSONObject(json_gravaVenda_retorno);
                            _controle = json_gravaVenda_retorno_objeto.getInt("Controle");
                            _caminhoDocFiscal = json_gravaVenda_retorno_objeto.getString("CaminhoDocFiscal");
                            _caminhoDocFiscalContingencia = json_gravaVenda_retorno_objeto.getString("CaminhoDocFiscalContingencia");
                            _msg = json_gravaVenda_retorno_objeto.getString("Msg");
                            _msgErro = json_gravaVenda_retorno_objeto.getString("MsgErro");
                            _qtdeDanfe = json_gravaVenda_retorno_objeto.getInt("QtdeDanfe");
                            _NFJSON = json_gravaVenda_retorno_objeto.getString("NFJSON");
                            if (_msgErro.equals("")) {
                                _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;
                                if (int_flag_danfe == 5 || int_flag_danfe == 4 || int_flag_danfe == 6) {
                                    _bmp = null;
                                } else {
                                    _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                                }
                            } else {
                                // A server-side error message on this path sets the timeout flag
                                // while ret[0] stays empty, so the caller has to look at _msgErro
                                // to see the failure.
                                timeoutGravarFinalizarVenda = true;
                            }
                        } catch (Exception e) {
                            timeoutGravarFinalizarVenda = true;
                            ret[0] = e.getMessage();
                            e.printStackTrace();
                        }
                    } else {
                        timeoutGravarFinalizarVenda = true;
                    }
                }
            } catch (Exception e) {
                // Any failure while building or sending the request is reported as a timeout, with
                // the exception message as the result text.
                timeoutGravarFinalizarVenda = true;
                ret[0] = e.getMessage();
                e.printStackTrace();
            }

            // A single-element array: an empty string means success, anything else is the message
            // shown to the user.
            return ret;
        }

        @Override
        protected void onPostExecute(String[] dados_retorno) {
            _alertaEspera.dismiss();
            // Runs on the UI thread after the wait dialog is closed; false is passed through
            // unchanged to the result handler.
            servicosDMFinalizaVendaRetorno(false, dados_retorno);
        }
    }

    /**
     * Sends the card's additional information to production with sale type "C";
     * _VendaCartaoRetorno stays null when the call throws.
     */
    private class EnviarProducao extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] ret = {""};
            _VendaCartaoRetorno = null;
            try {
                Log.d("INFO ADICIONAL", "enviarProducao_Pagamento");
                _VendaCartaoRetorno = _aplicacao.servicosDM.enviarProducao(getConfiguracaoSistema().getIdentificacaoDispositivo(), "C", _aplicacao.cartaoInfoAdic, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), ret);
            } catch (Exception e) {
                // The exception is only logged and ret[0] stays empty, so the caller has to tell a
                // failure from success by _VendaCartaoRetorno being null.
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String[] dados_retorno) {
            _alertaEspera.dismiss();
            enviarProducaoRetorno(dados_retorno);
        }
    }

    /**
     * Loads the table status into dadosMesa and then always goes on to the Reshop connection, even
     * when the lookup failed.
     */
    private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... params) {
            String[] dados_retorno = {""};
            try {
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), dados_retorno);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dados_retorno;
        }

        @Override
        protected void onPostExecute(String[] dados_retorno) {
            // The wait dialog may not exist here, unlike in the other tasks, so it is checked
            // before being dismissed.
            if (_alertaEspera != null) {
                _alertaEspera.dismiss();
            }
            new ExecutandoConexaoReshop().execute();
        }
    }

}
