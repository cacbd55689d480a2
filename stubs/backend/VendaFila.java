// Stand-in for the shop's back-end server (Degust), not available here; part of BackendServer.
// The back-end stand-in's calls for queue pre-sale and order sending.
// State: "controlesTravados" (control number -> the device holding it) and "preVendas" (the
// pre-sales recorded, one object per GRAVAR_PRE_VENDA: controle, dispositivo, garcom, cliente,
// itens as the app sent them, total).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VendaFila {

    private VendaFila() {
    }

    static void registra(BackendServer s) {
        s.estado.add("controlesTravados", new JsonObject());
        s.estado.add("preVendas", new JsonArray());
        s.servicos.put("CONS_TRAVA_CTRL_PRE_VENDA", (p, t) -> trava(s, p));
        s.servicos.put("DESTRAVA_CTRL_PRE_VENDA", (p, t) -> destrava(s, p));
        s.servicos.put("GRAVAR_PRE_VENDA", (p, t) -> gravarPreVenda(s, p, t));
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, NUMERO_CONTROLE: locks the control number for this device, unless
     * another device holds it. VendaMesaRetorno with the data versions and the open day.
     */
    private static Object trava(BackendServer s, Map<String, String> p) {
        String dispositivo = BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO");
        int controle = Integer.parseInt(BackendServer.obrigatorio(p, "NUMERO_CONTROLE"));
        JsonObject travados = s.estado.getAsJsonObject("controlesTravados");
        String dono = travados.has(String.valueOf(controle)) ? travados.get(String.valueOf(controle)).getAsString() : null;
        JsonObject r;
        if (controle <= 0) {
            r = retorno(false, "Número de controle inválido.");
        } else if (dono != null && !dono.equals(dispositivo)) {
            r = retorno(false, "O controle " + controle + " está em uso em outro equipamento.");
        } else {
            travados.addProperty(String.valueOf(controle), dispositivo);
            r = retorno(true, "");
        }
        JsonObject versao = s.estado.getAsJsonObject("versao");
        JsonObject dia = s.estado.getAsJsonObject("diaAberto");
        r.add("VersaoDados", versao.get("Dados"));
        r.add("VersaoDadosProdutoIndisponivel", versao.get("ProdutoIndisponivel"));
        r.add("VersaoDadosProdutoAlterado", versao.get("ProdutoAlterado"));
        r.add("DiaAbertoStatus", dia.get("aberto"));
        r.add("DiaAbertoData", dia.get("data"));
        return r;
    }

    /** IDENTIFICACAO_DISPOSITIVO, NUMERO_CONTROLE (AGUARDAR_RETORNO): frees a number this device holds. */
    private static Object destrava(BackendServer s, Map<String, String> p) {
        String dispositivo = BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO");
        String controle = String.valueOf(Integer.parseInt(BackendServer.obrigatorio(p, "NUMERO_CONTROLE")));
        JsonObject travados = s.estado.getAsJsonObject("controlesTravados");
        if (travados.has(controle) && !travados.get(controle).getAsString().equals(dispositivo))
            return retorno(false, "O controle " + controle + " está travado por outro equipamento.");
        travados.remove(controle);
        return retorno(true, "");
    }

    /** The fields jsonToVendaMesaRetorno reads. */
    private static JsonObject retorno(boolean ok, String mensagem) {
        JsonObject r = BackendServer.objeto("Retorno", ok);
        r.addProperty("MensagemErro", mensagem);
        r.addProperty("MesaExiste", false);
        r.addProperty("GerenciadorAtivo", true);
        r.addProperty("SituacaoMesa", "");
        r.addProperty("TotalProdutosVendidos", 0.0);
        r.addProperty("TotalCredito", 0.0);
        r.addProperty("QuantidadeClientesMesa", 0);
        r.addProperty("QuantidadeItensLancados", 0);
        return r;
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, GAR_CODIGO, PRE_VENDA_CONTROLE, IDENTIFICACAO_CLIENTE, JSON (the
     * VendaItem list, a composite item with its Composicao: the parts' Produto and OperacaoCodigo,
     * priced in the item's VlrUnit): records the pre-sale. {"Controle", "MsgErro", "XMLDemVenda"}: the control
     * number (the next free one when 0 is sent), an error the app shows, and the sale statement's
     * lines (a JSON array of strings, in text) that ACTPedidoEnviado prints.
     */
    private static Object gravarPreVenda(BackendServer s, Map<String, String> p, HttpExchange t) {
        String dispositivo = BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO");
        int controle = Integer.parseInt(BackendServer.obrigatorio(p, "PRE_VENDA_CONTROLE"));
        JsonArray preVendas = s.estado.getAsJsonArray("preVendas");
        JsonObject travados = s.estado.getAsJsonObject("controlesTravados");
        if (controle <= 0) {
            for (JsonElement e : preVendas)
                controle = Math.max(controle, e.getAsJsonObject().get("controle").getAsInt());
            controle++;
        }
        JsonObject r = BackendServer.objeto("Controle", String.valueOf(controle));
        String dono = travados.has(String.valueOf(controle)) ? travados.get(String.valueOf(controle)).getAsString() : null;
        if (dono != null && !dono.equals(dispositivo)) {
            r.addProperty("MsgErro", "O controle " + controle + " está em uso em outro equipamento.");
            return r;
        }

        JsonArray itens = JsonParser.parseString(BackendServer.obrigatorio(p, "JSON")).getAsJsonArray();
        List<String> linhas = new ArrayList<>();
        linhas.add("PRE-VENDA");
        linhas.add("CONTROLE: " + controle);
        String cliente = p.getOrDefault("IDENTIFICACAO_CLIENTE", "");
        if (!cliente.isEmpty() && !cliente.equals("VAZIA"))
            linhas.add("CLIENTE: " + cliente);
        double total = 0;
        for (JsonElement e : itens) {
            JsonObject item = e.getAsJsonObject();
            JsonObject produto = produto(s, item.get("Produto").getAsString());
            if (produto == null) {
                r.addProperty("MsgErro", "Produto " + item.get("Produto").getAsString() + " não cadastrado.");
                return r;
            }
            double quantidade = item.get("Quantidade").getAsDouble();
            double valor = quantidade * Double.parseDouble(item.get("VlrUnit").getAsString().replace(',', '.'));
            total += valor;
            linhas.add(String.format(Locale.US, "%s %s %.2f", fmtQtde(quantidade), produto.get("Descricao").getAsString(), valor));
            for (JsonElement o : item.has("Observacoes") ? item.getAsJsonArray("Observacoes") : new JsonArray())
                linhas.add("  " + observacao(s, o.getAsString()));
            if (item.has("Observacao") && !item.get("Observacao").getAsString().isEmpty())
                linhas.add("  " + item.get("Observacao").getAsString());
            for (JsonElement c : item.has("Composicao") ? item.getAsJsonArray("Composicao") : new JsonArray()) {
                JsonObject parte = produto(s, c.getAsJsonObject().get("Produto").getAsString());
                if (parte == null) {
                    r.addProperty("MsgErro", "Produto " + c.getAsJsonObject().get("Produto").getAsString() + " não cadastrado.");
                    return r;
                }
                linhas.add("  " + fmtQtde(quantidade) + " " + parte.get("Descricao").getAsString());
            }
        }
        total = Math.round(total * 100.0) / 100.0;
        linhas.add(String.format(Locale.US, "TOTAL %.2f", total));

        JsonObject venda = new JsonObject();
        venda.addProperty("controle", controle);
        venda.addProperty("dispositivo", dispositivo);
        venda.addProperty("garcom", p.getOrDefault("GAR_CODIGO", ""));
        venda.addProperty("cliente", cliente);
        venda.add("itens", itens);
        venda.addProperty("total", total);
        preVendas.add(venda);

        r.addProperty("MsgErro", "");
        r.addProperty("XMLDemVenda", new Gson().toJson(linhas));
        return r;
    }

    private static JsonObject produto(BackendServer s, String codigo) {
        for (JsonElement e : s.estado.getAsJsonArray("produtos"))
            if (e.getAsJsonObject().get("Codigo").getAsString().equals(codigo))
                return e.getAsJsonObject();
        return null;
    }

    private static String observacao(BackendServer s, String codigo) {
        for (JsonElement e : s.estado.getAsJsonArray("observacoes"))
            if (e.getAsJsonObject().get("Codigo").getAsString().equals(codigo))
                return e.getAsJsonObject().get("Descricao").getAsString();
        return codigo;
    }

    private static String fmtQtde(double q) {
        return q == Math.floor(q) ? String.valueOf((long) q) : String.valueOf(q);
    }
}
