/*
 * Runs a table transfer on the sales screen. The user types an origin and a destination table
 * number, and confirmar checks them before a chain of background steps begins. ConsTravaMesa locks
 * both tables, ConsSituacaoMesa reads their states, TransferenciaMesa moves the origin onto the
 * destination (optionally joining two open tables), and DestravaMesa unlocks them before returning
 * to ACTMenuVendaMesa. Each AsyncTask writes its results into shared fields on the worker thread,
 * and its onPostExecute calls the matching ...Retorno handler, which starts the next step directly
 * or from an alert's listener. When a step produces no result, the user is offered a retry of that
 * same step.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;

public class ACTVendaMesaTransferencia extends _ActivityBase {

    /**
     * Holds the result of the transfer call alone; it is cleared at the start of each
     * TransferenciaMesa run and read by transferenciaMesaRetorno.
     */
    private VendaMesaRetorno _VendaMesaRetorno = null;
    /**
     * Origin and destination results, shared by the lock, state and unlock tasks. Each task nulls
     * both before its calls, so a handler sees only the latest step's results, and a null means
     * that step produced none.
     */
    private VendaMesaRetorno _VendaMesaRetornoOrigem = null;
    private VendaMesaRetorno _VendaMesaRetornoDestino = null;

    private EditText _txtNumeroMesaOrigem;
    private EditText _txtNumeroMesaDestino;
    /**
     * Join mode for the transfer request, sent as "1" or "0". It is kept in a field so that a
     * retry after a failed transfer resends the same mode.
     */
    public boolean _blnJuntar = false;

    /**
     * Set when the destination lock failed, so DestravaMesa unlocks the origin only.
     */
    private boolean _destravaSomenteOrigem = false;

    /**
     * On-screen numeric keyboard, attached to both table number fields in onCreate_Resume.
     */
    KeyboardNumber _keyboardNumber;

    /**
     * Records this class as the previous activity on the application object before opening the
     * table sales menu. Used on cancel and after a successful unlock.
     */
    private void iniciaMenuVendaMesa() {
        _aplicacao.activityAnterior = this.getClass();
        Intent it = new Intent(this, ACTMenuVendaMesa.class);
        Util.iniciaActivity(this, this, it, null, false);
    }

    /**
     * Blank or non-numeric text makes Integer.valueOf throw, and the catch leaves that value at 0,
     * so it falls into the invalid number alert. For example, origin "12" with an empty
     * destination gives 12 and 0, and an unparsable origin stops before the destination is read.
     * The lock step starts only when both numbers are positive and different.
     */
    private void confirmar() {
        int mesaOrigem = 0;
        int mesaDestino = 0;

        try {
            mesaOrigem = Integer.valueOf(_txtNumeroMesaOrigem.getText().toString());
            mesaDestino = Integer.valueOf(_txtNumeroMesaDestino.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if ((mesaOrigem <= 0) || (mesaDestino <= 0)) {
            Util.alerta(this, "Número de mesa inválido.");
        } else if (mesaOrigem == mesaDestino) {
            Util.alerta(this, "Mesa de destino não pode ser a mesma de origem.");
        } else {
            consTravaMesa();
        }
    }

    /**
     * Clears the origin-only flag, so a later unlock covers both tables unless this attempt's
     * destination failure sets it again. Also used as the retry action.
     */
    private void consTravaMesa() {
        _destravaSomenteOrigem = false;
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        ACTVendaMesaTransferencia.ConsTravaMesa asyncTask = new ACTVendaMesaTransferencia.ConsTravaMesa();
        asyncTask.execute(this);
    }

    /**
     * Runs after both locks succeed, and again from the retry dialog.
     */
    private void consSituacaoMesa() {
        _alertaEspera = Util.alertaEspera(this, "Consultando situação da mesa", "Aguarde...");
        ACTVendaMesaTransferencia.ConsSituacaoMesa asyncTask = new ACTVendaMesaTransferencia.ConsSituacaoMesa();
        asyncTask.execute(this);
    }

    /**
     * Shared exit for every path after the locks. When _destravaSomenteOrigem was set beforehand,
     * only the origin is unlocked.
     */
    private void destravaMesa() {
        _aplicacao.logSalva("destravaMesa()", true);
        _alertaEspera = Util.alertaEspera(this, "Processando...", "Aguarde...");
        ACTVendaMesaTransferencia.DestravaMesa asyncTask = new ACTVendaMesaTransferencia.DestravaMesa();
        asyncTask.execute(this);
    }

    private void transferenciaMesa(boolean juntar) {
        _blnJuntar = juntar;
        _alertaEspera = Util.alertaEspera(this, "Transferindo mesa.", "Aguarde...");
        ACTVendaMesaTransferencia.TransferenciaMesa asyncTask = new ACTVendaMesaTransferencia.TransferenciaMesa();
        asyncTask.execute(this);
    }

    /**
     * Each retry listener reruns the step it is named after; the transfer retry reuses the join
     * mode stored in _blnJuntar.
     */
    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsTravaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            consTravaMesa();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_DestravaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            destravaMesa();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_ConsSituacaoMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            consSituacaoMesa();
        }
    };

    protected DialogInterface.OnClickListener tentaNovamenteSim_TransferenciaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            transferenciaMesa(_blnJuntar);
        }
    };

    /**
     * After alerts that end the flow, OK unlocks the tables. ok_TransferenciaMesa_Click and the
     * join refusal below do the same.
     */
    protected DialogInterface.OnClickListener ok_DestravaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            destravaMesa();
        }
    };

    /**
     * Used when only the origin was locked: the destination lock failed, so only the origin is
     * unlocked.
     */
    protected DialogInterface.OnClickListener ok_DestravaMesaOrigem_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            _destravaSomenteOrigem = true;
            destravaMesa();
        }
    };

    protected DialogInterface.OnClickListener ok_TransferenciaMesa_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            destravaMesa();
        }
    };

    /**
     * Answer to the join question: yes transfers with joining, no unlocks both tables and, once
     * that succeeds, returns to the menu.
     */
    protected DialogInterface.OnClickListener positive_ConfirmaTransferenciaJuntando_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            transferenciaMesa(true);
        }
    };

    protected DialogInterface.OnClickListener negative_ConfirmaTransferenciaJuntando_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            destravaMesa();
        }
    };

    /**
     * When both results exist, an origin failure only shows an alert with no follow-up, so the
     * user stays on the form. A destination failure unlocks the origin alone once dismissed, and
     * two successes move on to the state query. Which failure text appears depends first on
     * MesaExiste, then on GerenciadorAtivo.
     */
    private void consTravaMesaRetorno(String[] listaErro) {
        String mensagem = "";

        if ((_VendaMesaRetornoOrigem != null) && (_VendaMesaRetornoDestino != null)) {
            if (!_VendaMesaRetornoOrigem.Retorno) {
                if (!_VendaMesaRetornoOrigem.MesaExiste) {
                    Util.alerta(this, "Mesa não cadastrada. (Origem)");
                } else {
                    if (!_VendaMesaRetornoOrigem.GerenciadorAtivo) {
                        Util.alerta(this, "O Gerenciador do DegustMobile não está carregado.");
                    } else {
                        Util.alerta(this, "Mesa origem em uso.");
                    }
                }
            } else if (!_VendaMesaRetornoDestino.Retorno) {
                if (!_VendaMesaRetornoDestino.MesaExiste) {
                    Util.alerta(this, "Mesa não cadastrada. (Destino)", ok_DestravaMesaOrigem_Click);
                } else {
                    if (!_VendaMesaRetornoDestino.GerenciadorAtivo) {
                        Util.alerta(this, "O Gerenciador do DegustMobile não está carregado.", ok_DestravaMesaOrigem_Click);
                    } else {
                        Util.alerta(this, "Mesa não cadastrada.", ok_DestravaMesaOrigem_Click);
                    }
                }
            } else {
                consSituacaoMesa();
            }
        } else {
            // Reached when either result is null, such as after an exception in the task. The
            // first error element, if not empty, is shown in parentheses, and the user may rerun
            // the lock step.
            if (!listaErro[0].equals("")) {
                mensagem = "Não foi possível verificar / travar a mesa. (" + listaErro[0] + ")";
            } else {
                mensagem = "Não foi possível verificar / travar a mesa.";
            }
            Util.alertaConfirmacao(this, mensagem + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsTravaMesa_Click, null);
        }
    }

    private void consSituacaoMesaRetorno(String[] listaErro) {
        String mensagem = "";

        if((_VendaMesaRetornoOrigem != null) && (_VendaMesaRetornoDestino != null))
        {
            // Any unsuccessful state query is reported as the day being closed, and both tables
            // are then unlocked.
            if (_VendaMesaRetornoOrigem.Retorno && _VendaMesaRetornoDestino.Retorno) {
                // The checks run in order and the first match wins: origin "A" with destination
                // "F" transfers without joining; both "A" asks about joining; then a "P" on the
                // origin, then on the destination; then origin "F". For example, origin "A" with
                // destination "P" reaches the destination "P" alert, and origin "A" with any other
                // destination code ends at the unexpected action alert. Every branch except the
                // direct transfer and the join question unlocks both tables on OK.
                if (_VendaMesaRetornoOrigem.SituacaoMesa.equals("A") && _VendaMesaRetornoDestino.SituacaoMesa.equals("F")) {
                    transferenciaMesa(false);
                }
                else if (_VendaMesaRetornoOrigem.SituacaoMesa.equals("A") && _VendaMesaRetornoDestino.SituacaoMesa.equals("A")) {
                    Util.alertaConfirmacao(this, String.format("A mesa %s está aberta, deseja juntar as mesas?", _txtNumeroMesaDestino.getText().toString()), false, positive_ConfirmaTransferenciaJuntando_Click, negative_ConfirmaTransferenciaJuntando_Click);
                }
                else if (_VendaMesaRetornoOrigem.SituacaoMesa.equals("P")) {
                    Util.alerta(this, String.format("A mesa %s está aguardando o fechamento.", _txtNumeroMesaOrigem.getText().toString()), ok_DestravaMesa_Click);
                }
                else if (_VendaMesaRetornoDestino.SituacaoMesa.equals("P")) {
                    Util.alerta(this, String.format("A mesa %s está aguardando a finalização da venda.", _txtNumeroMesaDestino.getText().toString()), ok_DestravaMesa_Click);
                }
                else if (_VendaMesaRetornoOrigem.SituacaoMesa.equals("F")) {
                    Util.alerta(this, String.format("A mesa %s não está aberta", _txtNumeroMesaOrigem.getText().toString()), ok_DestravaMesa_Click);
                }
                else {
                    Util.alerta(this, "Ação não esperada.", ok_DestravaMesa_Click);
                }
            }
            else {
                Util.alerta(this, "O dia está encerrado.", ok_DestravaMesa_Click);
            }
        }
        else
        {
            if (!listaErro[0].equals("")) {
                mensagem = "Não foi possível consultar a situação da mesa. (" + listaErro[0] + ")";
            } else {
                mensagem = "Não foi possível consultar a situação da mesa.";
            }
            Util.alertaConfirmacao(this, mensagem + " Deseja tentar novamente?", false, tentaNovamenteSim_ConsSituacaoMesa_Click, null);
        }
    }

    /**
     * Success on both results returns to the menu. In origin-only mode the destination field
     * mirrors the origin, so only the origin result counts. Any other outcome offers to rerun the
     * unlock, with _destravaSomenteOrigem left as it was.
     */
    private void destravaMesaRetorno(String[] listaErro) {
        _aplicacao.logSalva("destravaMesaRetorno()", true);
        String mensagem = "";

        if((_VendaMesaRetornoOrigem != null) && (_VendaMesaRetornoDestino != null))
        {
            if (_VendaMesaRetornoOrigem.Retorno && _VendaMesaRetornoDestino.Retorno) {
                iniciaMenuVendaMesa();
            }
            else {
                Util.alertaConfirmacao(this, "Não foi possível destravar a mesa. Deseja tentar novamente?", false, tentaNovamenteSim_DestravaMesa_Click, null);
            }
        }
        else
        {
            if (!listaErro[0].equals("")) {
                mensagem = "Não foi possível destravar a mesa. (" + listaErro[0] + ")";
            } else {
                mensagem = "Não foi possível destravar a mesa.";
            }
            Util.alertaConfirmacao(this, mensagem + " Deseja tentar novamente?", false, tentaNovamenteSim_DestravaMesa_Click, null);
        }
    }

    /**
     * When the result is present but reports failure, dismissing the alert unlocks both tables.
     */
    private void transferenciaMesaRetorno(String[] listaErro) {
        String mensagem = "";

        // No result at all: the retry reruns the transfer with the same join mode.
        if (_VendaMesaRetorno == null) {
            if (!listaErro[0].equals("")) {
                mensagem = "Não foi possível transferir a mesa. (" + listaErro[0] + ")";
            } else {
                mensagem = "Não foi possível transferir a mesa.";
            }
            Util.alertaConfirmacao(this, mensagem + " Deseja tentar novamente?", false, tentaNovamenteSim_TransferenciaMesa_Click, null);
        }
        else
        {
            // Whether the transfer succeeded or not, the tables stay locked until the alert is
            // dismissed; its listener then unlocks both.
            if (!_VendaMesaRetorno.Retorno) {
                Util.alerta(this, "Não foi possível transferir a mesa.", ok_DestravaMesa_Click);
            }
            else {
                Util.alerta(this, "Mesa transferida com sucesso", ok_TransferenciaMesa_Click);
            }
        }

    }

    /**
     * Sends the two trimmed table numbers from the fields, the device identification and the join
     * flag. The single-element error array is handed to the service and then returned to the
     * handler.
     */
    private class TransferenciaMesa extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... activity) {
            String[] listaErro = {""};
            // Cleared first, so that a thrown exception leaves null, which the handler treats as
            // no result.
            _VendaMesaRetorno = null;

            try {

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                _VendaMesaRetorno = _aplicacao.servicosDM.TransferenciaMesa(
                        getConfiguracaoSistema().getUrlWebService(),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        Integer.parseInt(_txtNumeroMesaOrigem.getText().toString().trim()),
                        Integer.parseInt(_txtNumeroMesaDestino.getText().toString().trim()),
                        _blnJuntar ? "1" : "0", listaErro);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return listaErro;
        }

        /**
         * Runs on the UI thread. The wait dialog is closed before the handler opens its next
         * dialog or starts another task.
         */
        protected void onPostExecute(String[] listaErro) {

            _alertaEspera.dismiss();
            transferenciaMesaRetorno(listaErro);
        }
    }

    private class DestravaMesa extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... activity) {
            String[] listaErro = {""};
            _VendaMesaRetornoOrigem = null;
            _VendaMesaRetornoDestino = null;

            try {

                ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

                _VendaMesaRetornoOrigem = _aplicacao.servicosDM.destravaMesa(
                        configuracaoSistema.getUrlWebService(),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        Integer.parseInt(_txtNumeroMesaOrigem.getText().toString().trim()),
                        "1", listaErro);

                // A destination this device did not lock is left alone.
                if (_destravaSomenteOrigem) {
                    // Copying the origin result makes the both-successful check in
                    // destravaMesaRetorno depend only on the origin unlock.
                    _VendaMesaRetornoDestino = _VendaMesaRetornoOrigem;
                } else {
                    _VendaMesaRetornoDestino = _aplicacao.servicosDM.destravaMesa(
                            configuracaoSistema.getUrlWebService(),
                            String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                            Integer.parseInt(_txtNumeroMesaDestino.getText().toString().trim()),
                            "1", listaErro);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return listaErro;
        }

        protected void onPostExecute(String[] listaErro) {

            _alertaEspera.dismiss();
            destravaMesaRetorno(listaErro);
        }
    }

    private class ConsSituacaoMesa extends AsyncTask<Context, Void, String[]> {

        /**
         * Queries both table states one after the other; unlike the other tasks, it parses the
         * table numbers without trimming.
         */
        protected String[] doInBackground(Context... activity) {
            String[] listaErro = {""};
            _VendaMesaRetornoOrigem = null;
            _VendaMesaRetornoDestino = null;

            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

            try {
                _VendaMesaRetornoOrigem = _aplicacao.servicosDM.consSituacaoMesa(
                        getConfiguracaoSistema().getUrlWebService(),
                        Integer.parseInt(_txtNumeroMesaOrigem.getText().toString()),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), listaErro);

                _VendaMesaRetornoDestino = _aplicacao.servicosDM.consSituacaoMesa(
                        getConfiguracaoSistema().getUrlWebService(),
                        Integer.parseInt(_txtNumeroMesaDestino.getText().toString()),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()), listaErro);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return listaErro;
        }

        protected void onPostExecute(String[] listaErro) {
            _alertaEspera.dismiss();
            consSituacaoMesaRetorno(listaErro);
        }
    }

    private class ConsTravaMesa extends AsyncTask<Context, Void, String[]> {

        /**
         * Both lock calls run whatever the origin's result is; the handler decides what to do from
         * the pair.
         */
        protected String[] doInBackground(Context... activity) {
            String[] listaErro = {""};
            _VendaMesaRetornoOrigem = null;
            _VendaMesaRetornoDestino = null;

            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

            try {
                // The origin is locked before the destination. If the destination lock fails, the
                // origin may still be held, and it is unlocked when the alert is dismissed.
                _VendaMesaRetornoOrigem = _aplicacao.servicosDM.consTravaMesa(
                        getConfiguracaoSistema().getUrlWebService(),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        Integer.parseInt(_txtNumeroMesaOrigem.getText().toString().trim()), listaErro);

                _VendaMesaRetornoDestino = _aplicacao.servicosDM.consTravaMesa(
                        getConfiguracaoSistema().getUrlWebService(),
                        String.valueOf(configuracaoSistema.getIdentificacaoDispositivo()),
                        Integer.parseInt(_txtNumeroMesaDestino.getText().toString().trim()), listaErro);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return listaErro;
        }

        protected void onPostExecute(String[] listaErro) {
            _alertaEspera.dismiss();
            consTravaMesaRetorno(listaErro);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the layout, header and title, fixes the orientation, then binds the fields and
        // footer.
        inicializa(savedInstanceState, R.layout.venda_mesa_transferencia, R.id.venda_mesa_transferencia_topo, "Transferência Mesa", 0);

        ajustaLayout();

        onCreate_Resume();
    }

    private void onCreate_Resume() {
        _txtNumeroMesaOrigem = (EditText) findViewById(R.id.venda_mesa_transferencia_txtNumeroMesaOrigem);
        _txtNumeroMesaDestino = (EditText) findViewById(R.id.venda_mesa_transferencia_txtNumeroMesaDestino);

        _keyboardNumber = new KeyboardNumber(this, R.id.venda_mesa_transferencia_keyboardnumberview, R.xml.keyboard_number);

        _keyboardNumber.registerEditText(R.id.venda_mesa_transferencia_txtNumeroMesaOrigem);
        _keyboardNumber.registerEditText(R.id.venda_mesa_transferencia_txtNumeroMesaDestino);

        // Only a key event carrying ENTER confirms; editor actions delivered with a null event do
        // nothing. Returning false leaves the default editor handling in place.
        _txtNumeroMesaDestino.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int id, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    confirmar();
                }
                return false;
            }
        });

        // Puts focus on the origin field so that entry starts there.
        _txtNumeroMesaOrigem.requestFocusFromTouch();

        // Footer button ids: 10 = cancel, 3 = confirm
        Rodape rodape = (Rodape) findViewById(R.id.venda_mesa_transferencia_rodape);
        int[] rodapeItens = {10, 3};
        // The click handler below reacts only to these two ids.
        rodape.exibeApenas(rodapeItens);

        rodape.setRodapeClick(new OnRodapeButtonClick() {

            public void onClick(View view, int rodapeID) {
                // Cancel returns to the menu without calling any unlock; confirm runs the same
                // validation as ENTER.
                if (rodapeID == 10) {
                    iniciaMenuVendaMesa();
                } else if (rodapeID == 3) {
                    confirmar();
                }
            }
        });
    }

    /**
     * Back is ignored, so the screen is left through the footer cancel or after a successful
     * unlock.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Runs before ajustaLayout so the height check sees any values it refreshes.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the requested orientation to the current one as reported by landScape(), then
     * overrides landscape with portrait when _dispositivoAltura is under 500. For example, a
     * landscape device with height 480 ends in portrait, while one with 600 stays landscape.
     */
    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (landScape() && (_dispositivoAltura < 500))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
