/*
 * Enumerates transaction types, each with a numeric code and a display name, and maps codes back
 * to constants through getByCodigo.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento.modelo;

public enum TipoTransacao
{
	/**
	 * Code 0 is a real constant, so getByCodigo(0) returns it instead of null.
	 */
	TRANSACAO_INEXISTENTE(0,"Inexistente"),	
	TRANSACAO_CARTAO_CREDITO(1,"Crédito"),
	TRANSACAO_CARTAO_DEBITO(2,"Débito"),
	TRANSACAO_CANCELAMENTO(3,"Cancelamento"),
	TRANSACAO_VOUCHER(4,"Voucher"),
	TRANSACAO_REIMPRESSAO(5,"Reimpressão"),
	TRANSACAO_PRE_AUTORIZACAO(6,"Pré-autorização"),
	TRANSACAO_CONFIRMA_PRE_AUT(10,"Confirma Pré-autorização"),
	TRANSACAO_PAGAMENTO_CONTAS(15,"Pagamento de Contas"),
	TRANSACAO_CONSULTA_LOJA_DTEF(17,"Consulta Loja DTEF"),
	TRANSACAO_CARTAO_FROTA(25,"Cartão Frota"),
	TRANSACAO_PAGAMENTO_FATURA(37,"Pagamento de Fatura"),
	TRANSACAO_ESPECIAL_COLETA_INFORMACAO_PINPAD(121,"Coleta PINPAD"),
	TRANSACAO_CONSULTA_SALDO(150,"Consulta de Saldo"),
	TRANSACAO_RESGATE_CREDITO(151,"Resgate de Crédito"),
	TRANSACAO_GERENCIAL(152,"Gerencial"), 
	TRANSACAO_CONFIRMACAO(1202,"Confirmação"),
	TRANSACAO_DESFAZIMENTO(1402,"Desafazimento");
	
	/**
	 * These fields are mutable on a shared constant, so setCodigo alters which code getByCodigo
	 * matches for it everywhere.
	 */
	private int codigo;
	private String nome;
	
	TipoTransacao(int codigo, String nome)
	{
		this.codigo = codigo;
		this.nome = nome;
	}
	
	public int getCodigo()
	{
		return codigo;
	}
	
	public void setCodigo(int codigo)
	{
		this.codigo = codigo;
	}
	
	public String getNome()
	{
		return nome;
	}
	
	public void setNome(String nome)
	{
		this.nome = nome;
	}
	
	// Without a match, null is returned
	public static TipoTransacao getByCodigo(int codigo)
	{
	    // Example: 1202 returns TRANSACAO_CONFIRMACAO after scanning past all earlier entries. 7
	    // matches nothing, so the loop runs to the end and null follows.
	    TipoTransacao transacao = null;
	    for(int i=0;i<TipoTransacao.values().length;i++)
	    {
	        transacao = TipoTransacao.values()[i];
	        if(transacao.getCodigo() == codigo)
	            return transacao;
	    }

	    return null;
	}
}
