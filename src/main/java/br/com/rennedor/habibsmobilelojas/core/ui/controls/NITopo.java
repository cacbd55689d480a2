/*
 * Builds the top bar of a screen by inflating the ni_topo layout into itself, holding its child
 * views in public fields and filling in the app name, screen title, version with device number,
 * operator and a date/time clock. Every setter stores its value and writes it straight to a child
 * view, so the views must already be looked up; both constructors ensure this by calling inflate.
 * The clock is a Handler-driven runnable that rewrites txtHora on each tick, and the attach and
 * detach callbacks keep exactly one such chain running.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Representa o topo da aplicacao, com os botoes, os titulos e assim por diante.
 */
public class NITopo extends RelativeLayout {
	
	/**
	 * Assigned by inflate during construction, so the setters below can use them right away.
	 */
	public TextView txtTituloAplicacao = null;
	public TextView txtTitulo = null;
	public TextView txtVersao = null;
	public TextView txtOperador = null;
	public ImageButton btnMenu = null;
	public ImageButton btnSair = null;
	public TextView txtHora  = null;
	/**
	 * Field initializers run before the constructor body, so inflate sees false here and hides the
	 * menu button, while the exit button keeps the visibility the layout gives it.
	 */
	private Boolean exibirMenu = false;
	private Boolean exibirSair = true;
	private String titulo;
	private String versao;
	private String operador;
	/**
	 * Stays 0 until setNumeroAparelho is called, so the first label reads like "v. X - 0".
	 */
	private int numeroAparelho;
	
	/**
	 * A Handler created without arguments posts to the looper of the thread that builds the view.
	 */
	private Handler handler = new Handler(); 
	private Runnable runnable = new Runnable() {
		// Hours come from HOUR_OF_DAY and are zero-padded, so 9:05 in the morning is shown as "DT:
		// dd/MM/yyyy 09:05".
		private void runHora(){

	        Calendar c = Calendar.getInstance();
	        int horas = c.get(Calendar.HOUR_OF_DAY);
	        int minutos = c.get(Calendar.MINUTE);
	        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	        String formattedDate = df.format(c.getTime());	        

	        String hora = String.format("%02d", horas) + ":" + String.format("%02d", minutos);
	        String h = "DT: " + formattedDate + " " + hora;
			txtHora.setText(h);
		}

		public void run() {
			runHora();
			// Reposts itself every 10000 ms (10 s), so the minute shown can lag the real clock by
			// up to ten seconds; the callback is removed when the view is detached from its
			// window and posted again when it is attached.
			handler.postDelayed(this, 10000);  
		}};
	
	
	public Boolean getExibirMenu() { return exibirMenu; }
	public Boolean getExibirSair() { return exibirSair; }
	public String getTitulo() { return titulo; }
	public void setTitulo(String titulo) {
		this.titulo = titulo;
		txtTitulo.setText(titulo);
	}
	public String getOperador() { return operador; }
	public void setOperador(String operador) {
		this.operador = operador;
		// An operator "12" is shown as "OP: 12 | ", and the view is made visible again in case it
		// was hidden.
		txtOperador.setText("OP: " +  operador + " | ");
		txtOperador.setVisibility(TextView.VISIBLE);
	}
	
	public void setExibirMenu(Boolean exibirMenu) {
		this.exibirMenu = exibirMenu;
		btnMenu.setVisibility(exibirMenu ? ImageButton.VISIBLE : ImageButton.GONE);
	}
	
	public void setExibirSair(Boolean exibirSair) {
		this.exibirSair = exibirSair;
		btnSair.setVisibility(exibirSair ? ImageButton.VISIBLE : ImageButton.GONE);
	}
	
	public void setOnClickListenerMenu(View.OnClickListener onClickListener) {
		btnMenu.setOnClickListener(onClickListener);
	}
	
	public void setOnClickListenerSair(View.OnClickListener onClickListener) {
		btnSair.setOnClickListener(onClickListener);
	}
	
	public NITopo(Context context) {
		super(context);
		inflate(context);
	}
	
	public NITopo(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context);
	}
	
	/**
	 * Passing this as the root attaches the layout's views as children, which lets findViewById
	 * below find them.
	 */
	protected void inflate(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ni_topo, this);
		
		txtTituloAplicacao = (TextView) findViewById(R.id.topo_txtTituloAplicacao); 
		btnMenu = (ImageButton) findViewById(R.id.topo_btnMenu);
		btnSair = (ImageButton) findViewById(R.id.topo_btnSair);
		txtTitulo = (TextView) findViewById(R.id.topo_txtTitulo);
		txtVersao = (TextView) findViewById(R.id.topo_txtVersao);
		txtOperador = (TextView) findViewById(R.id.topo_txtOperador);
		txtHora = (TextView) findViewById(R.id.topo_txtHora);
		
		if (!exibirMenu) btnMenu.setVisibility(ImageButton.GONE);
		if (!exibirSair) btnSair.setVisibility(ImageButton.GONE);
		
		versao = "";
		// If the package lookup throws, versao stays empty and the label starts with " - ".
		try { versao = "v. " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; 
		} catch (Exception e) { }

		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Regular.otf");

		txtTituloAplicacao.setTypeface(myTypeface);
		txtTituloAplicacao.setText(com.library.R.string.app_name);
		
		txtTitulo.setTypeface(myTypeface);
		txtVersao.setText(versao + " - " + numeroAparelho);
		txtVersao.setVisibility(TextView.VISIBLE);
		txtOperador.setVisibility(TextView.VISIBLE);
		txtHora.setVisibility(TextView.VISIBLE);
		
		// The first tick runs as soon as the view is built. onAttachedToWindow then removes it and
		// posts it again, so only one repeating chain remains.
		handler.postDelayed(runnable, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback before calling super stops ticks from writing to a view that is
		// leaving its window.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}
	public int getNumeroAparelho() {
		return numeroAparelho;
	}
	public void setNumeroAparelho(int numeroAparelho) {
		this.numeroAparelho = numeroAparelho;
		// This format differs from the one set in inflate. For device 7 the label reads "v. X -
		// (Nº Id: 7)".
		txtVersao.setText(versao + " - (Nº Id: " + numeroAparelho + ")");
	}
}
