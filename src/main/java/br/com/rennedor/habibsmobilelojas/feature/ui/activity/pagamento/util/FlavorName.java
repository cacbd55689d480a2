/*
 * Maps a flavor string to an enum constant and picks payment activities from that constant.
 * fromValue matches each constant's name without regard to case and falls back to NONE. fromBuild
 * passes it the fixed string "smarthphone". Both intent builders and the is* checks resolve the
 * flavor from that same string, so all of them see SMARTPHONE.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util;

import android.content.Context;
import android.content.Intent;

import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo.ACTPagamentoCielo;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo.ACTPagamentoQRLinxCielo;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoGetnet;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoQRLinxGetnet;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoHabibs;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs.ACTPagamentoQRLinxHabibs;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoQRLinxSmarthphone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone.ACTPagamentoQRLinxStone;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.stone.ACTPagamentoStone;

public enum FlavorName {
    CIELO("cielo"),
    STONE("stone"),
    HABIBS("habibs"),
    GETNET("getnet"),
    SMARTPHONE("smarthphone"),
    NONE("");

    /**
     * Key that fromValue compares against; the SMARTPHONE key is spelled "smarthphone", and NONE's
     * key is empty.
     */
    public final String name;

    FlavorName(String name) {
        this.name = name;
    }

    /**
     * Scans values() in declaration order and returns the first case-insensitive match, e.g.
     * "STONE" gives STONE; null or unmatched input gives NONE, and "" matches NONE by its empty
     * name.
     */
    public static FlavorName fromValue(String value) {
        if (value != null) {
            for (FlavorName flavorName : FlavorName.values()) {
                if (flavorName.name.equalsIgnoreCase(value)) {
                    return flavorName;
                }
            }
        }
        return NONE;
    }

    /**
     * Resolves to SMARTPHONE, because "smarthphone" equals that constant's name.
     */
    public static FlavorName fromBuild() {
        return FlavorName.fromValue("smarthphone");
    }

    /**
     * Builds an Intent for the payment activity of the build flavor; with fromBuild as shown, that
     * is ACTPagamentoSmarthphone.
     */
    public static Intent buildPagamentoIntentFlavor(Context context) {
        switch (FlavorName.fromBuild()) {
            case CIELO:
                return new Intent(context, ACTPagamentoCielo.class);
            case STONE:
                return new Intent(context, ACTPagamentoStone.class);
            case GETNET:
                return new Intent(context, ACTPagamentoGetnet.class);
            case HABIBS:
                return new Intent(context, ACTPagamentoHabibs.class);
            case SMARTPHONE:
                return new Intent(context, ACTPagamentoSmarthphone.class);
            // Reached only for NONE, which fromBuild does not return for its fixed string.
            default:
                throw new RuntimeException("falha ao capturar build: " + FlavorName.fromBuild().name);
        }
    }

    /**
     * Same selection as buildPagamentoIntentFlavor but for the QRLinx activities, so a new
     * constant needs a case in both switches.
     */
    public static Intent buildQRLinxIntentFlavor(Context context) {
        switch (FlavorName.fromBuild()) {
            case CIELO:
                return new Intent(context, ACTPagamentoQRLinxCielo.class);
            case STONE:
                return new Intent(context, ACTPagamentoQRLinxStone.class);
            case GETNET:
                return new Intent(context, ACTPagamentoQRLinxGetnet.class);
            case HABIBS:
                return new Intent(context, ACTPagamentoQRLinxHabibs.class);
            case SMARTPHONE:
                return new Intent(context, ACTPagamentoQRLinxSmarthphone.class);
            default:
                throw new RuntimeException("falha ao capturar build: " + FlavorName.fromBuild().name);
        }
    }

    /**
     * Resolves from the same string as fromBuild, so this compares SMARTPHONE with CIELO and
     * returns false; the other is* checks follow the same pattern.
     */
    public static boolean isCielo() {
        return FlavorName.fromValue("smarthphone") == CIELO;
    }

    public static boolean isHabibs() {
        return FlavorName.fromValue("smarthphone") == HABIBS;
    }

    public static boolean isStone() {
        return FlavorName.fromValue("smarthphone") == STONE;
    }

    public static boolean isGetNet() {
        return FlavorName.fromValue("smarthphone") == GETNET;
    }
}
