// Stand-in for br.com.softwareexpress.sitef.android.CliSiTefI, the interactive SiTef client
// library (not served). Only the calls CSitefMobile makes. It runs the library's command loop
// locally: a started function yields its commands one per continuaFuncaoSiTefInterativo call
// (return 10000), reads the caller's answer from the buffer, and ends with the result fields
// (response code, NSU, authorization, receipts built from the amount, coupon, date and time
// asked) and 0; navigation 1 interrupts (-2), -1 asks the previous question again.
package br.com.softwareexpress.sitef.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CliSiTefI {
    private static final int CONTINUA = 10000;
    private static final int INTERROMPIDA = -2;
    private static final int CMD_RETORNO_VALOR = 0, CMD_MENSAGEM_OPERADOR = 1, CMD_REMOVE_MENSAGEM_OPERADOR = 11,
            CMD_OBTEM_CAMPO = 30, CMD_OBTEM_VALOR = 34;
    private static final int CAMPO_DADOS_CONFIRMACAO = 1, CAMPO_COMPROVANTE_CLIENTE = 121, CAMPO_COMPROVANTE_ESTAB = 122,
            CAMPO_NUMERO_CONTROLE = 133, CAMPO_NSU_REDE = 134, CAMPO_CODIGO_AUTORIZACAO = 135, CAMPO_CODIGO_RESPOSTA = 2010,
            CAMPO_CODIGO_BARRAS = 515;
    /** NSUs handed out by this process, one per finished function. */
    private static final AtomicInteger nsu = new AtomicInteger();

    private static final class Passo {
        final int comando, campo, min, max;
        final String texto;
        String resposta;

        Passo(int comando, int campo, int min, int max, String texto) {
            this.comando = comando;
            this.campo = campo;
            this.min = min;
            this.max = max;
            this.texto = texto;
        }
    }

    private final Context context;
    private Activity activity;
    private String endereco = "", empresa = "", terminal = "", parametros = "";
    private String mensagemPinPad = "";

    private final List<Passo> passos = new ArrayList<>();
    private int atual = -1;
    private int navegacao = 0;
    private String valor = "", cupom = "", data = "", hora = "";
    private int funcao;
    private String buffer = "";
    private int proximoComando, tipoCampo;
    private short tamanhoMinimo, tamanhoMaximo;

    public CliSiTefI(Context context) {
        this.context = context;
    }

    public String getVersion() {
        return "CliSiTefI stand-in 1.0";
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always returns 0 and only stores the four values. The SiTef library can instead return a
     * nonzero code when it refuses the address, company or terminal it is given.
     */
    public int configuraIntSiTefInterativoEx(String endereco, String empresa, String terminal, String parametros) {
        this.endereco = endereco;
        this.empresa = empresa;
        this.terminal = terminal;
        this.parametros = parametros;
        return 0;
    }

    /**
     * No SiTef server is contacted. The function is answered locally from the steps queued in
     * passos, whereas the SiTef library carries it out with the server.
     */
    public int iniciaFuncaoSiTefInterativo(int funcao, String valor, String cupom, String data, String hora,
                                           String operador, String parametrosAdicionais) {
        inicia(funcao, valor, cupom, data, hora);
        passos.add(new Passo(CMD_MENSAGEM_OPERADOR, -1, 0, 0, "Processando... " + formataValor(this.valor)));
        passos.add(new Passo(CMD_REMOVE_MENSAGEM_OPERADOR, -1, 0, 0, ""));
        return CONTINUA;
    }

    /** Bill payment: asks for the bar code and the value to pay, then pays that value. */
    public int correspondenteBancarioSiTefInterativo(String cupom, String data, String hora, String operador,
                                                     String parametrosAdicionais) {
        inicia(-1, "", cupom, data, hora);
        passos.add(new Passo(CMD_OBTEM_CAMPO, CAMPO_CODIGO_BARRAS, 1, 48, "Codigo de barras"));
        passos.add(new Passo(CMD_OBTEM_VALOR, -1, 1, 12, "Valor a pagar"));
        return CONTINUA;
    }

    private void inicia(int funcao, String valor, String cupom, String data, String hora) {
        this.funcao = funcao;
        this.valor = valor == null ? "" : valor;
        this.cupom = cupom;
        this.data = data;
        this.hora = hora;
        passos.clear();
        atual = -1;
        navegacao = 0;
        buffer = "";
    }

    public void setContinuaNavegacao(int navegacao) {
        this.navegacao = navegacao;
    }

    public int continuaFuncaoSiTefInterativo() {
        if (atual >= 0 && atual < passos.size()) {
            passos.get(atual).resposta = buffer;
        }
        int nav = navegacao;
        navegacao = 0;
        if (nav == 1) {
            passos.clear();
            atual = -1;
            return INTERROMPIDA;
        }
        if (nav == -1) {
            // Back to the question before the current one, or the current one if it is the first.
            int anterior = atual - 1;
            while (anterior >= 0 && passos.get(anterior).comando != CMD_OBTEM_CAMPO && passos.get(anterior).comando != CMD_OBTEM_VALOR) {
                anterior--;
            }
            atual = Math.max(anterior, 0) - 1;
        }
        if (passos.isEmpty()) {
            return INTERROMPIDA;
        }
        atual++;
        if (atual == passos.size()) {
            resultado();
        }
        if (atual == passos.size() - 1 && passos.get(atual).campo == CAMPO_DADOS_CONFIRMACAO) {
            mostra(passos.get(atual));
            passos.clear();
            atual = -1;
            return 0;
        }
        mostra(passos.get(atual));
        return CONTINUA;
    }

    private void mostra(Passo p) {
        proximoComando = p.comando;
        tipoCampo = p.campo;
        tamanhoMinimo = (short) p.min;
        tamanhoMaximo = (short) p.max;
        buffer = p.texto;
    }

    /** Appends the result fields, computed from what was asked and answered. */
    private void resultado() {
        for (Passo p : passos) {
            if (p.comando == CMD_OBTEM_VALOR && p.resposta != null) {
                valor = p.resposta;
            }
        }
        String n = String.format("%06d", nsu.incrementAndGet());
        String autorizacao = String.format("%06d", Math.abs((cupom + data + hora + valor).hashCode()) % 1000000);
        String via = "SITEF " + empresa + " TERMINAL " + terminal + "\n"
                + (funcao < 0 ? "PAGAMENTO DE CONTA" : "FUNCAO " + funcao) + "\n"
                + data + " " + hora + " CUPOM " + cupom + "\n"
                + "VALOR " + formataValor(valor) + "\n"
                + "NSU " + n + " AUT " + autorizacao + "\n";
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_CODIGO_RESPOSTA, 0, 0, "00"));
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_NUMERO_CONTROLE, 0, 0, n));
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_NSU_REDE, 0, 0, n));
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_CODIGO_AUTORIZACAO, 0, 0, autorizacao));
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_COMPROVANTE_CLIENTE, 0, 0, "VIA CLIENTE\n" + via));
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_COMPROVANTE_ESTAB, 0, 0, "VIA ESTABELECIMENTO\n" + via));
        passos.add(new Passo(CMD_RETORNO_VALOR, CAMPO_DADOS_CONFIRMACAO, 0, 0, cupom + ";" + data + ";" + hora + ";" + n));
    }

    /** Amounts come in cents ("1050") or already with a comma ("10,50"). */
    private static String formataValor(String v) {
        if (v != null && v.matches("\\d+")) {
            long c = Long.parseLong(v);
            return String.format("R$ %d,%02d", c / 100, c % 100);
        }
        return "R$ " + v;
    }

    /**
     * Only prints a line and returns 0. The SiTef library instead sends the confirmation or undo
     * of the transaction on to the server.
     */
    public int finalizaTransacaoSiTefInterativoEx(int confirma, String cupom, String data, String hora, String parametros) {
        System.out.println("[CliSiTefI] " + (confirma == 1 ? "confirma" : "desfaz") + " cupom=" + cupom + " " + data + " " + hora);
        return 0;
    }

    /**
     * Only keeps the message in mensagemPinPad. The SiTef library writes it to the pinpad's
     * display.
     */
    public int escreveMensagemPermanentePinPad(String mensagem) {
        mensagemPinPad = mensagem;
        return 0;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getBuffer() {
        return buffer;
    }

    public int getProximoComando() {
        return proximoComando;
    }

    public int getTipoCampo() {
        return tipoCampo;
    }

    public short getTamanhoMinimo() {
        return tamanhoMinimo;
    }

    public short getTamanhoMaximo() {
        return tamanhoMaximo;
    }
}
