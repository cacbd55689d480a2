package br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef;

/**
 * Request types exchanged with the DTEF flow, each carrying a fixed numeric code that is matched
 * by getByCodigo.
 */
public enum  DTEFTipoRequest
{
    ATIVACAO(1)

    ,PAGAMENTO(2)

    ,CONFIRMACAO(3)

    ,CANCELAMENTO(4)

    ,IMPRESSAO(5);

    private int codigo;

    DTEFTipoRequest(int pCodigo)
    {
        this.codigo = pCodigo;
    }

    public int getCodigo()
    {
        return this.codigo;
    }

    public void setCodigo(int pCodigo)
    {
        this.codigo = pCodigo;
    }

    /**
     * Finds the constant whose code equals pCodigo by scanning values() in declaration order and
     * stopping at the first match; null when no constant has the code. values() returns a new
     * array on each call.
     */
    public static DTEFTipoRequest getByCodigo(int pCodigo)
    {
        DTEFTipoRequest tipoTransacao = null;

        for (int i = 0; i < DTEFTipoRequest.values().length; i++) {
            tipoTransacao = DTEFTipoRequest.values()[i];
            if (tipoTransacao.getCodigo() == pCodigo)
            {
                return tipoTransacao;
            }
        }
        return null;
    }
}
