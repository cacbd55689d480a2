/*
 * Drives card payment transactions through the CliSiTef interactive library for a host object of
 * type CDTEFMobile. The constructor configures the library with the server address, the company
 * and terminal codes and the pinpad options. ExecutaTransacao then starts a function and loops
 * over the library's commands, answering each through the host's display and input methods and
 * caching the returned values in fields. setCamposRetorno publishes those fields as host
 * parameters. When a receipt exists, the sale's date, time and coupon are written to a file named
 * after the NSU, so ConfirmaTransacao or DesfazTransacao can later finish that transaction and
 * delete the file. Per-transaction fields are reset each time a function starts, while the
 * installment limits learned from the library persist for the life of the instance.
 */
package com.belrelia.dtefmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import br.com.softwareexpress.sitef.android.CliSiTefI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method reads and writes the same instance fields with no synchronization, so two
 * transactions running at once on one instance would overwrite each other's results.
 */
public class CSitefMobile {

    // Tipos de transacoes
    public final int TRANSACAO_GENERICO = 0;
    /**
     * Function codes passed as the first argument of iniciaFuncaoSiTefInterativo. Because these
     * are final fields with constant initializers they are constant variables, so they can serve
     * as case labels even though they are not static.
     */
    public final int TRANSACAO_CHEQUE = 1;
    public final int TRANSACAO_DEBITO = 2;
    public final int TRANSACAO_CREDITO = 3;
    public final int TRANSACAO_VOUCHER = 5;
    public final int TRANSACAO_FROTA = 7;
    public final int TRANSACAO_MENU_GERENCIAL = 110;
    public final int TRANSACAO_REIMPRESSAO = 112;
    public final int TRANSACAO_PREAUTORIZACAO = 115;
    public final int TRANSACAO_CANCELAMENTO = 200;
    public final int TRANSACAO_RECARGA_CELULAR = 300;
    public final int TRANSACAO_PAGAMENTO_CONTAS = 310;
    public final int TRANSACAO_SAQUE = 315;
    // Tipo de consulta de parcelas
    public final int TRANSACAO_CONSULTA_PARCELAS = 740;
    // Tipo de Finalizacao
    public final int TRANSACAO_FECHAMENTO = 999;
    // Tipos de Confirmacao
    public final int CONFIRMA = 1;
    /**
     * The same 1 and 0 are passed literally as the first argument of
     * finalizaTransacaoSiTefInterativoEx by ConfirmaTransacao and by DesfazTransacao and
     * FinalizaTransacao.
     */
    public final int DESFAZ = 0;

    // Tipos Mensagens
    private final int CMD_RETORNO_VALOR = 0;
    /**
     * Command codes returned by getProximoComando and dispatched in ProcessaComando. A code with
     * no case there, such as 29 or 31, gets no answer, and ProcessaComando returns 10000 so the
     * loop simply continues.
     */
    private final int CMD_MENSAGEM_OPERADOR = 1;
    private final int CMD_MENSAGEM_CLIENTE = 2;
    private final int CMD_MENSAGEM = 3;
    private final int CMD_TITULO_MENU = 4;
    private final int CMD_REMOVE_MENSAGEM_OPERADOR = 11;
    private final int CMD_REMOVE_MENSAGEM_CLIENTE = 12;
    private final int CMD_REMOVE_MENSAGEM = 13;
    private final int CMD_REMOVE_TITULO_MENU = 14;
    private final int CMD_EXIBE_CABECALHO = 15;
    private final int CMD_REMOVE_CABECALHO = 16;
    private final int CMD_CONFIRMA_CANCELA = 20;
    private final int CMD_SELECIONA_MENU = 21;
    private final int CMD_OBTEM_QUALQUER_TECLA = 22;
    private final int CMD_PERGUNTA_SE_INTERROMPE = 23;
    private final int CMD_OBTEM_CAMPO_SEM_COLETA = 29;
    private final int CMD_OBTEM_CAMPO = 30;
    private final int CMD_OBTEM_CHEQUE = 31;
    private final int CMD_OBTEM_VALOR = 34;
    // Identificadores de Campos Obtidos
    private final int CAMPO_DADOS_CONFIRMACAO = 1;
    /**
     * Field ids reported by getTipoCampo. Under CMD_RETORNO_VALOR they choose which field caches
     * the buffer, and getCampo reads the values back by the same ids.
     */
    private final int CAMPO_TIPO_FINANCIAMENTO = 100;
    private final int CAMPO_COMPROVANTE_CLIENTE = 121;
    private final int CAMPO_COMPROVANTE_ESTAB = 122;

    /**
     * These two arrive as numeric text, are parsed to int in ProcessaComando, and are formatted to
     * five digits by getCampo, so 7 is read back as "00007".
     */
    private final int CAMPO_INDICE_CODIGO_REDE = 131;
    private final int CAMPO_INDICE_TIPO_CARTAO = 132;

    private final int CAMPO_NUMERO_CONTROLE = 133;
    private final int CAMPO_NSU_REDE = 134;
    private final int CAMPO_CODIGO_AUTORIZACAO = 135;
    private final int CAMPO_NUMERO_CARTAO = 136;
    private final int CAMPO_DATA_PRIMEIRA_PARCELA = 140;

    // Identificadores de Campos utilizados na Consulta de parcelas
    private final int CAMPO_DATA_HORA_FISCAL = 105;
    /**
     * Returned by the library during the installment query; they set the loja/ADM enable flags,
     * the min/max counts and the minimum installment value that TipoFinanciamentoHabilitado and
     * ValidaNumeroParcelas check later.
     */
    private final int CAMPO_VENDA_PARC_LOJA_HABILITADA = 170;
    private final int CAMPO_VENDA_PARC_LOJA_NUM_MIN_PARC = 171;
    private final int CAMPO_VENDA_PARC_LOJA_NUM_MAX_PARC = 172;
    private final int CAMPO_VENDA_PARC_VALOR_MIN_PARCELA = 173;
    private final int CAMPO_VENDA_PARC_ADM_HABILITADA = 174;
    private final int CAMPO_VENDA_PARC_ADM_NUM_MIN_PARC = 175;
    private final int CAMPO_VENDA_PARC_ADM_NUM_MAX_PARC = 176;

    /**
     * Field ids the library asks the operator to fill through CMD_OBTEM_CAMPO; each has its own
     * branch in ProcessaComando that picks the matching host input method.
     */
    private final int CAMPO_NUMERO_PARCELAS = 505;
    private final int CAMPO_DATA_PRE_DATADO = 506;
    private final int CAMPO_CODIGO_SUPERVISOR = 500;
    private final int CAMPO_NUMERO_CARTAO_DIGITADO = 512;
    private final int CAMPO_DATA_VENCIMENTO = 513;
    private final int CAMPO_CODIGO_SEGURANCA = 514;
    private final int CAMPO_DATA_CANCELAMENTO = 515;
    private final int CAMPO_NSU_CANCELAMENTO = 516;
    private final int CAMPO_NUMERO_RG = 521;
    private final int CAMPO_NUMERO_TELEFONE = 522;
    private final int CAMPO_NUMERO_DDD = 523;
    private final int CAMPO_DATA_VENC_CONVENIO = 600;
    private final int CAMPO_VALOR_PAGO = 601;
    private final int CAMPO_DATA_INICIAL_EXTRATO = 641;
    private final int CAMPO_DATA_FINAL_EXTRATO = 642;
    // Identificadores de Campos Adicionais para o NFC-e
    private final int CAMPO_CNPJ_CREDENCIADORA_NFCe = 950;
    private final int CAMPO_BANDEIRA_CARTAO_NFCe = 951;
    private final int CAMPO_NUMERO_AUTORIZACAO_NFCe = 952;
    private final int CAMPO_CODIGO_CREDENCIADORA_NFCe = 953;
    private final int CAMPO_DATA_VALIDADE_CARTAO = 1002;
    private final int CAMPO_NOME_PORTADOR_CARTAO = 1003;
    private final int CAMPO_ULTIMOS_4_DIGITOS = 1190;

    private final int CAMPO_CODIGO_RESPOSTA = 2010;
    // Identificadores de Campos de conexao com o SiTef
    private final int CAMPO_CONEXAO_SITEF_IP = 2400;
    private final int CAMPO_CONEXAO_SITEF_PORTA = 2401;
    private final int CAMPO_CONEXAO_CONECTA = 2402;
    private final int CAMPO_CONEXAO_DESCONECTA = 2403;
    private final int CAMPO_CONEXAO_ENVIA_RECEBE = 2404;

    private final int CAMPO_VDDC_PAN = 2041;

    // Identificadores de comprovante
    private final int COMPROVANTE_VIA_CLIENTE = 0;
    private final int COMPROVANTE_VIA_ESTABELECIMENTO = 1;
    private final int COMPROVANTE_VIA_TODOS = 2;

    // Identificadores de status da operacao
    public final int OPERACAO_CANCELADA = -2;
    public final int ERRO_PINPAD = -43;

    // Eventos do Bluetooth
    public final int EVT_INICIA_ATIVACAO_BT = 1;
    public final int EVT_FIM_ATIVACAO_BT = 2;
    public final int EVT_INICIA_AGUARDA_CONEXAO_PP = 3;
    public final int EVT_FIM_AGUARDA_CONEXAO_PP = 4;
    public final int EVT_PP_BT_CONFIGURANDO = 5;
    public final int EVT_PP_BT_CONFIGURADO = 6;
    public final int EVT_PP_BT_DESCONECTADO = 7;
    public final int EVT_INICIO_MODO_DISCOVER_BT = 9;
    public final int EVT_FIM_MODO_DISCOVER_BT = 16;
    public final int EVT_CONTINUA_CADASTRO_PIN_BT = 17;
    public final int EVT_SUCESSO_CADASTRO_PIN_BT = 32;
    public final int EVT_FALHA_CADASTRO_PIN_BT = 33;

    // Faixas de condicoes de pagamento
    private final String PARAMADIC_SOMENTE_CREDITO_AVISTA = "[10;17;18;19;27;28;34;35;36;];";
    private final String PARAMADIC_SOMENTE_CREDITO_PARC_ADM = "[10;16;17;24;26;27;34;36;];";
    private final String PARAMADIC_SOMENTE_CREDITO_PARC_LJ = "[10;16;17;24;26;28;34;36;];";
    private final String PARAMADIC_SOMENTE_DEBITO_AVISTA = "[10;17;18;19;24;25;26;27;28;29;30;31;34;35;36;37;39;42];";
    private final String PARAMADIC_SOMENTE_DEBITO_PARC = "[10;16;17;24;25;26;27;28;29;30;31;34;35;36;42;44;45];";
    private final String PARAMADIC_SOMENTE_DEBITO_PREDATATO = "[10;16;18;19;24;25;26;27;28;29;30;31;34;35;36;42;44;45];";
    private final String PARAMADIC_CARTAO_PRESENTE_SYSDATA = "[29;46;47;3009;3010;3297;3375;3391;3392;];";
    private final String PARAMADIC_CARTAO_PRESENTE_SYSDATA_PERMITE_DIGITADO = "[46;47;3009;3010;3297;3375;3391;3392;];";
    private final String PARAMADIC_CONSULTA_SALDO_PRESENTE_SYSDATA = "[19;29;31;32;33;36;40;41;56;3003;3014;3024;3205;3203;3624;3625;3626;];";
    private final String PARAMADIC_CONSULTA_SALDO_PRESENTE_SYSDATA_PERMITE_DIGITADO = "[19;31;32;33;36;40;41;56;3003;3014;3024;3205;3203;3624;3625;3626;];";
    public final String PARAMADIC_MENU_GERENCIAL_DEFAULT = "[];";
    // Data e hora
    Date dtAgora = new Date();

    /**
     * fmtData yields an eight-digit year-month-day, and fmt24h yields a six-digit 24-hour time.
     * Both format dtAgora, which SetaDataFiscal refreshes.
     */
    SimpleDateFormat fmtData = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat fmt24h = new SimpleDateFormat("HHmmss");
    SimpleDateFormat fmt12h = new SimpleDateFormat("hhmmss");
    // Variaveis da classe
    private CDTEFMobile objDTEFMobile;
    /**
     * Set by SetaDataFiscal and SetaHoraFiscal, written into the sale file after a receipt, and
     * replaced from that file in ConfirmaTransacao and DesfazTransacao.
     */
    private String sDataTransacao;
    private String sHoraTransacao;
    /**
     * Digit string parsed with Integer.parseInt by the installment-value check and by the
     * bill-payment amount branch.
     */
    private String sValorTransacao;
    private String sNumeroCupom;
    private String sTipoFinanciamento;
    /**
     * Seeded from the host parameter NumeroParcelas, then replaced by what the operator types or
     * by what the library returns.
     */
    private String sNumeroParcelas;
    private String sDataValidade;
    private String sNumeroCartao;
    private String sUltimos4DigitosCartao;

    private String sCampoCNPJCredenciadora;
    private String sCampoNumeroAutorizacao;
    private String sCampoCodigoCredenciadora;
    private String sCampoBandeiraCartao;
    private String sCampoValorPago;
    private String sCampoNomePortadorCartao;
    private String sCampoDataValidadeCartao;

    /**
     * Control number returned by the library; it names the sale file, and getNSU and getCampo turn
     * null or "" into "000000".
     */
    private String sNumeroControle;
    private String sCodigoAutorizacao;
    private String sNSURede;
    private String sCodigoResposta;
    /**
     * Receipt texts for the customer and the merchant, read through getComprovante.
     */
    private String sViaCliente;
    private String sViaEstabelecimento;
    /**
     * Kept from CMD_TITULO_MENU until CMD_REMOVE_TITULO_MENU, and used as the title of the next
     * menu shown.
     */
    private String sTituloMenu;
    private String sOpcoesMenu;
    private String sDataHoraFiscal;
    /**
     * Both financing modes stay disabled and the counts stay 1..99 until the library returns other
     * values. sValorMinParcelaLoja is compared as an integer against the truncated per-installment
     * value.
     */
    private boolean bVendaParceladaLojaHabilitada = false;
    private boolean bVendaParceladaADMHabilitada = false;
    private int iNumMinParcelasLoja = 1;
    private int iNumMaxParcelasLoja = 99;
    private int iNumMinParcelasADM = 1;
    private int iNumMaxParcelasADM = 99;
    private String sValorMinParcelaLoja = "100";
    /**
     * Zero means the library has not returned the index; getCampo then yields "00000".
     */
    private int iIndiceCodigoRede = 0;
    private int iIndiceTipoCartao = 0;
    /**
     * True only when the host supplied the fiscal value. ConfirmaTransacao and DesfazTransacao
     * skip the sale file only when all three are true.
     */
    private boolean bDataFiscalPDV = false;
    private boolean bHoraFiscalPDV = false;
    private boolean bCupomFiscalPDV = false;
    // Objeto CliSiTef.
    CliSiTefI cliSitef;

    /**
     * Builds the library's additional-parameter string and server address, then configures the
     * library once. The pinpad group always comes first, and an optional client-parameter group
     * follows it.
     */
    public CSitefMobile(CDTEFMobile objDTEFMobile, String sIPServidor, int iPortaSitef,
                        String sCodigoEmpresa, String sCodigoTerminal, Boolean bPinPadBluetooth, String sMACPinPad,
                        Boolean bComunicacaoSSL, String sParametroClient1, String sParametroClient2) {
        // Starts empty so that the port-less branch below yields exactly sIPServidor.
        String sEnderecoSitef = new String("");

        this.objDTEFMobile = objDTEFMobile;

        // Broadcasts a skin setting to the pinpad PIN-entry server before the library is created:
        // key shuffling off ("disorder" false), an empty skin name, and input shown.
        Intent intent = new Intent("com.landicorp.pinpad.pinentry.server.SET_SKIN");
        intent.putExtra("disorder", false);
        intent.putExtra("skin_name", "");
        intent.putExtra("show_input", true);
        //Send the skin change information
        Context context = this.objDTEFMobile.getContext();
        context.sendBroadcast(intent);
        this.objDTEFMobile.setContext(context);

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("context", this.objDTEFMobile.getContext());
        params.put("bypass-allowed", true);

        // The library instance is bound to the host's context; the version it reports is only
        // logged.
        cliSitef = new CliSiTefI(this.objDTEFMobile.getContext());
        String version = cliSitef.getVersion();
        System.out.println("[CSitefMobile] getVersion: " + version);

        // Le arquivo de configuracao do CliSiTef
        LeCliSitefIni();

        // Opens the bracketed pinpad group, which is closed with "]" below. For example, no
        // Bluetooth with SSL gives
        // "[TipoPinPad=;TipoComunicacaoExterna=SSL;CaminhoCertificadoCA=ca_cert.pem;]".
        String sTipoPinPad = "";
        // On Ingenico or Alvonia terminals with Bluetooth selected, the library gets the Activity
        // and detects the pinpad itself. Other Bluetooth devices use ANDROID_BT, with a MAC
        // address only when one was given.
        if (bPinPadBluetooth == true && (this.objDTEFMobile.POSIngenico() || this.objDTEFMobile.POSAlvonia()))
        {
            // The Activity is handed to the library before configuraIntSiTefInterativoEx runs
            // further down.
            cliSitef.setActivity(this.objDTEFMobile.getActivity());
            sTipoPinPad = "[TipoPinPad=ANDROID_AUTO;";
        }
        else if (bPinPadBluetooth == true) {
            sTipoPinPad = "[TipoPinPad=ANDROID_BT;";
            // An empty MAC leaves ANDROID_BT without a PinPad.MAC entry.
            if (sMACPinPad.length() > 0) {
                sTipoPinPad = "[TipoPinPad=ANDROID_BT;";
                sTipoPinPad += String.format("PinPad.MAC=%s;", sMACPinPad);
            }
        } else {
            sTipoPinPad = "[TipoPinPad=;";
        }

        // The CA certificate is named by a bare file name, ca_cert.pem, with no directory.
        if (bComunicacaoSSL) {
            // Comunicacao externa via SSL
            sTipoPinPad += "TipoComunicacaoExterna=SSL;CaminhoCertificadoCA=ca_cert.pem;";
        }

        String sParamAdicionais = sTipoPinPad;

        // Fechamento
        sParamAdicionais += "]";

        // The group is added only when at least one client value is non-empty. With "A" and "B" it
        // appends ";[ParmsClient=1=A;2=B]"; with only "B" it appends ";[ParmsClient=;2=B]"; with
        // only "A" it appends ";[ParmsClient=1=A]".
        if ((sParametroClient1 != null && sParametroClient1.length() > 0) ||
                (sParametroClient2 != null && sParametroClient2.length() > 0)) {
            sParamAdicionais += ";[ParmsClient=";
            if (sParametroClient1 != null && sParametroClient1.length() > 0) {
                sParamAdicionais += String.format("1=%s", sParametroClient1);
            }
            if (sParametroClient2 != null && sParametroClient2.length() > 0) {
                sParamAdicionais += String.format(";2=%s", sParametroClient2);
            }
            // Fechamento
            sParamAdicionais += "]";
        }

        System.out.println("[CSitefMobile] sParametrosAdicionais=" + sParamAdicionais);

        System.out.println("[CSitefMobile] sIPServidor=[" + sIPServidor + "] iPortaSitef=[" + iPortaSitef + "]");
        // Se foi configurada uma porta, concatena ao endereco do servidor
        if (iPortaSitef != 0) {
            sEnderecoSitef = sIPServidor;
            sEnderecoSitef += ":";
            sEnderecoSitef += String.format("%d", iPortaSitef);
        } else {
            sEnderecoSitef += sIPServidor;
        }

        // The company code, terminal code and the assembled parameter string are handed over in
        // one call; later functions use this configuration.
        cliSitef.configuraIntSiTefInterativoEx(
                sEnderecoSitef,
                sCodigoEmpresa,
                sCodigoTerminal,
                sParamAdicionais);

        // Each new instance registers one more shutdown hook, and that hook only prints a line.
        Runtime.getRuntime().addShutdownHook(new shutdownClass());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        System.out.println("[finalize]");
    }

    /**
     * Never returns null: a missing host parameter becomes "", so the later null checks on its
     * result always pass.
     */
    private String ObtemTipoFinanciamento() {
        String sTipo = objDTEFMobile.getParameter("TipoFinanciamento");
        if (sTipo == null) {
            sTipo = "";
        }

        return sTipo;
    }

    // Funcao que extrai a faixa de parcelas de acordo com o tipo de financiamento selecionado pelo operador
    private String ObtemCondicoesPagamento(int iTipoTransacao) {
        String sCondicoes = new String("");
        String sTipo = ObtemTipoFinanciamento();
        if (sTipo != null) {
            switch (iTipoTransacao) {
                case TRANSACAO_CREDITO: {
                    if (sTipo.equalsIgnoreCase("0"))
                        sCondicoes = PARAMADIC_SOMENTE_CREDITO_AVISTA; // Somente Credito 1x
                    else
                        if (sTipo.equalsIgnoreCase("1"))
                            sCondicoes = PARAMADIC_SOMENTE_CREDITO_PARC_ADM;// Somente Credito 1xRede
                        else
                            if (sTipo.equalsIgnoreCase("2"))
                                sCondicoes = PARAMADIC_SOMENTE_CREDITO_PARC_LJ;// Somente Credito 1xloja
                }
                break;
                case TRANSACAO_DEBITO: {
                    if (sTipo.equalsIgnoreCase("0"))
                        sCondicoes = PARAMADIC_SOMENTE_DEBITO_AVISTA; // Somente Debito 1x
                    else
                        if (sTipo.equalsIgnoreCase("1") || sTipo.equalsIgnoreCase("2"))
                            sCondicoes = PARAMADIC_SOMENTE_DEBITO_PARC; // Somente Debito 1xRede
                        else
                            if (sTipo.equalsIgnoreCase("3"))
                                sCondicoes = PARAMADIC_SOMENTE_DEBITO_PREDATATO; // Somente Predatado
                }
                break;
            }
        }

        return sCondicoes;
    }

    /**
     * Takes a fresh timestamp, so SetaHoraFiscal must be called after it to format the time from
     * the same instant. A host DataFiscal that is non-empty replaces the system date and sets the
     * flag.
     */
    private void SetaDataFiscal() {
        dtAgora = new Date();
        sDataTransacao = fmtData.format(dtAgora); // Data sistema
        bDataFiscalPDV = false;
        String ret = objDTEFMobile.getParameter("DataFiscal");
        if (ret != null && !ret.equals("")) // se existe, usa a enviada!
        {
            bDataFiscalPDV = true;
            sDataTransacao = ret;
        }
    }

    private void SetaHoraFiscal() {
        // Formats dtAgora as left by the last SetaDataFiscal; if it runs without that call first,
        // it formats an older instant.
        sHoraTransacao = fmt24h.format(dtAgora); // Hora sistema
        bHoraFiscalPDV = false;
        String ret = objDTEFMobile.getParameter("HoraFiscal");
        if (ret != null && !ret.equals("")) // se existe, usa a enviada!
        {
            bHoraFiscalPDV = true;
            sHoraTransacao = ret;
        }
    }

    /**
     * The host default is "000000". When the value is "000000" or "", the flag stays false, but
     * sNumeroCupom still takes that value.
     */
    private void SetaCupomFiscal() {
        bCupomFiscalPDV = false;
        String ret = objDTEFMobile.getParameter("CupomFiscal", "000000");
        sNumeroCupom = ret; // Se nao tem, deixa como veio da TAG
        if (!ret.equals("000000") && !ret.equals("")) // se existe, usa a enviada!
        {
            bCupomFiscalPDV = true;
            sNumeroCupom = ret;
        }
    }

    // Inicia um procedimento iterativo
    public int IniciaProcessoIterativo(int iTipoTransacao,
                                       String sValorTransacao,
                                       String sNumeroCupom) {
        // Starts a library function and returns its first result, where 10000 means the caller
        // must run ExecutaProcessoIterativo. The coupon here comes from the caller, not from
        // SetaCupomFiscal.
        System.out.println("[IniciaProcessoIterativo] Inicio");

        this.sValorTransacao = sValorTransacao;
        this.sNumeroCupom = sNumeroCupom;
        // Limpa os campos de retorno da transacao anterior
        sCodigoResposta = sViaCliente = sViaEstabelecimento = sNumeroControle = sCodigoAutorizacao = sNSURede = null;
        // Results from the previous sale are cleared so getCampo cannot report them. The
        // installment limits, the enable flags and the menu title are not reset here.
        sNumeroCartao = sUltimos4DigitosCartao = sDataValidade = sTipoFinanciamento = sDataHoraFiscal = null;
        sCampoCNPJCredenciadora = sCampoBandeiraCartao = sCampoNumeroAutorizacao = sCampoCodigoCredenciadora = null;
        sCampoValorPago = sCampoNomePortadorCartao = sCampoDataValidadeCartao = null;
        // Reset to zero so getCampo reports "00000" until the library returns new indices.
        iIndiceCodigoRede = iIndiceTipoCartao = 0;
        int iRes = 0;
        String sCondicoesPagamento = "";

        // Limpa os dados da confirmacao, que sao obtidos quando iCampo=1.
        objDTEFMobile.setParameter("DADOS_CNF", "");
        // These date and time values are the ones later saved in the sale file for confirmation or
        // undo.
        SetaDataFiscal();
        SetaHoraFiscal();

        String sPermiteDigitado = objDTEFMobile.getParameter("PermiteDigitadoCartaoPresente");
        // A missing or empty setting becomes "0"; only the exact value "1" selects the
        // PERMITE_DIGITADO lists below.
        if (sPermiteDigitado == null || sPermiteDigitado.equals("")) // se nao existe, desliga!
        {
            System.out.println("[IniciaProcessoIterativo] parametro sPermiteDigitado nao configurado");
            sPermiteDigitado = "0";
        }

        System.out.println("[IniciaProcessoIterativo] sPermiteDigitado=[" + sPermiteDigitado + "]");

        // ParametrosAdicionaisAutomacao tem precedencia
        String sParametrosAdicionaisAutomacao = objDTEFMobile.getParameter("ParametrosAdicionaisAutomacao");
        // Null becomes "" so the length checks below work. A non-empty value replaces the built-in
        // lists in all three branches.
        if (sParametrosAdicionaisAutomacao == null)
            sParametrosAdicionaisAutomacao = "";
        System.out.println("[IniciaProcessoIterativo] sParametrosAdicionaisAutomacao=[" + sParametrosAdicionaisAutomacao + "]");

        // Every function code except 110 and 310 takes the default branch; its textual position
        // first does not change how the cases are matched.
        switch (iTipoTransacao) {
            default: {
                // Se nao foi configurado o parametro, usa as faixas de valores default
                if (sParametrosAdicionaisAutomacao.length() <= 0)
                    sCondicoesPagamento = ObtemCondicoesPagamento(iTipoTransacao);
                else
                    sCondicoesPagamento = sParametrosAdicionaisAutomacao;
                iRes = cliSitef.iniciaFuncaoSiTefInterativo(iTipoTransacao, // Codigo da funcao
                        sValorTransacao, // Valor da transacao
                        this.sNumeroCupom,
                        sDataTransacao,
                        sHoraTransacao,
                        "",
                        sCondicoesPagamento); // Parametros adicionais da transacao
            }
            break;

            // The managerial menu uses the balance-query lists unless the automation parameter was
            // supplied.
            case TRANSACAO_MENU_GERENCIAL: {
                if (sParametrosAdicionaisAutomacao.length() <= 0) {
                    if (sPermiteDigitado.equals("1"))
                        sParametrosAdicionaisAutomacao = PARAMADIC_CONSULTA_SALDO_PRESENTE_SYSDATA_PERMITE_DIGITADO;
                    else
                        sParametrosAdicionaisAutomacao = PARAMADIC_CONSULTA_SALDO_PRESENTE_SYSDATA;
                }
                sCondicoesPagamento = sParametrosAdicionaisAutomacao;
                System.out.println("[IniciaProcessoIterativo] sCondicoesPagamento=(" + sCondicoesPagamento + ")");
                iRes = cliSitef.iniciaFuncaoSiTefInterativo(iTipoTransacao, // Codigo da funcao
                        sValorTransacao, // Valor da transacao
                        this.sNumeroCupom,
                        sDataTransacao,
                        sHoraTransacao,
                        "",
                        sCondicoesPagamento); // Parametros adicionais da transacao
            }
            break;

            // Bill payment uses a separate library entry that takes no function code and no
            // amount; the amount is supplied later at CMD_OBTEM_VALOR for CAMPO_VALOR_PAGO.
            case TRANSACAO_PAGAMENTO_CONTAS: {
                if (sParametrosAdicionaisAutomacao.length() <= 0) {
                    if (sPermiteDigitado.equals("1"))
                        sParametrosAdicionaisAutomacao = PARAMADIC_CARTAO_PRESENTE_SYSDATA_PERMITE_DIGITADO;
                    else
                        sParametrosAdicionaisAutomacao = PARAMADIC_CARTAO_PRESENTE_SYSDATA;
                }
                System.out.println("[IniciaProcessoIterativo] sCondicoesPagamento=(" + sParametrosAdicionaisAutomacao + ")");
                iRes = cliSitef.correspondenteBancarioSiTefInterativo(this.sNumeroCupom,
                        sDataTransacao,
                        sHoraTransacao,
                        "",
                        sParametrosAdicionaisAutomacao);
            }
            break;
        }

        System.out.println("[IniciaProcessoIterativo] iRes=" + iRes);

        return iRes;
    }

    // Executa um procedimento iterativo apos ter sido iniciado
    public int ExecutaProcessoIterativo() {
        // Steps the library until a result other than 10000 and returns that result. Each command
        // the library pauses on is answered by ProcessaComando, whose answer decides the
        // navigation flag set before the next step.
        int iRes = 10000;
        int iCampo = 0;
        String sBuffer = "";

        // Clears any buffer left over so the first step does not send stale input.
        cliSitef.setBuffer("");
        do {
            int iOperacaoCancelada = objDTEFMobile.operacaoCancelada();
            System.out.println("[ExecutaProcessoIterativo] iOperacaoCancelada=" + iOperacaoCancelada);
            // When the host reports cancel state 2, navigation flag 1 is set before the next step;
            // this is the same flag used below to drive the function to its end after a cancel.
            if (iOperacaoCancelada == 2) {
                cliSitef.setContinuaNavegacao(1);
            }

            iRes = cliSitef.continuaFuncaoSiTefInterativo(); // Retorno: 0 - Executada com sucesso 10000 - Continuar processamento

            // After ProcessaComando: -1 steps back out of the field, -2 continues so the function
            // ends with its error, and any other non-10000 value, such as 11 from the installment
            // checks, also steps back. The loop then goes on if the new step returns 10000.
            if (iRes == 10000) {
                iRes = ProcessaComando();
                if (iRes == -1) // foi tratado e o contexto deve voltar!
                {
                    cliSitef.setContinuaNavegacao(-1);
                    iRes = cliSitef.continuaFuncaoSiTefInterativo(); // sai do campo atual!
                }
                else
                if (iRes == -2) // operacao cancelada!
                {
                    // continua navegacao para encerrar a funcao com erro!
                    cliSitef.setContinuaNavegacao(1);
                    iRes = cliSitef.continuaFuncaoSiTefInterativo();
                }
                else
                if (iRes != 10000) // nao tratou! volta!
                {
                    cliSitef.setContinuaNavegacao(-1);
                    iRes = cliSitef.continuaFuncaoSiTefInterativo(); // sai do campo atual!
                }
            }
            else
                if (iRes == 0)
                {
                    // Result 0 ends the loop, so this block runs once at completion; the final
                    // buffer is kept in DADOS_CNF only when it is field 1.
                    sBuffer = cliSitef.getBuffer();
                    iCampo = cliSitef.getTipoCampo();
                    System.out.println("[ProcessaProcessoIterativo] iCampo=" + iCampo + "; tamanho sBuffer=" + (sBuffer != null ? sBuffer.length() : 0));
                    if (iCampo == CAMPO_DADOS_CONFIRMACAO)
                        objDTEFMobile.setParameter("DADOS_CNF", sBuffer);

                    // Se ha comprovante, grava os dados da venda para a confirmacao/desfazimento
                    if (getComprovante(COMPROVANTE_VIA_TODOS).length() > 0) {
                        String sDadosVenda = String.format("\"data\":\"%s\", \"hora\":\"%s\", \"cupom\":\"%s\"", sDataTransacao, sHoraTransacao, sNumeroCupom);
                        String sNomeArquivo = String.format("dadosVendaSitef_%06d.txt", Integer.parseInt(this.getNSU()));
                        objDTEFMobile.gravarArquivo(sNomeArquivo, sDadosVenda, true);
                    }
                }
        } while (iRes == 10000);

        System.out.println("[ProcessaProcessoIterativo] iRes=" + iRes);

        return iRes;
    }

    /**
     * Logs arg1, arg2 and what. For an arg1 that matches an EVT_ code it also logs the event name;
     * other codes produce only the three generic lines.
     */
    private void ProcessaMsg(Message msg) {
        System.out.println("[ProcessaMsg] msg.arg1=" + msg.arg1);
        System.out.println("[ProcessaMsg] msg.arg2=" + msg.arg2);
        System.out.println("[ProcessaMsg] msg.what=" + msg.what);

        switch (msg.arg1) {
            case EVT_INICIA_ATIVACAO_BT:
                System.out.println("[ProcessaMsg] EVT_INICIA_ATIVACAO_BT");
                break;
            case EVT_FIM_ATIVACAO_BT:
                System.out.println("[ProcessaMsg] EVT_FIM_ATIVACAO_BT");
                break;
            case EVT_INICIA_AGUARDA_CONEXAO_PP:
                System.out.println("[ProcessaMsg] EVT_INICIA_AGUARDA_CONEXAO_PP");
                break;
            case EVT_FIM_AGUARDA_CONEXAO_PP:
                System.out.println("[ProcessaMsg] EVT_FIM_AGUARDA_CONEXAO_PP");
                break;
            case EVT_PP_BT_CONFIGURANDO:
                System.out.println("[ProcessaMsg] EVT_PP_BT_CONFIGURANDO");
                break;
            case EVT_PP_BT_CONFIGURADO:
                System.out.println("[ProcessaMsg] EVT_PP_BT_CONFIGURADO");
                break;
            case EVT_PP_BT_DESCONECTADO:
                System.out.println("[ProcessaMsg] EVT_PP_BT_DESCONECTADO");
                break;
            case EVT_INICIO_MODO_DISCOVER_BT:
                System.out.println("[ProcessaMsg] EVT_INICIO_MODO_DISCOVER_BT");
                break;
            case EVT_FIM_MODO_DISCOVER_BT:
                System.out.println("[ProcessaMsg] EVT_FIM_MODO_DISCOVER_BT");
                break;
            case EVT_CONTINUA_CADASTRO_PIN_BT:
                System.out.println("[ProcessaMsg] EVT_CONTINUA_CADASTRO_PIN_BT");
                break;
            case EVT_SUCESSO_CADASTRO_PIN_BT:
                System.out.println("[ProcessaMsg] EVT_SUCESSO_CADASTRO_PIN_BT");
                break;
            case EVT_FALHA_CADASTRO_PIN_BT:
                System.out.println("[ProcessaMsg] EVT_FALHA_CADASTRO_PIN_BT");
                break;
        }
    }

    /**
     * Type "1" needs the ADM flag and "2" needs the store flag; any other type, including "", "0"
     * and "3", counts as enabled. Both flags start false, so "1" or "2" fails until the library
     * has returned a value of "1" for that flag.
     */
    private boolean TipoFinanciamentoHabilitado() {
        String sTipo = ObtemTipoFinanciamento();

        boolean bHabilitado = false;
        if (sTipo != null) {
            if (sTipo.equalsIgnoreCase("1")) {
                if (bVendaParceladaADMHabilitada == false)

                {
                    return bHabilitado;
                }
            } else
                if (sTipo.equalsIgnoreCase("2")) {
                    if (bVendaParceladaLojaHabilitada == false)
                        return bHabilitado;
                }

        }
        return true;
    }

    /**
     * Returns true only when the host's NumeroParcelas is valid, and in that case also fills the
     * library buffer. A false result with an empty message (count absent, zero or negative) tells
     * the caller to prompt the operator. A false result with a message tells it to abort.
     */
    private boolean ValidaNumeroParcelas(StringBuilder sMensagem) {
        boolean bRes = false;
        int iNumeroParcelas = 0;

        sMensagem.setLength(0);

        // Verifica se o numero de parcelas jah foi informado
        sNumeroParcelas = objDTEFMobile.getParameter("NumeroParcelas");
        if (sNumeroParcelas != null) {
            try {
                iNumeroParcelas = Integer.parseInt(sNumeroParcelas);
            } catch (Exception e) {
                sMensagem.append("Numero de parcelas invalido");
                return bRes;
            }

            // Defaults apply for any type other than "1" (ADM limits) or "2" (store limits).
            int iMaxParcelas = 99;
            int iMinParcelas = 1;
            String sTipo = ObtemTipoFinanciamento();
            if (sTipo != null) {
                if (sTipo.equalsIgnoreCase("1")) {
                    iMinParcelas = iNumMinParcelasADM;
                    iMaxParcelas = iNumMaxParcelasADM;

                } else
                    if (sTipo.equalsIgnoreCase("2")) {
                        iMinParcelas = iNumMinParcelasLoja;
                        iMaxParcelas = iNumMaxParcelasLoja;
                    }
            }
            // For a count of 0 or less nothing is appended and false is returned, so
            // ProcessaComando prompts instead of failing.
            if (iNumeroParcelas > 0) {
                if (iNumeroParcelas < iMinParcelas || iNumeroParcelas > iMaxParcelas) {
                    if (iNumeroParcelas < iMinParcelas)
                        sMensagem.append("Numero de parcelas menor que o minimo");
                    else
                        sMensagem.append("Numero de parcelas maior que o maximo");
                } else {
                    cliSitef.setBuffer(sNumeroParcelas);
                    sMensagem.append("");
                    bRes = true;
                }

                // Validacao do valor da parcela, de acordo com parametro da propria trn 740 para tipo de financiamento parcelado loja!
                if (bRes) {
                    // sTipo cannot be null here because ObtemTipoFinanciamento returns "" instead
                    // of null.
                    if (sTipo.equalsIgnoreCase("2")) {

                        int iValorTrn = 0;
                        int iValorMinParcelaLoja = 0;
                        try {
                            iValorMinParcelaLoja = Integer.parseInt(sValorMinParcelaLoja);
                            iValorTrn = Integer.parseInt(sValorTransacao);
                        } catch (Exception e) {
                            // The minimum is parsed first, so a zero here means the minimum
                            // failed; a parsed minimum means the amount failed. A minimum that is
                            // literally "0" still reports the minimum as invalid when the amount
                            // then fails.
                            if (iValorMinParcelaLoja == 0)
                                sMensagem.append("Valor minimo da parcela invalido");
                            else
                                sMensagem.append("Valor da transacao invalido");
                            return false;
                        }
                        // Valor da parcela truncado em duas casas decimais
                        double dValorParcela = (int) (((double) iValorTrn / iNumeroParcelas) * 100.00) / 100.00;
                        if (iValorMinParcelaLoja > dValorParcela) {
                            sMensagem.append("Valor da parcela inferior ao minimo permitido");
                            bRes = false;
                        }
                    }
                }
            }
        }
        return bRes;
    }

    /**
     * Answers one paused library command and returns 10000 to continue, -1 to step back, -2 for
     * cancel, or 11 for an installment error with MensagemErro set.
     */
    private int ProcessaComando() {
        int iRetorno = 10000;
        int iEntradaVetor = 0;
        int iTipoCampo = 0;
        int iComando = 0;
        int iVoltaNavegacao = 0;
        int iOperacaoCancelada = 0;
        short iTamanhoMinimo = 0;
        short iTamanhoMaximo = 0;
        String sBuffer = new String("");
        String sTemp = new String("");
        CRetorno Retorno = new CRetorno();

        iComando = cliSitef.getProximoComando();
        iTipoCampo = cliSitef.getTipoCampo();
        iTamanhoMinimo = cliSitef.getTamanhoMinimo();
        iTamanhoMaximo = cliSitef.getTamanhoMaximo();
        sBuffer = cliSitef.getBuffer();
        System.out.println("[ProcessaComando] iComando=" + iComando +
                "; iTipoCampo=" + iTipoCampo +
                "; iTamMin=" + iTamanhoMinimo +
                "; iTamMax=" + iTamanhoMaximo);
        System.out.println("[ProcessaComando] tamanho sBuffer=" + (sBuffer != null ? sBuffer.length() : 0));
        // Se eh um comando de mensagem, chama o metodo respectivo.
        switch (iComando) {
            // Only the listed field ids are kept; any other returned field is dropped. The numeric
            // ones go through Integer.parseInt.
            case CMD_RETORNO_VALOR: {
                // Guarda o valor retornado pelo SiTef para o campo
                switch (iTipoCampo) {
                    case CAMPO_CODIGO_RESPOSTA:
                        sCodigoResposta = sBuffer;
                        break;
                    case CAMPO_COMPROVANTE_CLIENTE:
                        sViaCliente = sBuffer;
                        break;
                    case CAMPO_COMPROVANTE_ESTAB:
                        sViaEstabelecimento = sBuffer;
                        break;
                    case CAMPO_NUMERO_CONTROLE:
                        sNumeroControle = sBuffer;
                        break;
                    case CAMPO_CODIGO_AUTORIZACAO:
                        sCodigoAutorizacao = sBuffer;
                        break;
                    case CAMPO_NSU_REDE:
                        sNSURede = sBuffer;
                        break;
                    case CAMPO_NUMERO_PARCELAS:
                        sNumeroParcelas = sBuffer;
                        break;
                    case CAMPO_NUMERO_CARTAO:
                        sNumeroCartao = sBuffer;
                        break;
                    case CAMPO_ULTIMOS_4_DIGITOS:
                        sUltimos4DigitosCartao = sBuffer;
                        break;
                    case CAMPO_DATA_VENCIMENTO:
                        sDataValidade = sBuffer;
                        break;
                    case CAMPO_TIPO_FINANCIAMENTO:
                        sTipoFinanciamento = sBuffer;
                        break;
                    case CAMPO_DATA_HORA_FISCAL:
                        sDataHoraFiscal = sBuffer;
                        break;
                    case CAMPO_VENDA_PARC_LOJA_HABILITADA:
                        // Only the exact text "1" enables; any other value disables.
                        bVendaParceladaLojaHabilitada = sBuffer.equals("1");
                        break;
                    case CAMPO_VENDA_PARC_LOJA_NUM_MIN_PARC:
                        iNumMinParcelasLoja = Integer.parseInt(sBuffer);
                        break;
                    case CAMPO_VENDA_PARC_LOJA_NUM_MAX_PARC:
                        iNumMaxParcelasLoja = Integer.parseInt(sBuffer);
                        break;
                    case CAMPO_VENDA_PARC_VALOR_MIN_PARCELA:
                        sValorMinParcelaLoja = sBuffer;
                        break;
                    case CAMPO_VENDA_PARC_ADM_HABILITADA:
                        bVendaParceladaADMHabilitada = sBuffer.equals("1");
                        break;
                    case CAMPO_VENDA_PARC_ADM_NUM_MIN_PARC:
                        iNumMinParcelasADM = Integer.parseInt(sBuffer);
                        break;
                    case CAMPO_VENDA_PARC_ADM_NUM_MAX_PARC:
                        iNumMaxParcelasADM = Integer.parseInt(sBuffer);
                        break;
                    case CAMPO_INDICE_CODIGO_REDE:
                        iIndiceCodigoRede = Integer.parseInt(sBuffer);
                        break;
                    case CAMPO_INDICE_TIPO_CARTAO:
                        iIndiceTipoCartao = Integer.parseInt(sBuffer);
                        break;
                    case CAMPO_CNPJ_CREDENCIADORA_NFCe:
                        sCampoCNPJCredenciadora = sBuffer;
                        break;
                    case CAMPO_BANDEIRA_CARTAO_NFCe:
                        sCampoBandeiraCartao = sBuffer;
                        break;
                    case CAMPO_NUMERO_AUTORIZACAO_NFCe:
                        sCampoNumeroAutorizacao = sBuffer;
                        break;
                    case CAMPO_CODIGO_CREDENCIADORA_NFCe:
                        sCampoCodigoCredenciadora = sBuffer;
                        break;
                    case CAMPO_VALOR_PAGO:
                        sCampoValorPago = sBuffer;
                        break;
                    case CAMPO_NOME_PORTADOR_CARTAO:
                        sCampoNomePortadorCartao = sBuffer;
                        break;
                    case CAMPO_DATA_VALIDADE_CARTAO:
                        sCampoDataValidadeCartao = sBuffer;
                        break;
                }
            }
            break;
            // All four display commands show the buffer in the same place on the host.
            case CMD_MENSAGEM_OPERADOR:
            case CMD_MENSAGEM_CLIENTE:
            case CMD_MENSAGEM:
            case CMD_EXIBE_CABECALHO: {
                objDTEFMobile.mensagem(sBuffer);
            }
            break;
            // Kept only as the title of the next menu; nothing is displayed here.
            case CMD_TITULO_MENU: {
                sTituloMenu = sBuffer;
            }
            break;

            case CMD_REMOVE_MENSAGEM_OPERADOR:
            case CMD_REMOVE_MENSAGEM_CLIENTE:
            case CMD_REMOVE_MENSAGEM:
            // Removing any message or the header both blanks the host message and clears the
            // terminal display.
            case CMD_REMOVE_CABECALHO: {
                objDTEFMobile.mensagem("");
                objDTEFMobile.limpaDisplayTerminal();
            }
            break;

            case CMD_REMOVE_TITULO_MENU: {
                sTituloMenu = "";
            }
            break; // Se foi um comando de obtem dados ou confirmacao!
            // iEntradaVetor is always 0 on entry, so the specific branches are always tried first;
            // an unmatched field sets it to 1 to reach the generic text input below.
            case CMD_OBTEM_CAMPO: {
                if (iEntradaVetor == 0) {
                    // Installment count: fail with 11 if the financing mode is disabled; fail with
                    // 11 if the host's count is invalid with a message; prompt only when there was
                    // no usable count; accept silently when validation already filled the buffer.
                    if (iTipoCampo == CAMPO_NUMERO_PARCELAS) {
                        // Verifica se tipo de financiamento esta habilitado
                        if (TipoFinanciamentoHabilitado() == false) {
                            objDTEFMobile.setParameter("MensagemErro", "Tipo de financiamento nao habilitado");
                            return 11;
                        } else {
                            // Obtem, valida e preenche o numero de parcelas
                            StringBuilder sMensagemErro = new StringBuilder("");
                            boolean bValidaParcelaRetorno = ValidaNumeroParcelas(sMensagemErro);
                            if (bValidaParcelaRetorno == false) {
                                if (sMensagemErro.length() > 0) {
                                    objDTEFMobile.setParameter("MensagemErro", sMensagemErro.toString());
                                    return 11;
                                }
                            }

                            if (bValidaParcelaRetorno == false) {
                                // Host input results follow one pattern throughout this switch: 0
                                // puts the returned text into the library buffer, -1 marks back
                                // navigation, -2 marks cancel, and any other result leaves the
                                // buffer untouched and returns 10000.
                                Retorno = objDTEFMobile.entraNumero(sBuffer, "", "", "", iTamanhoMinimo, iTamanhoMaximo, 0);
                                // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                                if (Retorno.getResultado() == 0) {
                                    cliSitef.setBuffer(Retorno.getStringRetorno());
                                    // The typed count is kept too, so getCampo and
                                    // setCamposRetorno report it even if the library returns no
                                    // count.
                                    sNumeroParcelas = Retorno.getStringRetorno();
                                } else if (Retorno.getResultado() == -1) {
                                    iVoltaNavegacao = 1;
                                } else if (Retorno.getResultado() == -2) {
                                    iOperacaoCancelada = 1;
                                }
                            }
                        }
                    } else if (iTipoCampo == CAMPO_NUMERO_CARTAO_DIGITADO) {
                        // entra com numero do cartao e manda de volta!
                        Retorno = objDTEFMobile.entraCartao(sBuffer, "", iTamanhoMinimo, iTamanhoMaximo);
                        // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                        if (Retorno.getResultado() == 0) {
                            cliSitef.setBuffer(Retorno.getStringRetorno());
                        } else if (Retorno.getResultado() == -1) {
                            iVoltaNavegacao = 1;
                        } else if (Retorno.getResultado() == -2) {
                            iOperacaoCancelada = 1;
                        }
                    } else if (iTipoCampo == CAMPO_CODIGO_SEGURANCA) {
                        // entra com codigo de seguranca do cartao e manda de volta!
                        Retorno = objDTEFMobile.entraCodigoSeguranca(sBuffer, "", iTamanhoMaximo);
                        // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                        if (Retorno.getResultado() == 0) {
                            cliSitef.setBuffer(Retorno.getStringRetorno());
                        } else if (Retorno.getResultado() == -1) {
                            iVoltaNavegacao = 1;
                        } else if (Retorno.getResultado() == -2) {
                            iOperacaoCancelada = 1;
                        }
                    } else if (iTipoCampo == CAMPO_ULTIMOS_4_DIGITOS) {
                        // entra com os ultimos digitos do cartao e manda de volta!
                        Retorno = objDTEFMobile.entraCodigoSeguranca(sBuffer, "", iTamanhoMaximo);
                        // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                        if (Retorno.getResultado() == 0) {
                            // The last four digits are collected through the same input as the
                            // security code, bounded only by the maximum length.
                            cliSitef.setBuffer(Retorno.getStringRetorno());
                        } else if (Retorno.getResultado() == -1) {
                            iVoltaNavegacao = 1;
                        } else if (Retorno.getResultado() == -2) {
                            iOperacaoCancelada = 1;
                        }
                    } else if (iTipoCampo == CAMPO_DATA_VENCIMENTO) {
                        // Para CAMPO_DATA_VENCIMENTO, usa a entrada exclusiva de data de validade
                        Retorno = objDTEFMobile.entraDataValidade(sBuffer, "");
                        // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                        if (Retorno.getResultado() == 0) {
                            cliSitef.setBuffer(Retorno.getStringRetorno());
                        } else if (Retorno.getResultado() == -1) {
                            iVoltaNavegacao = 1;
                        } else if (Retorno.getResultado() == -2) {
                            iOperacaoCancelada = 1;
                        }
                    }
                    // Para os campos de data, precisa ajustar o formato!
                    else if (iTipoCampo == CAMPO_DATA_CANCELAMENTO ||
                            iTipoCampo == CAMPO_DATA_PRIMEIRA_PARCELA ||
                            iTipoCampo == CAMPO_DATA_PRE_DATADO ||
                            iTipoCampo == CAMPO_DATA_VENC_CONVENIO ||
                            iTipoCampo == CAMPO_DATA_INICIAL_EXTRATO ||
                            iTipoCampo == CAMPO_DATA_FINAL_EXTRATO) {
                        // Typed text containing "/" and longer than six characters is rearranged
                        // by fixed positions, taking day and month from offsets 0–1 and 3–4 and
                        // the year from 6–7 with "20" prefixed; other input is passed on as typed.
                        Retorno = objDTEFMobile.entraData(sBuffer, "");
                        sTemp = Retorno.getStringRetorno();
                        // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                        if (Retorno.getResultado() == 0 && sTemp.length() > 6 && sTemp.contains("/")) {
                            // DD/MM/AA -> DDMM20AA
                            sTemp = sTemp.substring(0, 2) + sTemp.substring(3, 5) + "20" + sTemp.substring(6, 8);

                            cliSitef.setBuffer(sTemp);
                        } else if (Retorno.getResultado() == 0) {
                            cliSitef.setBuffer(Retorno.getStringRetorno());
                        } else if (Retorno.getResultado() == -1) {
                            iVoltaNavegacao = 1;
                        } else if (Retorno.getResultado() == -2) {
                            iOperacaoCancelada = 1;
                        }
                    } else if (iTipoCampo == CAMPO_CODIGO_SUPERVISOR) {
                        // The supervisor code is answered with an empty buffer without prompting
                        // the operator.
                        cliSitef.setBuffer("");
                    } else if (iTipoCampo == CAMPO_NSU_CANCELAMENTO) {
                        CDTEFMobile objDTEFMobile = this.objDTEFMobile;
                        Retorno = objDTEFMobile.entraNumero(sBuffer, "", "", "", iTamanhoMinimo, iTamanhoMaximo, 0);
                        if (Retorno.getResultado() == 0) {
                            cliSitef.setBuffer(Retorno.getStringRetorno());
                        } else if (Retorno.getResultado() == -1) {
                            iVoltaNavegacao = 1;
                        } else if (Retorno.getResultado() == -2) {
                            iOperacaoCancelada = 1;
                        }
                    } else {
                        iEntradaVetor = 1; // campo nao tratado acima: usa a entrada generica
                    }
                }
                // Tratar o que não foi tratado ainda!
                if (iEntradaVetor == 1) {
                    // The library's buffer text is shown as the prompt, and the library's min/max
                    // sizes bound the input.
                    Retorno = objDTEFMobile.entraString(sBuffer, 1, "", iTamanhoMinimo, iTamanhoMaximo, 0);
                    if (Retorno.getResultado() == 0) {
                        cliSitef.setBuffer(Retorno.getStringRetorno());
                    } else if (Retorno.getResultado() == -1) {
                        iVoltaNavegacao = 1;
                    } else if (Retorno.getResultado() == -2) {
                        iOperacaoCancelada = 1;
                    }
                }
            }
            break;

            // Options arrive as "code:label" pairs separated by ";" and become "(code,"label")"
            // joined by "#". For example, "1:A;2:B" becomes (1,"A")#(2,"B"). Pieces without a
            // colon after the first character are skipped, and only the first two colon-separated
            // parts are used.
            case CMD_SELECIONA_MENU: {
                sOpcoesMenu = "";
                // Verifica se ha mais de uma opcao, separadas por ";".
                if (sBuffer.contains(";") == false) {
                    // Se nao possui o ";", esta apenas com uma opcao de menu.
                    if (sBuffer.indexOf(":") > 0) {
                        String[] sOpcao = sBuffer.split(":");
                        sOpcoesMenu = "(" + sOpcao[0] + "," + "\"" + sOpcao[1] + "\")";
                    }
                } else

                {
                    String sVetorOpcoesMenu[] = sBuffer.split(";");
                    for (iEntradaVetor = 0; iEntradaVetor < sVetorOpcoesMenu.length; iEntradaVetor++) {
                        if (sVetorOpcoesMenu[iEntradaVetor].indexOf(":") > 0) {
                            String[] sOpcao = sVetorOpcoesMenu[iEntradaVetor].split(":");
                            if (sOpcoesMenu.length() == 0)
                                sOpcoesMenu = "(" + sOpcao[0] + "," + "\"" + sOpcao[1] + "\")";
                            else
                                sOpcoesMenu += "#" + "(" + sOpcao[0] + "," + "\"" + sOpcao[1] + "\")";
                        }
                    }
                }

                // The host returns the chosen code as an int, and it goes back to the library as
                // decimal text.
                Retorno = objDTEFMobile.selecionaOpcao(sTituloMenu, sOpcoesMenu, 0);
                if (Retorno.getResultado() == 0) {
                    // Se a operação foi realizada com sucesso, retorna o valor da opção selecionada.
                    cliSitef.setBuffer(Integer.toString(Retorno.getIntRetorno()));
                } else if (Retorno.getResultado() == -1) {
                    iVoltaNavegacao = 1;
                } else if (Retorno.getResultado() == -2) {
                    iOperacaoCancelada = 1;
                }
            }
            break;

            case CMD_CONFIRMA_CANCELA: {
                // The host's integer answer goes back as text; this command has no back or cancel
                // path.
                int iConfirmacao = objDTEFMobile.solicitaConfirmacao(sBuffer);
                // Retorna se a operação foi confirmada.
                cliSitef.setBuffer(Integer.toString(iConfirmacao));
            }
            break;

            case CMD_OBTEM_VALOR: {
                int iValorContas = 0;
                // For the bill's paid value, the transaction amount is sent without prompting when
                // it parses to a non-zero int, so "1500" goes out as is. For "0", unparsable text
                // or any other field, the operator is prompted and that answer overwrites the
                // buffer.
                if (iTipoCampo == CAMPO_VALOR_PAGO) {
                    // Para o campo valor pago, envia o valor da transacao
                    try {
                        iValorContas = Integer.parseInt(sValorTransacao);
                    } catch (Exception e) {
                        iValorContas = 0;
                        System.out.println("[CMD_OBTEM_VALOR] valor invalido: " + e.getMessage());
                    }
                    cliSitef.setBuffer(sValorTransacao);
                }

                if (iValorContas == 0) {
                    Retorno = objDTEFMobile.entraValor(sBuffer, "", Integer.toString(iTamanhoMinimo), Integer.toString(iTamanhoMaximo));
                    // Se a operação foi realizada com sucesso, retorna o próprio buffer.
                    if (Retorno.getResultado() == 0) {
                        cliSitef.setBuffer(Retorno.getStringRetorno());
                    } else if (Retorno.getResultado() == -1) {
                        iVoltaNavegacao = 1;
                    } else if (Retorno.getResultado() == -2) {
                        iOperacaoCancelada = 1;
                    }
                }
            }
            break;

            case CMD_OBTEM_QUALQUER_TECLA: {
                // The text is shown as an alert and also stored as MensagemErro, so the caller
                // sees the last such message; no key press is awaited here.
                objDTEFMobile.mensagemAlerta(sBuffer); // Mostra erros como: Operacao cancelada pelo usuario
                objDTEFMobile.setParameter("MensagemErro", sBuffer);
            }
            break;

            case CMD_PERGUNTA_SE_INTERROMPE: {
                // Host state 1 sets navigation to -1 and clears the host's cancel flag so the next
                // transaction does not start cancelled; any other state sets 0. The buffer is
                // always emptied.
                int iOperCancelada = objDTEFMobile.operacaoCancelada();
                System.out.println("[CMD_PERGUNTA_SE_INTERROMPE] iOperacaoCancelada=" + iOperCancelada);

                if (iOperCancelada == 1) {
                    cliSitef.setContinuaNavegacao(-1);
                    objDTEFMobile.setaOperacaoCancelada(false);
                } else {
                    cliSitef.setContinuaNavegacao(0);
                }

                cliSitef.setBuffer("");
            }
            break;
        } // switch(iComando)

        // Back navigation takes precedence when both flags are set.
        if (iVoltaNavegacao != 0)
            iRetorno = -1;
        else if (iOperacaoCancelada != 0)
            iRetorno = -2;

        return iRetorno;
    }

    /**
     * Never returns null. For the default selector, a customer copy "C" with no merchant copy
     * yields "C".
     */
    public String getComprovante(int iVia) {
        String sComprovante = "";

        // Retorna a via que foi solicitada.
        switch (iVia) {
            case COMPROVANTE_VIA_CLIENTE:
                sComprovante = sViaCliente != null ? sViaCliente : sComprovante;
                break;
            case COMPROVANTE_VIA_ESTABELECIMENTO:
                sComprovante = sViaEstabelecimento != null ? sViaEstabelecimento : sComprovante;
                break;
            // Se a via solicitada não foi definida, retorna as duas vias.
            default:
                sComprovante = sViaCliente != null ? sViaCliente : sComprovante;
                sComprovante += sViaEstabelecimento != null ? sViaEstabelecimento : "";
                break;
        }

        return sComprovante;
    }

    /**
     * Also stores "000000" in the field, so later getCampo calls and the sale file name see the
     * same value.
     */
    public String getNSU() {
        if (sNumeroControle == null || sNumeroControle.equals("")) {
            sNumeroControle = "000000";
        }
        // Codigo sequencial unico.
        return sNumeroControle;
    }

    /**
     * Obtem o valor de um campo retornado pelo SiTef
     */
    public String getCampo(int iCampo) {
        // Unknown ids return "". Known text fields may return null when the library never sent
        // them, and GravaCampoRetorno turns that into "".
        String sValor = "";
        switch (iCampo) {
            case CAMPO_NUMERO_CONTROLE: {
                if (sNumeroControle == null || sNumeroControle.equals("")) {
                    sNumeroControle = "000000";
                }
                sValor = sNumeroControle;
            }
            break;

            case CAMPO_CODIGO_AUTORIZACAO: {
                sValor = sCodigoAutorizacao;
            }
            break;

            case CAMPO_NSU_REDE: {
                sValor = sNSURede;
            }
            break;

            case CAMPO_CODIGO_RESPOSTA: {
                sValor = sCodigoResposta;
            }
            break;

            case CAMPO_COMPROVANTE_CLIENTE: {
                sValor = sViaCliente;
            }
            break;

            case CAMPO_COMPROVANTE_ESTAB: {
                sValor = sViaEstabelecimento;
            }
            break;

            case CAMPO_DATA_HORA_FISCAL: {
                sValor = sDataHoraFiscal;
            }
            break;

            case CAMPO_NUMERO_PARCELAS: {
                sValor = sNumeroParcelas;
            }
            break;

            case CAMPO_NUMERO_CARTAO: {
                sValor = sNumeroCartao;
            }
            break;
            case CAMPO_ULTIMOS_4_DIGITOS: {
                sValor = sUltimos4DigitosCartao;
            }
            break;

            case CAMPO_DATA_VALIDADE_CARTAO: {
                sValor = sCampoDataValidadeCartao;
            }
            break;

            case CAMPO_DATA_VENCIMENTO: {
                sValor = sDataValidade;
            }
            break;

            case CAMPO_TIPO_FINANCIAMENTO: {
                sValor = sTipoFinanciamento;
            }
            break;

            case CAMPO_NOME_PORTADOR_CARTAO: {
                sValor = sCampoNomePortadorCartao;
            }
            break;

            case CAMPO_VALOR_PAGO: {
                sValor = sCampoValorPago;
            }
            break;

            case CAMPO_INDICE_CODIGO_REDE: {
                sValor = String.format("%05d", iIndiceCodigoRede);
            }
            break;

            case CAMPO_INDICE_TIPO_CARTAO: {
                sValor = String.format("%05d", iIndiceTipoCartao);
            }
            break;

            case CAMPO_CNPJ_CREDENCIADORA_NFCe: {
                sValor = sCampoCNPJCredenciadora;
            }
            break;

            case CAMPO_BANDEIRA_CARTAO_NFCe: {
                sValor = sCampoBandeiraCartao;
            }
            break;

            case CAMPO_NUMERO_AUTORIZACAO_NFCe: {
                sValor = sCampoNumeroAutorizacao;
            }
            break;

            case CAMPO_CODIGO_CREDENCIADORA_NFCe: {
                sValor = sCampoCodigoCredenciadora;
            }
            break;
        }
        return sValor;
    }

    public String getCodigoResposta() {
        return sCodigoResposta;
    }

    /*
     * Grava o valor de um campo como parametro de retorno.
     * Campos nulos nao sao gravados; vazios somente se bGravarVazio.
     */
    private String GravaCampoRetorno(int iCampo, String sNomeParametro, boolean bGravarVazio) {
        // Pega os dados da confirmacao.
        String sCampo = this.getCampo(iCampo);
        // Null returns "" without touching the host parameter, so any earlier value stays. "" is
        // written only when bGravarVazio is true.
        if (sCampo == null)
            sCampo = "";
        else {
            if (sCampo.equals("") && bGravarVazio == false)
                return sCampo;

            // Grava
            objDTEFMobile.setParameter(sNomeParametro, sCampo);
        }

        return sCampo;
    }

    private void setCamposRetorno() {
        // Order matters: NumeroCartao written here may be replaced below by the masked form, and
        // the NFC-e authorization may overwrite CodigoAutorizacao.
        GravaCampoRetorno(CAMPO_CODIGO_RESPOSTA, "CodigoResposta", true);
        GravaCampoRetorno(CAMPO_CODIGO_AUTORIZACAO, "CodigoAutorizacao", true);
        // NSU is always written because getCampo substitutes "000000" for a missing control
        // number.
        GravaCampoRetorno(CAMPO_NUMERO_CONTROLE, "NSU", true);
        GravaCampoRetorno(CAMPO_NSU_REDE, "NSURede", true);
        GravaCampoRetorno(CAMPO_NUMERO_PARCELAS, "NumeroParcelas", true);
        GravaCampoRetorno(CAMPO_NUMERO_CARTAO, "NumeroCartao", true);
        // Both indices are always written as five digits, "00000" when the library sent none.
        GravaCampoRetorno(CAMPO_INDICE_CODIGO_REDE, "IndiceCodigoRede", true);
        GravaCampoRetorno(CAMPO_INDICE_TIPO_CARTAO, "IndiceCodigoBandeira", true);

        GravaCampoRetorno(CAMPO_CNPJ_CREDENCIADORA_NFCe, "CNPJRede", true);
        GravaCampoRetorno(CAMPO_BANDEIRA_CARTAO_NFCe, "CodigoBandeira", true);
        GravaCampoRetorno(CAMPO_CODIGO_CREDENCIADORA_NFCe, "CodigoRede", true);
        GravaCampoRetorno(CAMPO_NUMERO_AUTORIZACAO_NFCe, "CodigoAutorizacao", false); // se vazio, mantem o codigo de autorizacao gravado acima

        GravaCampoRetorno(CAMPO_VALOR_PAGO, "ValorPago", true);
        GravaCampoRetorno(CAMPO_NOME_PORTADOR_CARTAO, "NomePortadorCartao", true);

        // The returned card number is joined to six asterisks and the last four digits, so
        // "123456" with "7890" becomes "123456******7890".
        String sNumeroCartao = this.getCampo(CAMPO_NUMERO_CARTAO);
        if (sUltimos4DigitosCartao != null && sUltimos4DigitosCartao.length() > 0) {
            sNumeroCartao += "******" + sUltimos4DigitosCartao;
            objDTEFMobile.setParameter("NumeroCartao", sNumeroCartao);
        }
        String sValidadeCartao = this.getCampo(CAMPO_DATA_VALIDADE_CARTAO);
        // The two digit pairs are swapped, so "1234" is stored as "3412"; shorter values are not
        // written.
        if (sValidadeCartao != null && sValidadeCartao.length() >= 4) {
            // Inverte a ordem dos dois pares de digitos
            sValidadeCartao = sValidadeCartao.substring(2, 4) + sValidadeCartao.substring(0, 2);
            objDTEFMobile.setParameter("ValidadeCartao", sValidadeCartao);
        }
        // All three receipt parameters are always written, as "" when no receipt came back.
        String sComprovante = this.getComprovante(COMPROVANTE_VIA_TODOS);
        objDTEFMobile.setParameter("Comprovante", sComprovante);
        sComprovante = this.getComprovante(COMPROVANTE_VIA_ESTABELECIMENTO);
        objDTEFMobile.setParameter("ComprovanteEstabelecimento", sComprovante);
        sComprovante = this.getComprovante(COMPROVANTE_VIA_CLIENTE);
        objDTEFMobile.setParameter("ComprovanteCliente", sComprovante);
        if (sComprovante != null) {
            if (sComprovante.length() > 0) {
                int iTamanhoComprovante = sComprovante.length();
                // The number of line breaks is the length lost by removing "\n"; a customer copy
                // with fewer than 8 breaks is also published as ComprovanteReduzido.
                int iQuantQuebras = iTamanhoComprovante - sComprovante.replace("\n", "").length();

                // verifica se eh uma msg curta!
                if (iQuantQuebras < 8) {
                    objDTEFMobile.setParameter("ComprovanteReduzido", sComprovante);
                }
            }
        }

        // Campos que nao vem com a confirmacao
        String sCampo100 = this.getCampo(CAMPO_TIPO_FINANCIAMENTO);
        // Field 100 splits into TipoOperacao (first two chars) and a financing code (next two):
        // 00→"0", 01→"3", 02→"2", 03→"1", so "0302" stores "03" and "2". This is the host
        // parameter ObtemTipoFinanciamento reads, so the next transaction sees it unless the host
        // resets it.
        if (sCampo100 != null) {
            String sTipoOperacao = sCampo100.substring(0, 2);
            objDTEFMobile.setParameter("TipoOperacao", sTipoOperacao);

            String sTipoFinanciamento = sCampo100.substring(2, 4);
            if (sTipoFinanciamento != null) {
                if (sTipoFinanciamento.contains("00"))
                    objDTEFMobile.setParameter("TipoFinanciamento", "0");
                else if (sTipoFinanciamento.contains("01"))
                    objDTEFMobile.setParameter("TipoFinanciamento", "3");
                else if (sTipoFinanciamento.contains("02"))
                    objDTEFMobile.setParameter("TipoFinanciamento", "2");
                else if (sTipoFinanciamento.contains("03"))
                    objDTEFMobile.setParameter("TipoFinanciamento", "1");
            }

        }

        // Grava DataFiscal e HoraFiscal separados a partir do campo 105
        String sCampo105 = this.getCampo(CAMPO_DATA_HORA_FISCAL);
        // The first 8 characters become DataFiscal and the next 6 become HoraFiscal. These are the
        // host parameters SetaDataFiscal and SetaHoraFiscal read, so a later confirm or undo picks
        // them up.
        if (sCampo105 != null) {
            objDTEFMobile.setParameter("DataFiscal", sCampo105.substring(0, 8));
            objDTEFMobile.setParameter("HoraFiscal", sCampo105.substring(8, 14));
        }
    }

    /**
     * Fails with 11 and MensagemErro when an installment count is given without a financing type.
     * Otherwise it starts the function, runs the loop only on 10000, and publishes the return
     * fields even when the start or the loop failed.
     */
    public int ExecutaTransacao(int iTipoTransacao, String sValorTransacao, String sNumeroCupom) {

        String ret = objDTEFMobile.getParameter("NumeroParcelas");
        sNumeroParcelas = ret;
        if (ret != null && ret.length() > 0) {
            ret = ObtemTipoFinanciamento();
            if (ret == null || ret.length() == 0) {
                objDTEFMobile.setParameter("MensagemErro", "Tipo de financiamento deve ser informado");
                return 11;
            }
        }

        int iRes = IniciaProcessoIterativo(iTipoTransacao, sValorTransacao, sNumeroCupom);
        if (iRes == 10000)
            iRes = ExecutaProcessoIterativo();

        setCamposRetorno();

        return iRes;
    }

    public int ConfirmaTransacao(String sNSU) {
        System.out.println("CSitefMobile [ConfirmaTransacao] NSU = " + sNSU);

        // Monta nome do arquivo
        String sNomeArquivo = String.format("dadosVendaSitef_%06d.txt", Integer.parseInt(sNSU));
        int res = 11;

        SetaDataFiscal();
        SetaHoraFiscal();
        SetaCupomFiscal();

        // Only when the host supplied date, time and coupon are the file contents skipped;
        // otherwise all three come from the file.
        if (bDataFiscalPDV && bHoraFiscalPDV && bCupomFiscalPDV == true) {
            // usa os dados enviados pela PDV ou sistema!
        } else {
            String sDadosVenda = objDTEFMobile.lerArquivo(sNomeArquivo);
            if (sDadosVenda == null || sDadosVenda.length() == 0) {
                System.out.println("[ConfirmaTransacao] NSU invalido ou dados da venda nao disponivel!");
                // Returns 11 without deleting anything when the file is missing or empty.
                return res;
            }
            System.out.println("CSitefMobile [ConfirmaTransacao] sDadosVenda=[" + sDadosVenda + "]");

            // sDadosVenda: "data":"AAAAMMDD", "hora":"HHMMSS", "cupom":"NNNNNN"
            sDataTransacao = jsonObtemParametro(sDadosVenda, "data");
            sHoraTransacao = jsonObtemParametro(sDadosVenda, "hora");
            sNumeroCupom = jsonObtemParametro(sDadosVenda, "cupom");
        }

        // Faz consistencia dos valores para nao enviar campos vazios!
        if (sDataTransacao.length() > 0 &&
                sHoraTransacao.length() > 0 &&
                sNumeroCupom.length() > 0) {
            System.out.println("CSitefMobile [ConfirmaTransacao] sDataTransacao=[" + sDataTransacao + "]");
            System.out.println("CSitefMobile [ConfirmaTransacao] sHoraTransacao=[" + sHoraTransacao + "]");
            System.out.println("CSitefMobile [ConfirmaTransacao] sNumeroCupom=[" + sNumeroCupom + "]");

            //Confirmar transacao
            res = cliSitef.finalizaTransacaoSiTefInterativoEx(1, sNumeroCupom, sDataTransacao, sHoraTransacao, "");
        }

        // Apaga o arquivo com os dados da venda
        objDTEFMobile.apagaArquivo(sNomeArquivo);

        System.out.println("CSitefMobile [ConfirmaTransacao] res = " + res);
        return res;
    }

    public int DesfazTransacao(String sNSU) {
        System.out.println("CSitefMobile [DesfazTransacao] NSU = " + sNSU);

        // Monta nome do arquivo
        String sNomeArquivo = String.format("dadosVendaSitef_%06d.txt", Integer.parseInt(sNSU));
        int res = 11;

        SetaDataFiscal();
        SetaHoraFiscal();
        SetaCupomFiscal();

        if (bDataFiscalPDV && bHoraFiscalPDV && bCupomFiscalPDV == true) {
            // usa os dados enviados pela PDV ou sistema!
        } else {
            String sDadosVenda = objDTEFMobile.lerArquivo(sNomeArquivo);
            if (sDadosVenda == null || sDadosVenda.length() == 0) {
                System.out.println("[DesfazTransacao] NSU invalido ou dados da venda nao disponivel!");
                return res;
            }

            System.out.println("CSitefMobile [DesfazTransacao] sDadosVenda=[" + sDadosVenda + "]");

            // sDadosVenda: "data":"AAAAMMDD", "hora":"HHMMSS", "cupom":"NNNNNN"
            sDataTransacao = jsonObtemParametro(sDadosVenda, "data");
            sHoraTransacao = jsonObtemParametro(sDadosVenda, "hora");
            sNumeroCupom = jsonObtemParametro(sDadosVenda, "cupom");
        }

        if (sDataTransacao.length() > 0 &&
                sHoraTransacao.length() > 0 &&
                sNumeroCupom.length() > 0) {
            System.out.println("CSitefMobile [DesfazTransacao] sDataTransacao=[" + sDataTransacao + "]");
            System.out.println("CSitefMobile [DesfazTransacao] sHoraTransacao=[" + sHoraTransacao + "]");
            System.out.println("CSitefMobile [DesfazTransacao] sNumeroCupom=[" + sNumeroCupom + "]");

            //Desfazer transacao
            res = cliSitef.finalizaTransacaoSiTefInterativoEx(0, sNumeroCupom, sDataTransacao, sHoraTransacao, "");
        }

        // Apaga o arquivo com os dados da venda
        objDTEFMobile.apagaArquivo(sNomeArquivo);

        System.out.println("CSitefMobile [DesfazTransacao] res = " + res);
        return res;
    }

    public int FinalizaTransacao() {
        System.out.println("CSitefMobile [FinalizaTransacao]");

        // The host default is "000"; only "001" triggers the pending-transaction call below.
        String parameter = objDTEFMobile.getParameter("TratarQuedaEnergia", "000");

        int res = 0;
        SetaDataFiscal();
        SetaHoraFiscal();
        SetaCupomFiscal();

        // Requires a host-supplied or non-"000000" coupon; the call passes an empty time and
        // undoes with 0.
        if (parameter.equals("001") &&
                !sNumeroCupom.equals("000000") &&
                !sDataTransacao.equals("000000")) {
            res = cliSitef.finalizaTransacaoSiTefInterativoEx(0, sNumeroCupom, sDataTransacao, "", "");

            System.out.println("CSitefMobile [FinalizaTransacao] iRes = " + res);
        }

        // res stays 0 when no call was made, so the permanent pinpad message is written in that
        // case as well.
        if (res != 10000) {
            // Escreve a mensagem permanente no pinpad
            cliSitef.escreveMensagemPermanentePinPad("*** ACME ***");
        }

        return res;
    }

    /**
     * Obtem o valor de um parametro de um "json"
     */
    private String jsonObtemParametro(String sJson, String sChave) {
        // Splits on "," and then ":", and takes the first piece whose key part contains sChave.
        // The value drops its opening quote and ends at the next quote, so the piece
        // "hora":"HHMMSS" yields HHMMSS. Returns "" when no key matches.
        String sCorpo = sJson;
        String sParametro;
        String[] sDados = sCorpo.split(",");
        for (int i = 0; i < sDados.length; i++) {
            String[] sParDados = sDados[i].split(":");
            if (sParDados[0].contains(sChave)) {
                sParametro = sParDados[1].substring(1);
                sParametro = sParametro.substring(0, sParametro.indexOf("\""));
                return sParametro;
            }
        }

        sParametro = "";
        return sParametro;
    }

    /**
     * Grava um parametro no arquivo CLSIT.
     * @param sSecao    Nome da secao
     * @param sChave    Chave que se deseja gravar
     * @param sValor    Valor do parametro a ser gravado
     */
    private void GravaParametroIni(String sSecao, String sChave, String sValor, Boolean bGravarSecao, Boolean bSobrescrever) {
        // Builds "[Secao]\nChave=Valor\n" when the section flag is set, otherwise only
        // "Chave=Valor\n". The text goes to the CLSIT file with bSobrescrever as the host's third
        // flag; for example, ("SiTef","PortaSiTef","4097",true,false) produces
        // "[SiTef]\nPortaSiTef=4097\n".
        String sSecaoTemp = new String("");

        Log.d("[GravaParametroIni]", "bGravarSecao: [" + bGravarSecao + "]");
        // Adiciona o cabecalho da secao
        if (bGravarSecao) {
            sSecaoTemp += String.format("[%s]\n", sSecao);
        }
        // Concatena texto a ser adicionado a secao
        sSecaoTemp += String.format("%s=%s\n", sChave, sValor);

        // Grava arquivo
        String sNomeArquivo = new String("CLSIT");
        objDTEFMobile.gravarArquivo(sNomeArquivo, sSecaoTemp, bSobrescrever);
    }

    /**
     * Copia arquivo CLSIT dos assets para pasta do app
     */
    private void CopiaCLSIT() {
        // A single read fills at most 1200 bytes of the asset. The whole array is decoded as UTF-8
        // and written over CLSIT in the app folder, and any exception is logged and swallowed.
        try {
            int tamanhoArquivo = 1200;
            byte[] arquivo = new byte[tamanhoArquivo];
            objDTEFMobile.getAssets().open("CLSIT").read(arquivo);

            String sConteudoArquivo = new String(arquivo, "UTF-8");

            // Cria o arquivo na pasta do app
            String sNomeArquivo = new String("CLSIT");
            objDTEFMobile.gravarArquivo(sNomeArquivo, sConteudoArquivo, true);

        } catch (Exception e) {
            Log.e("CopiaCLSIT", "falha: " + e.getMessage());
        }
    }

    /**
     * Grava dados no arquivo CLSIT
     */
    private void GravaCliSitefIni(int iPorta) {
        String sPorta = new String(Integer.toString(iPorta));

        // Grava dados
        Boolean bGravarSecao = true;
        // The first entry is written with the overwrite flag false; the second passes
        // bGravarSecao, which is true, as its overwrite flag.
        GravaParametroIni("SiTef", "PortaSiTef", "4097", bGravarSecao, false);

        GravaParametroIni("PinPad", "MensagemPadrao", "ACME 001", bGravarSecao, bGravarSecao);
    }

    /**
     * Le o arquivo CLSIT e registra o conteudo no log
     */
    private void LeCliSitefIni() {
        // Called by the constructor before the library is configured; it only logs what the host
        // finds in CLSIT.
        String sNomeArquivo = new String("CLSIT");
        String sDados = objDTEFMobile.lerArquivo(sNomeArquivo);
        if(sDados == null || sDados.length()==0) {
            Log.e("[LeCliSitefIni]", "Dados não encontrados");
        } else {
            Log.d("[LeCliSitefIni]", "Dados: [" + sDados + "]");
        }
    }

    /**
     * Registered as a shutdown hook by every constructor call; its only action is to print one
     * line.
     */
    static class shutdownClass extends Thread {
        @Override
        public void run() {
            System.out.println("shutdown class...");
        }
    }
}
