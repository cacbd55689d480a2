// Stand-in for the shop's back-end server (Degust), not available here; part of BackendServer.
// The back-end stand-in's call for the D-TEF screen: OBTER_DADOS_DTEF gives the shop's
// D-TEF settings when the device has none saved yet.
// State: "dtef" (CnpjLoja: the shop's CNPJ, from qrlinx.Loja.Cnpj; URL: the D-TEF server's https
// address, this machine; Senha: its password).
package backend;

import com.google.gson.JsonObject;

final class Dtef {

    private Dtef() {
    }

    static void registra(BackendServer s) {
        JsonObject dtef = new JsonObject();
        dtef.add("CnpjLoja", s.estado.getAsJsonObject("qrlinx").getAsJsonObject("Loja").get("Cnpj"));
        dtef.addProperty("URL", "https://127.0.0.1:4096");
        dtef.addProperty("Senha", "dtef4096");
        s.estado.add("dtef", dtef);
        // IDENTIFICACAO_DISPOSITIVO (required): every device gets the shop's settings (DtefConfigModel)
        s.servicos.put("OBTER_DADOS_DTEF", (p, t) -> {
            BackendServer.obrigatorio(p, "IDENTIFICACAO_DISPOSITIVO");
            return s.estado.get("dtef");
        });
    }
}
