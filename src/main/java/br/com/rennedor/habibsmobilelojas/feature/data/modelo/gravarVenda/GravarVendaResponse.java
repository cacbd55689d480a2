package br.com.rennedor.habibsmobilelojas.feature.data.modelo.gravarVenda;

/**
 * Reply of GRAVAR_PRE_VENDA, GRAVAR_VENDA_MESA and GRAVAR_VENDA_CARTAO; MsgErro is empty when the
 * sale was recorded (same key as the pre-sale screen reads from that reply).
 */
public class GravarVendaResponse {
    /**
     * ACTAtendimento treats a null MsgErro from the reply as empty.
     */
    public String MsgErro = "";
}
