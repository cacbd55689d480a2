/*
 * Shows the loyalty-program profile of a client identified by CPF, then routes to service, product
 * redemption or promocode redemption. onCreate reads the CPF and promocode from the launching
 * intent, shows a wait dialog and starts a chain of three background tasks: a token request, a
 * client lookup that uses the token, and a table-situation lookup. Each task's onPostExecute
 * starts the next, so tokenReshop is set before the client query reads it. The results sit in
 * shared fields that completaCampos and iniciaResgateProdutos read to show the balance minus
 * points already redeemed at the table.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ClientModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ACTProfileClientReshop extends _ActivityBase
{
	private TextView txtClientName;
	private TextView txtSaldo;
	private TextView txtCategoriaPrograma;
	private TextView txtProgramaFidelidade;
	private TextView txtCPF;

	private Button btnResgatarProdutos;
	private Button btnResgatarPromocode;

	private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
	private ClientModel clientModel = new ClientModel();
	/**
	 * Filled by the table lookup; when non-null, its redeemed-points total is subtracted from the
	 * client balance, both on screen and in the balance sent to product redemption.
	 */
	private VendaMesaRetorno situacaoMesaProReshop = null;
	private String codigoLoja;
	private String cpfReshop;
	private String tokenReshop;
	private String promocodeReshop = "";
	private Button _btnInicio, _btnConfirmar;
	private Rodape _rodape;
	KeyboardNumber _keyboardNumber;
	/**
	 * Set in onCreate from the Degust configuration, or "N" when that value is empty; only the
	 * exact string "S" enables the promocode route.
	 */
	String solicitarPromocodeReshopNoPapaFila = "";

	private void iniciaMenu()
	{
		_aplicacao.activityAnterior = this.getClass();
		Util.iniciaActivity(this, this, new Intent(this, ACTCPFIdentClientReshop.class), null, false);
	}

	private void iniciaAtendimento()
	{
		// The confirm click handler disabled this button before calling here.
		_btnConfirmar.setEnabled(true);
		Intent telaAtendimento = new Intent(this, ACTAtendimento.class);
		telaAtendimento.putExtra("cpfReshop", cpfReshop);
		telaAtendimento.putExtra("promocodeReshop", promocodeReshop);
		startActivity(telaAtendimento);
		finish();
	}

	private void iniciaResgateProdutos()
	{
		Intent telaResgateProdutos = new Intent(this, ACTResgateProdutoReshop.class);
		// Example: a balance of 500 with 120 points redeemed at the table sends 380.0 as a double;
		// without a table situation, getSaldoAtual's own value is sent, so the extra's type
		// differs between the two branches.
		if(situacaoMesaProReshop != null)
		telaResgateProdutos.putExtra("saldoClientModel", clientModel.getSaldoAtual().doubleValue() - situacaoMesaProReshop.TotalPontosRegatadosReshop.doubleValue());
		else
			telaResgateProdutos.putExtra("saldoClientModel", clientModel.getSaldoAtual());
		telaResgateProdutos.putExtra("cpfReshop", clientModel.getDocumento());
		telaResgateProdutos.putExtra("promocodeReshop", promocodeReshop);
		startActivity(telaResgateProdutos);
		finish();
	}

	private void iniciaRegatedePromocode()
	{
		Intent telaPromoCode = new Intent(this, ACTPromoCodeReshop.class);
		// Opens with an empty list of validated codes and the CPF from the intent; the current
		// promocodeReshop is not forwarded.
		telaPromoCode.putExtra("promoCodeValidados", new ArrayList());
		telaPromoCode.putExtra("cpfReshop", cpfReshop);
		startActivity(telaPromoCode);
		finish();
	}

	private View.OnClickListener btnInicio_OnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			iniciaMenu();
		}
	};

	private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The promocode route here needs both the "S" setting and the application's papa-fila
			// flag, while the automatic route in ConsSituacaoMesa checks only the setting.
			_btnConfirmar.setEnabled(false);
			if (solicitarPromocodeReshopNoPapaFila.equals("S") && _aplicacao.funcaoPapaFila)
				iniciaRegatedePromocode();
			else
				iniciaAtendimento();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Inicializa a Activity
		inicializa(savedInstanceState, R.layout.client_profile_reshop, R.id.identificacaoclientereshop_topo, "Identificação do Cliente", 0);

		// Layout
		ajustaLayout();

		// Obtem referência aos botões
		_btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
		_btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

		txtClientName = findViewById(R.id.txtClientName);
		txtSaldo = findViewById(R.id.txtSaldo);
		txtCategoriaPrograma = findViewById(R.id.txtCategoriaPrograma);
		txtProgramaFidelidade = findViewById(R.id.txtProgramaFidelidade);
		txtCPF = findViewById(R.id.txtCPF);
		_rodape = findViewById(R.id.profileReshop_rodape);
		btnResgatarProdutos = findViewById(R.id.btnResgatarProdutos);
		btnResgatarPromocode = findViewById(R.id.btnResgatarPromocode);

		// Eventos de clique no botão
		_btnInicio.setOnClickListener(btnInicio_OnClick);
		_btnConfirmar.setOnClickListener(btnConfirmar_OnClick);

		// getStringExtra yields null for a missing extra; both values are forwarded unchanged to
		// the next screens.
		Intent intent = this.getIntent();
		cpfReshop = intent.getStringExtra("cpfReshop");
		promocodeReshop = intent.getStringExtra("promocodeReshop");

		ConfiguracaoDegust _configuracaodegust = getConfiguracaoDegust();
		if(!_configuracaodegust.getSolicitarPromocodeReshopNoPapaFila().isEmpty())
			solicitarPromocodeReshopNoPapaFila = _configuracaodegust.getSolicitarPromocodeReshopNoPapaFila();
		else
			solicitarPromocodeReshopNoPapaFila = "N";

		_configuracao = Configuracao.selecionaReshop(this);

		// Created before the lookup chain starts; it is dismissed in
		// ConsSituacaoMesa.onPostExecute and again in completaCampos.
		_alertaEspera = Util.alertaEspera(this, "Buscando no Reshop", "Aguarde...");
		consultaCliente();

		// Only footer position 3 is shown, and its click callback does nothing, so navigation goes
		// through the buttons wired above.
		_rodape.exibeApenas(new int[] {3});
		_rodape.setRodapeClick(new OnRodapeButtonClick()
		{
			@Override
			public void onClick(View v, int posicao)
			{

			}
		});

		btnResgatarProdutos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				iniciaResgateProdutos();
			}
		});

		btnResgatarPromocode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				iniciaRegatedePromocode();
			}
		});
	}

	private void completaCampos()
	{
		// Runs after ConsSituacaoMesa has already dismissed the dialog, so this call repeats the
		// dismissal.
		if (_alertaEspera != null)
			_alertaEspera.dismiss();

		txtClientName.setText(clientModel.getNome());
		txtCPF.setText("CPF: " + clientModel.getDocumento());

		String saldo;
		// Points are formatted without decimals: a balance of 500 minus 120.6 redeemed gives
		// 379.4, shown as "379".
		if(situacaoMesaProReshop != null)
			saldo = String.valueOf(new DecimalFormat("0").format(clientModel.getSaldoAtual().doubleValue() - situacaoMesaProReshop.TotalPontosRegatadosReshop.doubleValue()));
		else
			saldo = String.valueOf(new DecimalFormat("0").format(clientModel.getSaldoAtual()));

		// Two fixed decimals, so a monetary balance of 12.5 is shown as "12.50".
		String _saldoMonetario = String.valueOf(new DecimalFormat("0.00").format(clientModel.getSaldoMonetario()));
		txtSaldo.setText(saldo + " Pts / R$ " + _saldoMonetario);

		// An empty category is shown as "-"; any other value, including null, goes to setText as
		// it is.
		txtCategoriaPrograma.setText("".equals(clientModel.getCategoriaCliente()) ? "-" : clientModel.getCategoriaCliente());
		txtProgramaFidelidade.setText(clientModel.getNomeProgramaFidelidade());
	}

@Override
public void onConfigurationChanged(Configuration newConfig)
{
	super.onConfigurationChanged(newConfig);

	// Obtem a resolução do dispositivo
	obtemResolucaoDispositivo();

	ajustaLayout();
}

private void ajustaLayout()
{
	// The requested orientation follows the current one, except that a landscape device whose
	// _dispositivoAltura is below 500 is forced to portrait; onConfigurationChanged refreshes the
	// resolution before running this again.
	if (landScape())
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	else
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	if (landScape() && _dispositivoAltura < 500)
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
}

	private void consultaCliente()
	{
		new RecuraTokenReshop().execute();
	}

	/*** Recupera Token Reshop ***/

	private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Context... context)
		{
			// A single-element array the service can write an error text into; it is handed on,
			// but the next step starts the client query whatever it holds.
			String[] _erro = { "" };

			try
			{
				String _urlReshop = _configuracao.get_urlReshop();
				String _usuarioReshop = _configuracao.get_usuarioReshop();
				String _senhaReshop = _configuracao.get_senhaReshop();
				// Written on the background thread and read by ConsultaCliente, which only starts
				// from this task's onPostExecute; if this throws, tokenReshop keeps its earlier
				// value.
				tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTProfileClientReshop.this, _urlReshop, _usuarioReshop, _senhaReshop, "password", String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), _erro);
			}
			catch (Exception excecao)
			{
				excecao.printStackTrace();
			}

			return _erro;
		}

		@Override
		protected void onPostExecute(String[] _erro)
		{
			recuraTokenReshopRetorno(_erro);
		}
	}

	/**
	 * Starts the client lookup whether or not the token request succeeded.
	 */
	private void recuraTokenReshopRetorno(String[] _erro)
	{
		new ConsultaCliente().execute();
	}

	/*** Consulta Cliente Reshop ***/

	private class ConsultaCliente extends AsyncTask<Context, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Context... context)
		{
			String[] _erro = { "" };

			try
			{
				codigoLoja = _configuracao.get_codigoLojaReshop();
				// clientModel is replaced here in the background. If this throws, clientModel is
				// set to null so the lookup is treated as failed.
				clientModel = _aplicacao.servicosDM.consultaClienteReshop(_configuracao.get_urlReshop(), "Bearer " + tokenReshop, cpfReshop, codigoLoja, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), Util.getVersionName(), _erro);
			}
			catch (Exception excecao)
			{
				clientModel = null;
				excecao.printStackTrace();
			}

			return _erro;
		}

		@Override
		protected void onPostExecute(String[] _erro)
		{
			// On failure the user can retry only the client lookup, reusing the same token, or
			// continue to the table lookup with clientModel still null, which ConsSituacaoMesa
			// treats as no profile.
			if (clientModel != null){
				consultaClienteRetorno(_erro);
			}
			else
			{
				Util.alertaConfirmacao(ACTProfileClientReshop.this, "O cliente reshop não foi consultado corretamente. Deseja tentar novamente?", false, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						new ConsultaCliente().execute();
					}
				}, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						consultaClienteRetorno(_erro);
					}
				});
			}
		}
	}

	private void consultaClienteRetorno(String[] _erro)
	{
		new ConsSituacaoMesa().execute();
	}

	/*** Consulta Situação da Mesa PRO ***/

	private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]>
	{
		@Override
		protected String[] doInBackground(Context... context)
		{
			String[] _erro = { "" };

			try
			{
				// Looks up the table held in _aplicacao.mesa; an exception leaves the field at its
				// previous value, initially null.
				situacaoMesaProReshop = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(), _aplicacao.mesa, String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), _erro);
			}
			catch (Exception excecao)
			{
				excecao.printStackTrace();
			}

			return _erro;
		}

		@Override
		protected void onPostExecute(String[] _erro)
		{
			if (_alertaEspera != null)
				_alertaEspera.dismiss();

			// With a client, the profile is filled in and the user picks the next step; without
			// one, the screen routes straight on, to promocode when the setting is "S" and to
			// service otherwise.
			if (clientModel != null){
				completaCampos();
			}
			else
			{
				if(solicitarPromocodeReshopNoPapaFila.equals("S"))
					iniciaRegatedePromocode();
				else
					iniciaAtendimento();
			}
		}
	}

	/**
	 * The back key does nothing here; the screen is left through its buttons or the automatic
	 * routing after the lookups.
	 */
	@Override
	public void onBackPressed()
	{

	}
}
