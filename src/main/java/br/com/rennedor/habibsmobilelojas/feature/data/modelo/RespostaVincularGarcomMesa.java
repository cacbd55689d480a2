package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

/**
 * Reply of ATRIBUIR_GARCOM_PADRAO, REMOVER_GARCOM_PADRAO and REMOVER_MESAS_GARCOM_PADRAO.
 */
public class RespostaVincularGarcomMesa {

    /**
     * A primitive, so it reads as false when the reply omits it.
     */
    private boolean Sucesso;

    public boolean getSucesso() {
        return Sucesso;
    }
}
