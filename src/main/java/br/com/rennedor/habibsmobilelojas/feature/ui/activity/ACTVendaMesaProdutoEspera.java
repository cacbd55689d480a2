/*
 * Hosts two tabs, each running ACTVendaMesaProdutoEsperaTab with the extra "tipo" set to "E" for
 * products on hold or "D" for products available for production, and opens on the second tab.
 * While building the tabs it sets actEmEspera on the application object; ajustaOrientacao runs on
 * create and after every configuration change, and Back is ignored.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;

public class ACTVendaMesaProdutoEspera extends _TabActivityBase {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		inicializa(savedInstanceState, R.layout.venda_mesa_produto_em_espera, R.id.venda_mesa_produto_em_espera_topo, "Produto em Espera", R.id.venda_mesa_produto_em_espera_rltPrincipal);
		
		TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		
		TabSpec tabSpecEmEspera = tabHost.newTabSpec("EmEspera");
		TabSpec tabSpecProdutosDisponiveis = tabHost.newTabSpec("Disponiveis");

		String tabTitle;
		Intent intent;

		tabTitle = "Produtos em Espera";
		tabSpecEmEspera.setIndicator(createTabIndicator(tabTitle));
		intent = new Intent(getApplicationContext(), ACTVendaMesaProdutoEsperaTab.class);
  		intent.putExtra("tipo", "E");
		tabSpecEmEspera.setContent(intent);
		_aplicacao.actEmEspera = true;
		
		tabTitle = "Produtos Disponíveis para Produção";
		tabSpecProdutosDisponiveis.setIndicator(createTabIndicator(tabTitle));
		intent = new Intent(getApplicationContext(), ACTVendaMesaProdutoEsperaTab.class);  		
  		intent.putExtra("tipo", "D"); 
		tabSpecProdutosDisponiveis.setContent(intent);
				
		tabHost.addTab(tabSpecEmEspera);
		tabHost.addTab(tabSpecProdutosDisponiveis);
		
		// Index 1 is the "Disponiveis" tab, the second one added.
		tabHost.setCurrentTab(1);		
		tabHost.setOnTabChangedListener(new OnTabChangeListener()
		{
	        public void onTabChanged(String tabId) 
	        {
	        }
		});
    			
		ajustaOrientacao();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		ajustaOrientacao();
	}	
	
	/**
	 * Inflated with no parent, so layout_* attributes on the root of tabs_bg are not applied and
	 * the tab widget sizes the indicator.
	 */
	public View createTabIndicator(String text) {
		 
		View view;

		LayoutInflater li = LayoutInflater.from(getApplicationContext());		

		view = li.inflate(R.layout.tabs_bg, null);
		
		TextView tv = (TextView) view.findViewById(R.id.tabs_bg_text);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setText(text);

		return view;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
	}
}
