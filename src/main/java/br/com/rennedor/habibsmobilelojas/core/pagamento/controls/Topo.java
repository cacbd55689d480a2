/*
 * Builds a header bar from the topo layout. inflate caches the title, version and exit-button
 * views, applies a font loaded from the app assets to both title texts, sets the fixed application
 * title and writes the package version. After that, setTitulo and setExibirSair keep a field and
 * its view in step, and setOnClickListenerSair passes exit-button clicks to the caller.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;

public class Topo extends RelativeLayout{
	public TextView txtTituloAplicacao = null;
	public TextView txtTitulo = null;
	public TextView txtVersao = null;
	public ImageButton btnSair = null;
	private String titulo;
	/**
	 * Field initializers run after super() but before the constructor body, so inflate sees this
	 * default.
	 */
	private Boolean exibirSair = true;

	
	/**
	 * Returns the last stored flag, not the button's current visibility, so a direct change to
	 * btnSair is not reflected here.
	 */
	public Boolean getExibirSair() {
		return exibirSair;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
		txtTitulo.setText(titulo);
	}

	public void setExibirSair(Boolean exibirSair) {
		this.exibirSair = exibirSair;
		
		if (this.exibirSair) {
			btnSair.setVisibility(View.VISIBLE);
		}
		else
		{
			btnSair.setVisibility(View.GONE);
		}
	}
	public void setOnClickListenerSair(OnClickListener l)
	{
		btnSair.setOnClickListener(l);
	}

	public Topo(Context context) {
        super(context);
        inflate(context);
    }

    public Topo(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }
    
    

    protected void inflate(Context context) {
    	 LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         layoutInflater.inflate(R.layout.topo, this);
         

         txtTituloAplicacao = (TextView)findViewById(R.id.topo_txtTituloAplicacao);
         btnSair = (ImageButton)findViewById(R.id.topo_btnSair);
         txtTitulo = (TextView)findViewById(R.id.topo_txtTitulo);
         txtVersao = (TextView)findViewById(R.id.topo_txtVersao);
         
         if (exibirSair == false)
         {
        	 btnSair.setVisibility(View.GONE);
         }
         
         // Reads versionName from this package's PackageManager entry, so "1.4" becomes "v. 1.4".
         // Any exception leaves the version text blank.
         String versao = "";
         try {
			versao = "v. " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
    		versao = "";
		};

		// The font is loaded from assets on every inflate, so each Topo instance creates its own
		// Typeface.
		Typeface f = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Regular.otf");
    	         
         txtTituloAplicacao.setTypeface(f);
         txtTituloAplicacao.setText("Linx Degust Mobile");
         
         txtTitulo.setTypeface(f);
         
         txtVersao.setText(versao);

    }
    
}
