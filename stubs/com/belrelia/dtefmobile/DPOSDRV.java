// Stand-in for libDPOSDRV.so, the D-TEF client library that CDTEFMobile loads for TipoServidorTEF 0
// (not in the sources): stubs/native/dtef_shim.c forwards each native method of CDTEFMobile to the
// static method of the same name here, with the CDTEFMobile first. It plays the library and its
// D-TEF server: it keeps the input parameters set with setParameterC, drives the terminal's internal
// pinpad through CDTEFMobilePinpad (the Alvonia one reads the card and the PIN through
// br.com.alvonia.ppcomp; on the APOS terminal the pinpad, com.alnolix.lar.bc, shows the messages and
// the card is typed at the operator prompt, as its card reader needs the acquirer's EMV tables and the
// device service's EMV module, which are not here), answers from the request (the amount asked, the
// coupon, a new NSU, the receipts), fills the result parameters CDTEFMobile reads with getParameterC
// and keeps each transaction's state by NSU (pending, confirmed, undone, cancelled). The receipts go
// back to the app, which prints them. The store query (activation) writes the company, store and PDV
// numbers the server gives the CNPJ into the configuration CDTEFMobile reads them from (CConfig
// NUMESTAB, NUMLOJA, NUMPDV).
package com.belrelia.dtefmobile;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class DPOSDRV {

    public static final String PENDENTE = "PENDENTE", CONFIRMADA = "CONFIRMADA", DESFEITA = "DESFEITA",
            CANCELADA = "CANCELADA", ATIVACAO = "ATIVACAO";

    /** A transaction the server answered: its function code, amount in cents, coupon, card and state. */
    public static final class Transacao {
        public final int codigo;
        public final String valor, cupom, cartao;
        public volatile String estado;

        Transacao(int codigo, String valor, String cupom, String cartao, String estado) {
            this.codigo = codigo;
            this.valor = valor;
            this.cupom = cupom;
            this.cartao = cartao;
            this.estado = estado;
        }
    }

    /** What one CDTEFMobile holds in the library: its parameters and its open pinpad. */
    private static final class Sessao {
        final Map<Integer, String> parametros = new HashMap<>();
        CDTEFMobilePinpad pinpad;
        Context contexto;
    }

    private static final Map<String, Transacao> transacoes = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<Object, Sessao> sessoes = Collections.synchronizedMap(new WeakHashMap<>());
    private static final AtomicInteger ultimoNsu = new AtomicInteger();
    /**
     * The server's stores: the company number of each CNPJ root (its first 8 digits), the store
     * number of each CNPJ activated, and the last PDV number given in each store.
     */
    private static final Map<String, Integer> empresas = new HashMap<>(), lojas = new HashMap<>(), pdvs = new HashMap<>();

    private DPOSDRV() {
    }

    /** The transaction answered with this NSU (six digits), or null. */
    public static Transacao transacao(String nsu) {
        return transacoes.get(nsu);
    }

    private static Sessao sessao(Object dtef) {
        synchronized (sessoes) {
            return sessoes.computeIfAbsent(dtef, d -> new Sessao());
        }
    }

    public static void InitDTEFMobile(Object dtef, Object context, Object prompt) {
        sessao(dtef).parametros.clear();
        sessao(dtef).contexto = (Context) context;
    }

    public static void ReleaseDTEFMobile(Object dtef) {
        sessao(dtef).parametros.clear();
    }

    /** Closes the internal pinpad opened by the last transaction. */
    public static void ReleaseFuncoesPinpad(Object dtef) {
        Sessao s = sessao(dtef);
        if (s.pinpad != null) {
            s.pinpad.IP_PPClose();
            s.pinpad = null;
        }
    }

    public static void setParameterC(Object dtef, int codigo, String valor, int tamanho) {
        sessao(dtef).parametros.put(codigo, valor.substring(0, Math.min(tamanho, valor.length())));
    }

    public static String getParameterC(Object dtef, int codigo) {
        String valor = sessao(dtef).parametros.get(codigo);
        return valor == null ? "" : valor;
    }

    private static int erro(Sessao s, CDTEFMobile dtef, int codigo, String mensagem) {
        s.parametros.put(dtef.P_MENSAGEM_ERRO, mensagem);
        return codigo;
    }

    private static String novoNsu() {
        return String.format("%06d", ultimoNsu.incrementAndGet() % 1000000);
    }

    private static String reais(String centavos) {
        long c = Long.parseLong(centavos);
        return String.format("R$ %d,%02d", c / 100, c % 100);
    }

    public static int ExecutaTransacao(Object self, int codigo, String valor, String cupom, String controle) {
        CDTEFMobile dtef = (CDTEFMobile) self;
        Sessao s = sessao(dtef);
        String agora = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        if (codigo == dtef.TRANSACAO_CONSULTA_LOJA_DTEF) {
            String nsu = novoNsu();
            String cnpj = getParameterC(dtef, dtef.P_CNPJ_AUTOMACAO);
            transacoes.put(nsu, new Transacao(codigo, valor, cnpj, "", ATIVACAO));
            s.parametros.put(dtef.P_NSU, nsu);
            // the PDV number the app sent (NUMPDV), else the store's next one
            String pdv = dtef.getParameter("NUMPDV", "");
            CConfig config = new CConfig(s.contexto);
            synchronized (lojas) {
                config.putString("NUMESTAB", String.valueOf(empresas.computeIfAbsent(cnpj.substring(0, Math.min(8, cnpj.length())), r -> empresas.size() + 1)));
                config.putString("NUMLOJA", String.valueOf(lojas.computeIfAbsent(cnpj, c -> lojas.size() + 1)));
                config.putString("NUMPDV", pdv.isEmpty() ? String.valueOf(pdvs.merge(cnpj, 1, Integer::sum)) : pdv);
            }
            return 0;
        }
        String funcao;
        String cartao = "", validade = "", portador = "";
        Transacao original = null;
        if (codigo == dtef.TRANSACAO_CANCELAMENTO) {
            original = transacoes.get(controle);
            if (original == null || !original.valor.equals(valor) || !CONFIRMADA.equals(original.estado)) {
                return erro(s, dtef, 11, "TRANSACAO NAO ENCONTRADA");
            }
            funcao = "CANCELAMENTO";
            cartao = original.cartao;
        } else if (codigo == dtef.TRANSACAO_CARTAO_CREDITO || codigo == dtef.TRANSACAO_CARTAO_DEBITO
                || codigo == dtef.TRANSACAO_VOUCHER) {
            funcao = codigo == dtef.TRANSACAO_CARTAO_DEBITO ? "DEBITO" : codigo == dtef.TRANSACAO_VOUCHER ? "VOUCHER" : "CREDITO";
        } else {
            return erro(s, dtef, 11, "TRANSACAO NAO DISPONIVEL");
        }
        if (Long.parseLong(valor) <= 0) {
            return erro(s, dtef, 11, "VALOR INVALIDO");
        }

        if ("1".equals(s.parametros.get(dtef.P_PINPAD_INTERNO_POS))) {
            if (s.pinpad == null) {
                s.pinpad = new CDTEFMobilePinpad(dtef);
                int r = s.pinpad.IP_PPOpen("01");
                if (r != 0) {
                    s.pinpad = null;
                    return erro(s, dtef, r, "ERRO NO PINPAD " + r);
                }
            }
            s.pinpad.IP_PPDisplay(funcao + " " + reais(valor));
        }
        if (original == null) {
            if (s.pinpad != null && dtef.POSAlvonia()) {
                String data = agora.substring(2);
                byte[] lido = new byte[1024];
                s.pinpad.IP_PPStartGetCard("0099" + valor + data + "0000000000000");
                int r = s.pinpad.IP_PPGetCard(lido, new byte[1024]);
                if (r != 0) {
                    return erro(s, dtef, r, "ERRO NA LEITURA DO CARTAO");
                }
                // card-read answer: PAN length at 233 and PAN at 235, holder at 275, expiry (YYMMDD) at 301
                String resposta = new String(lido, StandardCharsets.ISO_8859_1);
                cartao = resposta.substring(235, 235 + Integer.parseInt(resposta.substring(233, 235)));
                portador = resposta.substring(275, 301).trim();
                validade = resposta.substring(301, 305);
                byte[] senha = new byte[64];
                s.pinpad.IP_PPStartGetPIN(String.format("316%032d%02d%s10412%-32s", 0, cartao.length(), cartao, reais(valor) + " SENHA:"));
                r = s.pinpad.IP_PPGetPIN(senha, new byte[64]);
                if (r != 0) {
                    return erro(s, dtef, r, r == 13 ? "OPERACAO CANCELADA" : "ERRO NA SENHA");
                }
            } else {
                CRetorno digitado = dtef.entraCartao("DIGITE O CARTAO", "NUMERO DO CARTAO", 13, 19);
                if (digitado.getResultado() != 0 || !digitado.getStringRetorno().matches("\\d{13,19}")) {
                    return erro(s, dtef, 13, "OPERACAO CANCELADA");
                }
                cartao = digitado.getStringRetorno();
                CRetorno vence = dtef.entraDataValidade("VALIDADE DO CARTAO", "MMAA");
                validade = vence.getStringRetorno() == null ? "" : vence.getStringRetorno().replaceAll("\\D", "");
                if (vence.getResultado() != 0 || validade.length() != 4) {
                    return erro(s, dtef, 13, "OPERACAO CANCELADA");
                }
                validade = validade.substring(2) + validade.substring(0, 2);
            }
        }

        String nsu = novoNsu();
        String autorizacao = String.format("%06d", Math.abs((nsu + cartao + valor + agora).hashCode()) % 1000000);
        String mascarado = cartao.substring(0, 6) + "******" + cartao.substring(cartao.length() - 4);
        String parcelas = s.parametros.getOrDefault(dtef.P_NUMERO_PARCELAS, "");
        String financiamento = s.parametros.getOrDefault(dtef.P_TIPO_PARCELAMENTO, "0");
        String via = "D-TEF " + funcao + "\r\n"
                + agora.substring(6, 8) + "/" + agora.substring(4, 6) + "/" + agora.substring(0, 4) + " "
                + agora.substring(8, 10) + ":" + agora.substring(10, 12) + " CUPOM " + cupom + "\r\n"
                + "CARTAO " + mascarado + "\r\n"
                + "VALOR " + reais(valor) + "\r\n"
                + (original != null ? "NSU ORIGINAL " + controle + "\r\n" : "")
                + "NSU " + nsu + " AUT " + autorizacao + "\r\n";
        Map<Integer, String> p = s.parametros;
        p.put(dtef.P_NSU, nsu);
        p.put(dtef.P_NUMERO_DOC_REDE_AUTORIZADORA, nsu);
        p.put(dtef.P_NUMERO_REDE_AUTORIZADORA, "2");
        p.put(dtef.P_NUMERO_AUTORIZACAO, autorizacao);
        p.put(dtef.P_NUMERO_CARTAO, mascarado);
        p.put(dtef.P_TIPO_PARCELAMENTO, new String[] {"AV", "PC", "PS", "PD"}["0123".indexOf(financiamento.isEmpty() ? "0" : financiamento) & 3]);
        p.put(dtef.P_NUMERO_PARCELAS, parcelas.isEmpty() ? "01" : parcelas);
        p.put(dtef.P_DATA_TRANSACAO, agora);
        p.put(dtef.P_VALIDADE_CARTAO, validade);
        p.put(dtef.P_NOME_PORTADOR, portador);
        p.put(dtef.P_CUPOM_VIA1, "VIA CLIENTE\r\n" + via);
        p.put(dtef.P_CUPOM_VIA2, "VIA ESTABELECIMENTO\r\n" + via);
        p.put(dtef.P_CUPOM_TEF, "VIA CLIENTE\r\n" + via + "VIA ESTABELECIMENTO\r\n" + via);
        p.put(dtef.P_CUPOM_REDUZIDO, funcao + " " + reais(valor) + " NSU " + nsu + "\r\n");
        transacoes.put(nsu, new Transacao(codigo, valor, cupom, cartao, PENDENTE));
        if (original != null) {
            original.estado = CANCELADA;
        }
        return 0;
    }

    /** Confirms a pending transaction (a confirmed one stays confirmed). */
    public static int ConfirmaCartao(Object dtef, String nsu) {
        Transacao t = transacoes.get(nsu);
        if (t == null || !(PENDENTE.equals(t.estado) || CONFIRMADA.equals(t.estado))) {
            return erro(sessao(dtef), (CDTEFMobile) dtef, 11, "TRANSACAO NAO ENCONTRADA");
        }
        t.estado = CONFIRMADA;
        return 0;
    }

    /** Undoes a pending transaction; a confirmed one can only be cancelled. */
    public static int DesfazCartao(Object dtef, String nsu) {
        Transacao t = transacoes.get(nsu);
        if (t == null || !(PENDENTE.equals(t.estado) || DESFEITA.equals(t.estado))) {
            return erro(sessao(dtef), (CDTEFMobile) dtef, 11, "TRANSACAO NAO PODE SER DESFEITA");
        }
        t.estado = DESFEITA;
        return 0;
    }

    public static int FinalizaTransacao(Object dtef, int status) {
        return 0;
    }
}
