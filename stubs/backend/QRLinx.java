// Stand-in for QR Linx, the outside HTTPS service that charges digital wallets by QR code,
// which is not available here. It answers at the base URL CONFIGURACOES_QRLINX hands out (the
// seed's "qrlinx" Url, on this server), at the paths the app makes of that configuration
// (QRLinxAPI: Url + "/" + UrlStatus, UrlPayment, UrlCheck + "/<payment_id>", UrlConfirm,
// UrlCancelV2 or UrlExclusion), in QRLinxAPI's JSON shapes; plus the customer's wallet paying the
// code it scanned.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * State: "qrlinxPdvs" (external_code of each activated terminal: its pos_id) and "qrlinxPagamentos"
 * (the charges: payment_id, order_id, pos_id, order_numberext, amount, status (QRLinxAPIStatusPagamento:
 * 6 waiting, 7 paid, 5 confirmed, 4 cancelled, 9 undone), and once paid wallet, transaction_id,
 * id_end_to_end, paid_at). The QR code is the URL the wallet opens to pay: Url/carteira/<payment_id>;
 * a POST there with carteira=<one of CARTEIRAS> pays the whole amount.
 * Refusals come as {"success": false, "message", "error": {"code", "message"}}.
 */
final class QRLinx {

    /** The wallets QR Linx takes: trading name, name, CNPJ. */
    static final String[][] CARTEIRAS = {
            {"PIX", "PIX BANCO CENTRAL", "00038166000105"},
            {"PicPay", "PICPAY SERVICOS S.A.", "22896431000110"},
            {"Mercado Pago", "MERCADO PAGO INSTITUICAO DE PAGAMENTO LTDA", "10573521000191"}};

    static final long AGUARDANDO = 6, REALIZADO = 7, FINALIZADO = 5, CANCELADO = 4, DESFEITO = 9;

    private QRLinx() {
    }

    static void registra(BackendServer s) {
        s.estado.add("qrlinxPdvs", new JsonObject());
        s.estado.add("qrlinxPagamentos", new JsonArray());
        JsonObject config = s.estado.getAsJsonObject("qrlinx");
        // Its payment method is one of the shop's; the app adds it to its list itself when QR Linx
        // is on (ACTMenu), so the server's lists leave it out.
        JsonObject finalizador = cadastraFinalizador(s, config.getAsJsonObject("Finalizador").get("Codigo").getAsInt(),
                config.getAsJsonObject("Finalizador").get("Nome").getAsString());
        for (String nome : new String[]{"CADASTRO_FINALIZADOR", "CADASTRO_FINALIZADOR_2"}) {
            BackendServer.Servico lista = s.servicos.get(nome);
            s.servicos.put(nome, (p, t) -> {
                JsonArray r = ((JsonElement) lista.atende(p, t)).deepCopy().getAsJsonArray();
                r.remove(finalizador);
                return r;
            });
        }
        String base = config.get("Url").getAsString();
        s.rotas.put(base.endsWith("/") ? base : base + "/", (p, t) -> atende(s, p, t));
    }

    /**
     * A payment method of an outside service, added to the shop's list (a copy of the first one's
     * shape) unless the code is there: not TEF, paid on the service's own screen. The entry.
     */
    static JsonObject cadastraFinalizador(BackendServer s, int codigo, String nome) {
        JsonArray lista = s.estado.getAsJsonArray("finalizadores");
        for (JsonElement e : lista)
            if (e.getAsJsonObject().get("Codigo").getAsInt() == codigo)
                return e.getAsJsonObject();
        JsonObject f = lista.get(0).getAsJsonObject().deepCopy();
        f.addProperty("Codigo", codigo);
        f.addProperty("Nome", nome);
        f.addProperty("Prioridade", lista.size() + 1);
        lista.add(f);
        return f;
    }

    private static Object atende(BackendServer s, Map<String, String> p, HttpExchange t) throws Exception {
        JsonObject c = BackendServer.comHost(s.estado.get("qrlinx"), t).getAsJsonObject();
        String caminho = t.getRequestURI().getPath();
        String base = c.get("Url").getAsString();
        if (caminho.startsWith(caminho(base.replaceAll("/+$", "") + "/carteira/")))
            return paga(s, caminho.substring(caminho.lastIndexOf('/') + 1), p.getOrDefault("carteira", ""));
        String chave = t.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
        if (!c.get("HashToken").getAsString().equals(chave == null ? "" : chave))
            return erro("401", "Access denied due to invalid subscription key.");
        String exclusao = c.has("UrlCancelV2") && !c.get("UrlCancelV2").isJsonNull() ? "UrlCancelV2" : "UrlExclusion";
        if (caminho.startsWith(endpoint(c, "UrlCheck") + "/"))
            return consulta(s, caminho.substring(endpoint(c, "UrlCheck").length() + 1));
        JsonObject corpo = t.getRequestMethod().equals("GET") ? new JsonObject()
                : JsonParser.parseString(new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        if (caminho.equals(endpoint(c, "UrlStatus")))
            return ativa(s, c, corpo);
        if (caminho.equals(endpoint(c, "UrlPayment")))
            return cria(s, c, corpo);
        if (caminho.equals(endpoint(c, "UrlConfirm")))
            return confirma(s, c, corpo);
        if (caminho.equals(endpoint(c, exclusao)))
            return exclui(s, corpo);
        throw new BackendServer.Falha(404, "qrlinx: caminho nao atendido: " + caminho);
    }

    /** The path the app calls for one endpoint of the configuration: Url + "/" + endpoint. */
    private static String endpoint(JsonObject c, String chave) throws Exception {
        return caminho(c.get("Url").getAsString() + "/" + c.get(chave).getAsString());
    }

    private static String caminho(String url) throws Exception {
        return new URL(url).getPath();
    }

    /** status "active" for the store's CNPJ: the terminal (external_code) gets its pos_id. */
    private static Object ativa(BackendServer s, JsonObject c, JsonObject corpo) {
        if (!texto(corpo, "store_cnpj").equals(c.getAsJsonObject("Loja").get("Cnpj").getAsString()))
            return erro("STORE_NOT_FOUND", "Loja nao cadastrada: " + texto(corpo, "store_cnpj"));
        String externo = texto(corpo, "external_code");
        if (externo.isEmpty())
            return erro("INVALID_POS", "external_code obrigatorio");
        JsonObject pdvs = s.estado.getAsJsonObject("qrlinxPdvs");
        if (!"active".equals(texto(corpo, "status")))
            pdvs.remove(externo);
        else if (!pdvs.has(externo))
            pdvs.addProperty(externo, String.format(Locale.ROOT, "%08d", 1 + pdvs.size()));
        JsonObject d = new JsonObject();
        d.addProperty("pos_id", pdvs.has(externo) ? pdvs.get(externo).getAsString() : "");
        d.addProperty("pos_description", texto(corpo, "pos_description"));
        d.addProperty("store_cnpj", texto(corpo, "store_cnpj"));
        d.addProperty("date_active", agora());
        d.addProperty("channel", 1);
        return ok(d);
    }

    /** A charge of amount (the payments' values must add up to it) for an activated terminal: waiting, with its QR code. */
    private static Object cria(BackendServer s, JsonObject c, JsonObject corpo) {
        if (!pdvAtivo(s, texto(corpo, "pos_id")))
            return erro("POS_NOT_FOUND", "Terminal nao ativado: " + texto(corpo, "pos_id"));
        double valor = corpo.has("amount") ? corpo.get("amount").getAsDouble() : 0, soma = 0;
        if (corpo.has("payments"))
            for (JsonElement e : corpo.getAsJsonArray("payments"))
                soma += e.getAsJsonObject().get("value").getAsDouble();
        if (valor <= 0 || Math.round(soma * 100) != Math.round(valor * 100))
            return erro("INVALID_AMOUNT", "Valor invalido: " + valor);
        JsonArray pagamentos = s.estado.getAsJsonArray("qrlinxPagamentos");
        JsonObject pg = new JsonObject();
        pg.addProperty("payment_id", String.format(Locale.ROOT, "PAY%06d", 1 + pagamentos.size()));
        pg.addProperty("order_id", String.format(Locale.ROOT, "ORD%06d", 1 + pagamentos.size()));
        pg.addProperty("pos_id", texto(corpo, "pos_id"));
        pg.addProperty("order_numberext", texto(corpo, "order_numberext"));
        pg.addProperty("amount", valor);
        pg.addProperty("status", AGUARDANDO);
        pg.addProperty("date_time", agora());
        pagamentos.add(pg);

        JsonObject d = new JsonObject();
        d.add("order_id", pg.get("order_id"));
        d.add("payment_id", pg.get("payment_id"));
        d.add("payment_status", situacao(AGUARDANDO));
        d.addProperty("qrcode", c.get("Url").getAsString().replaceAll("/+$", "") + "/carteira/" + pg.get("payment_id").getAsString());
        d.add("date_time", pg.get("date_time"));
        JsonArray carteiras = new JsonArray();
        for (String[] w : CARTEIRAS)
            carteiras.add(carteira(w));
        d.add("wallets", carteiras);
        return ok(d);
    }

    /** The customer's wallet pays a waiting charge in full. */
    private static Object paga(BackendServer s, String id, String nomeCarteira) {
        JsonObject pg = pagamento(s, id);
        String[] w = null;
        for (String[] c : CARTEIRAS)
            if (c[0].equalsIgnoreCase(nomeCarteira))
                w = c;
        if (pg == null || w == null || pg.get("status").getAsLong() != AGUARDANDO)
            return erro("PAYMENT_NOT_AVAILABLE", "Cobranca indisponivel: " + id);
        pg.addProperty("status", REALIZADO);
        pg.add("wallet", carteira(w));
        pg.addProperty("transaction_id", "TX" + id.substring(3));
        pg.addProperty("id_end_to_end", "E" + w[2].substring(0, 8) + id);
        pg.addProperty("paid_at", agora());
        return consulta(s, id);
    }

    private static Object consulta(BackendServer s, String id) {
        JsonObject pg = pagamento(s, id);
        if (pg == null)
            return erro("PAYMENT_NOT_FOUND", "Pagamento nao encontrado: " + id);
        long st = pg.get("status").getAsLong();
        boolean pago = st == REALIZADO || st == FINALIZADO;
        JsonObject d = new JsonObject();
        d.add("payment_id", pg.get("payment_id"));
        d.add("order_id", pg.get("order_id"));
        d.addProperty("transaction_id", pago ? pg.get("transaction_id").getAsString() : null);
        d.addProperty("payment_method", pago ? "QRCODE" : null);
        d.addProperty("id_end_to_end", pago ? pg.get("id_end_to_end").getAsString() : null);
        d.add("date_time", pago ? pg.get("paid_at") : pg.get("date_time"));
        d.addProperty("discount_value", 0.0);
        d.add("value", pg.get("amount"));
        d.addProperty("remaining_amount", pago ? 0.0 : pg.get("amount").getAsDouble());
        d.add("payment_status", situacao(st));
        if (pago)
            d.add("wallet", pg.get("wallet"));
        return ok(d);
    }

    /** Confirms paid charges of this terminal at the value paid; each answer carries its receipt ("##" fields). */
    private static Object confirma(BackendServer s, JsonObject c, JsonObject corpo) {
        String pos = texto(corpo, "pos_id");
        JsonArray confirmados = new JsonArray();
        for (JsonElement e : corpo.getAsJsonArray("payments")) {
            JsonObject pedido = e.getAsJsonObject();
            JsonObject pg = pagamento(s, texto(pedido, "payment_id"));
            if (pg == null || !pg.get("pos_id").getAsString().equals(pos) || pg.get("status").getAsLong() != REALIZADO
                    || Math.round(pedido.get("value").getAsDouble() * 100) != Math.round(pg.get("amount").getAsDouble() * 100))
                return erro("PAYMENT_NOT_CONFIRMABLE", "Pagamento nao pode ser confirmado: " + texto(pedido, "payment_id"));
            pg.addProperty("status", FINALIZADO);
            JsonObject w = pg.getAsJsonObject("wallet");
            JsonObject r = new JsonObject();
            r.add("payment_id", pg.get("payment_id"));
            r.add("payment_methods", w.get("trading_name"));
            r.addProperty("report", String.join("##", "QR LINX", c.getAsJsonObject("Loja").get("RazaoSocial").getAsString(),
                    "WALLET_AUTH:" + w.get("name").getAsString(), "AUT:" + pg.get("transaction_id").getAsString(),
                    "CODIGO TERM:" + pos, "PEDIDO:" + pg.get("order_numberext").getAsString(),
                    "DOC:" + pg.get("id_end_to_end").getAsString(), "DATA:" + pg.get("paid_at").getAsString(), "CPF:",
                    "CNPJ CARTEIRA:" + w.get("cnpj").getAsString(),
                    "VALOR:" + String.format(new Locale("pt", "BR"), "%.2f", pg.get("amount").getAsDouble())));
            confirmados.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("date_confirm", agora());
        d.addProperty("date_time", agora());
        d.addProperty("pos_id", pos);
        d.add("payments", confirmados);
        return ok(d);
    }

    /** Drops a charge not yet confirmed: a waiting one is cancelled, a paid one undone (refunded). */
    private static Object exclui(BackendServer s, JsonObject corpo) {
        JsonObject pg = pagamento(s, texto(corpo, "payment_id"));
        if (pg == null || !pg.get("pos_id").getAsString().equals(texto(corpo, "pos_id")))
            return erro("PAYMENT_NOT_FOUND", "Pagamento nao encontrado: " + texto(corpo, "payment_id"));
        long st = pg.get("status").getAsLong();
        if (st != AGUARDANDO && st != REALIZADO)
            return erro("PAYMENT_NOT_CANCELABLE", "Pagamento nao pode ser cancelado: " + texto(corpo, "payment_id"));
        pg.addProperty("status", st == AGUARDANDO ? CANCELADO : DESFEITO);
        JsonObject d = new JsonObject();
        d.add("pos_id", pg.get("pos_id"));
        d.add("payment_id", pg.get("payment_id"));
        d.add("order_id", pg.get("order_id"));
        d.addProperty("date_time", agora());
        return ok(d);
    }

    private static boolean pdvAtivo(BackendServer s, String pos) {
        for (Map.Entry<String, JsonElement> e : s.estado.getAsJsonObject("qrlinxPdvs").entrySet())
            if (e.getValue().getAsString().equals(pos))
                return true;
        return false;
    }

    private static JsonObject pagamento(BackendServer s, String id) {
        for (JsonElement e : s.estado.getAsJsonArray("qrlinxPagamentos"))
            if (e.getAsJsonObject().get("payment_id").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject situacao(long id) {
        JsonObject o = BackendServer.objeto("id", id);
        o.addProperty("name", id == AGUARDANDO ? "AGUARDANDO" : id == REALIZADO ? "REALIZADO" : id == FINALIZADO ? "FINALIZADO"
                : id == CANCELADO ? "CANCELADO" : "DESFEITO");
        return o;
    }

    private static JsonObject carteira(String[] w) {
        JsonObject o = new JsonObject();
        o.addProperty("trading_name", w[0]);
        o.addProperty("name", w[1]);
        o.addProperty("cnpj", w[2]);
        o.addProperty("logo_link", "");
        o.addProperty("logo_link_download", "");
        o.addProperty("payment_link", "");
        return o;
    }

    private static JsonObject ok(JsonObject dados) {
        JsonObject o = BackendServer.objeto("success", true);
        o.addProperty("message", "");
        o.add("data", dados);
        return o;
    }

    private static JsonObject erro(String codigo, String mensagem) {
        JsonObject o = BackendServer.objeto("success", false);
        o.addProperty("message", mensagem);
        JsonObject e = BackendServer.objeto("code", codigo);
        e.addProperty("message", mensagem);
        o.add("error", e);
        return o;
    }

    private static String texto(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : "";
    }

    private static String agora() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
