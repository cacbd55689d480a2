package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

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

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    //region Atributos

     private GravarFinalizarVendaRequest payload = null;
    private String usarApi = "N";
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private double _taxa = 0;
    private double _desconto = 0;

    private double copiaDescontoQrLinx = 0.00;

    private String psLocalConsumo = "L";
    private int _controle = 0;
    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String tipoMensagem = "";
    private int numeroDaTentativaConexaoServidor = 0;
    private String _NFJSON = "";

    private String porta = "";

    private boolean _gorjeta = false;
    private boolean limparReshopPDV = false;
    private boolean _resultPagamento = false;

    // Fechamento Parcial Mesa
    private boolean pagamentoParcialFP;
    private double valorTotalPedidoFP;
    private boolean _fechamentoParcial = false;
    private boolean redirecionamento = false;

    private  double descontoPedePronto = 0.00;

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;

    private boolean timeoutGravarFinalizarVenda = false;

    //Dados Mesa
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();

    private List<ItemMesa> _itensMesaReshop = null;

    //cpf cnpj usado na venda reshop
    private String cpfReshop = "";
    private Boolean validarUltimoLancamento = false;
    //endregion Atributos

    //region AsyncTask

    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {

            String proFechamentoParcial = "S";

            String[] _ret = {""};
            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

            try {
                String finalizadores = "<?xml version='1.0' standalone='yes' ?>\n<FINALIZADORES>\n";
                Finalizador finalizador;
                String dtef = "";
                String comprovantesTef = "";
                String dadosQrLinx = "";
                String vendaSSV = "";

                for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                    finalizador = _pagamentosSelecionados.get(i);

                    finalizadores += "<ITEM>\n";
                    finalizadores += "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n";
                    finalizadores += "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n";
                    // Placeholder markers filled in at the end of this iteration; they must stay
                    // in this exact spelling because the replace calls below look for them
                    // literally.
                    finalizadores += "[DTEF][QRLINX][PEDEPRONTO]";
                    finalizadores += "</ITEM>\n";

                    dtef = "";

                    //Se for pago com DTEF
                    if (finalizador.getDtef()) {
                        dtef += "<VFT_DATAVENDA>" + finalizador.getDtefDataFiscal() + "</VFT_DATAVENDA>" +
                                "<VFT_NSU>" + finalizador.getDtefNSU() + "</VFT_NSU>" +
                                "<VFT_AUTORIZACAO>" + finalizador.getDtefCodigoAutorizacao() + "</VFT_AUTORIZACAO>" +
                                "<VFT_QTDEPARCELA>1</VFT_QTDEPARCELA>" +
                                "<VFT_CODIGOTRANSACAO>" + finalizador.getDtefTipoOperacao() + "</VFT_CODIGOTRANSACAO>" +
                                "<CnpjAdministradora></CnpjAdministradora>" +
                                "<NomeAdministradora>" + finalizador.getDtefNomeRede() + "</NomeAdministradora>" +
                                "<VFT_BIN></VFT_BIN>" +
                                "<VFT_DONOCARTAO>" + finalizador.getDtefNomePortadorCartao() + "</VFT_DONOCARTAO>" +
                                "<VFT_DATAEXPIRACAO>" + finalizador.getDtefValidadeCartao() + "</VFT_DATAEXPIRACAO>" +
                                "<VFT_ULTIMOSQUATRODIGITOS></VFT_ULTIMOSQUATRODIGITOS>" +
                                "<VFT_IDPAGAMENTO></VFT_IDPAGAMENTO>" +
                                "<VFT_RESPFISCAL></VFT_RESPFISCAL>";

                        dadosQrLinx = "";
                        vendaSSV = "";

                        // TEF receipts accumulate across all payments, unlike the per-item blocks
                        // that are reset each iteration, so a sale with two card payments sends
                        // both reduced receipts concatenated.
                        comprovantesTef += finalizador.getDtefComprovanteReduzido();
                    }
                    else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {

                        dadosQrLinx = String.format("<NOME_PARCEIRO>%s - %s</NOME_PARCEIRO>", finalizador.getQRLinxWallet_trading_name(), finalizador.getQRLinxPayment_method());
                        dadosQrLinx += String.format("<VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE>", finalizador.getQRLinxPayment_id());
                        dadosQrLinx += String.format("<VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO>", finalizador.getQRLinxTransaction_id());
                        dadosQrLinx += String.format("<VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX>", finalizador.getQRLinxTransaction_id());
                        // The date-time is expected to start as yyyy-MM-dd; for example
                        // "2023-04-09T..." becomes "09/04/2023". A shorter string throws
                        // StringIndexOutOfBoundsException, which the outer catch turns into an
                        // error result.
                        dadosQrLinx += String.format("<VFT_DATAVENDA>%s/%s/%s</VFT_DATAVENDA>", finalizador.getQRLinxDate_time().substring(8, 10), finalizador.getQRLinxDate_time().substring(5, 7), finalizador.getQRLinxDate_time().substring(0, 4));
                        dadosQrLinx += String.format("<VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX>", finalizador.getQRLinxPayment_id());
                        dadosQrLinx += String.format("<VFT_ID_END_TO_END>%s</VFT_ID_END_TO_END>", _aplicacao.id_end_to_end);

                        vendaSSV = "";
                        dtef = "";
                    }
                    else if (_aplicacao.isFinalizadorPedePronto(finalizador)) {

                        vendaSSV = "";

                        // Without a Tid the PedePronto block stays empty and dtef keeps whatever
                        // was set before; since dtef is only assigned in the DTEF branch of this
                        // same item, it is already empty here.
                        if (!finalizador.getTid().equals("")) {
                            vendaSSV = "<VFT_NSU>000000</VFT_NSU>" +
                                    "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) +  "</VFT_DATAVENDA>" +
                                    "<VFT_PEDEPRONTOCPFCNPJ>"  + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>" +
                                    "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>" +
                                    "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>" +
                                    "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";

                            dtef = "";
                        }

                        dadosQrLinx = "";
                    }
                    else{
                        dadosQrLinx = "";
                        vendaSSV = "";

                        dtef = "";
                    }

                    // The placeholders are replaced on the whole accumulated string, but earlier
                    // items already had theirs replaced, so only the item just appended still
                    // holds them; each item therefore gets exactly one of the DTEF, QR Linx or
                    // PedePronto blocks, or none.
                    finalizadores = finalizadores.replace("[DTEF]", dtef).replace("[QRLINX]", dadosQrLinx).replace("[PEDEPRONTO]", vendaSSV);
                }

                finalizadores = finalizadores + "</FINALIZADORES>";

                String tipoVenda = "M";
                int mesa = _aplicacao.mesa;

                if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                    tipoVenda = "P";
                    mesa = _aplicacao.numeroControle;
                } else if (_aplicacao.funcaoVendaCartao) {
                    tipoVenda = "C";
                    mesa = _aplicacao.cartao;
                }

                int cartaoQuantidadeClientes = 1;

                if (_aplicacao.funcaoVendaCartao) {
                    cartaoQuantidadeClientes = _aplicacao.cartaoQuantidadeClientes;
                }

                int impressora = configuracaoSistema.getImpressora();
                // Assumes the version name has at least 13 characters; a shorter one throws and
                // aborts the whole finalization through the outer catch.
                String versaoApk = Util.getVersionName().substring(0, 13);

                String jsonReshop = "";

                if (arFinalizarVendaItemReshop != null && arFinalizarVendaItemReshop.size() > 0) {

                    double descontoReshop = 0.00;

                    // O desconto dos subitens de 0,01 passa para o item anterior
                    for (int i = 0; i < arFinalizarVendaItemReshop.size(); i++) {

                        // Only subitems (those pointing to a main entry) are considered; a main
                        // item never gives or receives discount in this step.
                        if (arFinalizarVendaItemReshop.get(i).getNumLanctoPrincipal() > 0) {
                            // Exact double comparison with 0.01; the non-short-circuit & evaluates
                            // both sides, so getCampanhasReshop is called even when the value does
                            // not match.
                            if (arFinalizarVendaItemReshop.get(i).getValorSubTotal() == 0.01 & arFinalizarVendaItemReshop.get(i).getCampanhasReshop() != null) {
                                for (CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i).getCampanhasReshop()) {
                                    descontoReshop += campanhasReshop.getDesconto();
                                }

                                arFinalizarVendaItemReshop.get(i).setVitVlrDesctoReshop(0.00);
                                arFinalizarVendaItemReshop.get(i).setCampanhasReshop(null);
                            }

                            // descontoReshop is never reset inside the loop, so after a transfer
                            // every later subitem re-adds the running total to its predecessor. A
                            // subitem at index 0 would make i - 1 negative and throw.
                            if (descontoReshop > 0.00) {
                                if (descontoReshop > 0.00) {
                                    // Each campaign of the previous item receives the full
                                    // transferred amount; with two campaigns, a 0.05 discount adds
                                    // 0.05 to each, while the item total below grows by 0.05 once.
                                    for (CampanhasReshop campanhasReshop : arFinalizarVendaItemReshop.get(i - 1).getCampanhasReshop()) {
                                        campanhasReshop.setDesconto(campanhasReshop.getDesconto() + descontoReshop);
                                    }
                                }

                                arFinalizarVendaItemReshop.get(i - 1).setVitVlrDesctoReshop(arFinalizarVendaItemReshop.get(i - 1).getVitVlrDesctoReshop() + descontoReshop);
                            }
                        }
                    }

                    jsonReshop = new Gson().toJson(arFinalizarVendaItemReshop);
                }

                // Discounts already settled by QR Linx and PedePronto are taken out so they are
                // not sent twice; for example 10.00 - 3.00 - 2.00 sends 5.00.
                double desconto = _desconto - copiaDescontoQrLinx - descontoPedePronto;

                tipoMensagem = "";

                if (usarApi.equals("S")) {
                    tipoMensagem = "[API] ";
                    String dataCaixa;
                    // The cash-day date comes from the server as yyyy-MM-dd HH:mm:ss and is sent
                    // as dd/MM/yyyy; any missing or unrecognised value falls back to today's date.
                    if (_aplicacao.diaAberto != null) {
                        if (_aplicacao.diaAberto.getData() != null && !_aplicacao.diaAberto.getData().equals("")){

                            if (Util.isValidDateFormat(_aplicacao.diaAberto.getData())) {
                                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(_aplicacao.diaAberto.getData());
                                dataCaixa = new SimpleDateFormat("dd/MM/yyyy").format(date);
                            } else {
                                dataCaixa = Util.pegarDataAtual(1);
                            }
                        }else{
                            dataCaixa = Util.pegarDataAtual(1);
                        }
                    }
                    else{
                        dataCaixa = Util.pegarDataAtual(1);
                    }

                    // Negative attempt counters are sent as 0.
                    int tentativas = numeroDaTentativaConexaoServidor > 0 ? numeroDaTentativaConexaoServidor : 0;

                    payload = new GravarFinalizarVendaRequest();
                    payload.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
                    payload.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
                    payload.setDocumentoCliente(_aplicacao.identificacaoCliente);
                    payload.setCodigoVendaDegust(mesa);
                    payload.setDataCaixa(dataCaixa);
                    payload.setTipoVenda(tipoVenda);
                    payload.setValorTaxaDeSevico(_taxa);
                    payload.setValorDesconto(Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)));
                    payload.setGorjeta(_gorjeta);
                    payload.setTextoViasTef(comprovantesTef);
                    // The finalizer XML is entity-escaped so it can travel as a text field inside
                    // the API payload; the WS path below sends it raw.
                    payload.setXmlFinalizadores(finalizadores.replace("<", "&lt;")
                                    .replace(">", "&gt;")
                                    .replace("'", "&apos;")
                                    .replace("\"", "&quot;")
                    );
                    payload.setQuantidadeCliente(cartaoQuantidadeClientes);
                    // When the system works with payment the flag is always "S", since
                    // proFechamentoParcial is fixed in this method.
                    payload.setPreVendaComPagamento(!configuracaoSistema.getTrabalhaComPagamento() ? "N" : proFechamentoParcial);
                    payload.setVersaoApk(versaoApk);
                    payload.setLocalConsumo("");
                    payload.setAutoAtendimento("N");
                    payload.setAutoAtendimentoTablet("N");
                    payload.setInformacaoAdicional("N");
                    payload.setNomeCliente("");
                    payload.setValidarUltimoLancamento(validarUltimoLancamento);
                    payload.setXmlVendaItemReshop(arFinalizarVendaItemReshop);
                    payload.setLimparDescontosReshop(limparReshopPDV);

                    // An empty operator code is sent as 0; any other non-numeric code throws
                    // NumberFormatException and ends in the outer catch.
                    int codigoGarcom = _aplicacao.usuario.Codigo.equals("") ? 0 : Integer.valueOf(_aplicacao.usuario.Codigo);
                    payload.setCodigoGarcom(codigoGarcom);
                    payload.setQtdCouvert(_aplicacao.mesaCouvertQuantidade);
                    payload.setTotalCouvert(_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert());
                    payload.setQtdVeiculo(_aplicacao.mesaEstacionamentoQuantidade);
                    payload.setTotalEstacionamento(_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
                    payload.setVlrDescontoReshop(0.00);
                    payload.setVlrtotalBruto(valorTotalPedidoFP);

                    double vlrTotal = calculaValorTotalComDescontos();
                    payload.setVlrTotal(Double.parseDouble(Util.formataCampo(vlrTotal, 2, 1)));
                    payload.setTaxaServCanc(_aplicacao.taxaServicoCancelada);
                    payload.setUsuarioTaxaServCanc(_aplicacao.taxaServicoCanceladaOperador);
                    payload.setGerenteTaxaServCanc(_aplicacao.taxaServicoAlteradaGerente);

                    double vlrTaxaServCanc = Double.parseDouble(Util.formataCampo(_aplicacao.taxaServicoCanceladaValor, 2, 1));
                    payload.setVlrTaxaServCanc(vlrTaxaServCanc);
                    payload.setTentativas(tentativas);

                    // Failure here returns right away without setting timeoutGravarFinalizarVenda,
                    // so the caller sees an error message but not a timeout.
                    try {
                        if (_aplicacao.funcaoVendaMesa) {

                            if (_itensMesaReshop != null) {
                                Iterator<ItemMesa> iterator = _itensMesaReshop.iterator();
                                // Items with an empty Codigo are dropped from the list before it
                                // is sent as the table's transferred items; the list itself is
                                // changed in place.
                                while (iterator.hasNext()) {
                                    if (iterator.next().Codigo.equals("")) {
                                        iterator.remove();
                                    }
                                }
                            }

                            //Remove itens adicionados errados
                            payload.setItensTransfMesa(_itensMesaReshop);
                        }
                    } catch (Exception ex) {
                        _ret[0] = "Erro ao tentar remover itens da lista do total da mesa. " + ex.getMessage();

                        logErroGenerico(_ret[0]);
                        ex.printStackTrace();

                        return _ret;
                    }

                    payload.setVenControleTransf(_controle);

                    // Type "I" is only sent on the retry after a failed partial payment flagged
                    // redirection; every other case sends an empty type.
                    if (pagamentoParcialFP) {

                        if (redirecionamento == true) {
                            payload.setTipoFechamento("I");
                        } else {
                            payload.setTipoFechamento("");
                        }
                    } else {
                        payload.setTipoFechamento("");
                    }

                    new Gson().toJson(payload);
                    GravarFinalizarVendaResponse resultado;

                    // Full payment goes straight to finalization. Partial payment on a redirected
                    // retry either finalizes directly, if the server reported a partial closing,
                    // or first closes the table partially and finalizes only when that succeeds;
                    // otherwise the partial-payment endpoint is used.
                    if (!pagamentoParcialFP) {
                        resultado = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                    } else {
                        if (redirecionamento == true) {
                            // Cleared before the call so a second retry does not redirect again
                            // unless the new response asks for it.
                            redirecionamento = false;

                            if (_fechamentoParcial) {
                                resultado = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                            } else {

                                //Aqui normaliza o processo de fechamento parcial do PDV
                                resultado = _aplicacao.servicosDM.fechamentoParcialMesa(configuracaoSistema.getUrlWebService(), porta, payload);

                                if (resultado != null) {
                                    if (resultado.getResult()) {
                                        resultado = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                                    }
                                }
                            }
                        } else {
                            resultado = _aplicacao.servicosDM.gravarFinalizarVendaMesaParcialPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);

                        }

                    }

                    if (resultado != null) {

                        if (resultado.getResult()) {
                            timeoutGravarFinalizarVenda = false;
                            // The server's sale control number is kept and sent as
                            // VenControleTransf on the next attempt.
                            _controle = resultado.getVenControle();
                            _caminhoDocFiscal = resultado.getCaminhoDocFiscal() != null ? resultado.getCaminhoDocFiscal() : "";
                            _caminhoDocFiscalContingencia = "";
                            _msg = resultado.getMsgErro() != null ? resultado.getMsgErro() : "";
                            _msgErro = resultado.getMsgErro() != null ? resultado.getMsgErro() : "";
                            _qtdeDanfe = resultado.getQtdeDanfe();
                            _NFJSON = resultado.getNfjson();

                            _resultPagamento = resultado.getResult();

                            // A successful result with an error text counts as a failure for the
                            // caller; the fiscal document image is only loaded when there is no
                            // error text.
                            if (_msgErro.equals("")) {
                                _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;
                                _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                            } else {
                                _ret[0] = _msgErro;
                            }
                        } else {

                            _resultPagamento = resultado.getResult();
                            _controle = resultado.getVenControle();

                            // A failed partial payment that still returns a control number marks
                            // the next attempt as a redirection, and remembers whether the server
                            // treats it as a partial closing.
                            if (!_resultPagamento && (pagamentoParcialFP && _controle > 0)) {
                                redirecionamento = true;
                                _fechamentoParcial = resultado.isFechamentoParcial();
                            }

                            _ret[0] = resultado.getMsgErro();
                        }
                    } else {
                        // A null response is treated as a timeout and returns before any state
                        // from a previous attempt is overwritten.
                        timeoutGravarFinalizarVenda = true;
                        _ret[0] = "Não foi possível obter uma resposta do servidor.";
                        return _ret;
                    }
                } else {
                    tipoMensagem = "[WS] ";

                    // The WS call reports errors by writing into _ret[0]; an empty message means
                    // the returned JSON can be parsed. diaAberto is not null-checked on this path.
                    String json = _aplicacao.servicosDM.gravarFinalizarVenda(String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), _aplicacao.identificacaoCliente,
                            tipoVenda, _aplicacao.diaAberto.getData(), mesa, _taxa, Double.parseDouble(Util.formataValorSemMoedaBRDot(desconto)),
                            _gorjeta, _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao, cartaoQuantidadeClientes, comprovantesTef, finalizadores, "0",
                            configuracaoSistema.getPdvCode().getIdTerminal(), impressora, versaoApk, configuracaoSistema.getTrabalhaComPagamento(), validarUltimoLancamento, jsonReshop, limparReshopPDV, psLocalConsumo, _ret);

                    if (_ret[0].equals("")) {
                        timeoutGravarFinalizarVenda = false;

                        // Any missing key makes getInt or getString throw JSONException, which the
                        // outer catch records as a timeout with that message.
                        JSONObject js = new JSONObject(json);

                        _controle = js.getInt("Controle");
                        _caminhoDocFiscal = js.getString("CaminhoDocFiscal");
                        _caminhoDocFiscalContingencia = js.getString("CaminhoDocFiscalContingencia");
                        _msg = js.getString("Msg");
                        _msgErro = js.getString("MsgErro");
                        _qtdeDanfe = js.getInt("QtdeDanfe");
                        _NFJSON = js.getString("NFJSON");

                        if (_msgErro.equals("")) {
                            _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;

                            try {
                                _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                            } catch (Exception ex) {
                                // An error loading the fiscal image is also flagged as a timeout,
                                // even though the sale was already recorded.
                                timeoutGravarFinalizarVenda = true;
                                _ret[0] = ex.getMessage();
                                ex.printStackTrace();
                            }
                        }
                        else{
                            timeoutGravarFinalizarVenda = true;
                        }
                    } else {
                        timeoutGravarFinalizarVenda = true;
                    }
                }

            } catch (Exception ex) {
                // Any unexpected exception is reported through _ret[0] and marks a timeout so the
                // caller can retry; the message may be null.
                timeoutGravarFinalizarVenda = true;
                _ret[0] = ex.getMessage();
                ex.printStackTrace();
            }

            return _ret;
        }
    }

    //endregion AsyncTask
}
