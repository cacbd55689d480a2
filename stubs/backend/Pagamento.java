// Stand-in for the shop's back-end server (Degust), not available here; part of BackendServer.
// The back-end stand-in's calls for payment and sale recording.
// State: "vendas" (the sales finalized, one object per call that the server accepted: controle (the
// sale's number, venControle), tipoVenda, codigoVendaDegust, terminal, pdv, cliente, garcom, total,
// desconto, taxa, pago, troco, gorjeta, finalizadores [{codigo, nome, valor, autorizacao}], cupom
// (the fiscal receipt's lines)). A queue pre-sale ("preVendas", tipoVenda P) so paid gets "venda";
// a table (M) or tab (C) so paid is closed (VendaMesa.paga, VendaCartao.paga).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Pagamento {

    /** Receipt image: 48 mm at 8 dots per mm, one text line every LINHA dots. */
    static final int LARGURA = 384, LINHA = 24;

    private static final Pattern ITEM = Pattern.compile(
            "<FIN_CODIGO>(\\d+)</FIN_CODIGO>\\s*<VFI_VALOR>([^<]*)</VFI_VALOR>(.*?)</ITEM>", Pattern.DOTALL);
    private static final Pattern AUTORIZACAO = Pattern.compile("<VFT_AUTORIZACAO>([^<]*)</VFT_AUTORIZACAO>");

    private Pagamento() {
    }

    static void registra(BackendServer s) {
        s.estado.add("vendas", new JsonArray());
        s.rotas.put("/venda/gravarFinalizarVenda", (p, t) -> gravarFinalizarVendaApi(s, t, false));
        s.rotas.put("/venda/mesa/gravarFinalizarVendaMesaParcial", (p, t) -> gravarFinalizarVendaApi(s, t, true));
        s.servicos.put("GRAVAR_FINALIZAR_VENDA", (p, t) -> gravarFinalizarVendaLegado(s, p));
        // The fiscal receipt's image, at the path each family's answer gives (ConfiguracaoSistema's
        // urlWebServiceCompletaAPI / urlWebServiceCompleta + CaminhoDocFiscal).
        s.rotas.put("/DegustMobile/docFiscal", (p, t) -> cupom(s, p));
        s.servicos.put("DOC_FISCAL", (p, t) -> cupom(s, p));
    }

    /**
     * GravarFinalizarVendaRequest (JSON body): GravarFinalizarVendaResponse. A table's part
     * (parcial): its total is the part's products (VendaMesa.parte) plus fee, cover and parking
     * less discount, and the part leaves the table once its sale is recorded. A whole table or tab
     * (not the rest of a partial close, tipoFechamento "I"): its total is the server's own (conta).
     */
    private static Object gravarFinalizarVendaApi(BackendServer s, HttpExchange t, boolean parcial) throws Exception {
        JsonObject req = JsonParser.parseString(new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String xml = texto(req, "xmlFinalizadores").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&apos;", "'").replace("&quot;", "\"");
        Object parte = parcial ? VendaMesa.parte(s, req, false) : null;
        Object conta = parcial || "I".equals(texto(req, "tipoFechamento")) ? null : conta(s, texto(req, "tipoVenda"), req.get("codigoVendaDegust").getAsInt());
        Object r = parte instanceof String ? parte : conta instanceof String ? conta : finaliza(s, (JsonObject) conta, texto(req, "tipoVenda"), req.get("codigoVendaDegust").getAsInt(),
                texto(req, "terminalId"), texto(req, "codigoPDV"), texto(req, "documentoCliente"), texto(req, "codigoGarcom"),
                numero(req, "valorDesconto"), numero(req, "valorTaxaDeSevico"), req.has("gorjeta") && req.get("gorjeta").getAsBoolean(),
                parcial ? (Double) parte + numero(req, "valorTaxaDeSevico") + numero(req, "totalCouvert")
                        + numero(req, "totalEstacionamento") - numero(req, "valorDesconto") : numero(req, "vlrTotal"), xml);
        if (parcial && r instanceof JsonObject)
            VendaMesa.parte(s, req, true);
        if (r instanceof String) {
            JsonObject erro = BackendServer.objeto("result", false);
            erro.addProperty("venControle", 0);
            erro.addProperty("MsgErro", (String) r);
            return erro;
        }
        JsonObject venda = (JsonObject) r;
        JsonObject ok = BackendServer.objeto("result", true);
        ok.add("venControle", venda.get("controle"));
        ok.addProperty("caminhoDocFiscal", "docFiscal?controle=" + venda.get("controle").getAsInt());
        ok.addProperty("caminhoDocFiscalContingencia", "");
        ok.addProperty("quantidadeDanfe", 1);
        ok.addProperty("Msg", "");
        ok.addProperty("MsgErro", "");
        ok.addProperty("NFJSON", "");
        ok.addProperty("fechamentoParcial", false);
        ok.add("numeroNota", venda.get("controle"));
        return ok;
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, CPF_CNPJ, TIPO_VENDA, ID_VENDA_DEGUST, VALOR_TAXA_SERVICO,
     * VALOR_DESCONTO (decimal comma), GORJETA, PDV_CODIGO and the form field XML (the payments):
     * {"Controle", "CaminhoDocFiscal", "CaminhoDocFiscalContingencia", "Msg", "MsgErro", "QtdeDanfe",
     * "NFJSON", "ls_CaminhoQwst"}; a refusal comes in MsgErro.
     */
    private static Object gravarFinalizarVendaLegado(BackendServer s, Map<String, String> p) {
        Object conta = conta(s, BackendServer.obrigatorio(p, "TIPO_VENDA"), Integer.parseInt(BackendServer.obrigatorio(p, "ID_VENDA_DEGUST")));
        Object r = conta instanceof String ? conta : finaliza(s, (JsonObject) conta, BackendServer.obrigatorio(p, "TIPO_VENDA"), Integer.parseInt(BackendServer.obrigatorio(p, "ID_VENDA_DEGUST")),
                BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO"), p.getOrDefault("PDV_CODIGO", ""), p.getOrDefault("CPF_CNPJ", ""), "",
                valor(p.getOrDefault("VALOR_DESCONTO", "0")), valor(p.getOrDefault("VALOR_TAXA_SERVICO", "0")),
                Boolean.parseBoolean(p.getOrDefault("GORJETA", "false")), -1, BackendServer.obrigatorio(p, "XML"));
        JsonObject o = BackendServer.objeto("Controle", r instanceof JsonObject ? ((JsonObject) r).get("controle").getAsInt() : 0);
        o.addProperty("CaminhoDocFiscal", r instanceof JsonObject ? "degustrest.aspx?SERVICO=DOC_FISCAL&controle=" + o.get("Controle").getAsInt() : "");
        o.addProperty("CaminhoDocFiscalContingencia", "");
        o.addProperty("Msg", "");
        o.addProperty("MsgErro", r instanceof String ? (String) r : "");
        o.addProperty("QtdeDanfe", 1);
        o.addProperty("NFJSON", "");
        o.addProperty("ls_CaminhoQwst", "");
        return o;
    }

    /**
     * The table ("M") or tab ("C") paid whole, as VendaMesa / VendaCartao hold it (or the refusal's
     * message); null for other sales.
     */
    private static Object conta(BackendServer s, String tipoVenda, int numero) {
        return tipoVenda.equals("M") ? VendaMesa.aPagar(s, numero) : tipoVenda.equals("C") ? VendaCartao.aPagar(s, numero) : null;
    }

    /**
     * Checks the payments against the sale's total (a queue pre-sale's recorded total, a table's
     * or tab's own value (conta); otherwise the total the app sent) plus fee less discount, and
     * records the sale; the table or tab paid is closed. The recorded sale, or the refusal's message.
     */
    private static Object finaliza(BackendServer s, JsonObject conta, String tipoVenda, int codigoVenda, String terminal, String pdv,
                                   String cliente, String garcom, double desconto, double taxa, boolean gorjeta,
                                   double totalEnviado, String xml) {
        JsonObject preVenda = null;
        if (tipoVenda.equals("P") && s.estado.has("preVendas"))
            for (JsonElement e : s.estado.getAsJsonArray("preVendas"))
                if (e.getAsJsonObject().get("controle").getAsInt() == codigoVenda)
                    preVenda = e.getAsJsonObject();
        if (preVenda != null && preVenda.has("venda"))
            return "Venda já finalizada! Dirija-se ao caixa mais próximo para reimpressão do cupom fiscal.";
        double total = preVenda != null ? preVenda.get("total").getAsDouble() + taxa - desconto
                : conta != null ? (tipoVenda.equals("M") ? VendaMesa.valor(conta) : VendaCartao.valor(conta)) + taxa - desconto : totalEnviado;
        if (total < 0)
            return "Venda " + codigoVenda + " não encontrada.";
        total = centavos(total);

        JsonArray finalizadores = new JsonArray();
        double pago = 0, dinheiro = 0;
        Matcher m = ITEM.matcher(xml);
        while (m.find()) {
            int codigo = Integer.parseInt(m.group(1));
            JsonObject cadastro = finalizador(s, codigo);
            if (cadastro == null)
                return "Finalizador " + codigo + " não cadastrado.";
            double valor = valor(m.group(2));
            Matcher a = AUTORIZACAO.matcher(m.group(3));
            JsonObject f = new JsonObject();
            f.addProperty("codigo", codigo);
            f.addProperty("nome", cadastro.get("Nome").getAsString());
            f.addProperty("valor", valor);
            f.addProperty("autorizacao", a.find() ? a.group(1) : "");
            finalizadores.add(f);
            pago += valor;
            if ("N".equals(cadastro.get("TipoEletronico").getAsString()))
                dinheiro += valor;
        }
        pago = centavos(pago);
        if (finalizadores.size() == 0 || pago < total)
            return "O valor de pagamento nao é maior ou igual ao total da venda.";
        double troco = centavos(pago - total);
        if (troco > dinheiro)
            return "O total dos finalizadores que permitem troco (dinheiro) excede o total da venda.";

        JsonArray vendas = s.estado.getAsJsonArray("vendas");
        JsonObject venda = new JsonObject();
        venda.addProperty("controle", 1001 + vendas.size());
        venda.addProperty("tipoVenda", tipoVenda);
        venda.addProperty("codigoVendaDegust", codigoVenda);
        venda.addProperty("terminal", terminal);
        venda.addProperty("pdv", pdv);
        venda.addProperty("cliente", cliente);
        venda.addProperty("garcom", garcom);
        venda.addProperty("total", total);
        venda.addProperty("desconto", desconto);
        venda.addProperty("taxa", taxa);
        venda.addProperty("pago", pago);
        venda.addProperty("troco", gorjeta ? 0 : troco);
        venda.addProperty("gorjeta", gorjeta ? troco : 0);
        venda.add("finalizadores", finalizadores);

        List<String> cupom = new ArrayList<>();
        cupom.add("CUPOM FISCAL ELETRONICO");
        cupom.add("VENDA " + venda.get("controle").getAsInt() + " - " + tipoVenda + " " + codigoVenda);
        if (cliente != null && !cliente.isEmpty())
            cupom.add("CPF/CNPJ: " + cliente);
        if (preVenda != null)
            for (JsonElement e : preVenda.getAsJsonArray("itens")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject produto = produto(s, item.get("Produto").getAsString());
                double quantidade = item.get("Quantidade").getAsDouble();
                cupom.add(String.format(Locale.US, "%s %s %.2f", quantidade,
                        produto != null ? produto.get("Descricao").getAsString() : item.get("Produto").getAsString(),
                        quantidade * valor(item.get("VlrUnit").getAsString())));
            }
        if (conta != null) {
            for (JsonElement e : conta.getAsJsonArray("itens")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has("ItemCancelado") || !item.get("ItemCancelado").getAsBoolean())
                    cupom.add(String.format(Locale.US, "%s %s %.2f", item.get("Qtde").getAsString(), item.get("Descricao").getAsString(), item.get("_total").getAsDouble()));
            }
            JsonObject fechamento = conta.has("fechamento") ? conta.getAsJsonObject("fechamento") : new JsonObject();
            if (fechamento.has("couvert") && fechamento.get("couvert").getAsDouble() > 0)
                cupom.add(String.format(Locale.US, "COUVERT %d %.2f", fechamento.get("quantidadeCouvert").getAsInt(), fechamento.get("couvert").getAsDouble()));
            if (fechamento.has("estacionamento") && fechamento.get("estacionamento").getAsDouble() > 0)
                cupom.add(String.format(Locale.US, "ESTACIONAMENTO %d %.2f", fechamento.get("quantidadeVeiculos").getAsInt(), fechamento.get("estacionamento").getAsDouble()));
        }
        if (desconto > 0)
            cupom.add(String.format(Locale.US, "DESCONTO %.2f", desconto));
        if (taxa > 0)
            cupom.add(String.format(Locale.US, "TAXA DE SERVICO %.2f", taxa));
        cupom.add(String.format(Locale.US, "TOTAL %.2f", total));
        for (JsonElement e : finalizadores)
            cupom.add(String.format(Locale.US, "%s %.2f", e.getAsJsonObject().get("nome").getAsString(), e.getAsJsonObject().get("valor").getAsDouble()));
        cupom.add(String.format(Locale.US, gorjeta ? "GORJETA %.2f" : "TROCO %.2f", troco));
        JsonArray linhas = new JsonArray();
        cupom.forEach(linhas::add);
        venda.add("cupom", linhas);

        vendas.add(venda);
        if (preVenda != null)
            preVenda.add("venda", venda.get("controle"));
        if (conta != null && tipoVenda.equals("M"))
            VendaMesa.paga(conta);
        else if (conta != null)
            VendaCartao.paga(s, conta);
        return venda;
    }

    /** controle: the sale's fiscal receipt, its lines drawn on a PNG one receipt printer wide. */
    private static Object cupom(BackendServer s, Map<String, String> p) throws Exception {
        int controle = Integer.parseInt(BackendServer.obrigatorio(p, "controle"));
        JsonObject venda = venda(s, controle);
        if (venda == null)
            throw new BackendServer.Falha(404, "venda nao encontrada: " + controle);
        JsonArray linhas = venda.getAsJsonArray("cupom");
        BufferedImage img = new BufferedImage(LARGURA, LINHA * (linhas.size() + 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        try {
            g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, LINHA - 6));
            for (int i = 0; i < linhas.size(); i++)
                g.drawString(linhas.get(i).getAsString(), 4, LINHA * (i + 1));
        } catch (Throwable semFontes) {
            // A machine with no fonts: the receipt keeps its size, blank.
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** The recorded sale with this controle, or null. */
    static JsonObject venda(BackendServer s, int controle) {
        for (JsonElement e : s.estado.getAsJsonArray("vendas"))
            if (e.getAsJsonObject().get("controle").getAsInt() == controle)
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject finalizador(BackendServer s, int codigo) {
        for (JsonElement e : s.estado.getAsJsonArray("finalizadores"))
            if (e.getAsJsonObject().get("Codigo").getAsInt() == codigo)
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject produto(BackendServer s, String codigo) {
        for (JsonElement e : s.estado.getAsJsonArray("produtos"))
            if (e.getAsJsonObject().get("Codigo").getAsString().equals(codigo))
                return e.getAsJsonObject();
        return null;
    }

    private static String texto(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsString() : "";
    }

    private static double numero(JsonObject o, String chave) {
        return o.has(chave) && !o.get(chave).isJsonNull() ? o.get(chave).getAsDouble() : 0;
    }

    /** "1.234,50", "1,234.50" or "6.0" (as the app writes values in its locale): the last separator is the decimal one. */
    static double valor(String texto) {
        String v = texto.trim();
        if (v.lastIndexOf(',') > v.lastIndexOf('.'))
            v = v.replace(".", "").replace(',', '.');
        else
            v = v.replace(",", "");
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static double centavos(double v) {
        return Math.round(v * 100.0) / 100.0;
    }
}
