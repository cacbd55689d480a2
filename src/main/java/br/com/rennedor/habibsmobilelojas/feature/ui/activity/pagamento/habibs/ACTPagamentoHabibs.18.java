package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.VendaItemReshopDAO;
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

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private boolean pagamentoParcialFP;
    private double valorTotalPedidoFP;
    private String usarApi = "N";
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _taxa = 0;
    private double _desconto = 0;
    private double copiaDescontoQrLinx = 0;
    private int _controle = 0;
    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _msg = "";
    private String _msgErro = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private String _NFJSON = "";
    private boolean _gorjeta = false;
    private boolean _resultPagamento = false;
    private boolean _fechamentoParcial = false;
    private boolean redirecionamento = false;
    private GravarFinalizarVendaRequest payload = null;
    private double descontoPedePronto;
    private VendaMesaRetorno dadosMesa;
    private String cpfReshop;
    private Boolean validarUltimoLancamento;
    private int numeroDaTentativaConexaoServidor;
    private String porta;
    private boolean timeoutGravarFinalizarVenda;
    private String tipoMensagem;

    /**
     * Background task that builds the finalizer XML, sends the sale to the server
     * (by API or web service) and stores the answer.
     */
    private class ServicosDMFinalizaVenda extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... params) {
            // rets[0] holds the error text. An empty string means success. Every early return
            // leaves a message here.
            String[] rets = new String[1];
            rets[0] = "";

            final ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

            try {
                String versaoApk;
                String tipoVenda;
                int venda;
                int quantidadeCliente;
                int impressora;
                String semQRCode;
                String formaPagamento = "";
                String formaPagamentoXML = "<?xml version='1.0' standalone='yes' ?>\n" +
                    "<FINALIZADORES>\n";

                try {
                    for (int i=0;i < _pagamentosSelecionados.size(); i++){
                        Finalizador finalizador = _pagamentosSelecionados.get(i);
                        String _formapagamento = "<ITEM>\n" +
                            "<FIN_CODIGO>" + finalizador.getCodigo() + "</FIN_CODIGO>\n" +
                            "<VFI_VALOR>" + Util.formataValorSemMoeda(finalizador.getValor()) + "</VFI_VALOR>\n" +
                            "[DTEF][QRLINX][PEDEPRONTO]" +
                            "</ITEM>\n";

                        String DTEF = "";
                        String QRLINX = "";
                        String PEDEPRONTO = "";

                        // Each finalizer fills at most one of DTEF, QRLinx or Pede Pronto, in that
                        // order of priority. The other placeholders in the template are replaced
                        // with empty text.
                        if (finalizador.getDtef()) {
                            DTEF = "<VFT_DATAVENDA>" + finalizador.getDtefDataFiscal() + "</VFT_DATAVENDA>" +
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

                            // Only DTEF payments add their short receipt text, which is sent as
                            // the TEF slip text.
                            formaPagamento += finalizador.getDtefComprovanteReduzido();
                        } else if (_aplicacao.isFinalizadorQRLinx(finalizador)) {
                            String NOME_PARCEIRO = finalizador.getQRLinxWallet_trading_name() + " - " + finalizador.getQRLinxPayment_method();
                            String VFT_NSU_ONLINE = finalizador.getQRLinxPayment_id();
                            String VFT_AUTORIZACAO = finalizador.getQRLinxTransaction_id();
                            String VFT_TRANWALLETLINX = finalizador.getQRLinxTransaction_id();
                            // Takes a text that starts "yyyy-MM-dd", like "2024-03-15T...", and
                            // turns it into "15/03/2024". If the text is shorter than 10
                            // characters, substring throws and the outer catch turns it into the
                            // "Erro ao gerar XML" result.
                            String VFT_DATAVENDA = finalizador.getQRLinxDate_time().substring(8, 10) + "/" + finalizador.getQRLinxDate_time().substring(5, 7) + "/" + finalizador.getQRLinxDate_time().substring(0, 4);
                            String VFT_CODPAGAWALLETLINX = finalizador.getQRLinxPayment_id();

                            QRLINX = String.format("<NOME_PARCEIRO>%s</NOME_PARCEIRO>" +
                                    "<VFT_NSU_ONLINE>%s</VFT_NSU_ONLINE>" +
                                    "<VFT_AUTORIZACAO>%s</VFT_AUTORIZACAO>" +
                                    "<VFT_TRANWALLETLINX>%s</VFT_TRANWALLETLINX>" +
                                    "<VFT_DATAVENDA>%s</VFT_DATAVENDA>" +
                                    "<VFT_CODPAGAWALLETLINX>%s</VFT_CODPAGAWALLETLINX>" +
                                    "<VFT_ID_END_TO_END>%s</VFT_ID_END_TO_END>",

                                NOME_PARCEIRO,
                                VFT_NSU_ONLINE,
                                VFT_AUTORIZACAO,
                                VFT_TRANWALLETLINX,
                                VFT_DATAVENDA,
                                VFT_CODPAGAWALLETLINX,
                                _aplicacao.id_end_to_end
                            );
                        } else if (_aplicacao.isFinalizadorPedePronto(finalizador) && !finalizador.getTid().equals("")) {
                            PEDEPRONTO = "<VFT_NSU>000000</VFT_NSU>" +
                                    "<VFT_DATAVENDA>" + Util.pegarDataAtual(1) + "</VFT_DATAVENDA>" +
                                    "<VFT_PEDEPRONTOCPFCNPJ>" + (_aplicacao.funcaoVendaMesa ? dadosMesa.CpfCnpjReshop : cpfReshop) + "</VFT_PEDEPRONTOCPFCNPJ>" +
                                    "<VFT_NSU_ONLINE>" + finalizador.getIdPagamento() + "</VFT_NSU_ONLINE>" +
                                    "<VFT_NSU_REDE>" + finalizador.getPaymentId() + "</VFT_NSU_REDE>" +
                                    "<VFT_AUTORIZACAO>" + finalizador.getTid() + "</VFT_AUTORIZACAO>";
                        }

                        formaPagamentoXML += _formapagamento
                                .replace("[DTEF]", DTEF)
                                .replace("[QRLINX]", QRLINX)
                                .replace("[PEDEPRONTO]", PEDEPRONTO);
                    }

                } catch (Exception e) {
                    rets[0] = ("Erro ao gerar XML dos pagamentos realizados. " + e.getMessage());
                    logErroGenerico(rets[0]);
                    e.printStackTrace();
                    return rets;
                }

                formaPagamentoXML += "</FINALIZADORES>";

                try {
                    tipoVenda = "M";
                    venda = _aplicacao.mesa;

                    // The sale is a table sale "M" unless it is a queue or pre-sale "P", which
                    // uses the control number, or a card sale "C", which uses the card number.
                    // Queue and pre-sale are checked first.
                    if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
                        tipoVenda = "P";
                        venda = _aplicacao.numeroControle;
                    } else if (_aplicacao.funcaoVendaCartao) {
                        tipoVenda = "C";
                        venda = _aplicacao.cartao;
                    }

                    quantidadeCliente = _aplicacao.funcaoVendaCartao ? _aplicacao.cartaoQuantidadeClientes : 1;
                    impressora = getConfiguracaoSistema().getImpressora();
                    semQRCode = (impressora == 5 || impressora == 4 || impressora == 6 ? "1" : "0");

                    versaoApk = Util.getVersionName();
                } catch (Exception e) {
                    // A failure while reading the configuration or the version is reported as a
                    // timeout, without the log that the other steps write.
                    timeoutGravarFinalizarVenda = true;
                    rets[0] = e.getMessage();
                    e.printStackTrace();
                    return rets;
                }

                String reshopJson;
                try {
                    VendaItemReshopDAO vendaItemReshopDAO = new VendaItemReshopDAO(getBaseContext());
                    List<FinalizarVendaItemReshop> itens = vendaItemReshopDAO.listarItemReshopTable();
                    if (itens != null && itens.size() > 0) {
                        int tamanho = itens.size();
                        double sobraDesconto = 0.0;
                        for (int i = 0; i < tamanho; i++) {
                            double vitVlrTotalProdutoFinal = itens.get(i).getValorSubTotal();
                            if (itens.get(i).getNumLanctoPrincipal() > 0) {
                                // An item whose subtotal is exactly 0.01 counts as one whose total
                                // was changed. Its Reshop discount is taken off here and added to
                                // a nearby item, so the exact double compare against 0.01 decides
                                // which items give up their discount.
                                final boolean totalAlterado = vitVlrTotalProdutoFinal == 0.01;
                                final boolean recebeuDesconto = itens.get(i).getCampanhasReshop() != null;
                                if (totalAlterado & recebeuDesconto) {
                                    for (CampanhasReshop campanha : itens.get(i).getCampanhasReshop()) {
                                        sobraDesconto += campanha.getDesconto();
                                    }
                                    itens.get(i).setVitVlrDesctoReshop(0.0);
                                    itens.get(i).setCampanhasReshop(null);
                                }
                                if (sobraDesconto > 0) {
                                    // The discount carried over goes to the item before this one,
                                    // or to the first item when i is 0. sobraDesconto is never
                                    // reset, so once it is positive, each later principal item
                                    // adds the full running total again to its neighbour.
                                    final int indiceAlterado = i == 0 ? 0 : i - 1;
                                    // This needs the target item to still have campaigns. If the
                                    // target is the 0.01 item itself (i == 0), its campaigns were
                                    // just set to null, and looping over them throws. The catch
                                    // then returns "Erro ao gerar objeto das campanhas reshop".
                                    for (CampanhasReshop campanha : itens.get(indiceAlterado).getCampanhasReshop()) {
                                        double desconto = campanha.getDesconto();
                                        campanha.setDesconto(desconto + sobraDesconto);
                                    }
                                    itens.get(indiceAlterado).setVitVlrDesctoReshop(itens.get(indiceAlterado).getVitVlrDesctoReshop() + sobraDesconto);
                                }
                            }
                        }
                        // The table is deleted and then written again from the changed list, so
                        // the stored Reshop items match what gets sent. If a save fails partway,
                        // the catch returns early and the table is left with only the items saved
                        // so far.
                        vendaItemReshopDAO.deleteAllItemReshopTable();
                        for (FinalizarVendaItemReshop itemFinalizar : itens) {
                            vendaItemReshopDAO.salvarItemReshopTable(itemFinalizar);
                        }
                        Gson gson = new Gson();
                        reshopJson = gson.toJson(itens);
                    } else {
                        reshopJson = "";
                    }
                } catch (Exception e) {
                    rets[0] = ("Erro ao gerar objeto das campanhas reshop. " + e.getMessage());
                    logErroGenerico(rets[0]);
                    e.printStackTrace();
                    return rets;
                }

                // The discount sent in WS mode is the total discount minus the parts already
                // covered by QR Linx and Pede Pronto. For example, 10.00 - 3.00 - 2.00 = 5.00. API
                // mode sends 0 as the discount instead.
                double descontoFim = _desconto - copiaDescontoQrLinx - descontoPedePronto;
                tipoMensagem = "";
                if (usarApi.equals("S")) {
                    tipoMensagem = "[API] ";
                    String dataDoCaixa;
                    if (_aplicacao.diaAberto != null) {
                        // The cash date is expected as "yyyy-MM-dd HH:mm:ss" and sent as
                        // "dd/MM/yyyy". A missing open day or an invalid date falls back to today.
                        if (_aplicacao.diaAberto.getData() == null ||
                            _aplicacao.diaAberto.getData().equals("") ||
                            !Util.isValidDateFormat(_aplicacao.diaAberto.getData())) {
                            dataDoCaixa = Util.pegarDataAtual(1); // using current date when caixa date is invalid.
                        } else {
                            SimpleDateFormat simpleDateFormatStringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date = simpleDateFormatStringToDate.parse(_aplicacao.diaAberto.getData());

                            SimpleDateFormat simpleDateFormatOutput = new SimpleDateFormat("dd/MM/yyyy");
                            dataDoCaixa = simpleDateFormatOutput.format(date);
                        }
                    } else {
                        dataDoCaixa = Util.pegarDataAtual(1); // using current date when there is no open day.
                    }

                    // A negative attempt count is sent as 0.
                    int tentativa = numeroDaTentativaConexaoServidor > 0 ? numeroDaTentativaConexaoServidor : 0;

                    payload = new GravarFinalizarVendaRequest();
                    payload.setTerminalId(configuracaoSistema.getIdentificacaoDispositivo());
                    payload.setCodigoPDV(configuracaoSistema.getPdvCode().getIdTerminal());
                    payload.setDocumentoCliente(_aplicacao.identificacaoCliente);
                    payload.setCodigoVendaDegust(venda);
                    payload.setDataCaixa(dataDoCaixa);
                    payload.setTipoVenda(tipoVenda);
                    payload.setValorTaxaDeSevico(_taxa);
                    payload.setGorjeta(_gorjeta);
                    payload.setTextoViasTef(formaPagamento);
                    // The finalizer XML is sent as a JSON field, so its markup characters are
                    // escaped as entities. The ampersand is not escaped, so any '&' inside a value
                    // goes through unchanged.
                    payload.setXmlFinalizadores(formaPagamentoXML.replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;"));
                    payload.setQuantidadeCliente(quantidadeCliente);
                    payload.setPreVendaComPagamento(configuracaoSistema.getTrabalhaComPagamento() ? "S" : "N");
                    payload.setVersaoApk(versaoApk);
                    payload.setLocalConsumo("");
                    payload.setAutoAtendimento("N");
                    payload.setAutoAtendimentoTablet("N");
                    payload.setInformacaoAdicional("N");
                    payload.setNomeCliente("");
                    payload.setValidarUltimoLancamento(validarUltimoLancamento);
                    final ArrayList<FinalizarVendaItemReshop> itensReshop = aplicaDescontoReshop();
                    payload.setXmlVendaItemReshop(itensReshop);
                    payload.setLimparDescontosReshop(true);
                    // An empty waiter code becomes 0. A code that is not a number makes
                    // Integer.valueOf throw, and the outer catch handles it like a timeout.
                    int codigoGarcom = !_aplicacao.usuario.Codigo.equals("") ? Integer.valueOf(_aplicacao.usuario.Codigo) : 0;
                    payload.setCodigoGarcom(codigoGarcom);
                    payload.setQtdCouvert(_aplicacao.mesaCouvertQuantidade);
                    payload.setTotalCouvert(_aplicacao.mesaCouvertQuantidade * configuracaoDegust.getValorCouvert());
                    payload.setQtdVeiculo(_aplicacao.mesaEstacionamentoQuantidade);
                    payload.setTotalEstacionamento(_aplicacao.mesaEstacionamentoQuantidade * configuracaoDegust.getValorEstacionamento());
                    // The total is rounded to 2 decimal places through a formatted string before
                    // it is parsed back into a double.
                    double totalSemTaxa = calculaValorTotalComDescontos();
                    payload.setVlrTotal(Double.parseDouble(Util.formataCampo(totalSemTaxa, 2, 1)));
                    payload.setTaxaServCanc(_aplicacao.taxaServicoCancelada);
                    payload.setUsuarioTaxaServCanc(_aplicacao.taxaServicoCanceladaOperador);
                    payload.setGerenteTaxaServCanc(_aplicacao.taxaServicoAlteradaGerente);
                    payload.setVlrTaxaServCanc(Double.parseDouble(Util.formataCampo(_aplicacao.taxaServicoCanceladaValor, 2, 1)));
                    payload.setTentativas(tentativa);
                    ItemTableDAO dbItemTable = new ItemTableDAO(getBaseContext());
                    List<ItemMesa> listaItens = dbItemTable.listarItemTable();
                    payload.setValorDesconto(0.0);
                    Double valorDescontoReshop = 0.0;
                    // Only items marked "S" as Reshop redemptions add to the Reshop discount total
                    // sent.
                    for(ItemMesa item : listaItens) {
                        if (item.ProdResgReshop.equals("S")) {
                            valorDescontoReshop += item.VlrDesctoReshop;
                        }
                    }
                    payload.setVlrDescontoReshop(valorDescontoReshop);
                    // For a partial payment the gross total is the full order value kept by the
                    // caller, not the app subtotal.
                    if(pagamentoParcialFP){
                        payload.setVlrtotalBruto(valorTotalPedidoFP);
                    }else {
                        payload.setVlrtotalBruto(_aplicacao.subtotal);
                    }
                    try {
                        if (_aplicacao.funcaoVendaMesa){
                            Iterator<ItemMesa> iteratorItens = listaItens.iterator();
                            while (iteratorItens.hasNext()){
                                // For table sales, rows with an empty Codigo are removed before
                                // the list goes into the transfer payload. This also changes
                                // listaItens, which was already used above for the Reshop discount
                                // sum.
                                if (iteratorItens.next().Codigo.equals("")){
                                    iteratorItens.remove();
                                }
                            }
                            payload.setItensTransfMesa(listaItens);
                        }
                    } catch (Exception e) {
                        rets[0] = ("Erro ao tentar remover itens da lista do total da mesa. " + e.getMessage());
                        logErroGenerico(rets[0]);
                        e.printStackTrace();
                        return rets;
                    }

                    payload.setVenControleTransf(_controle);

                    // Closing type "I" is sent only while redirecting a partial payment that an
                    // earlier server reply flagged. Every other case sends an empty type.
                    if(pagamentoParcialFP){
                        if(redirecionamento){
                            payload.setTipoFechamento("I");
                        }
                        else{
                            payload.setTipoFechamento("");
                        }
                    }else{
                        payload.setTipoFechamento("");
                    }

                    Gson gson = new Gson();
                    String json = gson.toJson(payload);
                    GravarFinalizarVendaResponse response;

                    // A full payment goes straight to gravarFinalizarVendaPorAPI. A partial
                    // payment goes to the partial-table call, unless the previous reply asked for
                    // a redirect. In that case the sale is finished here, first closing the table
                    // partially when the server did not report it already closed.
                    if(!pagamentoParcialFP){
                        response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                    }
                    else{
                        if(redirecionamento){
                            // The redirect flag is cleared before the calls, so one redirect is
                            // tried only once. It can be set again only by a later failed reply.
                            redirecionamento = false;
                            if(_fechamentoParcial){
                                response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                            }else{
                                response = _aplicacao.servicosDM.fechamentoParcialMesa(configuracaoSistema.getUrlWebService(), porta, payload);
                                if(response != null && response.getResult()){
                                    response = _aplicacao.servicosDM.gravarFinalizarVendaPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                                }
                            }
                        }else{
                            response = _aplicacao.servicosDM.gravarFinalizarVendaMesaParcialPorAPI(configuracaoSistema.getUrlWebService(), porta, payload);
                        }
                    }

                    if (response != null){
                        // On failure, _controle is taken from the reply. A positive control number
                        // during a partial payment makes the next run go the redirect way and
                        // remember whether a partial close already happened.
                        if (!response.getResult()) {
                            _resultPagamento = response.getResult();
                            _controle = response.getVenControle();
                            if (!_resultPagamento) {
                                if (pagamentoParcialFP) {
                                    if (_controle > 0) {
                                        redirecionamento = true;
                                        _fechamentoParcial = response.isFechamentoParcial();
                                    }
                                }
                            }

                            rets[0] = response.getMsgErro();
                            return rets;
                        }

                        // The timeout flag is set only when no reply arrived or an exception was
                        // thrown. A reply the server refused leaves the flag as it was.
                        timeoutGravarFinalizarVenda = false;

                        _controle = response.getVenControle();
                        _caminhoDocFiscal = response.getCaminhoDocFiscal() != null ? response.getCaminhoDocFiscal() : "";
                        _caminhoDocFiscalContingencia = "";
                        _msg = response.getMsgErro() != null ? response.getMsgErro() : "";
                        _msgErro = response.getMsgErro() != null ? response.getMsgErro() : "";
                        _qtdeDanfe = response.getQtdeDanfe();
                        _NFJSON = response.getNfjson();
                        _resultPagamento = response.getResult();
                        // An empty error message means the sale went through. The receipt path is
                        // relative, so the base API URL is put in front before the image is
                        // downloaded.
                        if (_msgErro.equals("")) {
                            //se estiver vazio msg de erro retorno okay
                            //gerar url do caminho da imagem para baixar
                            _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompletaAPI() + _caminhoDocFiscal;

                            // Printers 4, 5 and 6 are the same codes that set semQRCode to "1"
                            // above. For them no receipt image is downloaded.
                            if (impressora == 5 || impressora == 4 || impressora == 6) {
                                _bmp = null;
                            } else {
                                _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                            }
                        } else {
                            rets[0] = _msgErro;
                        }
                    }else{
                        timeoutGravarFinalizarVenda = true;
                        rets[0] = "Não foi possível obter uma resposta do servidor.";
                    }
                }else{
                    tipoMensagem = "[WS] ";
                    //modo ws
                    String str = _aplicacao.servicosDM.gravarFinalizarVenda(
                            String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                            _aplicacao.identificacaoCliente,
                            tipoVenda,
                            _aplicacao.diaAberto.getData(),
                            venda,
                            _taxa,
                            Double.parseDouble(Util.formataValorSemMoedaBRDot(descontoFim)),
                            _gorjeta,
                            _aplicacao.semImpressao == null ? "" : _aplicacao.semImpressao,
                            quantidadeCliente,
                            formaPagamento,
                            formaPagamentoXML,
                            semQRCode,
                            configuracaoSistema.getPdvCode().getIdTerminal(),
                            impressora,
                            versaoApk,
                            configuracaoSistema.getTrabalhaComPagamento(),
                            validarUltimoLancamento,
                            reshopJson,
                            true,
                            "",
                            rets
                    );
                    // The WS call writes its error into rets[0]. Any text there is treated as a
                    // communication failure and returned before the reply is read.
                    if (!rets[0].equals("")) {
                        timeoutGravarFinalizarVenda = true;
                        return rets;
                    }

                    if(str == null || str.equals("")) {
                        timeoutGravarFinalizarVenda = true;
                        rets[0] = "Não foi possível obter uma resposta do servidor.";
                        return rets;
                    }

                    timeoutGravarFinalizarVenda = false;
                    // The keys are read with getInt/getString, so a missing key throws
                    // JSONException. The outer catch then marks it as a timeout with that
                    // exception's message.
                    JSONObject jsonObject = new JSONObject(str);

                    _controle = jsonObject.getInt("Controle");
                    _caminhoDocFiscal = jsonObject.getString("CaminhoDocFiscal");
                    _caminhoDocFiscalContingencia = jsonObject.getString("CaminhoDocFiscalContingencia");
                    _msg = jsonObject.getString("Msg");
                    _msgErro = jsonObject.getString("MsgErro");
                    _qtdeDanfe = jsonObject.getInt("QtdeDanfe");
                    _NFJSON = jsonObject.getString("NFJSON");

                    if (_msgErro.equals("")) {
                        //se estiver vazio msg de erro retorno okay
                        //gerar url do caminho da imagem para baixar
                        _caminhoDocFiscal = configuracaoSistema.getUrlWebServiceCompleta() + _caminhoDocFiscal;

                        if (impressora == 5 || impressora == 4 || impressora == 6) {
                            _bmp = null;
                        } else {
                            _bmp = Util.urlParaBitmap(_caminhoDocFiscal);
                        }
                    } else {
                        rets[0] = _msgErro.toString();
                    }
                }

            } catch (Exception e) {
                // Any exception not caught by an inner block, for example a bad date parse, a JSON
                // error or a failing service call, is marked as a timeout. Its message becomes the
                // result.
                timeoutGravarFinalizarVenda = true;
                rets[0] = e.getMessage();
                e.printStackTrace();
            }
            return rets;
        }
    }
}
