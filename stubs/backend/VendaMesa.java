// Stand-in for the shop's back-end server (Degust), not available here; part of BackendServer.
// The back-end stand-in's calls for table sale and its follow-up and close.
// State: estado.mesas, one object per table number touched so far (mesa()): situacao "F"
// (free), "A" (open) or "P" (closed, waiting for payment), trava (the device holding the lock, or
// ""), the opening data (area, pessoas, garcom, pdv, tpv, cpf), the items sent (itens) and, once
// closed, the closing values (fechamento). The shop's tables are 1 to estado.quantidadeMesas
// (50 when the seed has no such key).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class VendaMesa {

    private VendaMesa() {
    }

    static void registra(BackendServer s) {
        // REST (APIInterface, venda/mesa/*)
        s.rotas.put("/venda/mesa/travaMesa", (p, t) -> trava(s, p));
        s.rotas.put("/venda/mesa/consTravaSituacaoMesa", (p, t) -> consTravaSituacao(s, p));
        s.rotas.put("/venda/mesa/consSituacaoMesa", (p, t) -> situacao(s, p));
        s.rotas.put("/venda/mesa/destravaMesa", (p, t) -> destrava(s, p));
        s.rotas.put("/venda/mesa/abrirMesa", (p, t) -> abre(s, p));
        s.rotas.put("/venda/mesa/totalizarMesa", (p, t) -> totaliza(s, p));
        s.rotas.put("/venda/mesa/transferenciaMesa", (p, t) -> transfere(s, p));
        s.rotas.put("/venda/mesa/consMapaMesa", (p, t) -> mapa(s));
        s.rotas.put("/venda/mesa/consInfoMesa", (p, t) -> info(s, p));
        s.rotas.put("/venda/mesa/fechamentoParcialMesa", (p, t) -> fechaParte(s, t));
        // venda/mesa/gravarFinalizarVendaMesaParcial: in Pagamento, through parte below.

        // Legacy page (ServicosDM.SRV_* and the literal names of APIInterface callers)
        s.servicos.put("GRAVAR_VENDA_MESA", (p, t) -> gravaVenda(s, p));
        s.servicos.put("CONS_ITENS_MESA", (p, t) -> itens(s, p));
        s.servicos.put("FECHATO_PARCIAL_MESA", (p, t) -> fecha(s, p));
        s.servicos.put("FECHATO_PARCIAL_MESA_IMP_MOBILE", (p, t) -> fecha(s, p));
        s.servicos.put("LISTAR_PRODUTO_EM_ESPERA", (p, t) -> emEspera(s, p));
        s.servicos.put("DISPONIBILIZAR_PRODUTO_PRODUCAO", (p, t) -> disponibiliza(s, p));
        s.servicos.put("ATRIBUIR_GARCOM_PADRAO", (p, t) -> garcomPadrao(s, p, true));
        s.servicos.put("REMOVER_GARCOM_PADRAO", (p, t) -> garcomPadrao(s, p, false));
        s.servicos.put("REMOVER_MESAS_GARCOM_PADRAO", (p, t) -> removeGarcomPadrao(s, p));
    }

    // ------------------------------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------------------------------

    /** The table, created free on first use; null when the shop has no such table. */
    static JsonObject mesa(BackendServer s, int numero) {
        int total = s.estado.has("quantidadeMesas") ? s.estado.get("quantidadeMesas").getAsInt() : 50;
        if (numero < 1 || numero > total)
            return null;
        if (!s.estado.has("mesas"))
            s.estado.add("mesas", new JsonObject());
        JsonObject mesas = s.estado.getAsJsonObject("mesas");
        String chave = String.valueOf(numero);
        if (!mesas.has(chave)) {
            JsonObject m = new JsonObject();
            m.addProperty("numero", numero);
            m.addProperty("trava", "");
            m.addProperty("garcomPadrao", "");
            m.addProperty("proximoLancto", 1);
            livre(m);
            mesas.add(chave, m);
        }
        return mesas.getAsJsonObject(chave);
    }

    /** Back to a free table: no opening, no items, no closing. */
    private static void livre(JsonObject m) {
        m.addProperty("situacao", "F");
        m.addProperty("area", "");
        m.addProperty("pessoas", 0);
        m.addProperty("garcom", "");
        m.addProperty("pdv", 0);
        m.addProperty("tpv", 0);
        m.addProperty("cpf", "");
        m.addProperty("abertura", "");
        m.add("itens", new JsonArray());
        m.remove("fechamento");
    }

    private static int numero(Map<String, String> p, String nome) {
        try {
            return Integer.parseInt(BackendServer.obrigatorio(p, nome));
        } catch (NumberFormatException e) {
            throw new BackendServer.Falha(400, "parametro invalido: " + nome);
        }
    }

    /** Decimal sent by the app with a comma ("12,5") or a dot. */
    private static double valor(Map<String, String> p, String nome) {
        String v = p.getOrDefault(nome, "").trim().replace(",", ".");
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static String dispositivo(Map<String, String> p) {
        return BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO");
    }

    /** Free, or already held by this device (a device may lock again what it holds). */
    private static boolean livrePara(JsonObject m, String dispositivo) {
        String trava = m.get("trava").getAsString();
        return trava.isEmpty() || trava.equals(dispositivo);
    }

    private static boolean cancelado(JsonObject item) {
        return item.get("ItemCancelado").getAsBoolean();
    }

    /** Sum of the items not cancelled: quantity times unit price, less the item's discount. */
    private static double totalProdutos(JsonObject m) {
        double total = 0;
        for (JsonElement e : m.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject();
            if (!cancelado(i))
                total += i.get("_total").getAsDouble();
        }
        return arredonda(total);
    }

    private static int quantidadeItens(JsonObject m) {
        int n = 0;
        for (JsonElement e : m.getAsJsonArray("itens"))
            if (!cancelado(e.getAsJsonObject()))
                n++;
        return n;
    }

    private static double desconto(JsonObject m) {
        double d = 0;
        for (JsonElement e : m.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject();
            if (!cancelado(i))
                d += i.get("_desconto").getAsDouble();
        }
        return arredonda(d);
    }

    private static double arredonda(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    private static double fechamento(JsonObject m, String chave) {
        return m.has("fechamento") ? m.getAsJsonObject("fechamento").get(chave).getAsDouble() : 0;
    }

    // ------------------------------------------------------------------------------------------
    // Answers
    // ------------------------------------------------------------------------------------------

    /** VendaMesaRetorno with every key the app's REST and legacy parsers read. */
    static JsonObject retorno(BackendServer s, JsonObject m, boolean ok, String mensagem) {
        JsonObject dia = s.estado.getAsJsonObject("diaAberto");
        JsonObject versao = s.estado.getAsJsonObject("versao");
        JsonObject r = new JsonObject();
        r.addProperty("Retorno", ok);
        r.addProperty("MensagemErro", mensagem);
        r.addProperty("MsgErro", mensagem);
        r.addProperty("MesaExiste", m != null);
        r.addProperty("GerenciadorAtivo", true);
        r.addProperty("SituacaoMesa", m == null ? "" : m.get("situacao").getAsString());
        r.addProperty("TotalProdutosVendidos", m == null ? 0 : totalProdutos(m));
        r.addProperty("TotalCredito", m == null ? 0 : fechamento(m, "credito"));
        r.addProperty("QuantidadeClientesMesa", m == null ? 0 : m.get("pessoas").getAsInt());
        r.addProperty("QuantidadeItensLancados", m == null ? 0 : quantidadeItens(m));
        r.add("VersaoDados", versao.get("Dados"));
        r.add("VersaoDadosProdutoIndisponivel", versao.get("ProdutoIndisponivel"));
        r.add("VersaoDadosProdutoAlterado", versao.get("ProdutoAlterado"));
        r.add("DiaAbertoStatus", dia.get("aberto"));
        r.add("DiaAbertoData", dia.get("data"));
        r.addProperty("CpfCnpjReshop", m == null ? "" : m.get("cpf").getAsString());
        r.addProperty("CpfCnpj", m == null ? "" : m.get("cpf").getAsString());
        r.addProperty("TotalPontosRegatadosReshop", 0.0);
        r.addProperty("Unico", "");
        r.addProperty("UnicoTransacao", "");
        r.addProperty("UnicoValPonto", "");
        r.addProperty("VlrDesctoReshop", "0");
        r.addProperty("UnicoPromoCode", "");
        r.addProperty("UnicoValResg", "");
        r.addProperty("CaminhoConferenciaMesaMobile", "");
        return r;
    }

    /** The status halves of consTravaSituacaoMesa (StatusMesaModel, SituacaoMesaModel): their money keys are Integer there, so they are left out. */
    private static JsonObject metade(BackendServer s, JsonObject m, boolean ok, String mensagem) {
        JsonObject r = retorno(s, m, ok, mensagem);
        r.remove("TotalProdutosVendidos");
        r.remove("TotalCredito");
        return r;
    }

    /** Lock: refused when another device holds the table or the shop has no such table. */
    private static Object trava(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return retorno(s, null, false, "Mesa não cadastrada.");
        if (!livrePara(m, disp))
            return retorno(s, m, false, "Mesa em uso.");
        m.addProperty("trava", disp);
        return retorno(s, m, true, "");
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, CODIGO_MESA, MESA_EM_FINALIZACAO (S/N), DATA (the open day the
     * app holds): locks the table and answers its status (the lock), its situation (Retorno false
     * when the day the app holds is not the open day) and its totals.
     */
    private static Object consTravaSituacao(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        JsonObject r = new JsonObject();
        if (m == null) {
            r.add("statusMesa", metade(s, null, false, "Mesa não cadastrada."));
            r.add("situacaoMesa", metade(s, null, false, "Mesa não cadastrada."));
            return r;
        }
        boolean travou = livrePara(m, disp);
        if (travou)
            m.addProperty("trava", disp);
        r.add("statusMesa", metade(s, m, travou, travou ? "" : "Mesa em uso."));

        JsonObject dia = s.estado.getAsJsonObject("diaAberto");
        String data = p.getOrDefault("DATA", "");
        boolean diaCerto = dia.get("aberto").getAsBoolean() && data.regionMatches(0, dia.get("data").getAsString(), 0, 10);
        r.add("situacaoMesa", metade(s, m, diaCerto, diaCerto ? "" : "O dia está encerrado."));

        JsonObject total = new JsonObject();
        double produtos = totalProdutos(m);
        double taxa = fechamento(m, "taxa");
        double acrescimo = fechamento(m, "couvert") + fechamento(m, "estacionamento");
        double desconto = desconto(m);
        total.addProperty("Retorno", true);
        total.addProperty("ValorProduto", produtos);
        total.addProperty("ValorTaxa", taxa);
        total.addProperty("ValorAcrescimo", acrescimo);
        total.addProperty("ValorDesconto", desconto);
        total.addProperty("ValorDescontoAuto", 0.0);
        total.addProperty("Valor", arredonda(produtos + taxa + acrescimo - desconto));
        r.add("totalMesa", total);
        return r;
    }

    private static Object situacao(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        return retorno(s, m, m != null, m == null ? "Mesa não cadastrada." : "");
    }

    /** Releases this device's lock; refused when another device holds it. */
    private static Object destrava(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return retorno(s, null, false, "Mesa não cadastrada.");
        if (!livrePara(m, disp))
            return retorno(s, m, false, "Mesa travada por outro dispositivo.");
        m.addProperty("trava", "");
        return retorno(s, m, true, "");
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, CODIGO_MESA, QUANTIDADE_PESSOAS_MESA, AREA_LOCALIZADA_MESA,
     * TPV_CODIGO, GARCOM_CODIGO, ps_VenUnicoCPFCNPJ, PDV_CODIGO: opens a free table this device
     * has locked.
     */
    private static Object abre(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return retorno(s, null, false, "Mesa não cadastrada.");
        if (!m.get("trava").getAsString().equals(disp))
            return retorno(s, m, false, "A mesa não está travada para este dispositivo.");
        if (!m.get("situacao").getAsString().equals("F"))
            return retorno(s, m, false, "A mesa já está aberta.");
        m.addProperty("situacao", "A");
        m.addProperty("pessoas", Math.max(0, numero(p, "QUANTIDADE_PESSOAS_MESA")));
        m.addProperty("area", p.getOrDefault("AREA_LOCALIZADA_MESA", "").trim());
        m.addProperty("tpv", numero(p, "TPV_CODIGO"));
        m.addProperty("garcom", p.getOrDefault("GARCOM_CODIGO", ""));
        m.addProperty("pdv", numero(p, "PDV_CODIGO"));
        m.addProperty("cpf", p.getOrDefault("ps_VenUnicoCPFCNPJ", ""));
        m.addProperty("abertura", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return retorno(s, m, true, "");
    }

    /** CODIGO_MESA: the open table's totals (refused for a table that is not open). */
    private static Object totaliza(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return retorno(s, null, false, "Mesa não cadastrada.");
        if (m.get("situacao").getAsString().equals("F"))
            return retorno(s, m, false, "A mesa não está aberta.");
        return retorno(s, m, true, "");
    }

    /**
     * CODIGO_MESA_ORIGEM, CODIGO_MESA_DESTINO, JUNTAR_MESAS (1 joins into an open table): moves
     * the open origin's items and opening to the destination, and frees the origin.
     */
    private static Object transfere(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject o = mesa(s, numero(p, "CODIGO_MESA_ORIGEM"));
        JsonObject d = mesa(s, numero(p, "CODIGO_MESA_DESTINO"));
        boolean juntar = "1".equals(p.get("JUNTAR_MESAS"));
        if (o == null || d == null)
            return retorno(s, null, false, "Mesa não cadastrada.");
        if (o == d)
            return retorno(s, d, false, "As mesas de origem e destino são a mesma.");
        if (!livrePara(o, disp) || !livrePara(d, disp))
            return retorno(s, d, false, "Mesa em uso.");
        if (!o.get("situacao").getAsString().equals("A"))
            return retorno(s, d, false, "A mesa de origem não está aberta.");
        String destino = d.get("situacao").getAsString();
        if (destino.equals("P") || (destino.equals("A") && !juntar))
            return retorno(s, d, false, "A mesa de destino não está livre.");
        if (destino.equals("F")) {
            for (String k : new String[]{"situacao", "area", "pessoas", "garcom", "pdv", "tpv", "cpf", "abertura"})
                d.add(k, o.get(k));
        } else {
            d.addProperty("pessoas", d.get("pessoas").getAsInt() + o.get("pessoas").getAsInt());
        }
        int lancto = d.get("proximoLancto").getAsInt();
        for (JsonElement e : o.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject().deepCopy();
            i.addProperty("NumLancto", String.valueOf(lancto++));
            d.getAsJsonArray("itens").add(i);
        }
        d.addProperty("proximoLancto", lancto);
        livre(o);
        return retorno(s, d, true, "");
    }

    /** Every table touched so far, by number: Codigo, Situacao, CodigoGarcom (the waiter bound to it), Area. */
    private static Object mapa(BackendServer s) {
        JsonArray lista = new JsonArray();
        int total = s.estado.has("quantidadeMesas") ? s.estado.get("quantidadeMesas").getAsInt() : 50;
        for (int n = 1; n <= total; n++) {
            JsonObject m = mesa(s, n);
            JsonObject r = new JsonObject();
            r.addProperty("Codigo", String.valueOf(n));
            r.add("Situacao", m.get("situacao"));
            r.add("CodigoGarcom", m.get("garcomPadrao"));
            r.add("Area", m.get("area"));
            lista.add(r);
        }
        return lista;
    }

    /** [{VME_AREA}] for an open table; [] otherwise. */
    private static Object info(BackendServer s, Map<String, String> p) {
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        JsonArray r = new JsonArray();
        if (m != null && !m.get("situacao").getAsString().equals("F"))
            r.add(BackendServer.objeto("VME_AREA", m.get("area").getAsString()));
        return r;
    }

    /**
     * GAR_CODIGO, CODIGO_MESA, JSON (the VendaItem list): records the items on the open table.
     * Items with VitEsperaProd "S" stay on hold, the rest go to production. The order ends this
     * device's service of the table, so its lock is released. MsgErro empty on success.
     */
    private static Object gravaVenda(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return BackendServer.objeto("MsgErro", "Mesa não cadastrada.");
        if (!livrePara(m, disp))
            return BackendServer.objeto("MsgErro", "Mesa em uso.");
        if (!m.get("situacao").getAsString().equals("A"))
            return BackendServer.objeto("MsgErro", "A mesa não está aberta.");
        JsonArray enviados = JsonParser.parseString(BackendServer.obrigatorio(p, "JSON")).getAsJsonArray();
        if (enviados.size() == 0)
            return BackendServer.objeto("MsgErro", "Nenhum item enviado.");
        String hora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()); // the screens show it from index 10 on
        int lancto = m.get("proximoLancto").getAsInt();
        JsonArray itens = m.getAsJsonArray("itens");
        for (JsonElement e : enviados) {
            JsonObject v = e.getAsJsonObject();
            JsonObject produto = produto(s, v.get("Produto").getAsString());
            if (produto == null)
                return BackendServer.objeto("MsgErro", "Produto " + v.get("Produto").getAsString() + " não cadastrado.");
            double unitario = Double.parseDouble(v.get("VlrUnit").getAsString().replace(",", "."));
            double quantidade = v.get("Quantidade").getAsDouble();
            double descontoItem = v.has("ValorDesconto") ? v.get("ValorDesconto").getAsDouble() : 0;
            JsonObject i = new JsonObject();
            i.addProperty("NumLancto", String.valueOf(lancto++));
            i.add("Codigo", produto.get("Codigo"));
            i.add("Descricao", produto.get("Descricao"));
            i.addProperty("Unidade", produto.has("Unidade") ? produto.get("Unidade").getAsString()
                    : s.estado.getAsJsonObject("produtoPadrao").get("Unidade").getAsString());
            i.addProperty("VlrUnit", String.format(java.util.Locale.ROOT, "%.2f", unitario));
            i.addProperty("Qtde", quantidade == Math.floor(quantidade) ? String.valueOf((long) quantidade) : String.valueOf(quantidade));
            i.addProperty("Total", String.format(java.util.Locale.ROOT, "%.2f", arredonda(unitario * quantidade)));
            i.addProperty("HoraLanctoItem", hora);
            i.addProperty("VirNumLanctoPrincipal", ""); // none: not a part of another item
            i.addProperty("ItemCancelado", false);
            i.addProperty("Observacao", v.has("Observacao") && !v.get("Observacao").isJsonNull() ? v.get("Observacao").getAsString() : "");
            i.add("Observacoes", v.has("Observacoes") ? v.get("Observacoes") : new JsonArray());
            i.addProperty("_garcom", p.getOrDefault("GAR_CODIGO", ""));
            i.addProperty("_emEspera", "S".equals(v.has("VitEsperaProd") ? v.get("VitEsperaProd").getAsString() : "N"));
            i.add("_composicao", v.has("Composicao") ? v.get("Composicao") : new JsonArray()); // the parts of a composite item, priced in its VlrUnit
            i.addProperty("_total", arredonda(unitario * quantidade - descontoItem));
            i.addProperty("_desconto", 0.0);
            itens.add(i);
        }
        m.addProperty("proximoLancto", lancto);
        m.addProperty("trava", "");
        return BackendServer.objeto("MsgErro", "");
    }

    private static JsonObject produto(BackendServer s, String codigo) {
        for (JsonElement e : s.estado.getAsJsonArray("produtos"))
            if (e.getAsJsonObject().get("Codigo").getAsString().equals(codigo))
                return e.getAsJsonObject();
        return null;
    }

    /**
     * CODIGO_MESA: the items (without the server's own "_" keys), then a last record that is not
     * an item and that the screens drop: the table's SubTotal.
     */
    private static Object itens(BackendServer s, Map<String, String> p) {
        dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        JsonArray lista = new JsonArray();
        if (m == null || m.get("situacao").getAsString().equals("F"))
            return lista;
        for (JsonElement e : m.getAsJsonArray("itens")) {
            JsonObject r = new JsonObject();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet())
                if (!c.getKey().startsWith("_"))
                    r.add(c.getKey(), c.getValue());
            r.addProperty("SubTotal", e.getAsJsonObject().get("_total").getAsDouble());
            lista.add(r);
        }
        JsonObject total = new JsonObject();
        total.addProperty("SubTotal", totalProdutos(m));
        total.addProperty("ItemCancelado", false);
        lista.add(total);
        return lista;
    }

    /**
     * CODIGO_MESA, GAR_CODIGO, VALOR_TAXA_SERVICO, QUANTIDADE_COUVERT, VALOR_TOTAL_COUVERT,
     * QUANTIDADE_VEICULOS, TOTAL_ESTACIONAMENTO, QUANTIDADE_CLIENTES, VALOR_TOTAL_BRUTO,
     * VALOR_TOTAL, VALOR_DESCONTO, VALOR_POR_PESSOA, TAXA_SERVICO_CANCELADA*, JSON: closes the
     * open table this device holds ("P", waiting for payment) and keeps the closing values. The
     * gross total sent must be the table's.
     */
    private static Object fecha(BackendServer s, Map<String, String> p) {
        String disp = dispositivo(p);
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return retorno(s, null, false, "Mesa não cadastrada.");
        if (!livrePara(m, disp))
            return retorno(s, m, false, "Mesa em uso.");
        if (!m.get("situacao").getAsString().equals("A"))
            return retorno(s, m, false, "A mesa não está aberta.");
        double bruto = valor(p, "VALOR_TOTAL_BRUTO");
        if (Math.abs(bruto - totalProdutos(m)) > 0.005)
            return retorno(s, m, false, String.format(java.util.Locale.ROOT,
                    "Total bruto informado (%.2f) difere do total da mesa (%.2f).", bruto, totalProdutos(m)));
        JsonObject f = new JsonObject();
        f.addProperty("garcom", p.getOrDefault("GAR_CODIGO", ""));
        f.addProperty("taxa", valor(p, "VALOR_TAXA_SERVICO"));
        f.addProperty("quantidadeCouvert", (int) valor(p, "QUANTIDADE_COUVERT"));
        f.addProperty("couvert", valor(p, "VALOR_TOTAL_COUVERT"));
        f.addProperty("quantidadeVeiculos", (int) valor(p, "QUANTIDADE_VEICULOS"));
        f.addProperty("estacionamento", valor(p, "TOTAL_ESTACIONAMENTO"));
        f.addProperty("bruto", bruto);
        f.addProperty("total", valor(p, "VALOR_TOTAL"));
        f.addProperty("desconto", valor(p, "VALOR_DESCONTO"));
        f.addProperty("porPessoa", (int) valor(p, "VALOR_POR_PESSOA"));
        f.addProperty("taxaCancelada", p.getOrDefault("TAXA_SERVICO_CANCELADA", ""));
        f.addProperty("taxaCanceladaOperador", p.getOrDefault("TAXA_SERVICO_CANCELADA_OPERADOR", ""));
        f.addProperty("taxaCanceladaGerente", p.getOrDefault("TAXA_SERVICO_CANCELADA_GERENTE", ""));
        f.addProperty("taxaCanceladaValor", valor(p, "TAXA_SERVICO_CANCELADA_VALOR"));
        f.addProperty("credito", 0.0);
        int clientes = (int) valor(p, "QUANTIDADE_CLIENTES");
        if (clientes > 0)
            m.addProperty("pessoas", clientes);
        m.add("fechamento", f);
        m.addProperty("situacao", "P");
        return retorno(s, m, true, "");
    }

    /**
     * GravarFinalizarVendaRequest's codigoVendaDegust (the table), terminalId and itensTransfMesa
     * ([{Lancamento, qtFchtoParcial}], the part being paid) of an open table: the products' value
     * of that part, or the refusal's message. When paga, the part leaves the table: an item paid
     * in full goes, one paid in part keeps the rest; a table left with nothing is free again.
     */
    static Object parte(BackendServer s, JsonObject req, boolean paga) {
        JsonObject m = mesa(s, req.get("codigoVendaDegust").getAsInt());
        if (m == null)
            return "Mesa não cadastrada.";
        if (!livrePara(m, req.get("terminalId").getAsString()))
            return "Mesa em uso.";
        if (!m.get("situacao").getAsString().equals("A"))
            return "A mesa não está aberta.";
        JsonArray pagos = req.has("itensTransfMesa") && req.get("itensTransfMesa").isJsonArray() ? req.getAsJsonArray("itensTransfMesa") : new JsonArray();
        JsonArray itens = m.getAsJsonArray("itens");
        double valor = 0;
        for (JsonElement e : pagos) {
            String lancto = e.getAsJsonObject().get("Lancamento").getAsString();
            int qtde = e.getAsJsonObject().get("qtFchtoParcial").getAsInt();
            JsonObject item = null;
            for (JsonElement i : itens)
                if (i.getAsJsonObject().get("NumLancto").getAsString().equals(lancto) && !cancelado(i.getAsJsonObject()))
                    item = i.getAsJsonObject();
            double resta = item == null ? 0 : Double.parseDouble(item.get("Qtde").getAsString());
            if (item == null || qtde <= 0 || qtde > resta)
                return "Lançamento " + lancto + " não está em aberto na mesa.";
            double parte = arredonda(item.get("_total").getAsDouble() * qtde / resta);
            valor += parte;
            if (paga && qtde == resta) {
                itens.remove(item);
            } else if (paga) {
                item.addProperty("Qtde", String.valueOf((long) (resta - qtde)));
                item.addProperty("_total", arredonda(item.get("_total").getAsDouble() - parte));
                item.addProperty("Total", String.format(java.util.Locale.ROOT, "%.2f", item.get("_total").getAsDouble()));
            }
        }
        if (pagos.size() == 0)
            return "Nenhum item informado para o fechamento parcial.";
        if (paga && itens.size() == 0)
            livre(m);
        return arredonda(valor);
    }

    /** Pagamento's sale of the whole table: the table closed and waiting for payment, or the refusal's message. */
    static Object aPagar(BackendServer s, int numero) {
        JsonObject m = mesa(s, numero);
        if (m == null)
            return "Mesa não cadastrada.";
        if (!m.get("situacao").getAsString().equals("P"))
            return "A mesa " + numero + " não está fechada.";
        return m;
    }

    /** The closed table's value before the sale's fee and discount: its items less the close's discount, plus its cover and parking. */
    static double valor(JsonObject m) {
        return arredonda(totalProdutos(m) - fechamento(m, "desconto") + fechamento(m, "couvert") + fechamento(m, "estacionamento"));
    }

    /** The table's sale recorded: the table is free again. */
    static void paga(JsonObject m) {
        livre(m);
        m.addProperty("trava", "");
    }

    /** GravarFinalizarVendaRequest (JSON body): takes the part off the table (see parte); GravarFinalizarVendaResponse's result, venControle (the part's sale, venControleTransf) and MsgErro. */
    private static Object fechaParte(BackendServer s, HttpExchange t) throws java.io.IOException {
        JsonObject req = JsonParser.parseString(new String(t.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        Object r = parte(s, req, true);
        JsonObject o = BackendServer.objeto("result", !(r instanceof String));
        o.add("venControle", req.get("venControleTransf"));
        o.addProperty("MsgErro", r instanceof String ? (String) r : "");
        o.addProperty("fechamentoParcial", !(r instanceof String));
        return o;
    }

    /** CODIGO_MESA, SOMENTE_OBRIGATORIO: the items on hold (ProdutoEspera keys). */
    private static Object emEspera(BackendServer s, Map<String, String> p) {
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        JsonArray lista = new JsonArray();
        if (m == null)
            return lista;
        for (JsonElement e : m.getAsJsonArray("itens")) {
            JsonObject i = e.getAsJsonObject();
            if (cancelado(i) || !i.get("_emEspera").getAsBoolean())
                continue;
            JsonObject r = new JsonObject();
            r.addProperty("lancamento", Integer.parseInt(i.get("NumLancto").getAsString()));
            r.addProperty("codigo", Integer.parseInt(i.get("Codigo").getAsString()));
            r.add("descricao", i.get("Descricao"));
            r.add("unidade", i.get("Unidade"));
            r.addProperty("quantidade", Double.parseDouble(i.get("Qtde").getAsString()));
            lista.add(r);
        }
        return lista;
    }

    /** CODIGO_MESA, GAR_CODIGO, XML (&lt;Item VIT_NUMLANCTO="n"&gt;...): sends those held items to production; "OK". */
    private static Object disponibiliza(BackendServer s, Map<String, String> p) {
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        if (m == null)
            return "Mesa não cadastrada.";
        java.util.regex.Matcher x = java.util.regex.Pattern.compile("VIT_NUMLANCTO=\"(\\d+)\"").matcher(BackendServer.obrigatorio(p, "XML"));
        int liberados = 0;
        while (x.find()) {
            for (JsonElement e : m.getAsJsonArray("itens")) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("NumLancto").getAsString().equals(x.group(1)) && i.get("_emEspera").getAsBoolean()) {
                    i.addProperty("_emEspera", false);
                    liberados++;
                }
            }
        }
        return liberados > 0 ? "OK" : "Nenhum item em espera informado.";
    }

    /** CODIGO_MESA, GARCOM_CODIGO: binds the waiter to the table (only a table with none) or unbinds him (only his own). */
    private static Object garcomPadrao(BackendServer s, Map<String, String> p, boolean vincula) {
        JsonObject m = mesa(s, numero(p, "CODIGO_MESA"));
        String garcom = BackendServer.obrigatorio(p, "GARCOM_CODIGO");
        boolean ok = false;
        if (m != null) {
            String atual = m.get("garcomPadrao").getAsString();
            ok = vincula ? atual.isEmpty() : atual.equals(garcom);
            if (ok)
                m.addProperty("garcomPadrao", vincula ? garcom : "");
        }
        return BackendServer.objeto("Sucesso", ok);
    }

    /** GARCOM_CODIGO: unbinds the waiter from every table he is bound to. */
    private static Object removeGarcomPadrao(BackendServer s, Map<String, String> p) {
        String garcom = BackendServer.obrigatorio(p, "GARCOM_CODIGO");
        if (s.estado.has("mesas"))
            for (Map.Entry<String, JsonElement> e : s.estado.getAsJsonObject("mesas").entrySet())
                if (e.getValue().getAsJsonObject().get("garcomPadrao").getAsString().equals(garcom))
                    e.getValue().getAsJsonObject().addProperty("garcomPadrao", "");
        return BackendServer.objeto("Sucesso", true);
    }
}
