/*
 * Screen that connects to the configured receipt printer and prints a test page, taking its path
 * from the printer code in the system configuration. For codes 4, 5 and 6 (marked SMARTPOS in
 * onDestroy) no local connection is made: the print button is shown at once and the test is sent
 * to another activity through startActivityForResult, whose answer comes back in onActivityResult.
 * For every other code onCreate builds an Impressora helper and calls conecta; conexaoOk and
 * conexaoErro then set the status text and swap the Connect and Print buttons. desconecta releases
 * the link when Close is pressed and again in onDestroy.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ImpressaoSmartPos;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;

import java.io.IOException;
import java.math.BigInteger;

public class ACTImpressora extends _ActivityBase
{
    private Context _context;
    private Activity _activity;

    private TextView _txtStatus;
    private Button _btnConfirmar;
    private Button _btnImprimir;
    private Button _btnConectar;
    /**
     * When true, the next conexaoErro call is absorbed and only clears the flag; desconecta sets
     * it just before disconnecting the static bixolon printer.
     */
    private boolean _desconectando;
    /**
     * Stays null for printer codes 4, 5 and 6, because onCreate returns before creating it; the
     * methods that use it are not reached for those codes.
     */
    private br.com.rennedor.habibsmobilelojas.core.util.Impressora _impressora;

    public ACTImpressora()
    {
        _desconectando = false;
    }

    /**
     * One listener for all three buttons, dispatching by view identity; the Print branch picks its
     * path from the printer code read fresh from the configuration on each click.
     */
    private View.OnClickListener btn_OnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (v.equals(_btnConectar))
            {
                conecta();
            }
            else if (v.equals(_btnImprimir))
            {
                ConfiguracaoSistema configuracao = getConfiguracaoSistema();
                // Code 1 prints line by line through the static Impressora.bixolon, so it relies
                // on conecta having set that field, which conexaoErro and desconecta reset to
                // null.
                if (configuracao.getImpressora() == 1)  //Bixolon
                {
                    imprimeTexto("Linx Degust Mobile\n\n\n");
                    imprimeTexto("Teste de Impressao " + _impressora.nome + "\n\n");
                    imprimeTexto("Teste de Impressao " + _impressora.nome + "\n\n");
                    imprimeTexto("Teste de Impressao " + _impressora.nome + "\n\n");
                    imprimeTexto("Teste de Impressao " + _impressora.nome + "\n\n");
                    imprimeTexto("Fim do Teste de Impressao\n");

                    Impressora.bixolon.lineFeed(2, false);
                }
                else if (configuracao.getImpressora() == 7)//Datecs
                {
                    StringBuilder sb = new StringBuilder();
                    // The {reset} and {br} tags are markup that printTaggedText interprets, so
                    // line breaks here are written as tags instead of newline characters.
                    sb.append("{reset}Linx Degust Mobile{br}{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Fim do Teste de Impressao{br}");

                    try
                    {
                        // Order matters: reset, queue the tagged text, feed paper, then flush,
                        // which is what sends the buffered data; any step that throws shows a
                        // toast with the exception message.
                        _impressora.datecs.reset();
                        _impressora.datecs.printTaggedText(sb.toString()); // print formated text
                        _impressora.datecs.feedPaper(110); // advance paper
                        _impressora.datecs.flush(); // send buffered data to printer
                    }
                    catch(Exception e)
                    {
                        Toast.makeText(getApplicationContext(), "FAILED to print: "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if(configuracao.getImpressora() == 2 || configuracao.getImpressora() == 3) //Datecs
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("{reset}Linx Degust Mobile{br}{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Teste de Impressao " + _impressora.nome + "{br}{br}");
                    sb.append("{reset}Fim do Teste de Impressao{br}");

                    try
                    {
                        _impressora.datecs.reset();
                        _impressora.datecs.printTaggedText(sb.toString()); // print formated text
                        _impressora.datecs.feedPaper(110); // advance paper
                        _impressora.datecs.flush(); // send buffered data to printer
                    }
                    catch(Exception e)
                    {
                        Toast.makeText(getApplicationContext(), "FAILED to print: "+ e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if(configuracao.getImpressora() == 4 || configuracao.getImpressora() == 5 || configuracao.getImpressora() == 6)
                {
                    // These codes use no local connection; the test goes through the payment app
                    // instead.
                    imprimeTeste();
                }
            }
            else if (v.equals(_btnConfirmar))
            {
                // The link is released before leaving so this screen does not keep holding the
                // printer, then the main menu is opened.
                desconecta();
                Intent intent = new Intent(_context, ACTMenu.class);
                Util.iniciaActivity(_activity, _context, intent, null, false);
            }
        }
    };

    /**
     * Closes the wait dialog opened by conecta and shows the printer name taken from the helper.
     */
    public void conexaoOk()
    {
        _alertaEspera.dismiss();
        _txtStatus.setText("IMPRESSORA OK (" + _impressora.nome + ")");
        _btnConectar.setVisibility(View.GONE);
        _btnImprimir.setVisibility(View.VISIBLE);
    }

    /**
     * An empty error text means a plain connection failure: it gets a default message and a retry
     * prompt, while a non-empty text is shown as given with no retry prompt.
     */
    public void conexaoErro(String erro)
    {
        String mensagemErro = !erro.equals("") ? erro : "ERRO DE CONEXÃO. VERIFIQUE SE A IMPRESSORA ESTÁ LIGADA E PAREADA COM O DISPOSITIVO";

        // Both outcomes end with Connect visible and Print hidden, so the user can retry by hand.
        if(!_desconectando)
        {
            _alertaEspera.dismiss();
            Impressora.bixolon = null;
            _txtStatus.setText(mensagemErro);

            if(erro.equals("")) {
                // Answering yes runs tentaNovamenteConectaSim_Click, which calls conecta again and
                // opens a new wait dialog.
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, tentaNovamenteConectaSim_Click, null);
            }
            else{
                Util.alerta(this, erro);
            }
            _btnConectar.setVisibility(View.VISIBLE);
            _btnImprimir.setVisibility(View.GONE);
        }
        else{
            _desconectando = false;
        }
    }

    /**
     * The wait dialog opened here stays up until conexaoOk or conexaoErro dismisses it; for codes
     * 4, 5 and 6 the method does nothing.
     */
    private void conecta()
    {
        ConfiguracaoSistema configuracao = getConfiguracaoSistema();
        if((configuracao.getImpressora() == 4 || configuracao.getImpressora() == 5 || configuracao.getImpressora() == 6)) {
            return;
        }
        _txtStatus.setText("SE CONECTANDO COM A IMPRESSORA...");
        _alertaEspera = Util.alertaEspera(this, "Se conectando com a impressora...", "Aguarde...");
        // A false return is handled at once with the helper's erro text; a true return only shows
        // the printer description in a toast.
        if (!_impressora.conecta(configuracao.getImpressoraDesc(), configuracao)) {
            conexaoErro(_impressora.erro);
        }else{
            Toast.makeText(this.getApplicationContext(), configuracao.getImpressoraDesc(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Accents are stripped before the text reaches the printer, and Util.CheckGC runs after every
     * line, so each of the six test lines pays for it.
     */
    private void imprimeTexto(String texto)
    {
        Impressora.bixolon.printText(Util.removeAcentuacoes(texto),0, 0, 0, false);
        Util.CheckGC();
    }

    private void imprimeTeste(){

        // The wait dialog is dismissed in AsyncTaskImprimir.onPostExecute, before the print
        // request is built.
        _alertaEspera = Util.alertaEspera(ACTImpressora.this, "Processando...", "Aguarde...");
        new AsyncTaskImprimir().execute();
    }

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialogInterface, int i)
        {
            conecta();
        }
    };

    /**
     * Views must be looked up before conecta runs, because conecta and conexaoErro write to
     * _txtStatus and the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _context = this;
        _activity = this;

        inicializa(savedInstanceState, R.layout.ni_impressora, R.id.impressora_topo, "Impressora", 0);
        ajustaLayout();

        _txtStatus = (TextView) findViewById(R.id.impressora_lblStatus);
        _btnConectar = (Button) findViewById(R.id.impressora_btnConectar);
        _btnImprimir = (Button) findViewById(R.id.impressora_btnImprimir);
        _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

        _btnConectar.setOnClickListener(btn_OnClick);
        _btnImprimir.setOnClickListener(btn_OnClick);
        _btnConfirmar.setOnClickListener(btn_OnClick);

        // Both action buttons start hidden; the chosen path below decides which one appears.
        _btnConectar.setVisibility(View.GONE);
        _btnImprimir.setVisibility(View.GONE);
        _btnConfirmar.setText("Fechar");

        ConfiguracaoSistema configuracao = getConfiguracaoSistema();
        // Returning here skips creating _impressora and the automatic connection for these codes.
        if(configuracao.getImpressora() == 4 || configuracao.getImpressora() == 5 || configuracao.getImpressora() == 6)
        {
            _txtStatus.setText(configuracao.getImpressoraDesc());
            _btnImprimir.setVisibility(View.VISIBLE);
            return;
        }

        _impressora = new br.com.rennedor.habibsmobilelojas.core.util.Impressora(_aplicacao, getApplicationContext(), this, null, null, false);

        conecta();
    }

    /**
     * For codes 4, 5 and 6 there is nothing to release; for the rest the connection is closed
     * before the base class is torn down.
     */
    @Override
    public void onDestroy()
    {
        ConfiguracaoSistema configuracao = getConfiguracaoSistema();
        if(configuracao.getImpressora() == 4 || configuracao.getImpressora() == 5 || configuracao.getImpressora() == 6) // SMARTPOS
        {
            super.onDestroy();
            return;
        }

        desconecta();
        super.onDestroy();
    }

    /**
     * Left empty, so the back key does nothing and the screen is closed only through the Close
     * button, which also disconnects.
     */
    @Override
    public void onBackPressed()
    {
    }

    /**
     * Follows landScape(), then forces portrait when the device height is below 500: a landscape
     * device reporting height 480 is first set to landscape and then switched to portrait.
     */
    private void ajustaLayout()
    {
        if(landScape())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(landScape() && _dispositivoAltura < 500)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Safe to call twice: it returns early when _impressora is null and, for code 1, when bixolon
     * is already null.
     */
    private void desconecta()
    {
        ConfiguracaoSistema configuracao = getConfiguracaoSistema();
        if(configuracao.getImpressora() == 4 || configuracao.getImpressora() == 5 || configuracao.getImpressora() == 6) {
            return;
        }
        Log.d("IMPRESSORA", "ACTPagamento.desconecta");

        if(_impressora == null) {
            return;
        }

        if(configuracao.getImpressora() == 1)   //Bixolon
        {
            if(Impressora.bixolon != null)
            {
                // Set before disconnect so that an error reported while disconnecting is swallowed
                // by conexaoErro rather than shown to the user.
                _desconectando = true;
                Impressora.bixolon.disconnect();
                Impressora.bixolon = null;
            }
        }
        else if (configuracao.getImpressora() == 7)   //Datecs
        {
            if(_impressora.datecs != null){
                _impressora.datecs.close();
            }
            if(_impressora.datecsProtocol != null){
                _impressora.datecsProtocol.close();
            }

            // The field is cleared before closing, so it no longer points at the socket even if
            // close throws an IOException, which is only printed.
            BluetoothSocket socket = _impressora.datecsSocket;
            _impressora.datecsSocket = null;

            try {
                if(socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else if (configuracao.getImpressora() == 2 || configuracao.getImpressora() == 3)   //Datecs
        {
            if(_impressora.datecs != null){
                _impressora.datecs.close();
            }
            if(_impressora.datecsProtocol != null){
                _impressora.datecsProtocol.close();
            }

            BluetoothSocket socket = _impressora.datecsSocket;
            _impressora.datecsSocket = null;

            try {
                if(socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // The resolution is refreshed first so that ajustaLayout compares the new
        // _dispositivoAltura, not the value from before rotation.
        obtemResolucaoDispositivo();

        ajustaLayout();
    }

    /**
     * Handles the answer to the request sent by asyncTaskImprimirRetorno: RESULT_OK with the
     * IMPRESSAO code means success, RESULT_OK with any other code is reported as invalid, and any
     * other result shows the mensagemErro extra. Any exception raised here is caught and shown as
     * an alert.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.d("LOG_DEGUSTMOBILE", "ACTImpressora : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTImpressora : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTImpressora : resultCode=" + resultCode);

            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                    Util.alerta(this, "Impressão enviada com sucesso");
                }
                else {
                    Util.alerta(this, "Tipo de requisição inválida.");
                }
            }
            else {
                String mensagemErro = data.getStringExtra("mensagemErro");

                Log.d("LOG_DEGUSTMOBILE", "ACTImpressora : retornou erro=" + mensagemErro);

                Util.alerta(this, "Erro ao tentar confirmar o pagamento TEF. " + mensagemErro);
            }

        }
        catch (Exception e) {
            Util.alerta(this,"ERRO : onActivityResult : " + e.getMessage());
        }
    }

    /**
     * doInBackground only returns an empty array and sets _servicosDMRetorno to {false, ""}; the
     * real work happens on the UI thread in onPostExecute.
     */
    private class AsyncTaskImprimir extends android.os.AsyncTask<Void, Void, ImpressaoSmartPos[]> {

        protected ImpressaoSmartPos[] doInBackground(Void... params) {

            ImpressaoSmartPos[] dtefItens = new ImpressaoSmartPos[0];
            _servicosDMRetorno = new Object[]{false, ""};
            return dtefItens;
        }

        protected void onPostExecute(ImpressaoSmartPos[] dtefItens) {
            _alertaEspera.dismiss();
            asyncTaskImprimirRetorno(dtefItens);
        }
    }

    /**
     * Builds the print request for the payment app: the test text plus the DTEF connection
     * settings and terminal identifiers from the configuration, sent with the IMPRESSAO request
     * code so onActivityResult can recognise the reply.
     */
    private void asyncTaskImprimirRetorno(ImpressaoSmartPos [] dtefItens){
        try {
            Log.d("LOG_DEGUSTMOBILE", "ACTImpressora : Requisitando APP de pagamento");

            ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(ACTImpressora.this);
            Intent intent = new Intent(ACTImpressora.this, ACTInicial.class);
            intent.setFlags(0);

            String impressao = "Linx Degust Mobile\n";
            impressao += "Teste de Impressao\n";
            impressao += "\nFim do Teste de Impressao\n\n";


            // getBytes with no argument uses the platform default charset, so the accent-free
            // ASCII text maps one byte per character.
            byte [] impr01 = impressao.getBytes();
            long topColor = 5;
            // BigInteger.valueOf(5).toByteArray() gives the one-byte array {5}.
            byte [] impr02 = BigInteger.valueOf(topColor).toByteArray();

            // Each entry is an {Integer, byte[]} pair: the text bytes under 2 and the single byte
            // under 1.
            Object[] impres = new Object[2];
            impres[0] = new Object[] { 2,  impr01};
            impres[1] = new Object[] { 1, impr02};

            intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
            intent.putExtra("impressao", impres);
            intent.putExtra("landscape", landScape() ? "1" : "0");
            intent.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
            intent.putExtra("endereco", configuracaoDTEF.getEndereco());
            intent.putExtra("senha", configuracaoDTEF.getSenha());
            intent.putExtra("ip", configuracaoDTEF.getIP());
            intent.putExtra("porta", configuracaoDTEF.getPorta());
            intent.putExtra("cnpj", configuracaoDTEF.getCNPJ());
            intent.putExtra("logar", getConfiguracaoSistema().getLogar());
            intent.putExtra("empresa", configuracaoDTEF.getEmpresa());
            intent.putExtra("loja", configuracaoDTEF.getLoja());
            intent.putExtra("pdv", configuracaoDTEF.getPDV());

            startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
        }
        catch (android.content.ActivityNotFoundException e2){
            Util.alerta(ACTImpressora.this, "Erro ao tentar imprimir. App de pagamento \'Degust Mobile Pagamento\' não se encontra instalada.");
        }
        catch (Exception e) {
            Util.alerta(ACTImpressora.this, "Erro ao tentar imprimir. " + e.getMessage());
        }
    }
}
