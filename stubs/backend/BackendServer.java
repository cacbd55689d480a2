// Stand-in for the shop's back-end server (Degust), which is not available here. It replaces both
// families of calls the app makes: the legacy page http://<ip>/DegustMobileServices/degustrest.aspx
// ?SERVICO=NAME&... (GET or form POST; Util.capturaHTTP/capturaHTTPPost, ServicosDM, and Retrofit
// calls on that path) and the REST API on <ip>:<port> (Retrofit, APIInterface). State is kept in memory,
// loaded from seed.json beside this file; every answer is computed from that state and the request.
// Start: java -cp <classes>:<gson> backend.BackendServer <legacy port> <REST port> [seed file]
// The app reaches the legacy page on the typed IP as given (127.0.0.1:<legacy port>) and the REST
// API on that host with the port typed beside it (<REST port>).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Both ports serve both families (one handler): the path DegustMobileServices/degustrest.aspx is
 * dispatched by its SERVICO parameter through {@link #servicos}, any other path through {@link #rotas}.
 * Later calls are added by putting a handler in one of the two maps.
 */
public class BackendServer {

    /** One call: the request's parameters (query and form) in, a String (text), JsonElement or byte[] (a PNG image) out. */
    interface Servico {
        Object atende(Map<String, String> p, HttpExchange troca) throws Exception;
    }

    /** Answer with an HTTP error status; the app reads any non-200 as a failed call. */
    static class Falha extends RuntimeException {
        final int codigo;

        Falha(int codigo, String msg) {
            super(msg);
            this.codigo = codigo;
        }
    }

    static final String PAGINA_LEGADA = "/DegustMobileServices/degustrest.aspx";

    public final JsonObject estado;
    final Map<String, Servico> servicos = new HashMap<>();
    final Map<String, Servico> rotas = new HashMap<>();
    /** Run by stop() (the stand-ins' own ports). */
    final java.util.List<Runnable> aoParar = new java.util.ArrayList<>();
    private HttpServer legado, rest;
    private ExecutorService pool;

    public BackendServer(String arquivoSeed) throws IOException {
        estado = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(arquivoSeed)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject dia = estado.getAsJsonObject("diaAberto");
        if (dia.get("data").getAsString().isEmpty())
            dia.addProperty("data", new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()));

        // Legacy page: SERVICO=NAME (ServicosDM.SRV_* and the literal names of APIInterface callers)
        servicos.put("PING", (p, t) -> "OK");
        servicos.put("VALIDAR_USUARIO", this::validarUsuario);
        servicos.put("HABILITA_VENDA_CARTAO", (p, t) -> estado.get("habilitaVendaCartao").getAsString());
        servicos.put("CONFIGURACOES_QRLINX", (p, t) -> comHost(estado.get("qrlinx"), t));
        servicos.put("CONFIGURACOES_PEDEPRONTO", (p, t) -> comHost(estado.get("pedePronto"), t));
        servicos.put("CONS_CONFIG_GERAL", this::configGeral);
        servicos.put("CONS_POPULAR_PRODUTO", this::produtos);
        servicos.put("CONS_POPULAR_PRODUTO_INATIVO", (p, t) -> estado.get("produtosInativos"));
        servicos.put("SRV_CONS_POPULAR_PRODUTO_LIBERADO", this::produtosLiberados);
        servicos.put("EXISTE_ATUALIZACAO_CMS", (p, t) ->
                obrigatorio(p, "DATA").compareTo(estado.getAsJsonObject("cms").get("data").getAsString()) < 0 ? "S" : "N");
        servicos.put("OBTEM_ATUALIZACAO_CMS", (p, t) -> estado.get("cms"));
        servicos.put("PASTA_IMAGENS", (p, t) -> estado.get("pastaImagens").getAsString());
        servicos.put("STATUS_ABERTURA_CAIXA", this::statusAberturaCaixa);
        servicos.put("CADASTRO_FINALIZADOR", (p, t) -> estado.get("finalizadores"));
        servicos.put("CADASTRO_FINALIZADOR_2", (p, t) -> estado.get("finalizadores"));
        servicos.put("CADASTRO_FINALIZADOR_APENAS_ELETRONICOS", this::finalizadoresEletronicos);
        servicos.put("CADASTRO_FINALIZADOR_DEPARA", (p, t) -> estado.get("finalizadoresDePara"));

        // REST API (APIInterface paths)
        rotas.put("/ping", (p, t) -> "OK");
        rotas.put("/status", (p, t) -> objeto("result", true));
        rotas.put("/cadastrarPocket", this::cadastrarPocket);
        rotas.put("/consUsuarios", this::usuarios);
        rotas.put("/consConfigGeral", this::configGeral);
        rotas.put("/consConfigVO", (p, t) -> estado.get("configVO"));
        rotas.put("/consVersao", (p, t) -> estado.get("versao"));
        rotas.put("/consTipoVenda", (p, t) -> estado.get("setores"));
        rotas.put("/consDiaAberto", this::diaAberto);
        rotas.put("/consObservacao", (p, t) -> estado.get("observacoes"));
        rotas.put("/consPopularConfigObsProduto", this::observacoesProduto);
        rotas.put("/consPopularGrupo", (p, t) -> estado.get("grupos"));
        rotas.put("/consPopularGrupoProduto", this::gruposProdutos);
        rotas.put("/consComposicaoOperacoes", (p, t) -> estado.get("composicaoOperacoes"));
        rotas.put("/consPopularConfigProdutoComposicao", (p, t) -> estado.get("configProdutoComposicao"));
        rotas.put("/verificarCompatibilidadeApk", this::compatibilidadeApk);
        rotas.put("/obterListaTerminais", (p, t) -> estado.get("terminais"));

        // The sales jobs' calls
        VendaFila.registra(this);
        VendaMesa.registra(this);
        VendaCartao.registra(this);
        Pagamento.registra(this);
        QRLinx.registra(this);
        Reshop.registra(this);
        Suporte.registra(this);
        PedePronto.registra(this);
        Dtef.registra(this);
    }

    // ------------------------------------------------------------------------------------------
    // Start / stop
    // ------------------------------------------------------------------------------------------

    /** Starts on 127.0.0.1; port 0 picks a free port (see {@link #legacyPort()}, {@link #restPort()}). */
    public static BackendServer start(int portaLegada, int portaRest, String arquivoSeed) throws IOException {
        BackendServer s = new BackendServer(arquivoSeed);
        s.pool = Executors.newCachedThreadPool();
        s.legado = s.abre(portaLegada);
        s.rest = s.abre(portaRest);
        return s;
    }

    private HttpServer abre(int porta) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        h.createContext("/", this::trata);
        h.setExecutor(pool);
        h.start();
        return h;
    }

    public int legacyPort() {
        return legado.getAddress().getPort();
    }

    public int restPort() {
        return rest.getAddress().getPort();
    }

    /** A copy of one key of the state (tests check what the app's calls left there). */
    public synchronized JsonElement estado(String chave) {
        JsonElement e = estado.get(chave);
        return e == null ? null : e.deepCopy();
    }

    /** Whether a call is being answered now (tests stop the stand-in only once none is). */
    public boolean ocupado() {
        return ((ThreadPoolExecutor) pool).getActiveCount() > 0;
    }

    public void stop() {
        legado.stop(0);
        rest.stop(0);
        aoParar.forEach(Runnable::run);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("uso: backend.BackendServer <porta legada> <porta REST> [seed.json]");
            System.exit(2);
        }
        BackendServer s = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                args.length > 2 ? args[2] : "stubs/backend/seed.json");
        System.out.println("backend: legado em http://127.0.0.1:" + s.legacyPort() + PAGINA_LEGADA
                + " , REST em http://127.0.0.1:" + s.restPort() + "/");
    }

    // ------------------------------------------------------------------------------------------
    // HTTP
    // ------------------------------------------------------------------------------------------

    void trata(HttpExchange t) throws IOException {
        int codigo = 200;
        String tipo = "application/json; charset=utf-8";
        String corpo;
        byte[] binario = null;
        try {
            Map<String, String> p = parametros(t);
            String caminho = t.getRequestURI().getPath();
            boolean legada = caminho.equalsIgnoreCase(PAGINA_LEGADA);
            String nome = legada ? p.get("SERVICO") : caminho;
            Servico s = legada ? servicos.get(nome) : rotas.get(nome);
            for (Map.Entry<String, Servico> r : rotas.entrySet()) // a route ending in "/" takes every path under it
                if (s == null && !legada && r.getKey().endsWith("/") && nome.startsWith(r.getKey()))
                    s = r.getValue();
            if (s == null)
                throw new Falha(404, "servico nao atendido: " + nome);
            Object r;
            synchronized (this) {
                r = s.atende(p, t);
            }
            if (r instanceof byte[]) {
                binario = (byte[]) r;
                corpo = "";
                tipo = "image/png";
            } else if (r instanceof JsonElement) {
                corpo = new Gson().toJson(r);
            } else {
                corpo = String.valueOf(r);
                tipo = "text/plain; charset=utf-8";
            }
        } catch (Falha f) {
            codigo = f.codigo;
            corpo = f.getMessage();
            tipo = "text/plain; charset=utf-8";
        } catch (Exception e) {
            codigo = 500;
            corpo = String.valueOf(e);
            tipo = "text/plain; charset=utf-8";
        }
        System.out.println("backend: " + t.getRequestMethod() + " " + t.getRequestURI() + " -> " + codigo);
        byte[] bytes = binario != null ? binario : corpo.getBytes(StandardCharsets.UTF_8);
        t.getResponseHeaders().set("Content-Type", tipo);
        t.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream os = t.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * Query and form fields. Util.capturaHTTPPost URL-encodes each value itself and then hands them
     * to a form entity that encodes them again, so form fields not sent by OkHttp (Retrofit's
     * @Field, encoded once) are decoded twice.
     */
    private static Map<String, String> parametros(HttpExchange t) throws IOException {
        Map<String, String> p = new HashMap<>();
        junta(p, t.getRequestURI().getRawQuery(), 1);
        String tipo = t.getRequestHeaders().getFirst("Content-Type");
        if (tipo != null && tipo.startsWith("application/x-www-form-urlencoded")) {
            String agente = t.getRequestHeaders().getFirst("User-Agent");
            junta(p, new String(t.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    agente != null && agente.startsWith("okhttp") ? 1 : 2);
        }
        return p;
    }

    private static void junta(Map<String, String> p, String texto, int vezes) {
        if (texto == null || texto.isEmpty())
            return;
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String nome = URLDecoder.decode(i < 0 ? par : par.substring(0, i), StandardCharsets.UTF_8);
            String valor = i < 0 ? "" : par.substring(i + 1);
            for (int v = 0; v < vezes; v++)
                valor = URLDecoder.decode(valor, StandardCharsets.UTF_8);
            p.put(nome, valor);
        }
    }

    static String obrigatorio(Map<String, String> p, String nome) {
        String v = p.get(nome);
        if (v == null || v.trim().isEmpty())
            throw new Falha(400, "parametro obrigatorio: " + nome);
        return v.trim();
    }

    static JsonObject objeto(String chave, Object valor) {
        JsonObject o = new JsonObject();
        o.add(chave, new Gson().toJsonTree(valor));
        return o;
    }

    /** Copy of a configuration whose URL values starting with "/" point at the host the app called. */
    static JsonElement comHost(JsonElement e, HttpExchange t) {
        JsonElement c = e.deepCopy();
        if (c.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : c.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/"))
                    m.setValue(new JsonPrimitive("http://" + t.getRequestHeaders().getFirst("Host") + v.getAsString()));
            }
        }
        return c;
    }

    // ------------------------------------------------------------------------------------------
    // Calls
    // ------------------------------------------------------------------------------------------

    /** USUARIO (the name picked from /consUsuarios), SENHA: "OK" or "OK|URLPagina"; anything else is a refusal. */
    private Object validarUsuario(Map<String, String> p, HttpExchange t) {
        String usuario = obrigatorio(p, "USUARIO");
        String senha = p.getOrDefault("SENHA", "");
        for (JsonElement e : estado.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("nome").getAsString().equals(usuario) || u.get("codigo").getAsString().equals(usuario)) {
                if (!u.get("senha").getAsString().equals(senha))
                    return "SENHA INVALIDA";
                String url = u.get("URLPagina").getAsString();
                return url.isEmpty() ? "OK" : "OK|" + url;
            }
        }
        return "USUARIO INVALIDO";
    }

    /** APENAS_GERENTE=1 lists managers only; passwords never leave the server. */
    private Object usuarios(Map<String, String> p, HttpExchange t) {
        boolean apenasGerente = "1".equals(p.get("APENAS_GERENTE"));
        JsonArray lista = new JsonArray();
        for (JsonElement e : estado.getAsJsonArray("usuarios")) {
            JsonObject u = e.getAsJsonObject();
            if (apenasGerente && !u.get("gerente").getAsBoolean())
                continue;
            JsonObject r = new JsonObject();
            r.add("codigo", u.get("codigo"));
            r.add("nome", u.get("nome"));
            r.add("alterarConfiguracao", u.get("alterarConfiguracao"));
            r.add("URLPagina", u.get("URLPagina"));
            lista.add(r);
        }
        return lista;
    }

    /** serial_Dispositivo: the same device always gets the same pocketId; a new one gets the next free id. */
    private Object cadastrarPocket(Map<String, String> p, HttpExchange t) {
        String serial = obrigatorio(p, "serial_Dispositivo");
        JsonObject pockets = estado.getAsJsonObject("pockets");
        if (!pockets.has(serial)) {
            int maior = 100;
            for (Map.Entry<String, JsonElement> m : pockets.entrySet())
                maior = Math.max(maior, m.getValue().getAsInt());
            pockets.addProperty(serial, maior + 1);
        }
        return objeto("pocketId", pockets.get(serial).getAsInt());
    }

    /** ConfiguracaoDegust (REST, read as text) and FinalizadoresModel (legacy); PortaApiDegust is this server's REST port. */
    private Object configGeral(Map<String, String> p, HttpExchange t) {
        JsonObject c = estado.getAsJsonObject("configGeral").deepCopy();
        c.addProperty("PortaApiDegust", String.valueOf(rest == null ? 0 : restPort()));
        return c;
    }

    /**
     * ProductModel list: each seed product over produtoPadrao, without the server's own "_" keys;
     * ValorPO (its price before a Reshop discount) is its price unless the seed gives one.
     */
    private Object produtos(Map<String, String> p, HttpExchange t) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : estado.getAsJsonArray("produtos")) {
            JsonObject r = estado.getAsJsonObject("produtoPadrao").deepCopy();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (!m.getKey().startsWith("_"))
                    r.add(m.getKey(), m.getValue());
            if (!r.has("ValorPO"))
                r.add("ValorPO", r.get("Valor"));
            lista.add(r);
        }
        return lista;
    }

    /** ";101;102;" : codes of the products not blocked (_bloqueado), as _ActivityBase.trataProdutosRestritos looks them up. */
    private Object produtosLiberados(Map<String, String> p, HttpExchange t) {
        StringBuilder sb = new StringBuilder(";");
        for (JsonElement e : estado.getAsJsonArray("produtos")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("_bloqueado") || !o.get("_bloqueado").getAsBoolean())
                sb.append(o.get("Codigo").getAsString()).append(';');
        }
        return sb.toString();
    }

    /** CategoriaProduto links from each product's _grupos. */
    private Object gruposProdutos(Map<String, String> p, HttpExchange t) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : estado.getAsJsonArray("produtos")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("_grupos"))
                continue;
            for (JsonElement g : o.getAsJsonArray("_grupos")) {
                JsonObject r = new JsonObject();
                r.add("CategoriaCodigo", g);
                r.add("ProdutoCodigo", o.get("Codigo"));
                r.addProperty("Repetir", "N");
                r.addProperty("ExibirTelaVenda", "S");
                lista.add(r);
            }
        }
        return lista;
    }

    /** ObservacaoProduto links from each product's _obs. */
    private Object observacoesProduto(Map<String, String> p, HttpExchange t) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : estado.getAsJsonArray("produtos")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("_obs"))
                continue;
            for (JsonElement c : o.getAsJsonArray("_obs")) {
                JsonObject r = new JsonObject();
                r.add("ObservacaoCodigo", c);
                r.add("ProdutoCodigo", o.get("Codigo"));
                lista.add(r);
            }
        }
        return lista;
    }

    private Object diaAberto(Map<String, String> p, HttpExchange t) {
        JsonObject dia = estado.getAsJsonObject("diaAberto");
        JsonObject r = objeto("Status", dia.get("aberto").getAsBoolean());
        r.add("Data", dia.get("data"));
        return r;
    }

    /** DATA (the open day's date the app got), PDV_CODIGO (its terminal): open only for that day and an open register of that terminal. */
    private Object statusAberturaCaixa(Map<String, String> p, HttpExchange t) {
        JsonObject dia = estado.getAsJsonObject("diaAberto");
        String data = obrigatorio(p, "DATA");
        String terminal = obrigatorio(p, "PDV_CODIGO");
        boolean diaCerto = dia.get("aberto").getAsBoolean()
                && data.regionMatches(0, dia.get("data").getAsString(), 0, 10);
        for (JsonElement e : estado.getAsJsonArray("caixas")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("terminal").getAsString().equals(terminal)) {
                String abertura = c.get("dataAbertura").getAsString();
                JsonObject r = objeto("Status", diaCerto && c.get("aberto").getAsBoolean());
                r.addProperty("DataAbertura", abertura.isEmpty() ? dia.get("data").getAsString() : abertura);
                return r;
            }
        }
        JsonObject r = objeto("Status", false);
        r.addProperty("DataAbertura", "");
        return r;
    }

    /** Electronic payment methods: TipoEletronico other than "N" (as Finalizador.getDtef reads it). */
    private Object finalizadoresEletronicos(Map<String, String> p, HttpExchange t) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : estado.getAsJsonArray("finalizadores"))
            if (!"N".equals(e.getAsJsonObject().get("TipoEletronico").getAsString()))
                lista.add(e);
        return lista;
    }

    /** VERSAO_APK against versaoApkMinima, part by part as numbers. */
    private Object compatibilidadeApk(Map<String, String> p, HttpExchange t) {
        String versao = obrigatorio(p, "VERSAO_APK");
        String minima = estado.get("versaoApkMinima").getAsString();
        String[] a = versao.split("\\."), b = minima.split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++) {
            try {
                cmp = Long.compare(i < a.length ? Long.parseLong(a[i]) : 0, i < b.length ? Long.parseLong(b[i]) : 0);
            } catch (NumberFormatException e) {
                cmp = -1;
            }
        }
        JsonObject r = objeto("compativel", cmp >= 0);
        r.addProperty("msgErro", cmp >= 0 ? "" : "Versao do app " + versao + " incompativel; minima " + minima);
        return r;
    }
}
