/*
 * Lets the logged-in waiter link a free table to themselves, or unlink a table they hold, by
 * typing the table number on a numeric keyboard. Each button shows a wait dialog and runs a lookup
 * task that loads the whole table map from the web service into _mapaMesa. That task's
 * onPostExecute finds the typed table and, if the ownership rule passes, starts a second task that
 * calls the link or unlink service. The dialog in _alertaEspera stays open across both tasks and
 * is dismissed by whichever step ends the chain. The result flag fields carry the service answer
 * from the background thread to the final alert.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Mesa;

import java.util.ArrayList;
import java.util.List;

// VINCULAR E DESVINCULAR MESA AO GARÇOM - MÓDULO TABLET

public class ACTGarcomTablet extends _ActivityBase {

    private Activity _activity;
    private EditText _txtNumeroMesa;
    private Button _btnVincularMesa, _btnDesvincularMesa;
    /**
     * Holds the whole table map from the last lookup. The link lookup and the unlink lookup both
     * overwrite it and then search it by table code.
     */
    private List<Mesa> _mapaMesa = new ArrayList<>();
    KeyboardNumber _keyboardNumber;
    /**
     * Set on the background thread from the service result by the unlink and link tasks. Each
     * task's onPostExecute reads it to choose between the success alert and the error alert.
     */
    private Boolean desvincularMesa = false, vincularMesa = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this._activity = this;

        // Inicializa a activity
        inicializa(savedInstanceState, R.layout.venda_mesa_garcom_tablet, R.id.venda_mesa_numero_mesa_topo, "Venda Mesa - Vincular/ Desvincular Mesa", 0);

        // Ajusta o layout
        ajustaLayout();

        // Inicializa OnCreate e Resume
        onCreate_Resume();

    }


    /**
     * Requests landscape when landScape() is true and portrait otherwise, then forces portrait on
     * a short landscape screen. With _dispositivoAltura at 480 the second check wins and the
     * screen is portrait; at 600 it stays landscape.
     */
    private void ajustaLayout() {
        if (landScape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if ((landScape() && (_dispositivoAltura < 500)))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void onCreate_Resume() {
        _txtNumeroMesa = (EditText) findViewById(R.id.venda_mesa_numero_mesa_txtNumeroMesa);
        _btnVincularMesa = (Button) findViewById(R.id.btnVincularMesa);
        _btnDesvincularMesa = (Button) findViewById(R.id.btnDesvincularMesa);


        // KEYBOARD NUMERICO
        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_numero_mesa_keyboardnumberview, R.xml.keyboard_number);
        // Ties the on-screen numeric keyboard to the table number field, which is the only input
        // this screen reads.
        _keyboardNumber.registerEditText(R.id.venda_mesa_numero_mesa_txtNumeroMesa);



        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_numero_mesa_rodape);
        // Only footer button 10 is shown. The listener below reacts to that id alone by opening
        // the table sale menu.
        rodape.exibeApenas(new int[]{10});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int idButton) {
                if (idButton == 10)
                    iniciaMenuVendaMesa();
            }
        });

        _btnVincularMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty field is rejected here with an alert and no task is started. The same
                // check guards the unlink button.
                if (!_txtNumeroMesa.getText().toString().isEmpty()) {
                    // The dialog is kept in the shared _alertaEspera so that the lookup task and
                    // the service task it starts can dismiss it later.
                    _alertaEspera = Util.alertaEspera(ACTGarcomTablet.this, "Processando...", "Aguarde...");
                    new CarregaMapaMesaVincular().execute(new Context[0]);
                } else
                    Util.alerta(ACTGarcomTablet.this, "Insira o número da mesa");

            }
        });

        _btnDesvincularMesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!_txtNumeroMesa.getText().toString().isEmpty()) {
                    _alertaEspera = Util.alertaEspera(ACTGarcomTablet.this, "Processando...", "Aguarde...");
                    new CarregaMapaMesaDesvincular().execute(new Context[0]);
                } else
                    Util.alerta(ACTGarcomTablet.this, "Insira o número da mesa");
            }
        });
    }

    private void iniciaMenuVendaMesa() {
        // Records this class as the previous activity in the application object before starting
        // ACTMenuVendaMesa.
        _aplicacao.activityAnterior = getClass();
        Util.iniciaActivity(ACTGarcomTablet.this, ACTGarcomTablet.this, new Intent(ACTGarcomTablet.this, ACTMenuVendaMesa.class), null, false);
    }

    private class DesvincularMesaGarcom extends AsyncTask<String, Void, String[]> {


        @Override
        protected String[] doInBackground(String... params) {
            String[] mensagemErro = new String[]{""};
            try {
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                String urlWebService = configuracaoSistema.getUrlWebService();
                int identificacaoDispositivo = configuracaoSistema.getIdentificacaoDispositivo();
                // The waiter code and the table number are trimmed before parsing, so a code of "
                // 12 " becomes 12. A non-numeric value throws and falls into the catch.
                int CodigoGarcom = Integer.parseInt(_aplicacao.usuario.Codigo.trim());
                int NumeroMesa = Integer.parseInt(_txtNumeroMesa.getText().toString().trim());

                // The boolean returned by the service is kept in desvincularMesa and is the only
                // success signal this task produces.
                desvincularMesa = _aplicacao.servicosDM.desvincularMesaGarcom(urlWebService, String.valueOf(identificacaoDispositivo), NumeroMesa, CodigoGarcom);

            } catch (Exception exception) {
                // Reported and cleared on the UI thread by onPostExecute.
                desvincularMesa = false;
                exception.printStackTrace();
            }
            return mensagemErro;
        }

        @Override
        protected void onPostExecute(String[] mensagemErro) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            // desvincularMesa is a field, not a local; each run sets it, false when the call
            // throws.
            if (desvincularMesa) {
                // The message reads the field before it is cleared below, so it still shows the
                // typed number.
                Util.alerta(ACTGarcomTablet.this, "A Mesa " + _txtNumeroMesa.getText() + " foi desvinculada com sucesso!");
            } else
                Util.alerta(ACTGarcomTablet.this, "Aconteceu algum erro ao desvincular a mesa " + _txtNumeroMesa.getText());
            // Clearing after the alert leaves the field empty for the next table, whether or not
            // the call succeeded.
            _txtNumeroMesa.setText("");
        }
    }

    private class VincularMesaGarcom extends AsyncTask<String, Void, String[]> {


        @Override
        protected String[] doInBackground(String... params) {
            String[] mensagemErro = new String[]{""};
            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            String urlWebService = configuracaoSistema.getUrlWebService();
            int identificacaoDispositivo = configuracaoSistema.getIdentificacaoDispositivo();
            try {
                // Nothing is trimmed here; a non-numeric waiter or table code throws and is
                // handled by the catch below.
                int CodigoGarcom = Integer.valueOf(_aplicacao.usuario.Codigo);
                int NumeroMesa = Integer.parseInt(_txtNumeroMesa.getText().toString());

                // Same contract as the unlink call: the device id is passed as text, the table and
                // waiter as ints, and the returned boolean decides the alert.
                vincularMesa = _aplicacao.servicosDM.vincularMesaGarcom(urlWebService, String.valueOf(identificacaoDispositivo), NumeroMesa, CodigoGarcom);
            } catch (Exception exception) {
                // Reported and cleared on the UI thread by onPostExecute.
                vincularMesa = false;
                exception.printStackTrace();
            }
            return mensagemErro;
        }

        @Override
        protected void onPostExecute(String[] mensagemErro) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            // Like desvincularMesa, vincularMesa is set by each run, false when the call throws.
            if (vincularMesa)  {
                Util.alerta(ACTGarcomTablet.this, "A Mesa " + _txtNumeroMesa.getText() + " foi vinculada com sucesso!");
            } else
                Util.alerta(ACTGarcomTablet.this, "Aconteceu algum erro ao vincular a mesa " + _txtNumeroMesa.getText());

            _txtNumeroMesa.setText("");
        }
    }

    private class CarregaMapaMesaDesvincular extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... context) {
            String[] mensagemErro = new String[]{""};
            try {
                // Reset before the call, so if anything below throws, the list stays empty.
                // onPostExecute then finds no match and reports that the table does not exist.
                _mapaMesa = new ArrayList<>();
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                String urlWebService = configuracaoSistema.getUrlWebService();
                int identificacaoDispositivo = configuracaoSistema.getIdentificacaoDispositivo();
                _mapaMesa = _aplicacao.servicosDM.consMapaMesa(urlWebService, String.valueOf(identificacaoDispositivo), mensagemErro);
            } catch (Exception exception) {
                mensagemErro[0] = exception.getMessage();
                exception.printStackTrace();
            }
            return mensagemErro;
        }

        @Override
        protected void onPostExecute(String[] mensagemErro) {
            Mesa mesa = null;

            // Linear scan that compares each table's Codigo with the raw field text and stops at
            // the first match. The comparison is exact string equality, so a typed 05 does not
            // match a Codigo of 5.
            for (int i = 0; i < _mapaMesa.size(); i++) {
                if (_mapaMesa.get(i).Codigo.equals(_txtNumeroMesa.getText().toString())) {
                    mesa = _mapaMesa.get(i);
                    break;
                }
            }
            if (mesa != null) {
                // Only the waiter whose user Codigo equals the table's CodigoGarcom string may
                // unlink it. Any other owner, or an unassigned table, gets the permission alert.
                if ((mesa.CodigoGarcom.equals(_aplicacao.usuario.Codigo))) {
                    // The wait dialog is left open here; DesvincularMesaGarcom.onPostExecute
                    // dismisses it after the service call.
                    new DesvincularMesaGarcom().execute(new String[0]);
                } else {
                    // Each branch that ends the chain at this point dismisses the dialog itself,
                    // since no further task runs.
                    if (_alertaEspera != null)
                        _alertaEspera.dismiss();

                    Util.alerta(ACTGarcomTablet.this, "Você não tem permissão para desvincular essa mesa!");
                }
            } else {
                if (_alertaEspera != null)
                    _alertaEspera.dismiss();

                Util.alerta(ACTGarcomTablet.this, "Essa mesa não existe");
            }
        }
    }

    private class CarregaMapaMesaVincular extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... context) {
            String[] mensagemErro = new String[]{""};
            try {
                _mapaMesa = new ArrayList<>();
                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
                String urlWebService = configuracaoSistema.getUrlWebService();
                int identificacaoDispositivo = configuracaoSistema.getIdentificacaoDispositivo();
                _mapaMesa = _aplicacao.servicosDM.consMapaMesa(urlWebService, String.valueOf(identificacaoDispositivo), mensagemErro);
            } catch (Exception exception) {
                mensagemErro[0] = exception.getMessage();
                exception.printStackTrace();
            }
            return mensagemErro;
        }

        @Override
        protected void onPostExecute(String[] mensagemErro) {
            Mesa mesa = null;

            for (int i = 0; i < _mapaMesa.size(); i++) {
                // Same exact-text match as the unlink lookup.
                if (_mapaMesa.get(i).Codigo.equals(_txtNumeroMesa.getText().toString())) {
                    mesa = _mapaMesa.get(i);
                    break;
                }
            }
            if (mesa != null) {
                // Only a table with an empty CodigoGarcom can be linked. A table already held by
                // any waiter, including the current one, is rejected with the alert below.
                if (mesa.CodigoGarcom.isEmpty()) {
                    // The dialog stays open until VincularMesaGarcom.onPostExecute dismisses it.
                    new VincularMesaGarcom().execute(new String[0]);
                } else {
                    if (_alertaEspera != null)
                        _alertaEspera.dismiss();

                    Util.alerta(ACTGarcomTablet.this, "Você não tem permissão para vincular essa mesa, ou mesa já vinculada!");
                }
            } else {
                if (_alertaEspera != null)
                    _alertaEspera.dismiss();

                Util.alerta(ACTGarcomTablet.this, "Essa mesa não existe");
            }
        }
    }

}
