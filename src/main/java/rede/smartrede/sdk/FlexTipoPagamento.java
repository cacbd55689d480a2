/*
 * Payment types that Gson writes and reads by their SerializedName strings rather than constant
 * names; getLabel gives the display text.
 */
package rede.smartrede.sdk;

import com.google.gson.annotations.SerializedName;

public enum FlexTipoPagamento {
    @SerializedName("credito_avista")
    CREDITO_A_VISTA("à vista"),

    @SerializedName("credito_parcelado_sem_juros")
    CREDITO_PARCELADO("parcelado"),

    @SerializedName("credito_parcelado_juros")
    CREDITO_PARCELADO_EMISSOR("parcelado emissor"),

    @SerializedName("debito_a_vista")
    DEBITO("à vista"),

    @SerializedName("voucher")
    VOUCHER("à vista");

    /**
     * Labels repeat, with three constants sharing one, so a label cannot identify the constant.
     */
    private String label;

    FlexTipoPagamento(String label) { this.label = label; }

    public String getLabel() {
        return label;
    }
}
