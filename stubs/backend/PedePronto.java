// Stand-in for Pede Pronto, the outside HTTPS service of pre-paid QR orders, which is not
// available here. The app reaches it through APIClientReshop ("https://" + the configured Url
// without its scheme), so CONFIGURACOES_PEDEPRONTO hands out the seed's "pedePronto" with its Url
// on this server's HTTPS port (the one Reshop opens); it answers APIInterface's v1/oauth/token and
// v1/qrcode/order calls in OrderPedePronto's shape, plus the customer's app paying the order whose
// QR code it scanned.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * State: "pedeProntoTokens" (access tokens given) and "pedeProntoPedidos" (the orders: id, the cart
 * the app sent (carrinho), qrcode (the text of its QR code), eventType CREATED, PAYMENT_CONFIRMED, CONFIRMED or CANCELLED, and once
 * paid tid and paymentId). The QR code (a PNG, as a data URI) holds the URL the customer's app
 * opens to pay: Url/pagar/<order id>; a POST there pays the order's totalCustomerPrice.
 * A refused order comes with HTTP 400 and {"status": 400, "type": ...} (CPF_USED_SUBSIDY when the
 * CPF already had a subsidized order today).
 */
final class PedePronto {

    private PedePronto() {
    }

    static void registra(BackendServer s) {
        s.estado.add("pedeProntoTokens", new JsonArray());
        s.estado.add("pedeProntoPedidos", new JsonArray());
        JsonObject config = s.estado.getAsJsonObject("pedePronto");
        QRLinx.cadastraFinalizador(s, config.getAsJsonObject("Finalizador").get("Codigo").getAsInt(),
                config.getAsJsonObject("Finalizador").get("Nome").getAsString());
        String caminho = config.get("Url").getAsString();
        String https = "https://" + s.estado.getAsJsonObject("configGeral").get("ReshopUrl").getAsString();
        s.servicos.put("CONFIGURACOES_PEDEPRONTO", (p, t) -> {
            JsonObject c = config.deepCopy();
            c.addProperty("Url", https + caminho.replaceAll("/+$", "")); // a base URL: the app adds "/" and the path
            return c;
        });
        s.rotas.put(caminho.endsWith("/") ? caminho : caminho + "/", (p, t) -> atende(s, config, https, p, t));
    }

    private static Object atende(BackendServer s, JsonObject config, String https, Map<String, String> p, HttpExchange t) throws Exception {
        String base = config.get("Url").getAsString().replaceAll("/+$", "") + "/";
        String caminho = t.getRequestURI().getPath().substring(base.length());
        String id = caminho.substring(caminho.lastIndexOf('/') + 1);
        if (caminho.equals("v1/oauth/token"))
            return token(s, config, p);
        if (caminho.startsWith("pagar/"))
            return paga(s, id);
        String autorizacao = t.getRequestHeaders().getFirst("Authorization");
        if (autorizacao == null || !s.estado.getAsJsonArray("pedeProntoTokens").contains(new com.google.gson.JsonPrimitive(autorizacao.replaceFirst("^Bearer ", ""))))
            throw new BackendServer.Falha(401, "token invalido");
        if (caminho.equals("v1/qrcode/order") && t.getRequestMethod().equals("POST"))
            return cria(s, https + base, JsonParser.parseString(new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        JsonObject pedido = pedido(s, id);
        if (pedido == null)
            throw new BackendServer.Falha(404, "pedido nao encontrado: " + id);
        String evento = pedido.get("eventType").getAsString();
        if (caminho.startsWith("v1/qrcode/order/confirm/") && evento.equals("PAYMENT_CONFIRMED"))
            pedido.addProperty("eventType", "CONFIRMED");
        else if (caminho.startsWith("v1/qrcode/order/cancel/") && !evento.equals("CONFIRMED"))
            pedido.addProperty("eventType", "CANCELLED");
        else if (!caminho.startsWith("v1/qrcode/order/status/"))
            throw new BackendServer.Falha(409, "pedido " + id + " em " + evento);
        return resposta(pedido, 200);
    }

    /** client_credentials with the shop's user and password (the configuration's Usuario, Senha). */
    private static Object token(BackendServer s, JsonObject config, Map<String, String> p) {
        if (!"client_credentials".equals(p.get("grant_type")) || !config.get("Usuario").getAsString().equals(p.get("client_id"))
                || !config.get("Senha").getAsString().equals(p.get("client_secret")))
            throw new BackendServer.Falha(401, "credenciais invalidas");
        JsonArray tokens = s.estado.getAsJsonArray("pedeProntoTokens");
        tokens.add(String.format(Locale.ROOT, "pp-token-%04d", 1 + tokens.size()));
        JsonObject r = BackendServer.objeto("access_token", tokens.get(tokens.size() - 1).getAsString());
        r.addProperty("token_type", "bearer");
        r.addProperty("expires_in", 3600);
        return r;
    }

    /** The cart (CarrinhoPedePronto): a CPF, its items adding up to total, and what the customer pays. */
    private static Object cria(BackendServer s, String url, JsonObject carrinho) throws Exception {
        String cpf = carrinho.has("cpf") && !carrinho.get("cpf").isJsonNull() ? carrinho.get("cpf").getAsString() : "";
        double itens = 0;
        for (JsonElement e : carrinho.getAsJsonArray("items"))
            itens += e.getAsJsonObject().get("totalPrice").getAsDouble();
        double total = carrinho.get("total").getAsDouble(), cliente = carrinho.get("totalCustomerPrice").getAsDouble();
        String recusa = !cpf.matches("\\d{11}") ? "INVALID_CPF"
                : Math.round(itens * 100) != Math.round((total + carrinho.get("totalDiscount").getAsDouble() - carrinho.get("totalServices").getAsDouble()) * 100)
                || cliente <= 0 || cliente > total ? "INVALID_AMOUNT"
                : carrinho.get("totalSubsidized").getAsDouble() > 0 && subsidiadoHoje(s, cpf) ? "CPF_USED_SUBSIDY" : null;
        if (recusa != null) {
            JsonObject r = BackendServer.objeto("status", 400);
            r.addProperty("type", recusa);
            throw new BackendServer.Falha(400, r.toString());
        }
        JsonArray pedidos = s.estado.getAsJsonArray("pedeProntoPedidos");
        JsonObject pedido = new JsonObject();
        pedido.addProperty("id", String.format(Locale.ROOT, "PP%06d", 1 + pedidos.size()));
        pedido.add("carrinho", carrinho);
        pedido.addProperty("data", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        pedido.addProperty("eventType", "CREATED");
        pedidos.add(pedido);
        JsonObject r = resposta(pedido, 200);
        pedido.addProperty("qrcode", url + "pagar/" + pedido.get("id").getAsString());
        r.addProperty("qrcode", "data:image/png;base64," + qrcode(pedido.get("qrcode").getAsString()));
        return r;
    }

    /** The customer's app pays a created order: its transaction (tid, paymentId). */
    private static Object paga(BackendServer s, String id) {
        JsonObject pedido = pedido(s, id);
        if (pedido == null || !pedido.get("eventType").getAsString().equals("CREATED"))
            throw new BackendServer.Falha(409, "pedido indisponivel: " + id);
        pedido.addProperty("eventType", "PAYMENT_CONFIRMED");
        pedido.addProperty("tid", "TID" + id.substring(2));
        pedido.addProperty("paymentId", "PAY" + id.substring(2));
        return resposta(pedido, 200);
    }

    private static boolean subsidiadoHoje(BackendServer s, String cpf) {
        String hoje = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (JsonElement e : s.estado.getAsJsonArray("pedeProntoPedidos")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("data").getAsString().equals(hoje) && o.getAsJsonObject("carrinho").get("cpf").getAsString().equals(cpf)
                    && o.getAsJsonObject("carrinho").get("totalSubsidized").getAsDouble() > 0 && !o.get("eventType").getAsString().equals("CANCELLED"))
                return true;
        }
        return false;
    }

    private static JsonObject pedido(BackendServer s, String id) {
        for (JsonElement e : s.estado.getAsJsonArray("pedeProntoPedidos"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    /** OrderPedePronto: id, status, eventType and, once paid, its transaction. */
    private static JsonObject resposta(JsonObject pedido, int status) {
        JsonObject r = new JsonObject();
        r.add("id", pedido.get("id"));
        r.addProperty("status", status);
        r.add("eventType", pedido.get("eventType"));
        if (pedido.has("tid")) {
            JsonObject info = BackendServer.objeto("tid", pedido.get("tid").getAsString());
            info.add("paymentId", pedido.get("paymentId"));
            JsonArray retornos = new JsonArray();
            retornos.add(BackendServer.objeto("transactionInfos", info));
            r.add("transacaoPedePronto", BackendServer.objeto("retornoTransacaoPedePronto", retornos));
        }
        return r;
    }

    /** The text as a QR code, a PNG in base 64. */
    private static String qrcode(String texto) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++)
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
