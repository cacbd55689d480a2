package br.com.rennedor.habibsmobilelojas.feature.data.modelo.paymentflag;

/**
 * Part of the CONS_CONFIG_GERAL reply: whether each sale mode works with payment finalization.
 * The keys are those of ConfiguracaoDegust.
 */
public class FinalizadoresModel {

    /**
     * These are primitives, so a flag missing from the reply reads as false.
     */
    private boolean FinalizacaoPapaFila;
    private boolean FinalizacaoVendaMesa;
    private boolean FinalizacaoVendaCartao;

    public boolean getFinalizacaoPapaFila() {
        return FinalizacaoPapaFila;
    }

    public boolean getFinalizacaoVendaMesa() {
        return FinalizacaoVendaMesa;
    }

    public boolean getFinalizacaoVendaCartao() {
        return FinalizacaoVendaCartao;
    }
}
