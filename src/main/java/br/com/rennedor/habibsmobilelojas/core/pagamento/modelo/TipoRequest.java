package br.com.rennedor.habibsmobilelojas.core.pagamento.modelo;

/**
 * Request that starts ACTInicial (its "tipoRequest" extra), with a numeric code and a display
 * name. The codes are the ones the callers send, DTEFTipoRequest's.
 */
public enum TipoRequest
{
	/**
	 * The codes travel between screens as numbers, so changing one breaks readers that call
	 * getByCodigo.
	 */
	ATIVACAO(1,"Ativação"),
	PAGAMENTO(2,"Pagamento"),
	CONFIRMACAO(3,"Confirmação"),
	CANCELAMENTO(4,"Cancelamento"),
	IMPRESSAO(5,"Impressão");

	private int codigo;
	private String nome;

	TipoRequest(int codigo, String nome)
	{
		this.codigo = codigo;
		this.nome = nome;
	}

	public int getCodigo()
	{
		return codigo;
	}

	public String getNome()
	{
		return nome;
	}

	// Without a match, null is returned
	public static TipoRequest getByCodigo(int codigo)
	{
		// A linear scan of five values; getByCodigo(0) or getByCodigo(6) gives null, so callers
		// must check.
		for (TipoRequest request : TipoRequest.values())
		{
			if (request.getCodigo() == codigo)
				return request;
		}
		return null;
	}
}
