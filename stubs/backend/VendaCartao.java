// Stand-in for the shop's back-end server (Degust), not available here; part of BackendServer.
// The back-end stand-in's calls for tab sale and pre-sale receipt.
// State: estado.cartoes, one object per tab number touched so far (cartao()): situacao "F"
// (closed) or "A" (open), trava (the device holding the lock, or ""), the opening data (pessoas,
// tpv, pdv, infoAdic, cliente, nome, telefone, antecipada, abertura), the items sent (itens, each
// with _producao false while held in a batch, and _juntado when a join moved it in), principal
// (the tab it was joined into, or 0), taxaJuncao (the fees that joins sent for the items they
// moved in) and conferencias (checks printed). The shop's tabs are 1 to estado.quantidadeCartoes
// (500 when the seed has no such key).
// Pre-sale receipt reads estado.preVendas (VendaFila's): open while it has no "venda" (Pagamento's).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

final class VendaCartao {

    private VendaCartao() {
    }

    static void registra(BackendServer s) {
        s.estado.add("cartoes", new JsonObject());
        // Tab sale (ServicosDM.SRV_* and the literal names of APIInterface callers)
        s.servicos.put("CONS_TRAVA_CARTAO", (p, t) -> trava(s, p));
        s.servicos.put("CONS_SITUACAO_CARTAO", (p, t) -> situacao(s, p));
        s.servicos.put("DESTRAVA_CARTAO", (p, t) -> destrava(s, p));
        s.servicos.put("ABRIR_CARTAO", (p, t) -> abre(s, p));
        s.servicos.put("GRAVAR_VENDA_CARTAO", (p, t) -> gravaVenda(s, p));
        s.servicos.put("CONS_ITENS_CARTAO", (p, t) -> itens(s, p));
        s.servicos.put("CONS_CARTAO", (p, t) -> consulta(s, p));
        s.servicos.put("RETORNAR_VALOR_TOTAL_ITENS_VENDA_CARTAO", (p, t) -> valorTotal(s, p));
        s.servicos.put("EMITIR_CONFERENCIA_CARTAO", (p, t) -> conferencia(s, p));
        s.servicos.put("ENVIAR_PRODUCAO_USANDO_LOTE", (p, t) -> enviaProducao(s, p));
        s.servicos.put("JUNTAR_CARTOES", (p, t) -> junta(s, p));
        s.servicos.put("CONS_CLIENTES", (p, t) -> clientes(s, p));
        // Pre-sale receipt
        s.servicos.put("CONS_PRE_VENDA_ABERTO", (p, t) -> preVendasAbertas(s, p));
        s.servicos.put("CONS_SITUACAO_PRE_VENDA", (p, t) -> situacaoPreVenda(s, p));
        s.servicos.put("CONS_ITENS_PRE_VENDA", (p, t) -> itensPreVenda(s, p));
    }

    // ------------------------------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------------------------------

    /** The tab, created closed on first use; null when the shop has no such tab. */
    static JsonObject cartao(BackendServer s, int numero) {
        int total = s.estado.has("quantidadeCartoes") ? s.estado.get("quantidadeCartoes").getAsInt() : 500;
        if (numero < 1 || numero > total)
            return null;
        JsonObject cartoes = s.estado.getAsJsonObject("cartoes");
        String chave = String.valueOf(numero);
        if (!cartoes.has(chave)) {
            JsonObject c = new JsonObject();
            c.addProperty("numero", numero);
            c.addProperty("trava", "");
            c.addProperty("proximoLancto", 1);
            fechado(c);
            cartoes.add(chave, c);
        }
        return cartoes.getAsJsonObject(chave);
    }

    /** Back to a closed tab: no opening, no items. */
    static void fechado(JsonObject c) {
        c.addProperty("situacao", "F");
        c.addProperty("pessoas", 0);
        c.addProperty("tpv", 0);
        c.addProperty("pdv", "");
        c.addProperty("infoAdic", "");
        c.addProperty("cliente", 0);
        c.addProperty("nome", "");
        c.addProperty("telefone", "");
        c.addProperty("antecipada", false);
        c.addProperty("abertura", "");
        c.addProperty("principal", 0);
        c.addProperty("taxaJuncao", 0.0);
        c.addProperty("conferencias", 0);
        c.add("itens", new JsonArray());
    }

    private static String dispositivo(Map<String, String> p) {
        return BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO");
    }

    private static int numero(Map<String, String> p, String nome) {
        try {
            return Integer.parseInt(BackendServer.obrigatorio(p, nome));
        } catch (NumberFormatException e) {
            throw new BackendServer.Falha(400, "parametro invalido: " + nome);
        }
    }

    private static boolean livrePara(JsonObject c, String disp) {
        String trava = c.get("trava").getAsString();
        return trava.isEmpty() || trava.equals(disp);
    }

    private static boolean diaAberto(BackendServer s) {
        return s.estado.getAsJsonObject("diaAberto").get("aberto").getAsBoolean();
    }

    private static double arredonda(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static double totalProdutos(JsonObject c) {
        double total = 0;
        for (JsonElement e : c.getAsJsonArray("itens"))
            total += e.getAsJsonObject().get("_total").getAsDouble();
        return arredonda(total);
    }

    private static JsonObject produto(BackendServer s, String codigo) {
        for (JsonElement e : s.estado.getAsJsonArray("produtos"))
            if (e.getAsJsonObject().get("Codigo").getAsString().equals(codigo))
                return e.getAsJsonObject();
        return null;
    }

    /** The fields jsonToVendaCartaoRetorno reads, for the tab c (null: a number the shop hasn't). */
    private static JsonObject retorno(BackendServer s, int numero, JsonObject c, boolean ok, String mensagem) {
        JsonObject r = BackendServer.objeto("Retorno", ok);
        r.addProperty("Cartao", String.valueOf(numero));
        r.addProperty("MensagemErro", mensagem);
        r.addProperty("CartaoExiste", c != null);
        r.addProperty("GerenciadorAtivo", true);
        r.addProperty("SituacaoCartao", c == null ? "" : c.get("situacao").getAsString());
        r.addProperty("TotalProdutosVendidos", c == null ? 0 : totalProdutos(c));
        r.addProperty("TotalCredito", 0.0);
        r.addProperty("QuantidadeClientesCartao", c == null ? 0 : c.get("pessoas").getAsInt());
        r.addProperty("QuantidadeItensLancados", c == null ? 0 : c.getAsJsonArray("itens").size());
        int principal = c == null ? 0 : c.get("principal").getAsInt();
        r.addProperty("JuntouCartao", principal > 0 ? "S" : "N");
        r.addProperty("Inativo", false);
        r.addProperty("CartaoPrincipal", principal > 0 ? principal : numero);
        r.addProperty("InfoAdic", c == null ? "" : c.get("infoAdic").getAsString());
        JsonObject versao = s.estado.getAsJsonObject("versao");
        JsonObject dia = s.estado.getAsJsonObject("diaAberto");
        r.add("VersaoDados", versao.get("Dados"));
        r.add("VersaoDadosProdutoIndisponivel", versao.get("ProdutoIndisponivel"));
        r.add("VersaoDadosProdutoAlterado", versao.get("ProdutoAlterado"));
        r.add("DiaAbertoStatus", dia.get("aberto"));
        r.add("DiaAbertoData", dia.get("data"));
        return r;
    }

    // ------------------------------------------------------------------------------------------
    // Tab sale
    // ------------------------------------------------------------------------------------------

    /** IDENTIFICACAO_DISPOSITIVO, CODIGO_CARTAO: locks the tab for this device unless another holds it. */
    private static Object trava(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        int numero = numero(p, "CODIGO_CARTAO");
        JsonObject c = cartao(s, numero);
        if (c == null)
            return retorno(s, numero, null, false, "Cartão não cadastrado.");
        if (!livrePara(c, disp))
            return retorno(s, numero, c, false, "Cartão em uso.");
        c.addProperty("trava", disp);
        return retorno(s, numero, c, true, "");
    }

    /** IDENTIFICACAO_DISPOSITIVO, CODIGO_CARTAO: the tab's state; Retorno false once the day is closed. */
    private static Object situacao(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        int numero = numero(p, "CODIGO_CARTAO");
        JsonObject c = cartao(s, numero);
        if (c == null)
            return retorno(s, numero, null, false, "Cartão não cadastrado.");
        boolean aberto = diaAberto(s);
        return retorno(s, numero, c, aberto, aberto ? "" : "O dia está encerrado.");
    }

    /** IDENTIFICACAO_DISPOSITIVO, CODIGO_CARTAO (AGUARDAR_RETORNO): frees a tab this device holds. */
    private static Object destrava(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        int numero = numero(p, "CODIGO_CARTAO");
        JsonObject c = cartao(s, numero);
        if (c == null)
            return retorno(s, numero, null, false, "Cartão não cadastrado.");
        if (!livrePara(c, disp))
            return retorno(s, numero, c, false, "O cartão está travado por outro equipamento.");
        c.addProperty("trava", "");
        return retorno(s, numero, c, true, "");
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, CODIGO_CARTAO, QUANTIDADE_PESSOAS_CARTAO, TPV_CODIGO, INFO_ADIC,
     * CODI_CLIENTE, ABERTURA_ANTECIPADA ("1": opened ahead of the sale), CLIENTE_NOME,
     * CLIENTE_TELEFONE, PDV_CODIGO: opens a closed tab this device may use.
     */
    private static Object abre(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        int numero = numero(p, "CODIGO_CARTAO");
        JsonObject c = cartao(s, numero);
        if (c == null)
            return retorno(s, numero, null, false, "Cartão não cadastrado.");
        if (!diaAberto(s))
            return retorno(s, numero, c, false, "O dia está encerrado.");
        if (!livrePara(c, disp))
            return retorno(s, numero, c, false, "Cartão em uso.");
        if (c.get("situacao").getAsString().equals("A"))
            return retorno(s, numero, c, false, "O cartão " + numero + " já está aberto.");
        c.addProperty("situacao", "A");
        c.addProperty("pessoas", Math.max(0, numero(p, "QUANTIDADE_PESSOAS_CARTAO")));
        c.addProperty("tpv", Integer.parseInt(p.getOrDefault("TPV_CODIGO", "0").trim().isEmpty() ? "0" : p.get("TPV_CODIGO").trim()));
        c.addProperty("pdv", p.getOrDefault("PDV_CODIGO", ""));
        c.addProperty("infoAdic", p.getOrDefault("INFO_ADIC", "").trim());
        c.addProperty("cliente", Integer.parseInt(p.getOrDefault("CODI_CLIENTE", "0").trim().isEmpty() ? "0" : p.get("CODI_CLIENTE").trim()));
        c.addProperty("nome", p.getOrDefault("CLIENTE_NOME", "").trim());
        c.addProperty("telefone", p.getOrDefault("CLIENTE_TELEFONE", "").trim());
        c.addProperty("antecipada", "1".equals(p.get("ABERTURA_ANTECIPADA")));
        c.addProperty("abertura", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        return retorno(s, numero, c, true, "");
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, GAR_CODIGO, CODIGO_CARTAO, ENVIAR_PRODUCAO ("N": held for a batch
     * sent later by ENVIAR_PRODUCAO_USANDO_LOTE), INFO_ADIC (encoded by the app before Retrofit
     * encodes it again), JSON (the VendaItem list): adds the items to the open tab and frees its
     * lock. GravarVendaResponse: MsgErro empty when recorded.
     */
    private static Object gravaVenda(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        int numero = numero(p, "CODIGO_CARTAO");
        JsonObject c = cartao(s, numero);
        if (c == null)
            return BackendServer.objeto("MsgErro", "Cartão não cadastrado.");
        if (!livrePara(c, disp))
            return BackendServer.objeto("MsgErro", "Cartão em uso.");
        if (!c.get("situacao").getAsString().equals("A"))
            return BackendServer.objeto("MsgErro", "O cartão " + numero + " não está aberto.");
        JsonArray enviados = JsonParser.parseString(BackendServer.obrigatorio(p, "JSON")).getAsJsonArray();
        if (enviados.size() == 0)
            return BackendServer.objeto("MsgErro", "Nenhum item enviado.");
        boolean producao = !"N".equals(p.get("ENVIAR_PRODUCAO"));
        String hora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        int lancto = c.get("proximoLancto").getAsInt();
        JsonArray novos = new JsonArray();
        for (JsonElement e : enviados) {
            JsonObject v = e.getAsJsonObject();
            JsonObject produto = produto(s, v.get("Produto").getAsString());
            if (produto == null)
                return BackendServer.objeto("MsgErro", "Produto " + v.get("Produto").getAsString() + " não cadastrado.");
            double unitario = Double.parseDouble(v.get("VlrUnit").getAsString().replace(",", "."));
            double quantidade = v.get("Quantidade").getAsDouble();
            double desconto = v.has("ValorDesconto") ? v.get("ValorDesconto").getAsDouble() : 0;
            JsonObject i = new JsonObject();
            i.addProperty("NumLancto", String.valueOf(lancto++));
            i.add("Codigo", produto.get("Codigo"));
            i.add("Descricao", produto.get("Descricao"));
            i.addProperty("Unidade", produto.has("Unidade") ? produto.get("Unidade").getAsString()
                    : s.estado.getAsJsonObject("produtoPadrao").get("Unidade").getAsString());
            i.addProperty("VlrUnit", String.format(Locale.ROOT, "%.2f", unitario));
            i.addProperty("Qtde", quantidade == Math.floor(quantidade) ? String.valueOf((long) quantidade) : String.valueOf(quantidade));
            i.addProperty("Total", String.format(Locale.ROOT, "%.2f", arredonda(unitario * quantidade)));
            i.addProperty("Imprimiu", producao ? "S" : "N");
            i.addProperty("Observacao", v.has("Observacao") && !v.get("Observacao").isJsonNull() ? v.get("Observacao").getAsString() : "");
            i.add("Observacoes", v.has("Observacoes") ? v.get("Observacoes") : new JsonArray());
            i.addProperty("_garcom", p.getOrDefault("GAR_CODIGO", ""));
            i.addProperty("_hora", hora);
            i.addProperty("_producao", producao);
            i.add("_composicao", v.has("Composicao") ? v.get("Composicao") : new JsonArray()); // the parts of a composite item, priced in its VlrUnit
            i.addProperty("_total", arredonda(unitario * quantidade - desconto));
            novos.add(i);
        }
        c.getAsJsonArray("itens").addAll(novos);
        c.addProperty("proximoLancto", lancto);
        String info = URLDecoder.decode(p.getOrDefault("INFO_ADIC", ""), StandardCharsets.UTF_8).trim();
        if (c.get("infoAdic").getAsString().isEmpty() && !info.isEmpty())
            c.addProperty("infoAdic", info);
        c.addProperty("trava", "");
        return BackendServer.objeto("MsgErro", "");
    }

    /** IDENTIFICACAO_DISPOSITIVO, CODIGO_CARTAO: the open tab's items (ItemCartao fields). */
    private static Object itens(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        JsonObject c = cartao(s, numero(p, "CODIGO_CARTAO"));
        JsonArray lista = new JsonArray();
        if (c == null || !c.get("situacao").getAsString().equals("A"))
            return lista;
        for (JsonElement e : c.getAsJsonArray("itens")) {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (!m.getKey().startsWith("_"))
                    r.add(m.getKey(), m.getValue());
            lista.add(r);
        }
        return lista;
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, CARTAO (0: any), TELEFONE, INFO_ADICIONAL: the open tabs that
     * match, as Cartao (Codigo, Situacao, ValorTotal with a decimal comma, InfoAdic).
     */
    private static Object consulta(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        int numero = p.getOrDefault("CARTAO", "0").trim().isEmpty() ? 0 : numero(p, "CARTAO");
        String telefone = p.getOrDefault("TELEFONE", "").trim();
        String info = p.getOrDefault("INFO_ADICIONAL", "").trim();
        JsonArray lista = new JsonArray();
        for (Map.Entry<String, JsonElement> m : s.estado.getAsJsonObject("cartoes").entrySet()) {
            JsonObject c = m.getValue().getAsJsonObject();
            if (!c.get("situacao").getAsString().equals("A") || c.get("principal").getAsInt() > 0)
                continue;
            if (numero > 0 && c.get("numero").getAsInt() != numero)
                continue;
            if (!telefone.isEmpty() && !c.get("telefone").getAsString().contains(telefone))
                continue;
            if (!info.isEmpty() && !c.get("infoAdic").getAsString().toUpperCase(Locale.ROOT).contains(info.toUpperCase(Locale.ROOT)))
                continue;
            JsonObject r = new JsonObject();
            r.addProperty("Codigo", c.get("numero").getAsString());
            r.addProperty("Situacao", c.get("situacao").getAsString());
            r.addProperty("ValorTotal", String.format(Locale.ROOT, "%.2f", totalProdutos(c)).replace('.', ','));
            r.add("InfoAdic", c.get("infoAdic"));
            lista.add(r);
        }
        return lista;
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, DATA (the open day), ID_VENDA_DEGUST (the tab): ValorTotalItensVenda,
     * the fee from configGeral's CartaoCobrarTaxaServico and MesaTaxaServico (percent of the tab's
     * own items, not of those a join moved in) plus the fees that the joins sent for those;
     * SemImpressao "S" while an item is held for a batch, "" when none.
     */
    private static Object valorTotal(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        int numero = numero(p, "ID_VENDA_DEGUST");
        JsonObject c = cartao(s, numero);
        JsonObject r = BackendServer.objeto("Retorno", false);
        r.addProperty("Valor", 0.0);
        r.addProperty("ValorProduto", 0.0);
        r.addProperty("ValorAcrescimo", 0.0);
        r.addProperty("ValorDesconto", 0.0);
        r.addProperty("ValorTaxa", 0.0);
        r.addProperty("SemImpressao", "");
        String data = BackendServer.obrigatorio(p, "DATA");
        if (c == null || !c.get("situacao").getAsString().equals("A")) {
            r.addProperty("MsgErro", "O cartão " + numero + " não está aberto.");
            return r;
        }
        if (!diaAberto(s) || !data.regionMatches(0, s.estado.getAsJsonObject("diaAberto").get("data").getAsString(), 0, 10)) {
            r.addProperty("MsgErro", "O dia " + data + " não está aberto.");
            return r;
        }
        JsonObject cfg = s.estado.getAsJsonObject("configGeral");
        double produtos = totalProdutos(c), proprios = 0;
        boolean semImpressao = false;
        for (JsonElement e : c.getAsJsonArray("itens")) {
            semImpressao |= !e.getAsJsonObject().get("_producao").getAsBoolean();
            if (!e.getAsJsonObject().has("_juntado"))
                proprios += e.getAsJsonObject().get("_total").getAsDouble();
        }
        double taxa = cfg.has("CartaoCobrarTaxaServico") && cfg.get("CartaoCobrarTaxaServico").getAsBoolean()
                ? arredonda(proprios * cfg.get("MesaTaxaServico").getAsDouble() / 100.0 + c.get("taxaJuncao").getAsDouble()) : 0;
        r.addProperty("Retorno", true);
        r.addProperty("Valor", arredonda(produtos + taxa));
        r.addProperty("ValorProduto", produtos);
        r.addProperty("ValorTaxa", taxa);
        r.addProperty("SemImpressao", semImpressao ? "S" : "");
        r.addProperty("MsgErro", "");
        return r;
    }

    /** Pagamento's sale of the tab: the open tab (not joined into another), or the refusal's message. */
    static Object aPagar(BackendServer s, int numero) {
        JsonObject c = cartao(s, numero);
        if (c == null)
            return "Cartão não cadastrado.";
        if (!c.get("situacao").getAsString().equals("A") || c.get("principal").getAsInt() > 0)
            return "O cartão " + numero + " não está aberto.";
        return c;
    }

    /** The tab's value before the sale's fee and discount: its items, the joined tabs' among them. */
    static double valor(JsonObject c) {
        return totalProdutos(c);
    }

    /** The tab's sale recorded: it and the tabs joined into it are closed. */
    static void paga(BackendServer s, JsonObject c) {
        for (Map.Entry<String, JsonElement> m : s.estado.getAsJsonObject("cartoes").entrySet())
            if (m.getValue().getAsJsonObject().get("principal").getAsInt() == c.get("numero").getAsInt()) {
                fechado(m.getValue().getAsJsonObject());
                m.getValue().getAsJsonObject().addProperty("trava", "");
            }
        fechado(c);
        c.addProperty("trava", "");
    }

    /** IDENTIFICACAO_DISPOSITIVO, CARTAO: prints the open tab's check (counted on the tab). */
    private static Object conferencia(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        int numero = numero(p, "CARTAO");
        JsonObject c = cartao(s, numero);
        if (c == null)
            return retorno(s, numero, null, false, "Cartão não cadastrado.");
        if (!c.get("situacao").getAsString().equals("A"))
            return retorno(s, numero, c, false, "O cartão " + numero + " não está aberto.");
        if (c.getAsJsonArray("itens").size() == 0)
            return retorno(s, numero, c, false, "O cartão " + numero + " não tem itens lançados.");
        c.addProperty("conferencias", c.get("conferencias").getAsInt() + 1);
        return retorno(s, numero, c, true, "");
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, TIPO_VENDA ("C"), INFO_ADIC (as the tabs were opened with it):
     * sends to production the held items of the open tabs with that information.
     */
    private static Object enviaProducao(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        String info = p.getOrDefault("INFO_ADIC", "").trim();
        int enviados = 0;
        JsonObject ultimo = null;
        for (Map.Entry<String, JsonElement> m : s.estado.getAsJsonObject("cartoes").entrySet()) {
            JsonObject c = m.getValue().getAsJsonObject();
            if (!c.get("situacao").getAsString().equals("A") || !c.get("infoAdic").getAsString().equals(info))
                continue;
            for (JsonElement e : c.getAsJsonArray("itens")) {
                JsonObject i = e.getAsJsonObject();
                if (!i.get("_producao").getAsBoolean()) {
                    i.addProperty("_producao", true);
                    i.addProperty("Imprimiu", "S");
                    enviados++;
                    ultimo = c;
                }
            }
        }
        int numero = ultimo == null ? 0 : ultimo.get("numero").getAsInt();
        return retorno(s, numero, ultimo, enviados > 0, enviados > 0 ? "" : "Nenhum item aguardando produção para '" + info + "'.");
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, CARTAO_PRINCIPAL, DEMAIS_CARTOES ("tab:fee;tab:fee", fee with a
     * dot), INFO_ADIC: moves the other open tabs' items into the main one; each joined tab then
     * points at the main one (JuntouCartao) and its fee, as sent, is added to the main tab's.
     */
    private static Object junta(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        int numero = numero(p, "CARTAO_PRINCIPAL");
        JsonObject principal = cartao(s, numero);
        if (principal == null)
            return retorno(s, numero, null, false, "Cartão não cadastrado.");
        if (!principal.get("situacao").getAsString().equals("A"))
            return retorno(s, numero, principal, false, "O cartão " + numero + " não está aberto.");
        String demais = BackendServer.obrigatorio(p, "DEMAIS_CARTOES");
        for (String par : demais.split(";")) {
            String[] cf = par.split(":");
            int outro = Integer.parseInt(cf[0].trim());
            JsonObject c = cartao(s, outro);
            if (c == null || outro == numero || !c.get("situacao").getAsString().equals("A") || c.get("principal").getAsInt() > 0)
                return retorno(s, numero, principal, false, "O cartão " + outro + " não pode ser juntado.");
            if (!livrePara(c, disp))
                return retorno(s, numero, principal, false, "O cartão " + outro + " está em uso.");
        }
        int lancto = principal.get("proximoLancto").getAsInt();
        for (String par : demais.split(";")) {
            String[] cf = par.split(":");
            JsonObject c = cartao(s, Integer.parseInt(cf[0].trim()));
            for (JsonElement e : c.getAsJsonArray("itens")) {
                JsonObject i = e.getAsJsonObject().deepCopy();
                i.addProperty("NumLancto", String.valueOf(lancto++));
                i.addProperty("_juntado", true); // its fee is the one the join sent, not the percentage
                principal.getAsJsonArray("itens").add(i);
            }
            double taxa = cf.length > 1 ? Double.parseDouble(cf[1].trim().replace(',', '.')) : 0;
            principal.addProperty("taxaJuncao", arredonda(principal.get("taxaJuncao").getAsDouble() + taxa));
            principal.addProperty("pessoas", principal.get("pessoas").getAsInt() + c.get("pessoas").getAsInt());
            c.add("itens", new JsonArray());
            c.addProperty("principal", numero);
            c.addProperty("trava", "");
        }
        principal.addProperty("proximoLancto", lancto);
        String info = p.getOrDefault("INFO_ADIC", "").trim();
        if (!info.isEmpty())
            principal.addProperty("infoAdic", info);
        return retorno(s, numero, principal, true, "");
    }

    /** NOME, TELEFONE, IDENTIFICACAO_DISPOSITIVO: the seed's customers (estado.clientes) and those the tabs were opened for (Codigo, Nome, Fone). */
    private static Object clientes(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        String nome = p.getOrDefault("NOME", "").trim().toUpperCase(Locale.ROOT);
        String telefone = p.getOrDefault("TELEFONE", "").trim();
        JsonArray lista = new JsonArray();
        JsonObject vistos = new JsonObject();
        JsonArray conhecidos = s.estado.has("clientes") ? s.estado.getAsJsonArray("clientes").deepCopy() : new JsonArray();
        for (Map.Entry<String, JsonElement> m : s.estado.getAsJsonObject("cartoes").entrySet())
            conhecidos.add(m.getValue());
        for (JsonElement e : conhecidos) {
            JsonObject c = e.getAsJsonObject();
            String n = c.get("nome").getAsString(), f = c.get("telefone").getAsString();
            if ((n.isEmpty() && f.isEmpty()) || vistos.has(n + "|" + f))
                continue;
            if (!nome.isEmpty() && !n.toUpperCase(Locale.ROOT).contains(nome))
                continue;
            if (!telefone.isEmpty() && !f.contains(telefone))
                continue;
            vistos.addProperty(n + "|" + f, true);
            JsonObject r = new JsonObject();
            r.addProperty("Codigo", c.get("cliente").getAsInt() > 0 ? c.get("cliente").getAsString() : f);
            r.addProperty("Nome", n);
            r.addProperty("Fone", f);
            lista.add(r);
        }
        return lista;
    }

    // ------------------------------------------------------------------------------------------
    // Pre-sale receipt
    // ------------------------------------------------------------------------------------------

    /** The pre-sale recorded under that control number and not paid yet (the latest record), or null. */
    private static JsonObject preVendaAberta(BackendServer s, int controle) {
        JsonObject achada = null;
        if (s.estado.has("preVendas"))
            for (JsonElement e : s.estado.getAsJsonArray("preVendas"))
                if (e.getAsJsonObject().get("controle").getAsInt() == controle)
                    achada = e.getAsJsonObject();
        return achada == null || achada.has("venda") ? null : achada;
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO: RetornoConsPreVendaAberto, the open pre-sales in
     * ConsPreVendaEmAbertoRetorno.ItensPreVenda (PRV_CONTROLE, PRV_POCKETID (the device that
     * recorded it), PRV_HORA, CAI_DATA (the open day), SUBTOTAL with a decimal comma); MsgErro
     * when there is none.
     */
    private static Object preVendasAbertas(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        JsonArray lista = new JsonArray();
        JsonObject vistos = new JsonObject();
        String dia = s.estado.getAsJsonObject("diaAberto").get("data").getAsString();
        String data = dia.length() >= 10 ? dia.substring(8, 10) + "/" + dia.substring(5, 7) + "/" + dia.substring(0, 4) : dia;
        if (s.estado.has("preVendas"))
            for (JsonElement e : s.estado.getAsJsonArray("preVendas")) {
                int controle = e.getAsJsonObject().get("controle").getAsInt();
                JsonObject v = preVendaAberta(s, controle);
                if (v == null || vistos.has(String.valueOf(controle)))
                    continue;
                vistos.addProperty(String.valueOf(controle), true);
                JsonObject r = new JsonObject();
                r.addProperty("PRV_CONTROLE", controle);
                r.addProperty("PRV_POCKETID", Integer.parseInt(v.get("dispositivo").getAsString()));
                r.addProperty("PRV_HORA", v.has("hora") ? v.get("hora").getAsString() : "");
                r.addProperty("CAI_DATA", data);
                r.addProperty("SUBTOTAL", String.format(Locale.ROOT, "%.2f", v.get("total").getAsDouble()).replace('.', ','));
                lista.add(r);
            }
        JsonObject r = BackendServer.objeto("Controle", 0);
        r.addProperty("MsgErro", lista.size() == 0 ? "Não existe nenhuma pré-venda em aberto." : "");
        r.addProperty("XMLDemVenda", "");
        r.add("ConsPreVendaEmAbertoRetorno", BackendServer.objeto("ItensPreVenda", lista));
        return r;
    }

    /**
     * NUMERO_CONTROLE, IDENTIFICACAO_DISPOSITIVO: RecebimentoPreVendaRetorno; SituacaoMesa "A"
     * while the pre-sale is open, "F" once paid, "" when there is no such pre-sale.
     */
    private static Object situacaoPreVenda(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        int controle = numero(p, "NUMERO_CONTROLE");
        JsonObject v = preVendaAberta(s, controle);
        boolean existe = false;
        if (s.estado.has("preVendas"))
            for (JsonElement e : s.estado.getAsJsonArray("preVendas"))
                existe |= e.getAsJsonObject().get("controle").getAsInt() == controle;
        JsonObject r = BackendServer.objeto("Retorno", v != null);
        r.addProperty("MensagemErro", v != null ? "" : existe ? "A pré-venda " + controle + " já foi recebida." : "Pré-venda " + controle + " não encontrada.");
        r.addProperty("MesaExiste", existe);
        r.addProperty("GerenciadorAtivo", true);
        r.addProperty("SituacaoMesa", v != null ? "A" : existe ? "F" : "");
        r.addProperty("TotalProdutosVendidos", v != null ? v.get("total").getAsDouble() : 0.0);
        r.addProperty("TotalCredito", 0.0);
        r.addProperty("QuantidadeClientesMesa", 1);
        r.addProperty("QuantidadeItensLancados", v != null ? v.getAsJsonArray("itens").size() : 0);
        r.addProperty("Unico", "");
        r.addProperty("UnicoTransacao", "");
        r.addProperty("VlrDesctoReshop", "0");
        r.addProperty("UnicoPromoCode", "");
        r.addProperty("UnicoValResg", "0");
        String cliente = v != null ? v.get("cliente").getAsString() : "";
        r.addProperty("CpfCnpj", cliente.equals("VAZIA") ? "" : cliente);
        r.addProperty("CpfCnpjReshop", "");
        r.addProperty("TotalPontosRegatadosReshop", 0.0);
        JsonObject versao = s.estado.getAsJsonObject("versao");
        JsonObject dia = s.estado.getAsJsonObject("diaAberto");
        r.add("VersaoDados", versao.get("Dados"));
        r.add("VersaoDadosProdutoIndisponivel", versao.get("ProdutoIndisponivel"));
        r.add("VersaoDadosProdutoAlterado", versao.get("ProdutoAlterado"));
        r.add("DiaAbertoStatus", dia.get("aberto"));
        r.add("DiaAbertoData", dia.get("data"));
        return r;
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, pi_PreVenda: the open pre-sale's items as RetornoConsItensPreVendaModel
     * (PVI_VALOR the unit price, PVI_VALORPO the line's total before its Reshop discount, VitVlrDesctoReshop).
     */
    private static Object itensPreVenda(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        JsonObject v = preVendaAberta(s, numero(p, "pi_PreVenda"));
        JsonArray lista = new JsonArray();
        if (v == null)
            return lista;
        int lancto = 0;
        for (JsonElement e : v.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject produto = produto(s, i.get("Produto").getAsString());
            double unitario = Double.parseDouble(i.get("VlrUnit").getAsString().replace(',', '.'));
            double quantidade = i.get("Quantidade").getAsDouble();
            lancto++;
            JsonObject r = new JsonObject();
            r.addProperty("Total", arredonda(v.get("total").getAsDouble()));
            r.addProperty("PVI_NUMLANCTO", i.has("NumLancto") && i.get("NumLancto").getAsInt() > 0 ? i.get("NumLancto").getAsInt() : lancto);
            r.addProperty("PRO_CODIGO", i.get("Produto").getAsInt());
            r.addProperty("PNI_NIVEL", i.has("Nivel") ? i.get("Nivel").getAsInt() : 0);
            r.addProperty("PVI_QTDE", (int) Math.round(quantidade));
            r.addProperty("PVI_VALOR", unitario);
            r.addProperty("PVI_VALORPO", arredonda(unitario * quantidade + (i.has("VitVlrDesctoReshop") && !i.get("VitVlrDesctoReshop").isJsonNull() ? i.get("VitVlrDesctoReshop").getAsDouble() : 0.0)));
            r.addProperty("PVI_COMBINADO", i.has("Combinado") ? i.get("Combinado").getAsInt() : 0);
            r.addProperty("PVI_NUMLANCTOPRINCIPAL", i.has("NumLanctoPrincipal") ? i.get("NumLanctoPrincipal").getAsInt() : 0);
            r.addProperty("PVI_NUMLANCTO1", 0);
            r.addProperty("PVI_IMPR", "S");
            r.addProperty("PRO_PDESCRICAO", produto != null ? produto.get("Descricao").getAsString() : i.get("Produto").getAsString());
            r.addProperty("PRO_UNIDADE", produto != null && produto.has("Unidade") ? produto.get("Unidade").getAsString()
                    : s.estado.getAsJsonObject("produtoPadrao").get("Unidade").getAsString());
            r.addProperty("COP_CODIGO", i.has("CopCodigo") ? Integer.parseInt(i.get("CopCodigo").getAsString()) : -1);
            r.addProperty("PRO_QTDEFRACIONADA", produto != null && produto.has("QtdeFracionada") ? produto.get("QtdeFracionada").getAsString() : "N");
            r.addProperty("PRP_CODIGO", i.has("CodigoPromocao") ? i.get("CodigoPromocao").getAsInt() : 0);
            r.addProperty("PPI_SEQ", i.has("CodigoItemPromocao") ? i.get("CodigoItemPromocao").getAsInt() : 0);
            r.addProperty("PPO_SEQ", 0);
            r.addProperty("PVI_ORIGEM", "P");
            r.addProperty("PVI_CANCELADO", "N");
            r.addProperty("DESCONTO", i.has("ValorDesconto") ? i.get("ValorDesconto").getAsDouble() : 0.0);
            r.addProperty("PVI_UNICOBRINDE", i.has("VitUnicoBrinde") && !i.get("VitUnicoBrinde").isJsonNull() ? i.get("VitUnicoBrinde").getAsString() : "");
            r.addProperty("PVI_VLRDESCTORESHOP", i.has("VitVlrDesctoReshop") && !i.get("VitVlrDesctoReshop").isJsonNull() ? i.get("VitVlrDesctoReshop").getAsDouble() : 0.0);
            r.addProperty("PVI_PRODRESGRESHOP", i.has("VitProdResgReshop") && !i.get("VitProdResgReshop").isJsonNull() ? i.get("VitProdResgReshop").getAsString() : "N");
            r.addProperty("PVI_VLRPONTORESGRESHOP", i.has("VitVlrPontoResgReshop") ? i.get("VitVlrPontoResgReshop").getAsInt() : 0);
            lista.add(r);
        }
        return lista;
    }
}
