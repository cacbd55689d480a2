/*
 * Static and instance helpers for an Android app: network checks, HTTP GET/POST that return the
 * response body as a string, bitmap, JSON and serialized-object storage in the app's private
 * files, dialogs, activity launching, SharedPreferences access, number and date formatting, and
 * CPF/CNPJ check-digit validation. The two HTTP paths share the timeOut field, read successful
 * bodies through inputStreamParaString and then strip newlines, reporting failures through a
 * one-element String array. Image saving chains urlParaBitmap, the PNG byte conversions and the
 * Bitmap overload of salvaImagemNaMemoriaRigida. Typed preference getters and setters funnel into
 * Object-based methods that dispatch on the runtime class of the value. Many methods catch
 * exceptions, print the stack trace and return a fallback such as null, "", false or "[]" instead
 * of throwing.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ComposicaoOperacao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * The class has no instance fields; the few non-static methods (JSON read, serialization helpers,
 * JSON cleanup) still need a Util instance to be called.
 */
public class Util
{
	/**
	 * Milliseconds, used as both the connect timeout and the socket read timeout by capturaHTTP
	 * and by the three-argument capturaHTTPPost.
	 */
	private static final int timeOut = 10 * 1000; // tempo de espera das conexoes
	/**
	 * Intent extra keys; a sender and a reader must use the same constant, since only the string
	 * value is stored in the Intent.
	 */
	public static final String INTENT_FLAG_MESA = "mesa";
	public static final String INTENT_FLAG_ITENS = "itens";
	public static final String INTENT_FLAG_VALOR_TOTAL = "valor_total";
	public static final String INTENT_FLAG_DESCONTO_RESHOP = "desconto_reshop";
	public static final String INTENT_FLAG_FECHAMENTO_PARCIAL = "fechamento_parcial";
	public static final String INTENT_FLAG_CPF = "cpf";
	public static final String INTENT_FLAG_RESGATE = "regaste";

	// Se device está conectado a uma rede;
	public static boolean isDeviceConnected()
	{
		// Uses the application context held by Aplicacao, so no Context argument is needed; with
		// no active network getActiveNetworkInfo returns null and the result is false.
		ConnectivityManager connMgr = (ConnectivityManager) Aplicacao.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}

	// Verifica se a String é numérica
	public static boolean isNumeric(String str)
	{
		// The formatter follows the device's default locale, so which separators count as numeric
		// depends on the locale. parse with a ParsePosition does not throw; it advances the index
		// over the longest parseable prefix, and the string counts as numeric only when that
		// prefix is the whole string. Example: "12a" stops at index 2, length 3, so false. An
		// empty string gives index 0 equal to length 0, so true.
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}

	// Verifica se a aplicativo está conectado a uma rede
	public static boolean existeConexaoRede(Context context)
	{
		boolean retorno = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// isConnectedOrConnecting also returns true while the link is still being set up, unlike
		// isDeviceConnected, which requires a completed connection.
		retorno = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
		if (retorno)
		{
			retorno = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		}
		return retorno;
	}

	// Converte um inputstream em string
	public static String inputStreamParaString(InputStream inputStream) throws Exception
	{
		// No charset is given, so bytes are decoded with the platform default charset.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String linha = "";
		StringBuilder stringBuilder = new StringBuilder();
		while ((linha = bufferedReader.readLine()) != null)
		{
			// Every line gets "\n" appended, so "\r\n" endings become "\n" and non-empty output
			// ends with a newline; the HTTP callers strip these afterwards.
			stringBuilder.append(linha + "\n");
		}
		// Closing the reader also closes the stream that was passed in; read errors propagate to
		// the caller, since the method declares Exception.
		bufferedReader.close();
		return stringBuilder.toString();
	}

	// Captura conteudo da URL e devolve em formato String
	public static String capturaHTTP(String url, String[] erro)
	{
		// Stays "" when the URL check fails or a request throws, so callers see an empty result in
		// those cases.
		String resultado = "";

		// Verifica se é uma url valida
		if (url.toUpperCase().indexOf("HTTP") > -1)
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = null;
			try
			{
				// Blocks the calling thread until the response arrives or a timeout set above
				// expires.
				response = client.execute(httpGet, localContext);
				Integer codigo = response.getStatusLine().getStatusCode();
				if (codigo == HttpURLConnection.HTTP_OK)
				{
					resultado = inputStreamParaString(response.getEntity().getContent());
				}
				else
				{
					// A non-200 status is not reported through erro; the body is replaced by a
					// marker string, e.g. status 404 yields
					// "ERRO.HttpResponse.getStatusLine().getStatusCode().404", so callers must
					// check for that prefix.
					resultado = "ERRO.HttpResponse.getStatusLine().getStatusCode()." + codigo.toString();
				}

			}
			catch (SocketTimeoutException e)
			{
				resultado = "";
				// erro must have at least one element, or this assignment throws
				// ArrayIndexOutOfBoundsException from inside the catch.
				erro[0] = new String("Timeout Webservice (URL = " + url + ")");
			}
			catch (Exception e)
			{
				resultado = "";
				// When the exception has no message, string concatenation writes "null" in its
				// place.
				erro[0] = new String((String) e.getMessage() + " (URL = " + url + ")");
				e.printStackTrace();
			}
		}

		// Retira caracter \n
		if (resultado.indexOf("\n") > -1)
		{
			// Removes every newline, including those added by inputStreamParaString, so lines are
			// joined with no separator: "a\nb" becomes "ab".
			resultado = resultado.replace("\n", "");
		}

		return resultado;
	}

	// Captura conteudo da URL e devolve em formato String
	public static String capturaHTTPPost(String url, List<NameValuePair> parans, String[] erro)
	{
		// Uses the class-wide ten-second timeout.
		return capturaHTTPPost(url, parans, erro, timeOut);
	}

	// Same POST with the given connection and read timeout (ms); UtilTimeout60000 passes 60 s
	public static String capturaHTTPPost(String url, List<NameValuePair> parans, String[] erro, int timeOut)
	{
		// Faz urlEncode das variaveis
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Builds a new list so the caller's name/value pairs are not modified; each value is
		// URL-encoded as UTF-8 before being placed in the form entity below.
		for (int i = 0; i < parans.size(); i++)
		{
			try
			{
				params.add(new BasicNameValuePair(parans.get(i).getName(), URLEncoder.encode(parans.get(i).getValue(), "UTF-8")));
			}
			catch (UnsupportedEncodingException e)
			{
				// A pair whose value fails to encode is logged and left out of the list, so the
				// request is sent without it.
				e.printStackTrace();
			}
		}

		String resultado = "";

		// Verifica se é uma url valida
		if (url.toUpperCase().indexOf("HTTP") > -1)
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, timeOut);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse response = null;

			try
			{
				// Set inside the try so that an entity-construction failure is reported through
				// erro like a network failure.
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				response = client.execute(httpPost, localContext);
				Integer codigo = response.getStatusLine().getStatusCode();
				if (codigo == HttpURLConnection.HTTP_OK)
				{
					resultado = inputStreamParaString(response.getEntity().getContent());
				}
				else
				{
					// Same non-200 marker as capturaHTTP, with erro untouched.
					resultado = "ERRO.HttpResponse.getStatusLine().getStatusCode()." + codigo.toString();
				}
			}
			catch (SocketTimeoutException e)
			{
				resultado = "";
				erro[0] = new String("Timeout Webservice (URL = " + url + ")");
			}
			catch (Exception e)
			{
				resultado = "";
				// Same error text as capturaHTTP: the exception message followed by the URL.
				erro[0] = (String) e.getMessage() + " (URL = " + url + ")";
				e.printStackTrace();

			}
		}

		// Retira caracter \n
		if (resultado.indexOf("\n") > -1)
		{
			resultado = resultado.replace("\n", "");
		}

		return resultado;
	}

	// Converte uma url para bitmap
	public static Bitmap urlParaBitmap(String url)
	{
		// Stays null for a non-http URL or any failure, which is the only failure signal the
		// caller gets.
		Bitmap bitmap = null;
		if (url.toUpperCase().indexOf("HTTP") > -1)
		{
			try
			{
				// No connect or read timeout is set on this connection, unlike the Apache client
				// helpers, so it relies on the connection's defaults.
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				// Wrapping in FlushedInputStream makes skip() keep going until it reaches the
				// requested count or EOF while BitmapFactory reads the stream; decodeStream
				// returns null when the data is not a decodable image.
				bitmap = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	// Converte um bitmap em array de bytes
	public static byte[] bitmapParaBytes(Bitmap bmp)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument does not change the output; bmp must be
		// non-null.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	// Converte um byte em bitmap
	public static Bitmap bytesParaBitmap(byte[] byteArray)
	{
		// Returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	}

	// Salva uma imagem na memoria rígida do aparelho
	public static void salvaImagemNaMemoriaRigida(Context context, String nomeArquivo, Bitmap imagem, String[] erro)
	{
		// Salva imagem na memoria rígida
		try
		{
			// MODE_PRIVATE replaces any existing file with this name in the app's files directory;
			// the context constant is read through the instance.
			FileOutputStream fs = context.openFileOutput(nomeArquivo, context.MODE_PRIVATE);
			fs.write(bitmapParaBytes(imagem));
			fs.close();
		}
		catch (Exception e)
		{
			// Failures such as a null bitmap or a write error reach the caller only through
			// erro[0].
			erro[0] = e.getMessage();
			e.printStackTrace();
		}
	}

	// Exclui um arquivo da memória rígida
	public static void excluiArquivoDaMemoriaRigida(Context contexto, String nomeArquivo)
	{
		try
		{
			// deleteFile just returns false when the file does not exist, so deleting a missing
			// file is harmless.
			contexto.deleteFile(nomeArquivo);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// Salva uma String Json na memoria rígida do aparelho
	public static void salvaStringJsonNaMemoriaRigida(Context context, String nomeArquivo, String json)
	{
		// Salva json na memoria rígida
		try
		{
			FileOutputStream fs = context.openFileOutput(nomeArquivo, context.MODE_PRIVATE);
			// getBytes uses the default charset, matching the new String(data) in
			// recuperaStringJsonDaMemoriaRigida, so a round trip on the same device gives back the
			// same text.
			fs.write(json.getBytes());
			fs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Salva uma imagem na memoria rígida do aparelho
	public static Bitmap salvaImagemNaMemoriaRigida(Context contexto, String nomeArquivo, String imagemPath, String[] erro)
	{

		// Recupera a imagem
		Bitmap bitmap = urlParaBitmap(imagemPath);

		// The existing file is deleted before the null check, so a failed download still removes
		// any previously saved image with this name.
		try
		{
			// Exclui o arquivo se ele já existe
			excluiArquivoDaMemoriaRigida(contexto, nomeArquivo);
			// The downloaded bitmap is encoded to PNG and decoded again, so both the stored file
			// and the returned bitmap come from that decoded copy; a null decode makes the next
			// call throw, which lands in the catch below.
			if (bitmap != null)
			{
				// Converte de bitmap pra byte e depois byte pra bitmap
				bitmap = bytesParaBitmap(bitmapParaBytes(bitmap));
				bitmap.prepareToDraw();
				bitmap.getHeight();
				bitmap.getWidth();
				bitmap.getDensity();
				bitmap.getNinePatchChunk();
				bitmap.getConfig();
				bitmap.getRowBytes();
				if (bitmap != null)
				{
					// The erro array is passed through, so a failed write is reported to this
					// method's caller.
					salvaImagemNaMemoriaRigida(contexto, nomeArquivo, bitmap, erro);
				}
			}
		}
		catch (Exception e)
		{
			String erroTemp = e.getMessage();
			erro[0] = erroTemp;
			e.printStackTrace();
		}

		// Returns the bitmap even when saving failed; null means the download itself failed.
		return bitmap;
	}

	// Recupera uma imagem da memoria rigida do aparelho
	public static Bitmap recuperaImagemDaMemoriaRigida(Context context, String nomeArquivo)
	{
		Bitmap bitmap = null;

		// Recupera imagem da memoria rígida
		try
		{
			// A missing file makes openFileInput throw FileNotFoundException, which the catch
			// turns into a null result.
			FileInputStream fs = context.openFileInput(nomeArquivo);
			bitmap = BitmapFactory.decodeStream(fs);
			fs.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bitmap;
	}

	// Recupera uma String Json da memoria rigida do aparelho
	public String recuperaStringJsonDaMemoriaRigida(Context context, String nomeArquivo)
	{
		// "[]" is the fallback, so a missing or unreadable file reads back as an empty JSON array.
		String json = "[]";

		// Recupera json da memoria rígida
		try
		{

			FileInputStream fs = context.openFileInput(nomeArquivo);
			// The file is copied in 1024-byte chunks into an in-memory buffer before a single
			// decode, so multi-byte characters split across chunks decode correctly.
			byte a[] = new byte[1024];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int b;

			while ((b = fs.read(a)) != -1)
			{
				byteArrayOutputStream.write(a, 0, b);
			}

			fs.close();
			byte data[] = byteArrayOutputStream.toByteArray();
			json = new String(data);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String getStringJsonDaMemRgd = "getStringJsonDaMemRgd";
		String msg = "stringJson.length()=" + json.length();
		// Logs only the length, under a tag built from the method's purpose, including when the
		// fallback "[]" (length 2) is returned.
		Log.d(getStringJsonDaMemRgd, msg);

		return json;
	}

	/**
	 * FilterInputStream whose skip() loops until the requested count is reached or the stream
	 * ends, instead of returning after one partial skip.
	 */
	static class FlushedInputStream extends FilterInputStream
	{
		public FlushedInputStream(final InputStream inputStream)
		{
			super(inputStream);
		}

		@Override
		public long skip(final long n) throws IOException
		{
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n)
			{
				// A zero return from the wrapped skip can mean a stall or the end; reading one
				// byte tells them apart. Example: n = 10, the wrapped skip returns 4 then 0,
				// read() returns a byte, so the total becomes 5 and the loop asks for the
				// remaining 5.
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L)
				{
					int thebyte = read();
					if (thebyte < 0)
					{
						break; // we reached EOF
					}
					else
					{
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	// Verifica se arquivo existe na memória
	public static boolean existeArquivo(Context context, String nomeArquivo)
	{
		boolean retorno = false;
		try
		{
			// getFileStreamPath only resolves the name inside the app's files directory; it
			// neither creates nor opens the file.
			File file = context.getFileStreamPath(nomeArquivo);
			retorno = file.exists();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return retorno;
	}

	// Mostra um alerta;
	public static void alerta(Context contexto, String texto, DialogInterface.OnClickListener onClickPositive)
	{
		// setCancelable(false) means back or an outside touch does not dismiss it, only the Ok
		// button; with a null listener the button simply closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
		builder.setMessage(texto).setCancelable(false).setPositiveButton("Ok", onClickPositive);
		final AlertDialog objAlertDialog = builder.create();
		objAlertDialog.show();
	}

	// Mostra um alerta;
	public static void alerta(Context contexto, String texto)
	{
		// Same dialog with no action attached to Ok.
		alerta(contexto, texto, null);
	}

	// Mostra um alerta de confirmação;
	public static void alertaConfirmacao(final Context contexto, final String texto, final boolean cancelavel,
			final DialogInterface.OnClickListener onClickPositive, final DialogInterface.OnClickListener onClickNegative)
	{
		// Adiciona uma trava de 50 milisegundos antes de exibir o alerta
		new Handler().postDelayed(new Runnable()
		{
			// Runs 50 ms after the call on the Looper of the thread that created the Handler, so
			// the calling thread must have a Looper, such as the main thread.
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
				builder.setMessage(texto).setCancelable(cancelavel).setPositiveButton("Sim", onClickPositive)
						.setNegativeButton("N\u00e3o", onClickNegative);
				final AlertDialog objAlertDialog = builder.create();
				objAlertDialog.setOnShowListener(new OnShowListener()
				{
					@Override
					public void onShow(DialogInterface dialog)
					{
						// getButton returns the buttons only once the dialog is shown, so their
						// focus is switched off in the show listener; afterwards neither button
						// can take keyboard or D-pad focus.
						Button positive = objAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						positive.setFocusable(false);
						positive.setFocusableInTouchMode(false);
						Button negative = objAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
						negative.setFocusable(false);
						negative.setFocusableInTouchMode(false);
					}
				});
				objAlertDialog.show();
			}
		}, 50);
	}

	// Mostra um alerta de espera;
	public static ProgressDialog alertaEspera(Context contexto, String titulo, String texto)
	{
		// Indeterminate and not cancelable, so the caller must keep the returned dialog and
		// dismiss it when the work ends.
		ProgressDialog objProgressDialog = ProgressDialog.show(contexto, titulo, texto, true, false);
		return objProgressDialog;
	}

	// Inicializa um a activity
	public static void iniciaActivity(Activity filha, Context contexto, Intent intent, Aplicacao aplicacao, boolean controlaTempo)
	{
		// When an Aplicacao is given, the start time is set to now or cleared before the new
		// activity launches; with null it is left as is.
		if (aplicacao != null)
		{
			if (controlaTempo)
			{
				// Adiciona a hora do incio do atendimento
				aplicacao.dataInicioAtendimento = new Date();
			}
			else
			{
				aplicacao.dataInicioAtendimento = null;
			}
		}
		// Inicializa activity
		contexto.startActivity(intent);
		// The current activity is finished after startActivity, so back navigation does not return
		// to it.
		filha.finish();
	}

	// Inicializa um activity
	public static void iniciaActivity(Context contexto, Intent intent, Aplicacao aplicacao, boolean controlaTempo)
	{
		if (aplicacao != null)
		{
			if (controlaTempo)
			{
				// Adiciona a hora do incio do atendimento
				aplicacao.dataInicioAtendimento = new Date();
			}
			else
			{
				aplicacao.dataInicioAtendimento = null;
			}
		}
		// Inicializa activity
		contexto.startActivity(intent);
	}

	// Finaliza um activity filha
	public static void finalizaActivity(Activity filha)
	{
		filha.finish();
	}

	// Insere ou atualiza preferência compartilhada
	public static void setPreferenciaCompartilhada(Context contexto, String chave, Object valor)
	{
		// Reads and writes the app's default shared preferences file.
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(contexto);
		// Pega o objeto para o salvamento
		Editor SPE = SP.edit();
		// valor is an Object, so a primitive argument arrives boxed and getClass() returns its
		// wrapper class; true passed by setPreferenciaCompartilhadaBoolean is stored by the
		// Boolean.class branch. A type not listed, such as Double, matches no branch and nothing
		// is stored; a null valor throws NullPointerException.
		if (valor.getClass().equals(Boolean.TYPE))
		{
			SPE.putBoolean(chave, (Boolean) valor);
		}
		else if (valor.getClass().equals(Float.TYPE))
		{
			SPE.putFloat(chave, (Float) valor);
		}
		else if (valor.getClass().equals(Integer.TYPE))
		{
			SPE.putInt(chave, (Integer) valor);
		}
		else if (valor.getClass().equals(Long.TYPE))
		{
			SPE.putLong(chave, (Long) valor);
		}
		else if (valor.getClass().equals(String.class))
		{
			SPE.putString(chave, (String) valor);
		}
		else if (valor.getClass().equals(Boolean.class))
		{
			SPE.putBoolean(chave, (Boolean) valor);
		}
		else if (valor.getClass().equals(Float.class))
		{
			SPE.putFloat(chave, (Float) valor);
		}
		else if (valor.getClass().equals(Integer.class))
		{
			SPE.putInt(chave, (Integer) valor);
		}
		else if (valor.getClass().equals(Long.class))
		{
			SPE.putLong(chave, (Long) valor);
		}
		// commit writes synchronously, so the value is on disk when the method returns; its
		// boolean result is ignored.
		SPE.commit();
	}

	// Insere ou atualiza preferência compartilhada;
	public static void setPreferenciaCompartilhadaBoolean(Context contexto, String chave, boolean valor)
	{
		setPreferenciaCompartilhada(contexto, chave, valor);
	}

	// Insere ou atualiza preferência compartilhada;
	public static void setPreferenciaCompartilhadaInt(Context contexto, String chave, int valor)
	{
		setPreferenciaCompartilhada(contexto, chave, valor);
	}

	// Insere ou atualiza preferência compartilhada;
	public static void setPreferenciaCompartilhadaString(Context contexto, String chave, String valor)
	{
		setPreferenciaCompartilhada(contexto, chave, valor);
	}

	// Recebe preferência compartilhada;
	public static Object getPreferenciaCompartilhada(Context contexto, String chave, Object padrao)
	{
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(contexto);
		Object valor = null;
		// The runtime class of the default picks which getter is used; if the stored value has
		// another type, the SharedPreferences getter throws ClassCastException. A default of an
		// unlisted type returns null.
		if (padrao.getClass().equals(Boolean.TYPE))
		{
			valor = SP.getBoolean(chave, (Boolean) padrao);
		}
		else if (padrao.getClass().equals(Float.TYPE))
		{
			valor = SP.getFloat(chave, (Float) padrao);
		}
		else if (padrao.getClass().equals(Integer.TYPE))
		{
			valor = SP.getInt(chave, (Integer) padrao);
		}
		else if (padrao.getClass().equals(Long.TYPE))
		{
			valor = SP.getLong(chave, (Long) padrao);
		}
		else if (padrao.getClass().equals(String.class))
		{
			valor = SP.getString(chave, (String) padrao);
		}
		else if (padrao.getClass().equals(Boolean.class))
		{
			valor = SP.getBoolean(chave, (Boolean) padrao);
		}
		else if (padrao.getClass().equals(Float.class))
		{
			valor = SP.getFloat(chave, (Float) padrao);
		}
		else if (padrao.getClass().equals(Integer.class))
		{
			valor = SP.getInt(chave, (Integer) padrao);
		}
		else if (padrao.getClass().equals(Long.class))
		{
			valor = SP.getLong(chave, (Long) padrao);
		}

		return valor;
	}

	// Recebe preferência compartilhada;
	public static boolean getPreferenciaCompartilhadaBoolean(Context contexto, String chave, boolean padrao)
	{
		// The result is cast and unboxed; a null from the generic getter would throw
		// NullPointerException here.
		return ((Boolean) getPreferenciaCompartilhada(contexto, chave, padrao));
	}

	// Recebe preferência compartilhada;
	public static int getPreferenciaCompartilhadaInt(Context contexto, String chave, int padrao)
	{
		return ((Integer) getPreferenciaCompartilhada(contexto, chave, padrao));
	}

	// Recebe preferência compartilhada;
	public static String getPreferenciaCompartilhadaString(Context contexto, String chave, String padrao)
	{
		return ((String) getPreferenciaCompartilhada(contexto, chave, padrao));
	}

	// Formatação de valor
	public static String formataValor(float valor)
	{
		// US symbols with swapped separators give Brazilian-style grouping: 1234.5f is formatted
		// as "1.234,50" and returned as "R$ 1.234,50", with at least one integer digit and always
		// two decimals.
		DecimalFormatSymbols simbolos = new DecimalFormatSymbols(Locale.US);
		simbolos.setDecimalSeparator(',');
		simbolos.setGroupingSeparator('.');

		DecimalFormat formato = new DecimalFormat("###,###,###,##0.00", simbolos);

		String valorFormatado = formato.format(valor);

		return "R$ " + valorFormatado;
	}

	// Pega a hora atual
	public static String pegarHoraAtual(int comSegundos)
	{
		String horaAtual = null;

		Calendar sysCal = Calendar.getInstance();

		int hora = sysCal.get(Calendar.HOUR_OF_DAY);
		int minuto = sysCal.get(Calendar.MINUTE);
		int segundo = sysCal.get(Calendar.SECOND);

		if (comSegundos == 0)
		{
			// Each field is zero-padded to two digits: hour 9, minute 5 gives "09:05"; any
			// non-zero argument appends seconds, e.g. "09:05:07".
			horaAtual = (hora < 10 ? "0" : "") + hora +  ":" + (minuto < 10 ? "0" : "") + minuto;
		}
		else
		{
			horaAtual = (hora < 10 ? "0" : "") + hora + ":" + (minuto < 10 ? "0" : "") + minuto + ":" + (segundo < 10 ? "0" : "") + segundo;
		}
		return horaAtual;
	}

	// Pega a hora e data atual sem formatação;
	public static String pegarDataHoraSemFormatacao()
	{
		Calendar sysCal = Calendar.getInstance();

		int hora = sysCal.get(Calendar.HOUR_OF_DAY);
		int minuto = sysCal.get(Calendar.MINUTE);
		
		int dia = sysCal.get(Calendar.DAY_OF_MONTH);
		int mes = sysCal.get(Calendar.MONTH)+1;
		int ano = sysCal.get(Calendar.YEAR);

		// Month, hour and minute are zero-padded but the day is not, so the string is 11 or 12
		// characters long depending on whether the day has one or two digits.
		return dia+""+(mes < 10 ? "0" : "") + mes + "" + ano+ "" + (hora < 10 ? "0" : "") + hora + "" + (minuto < 10 ? "0" : "") + minuto;
	}
	
	// Formatação de valor
	public static String formataValorSemMoeda(float valor)
	{
		// DecimalFormat uses the default locale here, so the decimal separator depends on the
		// device: "3,50" under a Brazilian locale, "3.50" under a US one.
		DecimalFormat formato = new DecimalFormat("0.00");
		String valorFormatado = formato.format(valor);
		return valorFormatado;
	}

	// Formatação de valor
	public static String formataValorSemMoedaBRDot(double valor)
	{
		DecimalFormat formato = new DecimalFormat("0.00");
		// Replacing the comma always yields a dot decimal separator; the pattern has no grouping,
		// so no other commas appear.
		String valorFormatado = formato.format(valor).replace(",", ".");
		return valorFormatado;
	}

	// Formatação de valor
	public static String formataValorSemMoedaCom3Casas(float valor)
	{
		// Three fixed decimals, with the separator following the device locale.
		DecimalFormat formato = new DecimalFormat("0.000");
		String valorFormatado = formato.format(valor);
		return valorFormatado;
	}

	// Formatação de valor
	public static String formataValor(double valor)
	{
		// The double is narrowed to float, so only about seven significant digits reach the
		// formatter.
		return formataValor(((float) valor));
	}

	public static String truncarValor(double valor)
	{
		// RoundingMode.DOWN truncates instead of rounding, and setMaximumFractionDigits(3) raises
		// the pattern's two-digit maximum while keeping two as the minimum: 1.23456 becomes
		// "1.234" and 2.5 becomes "2.50".
		DecimalFormat f = new DecimalFormat("###0.00");
		f.setRoundingMode(RoundingMode.DOWN);
		f.setMaximumFractionDigits(3);
		return f.format(valor).replace(",", ".");
	}
	
	public static String truncarValor(double valor, int foco)
	{
		DecimalFormat f = new DecimalFormat("###0.00");
		f.setRoundingMode(RoundingMode.DOWN);
		// With foco 0 up to three decimals are kept; any other value keeps the pattern's two, so
		// 1.239 becomes "1.23".
		if(foco==0)
		f.setMaximumFractionDigits(3);
		return f.format(valor).replace(",", ".");
	}
	
	// Formatação de valor
	public static String formataValorSemMoeda(double valor)
	{
		// Narrowed to float like the formataValor overload, then formatted with the locale's
		// separator.
		return formataValorSemMoeda(((float) valor));
	}

	// Formatação de valor
	public static String formataCampo(double valor, int precisao, int definirFormato)
	{
		// Define a precisão do valor
		BigDecimal valorBD = new BigDecimal(valor);
		// new BigDecimal(double) holds the exact binary value, so HALF_UP works on that value,
		// which can sit just below a decimal half.
		valorBD = valorBD.setScale(precisao, BigDecimal.ROUND_HALF_UP);

		// Monta o formato
		String formato = "";
		// Builds precisao zeros for the fraction part: precisao 3 gives "000" and the pattern
		// "##0.000".
		for (int i = 0; i < precisao; i++)
		{
			if (formato.equals(""))
			{
				formato = "0";
			}
			else
			{
				formato += "0";
			}
		}

		DecimalFormat df = new DecimalFormat("##0." + formato);

		// Retorna o valor no formato escolhido
		if (definirFormato == 0)
		{
			// With definirFormato 0 the locale's decimal separator is kept; any other value turns
			// a comma into a dot.
			return df.format(valorBD);
		}
		else
		{
			return df.format(valorBD).replace(",", ".");
		}

	}

	// procedimento que formata uma data ou converte para uma string
	public static String formataData(Date dt, String format)
	{
		dt.toString();
		// The pattern is applied with the device's default locale, which affects month and day
		// names.
		SimpleDateFormat formatador = new SimpleDateFormat(format);
		return formatador.format(dt);
	}

	// Converte string em data
	public static Date stringParaData(String strData, String modeloData)
	{
		// Starts as the current date, so a parse failure returns now and the caller cannot tell it
		// from a real parse.
		Date dataConvertida = new Date();

		// Formata data
		try
		{
			SimpleDateFormat formataData = new SimpleDateFormat(modeloData);
			dataConvertida = formataData.parse(strData);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return dataConvertida;
	}

	// Valida CPF
	public static boolean cpfValido(String strCpf)
	{
		// Only dots and dashes are removed; any other non-digit either breaks the length check or
		// makes Integer.valueOf throw NumberFormatException, which is not caught.
		strCpf = strCpf.replace(".", "").replace("-", "").replace(".", "");

		if (strCpf.length() != 11)
			return false;

		// Invalido se todos os digitos forem iguais
		boolean invalido = true;
		// Stops at the first differing neighbour pair, so invalido stays true only when all 11
		// digits are equal, e.g. "11111111111".
		for (int i = 0; invalido && i < strCpf.length() - 1; i++)
		{
			invalido = strCpf.charAt(i) == strCpf.charAt(i + 1);
		}
		if (!invalido)
		{
			String digVerificadores = strCpf.substring(9);
			String strDigitosCpf = strCpf.substring(0, 9);
			int calculo = 0;

			// First check digit: the first nine digits are weighted 10 down to 2. Example: a sum
			// of 162 gives 162 % 11 = 8, so the digit is 11 - 8 = 3; a remainder of 0 or 1 gives
			// 0.
			for (int i = 10; i > 1; i--)
			{
				calculo = calculo + (Integer.valueOf(strDigitosCpf.substring(10 - i, 11 - i)) * i);
			}

			calculo = calculo % 11;
			int digitoAtualizado = calculo < 2 ? 0 : 11 - calculo;

			if (Integer.valueOf(digitoAtualizado).equals(Integer.valueOf(digVerificadores.substring(0, 1))))
			{
				strDigitosCpf = strCpf.substring(0, 10);
				calculo = 0;

				for (int i = 11; i > 1; i--)
				{
					calculo = calculo + (Integer.valueOf(strDigitosCpf.substring(11 - i, 12 - i)) * i);
				}

				// Second check digit: the first ten digits are weighted 11 down to 2, and (sum *
				// 10) % 11 with 10 mapped to 0 is the same rule as above. Example: sum 200 gives
				// 2000 % 11 = 9, and 11 - (200 % 11) = 11 - 2 = 9.
				calculo = (calculo * 10) % 11;
				digitoAtualizado = calculo == 10 ? 0 : calculo;
				if (Integer.valueOf(digitoAtualizado).equals(Integer.valueOf(digVerificadores.substring(1, 2))))
				{
					return true;
				}
			}
		}

		return false;
	}

	// Valida CNPJ
	public static boolean cnpjValido(String strCnpj)
	{
		// Removes dots, slash and dash; the remaining 14 characters must be digits, or
		// Integer.valueOf below throws.
		strCnpj = strCnpj.replace(".", "").replace("/", "").replace("-", "").replace(".", "");

		if (strCnpj.length() != 14)
			return false;

		// Invalido se todos os digitos forem iguais
		boolean invalido = true;
		for (int i = 0; invalido && i < strCnpj.length() - 1; i++)
		{
			invalido = strCnpj.charAt(i) == strCnpj.charAt(i + 1);
		}
		if (!invalido)
		{
			// For the first check digit tamanho is 12 and the weights start at 5 and wrap to 9
			// after 2, giving 5,4,3,2,9,8,7,6,5,4,3,2 across the twelve base digits.
			int tamanho = strCnpj.length() - 2;
			String strDigCNPJ = strCnpj.substring(0, tamanho);
			String digVerificadores = strCnpj.substring(tamanho);
			int maximo = tamanho - 7;
			int calculo = 0;

			for (int i = tamanho; i >= 1; i--)
			{
				calculo = calculo + (Integer.valueOf(strDigCNPJ.substring(tamanho - i, tamanho - i + 1)) * maximo--);
				if (maximo < 2)
					maximo = 9;
			}

			calculo = calculo % 11;
			int digitoAtualizado = calculo < 2 ? 0 : 11 - calculo;

			if (Integer.valueOf(digitoAtualizado).equals(Integer.valueOf(digVerificadores.substring(0, 1))))
			{
				// The second pass covers 13 digits starting at weight 6, giving
				// 6,5,4,3,2,9,8,7,6,5,4,3,2; the digit rule is the same as for the first.
				strDigCNPJ = strCnpj.substring(0, tamanho + 1);
				tamanho = tamanho + 1;
				maximo = tamanho - 7;
				calculo = 0;

				for (int i = tamanho; i >= 1; i--)
				{
					calculo = calculo + (Integer.valueOf(strDigCNPJ.substring(tamanho - i, tamanho - i + 1)) * maximo--);
					if (maximo < 2)
						maximo = 9;
				}

				calculo = calculo % 11;
				digitoAtualizado = calculo < 2 ? 0 : 11 - calculo;

				if (Integer.valueOf(digitoAtualizado).equals(Integer.valueOf(digVerificadores.substring(1, 2))))
				{
					return true;
				}
			}
		}

		return false;
	}

	// pega um valor de medida especificado em dp e retorna o valor correspondente em pixels da resolução do dispositivo que está no momento
	public static int dpToPixels(float valor, Context contexto)
	{
		// Get the screen's density scale
		final float escalaTela = contexto.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		int valorEmPixels = (int) (valor * escalaTela + 0.5f);

		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
		// density 1.5 gives 7.5 + 0.5 = 8.
		return valorEmPixels;
	}

	// pega um tamanho em pixels e retorna o tamanho respectivo em sp da resolução do dispositivo que está no momento
	public static float pixelsToSp(float pixels, Context contexto)
	{
		// scaledDensity includes the user's font-size setting, so 30 px at a scaled density of 1.5
		// is 20 sp.
		float scaledDensity = contexto.getResources().getDisplayMetrics().scaledDensity;
		return pixels / scaledDensity;
	}

	// recebe o código de uma operação e a lista com as operações e retorna a
	// operação correspondente
	public static ComposicaoOperacao recuperaComposicaoOperacao(int codigoComposicaoOperacao, List<ComposicaoOperacao> composicaoOperacoes)
	{

		// Never returns null: with no matching code the caller gets a new, empty
		// ComposicaoOperacao; the first match in list order wins.
		ComposicaoOperacao composicaoOperacaoRecuperada = new ComposicaoOperacao();

		for (int i = 0; i < composicaoOperacoes.size(); i++)
		{
			ComposicaoOperacao composicaoOperacao = composicaoOperacoes.get(i);
			if (composicaoOperacao.Codigo == codigoComposicaoOperacao)
			{
				composicaoOperacaoRecuperada = composicaoOperacao;
				break;
			}
		}

		return composicaoOperacaoRecuperada;
	}

	// recebe um código e retornar o produto correspondente
	public static ProductModel recuperaProduto(int codigoProduto, List<CategoryModel> categoriasProduto)
	{

		try
		{
			Log.d("COMPOSICAO", "Util.recuperaProduto(" + codigoProduto + ", " + categoriasProduto.size() + ")");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		ProductModel produto = null;
		CategoryModel categoriaProduto;
		for (int i = 0; i < categoriasProduto.size(); i++)
		{
			categoriaProduto = categoriasProduto.get(i);
			for (int j = 0; j < categoriaProduto.Produtos.size(); j++)
			{
				// Codes are compared as strings, so a product code stored as "042" does not match
				// 42. The break leaves only the inner loop, so a later category containing the
				// same code replaces the result; null means no match.
				if (categoriaProduto.Produtos.get(j).getCodigo().equals(String.valueOf(codigoProduto)))
				{
					produto = categoriaProduto.Produtos.get(j);
					break;
				}
			}
		}
		return produto;
	}

	// Torna um layout inferior, pois o mesmo está trabalhando com imagens
	public static void textViewTrabalhandoComImagem(TextView textViewOcupado, TextView textViewFinal, Context context)
	{
		// Full width, wrapped height, pinned to the parent's bottom with a 5 dp margin; these are
		// RelativeLayout parameters, so they apply when textViewFinal sits in a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.bottomMargin = dpToPixels(5, context);

		// textViewOcupado may be null; only its colours change, not its layout.
		if (textViewOcupado != null)
		{
			textViewOcupado.setTextColor(context.getResources().getColor(R.color.textoItemI));
			textViewOcupado.setBackgroundResource(R.color.fundoTexto);
		}

		textViewFinal.setLayoutParams(layoutParams);
		textViewFinal.setTextColor(context.getResources().getColor(R.color.textoItemI));
		textViewFinal.setBackgroundResource(R.color.fundoTexto);
	}

	// Troca as letras acentuadas pelas letras sem acento
	public static String removeAcentuacoes(String str)
	{
		// Maps the acute, grave, circumflex and tilde vowels and the cedilla listed here to plain
		// ASCII letters; any other accented character, such as a diaeresis vowel, passes through
		// unchanged.
		return str
				.replace('\u00c1', 'A').replace('\u00c9', 'E').replace('\u00cd', 'I').replace('\u00d3', 'O').replace('\u00da', 'U')
				.replace('\u00e1', 'a').replace('\u00e9', 'e').replace('\u00ed', 'i').replace('\u00f3', 'o').replace('\u00fa', 'u')
				.replace('\u00c0', 'A').replace('\u00c8', 'E').replace('\u00cc', 'I').replace('\u00d2', 'O').replace('\u00d9', 'U')
				.replace('\u00e0', 'a').replace('\u00e8', 'e').replace('\u00ec', 'i').replace('\u00f2', 'o').replace('\u00f9', 'u')
				.replace('\u00c2', 'A').replace('\u00ca', 'E').replace('\u00ce', 'I').replace('\u00d4', 'O').replace('\u00db', 'U')
				.replace('\u00e2', 'a').replace('\u00ea', 'e').replace('\u00ee', 'i').replace('\u00f4', 'o').replace('\u00fb', 'u')
				.replace('\u00c3', 'A').replace('\u00d5', 'O')
				.replace('\u00e3', 'a').replace('\u00f5', 'o')
				.replace('\u00c7', 'C').replace('\u00e7', 'c');
	}

	public static void CheckGC()
	{
		long totalspace, freespace, usedspace, percentage;

		freespace = Runtime.getRuntime().freeMemory();
		Runtime.getRuntime().maxMemory();
		totalspace = Runtime.getRuntime().totalMemory();

		usedspace = totalspace - freespace; // how much we are actually using
		percentage = (usedspace * 100) / totalspace;

		// System.runFinalization and System.gc are requests to the runtime, which decides when and
		// whether to act on them.
		System.runFinalization();
		System.gc();

		freespace = Runtime.getRuntime().freeMemory();
		Runtime.getRuntime().maxMemory();
		totalspace = Runtime.getRuntime().totalMemory();

		usedspace = totalspace - freespace;
		percentage = (usedspace * 100) / totalspace;
	}

	// Necessario para clonagem profunda
	public Object deepClone(Object object)
	{
		// Clones through Java serialization, so the object and everything it references must be
		// Serializable; otherwise the exception is printed and null is returned.
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			bos.close();
			return ois.readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Recebe o tamanho em memória de um objeto serializavel
	public int objectLength(Object object)
	{
		// Returns the serialized size in bytes, stream header included, not the in-memory
		// footprint; 0 signals a failure.
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			byte[] temp = bos.toByteArray();
			bos.close();
			return temp.length;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}

	// Salva objeto serializado em memória rígida
	public void salvarObjeto(Context contexto, String nomeArquivo, Object objeto)
	{

		try
		{
			FileOutputStream fos = null;
			// MODE_PRIVATE replaces any file with the same name; the object graph must be
			// Serializable.
			fos = contexto.openFileOutput(nomeArquivo, contexto.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(objeto);
			oos.close();
			fos.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// Recupera objeto serializado em memória rígida
	public Object recuperarObjeto(Context contexto, String nomeArquivo)
	{
		Object objeto = null;
		try
		{
			FileInputStream fis = null;
			fis = contexto.openFileInput(nomeArquivo);
			// Reading back requires the same classes that were written; a missing file or any
			// mismatch leaves the result null.
			ObjectInputStream ois = new ObjectInputStream(fis);
			objeto = (Object) ois.readObject();
			ois.close();
			fis.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return objeto;
	}

	// Exclui os arquivos JSON salvos e retorna se algum foi excluido
	public boolean verificaArquivosJSON(Context context)
	{
		boolean retorno = false;
		try
		{
			// listFiles can return null, which makes the loop throw and lands in the catch.
			File diretorio = context.getFilesDir();
			File[] fs = diretorio.listFiles();
			for (File f : fs)
			{
				// Because && binds tighter than ||, the ".json" check applies only to names
				// containing "categoriasTotal"; the other names must match exactly.
				if (f.getName().equals("configuracaoDegust.json") || f.getName().equals("observacoes.json")
						|| f.getName().equals("produtosSemCategoria.json") || f.getName().equals("categoriasCombinacao.json")
						|| f.getName().equals("categoriasComposicaoP.json") || f.getName().equals("categoriasComposicaoV.json")
						|| f.getName().equals("composicaoOperacoes.json") || f.getName().indexOf("categoriasTotal") > -1
						&& f.getName().indexOf(".json") > -1)
				{
					File arquivos = new File(diretorio, f.getName());
					arquivos.delete();
					retorno = true;
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception resets the result to false, even if some files were already deleted
			// before it.
			retorno = false;
			ex.printStackTrace();
		}
		return retorno;
	}

	// Pega a data atual
	// parametro 0 - formato yyyy-mm-dd
	// outro valor - formato dd/mm/yyyy
	public static String pegarDataAtual(int caractereInvalido)
	{
		String dataAtual = null;

		Calendar sysCal = Calendar.getInstance();

		int dia = sysCal.get(Calendar.DAY_OF_MONTH);
		int mes = sysCal.get(Calendar.MONTH) + 1;
		int ano = sysCal.get(Calendar.YEAR);

		dataAtual = ano + "-" + mes + "-" + dia;

		DateFormat formatter = new SimpleDateFormat("yyyy-mm-dd");
		Date date = null;

		try
		{
			date = (Date) formatter.parse(dataAtual);
		}
		catch (ParseException e)
		{
		}

		String epoch = formatter.format(date);

		// Argument 0 returns the formatter's output directly; any other value passes it through
		// formataData(String) to reorder it as day/month/year.
		if (caractereInvalido == 0)
		{
			return epoch;
		}
		else
		{
			return formataData(epoch);
		}
	}

	// Formata data
	public static String formataData(String data)
	{
		// Splits on the first and the last '-', so the input must look like "a-b-c" with integer
		// parts; otherwise parseInt or substring throws.
		int ano = Integer.parseInt(data.substring(0, data.indexOf("-")));
		int mes = Integer.parseInt(data.substring(data.indexOf("-") + 1, data.lastIndexOf("-")));
		int dia = Integer.parseInt(data.substring(data.lastIndexOf("-") + 1));

		DateFormat formatter = new SimpleDateFormat("dd/mm/yyyy");

		String dataFormatada = dia + "/" + mes + "/" + ano;

		Date date = null;

		try
		{
			date = (Date) formatter.parse(dataFormatada);
		}
		catch (ParseException e)
		{
		}

		String dataFinal = formatter.format(date);

		return dataFinal;

	}

	// Valida CPF
	public static boolean validaCPF(String valorCPF)
	{
		boolean eCPF = true;

		// Unlike cpfValido, no punctuation is removed: the input must already be exactly 11
		// digits, and strings of eleven repeated digits are rejected first.
		if (valorCPF.equals("00000000000"))
			eCPF = false;
		else if (valorCPF.equals("11111111111"))
			eCPF = false;
		else if (valorCPF.equals("22222222222"))
			eCPF = false;
		else if (valorCPF.equals("33333333333"))
			eCPF = false;
		else if (valorCPF.equals("44444444444"))
			eCPF = false;
		else if (valorCPF.equals("55555555555"))
			eCPF = false;
		else if (valorCPF.equals("66666666666"))
			eCPF = false;
		else if (valorCPF.equals("77777777777"))
			eCPF = false;
		else if (valorCPF.equals("88888888888"))
			eCPF = false;
		else if (valorCPF.equals("99999999999"))
			eCPF = false;
		else if (valorCPF.length() != 11)
			eCPF = false;
		else
		{
			if (valorCPF.equals(""))
				return false;

			Integer digito1 = 0, digito2 = 0, digitoAtual = 0, digito11 = 0, digito22 = 0;

			if (valorCPF.length() != 11)
				return false;

			// A single pass over the first nine digits builds both sums: weights 10 down to 2 for
			// the first check digit and 11 down to 3 for the second.
			for (int i = 1; i < valorCPF.length() - 1; i++)
			{
				digitoAtual = Integer.valueOf(valorCPF.substring(i - 1, i));
				digito1 = digito1 + (11 - i) * digitoAtual;
				digito2 = digito2 + (12 - i) * digitoAtual;
			}

			digito11 = (digito1 % 11);
			digito11 = digito11 < 2 ? 0 : 11 - digito11;

			// The second sum also adds the first check digit with weight 2, completing the 11-to-2
			// weighting over ten digits.
			digito22 = (digito2 + 2 * digito11) % 11;
			digito22 = digito22 < 2 ? 0 : 11 - digito22;

			String valorFinal = String.valueOf(digito11) + String.valueOf(digito22);

			// The last two characters must equal both computed digits joined, e.g. digits 3 and 9
			// must appear as "39".
			return valorCPF.substring(valorCPF.length() - 2, valorCPF.length()).equals(valorFinal);
		}
		return eCPF;
	}

	// Verifica se está dentro da rede, mas sem internet
	public static boolean isRouterWithoutInternet(Context context)
	{
		// The WifiManager is taken from the application context.
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(context.WIFI_SERVICE);

		if (wifiManager.isWifiEnabled())
		{
			int ip = wifiManager.getConnectionInfo().getIpAddress();
			// The IP int holds the first octet in its low byte, so address a.b.c.d is turned into
			// a.b.c.1.
			String subnet = String.format("%d.%d.%d.1", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff);

			Socket socket = new Socket();
			try
			{
				// Returns true as soon as that host accepts a TCP connection on port 80 within 5
				// seconds; this blocks the calling thread and does not test internet access
				// itself.
				socket.connect(new InetSocketAddress(subnet, 80), 5000);
				socket.close();
				return true;
			}
			catch (IOException e)
			{
				return false;
			}
		}

		return false;
	}

	// verifica se a string está de acordo com o formato yyyy-MM-dd HH:mm:ss;
	public static boolean isValidDateFormat(String s)
	{
		// Checks only the digit layout, not value ranges: "9999-99-99 99:99:99" matches.
		Pattern pat = Pattern.compile("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}$");
		Matcher mat = pat.matcher(s);
		return mat.matches();
	}

	public static String getVersionName()
	{
		// A fixed string returned as is, not read from the installed package.
		String versionName = "3.0.45.19.000.00";
		return versionName;
	}
}
