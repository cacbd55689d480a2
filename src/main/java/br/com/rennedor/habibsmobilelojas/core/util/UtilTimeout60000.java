package br.com.rennedor.habibsmobilelojas.core.util;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Util.capturaHTTPPost with a 60 000 ms connection and read timeout, for the long sale-closing
 * POST (ServicosDM GRAVAR_FINALIZAR_VENDA).
 */
public class UtilTimeout60000 {

	/**
	 * 60 * 1000 = 60 000 ms, passed to Util as its timeout argument.
	 */
	private static final int timeOut = 60 * 1000;

	public static String capturaHTTPPost(String url, List<NameValuePair> parans, String[] erro)
	{
		// erro is passed through unchanged for the caller to read.
		return Util.capturaHTTPPost(url, parans, erro, timeOut);
	}
}
