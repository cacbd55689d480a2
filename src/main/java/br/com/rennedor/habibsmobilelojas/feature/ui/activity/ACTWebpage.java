/*
 * Shows a web page inside a WebView, with the title taken from the Degust configuration and the
 * address from the current user's URLPagina. The cancel button opens ACTMenu, and back does
 * nothing.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.Util;

public class ACTWebpage extends _ActivityBase {

	private WebView _webview;
	private Button _btnCancelar;
	private Button _btnConfirmar;

	protected View.OnClickListener _btnCancelarClick = new View.OnClickListener() {
		public void onClick(View view) {
			cancelar();
		}
	};

	private void cancelar() {
		Intent it = new Intent(this, ACTMenu.class);
		Util.iniciaActivity(this, this, it, null, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inicializa(savedInstanceState, R.layout.ni_webpage, R.id.webpage_topo, getConfiguracaoDegust().getPaginaMetasLinkLegenda(), 0);
		_webview = (WebView) findViewById(R.id.webpage_webview);
		_btnCancelar = (Button) findViewById(R.id.rodape_btnCancelarNovo);
		_btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

		// The shared footer is reduced to its cancel button, which is wired to cancelar.
		_btnCancelar.setVisibility(android.view.View.VISIBLE);
		_btnConfirmar.setVisibility(android.view.View.GONE);
		_btnCancelar.setOnClickListener(_btnCancelarClick);

		// Pages load without the cache and with JavaScript on. A plain WebViewClient keeps link
		// navigation inside this view instead of handing it to an external browser.
		_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		_webview.getSettings().setJavaScriptEnabled(true);
		_webview.setWebViewClient(new WebViewClient());

		_webview.loadUrl(_aplicacao.usuario.URLPagina);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back is ignored, so the user leaves only through cancel.
	 */
	@Override
	public void onBackPressed(){
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
