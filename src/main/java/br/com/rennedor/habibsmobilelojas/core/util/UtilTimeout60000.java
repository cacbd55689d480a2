package br.com.rennedor.habibsmobilelojas.core.util;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;

/**
 * Util.capturaHTTPPost with a 60 000 ms connection and read timeout, for the long sale-closing
 * POST (ServicosDM GRAVAR_FINALIZAR_VENDA).
 */
public class UtilTimeout60000 {

	private static final int timeOut = 60 * 1000;

	// Captura conteudo da URL e devolve em formato String
	public static String capturaHTTPPost(String url, List<NameValuePair> parans, String[] erro)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < parans.size(); i++)
		{
			try
			{
				params.add(new BasicNameValuePair(parans.get(i).getName(), URLEncoder.encode(parans.get(i).getValue(), "UTF-8")));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		String resultado = "";

		if (url.toUpperCase().indexOf("HTTP") > -1)
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);

			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				HttpResponse response = client.execute(httpPost, new BasicHttpContext());
				Integer codigo = response.getStatusLine().getStatusCode();
				if (codigo == 200)
				{
					resultado = Util.inputStreamParaString(response.getEntity().getContent());
				}
				else
				{
					resultado = "ERRO.HttpResponse.getStatusLine().getStatusCode()." + codigo.toString();
				}
			}
			catch (SocketTimeoutException e)
			{
				resultado = "";
				erro[0] = "Timeout Webservice (URL = " + url + ")";
			}
			catch (Exception e)
			{
				resultado = "";
				erro[0] = e.getMessage() + " (URL = " + url + ")";
				e.printStackTrace();
			}
		}

		// Retira caracter \n
		return resultado.replace("\n", "");
	}
}
