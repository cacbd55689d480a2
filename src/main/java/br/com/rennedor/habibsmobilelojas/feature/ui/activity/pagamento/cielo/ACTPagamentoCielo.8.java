package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private RelativeLayout _lay1;
    private RecyclerView _lstPagamentosSelecionados;
    private Button _btnAdicionar, _btnDesconto, _btnTaxa, _btnLimpar;
    private RelativeLayout _lay2, _lay2_finalizadores_cielo;
    private ListView _lstPagamentos, _lstPagamentos2, _lstPagamentos2_finalizadores_cielo;
    private TextView _txtSubtotal, _txtTaxa, _txtDesconto, _txtAPagar, _txtPago, _txtTroco;
    private RelativeLayout _lay22, _lay5, _lay3, _lay4;
    private TextView _txtControle;
    private Rodape _rodape;
    private ImageView _imgComprovante;
    KeyboardNumber _keyboardNumber;

    private EditText _txtValor;

    private RadioButton _radPorPercentual;
    private EditText _txtDescontoValor;

    private CheckBox _chkViagem;
    private LinearLayout _layViagem;

    private Impressora _impressora;

    private String usarApi = "N";
    private String porta; //Porta para usar Web Service API

    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;

    private boolean isPossuiDescontoReshop;


    private boolean passouPrimeiraVezPapaFila = false;
    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private boolean _vendaMesaPeloPDV = false;
    private boolean _passouVendaMesaPeloPDVUmaVez = false;

    private boolean iniciouTelaPagamentoReshop = false;
    private boolean _desconectando = false; //indica que esta desconectando a impressora
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();

    private boolean isPedePronto;

    /**
     * Reads the table state in the background into dadosMesa; the error text comes back in
     * erro[0].
     */
    private class ConsSituacaoMesaReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contexts) {
            String[] erro = {""};
            try {
                ACTPagamentoCielo.this.dadosMesa = _aplicacao.servicosDM.consSituacaoMesa(getConfiguracaoSistema().getUrlWebService(),
                        _aplicacao.mesa,
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), erro);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Errors end up in the array; onPostExecute ignores them and always goes on to fetch
            // the Reshop token.
            return erro;
        }

        @Override
        protected void onPostExecute(String[] s) {
            // Chained here so the token request runs only once the table query is done, whatever
            // its result.
            new RecuraTokenReshop().execute();
        }

    }

    /**
     * Downloads an image off the UI thread, then sends it to the Cielo printer centred.
     */
    private class LoadAsync extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmapImage = getBitmapFromURL(params[0]);
            return bitmapImage;
        }

        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread; a failed download passes a null bitmap to the printer.
            CieloPrinterIntegration.printImageAlignCenter(bitmap, new CieloPrinterInterface() {
                @Override
                public void onPrintSuccess() {
                    Toast.makeText(getActivity(), "Imprimindo...", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onWithoutPaper() {
                    Toast.makeText(getActivity(), "Impressora sem papel", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(String s) {
                    Toast.makeText(getActivity(), "Erro: " + s, Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click;

    public void imprimirDocumentoFiscal(){
        // An empty path still passes this check; the download then fails inside getBitmapFromURL
        // and a null bitmap reaches the printer.
        if (_caminhoDocFiscal != null) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            loadAsync.execute(_caminhoDocFiscal);
        }

        // a contingencia usa o mesmo endereco base do documento fiscal, ate "/nfe"
        if (_caminhoDocFiscalContingencia != null && !_caminhoDocFiscalContingencia.equals("")) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            // Contingency address = fiscal-document path up to "/nfe" + contingency path;
            // substring throws if _caminhoDocFiscal is null or has no "/nfe" (indexOf gives -1).
            loadAsync.execute( _caminhoDocFiscal.substring(0, _caminhoDocFiscal.indexOf("/nfe")) + _caminhoDocFiscalContingencia);
        }



    }

    /**
     * Returns null on any I/O failure or when the stream can't be decoded; the connection and
     * stream are never closed here.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void conexaoErro(String sErro) {
        // A disconnect we started ourselves also reports through this callback; the flag swallows
        // that single report and is reset so the next real error is shown.
        if (!this._desconectando) {
            // Clears the shared printer reference before offering a retry, so the retry builds a
            // fresh connection.
            Impressora.bixolon = null;
            if (sErro.equals("")) {
                // An empty message means a plain connection failure and offers a retry; any other
                // text is shown as-is with no retry.
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, this.tentaNovamenteConectaSim_Click, null);
            } else {
                Util.alerta(this, sErro);
            }
        } else {
            this._desconectando = false;
        }
    }


    private void conecta() {
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        // Printer types 4, 5 and 6 print through the terminal integration, with no connection to
        // open; pending establishment receipts go before the fiscal document.
        if (cfg.getImpressora() == 4 || cfg.getImpressora() == 5 || cfg.getImpressora() == 6) {
            if (_comprovantesEstabelecimento.size() > 0)
                imprimirComprovante();
            else
                imprimirDocumentoFiscal();
        } else {
            Log.d("IMPRESSORA", "ACTPagamento.conecta");
            this._impressora = new Impressora(this._aplicacao, getApplicationContext(), null, null, this, false);
            this._impressora.conecta(cfg.getImpressoraDesc(), cfg);
        }
    }

    private void desconecta() {
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        // The integrated types 4, 5 and 6 hold no connection, so there is nothing to close.
        if (cfg.getImpressora() != 4 && cfg.getImpressora() != 5 && cfg.getImpressora() != 6) {
            Log.d("IMPRESSORA", "ACTPagamento.desconecta");
            try {
                if (this._impressora != null) {
                    if (cfg.getImpressora() == 1) {
                        if (Impressora.bixolon != null) {
                            // Set before disconnect() so the error callback raised by the
                            // disconnect is ignored in conexaoErro.
                            this._desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                    } else if (cfg.getImpressora() == 7) {
                        // Type 7 and types 2/3 are closed the same way: printer, then protocol,
                        // then Bluetooth socket.
                        if (this._impressora.datecs != null) {
                            this._impressora.datecs.close();
                        }
                        if (this._impressora.datecsProtocol != null) {
                            this._impressora.datecsProtocol.close();
                        }
                        // The field is cleared before closing, so later code never sees a socket
                        // that is being closed; a close failure is only logged.
                        BluetoothSocket socket = this._impressora.datecsSocket;
                        this._impressora.datecsSocket = null;
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (cfg.getImpressora() == 2 || cfg.getImpressora() == 3) {
                        if (this._impressora.datecs != null) {
                            this._impressora.datecs.close();
                        }
                        if (this._impressora.datecsProtocol != null) {
                            this._impressora.datecsProtocol.close();
                        }
                        BluetoothSocket socket = this._impressora.datecsSocket;
                        this._impressora.datecsSocket = null;
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                Log.d("IMPRESSORA", "ACTPagamento.desconecta.ERRO." + e2.getMessage());
            }
        }
    }

    /**
     * Resets the per-sale flags, binds the views and starts the Reshop query matching the active
     * sale mode.
     */
    private void onCreateLayout(Bundle bundle) {
        inicializa(bundle, R.layout.pagamento, R.id.pagamento_topo, "Finalizar Venda", 0);
        ConfiguracaoDegust cfgDegust = getConfiguracaoDegust();
        porta = cfgDegust.getPortaApiDegust();
        usarApi = cfgDegust.getTrabalhaApiDegust();
        // The flags are cleared on every creation so a previous sale's state does not leak into
        // this one.
        Aplicacao._efetuouVendaReshopQRLinx = false;
        isPedePronto = false;
        _vendaMesaPeloPDV = false;
        _passouVendaMesaPeloPDVUmaVez = false;
        passouPrimeiraVezPapaFila = false;
        iniciouTelaPagamentoReshop = true;
        isPossuiDescontoReshop = false;

        _rodape = (Rodape) findViewById(R.id.pagamento_rodape);
        _lay1 = (RelativeLayout) findViewById(R.id.pagamento_lay1);
        _lstPagamentosSelecionados = (RecyclerView) findViewById(R.id.pagamento_lstPagamentosSelecionados);
        _btnAdicionar = (Button) findViewById(R.id.pagamento_btnAdicionar);
        _btnDesconto = (Button) findViewById(R.id.pagamento_btnDesconto);
        _btnTaxa = (Button) findViewById(R.id.pagamento_btnTaxa);
        _btnLimpar = (Button) findViewById(R.id.pagamento_btnLimpar);
        _lay2_finalizadores_cielo = (RelativeLayout) findViewById(R.id.pagamento_lay2_finalizadores_cielo);
        _lay2 = (RelativeLayout) findViewById(R.id.pagamento_lay2);
        _lstPagamentos = (ListView) findViewById(R.id.pagamento_lstPagamentos);
        _txtSubtotal = (TextView) findViewById(R.id.pagamento_txtSubtotal);
        _txtTaxa = (TextView) findViewById(R.id.pagamento_txtTaxa);
        _txtDesconto = (TextView) findViewById(R.id.pagamento_txtDesconto);
        _txtAPagar = (TextView) findViewById(R.id.pagamento_txtAPagar);
        _txtPago = (TextView) findViewById(R.id.pagamento_txtPago);
        _txtTroco = (TextView) findViewById(R.id.pagamento_txtTroco);
        _lstPagamentos2_finalizadores_cielo = (ListView) findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo);
        _lay22 = (RelativeLayout) findViewById(R.id.pagamento_lay22);
        _lstPagamentos2 = (ListView) findViewById(R.id.pagamento_lstPagamentos2);
        _lay3 = (RelativeLayout) findViewById(R.id.pagamento_lay3);
        _txtValorPagamento = (TextView) findViewById(R.id.pagamento_txtValorPagamento);
        _txtValor = (EditText) findViewById(R.id.pagamento_txtValor);
        _txtValorPagamentoAPagar = (TextView) findViewById(R.id.pagamento_txtValorPagamentoAPagar);
        _lay4 = (RelativeLayout) findViewById(R.id.pagamento_lay4);
        _radPorPercentual = (RadioButton) findViewById(R.id.pagamento_radPorPercentual);
        _txtDescontoValor = (EditText) findViewById(R.id.pagamento_txtDescontoValor);
        _lay5 = (RelativeLayout) findViewById(R.id.pagamento_lay5);
        _txtControle = (TextView) findViewById(R.id.pagamento_txtControle);
        _imgComprovante = (ImageView) findViewById(R.id.pagamento_imgComprovante);

        _keyboardNumber = new KeyboardNumber(this, R.id.pagamento_keyboardnumberview, R.xml.keyboard_number);
        _keyboardNumber.registerEditText(R.id.pagamento_txtValor);
        _keyboardNumber.registerEditText(R.id.pagamento_txtDescontoValor);

        _btnTaxa.setVisibility(View.GONE);
        _topo.btnSair.setVisibility(View.GONE);

        _chkViagem = (CheckBox) findViewById(R.id.viagem_chkImagens);
        _layViagem = (LinearLayout) findViewById(R.id.lay_Viagem);

        itensCampanhasJaAtivadasReshop = new ArrayList<>();

        // && binds tighter than ||, so each mode is checked only against its own setting; pre-sale
        // receipt reuses the Papa Fila discount setting.
        boolean aceitaDesconto = _aplicacao.funcaoPapaFila && cfgDegust.getAceitarDescontoPapaFila()
                || _aplicacao.funcaoRecebimentoPreVenda && cfgDegust.getAceitarDescontoPapaFila()
                || _aplicacao.funcaoVendaMesa && cfgDegust.getAceitarDesconto()
                || _aplicacao.funcaoVendaCartao && cfgDegust.getAceitarDescontoCartao();
        if (!aceitaDesconto) {
            _btnDesconto.setEnabled(false);
            _btnDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _btnDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
            _txtDesconto.setEnabled(false);
            _txtDesconto.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
            _txtDesconto.setTextColor(getResources().getColor(R.color.cinzaclaro));
        } else if (_aplicacao.funcaoRecebimentoPreVenda) {
            _aplicacao.vendaEmFinalizacao = true;
        }

        if (_aplicacao.funcaoVendaMesa || _aplicacao.funcaoVendaCartao) {
            _btnTaxa.setVisibility(View.VISIBLE);
            boolean cobraTaxa = _aplicacao.funcaoVendaMesa && cfgDegust.getCobrarTaxaServico()
                    || _aplicacao.funcaoVendaCartao && cfgDegust.getCartaoCobrarTaxaServico();
            boolean permiteAlterarTaxa = _aplicacao.funcaoVendaMesa && cfgDegust.getPermitirAlteracaoValorTaxaServicoFechamento()
                    || _aplicacao.funcaoVendaCartao && cfgDegust.getCartaoPermitirAlteracaoValorTaxaServicoFechamento();
            // The fee button stays visible but disabled unless the fee is both charged and
            // editable at close.
            if (!cobraTaxa || !permiteAlterarTaxa) {
                _btnTaxa.setEnabled(false);
                _btnTaxa.setBackgroundColor(getResources().getColor(R.color.cinzaescuro));
                _btnTaxa.setTextColor(getResources().getColor(R.color.cinzaclaro));
            }
        }

        // numero do pedido: dispositivo + data/hora + dados do DTEF
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        // Order number starts as device id + timestamp to the second, e.g. device 12 at 14:30:05
        // on 3 Feb 2024 gives "1220240203143005"; two payments from one device in the same second
        // get the same prefix.
        _aplicacao.numeroPedido = String.valueOf(cfg.getIdentificacaoDispositivo())
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        ConfiguracaoDTEF dtef = Configuracao.selecionaDTEF(this);
        if (dtef != null) {
            if (dtef.getEmpresa() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getEmpresa();
            }
            if (dtef.getLoja() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getLoja();
            }
            if (dtef.getPDV() != null) {
                // Appends getEmpresa() when getPDV() is set, so the PDV value itself never enters
                // the order number.
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getEmpresa();
            }
            // Empresa is appended a second time here, so with empresa, loja and PDV all set it
            // appears three times.
            if (dtef.getEmpresa() != null) {
                _aplicacao.numeroPedido = _aplicacao.numeroPedido + dtef.getEmpresa();
            }
        }
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : iniciou pagamento");
        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : numeroPedido = " + _aplicacao.numeroPedido);

        _topo.btnMenu.setVisibility(View.GONE);
        configSDK();

        // The literal text "NULL" counts as no category.
        if (_aplicacao.pedeProntoConfig != null && _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop() != null
                && !_aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop().equals("NULL")) {
            // Stored upper-case with spaces removed, e.g. "Pede Pronto" becomes "PEDEPRONTO".
            ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO = _aplicacao.pedeProntoConfig.getCategoriaCampanhaReshop()
                    .toUpperCase().replace(" ", "");
        }

        if (_aplicacao.funcaoVendaMesa) {
            _configuracao = Configuracao.selecionaReshop(this);
            // An empty Reshop store code skips the Reshop query entirely, so no wait dialog is
            // shown.
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                // Any earlier wait dialog is closed first so only one stays open.
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }
                _alertaEspera = Util.alertaEspera(this, "Consultando Mesa...", "Aguarde...");
                new ConsSituacaoMesaReshop().execute();
            }
        } else if (_aplicacao.funcaoPapaFila) {
            _configuracao = Configuracao.selecionaReshop(this);
            Intent intent = getIntent();
            cpfReshop = intent.getStringExtra("cpfReshop");
            promocodeReshop = intent.getStringArrayListExtra("promocodeReshop");
            nsuReshop = intent.getStringExtra("nsuReshop");
            ArrayList<Integer> idsCampanhas = intent.getIntegerArrayListExtra("campanhasReshopAtivas");
            // Cleared every time, so campaigns from an earlier sale never carry over, even when
            // the intent sends none.
            Aplicacao.campanhasReshopAtivas.clear();
            if (idsCampanhas != null && idsCampanhas.size() > 0) {
                for (int idx = 0; idx < idsCampanhas.size(); idx++) {
                    CampanhasReshopAtivas campanha = new CampanhasReshopAtivas();
                    campanha.setIdCampanha(idsCampanhas.get(idx));
                    Aplicacao.campanhasReshopAtivas.add(campanha);
                }
            }
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }
                _alertaEspera = Util.alertaEspera(this, "Consultando Papa Fila...", "Aguarde...");
                new RecuraTokenReshop().execute();
            }
        } else if (_aplicacao.funcaoRecebimentoPreVenda && _aplicacao.recebimentoPreVendaModel.isExistReshop()) {
            _configuracao = Configuracao.selecionaReshop(this);
            cpfReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().CpfCnpjReshop;
            ArrayList<String> promocodes = new ArrayList<>();
            // Pre-sale receipt carries a single promo code, wrapped in a list to match the Papa
            // Fila form.
            promocodes.add(_aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoPromoCode);
            promocodeReshop = promocodes;
            nsuReshop = _aplicacao.recebimentoPreVendaModel.getRecebimentoAARetorno().UnicoTransacao;
            if (!_configuracao.get_codigoLojaReshop().equals("")) {
                if (_alertaEspera != null) {
                    _alertaEspera.dismiss();
                }
                _alertaEspera = Util.alertaEspera(this, "Consultando Pré-Venda...", "Aguarde...");
                new RecuraTokenReshop().execute();
            }
        }
    }


    private ConfiguracaoReshop _configuracao;
    private String cpfReshop;
    private ArrayList<String> promocodeReshop;
    private String nsuReshop;

    private TextView _txtValorPagamento;
    private TextView _txtValorPagamentoAPagar;
}
