/*
 * Shows the confirmation screen after an order is sent to production or saved, displays the
 * control number and, when both the queue function (funcaoPapaFila) and sales-statement printing
 * (getDemVenda) are on, prints the sale lines stored as JSON in _aplicacao.demVenda. onCreate
 * picks the layout from the "_enviarParaProducao" extra and calls conecta. For printer types 4 to
 * 6, conecta goes straight to conexaoOk, which hands the text to ACTInicial for printing. Other
 * types first connect through Impressora; conexaoOk and conexaoErro are the public entry points
 * for the connection outcome. ok() and onDestroy release printer resources, and ok() also chooses
 * the next screen.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigInteger;

public class ACTPedidoEnviado extends _ActivityBase {

    /**
     * Created only in onCreate when printing is enabled and stays null otherwise, which is why
     * every teardown path checks it before use.
     */
    private Impressora _impressora;
    /**
     * Guards conexaoOk so the sale is printed at most once per activity instance, even if a
     * success is reported again after a retry; it is never reset, including after a failed print.
     */
    private boolean _imprimindo = false;
    /**
     * Set just before a deliberate Bixolon disconnect so that one conexaoErro arriving during
     * teardown is ignored instead of raising an alert; conexaoErro clears it again.
     */
    private boolean _desconectando = false;

    private void conecta() {

        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        // Types 4, 5 and 6 need no Bluetooth connection here because conexaoOk delegates printing
        // to another activity; every other type connects by the configured printer description
        // first.
        if (configuracaoSistema.getImpressora() == 4  || configuracaoSistema.getImpressora() == 5 || configuracaoSistema.getImpressora() == 6){
            conexaoOk();
        }else{

            _impressora.conecta(configuracaoSistema.getImpressoraDesc(),configuracaoSistema);

        }
    }

    private void imprimeTexto(String texto) {

        // Accents are stripped before the text reaches the Bixolon printer.
        texto = Util.removeAcentuacoes(texto);

        // Uses the static Impressora.bixolon rather than _impressora, so it depends on that shared
        // field being set by the connection step.
        Impressora.bixolon.printText(texto, 0, 0, 0, false);

        Util.CheckGC();

    }

    public void conexaoOk() {

        if (!_imprimindo) {
            _imprimindo = true;

            Gson gson = new Gson();
            // demVenda holds a JSON array of strings, one printed line per element.
            String[] demVenda = gson.fromJson(_aplicacao.demVenda, String[].class);

            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            // Type 1 sends each line as a separate call ending in a newline, then feeds two extra
            // lines.
            if (configuracaoSistema.getImpressora() == 1) {
                for (String linha : demVenda) {
                    imprimeTexto(linha + "\n");
                }

                Impressora.bixolon.lineFeed(2, false);

                Util.CheckGC();
            } else if (configuracaoSistema.getImpressora() == 7) {
                // Builds Datecs tagged text with each line reset and terminated, plus two blank
                // lines; ["A","B"] becomes "{reset}A{br}{reset}B{br}{reset} {br}{reset} {br}".
                StringBuilder sb = new StringBuilder();
                for (String linha : demVenda) {
                    sb.append("{reset}");
                    sb.append(linha);
                    sb.append("{br}");
                }
                sb.append("{reset} {br}").append("{reset} {br}");

                try {
                    _impressora.datecs.reset();
                    _impressora.datecs.printTaggedText(sb.toString());
                    // The paper is fed after printing and flush sends the buffered output; any
                    // exception from these calls only shows a toast, and _imprimindo stays true,
                    // so nothing is printed again.
                    _impressora.datecs.feedPaper(110);
                    _impressora.datecs.flush();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (configuracaoSistema.getImpressora() == 2 || configuracaoSistema.getImpressora() == 3) {
                // Types 2 and 3 use the same Datecs tagged-text sequence as type 7.
                StringBuilder sb = new StringBuilder();
                for (String linha : demVenda) {
                    sb.append("{reset}");
                    sb.append(linha);
                    sb.append("{br}");
                }
                sb.append("{reset} {br}").append("{reset} {br}");

                try {
                    _impressora.datecs.reset();
                    _impressora.datecs.printTaggedText(sb.toString());
                    _impressora.datecs.feedPaper(110);
                    _impressora.datecs.flush();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (configuracaoSistema.getImpressora() == 4  || configuracaoSistema.getImpressora() == 5 || configuracaoSistema.getImpressora() == 6){
                // For types 4 to 6, printing happens only when payment integration is enabled;
                // otherwise conexaoOk does nothing for them.
                if (configuracaoSistema.getTrabalhaComPagamento()) {

                    Log.d("LOG_DEGUSTMOBILE", "ACTPedidoEnviado : Requisitando APP de pagamento");

                    ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);

                    Intent iACTInicial = new Intent(this, ACTInicial.class);
                    iACTInicial.setFlags(0);

                    // Montando String
                    StringBuilder sb = new StringBuilder();
                    // Every line is followed by a blank line in the text sent to the payment app.
                    for (String linha : demVenda) {
                        sb.append(linha);
                        sb.append("\n\n");
                    }

                    // getBytes without a charset uses the platform default encoding.
                    byte[] buffer  = sb.toString().getBytes();
                    // The print payload is an array of two pairs: code 2 with the text bytes, and
                    // code 1 with BigInteger.valueOf(5).toByteArray(), which is the single byte 5.
                    Object[] bufImp1= {2,buffer};
                    Object[] bufImp2= {1,BigInteger.valueOf(5).toByteArray()};
                    Object[] bufImp= { bufImp1, bufImp2 };

                    iACTInicial.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
                    iACTInicial.putExtra("impressao", bufImp);
                    iACTInicial.putExtra("landscape", (landScape()?"1":"0"));

                    iACTInicial.putExtra("conexaoSegura",configuracaoDTEF.getConexaoSegura());
                    iACTInicial.putExtra("endereco",configuracaoDTEF.getEndereco());
                    iACTInicial.putExtra("senha",configuracaoDTEF.getSenha());
                    iACTInicial.putExtra("ip",configuracaoDTEF.getIP());
                    iACTInicial.putExtra("porta",configuracaoDTEF.getPorta());
                    iACTInicial.putExtra("cnpj",configuracaoDTEF.getCNPJ());
                    iACTInicial.putExtra("logar",configuracaoSistema.getLogar());
                    iACTInicial.putExtra("empresa",configuracaoDTEF.getEmpresa());
                    iACTInicial.putExtra("loja",configuracaoDTEF.getLoja());
                    iACTInicial.putExtra("pdv",configuracaoDTEF.getPDV());

                    // The request code is the IMPRESSAO code, which onActivityResult then logs.
                    startActivityForResult(iACTInicial, DTEFTipoRequest.IMPRESSAO.getCodigo());

                }
            }
        }
    }

    public void conexaoErro(String mensagemErro) {

        if (!_desconectando) {
            // Clearing the static printer means later teardown in ok() or onDestroy skips the
            // Bixolon disconnect.
            Impressora.bixolon = null;

            // An empty message offers a retry whose confirmation calls conecta again; any other
            // message is just shown.
            if (mensagemErro.equals("")) {
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, tentaNovamenteConectaSim_Click, null);
            } else {
                Util.alerta(this, mensagemErro);
            }
        } else {
            // Consumes exactly one error that arrives after a deliberate disconnect.
            _desconectando = false;
        }
    }


    /**
     * Yes handler of the retry dialog shown by conexaoErro.
     */
    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click = (dialog, which) -> {
        conecta();
    };

    private View.OnClickListener btnOk_OnClick =
            view -> {
                ok();
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView txtNumeroControleX;
        TextView txtNumeroControle;

        Intent i = this.getIntent();
        // "S" selects the sent-to-production layout; any other value selects the saved-order
        // layout. Both show _aplicacao.numeroControle and wire the same OK handler.
        if (i.getStringExtra("_enviarParaProducao").equals("S")) {
            inicializa(savedInstanceState, R.layout.ni_pedido_enviado, R.id.pedido_enviado_topo, "Atendimento", 0);
            ajustaLayout();

            txtNumeroControleX = findViewById(R.id.pedido_enviado_txtNumeroControleX);
            txtNumeroControle = findViewById(R.id.pedido_enviado_txtNumeroControle);
            Button btnOk = findViewById(R.id.pedido_enviado_btnOk);
            txtNumeroControle.setText(String.valueOf(_aplicacao.numeroControle));

            btnOk.setOnClickListener(btnOk_OnClick);

        } else {
            inicializa(savedInstanceState, R.layout.ni_pedido_salvo, R.id.pedido_salvo_topo, "Atendimento", 0);
            ajustaLayout();

            txtNumeroControleX = findViewById(R.id.pedido_salvo_txtNumeroControleX);
            txtNumeroControle = findViewById(R.id.pedido_salvo_txtNumeroControle);
            Button btnOk = findViewById(R.id.pedido_salvo_btnOk);
            txtNumeroControle.setText(String.valueOf(_aplicacao.numeroControle));

            btnOk.setOnClickListener(btnOk_OnClick);
        }

        // Printing starts only when both flags hold; when the queue function is off, the control
        // number and its label are hidden instead.
        if (_aplicacao.funcaoPapaFila && getConfiguracaoSistema().getDemVenda()) {
            _impressora = new Impressora(_aplicacao, getApplicationContext(), null, this, null, false);

            conecta();
        } else{
            if (!_aplicacao.funcaoPapaFila) {
                txtNumeroControleX.setVisibility(View.GONE);
                txtNumeroControle.setVisibility(View.GONE);
            }
        }

        // The side menu is hidden, so the OK button is the only way forward from this screen.
        _btnMenuLateral.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        // *****************************************
        // Desliga a impressora
        // *****************************************

        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        // Same per-type teardown as in ok(), so the printer is released even if the activity ends
        // without OK.
        if (configuracaoSistema.getImpressora() == 1) {
            if (Impressora.bixolon != null) {
                _desconectando = true;
                Impressora.bixolon.disconnect();
                Impressora.bixolon = null;
            }
        } else if (configuracaoSistema.getImpressora() == 7) {
            if (_impressora != null) {
                if (_impressora.datecs != null) {
                    _impressora.datecs.close();
                }
                if (_impressora.datecsProtocol != null) {
                    _impressora.datecsProtocol.close();
                }
                // The socket is taken and the field nulled before closing, so a second teardown,
                // for example ok() followed by onDestroy, finds null and skips it; a close failure
                // is only logged.
                BluetoothSocket cs = _impressora.datecsSocket;
                _impressora.datecsSocket = null;

                if (cs != null) {
                    try {
                        cs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (configuracaoSistema.getImpressora() == 2 || configuracaoSistema.getImpressora() == 3) {
            if (_impressora != null) {
                if (_impressora.datecs != null) {
                    _impressora.datecs.close();
                }
                if (_impressora.datecsProtocol != null) {
                    _impressora.datecsProtocol.close();
                }
                BluetoothSocket cs = _impressora.datecsSocket;
                _impressora.datecsSocket = null;

                if (cs != null) {
                    try {
                        cs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The device resolution is refreshed before ajustaLayout because it reads
        // _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled, so the user leaves only through OK.
        return;
    }

    private void ajustaLayout() {

        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // *******************************
        // Checagem do layout
        // *******************************
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }
        /**
         * Printer teardown happens only under the same condition that set printing up in onCreate.
         * In that case the next screen depends only on whether the franchise generates control
         * numbers: ACTAtendimento receives _aplicacao, otherwise ACTNumeroControle opens. Without
         * printing, table sale and then card sale take priority before that same choice.
         */
        public void ok(){

            ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
            if (configuracaoSistema.getDemVenda() && _aplicacao.funcaoPapaFila) {
                if (configuracaoSistema.getImpressora() == 1) {
                    if (Impressora.bixolon != null) {
                        _desconectando = true;
                        Impressora.bixolon.disconnect();
                        Impressora.bixolon = null;
                    }
                } else if (configuracaoSistema.getImpressora() == 7) {
                    if (_impressora != null) {
                        if (_impressora.datecs != null) {
                            _impressora.datecs.close();
                        }
                        if (_impressora.datecsProtocol != null) {
                            _impressora.datecsProtocol.close();
                        }
                        BluetoothSocket cs = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;

                        if (cs != null) {
                            try {
                                cs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (configuracaoSistema.getImpressora() == 2 || configuracaoSistema.getImpressora() == 3) {
                    if (_impressora != null) {
                        if (_impressora.datecs != null) {
                            _impressora.datecs.close();
                        }
                        if (_impressora.datecsProtocol != null) {
                            _impressora.datecsProtocol.close();
                        }
                        BluetoothSocket cs = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;

                        if (cs != null) {
                            try {
                                cs.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (configuracaoSistema.getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
                    Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
                } else {
                    Util.iniciaActivity(this, this, new Intent(this, ACTNumeroControle.class), null, false);
                }
            } else {
                if (_aplicacao.funcaoVendaMesa) {
                    Util.iniciaActivity(this, this, new Intent(this, ACTVendaMesaNumeroMesa.class), null, false);
                } else if (_aplicacao.funcaoVendaCartao) {
                    Util.iniciaActivity(this, this, new Intent(this, ACTVendaCartaoNumeroCartao.class), null, false);
                } else {
                    if (configuracaoSistema.getConfiguracaoCMS().getFranquiaGeraNumeroControle()) {
                        Util.iniciaActivity(this, this, new Intent(this, ACTAtendimento.class), _aplicacao, true);
                    } else {
                        Util.iniciaActivity(this, this, new Intent(this, ACTNumeroControle.class), null, false);
                    }
                }
            }

        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        // The returned Intent can be null when the called activity sets no result data; the
        // NullPointerException from hasExtra is caught and logged, and nothing beyond logging
        // happens with the result.
        try {
            Log.d("LOG_DEGUSTMOBILE", "ACTPedidoEnviado : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPedidoEnviado : requestCode="+requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPedidoEnviado : resultCode="+resultCode);
            if(data.hasExtra("mensagemErro")){
                Log.d("LOG_DEGUSTMOBILE", "ACTPedidoEnviado : mensagemErro=" + data.getStringExtra("mensagemErro"));
            }
        } catch (Exception e) {
            Log.d("LOG_DEGUSTMOBILE", "ACTPedidoEnviado : ERRO=" + e.getMessage());
        }
    }

}
