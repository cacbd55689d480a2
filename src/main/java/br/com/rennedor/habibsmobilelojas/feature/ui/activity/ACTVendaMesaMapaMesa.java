/*
 * Shows the restaurant's tables as a wrapping grid of buttons, built from a table list fetched
 * from a web service and coloured by each table's status, and lets the user filter by area text or
 * pick a table. On start, a visible load with a wait dialog runs, and a background poll loop
 * starts that queues itself again after every result but fetches only when more than 15 seconds
 * have passed since the last fetch began. Both loads replace the shared _mapaMesa list and set
 * _atualizarMapa, and the flags _atualizandoMapa and _atualizandoMapaSilencioso stop a visible
 * load from starting while another load is flagged. A failed visible load is logged and retried up
 * to TENTATIVAS times before the user is asked. Leaving for the table-number screen sets
 * _cancelarThread, which ends the poll loop.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Mesa;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ACTVendaMesaMapaMesa extends _ActivityBase
{
	/**
	 * Container that receives one horizontal row per line of tables; its width decides where rows
	 * wrap.
	 */
	private LinearLayout 		_objFrmAux;
	private EditText 			_txtSearch;

	/**
	 * Latest table list from the web service, replaced whole by each fetch and read by both the
	 * grid and the filter.
	 */
	private List<Mesa> 		    _mapaMesa 					= new ArrayList<Mesa>();
	/**
	 * Assigned the same list object as _mapaMesa after a visible load, so it shares that list
	 * rather than holding a copy.
	 */
	private List<Mesa> 		    _mapaMesaCopia			 	= new ArrayList<Mesa>();

	/**
	 * True while a visible load runs and also while mapaMesa rebuilds the grid; while set, no new
	 * visible load or rebuild starts.
	 */
	private boolean				_atualizandoMapa;
	/**
	 * Set in a poll's onPreExecute only when no load is flagged, and cleared when that poll's
	 * result is handled with no visible load flagged.
	 */
	private boolean             _atualizandoMapaSilencioso;
	/**
	 * Once true, no further poll is queued and a running poll skips its fetch.
	 */
	private	boolean 			_cancelarThread;
	/**
	 * Set after each fetch and by filterByText when a table matches; mapaMesa redraws only while
	 * it is true and clears it.
	 */
	private boolean             _atualizarMapa;

	/**
	 * Retries made so far: 0 on the first attempt, shown in the wait message once above 0, and
	 * reset by the try-again prompt.
	 */
	private int					numeroTentativaCarregarMapaMesa;
	private int					TENTATIVAS;

	/**
	 * Start time of the last fetch; the poller measures its 15-second gap from it.
	 */
	Date						_ultimaAtualizacao;

	/**
	 * Message sent by GravarLogAsyncRetrofit; it is set just before that task starts.
	 */
	private String erroParaLog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inicializa(savedInstanceState, R.layout.venda_mesa_mapa_mesa, R.id.venda_mesa_mapa_mesa_topo, "Venda Mesa - Mapa de Mesa", 0);

		_atualizandoMapa			= false;
		_atualizandoMapaSilencioso  = false;
		_cancelarThread   			= false;
		_atualizarMapa              = true;
		numeroTentativaCarregarMapaMesa	 = 0;
		TENTATIVAS					= 5;
		_ultimaAtualizacao			= Calendar.getInstance().getTime();
		erroParaLog                 = "";
		ajustaLayout();


		_objFrmAux = (LinearLayout) findViewById(R.id.venda_mesa_mapa_mesa_objFrmAux);
		// Queued on the container's message queue rather than run now; mapaMesa later reads the
		// container's width to wrap rows.
		_objFrmAux.post(new Runnable()
		{
			public void run() 
			{
				// The visible load raises _atualizandoMapa before the poll is queued, and execute
				// runs onPreExecute at once, so the first poll leaves the silent flag unset.
				carregaMapaMesa();
				carregaMapaMesaSilencioso();
			}
		});

		_txtSearch = (EditText) findViewById(R.id.ni_topo_pesquisa_mesa_mapa_txt);

		ImageButton _btnSearch = (ImageButton) findViewById(R.id.ni_topo_pesquisa_mesa_mapa_btn);
		_btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterByText(_txtSearch.getEditableText().toString());
			}
		});

		// Each edit filters at once; the search button and the Done action run the same filter on
		// the current text.
		_txtSearch.addTextChangedListener(_txtSearchTextWatcher);
		_txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					filterByText(_txtSearch.getEditableText().toString());
				}
			 // Returning false leaves the event unconsumed, so the system's default Done handling
			 // still runs.
			 return false;
			}
		});

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_txtSearch.getWindowToken(), 0);


		Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_mapa_mesa_rodape);
		rodape.exibeApenas(new int[]{10, 11});
		rodape.setRodapeClick(new OnRodapeButtonClick() {
			@Override
			public void onClick(View view, int tag) {
				if (tag == 10) {
					iniciaVendaMesaNumeroMesa();
				} else if (tag == 11) {
					// A reload tap goes through carregaMapaMesa, which does nothing while any load
					// is flagged.
					carregaMapaMesa();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		obtemResolucaoDispositivo();
		ajustaLayout();
	}

	/**
	 * Holds the current orientation, except that landscape is forced to portrait when
	 * _dispositivoAltura is under 500; onConfigurationChanged refreshes that height first.
	 */
	private void ajustaLayout()
	{
		if (landScape())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		if (landScape() && _dispositivoAltura < 500)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Empty override: Back does nothing on this screen.
	 */
	@Override
	public void onBackPressed(){
	}

	private void iniciaVendaMesaNumeroMesa()
	{
		// Ends the poll loop before leaving; carregaMapaMesaSilencioso will not queue another
		// poll.
		_cancelarThread = true;

		Intent intent;
		intent = new Intent(this, ACTVendaMesaNumeroMesa.class);

		Util.iniciaActivity(ACTVendaMesaMapaMesa.this, this, intent, null, false);
	}
	
	/**
	 * Any open wait dialog is dismissed first, even when a flagged load means nothing new starts;
	 * the two branches differ only in the message, e.g. "Tentativa 2 de 5" after two failures.
	 */
	private void carregaMapaMesa()
	{	
		if(_alertaEspera!=null)
			_alertaEspera.dismiss();
						
		if (numeroTentativaCarregarMapaMesa > 0)
		{
			if (!_atualizandoMapa && !_atualizandoMapaSilencioso)
			{
				_atualizandoMapa = true;
				_alertaEspera = Util.alertaEspera(this, "Carregando mapa de mesa. Tentativa " + numeroTentativaCarregarMapaMesa + " de " + TENTATIVAS, "Aguarde...");
				new CarregaMapaMesa().execute(this);
			}
		}
		else
		{
			if (!_atualizandoMapa && !_atualizandoMapaSilencioso)
			{
				_atualizandoMapa = true;
				_alertaEspera = Util.alertaEspera(this, "Carregando mapa de mesa", "Aguarde...");
				new CarregaMapaMesa().execute(this);
			}
		}
  	}

	private void carregaMapaMesaSilencioso()
	{
		if (!_cancelarThread)
		{
			new CarregaMapaMesaSilencioso().execute(this);
		}
	}

 	/**
 	 * An empty erro[0] means success. With TENTATIVAS at 5, a failed first attempt (count 0)
 	 * raises the count and retries as "Tentativa 1 de 5", and so on to "Tentativa 5 de 5"; if that
 	 * fails too, 5 < 5 is false and a yes/no prompt appears, whose yes resets the count to 0.
 	 */
 	private void carregaMapaMesaRetorno(String[] erro){

		if(_alertaEspera != null)
		{
			_alertaEspera.dismiss();
		}

		if (!_atualizandoMapaSilencioso)
		{
			_atualizandoMapa = false;
			if (!erro[0].equals("")) {
				if (numeroTentativaCarregarMapaMesa<TENTATIVAS)
				{
					numeroTentativaCarregarMapaMesa++;
					erroParaLog = "Nao foi possivel carregar o mapa da mesa";
					// Each failure that will be retried is reported to the server before the retry
					// starts.
					new GravarLogAsyncRetrofit().execute(this);
					carregaMapaMesa();
				}
				else
				{
					Util.alertaConfirmacao(this, "Não foi possível carregar o mapa da mesa. Deseja tentar novamente?", false, tentaNovamenteSimCarregarMapaMesaClick, null);
				}
			}
			else
			{
				// alertaSeVazio is true here, so an empty list from a successful load shows a "no
				// tables" alert.
				mapaMesa(_mapaMesa, true);
			}
		}

	}

	/**
	 * The next poll is queued here after every result; carregaMapaMesaSilencioso itself stops the
	 * chain once _cancelarThread is set. A poll that skipped its fetch still returns an empty
	 * error, so mapaMesa is called but redraws only if _atualizarMapa is already set.
	 */
	private void carregaMapaMesaSilenciosoRetorno(String[] erro)
	{
		if (!_atualizandoMapa)
		{
			_atualizandoMapaSilencioso = false;

			if (erro[0].equals("") && !_cancelarThread)
				mapaMesa(_mapaMesa, false);
		}
		carregaMapaMesaSilencioso();
	}

	protected DialogInterface.OnClickListener tentaNovamenteSimCarregarMapaMesaClick = new DialogInterface.OnClickListener() {
	    			    	 
    	public void onClick(DialogInterface dialog, int which) {    		
    		numeroTentativaCarregarMapaMesa = 0;
    		carregaMapaMesa();
    	}
    };
    
  	/**
  	 * Each table uses 175 px of row width on the sw320dp resource bucket (160 px button) or 95 px
  	 * otherwise (80 px button), and a running total greater than the container width starts a new
  	 * row. Example: width 400 at 95 per table gives 95, 190, 285, 380; the fifth makes 475 > 400,
  	 * so it opens a new row with the total reset to 95.
  	 */
  	private void mapaMesa(List<Mesa> mapaMesas, boolean alertaSeVazio)
  	{
  		int 				pontoInicialLinha = 0;
  		int 				btnBG;
  		int 				txtCor;
		LinearLayout 		rltLinha;
		LinearLayout rltColuna;
		int					cor;
		
		String 				areaMesa;

		boolean sw320dp;

		// The values string tells which resource-qualifier bucket was loaded; only that one bucket
		// gets the large sizes.
		if (getString(R.string.values).equals("values-sw320dp-normal-hdpi"))
			sw320dp = true;
		else
			sw320dp = false;

		if (!_atualizandoMapa && _atualizarMapa)
		{
			_atualizarMapa = false;
			_atualizandoMapa = true;

			_objFrmAux.removeAllViews();
			int larguraMapa = _objFrmAux.getWidth();
			rltLinha = new LinearLayout(this);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rltLinha.setLayoutParams(llp);
			rltLinha.setOrientation(LinearLayout.HORIZONTAL);

			for (Mesa mesa : mapaMesas)
			{
				btnBG = R.drawable.mesa_disponivel;
				txtCor = Color.GREEN;
				cor = Color.rgb(214, 209, 209);

				// Status "A" gets mesa_ocupada with blue text, "P" gets mesa_aguardando_fechamento
				// with red text, and anything else keeps mesa_disponivel with green text.
				if (mesa.Situacao.equals("A"))
				{
					btnBG = R.drawable.mesa_ocupada;
					txtCor = Color.BLUE;
				}
				else if (mesa.Situacao.equals("P"))
				{
					btnBG = R.drawable.mesa_aguardando_fechamento;
					txtCor = Color.RED;
				}


				if (sw320dp)
				{
					pontoInicialLinha += 175;
				}
				else
				{
					pontoInicialLinha += 95;
				}

				// inicia nova linha quando a mesa não cabe na largura disponível
				if (pontoInicialLinha > larguraMapa)
				{
					if (sw320dp)
						pontoInicialLinha = 175;
					else
						pontoInicialLinha = 95;

					_objFrmAux.addView(rltLinha);

					rltLinha = new LinearLayout(this);
					LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					rltLinha.setLayoutParams(llp2);
					rltLinha.setOrientation(LinearLayout.HORIZONTAL);
				}

				Button btnMesa = new Button(this);				
				FrameLayout.LayoutParams bp = sw320dp? new FrameLayout.LayoutParams(160, 160) : new FrameLayout.LayoutParams(80, 80);
				btnMesa.setLayoutParams(bp);
				btnMesa.setBackgroundResource(btnBG);

				// The tag carries the table code, which the click handler reads back.
				btnMesa.setTag(mesa.Codigo);
				btnMesa.setOnClickListener(btnMesa_OnClick);

				TextView txtCampo = new TextView(this);
				TextView txtCampo2 = new TextView(this);

				FrameLayout.LayoutParams blayout = sw320dp? new FrameLayout.LayoutParams(160,160) : new FrameLayout.LayoutParams(80,80);

				if(sw320dp)
					blayout.setMargins(0, 10, 0, 0);
				else
					blayout.setMargins(0, 10, 0, 0);

				txtCampo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				txtCampo.setTextColor(txtCor);
				txtCampo.setText(mesa.Codigo);
				txtCampo.setGravity(Gravity.CENTER_HORIZONTAL);

				areaMesa = mesa.AreaMesa.toUpperCase();

				// Areas of 10 or more characters are cut to their first 8; an area of 9 characters
				// is kept whole.
				if(areaMesa.length() > 0 && areaMesa.length() >= 10)
					areaMesa = areaMesa.substring(0,8);


				txtCampo2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                txtCampo2.setTextColor(txtCor);
                txtCampo2.setBackgroundColor(cor);
                txtCampo2.setText(areaMesa);
                txtCampo2.setGravity(Gravity.CENTER_HORIZONTAL);

                // An empty area hides its label (GONE) unless the MesaArea setting is "S", where
                // the label becomes INVISIBLE and still takes up its space.
                if(mesa.AreaMesa.equals("")) {
					txtCampo2.setVisibility(View.GONE);
					if(getConfiguracaoDegust().getMesaArea().equals("S"))
						txtCampo2.setVisibility(View.INVISIBLE);
				}

				rltColuna = new LinearLayout(this);
				LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				llp3.setMargins(0,0,15,0);
				rltColuna.setLayoutParams(llp3);
				rltColuna.setOrientation(LinearLayout.VERTICAL);
				rltColuna.addView(btnMesa);
				rltColuna.addView(txtCampo2);
				rltColuna.addView(txtCampo);
				rltLinha.addView(rltColuna);
						
			}

			// Rows are added inside the loop only on overflow, so the last row is added here; an
			// empty list adds one empty row.
			_objFrmAux.addView(rltLinha);
			
			if (alertaSeVazio && mapaMesas.size() == 0)
			{
				Util.alerta(this, "Nenhuma mesa foi encontrada");
			}
			
			_atualizandoMapa = false;
		}
  	}

  	private View.OnClickListener btnMesa_OnClick = new View.OnClickListener() 
  	{
  		public void onClick(View v)
  		{
  			// Stores the chosen table's code on the application object before leaving this screen.
  			_aplicacao.mesaCodigo = (String) v.getTag();
  			iniciaVendaMesaNumeroMesa();
  		}
  	};

	/**
	 * Sends erroParaLog to the web service's GRAVAR_LOG_MOBILE operation with spaces replaced by
	 * %20; any exception is swallowed and the result is always an empty error, which nothing
	 * reads.
	 */
	public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

		@Override
		protected String[] doInBackground(Context... params) {
			String[] erro = {""};

			try {
				ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
				_aplicacao.servicosDM.getGravarLogMobileRetrofit(
						configuracaoSistema.getUrlWebService(),
						"GRAVAR_LOG_MOBILE",
						String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
						"VendaMesaMapaMesa", FlavorName.fromBuild().name,
						Util.getVersionName(),
						erroParaLog.replace(" ", "%20")
				);
			} catch (Exception e) {
			}

			return erro;
		}
	}
  	
  	private class CarregaMapaMesa extends AsyncTask<Context, Void, String[]>
  	{
		@Override
  		protected String[] doInBackground(Context... params) 
  		{
  						
			String[] erro = {""};
			
			try
			{
				// Reset at the start of each visible load, so the poller waits more than 15
				// seconds after it.
				_ultimaAtualizacao = Calendar.getInstance().getTime();

				ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

				_mapaMesa 	= new ArrayList<Mesa>();

  				_mapaMesa  = _aplicacao.servicosDM.consMapaMesa(
							configuracaoSistema.getUrlWebService(), 
		  					String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
							erro);
  				
  				_atualizarMapa = true;
                  // Shares the list object just returned.
                  _mapaMesaCopia = _mapaMesa;
  			}
  			catch (Exception e) 
  			{
  	  			// String.valueOf turns a null message into "null", so an exception always counts
  	  			// as a failure.
  	  			erro[0] = String.valueOf(e.getMessage());
  	   	  		
  	   	  		e.printStackTrace();
  			}
			
  			return erro; 
  		}
  		
		@Override
  		protected void onPostExecute(String[] resultado)
  		{
            _alertaEspera.dismiss();
  			carregaMapaMesaRetorno(resultado);
  		}
  	}

	private class CarregaMapaMesaSilencioso extends AsyncTask<Context, Void, String[]> {

		@Override
		protected void onPreExecute() {
			// The silent flag is set here on the UI thread before the worker starts, so it
			// cannot race with carregaMapaMesa.
			if (!_atualizandoMapa && !_atualizandoMapaSilencioso) {
				_atualizandoMapaSilencioso = true;
			}
		}

		@Override
		protected String[] doInBackground(Context... params) {
			String[] erro = {""};

			try {
				// While a visible load is flagged or after leaving, the poll skips its fetch and
				// returns an empty error.
				if (!_atualizandoMapa && !_cancelarThread) {
					Date horaAtual 		= Calendar.getInstance().getTime();
					// Whole seconds since the last fetch began: 16500 ms gives 16, which passes
					// the > 15 check, while 15999 ms gives 15 and skips.
					long diferenca 		= ((horaAtual.getTime() - _ultimaAtualizacao.getTime()) / 1000);
					long diferencaSeg 	= diferenca;

					if (diferencaSeg > 15) {
						_ultimaAtualizacao = Calendar.getInstance().getTime();

						ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

						_mapaMesa = new ArrayList<>();

						_mapaMesa = _aplicacao.servicosDM.consMapaMesa(
								configuracaoSistema.getUrlWebService(),
								String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
								erro);

						_atualizarMapa = true;
					}
				}
			} catch (Exception e) {
				erro[0] = String.valueOf(e.getMessage());
				e.printStackTrace();
			}

			return erro;
		}

		@Override
		protected void onPostExecute(String[] erro) {
			carregaMapaMesaSilenciosoRetorno(erro);
		}
	}

	/**
	 * The text is upper-cased and compared with the upper-cased area, and empty text matches
	 * every table.
	 */
	public void filterByText(String text)
	{
		List<Mesa> mesasFiltradas = new ArrayList<>();

		// Searches the last fetched list, not the grid on screen, so each search starts again from
		// every table.
		for (Mesa mesa : _mapaMesa)
		{
			if (mesa.AreaMesa.toUpperCase().contains(text.toUpperCase()))
			{
				mesasFiltradas.add(mesa);
				_atualizarMapa = true;
			}
		}
		mapaMesa(mesasFiltradas, true);
	}

	private TextWatcher _txtSearchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

		@Override
		public void afterTextChanged(Editable editable) {
			// Runs on every edit, so clearing the field redraws the full list.
			filterByText(editable.toString());
		}
	};
}
