// Stand-in for the shop's back-end server (Degust), not available here; part of BackendServer.
// The back-end stand-in's calls for the About screen and the screens that report their
// errors: GRAVAR_LOG_MOBILE keeps the log text each device sends.
// State: "logsMobile" (one object per call: dispositivo, prefixo, integracao, versao, texto).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class Suporte {

    private Suporte() {
    }

    static void registra(BackendServer s) {
        s.estado.add("logsMobile", new JsonArray());
        s.servicos.put("GRAVAR_LOG_MOBILE", (p, t) -> gravarLog(s, p));
    }

    /**
     * IDENTIFICACAO_DISPOSITIVO, ps_Prefixo (Retrofit's callers send it as "ps_Prefixo ", with the
     * space), ps_NomeIntegracao, VERSAO_APK, JSON (the text). Answers true once it is kept.
     */
    private static Object gravarLog(BackendServer s, Map<String, String> p) {
        JsonObject log = new JsonObject();
        log.addProperty("dispositivo", BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO"));
        log.addProperty("prefixo", p.containsKey("ps_Prefixo") ? p.get("ps_Prefixo") : p.get("ps_Prefixo "));
        log.addProperty("integracao", p.get("ps_NomeIntegracao"));
        log.addProperty("versao", p.get("VERSAO_APK"));
        log.addProperty("texto", p.getOrDefault("JSON", ""));
        s.estado.getAsJsonArray("logsMobile").add(log);
        return new JsonPrimitive(true);
    }
}
