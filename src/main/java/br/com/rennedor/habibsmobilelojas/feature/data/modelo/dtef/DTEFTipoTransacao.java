package br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef;

/**
 * Transaction types with their numeric codes and display names. The codes have gaps (5, then 8,
 * 15, 37, 150), so they cannot be used as indexes or derived from ordinal().
 */
public enum  DTEFTipoTransacao
{
    //1-CREDITO
    CREDITO(1, "Crédito"),

    //2- DEBITO
    DEBITO(2, "Débito"),

    //3 - CANCELAMENTO
    CANCELAMENTO(3, "Cancelamento"),

    //VOUCHER
    VOUCHER(4, "Voucher"),

    //REIMPRESSAO
    REIMPRESSAO(5,"Reimpressão"),

    //8 - PRIVATE LABEL
    PRIVATE_LABEL(8, "Private Label"),

    //15 - PAGAMENTO DE CONTA
    PAGAMENTO_CONTAS(15, "Pagamento de Conta"),

    //37 - PAGAMENTO DE FATURA COM PRIVATE LABEL
    PAGAMENTO_FATURA(37,"Pagamento de Fatura com Private Label"),

    //150 - CONSULTA DE SALDO GIFTCARD
    CONSULTA_SALDO(150, "Consulta de Saldo Giftcard"),

    //151 - RESGATE DE GIFTCARD
    RESGATE_CREDITO(151, "Resgate de Giftcard"),

    //152 - MENU ADMINISTRATIVO
    GERENCIAL(152, "Menu Administrativo");

    private int codigo;
    private String nome;

    /**
     * Each code must stay unique, since lookups by code stop at the first matching constant.
     */
    DTEFTipoTransacao(int pCodigo, String pNome)
    {
        this.codigo = pCodigo;
        this.nome = pNome;
    }

    public int getCodigo()
    {
        return this.codigo;
    }

    public void setCodigo(int pCodigo)
    {
        this.codigo = pCodigo;
    }

    public String getNome()
    {
        return this.nome;
    }

    public void setNome(String pNome)
    {
        this.nome = pNome;
    }
}
