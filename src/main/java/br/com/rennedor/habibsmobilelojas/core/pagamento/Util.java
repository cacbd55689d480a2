/*
 * Static helpers for an Android app: blocking HTTP GET and POST calls that return the body as a
 * single line, image download and PNG storage in the app's private files directory, JSON text
 * caching, shared-preference access chosen by value type, dialogs, money and date formatting, and
 * check-digit validation of CPF and CNPJ numbers. The network methods do not throw; they report
 * failure through the first slot of a caller-supplied String array, so callers pass an array of at
 * least one element and check both that slot and the returned text. Images go from urlParaBitmap
 * through a PNG round trip into a file named by the caller, and the atualiza methods read those
 * files back onto views. The only shared state is the last dialog opened by alerta.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

public class Util {
	/**
	 * Holds the dialog most recently opened by alerta, so the next alerta call can dismiss it
	 * first and only one such alert is on screen at a time. Dialogs from alertaConfirmacao are not
	 * stored here.
	 */
	static private AlertDialog objAlertDialog;
    /**
     * Parses with the default-locale number format and returns true only when the parser consumed
     * the whole string. For "12abc" parsing stops at index 2, which differs from length 5, so the
     * result is false. An empty string gives index 0 equal to length 0, so it returns true.
     */
    public static boolean isNumeric(String str) {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }
    
	// Verifica se aparelho está conectado à rede (Wifi ou 3G)
	public static boolean existeConexaoRede(Context context) {
		// True only when there is an active network and it is connected or in the middle of
		// connecting; with no active network the null check short-circuits and the result is
		// false.
		boolean bResultado = false;
		ConnectivityManager objConnectivityManager;
	
		objConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		bResultado = ((objConnectivityManager.getActiveNetworkInfo() != null) && (objConnectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()));
		if (bResultado)
			bResultado = (objConnectivityManager.getActiveNetworkInfo().isConnectedOrConnecting());
	
		return bResultado;
	}

	/**
	 * Reads the stream line by line with the platform default charset and appends "\n" after every
	 * line, the last one included. Closing the reader also closes the given stream. An empty
	 * stream yields "".
	 */
	public static String inputStreamParaString(InputStream is) throws Exception { 
		BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		reader.close();
		return sb.toString();
	} 
	
	/**
	 * Performs a blocking GET and returns the body text. A URL without "HTTP" anywhere in it (any
	 * case) skips the request and returns "". A non-200 status returns an error marker text
	 * instead of the body, and an exception leaves the result "" and writes a message into
	 * cErro[0], so cErro must have at least one element.
	 */
	public static String capturaHTTP(String cURL, String[] cErro) {
		HttpResponse iResposta;
		Integer cHTTP_RC;
		String cResposta = "";
		
		if (cURL.toUpperCase().indexOf("HTTP") > -1) {
			HttpParams httpParameters = new BasicHttpParams();
	        // The connection timeout is 40 s and the read timeout is 60 s; passing either limit
	        // surfaces as an exception caught below.
	        int timeoutConnection = 40000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	        int timeoutSocket = 60000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			BasicHttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(cURL);
			try {
				iResposta = httpClient.execute(httpGet, localContext);
				cHTTP_RC = iResposta.getStatusLine().getStatusCode();
				if (cHTTP_RC == HttpURLConnection.HTTP_OK) {
					cResposta = inputStreamParaString(iResposta.getEntity().getContent());
				} else {
					// For a 404 this yields
					// "ERRO.HttpResponse.getStatusLine().getStatusCode().404", which callers must
					// tell apart from a real body.
					cResposta = "ERRO.HttpResponse.getStatusLine().getStatusCode()." + cHTTP_RC.toString();
				}
			} catch (SocketTimeoutException e) {
				// Timeouts get their own message; every other failure, including a bad URL or an
				// I/O error, falls through to the general handler.
				cErro[0] = new String("Timeout Webservice (URL = " + cURL + ")");
			} catch (Exception e) {
				cErro[0] = new String(e.getMessage() + " (URL = " + cURL + ")"); // Pega somente a msg, excluindo a pilha de chamadas
				e.printStackTrace();
			}
		}
		// inputStreamParaString ended each line with "\n"; removing them joins all lines with no
		// separator, so "a\nb\n" becomes "ab".
		if (cResposta.indexOf("\n") > -1) 
			cResposta = cResposta.replace("\n", "");
		return cResposta;
	}

	/**
	 * Works like capturaHTTP but sends the pairs as a UTF-8 form POST. Each value is first passed
	 * through URLEncoder here, and the resulting pairs are then form-encoded again by
	 * UrlEncodedFormEntity. A value that cannot be encoded is left out of the request, with only a
	 * printed stack trace.
	 */
	public static String capturaHTTPPost(String cURL, List<NameValuePair> post, String[] cErro) {
		HttpResponse iResposta;
		Integer cHTTP_RC;
		String cResposta = "";
		List<NameValuePair> posItem = new ArrayList<NameValuePair>();
		// Builds a new list so the caller's pairs are not changed; a null value in a pair makes
		// URLEncoder throw, and that exception is not caught here.
		for (int i=0; i < post.size(); i++) {
			try {
				String valor = URLEncoder.encode(post.get(i).getValue(), "UTF-8");
		        posItem.add(new BasicNameValuePair(post.get(i).getName(), valor));				
			} catch (UnsupportedEncodingException e) { 
				e.printStackTrace(); 
			}
		}
		if (cURL.toUpperCase().indexOf("HTTP") > -1) {
			HttpParams httpParameters = new BasicHttpParams();
	        int timeoutConnection = 40000;
	        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	        int timeoutSocket = 60000;
	        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			BasicHttpContext localContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(cURL);
	        try {  
	        	httpPost.setEntity(new UrlEncodedFormEntity(posItem, "UTF-8")); 
				iResposta = httpClient.execute(httpPost, localContext);
				cHTTP_RC = iResposta.getStatusLine().getStatusCode();
				if (cHTTP_RC == HttpURLConnection.HTTP_OK) 
					cResposta = inputStreamParaString(iResposta.getEntity().getContent());
				else
					cResposta = "ERRO.HttpResponse.getStatusLine().getStatusCode()." + cHTTP_RC.toString();
			} catch (SocketTimeoutException e) {
				cErro[0] = new String("Timeout Webservice (URL = " + cURL + ")");
			} catch (Exception e) {
				cErro[0] = new String(e.getMessage() + " (URL = " + cURL + ")"); // Pega somente a msg, excluindo a pilha de chamadas				
				e.printStackTrace();
			}
		}
		// Same newline stripping as the GET variant, so both return the body as one line.
		if (cResposta.indexOf("\n") > -1) 
			cResposta = cResposta.replace("\n", "");
		return cResposta;
	}
	/**
	 * Opens a plain connection and decodes the response as a bitmap. Returns null when the URL has
	 * no "HTTP", when any step throws, or when BitmapFactory cannot decode the data.
	 */
	public static Bitmap urlParaBitmap(String cURL) {
		URL urlConexao;
		HttpURLConnection conexao;
		InputStream is;
		if (cURL.toUpperCase().indexOf("HTTP") > -1) {
			try {  
				urlConexao = new URL(cURL);
				conexao = (HttpURLConnection) urlConexao.openConnection();
				conexao.setDoInput(true);
				conexao.connect();	
				is = conexao.getInputStream();
				// Wrapping in FlushedInputStream makes skip() advance even when the network stream
				// momentarily reports zero skippable bytes.
				return (BitmapFactory.decodeStream(new FlushedInputStream(is)));
			} catch (Exception e) { 
				e.printStackTrace();
			}
		} 
		return null;
	}
	/**
	 * Encodes losslessly as PNG; the quality argument of 100 has no effect for PNG.
	 */
	public static byte[] bitmapParaBytes(Bitmap bmImagem) {
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		bmImagem.compress(Bitmap.CompressFormat.PNG, 100, blob);
		return blob.toByteArray();
	}
	/**
	 * Returns null when the bytes are not a decodable image.
	 */
	public static Bitmap bytesParaBitmap(byte[] bImagem) {
		return BitmapFactory.decodeByteArray(bImagem, 0, bImagem.length); 
	}	
	/**
	 * Writes the bitmap as PNG into the app's private files directory, replacing any file with
	 * that name. On failure the message goes into cErro[0] and the file may be partly written.
	 */
	public static void salvaImagemNaMemoriaRigida(Context context, String cNomeArquivo, Bitmap bmImagem, String[] cErro) {
		try {
			// MODE_PRIVATE truncates an existing file, so repeated saves under one name keep only
			// the newest image.
			FileOutputStream fos = context.openFileOutput(cNomeArquivo, context.MODE_PRIVATE);
			fos.write(Util.bitmapParaBytes(bmImagem));
			fos.close();
		} catch (Exception e) {
			cErro[0] = e.getMessage();
			e.printStackTrace();
		}
	}	
	/**
	 * Removes a file from the private files directory; a missing file is not an error here.
	 */
	public static void excluiArquivoDaMemoriaRigida(Context context, String cNomeArquivo) {
		try {
			context.deleteFile(cNomeArquivo);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Writes the text with the platform default charset, the same one
	 * recuperaStringJsonDaMemoriaRigida uses to read it back.
	 */
	public static void salvaStringJsonNaMemoriaRigida(Context context, String cNomeArquivo, String cStringJson) {
		try {
			FileOutputStream fos = context.openFileOutput(cNomeArquivo, context.MODE_PRIVATE);
			fos.write(cStringJson.getBytes());
			fos.close();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Downloads an image, replaces the named file with its PNG encoding and returns the bitmap
	 * decoded from that PNG, or null if the download failed.
	 */
	public static Bitmap salvaImagemNaMemoriaRigida(Context context, String cNomeArquivo, String cURL, String[] cErro) {
		Bitmap bmImagem;
		
		bmImagem = urlParaBitmap(cURL);
		try {
			// The old file is deleted before the null check, so a failed download still removes
			// the previous copy and leaves no file.
			excluiArquivoDaMemoriaRigida(context, cNomeArquivo);
			if (bmImagem != null)
			{
				// Re-decodes from the PNG bytes, so the returned bitmap matches what is stored on
				// disk rather than the raw downloaded one.
				bmImagem = bytesParaBitmap(Util.bitmapParaBytes(bmImagem));
				bmImagem.prepareToDraw();
				int height = bmImagem.getHeight();
				int width = bmImagem.getWidth();
				int density = bmImagem.getDensity();
				byte[] chunk = bmImagem.getNinePatchChunk();
				Bitmap.Config configBmp = bmImagem.getConfig();
				int rowBytes = bmImagem.getRowBytes();
				if (bmImagem != null)
					salvaImagemNaMemoriaRigida(context, cNomeArquivo, bmImagem, cErro);
				}
		} catch (Exception e) {
			cErro[0] = e.getMessage();
			e.printStackTrace();
		}
        return bmImagem;
	}

	/**
	 * Decodes the named file from the private files directory; a missing file or undecodable data
	 * gives null.
	 */
	public static Bitmap recuperaImagemDaMemoriaRigida(Context context, String cNomeArquivo) {
		Bitmap bmImagem;
		try {
			FileInputStream fis = context.openFileInput(cNomeArquivo);
			bmImagem = BitmapFactory.decodeStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
			bmImagem = null;
		}
        return bmImagem;
	}		
	/**
	 * Reads the whole file into memory in 1024-byte blocks and builds a String with the default
	 * charset.
	 */
	public static String recuperaStringJsonDaMemoriaRigida(Context context, String cNomeArquivo) {
		String cStringJson;
		try {
	        FileInputStream fis = context.openFileInput(cNomeArquivo);
	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        byte[] buff = new byte[1024];
	        int read = 0;
	        while ((read = fis.read(buff)) != -1) 
	           bos.write(buff, 0, read);
	        byte[] data = bos.toByteArray();
            cStringJson = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, such as a missing file, this returns "[]", an empty JSON array, so
			// callers can parse the result without a separate existence check.
			cStringJson = "[]";
		}
        return cStringJson;
	}	
	/**
	 * Looks for the name inside the app's private files directory; any exception while resolving
	 * the path counts as absent.
	 */
	public static boolean existeArquivo(Context context, String cNomeArquivo) {
		boolean bExiste = false;
		try {
			bExiste = context.getFileStreamPath(cNomeArquivo).exists();
		} catch (Exception e) {
			e.printStackTrace();
			bExiste = false;
		}
		return bExiste;
	}
	/**
	 * Treats cNomeArquivo followed by a number as a versioned file. With "menu" and version 3 it
	 * reports whether "menu3" exists and deletes "menu0", "menu1" and "menu2". The result is taken
	 * before the deletions, and files with higher numbers are left alone.
	 */
	public static boolean existeArquivoVersao(Context context, String cNomeArquivo, int nVersao) {
		boolean bExiste = false;
		int i;
		try {
			bExiste = existeArquivo(context, cNomeArquivo + String.valueOf(nVersao));
			// A version of 0 or below makes this loop do nothing, so only the existence check
			// runs.
			for (i = 0; i < nVersao; i++) {
				if (existeArquivo(context, cNomeArquivo + String.valueOf(i)))
					apagaArquivoDaMemoriaRigida(context, cNomeArquivo + String.valueOf(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bExiste;
	}	
	/**
	 * Shows a non-cancelable alert with one "Ok" button. Any alert this method opened earlier and
	 * that is still showing is dismissed first. A null listener still lets the button close the
	 * dialog.
	 */
	public static void alerta(Context context, String pMensagem, DialogInterface.OnClickListener oklistener) { 
		if ((objAlertDialog != null) && objAlertDialog.isShowing())
			objAlertDialog.dismiss();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(pMensagem)
		.setCancelable(false)
		.setPositiveButton("Ok", oklistener);
		objAlertDialog = alertDialogBuilder.create();
		objAlertDialog.show();
	}
	/**
	 * Same alert with no action attached to "Ok".
	 */
	public static void alerta(Context context, String pMensagem) {
		alerta(context, pMensagem, null);
	}	
	/**
	 * Shows a Yes/No dialog after a 50 ms delay. The Handler is created on the calling thread, so
	 * that thread needs a Looper, usually the main thread. Both listeners may be null, and
	 * cancelavel controls whether back or an outside tap closes it.
	 */
	public static void alertaConfirmacao(final Context contexto, final String mensagem, final boolean cancelavel, 
										final DialogInterface.OnClickListener onClickPositive, final DialogInterface.OnClickListener onClickNegative) {
		new Handler().postDelayed(new Runnable() {
				@Override
                public void run() {
			        AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
			        builder
			        .setMessage(mensagem)
			        .setCancelable(cancelavel)
			        .setPositiveButton("Sim",onClickPositive)
			        .setNegativeButton("Não",onClickNegative);
			        AlertDialog alerta = builder.create();
			        alerta.show();
                    }
                },50);
	}
	/**
	 * Opens an indeterminate, non-cancelable progress dialog and returns it; the caller must
	 * dismiss it when the work ends.
	 */
	public static ProgressDialog alertaEspera(Context context, String titulo, String mensagem) {
		return ProgressDialog.show(context, titulo, mensagem, true);
	}
	/**
	 * The aplicacao and menuLateral parameters are not used here.
	 */
	public static void iniciaActivity(Activity activityOrigem, Context contexto, Intent activityProximaTela, Aplicacao aplicacao, boolean menuLateral) {
		// The next screen is started before the current one is finished, so the new activity is
		// launched while the old one is still alive.
		contexto.startActivity(activityProximaTela); // Muda tela		
		activityOrigem.finish(); // Finaliza activity atual
	}
	/**
	 * Starts the next screen and leaves the current activity running.
	 */
	public static void iniciaActivity(Context contexto, Intent activityProximaTela, Aplicacao aplicacao, boolean menuLateral) {
		contexto.startActivity(activityProximaTela); // Muda tela		
	}
	public static void finalizaActivity(Activity activityAtual) {
		activityAtual.finish();
	}
	/**
	 * Picks the SharedPreferences setter from the runtime class of conteudo. Primitive arguments
	 * arrive boxed, so the wrapper branches are the ones that match. A null value throws at
	 * getClass, and a type not listed stores nothing, though commit still runs.
	 */
	public static void setPreferenciaCompartilhada(Context context, String chave, Object conteudo) { // Atribui, aceitando qualquer tipo primitivo ou String
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (conteudo.getClass().equals(Boolean.TYPE)) {
			editor.putBoolean(chave, (Boolean) conteudo);
		} else if (conteudo.getClass().equals(Float.TYPE)) {
			editor.putFloat(chave, (Float) conteudo);
		} else if (conteudo.getClass().equals(Integer.TYPE)) {
			editor.putInt(chave, (Integer) conteudo);
		} else if (conteudo.getClass().equals(Long.TYPE)) {
			editor.putLong(chave, (Long) conteudo);
		} else if (conteudo.getClass().equals(String.class)) {
			editor.putString(chave, (String) conteudo);
		} else if (conteudo.getClass().equals(Boolean.class)) {
			editor.putBoolean(chave, (Boolean) conteudo);
		} else if (conteudo.getClass().equals(Float.class)) {
			editor.putFloat(chave, (Float) conteudo);
		} else if (conteudo.getClass().equals(Integer.class)) {
			editor.putInt(chave, (Integer) conteudo);
		} else if (conteudo.getClass().equals(Long.class)) {
			editor.putLong(chave, (Long) conteudo);
		}
		// commit writes synchronously and blocks until the preference file is saved.
		editor.commit();
	}
	public static void setPreferenciaCompartilhadaBoolean(Context context, String chave, boolean conteudo) { 
		setPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static void setPreferenciaCompartilhadaFloat(Context context, String chave, float conteudo) { 
		setPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static void setPreferenciaCompartilhadaInt(Context context, String chave, int conteudo) { 
		setPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static void setPreferenciaCompartilhadaLong(Context context, String chave, long conteudo) { 
		setPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static void setPreferenciaCompartilhadaString(Context context, String chave, String conteudo) { 
		setPreferenciaCompartilhada(context, chave, conteudo);
	}
	/**
	 * Uses the default value both as the fallback and to choose which getter to call, so its type
	 * must match the type stored under the key; SharedPreferences throws ClassCastException when
	 * they differ. Returns null for any other type of default.
	 */
	public static Object getPreferenciaCompartilhada(Context context, String chave, Object conteudo) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (conteudo.getClass().equals(Boolean.TYPE)) {
			return prefs.getBoolean(chave, (Boolean) conteudo);
		} else if (conteudo.getClass().equals(Float.TYPE)) {
			return prefs.getFloat(chave, (Float) conteudo);
		} else if (conteudo.getClass().equals(Integer.TYPE)) {
			return prefs.getInt(chave, (Integer) conteudo);
		} else if (conteudo.getClass().equals(Long.TYPE)) {
			return prefs.getLong(chave, (Long) conteudo);
		} else if (conteudo.getClass().equals(String.class)) {
			return prefs.getString(chave, (String) conteudo);
		} else if (conteudo.getClass().equals(Boolean.class)) {
			return prefs.getBoolean(chave, (Boolean) conteudo);
		} else if (conteudo.getClass().equals(Float.class)) {
			return prefs.getFloat(chave, (Float) conteudo);
		} else if (conteudo.getClass().equals(Integer.class)) {
			return prefs.getInt(chave, (Integer) conteudo);
		} else if (conteudo.getClass().equals(Long.class)) {
			return prefs.getLong(chave, (Long) conteudo);
		}
		return null;
	}
	/**
	 * Unboxes the Object returned by the generic getter; a boolean default always routes to the
	 * Boolean branch, so the cast holds.
	 */
	public static boolean getPreferenciaCompartilhadaBoolean(Context context, String chave, boolean conteudo) { 
		return (Boolean) getPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static float getPreferenciaCompartilhadaFloat(Context context, String chave, float conteudo) { 
		return (Float) getPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static int getPreferenciaCompartilhadaInt(Context context, String chave, int conteudo) { 
		return (Integer) getPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static long getPreferenciaCompartilhadaLong(Context context, String chave, long conteudo) { 
		return (Long) getPreferenciaCompartilhada(context, chave, conteudo);
	}
	public static String getPreferenciaCompartilhadaString(Context context, String chave, String conteudo) { 
		return (String) getPreferenciaCompartilhada(context, chave, conteudo);
	}
	/**
	 * Always uses comma for decimals and dot for grouping, whatever the device locale: 1234.5f
	 * gives "R$ 1.234,50". Rounding follows DecimalFormat's default half-even mode.
	 */
	public static String formataValor(float valor) {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
		DecimalFormat df = new DecimalFormat("###,###,###,##0.00", dfs);
		return "R$ " + df.format(valor);
	}
	/**
	 * Uses the device locale's separators, so 2.5 prints as "2.50" under a US locale and "2,50"
	 * under a Brazilian one.
	 */
	public static String formataValorSemMoeda(float valor) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(valor);
	}
	/**
	 * Same as formataValorSemMoeda but with three decimal places.
	 */
	public static String formataValorSemMoedaCom3Casas(float valor) {
		DecimalFormat df = new DecimalFormat("0.000");
		return df.format(valor);
	}
	/**
	 * Casts to float first, so values with more than about seven significant digits lose precision
	 * before formatting.
	 */
	public static String formataValor(double valor) {
		return formataValor((float) valor);
	}
	public static String formataValorSemMoeda(double valor) {
		return Util.formataValorSemMoeda((float) valor);
	}
	public static String formataData(Date data, String cFormato) {
		if (data != null) 
			data.toString();
		// The pattern is applied with the device's default locale, which decides month and day
		// names.
		SimpleDateFormat sdf = new SimpleDateFormat(cFormato);
		return sdf.format(data);
	}
	/**
	 * Returns the current moment instead of null when the text does not match the pattern or the
	 * pattern is invalid, so a failed parse cannot be told apart from a real date.
	 */
	public static Date stringParaData(String cData, String cFormato) {
		Date data = new Date();
		try {
			SimpleDateFormat formato = new SimpleDateFormat(cFormato);
			data = formato.parse(cData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Sets a stored image as the view's background; an empty name or a missing or unreadable file
	 * leaves the background unchanged.
	 */
	public static void atualizaFundo(Context context, View objView, String cNomeArquivo) {
		Bitmap bmFundo;
		if (!cNomeArquivo.equals("")) {
			bmFundo = Util.recuperaImagemDaMemoriaRigida(context, cNomeArquivo);	
			if (bmFundo != null)
				objView.setBackground(new BitmapDrawable(context.getResources(),bmFundo));
		}
	}
	/**
	 * Same lookup as atualizaFundo, but sets the ImageView's source image.
	 */
	public static void atualizaImageViewSrc(Context context, ImageView objView, String cNomeArquivo) {
		Bitmap bmImagem;
		if (!cNomeArquivo.equals("")) {
			bmImagem = Util.recuperaImagemDaMemoriaRigida(context, cNomeArquivo);	
			if (bmImagem != null)
				objView.setImageBitmap(bmImagem);
		}
	}
	/**
	 * Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a color name; an empty or
	 * invalid string leaves the text color unchanged.
	 */
	public static void atualizaCorTexto(TextView textViewCor, String cCor) {
		int cor;
		if (!cCor.equals("")) {
			try {
				cor = Color.parseColor(cCor); 
				textViewCor.setTextColor(cor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sets both colors directly from packed ARGB ints; no parsing is needed.
	 */
	public static void atualizaCorTexto(TextView textViewCor, int cor, int cCorFundo) {
		try {
			textViewCor.setBackgroundColor(cCorFundo);
			textViewCor.setTextColor(cor);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only cCor is checked for emptiness. The background is parsed first, so an empty or invalid
	 * cCorFundo throws before the text color is set, and neither color changes.
	 */
	public static void atualizaCorTexto(TextView textViewCor, String cCor, String cCorFundo) {
		int cor;
		if (!cCor.equals("")) {
			try {
				cor = Color.parseColor(cCorFundo); 
				textViewCor.setBackgroundColor(cor);
				cor = Color.parseColor(cCor); 
				textViewCor.setTextColor(cor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same as the TextView overload for an EditText.
	 */
	public static void atualizaCorTexto(EditText editTextCor, String cCor) {
		int cor;
		if (!cCor.equals("")) {
			try {
				cor = Color.parseColor(cCor); 
				editTextCor.setTextColor(cor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Deletes every file in the app's private files directory whose exact name is not in
	 * aManterArquivos; an empty list removes them all.
	 */
	public static void apagaArquivosDaMemoriaRigida(Context context, List<String> aManterArquivos) {
		try {
			File  arquivo;
			String names[];
			File diretorio = context.getFilesDir();
			names = context.fileList();
			for (String name : names) {
				if (!aManterArquivos.contains(name)) {
					arquivo = new File(diretorio, name);
					arquivo.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Deletes one file by name from the private files directory; the result of delete is ignored.
	 */
	public static void apagaArquivoDaMemoriaRigida(Context context, String nomeArquivo) {
		try {
			File  arquivo;
			File diretorio = context.getFilesDir();
			arquivo = new File(diretorio, nomeArquivo);
			arquivo.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Checks an 11-digit CPF after removing dots and dashes; any other character left in the text
	 * makes the digit parsing throw NumberFormatException. Sequences of a single repeated digit
	 * are rejected. Then both check digits are computed modulo 11 and compared with the last two
	 * digits.
	 */
	public static boolean cpfValido(String CPF) {
		CPF = CPF.replace(".", "").replace("-", "").replace(".", "");
	      if (CPF.length() != 11) {
	         return false;
	      } else {
	         boolean invalido = true;
	         int i;
	         Integer digito;

	         // Stops at the first differing neighbour; if none differs, all eleven digits are
	         // equal and the number is rejected.
	         for (i = 0; i < CPF.length() - 1; ++i) {
	            if (CPF.charAt(i) != CPF.charAt(i + 1)) {
	               invalido = false;
	               break;
	            }
	         }

	         if (!invalido) {
	            String strDigitosCpf = CPF.substring(0, 9);
	            String digVerificadores = CPF.substring(9);
	            int digitoCPF = 0;

	            // Weights 10 down to 2 on the first nine digits. For 111444777: 1*(10+9+8) +
	            // 4*(7+6+5) + 7*(4+3+2) = 162, and 162 % 11 = 8 gives the digit 11-8 = 3.
	            for (i = 10; i > 1; --i) {
	               int j = 10 - i;
	               digitoCPF += Integer.valueOf(strDigitosCpf.substring(j, j + 1)).intValue() * i;
	            }

	            digitoCPF %= 11;
	            if (digitoCPF < 2) {
	               digitoCPF = 0;
	            } else {
	               digitoCPF = 11 - digitoCPF;
	            }

	            digito = Integer.valueOf(digitoCPF);
	            if (digito.equals(Integer.valueOf(digVerificadores.substring(0, 1)))) {
	               CPF = CPF.substring(0, 10);
	               digitoCPF = 0;

	               // Weights 11 down to 2 on the first ten digits, now including the first check
	               // digit. For 1114447773 the sum is 204, 204 % 11 = 6, and the digit is 5, so
	               // "111.444.777-35" passes.
	               for (i = 11; i > 1; --i) {
	                  int k = 11 - i;
	                  digitoCPF += Integer.valueOf(CPF.substring(k, k + 1)).intValue() * i;
	               }

	               digitoCPF %= 11;
	               if (digitoCPF < 2) {
	                  digitoCPF = 0;
	               } else {
	                  digitoCPF = 11 - digitoCPF;
	               }

	               digito = Integer.valueOf(digitoCPF);
	               if (digito.equals(Integer.valueOf(digVerificadores.substring(1, 2)))) {
	                  return true;
	               }

	               return false;
	            }

	            return false;
	         } else {
	            return false;
	         }
	      }
	   }
	/**
	 * Input stream whose skip keeps going until n bytes are skipped or the stream ends, instead of
	 * returning early when the wrapped stream skips nothing.
	 */
	static class FlushedInputStream extends FilterInputStream {
		   public FlushedInputStream(InputStream inputStream) {
		       super(inputStream);
		   }

		   @Override
		   public long skip(long n) throws IOException {
		       long totalBytesSkipped = 0L;
		       while (totalBytesSkipped < n) {
		           // When the wrapped stream skips 0 bytes, reading one byte either moves forward
		           // by one or detects end of stream.
		           long bytesSkipped = in.skip(n - totalBytesSkipped);
		           if (bytesSkipped == 0L) {
		                  int aByte = read();
		                  if (aByte < 0) {
		                      break;  // we reached EOF
		                  } else {
		                      bytesSkipped = 1; // we read one byte
		                  }
		           }
		            totalBytesSkipped += bytesSkipped;
		       }
		       // Less than n only when end of stream was reached.
		       return totalBytesSkipped;
		   }
	}
	/**
	 * Checks a 14-digit CNPJ after removing dots, slash and dash, rejects all-equal digits, then
	 * computes two check digits modulo 11 with weights that cycle from 9 back to 2.
	 */
	public static boolean cnpjValido(String CNPJ) {

	      // considerações iniciais
	      CNPJ = CNPJ.replace(".", "").replace("/", "").replace("-", "").replace(".", "") ;
	      if (CNPJ.length() != 14)
			return false;

	      int sm, i, r, num, peso, tamanho, pos;
	      String numeros, digitos;

	      // CNPJ com todos os dígitos iguais
	      for (i = 0; i < CNPJ.length() - 1; i++)
	          if (CNPJ.charAt(i) != CNPJ.charAt(i + 1))
	          {
	  				break;
	  		}
	      // The loop runs to its end only when no neighbouring pair differs, that is, every digit
	      // is the same.
	      if (i == CNPJ.length() - 1)
	          return false;

	      // calculo do primeiro digito verificador (pesos de 2 a 9, da direita para a esquerda)
	      tamanho = CNPJ.length() - 2;
	      numeros = CNPJ.substring(0, tamanho);
	      digitos = CNPJ.substring(tamanho);
	      sm = 0;
	      // With 12 base digits the starting weight is 12-7 = 5, giving 5,4,3,2,9,8,7,6,5,4,3,2.
	      // For 112223330001 the sum is 102, and 102 % 11 = 3 gives the digit 8.
	      peso = tamanho - 7;
	      for (i = tamanho; i >= 1; i--) {
	         pos = tamanho - i;
	         num = Integer.valueOf(numeros.substring(pos, pos + 1));
	         sm = sm + (num * peso);
	         peso = peso - 1;
	         if (peso < 2)
	            peso = 9;
	      }

	      r = sm % 11;
	      if (!Integer.valueOf(r < 2 ? 0 : 11 - r).equals(Integer.valueOf(digitos.substring(0, 1))))
	         return false;

	      // calculo do segundo digito verificador
	      tamanho = tamanho + 1;
	      numeros = CNPJ.substring(0, tamanho);
	      sm = 0;
	      // Now 13 digits start at weight 6: 6,5,4,3,2,9,...,2. For 1122233300018 the sum is 120,
	      // and 120 % 11 = 10 gives the digit 1, so "11.222.333/0001-81" is accepted.
	      peso = tamanho - 7;
	      for (i = tamanho; i >= 1; i--) {
	         pos = tamanho - i;
	         num = Integer.valueOf(numeros.substring(pos, pos + 1));
	         sm = sm + (num * peso);
	         peso = peso - 1;
	         if (peso < 2)
	            peso = 9;
	      }

	      r = sm % 11;
	      // Verifica se os dígitos calculados conferem com os dígitos informados.
	      if (Integer.valueOf(r < 2 ? 0 : 11 - r).equals(Integer.valueOf(digitos.substring(1, 2))))
	         return true;
	      else return false;
	   }
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 and
	 * becomes 8.
	 */
	public static int dpToPixels(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
	/**
	 * Divides by the scaled density, which includes the user's font size setting: 30 px at 2.0
	 * gives 15 sp.
	 */
	public static float pixelsToSp(float px, Context context) {
	    return px/context.getResources().getDisplayMetrics().scaledDensity;
	}	
	/**
	 * Pins textViewValor to the bottom of its parent with a 5 dp bottom margin and applies the
	 * item text and background colors. The new params are RelativeLayout ones, so the view's
	 * parent must be a RelativeLayout for them to take effect. The first view is optional and only
	 * gets the colors.
	 */
	public static void textViewTrabalhandoComImagem(TextView textViewValorIncompleto, TextView textViewValor, Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = dpToPixels(5, context);
		
		if (textViewValorIncompleto != null) {
			textViewValorIncompleto.setTextColor(context.getResources().getColor(R.color.textoItemI));
			textViewValorIncompleto.setBackgroundResource(R.color.fundoTexto);
		}
		textViewValor.setLayoutParams(params);
		textViewValor.setTextColor(context.getResources().getColor(R.color.textoItemI));
		textViewValor.setBackgroundResource(R.color.fundoTexto);
	}
	/**
	 * Maps each listed accented letter and the cedilla to its plain ASCII letter one character at
	 * a time; characters not listed, such as 'ü', pass through unchanged.
	 */
	public static String removeAcentuacoes(String cTexto) {
		cTexto = cTexto.replace('Á', 'A');
		cTexto = cTexto.replace('É', 'E');
		cTexto = cTexto.replace('Í', 'I');
		cTexto = cTexto.replace('Ò', 'O');
		cTexto = cTexto.replace('Ú', 'U');
		cTexto = cTexto.replace('á', 'a');
		cTexto = cTexto.replace('é', 'e');
		cTexto = cTexto.replace('í', 'i');
		cTexto = cTexto.replace('ò', 'o');
		cTexto = cTexto.replace('ú', 'u');
		cTexto = cTexto.replace('À', 'A');
		cTexto = cTexto.replace('È', 'E');
		cTexto = cTexto.replace('Ì', 'I');
		cTexto = cTexto.replace('Ô', 'O');
		cTexto = cTexto.replace('Ù', 'U');
		cTexto = cTexto.replace('à', 'a');
		cTexto = cTexto.replace('è', 'e');
		cTexto = cTexto.replace('ì', 'i');
		cTexto = cTexto.replace('ô', 'o');
		cTexto = cTexto.replace('ù', 'u');
		cTexto = cTexto.replace('Ã', 'A');
		cTexto = cTexto.replace('Ê', 'E');
		cTexto = cTexto.replace('Î', 'I');
		cTexto = cTexto.replace('Õ', 'O');
		cTexto = cTexto.replace('Û', 'U');
		cTexto = cTexto.replace('ã', 'a');
		cTexto = cTexto.replace('ê', 'e');
		cTexto = cTexto.replace('î', 'i');
		cTexto = cTexto.replace('õ', 'o');
		cTexto = cTexto.replace('û', 'u');
		cTexto = cTexto.replace('Â', 'A');
		cTexto = cTexto.replace('Ó', 'O');
		cTexto = cTexto.replace('â', 'a');
		cTexto = cTexto.replace('ó', 'o');
		cTexto = cTexto.replace('Ç', 'C');
		cTexto = cTexto.replace('ç', 'c');
		return cTexto;
	}
	// Calcula o uso de memória antes e depois de forçar a coleta de lixo
	public static void CheckGC()
	{
	    // usedSize holds the used share of the current heap as a whole percent. The multiplication
	    // comes before the division so the integer math keeps precision: 64 MB total with 16 MB
	    // free gives 48*100/64 = 75.
	    long freeSize = 0L;
	    long totalSize = 0L;
	    long usedSize = -1L;
	    Runtime info = Runtime.getRuntime();

	    freeSize = info.freeMemory();
	    info.maxMemory();
	    totalSize = info.totalMemory();
	    usedSize = (totalSize - freeSize) * 100 / totalSize;

	    // Pending finalizers are run first so the objects they release can be collected by the gc
	    // request that follows, before memory is measured again.
	    System.runFinalization();
	    System.gc();

	    freeSize = info.freeMemory();
	    info.maxMemory();
	    totalSize = info.totalMemory();
	    usedSize = (totalSize - freeSize) * 100 / totalSize;
	}	
}
