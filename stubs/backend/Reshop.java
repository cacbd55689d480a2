// Stand-in for Reshop, the outside loyalty service (HTTPS) the app reaches through APIClientReshop
// ("https://" + the Reshop URL + "/"). It answers on its own HTTPS port of 127.0.0.1, with a
// certificate made on first use (keytool, in the temp folder; see truststore()).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The loyalty calls. The general configuration (CONS_CONFIG_GERAL, /consConfigGeral)
 * hands out ReshopUrl (this HTTPS port, as host:port: the app puts https:// in front),
 * ReshopUsuario, ReshopSenha and ReshopCodigoLoja; TrabalhaReshop stays as the seed has it.
 * <p>
 * State: estado.reshop (the seed's "reshop" when it has one): usuario, senha, codigoLoja (the
 * seed's store code), valorPonto (R$ per point), tokens (access token: expiry), clientes (CPF:
 * nome, categoria, saldo in points), resgataveis (product code: points; every seed product, 20
 * points per R$), promocodes (code: id, nome, descricao, produtos, usadoPor (CPFs that used it)),
 * transacoes (nsu: documento, debitados, creditados, promocodes, situacao "P" pending, "C"
 * confirmed, "X" cancelled), ativacoes (the Nsu of a campaign activation: its promo codes). estado.logReshop: the payloads of GRAVAR_LOG_ENVIO_RESHOP; a sale's "reshop": its GRAVAR_FINALIZAR_VENDA_RESHOP. A pending operation already counts in the balance the app asks for
 * with considerarTransacoesPendentesSaldo; a cancelled one is given back.
 */
public final class Reshop {

    private static final String SENHA_CERTIFICADO = "reshop-stand-in";
    private static File chaves, confiaveis;

    private Reshop() {
    }

    static void registra(BackendServer s) {
        JsonObject r = s.estado.has("reshop") ? s.estado.getAsJsonObject("reshop") : estadoInicial(s.estado);
        s.estado.add("reshop", r);
        HttpsServer https = abre(s);
        JsonObject config = s.estado.getAsJsonObject("configGeral");
        config.addProperty("ReshopUrl", "127.0.0.1:" + https.getAddress().getPort());
        config.add("ReshopUsuario", r.get("usuario"));
        config.add("ReshopSenha", r.get("senha"));
        config.add("ReshopCodigoLoja", r.get("codigoLoja"));

        s.rotas.put("/token", (p, t) -> token(r, p));
        s.rotas.put("/api/Fidelidade/ConsultaCliente", (p, t) -> cliente(r, p, t));
        s.rotas.put("/api/Fidelidade/ConsultaProdutosResgataveis", (p, t) -> resgataveis(r, p, t));
        s.rotas.put("/api/Fidelidade/ConsultaPromoCode", (p, t) -> promocode(r, t));
        s.rotas.put("/api/Fidelidade/ConsultaCampanha", (p, t) -> campanhas(r, t));
        s.rotas.put("/api/Fidelidade/ProcessaOperacao", (p, t) -> processa(r, t));
        s.rotas.put("/api/Fidelidade/ConfirmaOperacao", (p, t) -> confirma(r, p, t));
        // The back-end's own log of the app's Reshop calls (ServicosDM.logReshop)
        s.servicos.put("GRAVAR_LOG_ENVIO_RESHOP", (p, t) -> {
            if (!s.estado.has("logReshop"))
                s.estado.add("logReshop", new JsonArray());
            s.estado.getAsJsonArray("logReshop").add(JsonParser.parseString(BackendServer.obrigatorio(p, "JSON")).getAsJsonObject().get("payload"));
            return new JsonPrimitive(true);
        });
        s.servicos.put("GRAVAR_FINALIZAR_VENDA_RESHOP", (p, t) -> gravaFinalizarVenda(s, p));
    }

    /**
     * GRAVAR_FINALIZAR_VENDA_RESHOP (ServicosDM.gravarFinalizarVendaReshop), after the app's
     * Reshop operation: ID_VENDA_DEGUST names a recorded sale (its controle); DATA,
     * pb_ReshopEmContingencia ("S" when the operation was not confirmed), ps_VenUnicotransacao
     * and json (kept as the text the app sends) become that sale's "reshop" record.
     */
    private static Object gravaFinalizarVenda(BackendServer s, Map<String, String> p) {
        int controle = Integer.parseInt(BackendServer.obrigatorio(p, "ID_VENDA_DEGUST"));
        JsonObject venda = Pagamento.venda(s, controle);
        if (venda == null)
            return BackendServer.objeto("MsgErro", "Venda " + controle + " não encontrada.");
        JsonObject registro = BackendServer.objeto("data", BackendServer.obrigatorio(p, "DATA"));
        registro.addProperty("contingencia", BackendServer.obrigatorio(p, "pb_ReshopEmContingencia"));
        registro.addProperty("transacao", p.getOrDefault("ps_VenUnicotransacao", ""));
        registro.addProperty("json", p.getOrDefault("json", ""));
        venda.add("reshop", registro);
        return BackendServer.objeto("MsgErro", "");
    }

    /** The trust store (PKCS12, password "reshop-stand-in") holding the certificate of the HTTPS port. */
    public static synchronized String truststore() {
        if (confiaveis == null) {
            try {
                File pasta = java.nio.file.Files.createTempDirectory("reshop").toFile();
                File k = new File(pasta, "chaves.p12"), c = new File(pasta, "reshop.cer"), t = new File(pasta, "confiaveis.p12");
                keytool("-genkeypair", "-alias", "reshop", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost",
                        "-storetype", "PKCS12", "-keystore", k.getPath(), "-storepass", SENHA_CERTIFICADO);
                keytool("-exportcert", "-alias", "reshop", "-keystore", k.getPath(), "-storepass", SENHA_CERTIFICADO, "-file", c.getPath());
                keytool("-importcert", "-noprompt", "-alias", "reshop", "-file", c.getPath(),
                        "-storetype", "PKCS12", "-keystore", t.getPath(), "-storepass", SENHA_CERTIFICADO);
                chaves = k;
                confiaveis = t;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("certificado do stand-in do Reshop", e);
            }
        }
        return confiaveis.getPath();
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0)
            throw new IOException("keytool: " + saida);
    }

    /** The HTTPS port, serving the same handler (and so the same calls) as the back-end's ports. */
    private static HttpsServer abre(BackendServer s) {
        try {
            truststore();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(chaves)) {
                ks.load(in, SENHA_CERTIFICADO.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, SENHA_CERTIFICADO.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer h = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            h.setHttpsConfigurator(new HttpsConfigurator(ssl));
            h.createContext("/", s::trata);
            ExecutorService pool = Executors.newCachedThreadPool(x -> {
                Thread th = new Thread(x, "reshop");
                th.setDaemon(true);
                return th;
            });
            h.setExecutor(pool);
            h.start();
            s.aoParar.add(() -> {
                h.stop(0);
                pool.shutdownNow();
            });
            return h;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject estadoInicial(JsonObject estado) {
        JsonObject r = new JsonObject();
        r.addProperty("usuario", "loja" + estado.getAsJsonObject("configGeral").get("codigo").getAsString());
        r.addProperty("senha", "reshop");
        r.add("codigoLoja", estado.getAsJsonObject("configGeral").get("codigo"));
        r.addProperty("valorPonto", 0.05);
        r.add("tokens", new JsonObject());
        JsonObject clientes = new JsonObject();
        JsonObject c = new JsonObject();
        c.addProperty("nome", "MARIA DA SILVA");
        c.addProperty("categoria", "OURO");
        c.addProperty("saldo", 150);
        clientes.add("52998224725", c);
        r.add("clientes", clientes);
        JsonObject resgataveis = new JsonObject();
        for (JsonElement e : estado.getAsJsonArray("produtos")) {
            JsonObject o = e.getAsJsonObject();
            resgataveis.addProperty(o.get("Codigo").getAsString(), Math.round(Double.parseDouble(o.get("Valor").getAsString()) * 20));
        }
        r.add("resgataveis", resgataveis);
        JsonObject promocodes = new JsonObject();
        JsonObject pc = new JsonObject();
        pc.addProperty("id", 1);
        pc.addProperty("nome", "BOAS VINDAS");
        pc.addProperty("descricao", "BOAS VINDAS: 1 " + estado.getAsJsonArray("produtos").get(0).getAsJsonObject().get("Descricao").getAsString() + " GRATIS");
        JsonArray produtos = new JsonArray();
        produtos.add(estado.getAsJsonArray("produtos").get(0).getAsJsonObject().get("Codigo"));
        pc.add("produtos", produtos);
        pc.add("usadoPor", new JsonArray());
        promocodes.add("BEMVINDO", pc);
        r.add("promocodes", promocodes);
        r.add("transacoes", new JsonObject());
        return r;
    }

    // ------------------------------------------------------------------------------------------
    // Calls
    // ------------------------------------------------------------------------------------------

    /** username, password, grant_type=password: a new token valid for an hour; wrong credentials get 400. */
    private static Object token(JsonObject r, Map<String, String> p) {
        if (!"password".equals(p.get("grant_type")) || !r.get("usuario").getAsString().equals(p.get("username"))
                || !r.get("senha").getAsString().equals(p.get("password")))
            throw new BackendServer.Falha(400, "{\"error\":\"invalid_grant\"}");
        String token = UUID.randomUUID().toString();
        String expira = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600_000L));
        r.getAsJsonObject("tokens").addProperty(token, expira);
        JsonObject o = BackendServer.objeto("access_token", token);
        o.addProperty("expiresDateTime", expira);
        return o;
    }

    /** Authorization "Bearer <token>" of an unexpired token, else 401. */
    private static void autoriza(JsonObject r, HttpExchange t) {
        String a = t.getRequestHeaders().getFirst("Authorization");
        String token = a != null && a.startsWith("Bearer ") ? a.substring(7) : "";
        JsonElement expira = r.getAsJsonObject("tokens").get(token);
        if (expira == null || expira.getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())) < 0)
            throw new BackendServer.Falha(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
    }

    private static void loja(JsonObject r, String codigo) {
        if (!r.get("codigoLoja").getAsString().equals(codigo))
            throw new BackendServer.Falha(400, "{\"Message\":\"Loja nao encontrada: " + codigo + "\"}");
    }

    /** Points of the CPF: the balance less the points of its pending operations' debits, plus their credits when asked for. */
    private static double saldo(JsonObject r, String cpf, boolean pendentes) {
        double saldo = r.getAsJsonObject("clientes").getAsJsonObject(cpf).get("saldo").getAsDouble();
        if (pendentes)
            for (Map.Entry<String, JsonElement> m : r.getAsJsonObject("transacoes").entrySet()) {
                JsonObject o = m.getValue().getAsJsonObject();
                if (o.get("situacao").getAsString().equals("P") && o.get("documento").getAsString().equals(cpf))
                    saldo += o.get("creditados").getAsDouble() - o.get("debitados").getAsDouble();
            }
        return saldo;
    }

    /** ClientModel of documentoFidelidade in codigoLoja; ClienteCadastrado false for a CPF the program does not know. */
    private static Object cliente(JsonObject r, Map<String, String> p, HttpExchange t) {
        autoriza(r, t);
        loja(r, BackendServer.obrigatorio(p, "codigoLoja"));
        String cpf = BackendServer.obrigatorio(p, "documentoFidelidade");
        JsonObject c = r.getAsJsonObject("clientes").getAsJsonObject(cpf);
        JsonObject o = BackendServer.objeto("ClienteCadastrado", c != null);
        o.addProperty("Documento", cpf);
        o.addProperty("Result", true);
        o.addProperty("Resultado", true);
        o.addProperty("IsException", false);
        o.add("CampanhasOpcionais", new JsonArray());
        if (c == null) {
            o.addProperty("Mensagem", "Cliente nao cadastrado");
            return o;
        }
        double saldo = saldo(r, cpf, "true".equals(p.get("considerarTransacoesPendentesSaldo")));
        double valorPonto = r.get("valorPonto").getAsDouble();
        o.add("Nome", c.get("nome"));
        o.add("CategoriaCliente", c.get("categoria"));
        o.addProperty("NomeProgramaFidelidade", "PROGRAMA DE PONTOS");
        o.addProperty("Fidelizado", true);
        o.addProperty("PermiteResgate", true);
        o.addProperty("PermiteResgateProduto", true);
        o.addProperty("ResgateProduto", true);
        o.addProperty("SaldoAtual", saldo);
        o.addProperty("SaldoMonetario", Math.round(saldo * valorPonto * 100) / 100.0);
        o.addProperty("ValorPonto", valorPonto);
        o.addProperty("Mensagem", "");
        return o;
    }

    /** Products: the redeemable products whose points the customer's balance (with pending operations) covers. */
    private static Object resgataveis(JsonObject r, Map<String, String> p, HttpExchange t) {
        autoriza(r, t);
        loja(r, BackendServer.obrigatorio(p, "storeCode"));
        String cpf = BackendServer.obrigatorio(p, "document");
        JsonArray lista = new JsonArray();
        if (r.getAsJsonObject("clientes").has(cpf)) {
            double saldo = saldo(r, cpf, true);
            for (Map.Entry<String, JsonElement> m : r.getAsJsonObject("resgataveis").entrySet()) {
                if (m.getValue().getAsDouble() > saldo)
                    continue;
                JsonObject o = BackendServer.objeto("ProductCode", m.getKey());
                o.add("Points", m.getValue());
                lista.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Products", lista);
        return o;
    }

    private static JsonObject corpo(HttpExchange t) throws IOException {
        return JsonParser.parseString(new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String texto(JsonObject o, String chave) {
        JsonElement e = o.get(chave);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** ConsultaPromoCodeBody: the campaign of a known code not yet used by this customer, or none. */
    private static Object promocode(JsonObject r, HttpExchange t) throws IOException {
        autoriza(r, t);
        JsonObject b = corpo(t);
        loja(r, texto(b, "CodigoLoja"));
        String codigo = texto(b, "Promocode").trim().toUpperCase();
        JsonObject pc = r.getAsJsonObject("promocodes").getAsJsonObject(codigo);
        JsonArray campanhas = new JsonArray();
        if (pc != null && !pc.getAsJsonArray("usadoPor").contains(b.get("DocumentoFidelidade"))) {
            JsonObject c = BackendServer.objeto("Id", pc.get("id").getAsInt());
            c.add("NomeCampanha", pc.get("nome"));
            c.add("DescricaoCampanha", pc.get("descricao"));
            c.add("DescricaoComercial", pc.get("descricao"));
            c.addProperty("Promocode", true);
            JsonArray regras = new JsonArray();
            for (JsonElement e : pc.getAsJsonArray("produtos"))
                regras.add(BackendServer.objeto("CodigoProduto", e.getAsString()));
            c.add("ProdutosRegra", regras);
            c.addProperty("Result", true);
            campanhas.add(c);
        }
        JsonObject o = BackendServer.objeto("QtdeCampanhasPromocode", campanhas.size());
        o.add("Campanhas", campanhas);
        o.addProperty("Result", true);
        o.addProperty("Message", campanhas.size() > 0 ? "" : "Promocode invalido ou ja utilizado");
        o.addProperty("IsException", false);
        return o;
    }

    /**
     * PostConsultaCampanhasAtivadasReshop: the campaigns its Promocodes activate for this customer;
     * each gives one unit of each of its products among the Itens for free (ValorDescontoItem). An
     * activation gets an Nsu (ativacoes: nsu -> its promo codes) the operation names.
     */
    private static Object campanhas(JsonObject r, HttpExchange t) throws IOException {
        autoriza(r, t);
        JsonObject b = corpo(t);
        loja(r, texto(b, "CodigoLoja"));
        JsonArray ativadas = new JsonArray();
        double total = 0;
        JsonArray codigos = b.has("Promocodes") && b.get("Promocodes").isJsonArray() ? b.getAsJsonArray("Promocodes") : new JsonArray();
        for (JsonElement codigo : codigos) {
            JsonObject pc = r.getAsJsonObject("promocodes").getAsJsonObject(codigo.getAsString().trim().toUpperCase());
            if (pc == null || pc.getAsJsonArray("usadoPor").contains(b.get("DocumentoFidelidade")))
                continue;
            JsonArray itens = new JsonArray();
            double desconto = 0;
            if (b.has("Itens") && b.get("Itens").isJsonArray())
                for (JsonElement e : b.getAsJsonArray("Itens")) {
                    JsonObject i = e.getAsJsonObject();
                    if (!pc.getAsJsonArray("produtos").contains(i.get("CodigoProduto")))
                        continue;
                    double unitario = i.get("PrecoUnitario").getAsDouble();
                    JsonObject d = BackendServer.objeto("Item", texto(i, "Item"));
                    d.add("CodigoProduto", i.get("CodigoProduto"));
                    d.addProperty("Qtde", 1);
                    d.addProperty("ValorUnitario", unitario);
                    d.addProperty("ValorOriginal", unitario);
                    d.addProperty("ValorDescontoItem", unitario);
                    d.addProperty("ValorTotalDescontoItem", unitario);
                    d.addProperty("Result", true);
                    itens.add(d);
                    desconto += unitario;
                }
            if (itens.size() == 0)
                continue;
            JsonObject c = BackendServer.objeto("Id", pc.get("id").getAsInt());
            c.add("NomeCampanha", pc.get("nome"));
            c.add("DescricaoCampanha", pc.get("descricao"));
            c.add("DescricaoComercial", pc.get("descricao"));
            c.addProperty("QtdeAtivacoes", 1);
            c.addProperty("Promocode", true);
            c.addProperty("AplicarDescontoNaVenda", true);
            c.addProperty("DescontoNosItens", true);
            c.addProperty("ValorDescontoSubtotal", desconto);
            c.addProperty("ValorDescontoCompleto", desconto);
            c.addProperty("CategoriaCampanha", "");
            c.add("Itens", itens);
            c.addProperty("Result", true);
            ativadas.add(c);
            total += desconto;
        }
        JsonObject o = BackendServer.objeto("Resultado", true);
        if (ativadas.size() > 0) { // the activation: the operation that names it (TransacaoAssociada) uses its promo codes
            if (!r.has("ativacoes"))
                r.add("ativacoes", new JsonObject());
            String nsu = "A" + (r.getAsJsonObject("ativacoes").size() + 1);
            r.getAsJsonObject("ativacoes").add(nsu, codigos);
            o.addProperty("Nsu", nsu);
        }
        o.addProperty("Result", true);
        o.addProperty("IsException", false);
        o.addProperty("Mensagem", "");
        o.addProperty("QtdeCampanhasAtivadas", ativadas.size());
        o.addProperty("QtdeCampanhasPromocode", ativadas.size());
        o.addProperty("QtdeCampanhasConflito", 0);
        o.addProperty("QtdeCampanhasBrindeAdicionar", 0);
        o.addProperty("TotalDesconto", Math.round(total * 100) / 100.0);
        o.add("CampanhasAtivadas", ativadas);
        o.add("CampanhasConflito", new JsonArray());
        o.add("CampanhasBrindeAdicionar", new JsonArray());
        o.add("CamposCadastro", new JsonArray());
        return o;
    }

    /**
     * PostPOReshop: a pending operation. Redeemed items (ProdutoResgate) debit PontosResgate x Qtde
     * points, refused beyond the balance; the rest of ValorLiquido credits one point per whole R$.
     * Its promo codes: those it sends and those of the activation it names (TransacaoAssociada).
     */
    private static Object processa(JsonObject r, HttpExchange t) throws IOException {
        autoriza(r, t);
        JsonObject b = corpo(t);
        loja(r, texto(b, "CodigoLoja"));
        String cpf = texto(b, "DocumentoFidelidade");
        boolean cliente = r.getAsJsonObject("clientes").has(cpf);
        double debitados = 0, resgatado = 0;
        if (b.has("Itens") && b.get("Itens").isJsonArray())
            for (JsonElement e : b.getAsJsonArray("Itens")) {
                JsonObject i = e.getAsJsonObject();
                if (i.has("ProdutoResgate") && i.get("ProdutoResgate").getAsBoolean()) {
                    debitados += i.get("PontosResgate").getAsDouble() * i.get("Qtde").getAsDouble();
                    resgatado += i.has("ValorLiquido") ? i.get("ValorLiquido").getAsDouble() : 0;
                }
            }
        JsonObject o = BackendServer.objeto("IsException", false);
        if (debitados > 0 && (!cliente || debitados > saldo(r, cpf, true))) {
            o.addProperty("Resultado", false);
            o.addProperty("Result", false);
            o.addProperty("Mensagem", cliente ? "Saldo insuficiente" : "Cliente nao cadastrado");
            o.add("Message", o.get("Mensagem"));
            return o;
        }
        double liquido = b.has("ValorLiquido") && !b.get("ValorLiquido").isJsonNull() ? b.get("ValorLiquido").getAsDouble() : 0;
        double creditados = cliente ? Math.floor(Math.max(0, liquido - resgatado)) : 0;
        JsonObject transacoes = r.getAsJsonObject("transacoes");
        String nsu = String.valueOf(transacoes.size() + 1);
        JsonObject op = BackendServer.objeto("documento", cpf);
        op.addProperty("debitados", debitados);
        op.addProperty("creditados", creditados);
        JsonArray promocodes = b.has("Promocode") && b.get("Promocode").isJsonArray() ? b.getAsJsonArray("Promocode") : new JsonArray();
        if (r.has("ativacoes") && r.getAsJsonObject("ativacoes").has(texto(b, "TransacaoAssociada")))
            promocodes.addAll(r.getAsJsonObject("ativacoes").getAsJsonArray(texto(b, "TransacaoAssociada")));
        op.add("promocodes", promocodes);
        op.addProperty("situacao", "P");
        transacoes.add(nsu, op);
        double valorPonto = r.get("valorPonto").getAsDouble();
        o.addProperty("Resultado", true);
        o.addProperty("Result", true);
        o.addProperty("Mensagem", "");
        o.addProperty("Message", "");
        o.addProperty("Nsu", nsu);
        o.addProperty("IdTransacao", Integer.parseInt(nsu));
        o.addProperty("PontosCreditados", creditados);
        o.addProperty("ValorCreditado", Math.round(creditados * valorPonto * 100) / 100.0);
        o.addProperty("PontosDebitados", debitados);
        o.addProperty("ValorDebitado", Math.round(debitados * valorPonto * 100) / 100.0);
        return o;
    }

    /** codigoLoja, nsu, confirma ("True" confirms: the points move and the promo codes are used; else cancels). */
    private static Object confirma(JsonObject r, Map<String, String> p, HttpExchange t) {
        autoriza(r, t);
        loja(r, BackendServer.obrigatorio(p, "codigoLoja"));
        JsonObject op = r.getAsJsonObject("transacoes").getAsJsonObject(BackendServer.obrigatorio(p, "nsu"));
        if (op == null || !op.get("situacao").getAsString().equals("P"))
            return BackendServer.objeto("Result", false);
        boolean confirma = "true".equalsIgnoreCase(p.get("confirma"));
        op.addProperty("situacao", confirma ? "C" : "X");
        String cpf = op.get("documento").getAsString();
        JsonObject c = r.getAsJsonObject("clientes").getAsJsonObject(cpf);
        if (confirma && c != null) {
            c.addProperty("saldo", c.get("saldo").getAsDouble() + op.get("creditados").getAsDouble() - op.get("debitados").getAsDouble());
            for (JsonElement e : op.getAsJsonArray("promocodes")) {
                JsonObject pc = r.getAsJsonObject("promocodes").getAsJsonObject(e.getAsString().trim().toUpperCase());
                if (pc != null)
                    pc.getAsJsonArray("usadoPor").add(cpf);
            }
        }
        return BackendServer.objeto("Result", true);
    }
}
