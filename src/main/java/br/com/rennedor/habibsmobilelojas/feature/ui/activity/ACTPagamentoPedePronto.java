/*
 * Runs a payment screen that takes an amount, CPF and cart from the launching Intent and runs a
 * chain of background calls: fetch a token, create an order, show its QR code, poll its status,
 * then confirm it. Each AsyncTask does its network call in doInBackground and hands control on in
 * onPostExecute. State is shared through fields, mostly orderPedePronto, which every task
 * overwrites and the next handler reads. A confirmed payment returns result code 2020 with ids and
 * prints a receipt. Cancellation or an error returns RESULT_CANCELED with a "cpfutilizado" flag.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.CountUpTimer;
import br.com.rennedor.habibsmobilelojas.core.util.MaskType;
import br.com.rennedor.habibsmobilelojas.core.util.MaskUtil;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CarrinhoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoTransacaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.RetornoTransacaoPedePronto;

/**
 * The back button is disabled, so leaving the screen goes through the footer cancel button, an
 * error dialog or a final server event.
 */
public class ACTPagamentoPedePronto extends _ActivityBase {

    private Rodape _rodape;
    private TextView _txtValor;
    private TextView _txtWallets;
    private ImageView _imgQRCode;
    private TextView _txtMsg;
    /**
     * Amount received in the "valor" extra, defaulting to 0; shown on screen and printed on the
     * receipt.
     */
    private double _valor;
    private int _idPedido;
    private int _requestCode;
    private String _cpf;
    /**
     * Order id used by the status, cancel and confirm calls; cleared before each order creation
     * and set once an order comes back.
     */
    private String id_OrdemPedePronto;
    /**
     * Starts empty; if the token request throws, the later calls still run with whatever value it
     * holds.
     */
    private String tokenPedePronto = "";
    /**
     * TID and payment id are filled only when the status poll reports PAYMENT_CONFIRMED, and are
     * empty when no transaction entry carries a TID.
     */
    private String tidPedePronto = "";
    private String paymentIdPedePronto = "";
    /**
     * Polling timer, started only after an order is created; it is cancelled on confirmation,
     * cancellation and destroy.
     */
    private CountUpTimer countUpTimer;
    /**
     * Latest server view of the order, written in each background task and read in the matching
     * onPostExecute. A null value means the request failed or the cache was cleared.
     */
    private OrderPedePronto orderPedePronto;
    private CarrinhoPedePronto _carrinhoPedePronto;
    /**
     * Set when the server rejects the CPF's daily subsidy, so the caller learns it through the
     * "cpfutilizado" extra on cancel.
     */
    private boolean isCpfUtilizado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            onCreateLayout(savedInstanceState);
            onCreateEventos();
            ajustaLayout();

            _topo.btnMenu.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            _valor = getIntent().getDoubleExtra("valor", 0);
            _txtValor.setText("R$ " + Util.formataCampo(_valor, 2, 0));
            _cpf = getIntent().getStringExtra("cpfcliente");
            _idPedido = getIntent().getIntExtra("idpedido", 0);
            _carrinhoPedePronto = (CarrinhoPedePronto) getIntent().getSerializableExtra("carrinho");
            _requestCode = getIntent().getIntExtra("requestcode", 0);

            // Rodape only reports button 1 to trataRodapeBotoes, so that is the one button that
            // acts (cancel).
            _rodape.exibeApenas(new int[]{1, 3});
            _rodape.btnConfirmar.setText(getString(R.string.qrlinx_imprimir));

            ConfiguracaoPedePronto.URL_API = _aplicacao.pedeProntoConfig.getUrl().replace("http://", "").replace("https://", "");
            ConfiguracaoPedePronto.CLIENT_ID = _aplicacao.pedeProntoConfig.getUsuario();
            ConfiguracaoPedePronto.CLIENT_SECRET = _aplicacao.pedeProntoConfig.getSenha();
            _txtWallets.setText(MaskUtil.insert(_cpf, MaskType.CPF));
            isCpfUtilizado = false;

            // Printer integration is initialised here, before impressaoPedePronto can print.
            CieloPrinterIntegration.init();

            // An empty CPF opens the CPF screen with request 1000; onActivityResult resumes the
            // flow from there.
            if (_cpf.equals("")) {
                startActivityForResult(new Intent(this, ACTCPFPedePronto.class), 1000);
            } else {
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Pede Pronto...", "Aguarde...");
                new RecuraTokenPedePronto().execute();
            }

        } catch (Exception e) {
            finaliza(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (countUpTimer != null) countUpTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * Locks the orientation to the current one, but forces portrait on landscape devices whose
     * height is under 500. For example, a landscape height of 480 ends in portrait.
     */
    private void ajustaLayout() {
        if (landScape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Replaces the value, QR code and CPF with a single message; used when the QR code cannot be
     * decoded.
     */
    private void exibeMensagem(String msg) {
        _txtValor.setVisibility(View.GONE);
        _imgQRCode.setVisibility(View.GONE);
        _txtWallets.setVisibility(View.GONE);
        _txtMsg.setVisibility(View.VISIBLE);
        _txtMsg.setText(msg);
    }

    /**
     * Shows the QR bitmap and the masked CPF and rewrites the value text.
     */
    private void exibeQRCode(String valor, Bitmap bitmap, String origem) {
        _txtValor.setText(valor);
        _imgQRCode.setVisibility(View.VISIBLE);
        _imgQRCode.setImageBitmap(bitmap);
        _txtWallets.setVisibility(View.VISIBLE);
    }

    private void onCreateEventos() {
        _rodape.setRodapeClick(onRodapeButtonClick);
    }

    /**
     * Must run before any view field is used; it inflates the layout and starts with all footer
     * buttons hidden.
     */
    private void onCreateLayout(Bundle savedInstanceState) {
        inicializa(savedInstanceState, R.layout.pagamento_pede_pronto, R.id.pagamento_pede_pronto_topo, "Finalizar Venda", 0);
        _txtMsg = (TextView) findViewById(R.id.pagamento_pede_pronto_txtMsg);
        _txtValor = (TextView) findViewById(R.id.pagamento_pede_pronto_txtValor);
        _imgQRCode = (ImageView) findViewById(R.id.pagamento_pede_pronto_imgQRCode);
        _txtWallets = (TextView) findViewById(R.id.pagamento_pede_pronto_txtWallets);
        _rodape = (Rodape) findViewById(R.id.pagamento_pede_pronto_rodape);
        _rodape.escondeTodosBotoes();
        _topo.btnSair.setVisibility(View.GONE);
    }

    /**
     * Stops polling, drops the order, and returns RESULT_CANCELED; exceptions are swallowed so
     * cancelling always proceeds.
     */
    private void cancelaPagamento() {

        try {
            if (countUpTimer != null) countUpTimer.cancel();
            limpaCachePedePronto();
            finaliza();
        } catch (Exception e) {

        }
    }

    /**
     * Cancel result that carries whether the CPF subsidy was already used.
     */
    private void finaliza() {
        Intent intent = new Intent();
        intent.putExtra("cpfutilizado", isCpfUtilizado);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Error result reports "cpfutilizado" as false and passes the exception message.
     */
    private void finaliza(Exception e) {
        Intent intent = new Intent();
        intent.putExtra("cpfutilizado", false);
        intent.putExtra("exception", e.getMessage());
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1000) {
            if (data != null) {
                _cpf = data.getStringExtra("cpfpedepronto");
                _carrinhoPedePronto.setCpf(_cpf);
                _alertaEspera = Util.alertaEspera(getActivity(), "Consultando Pede Pronto...", "Aguarde...");
                new RecuraTokenPedePronto().execute();
            }
        } else if (_cpf.equals("")) {
            Util.alertaConfirmacao(ACTPagamentoPedePronto.this,
                    "É obrigatório informar o CPF. Caso não informar o pagamento será cancelado. Deseja informá-lo?",
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ACTPagamentoPedePronto.this, ACTCPFPedePronto.class);
                            startActivityForResult(intent, 1000);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finaliza();
                        }
                    });
        }
    }

    /**
     * The token result is not checked; order creation always follows, using the tokenPedePronto
     * field set in the background.
     */
    private void recuraTokenReshopRetorno(String[] resultado) {
        dismissAlertaEspera();
        _alertaEspera = Util.alertaEspera(getActivity(), "Enviando pedido...", "Aguarde...");
        new CriaOrderPedePronto().execute();
    }

    /**
     * Puts "TOKEN: <token> / ID Ordem: <id>" on the clipboard when an order exists; it runs before
     * the order result is handled.
     */
    private void copiaTransferencia() {

        if (orderPedePronto != null) {

            String dadosTransferencia = "TOKEN: " + tokenPedePronto + " / ID Ordem: " + orderPedePronto.getId();

            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Pede Pronto", dadosTransferencia);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Status 400 means the order was refused. "CPF_USED_SUBSIDY" flags the CPF before the alert,
     * and any other type gets a generic message. In both cases closing the alert finishes through
     * erro_Click. Any other status shows the QR code and starts polling.
     */
    private void recuperaOrderPedePronto(String[] resultado) {
        dismissAlertaEspera();

        if (orderPedePronto != null) {


            id_OrdemPedePronto = orderPedePronto.getId();
            if (orderPedePronto.getStatus() == 400) {
                if ("CPF_USED_SUBSIDY".equals(orderPedePronto.getType())) {
                    isCpfUtilizado = true;
                    Util.alerta(getActivity(), "Este CPF já obteve o desconto da promoção Pede Pronto hoje. Tente novamente para pagamento sem desconto.", erro_Click);
                } else {
                    Util.alerta(getActivity(), "Erro ao criar a ordem de pagamento devido a falta de comunicação com o servidor da pede pronto.", erro_Click);
                }
            } else {
                criaQRCode(orderPedePronto);

                //Consulta o status da ordem a cada 5 segundos
                countUpTimer = new CountUpTimer(1000 * 5) {
                    @Override
                    public void onTick(long second) {
                        new StatusOrderPedePronto().execute();
                    }
                };
                countUpTimer.start();
            }

        } else {
            Util.alerta(ACTPagamentoPedePronto.this, "Ocorreu um erro ao enviar o pedido para o Pede Pronto, devido a falta de resposta do servidor da pede pronto.", erro_Click);
        }
    }

    /**
     * Closing an error alert ends the screen as a cancellation.
     */
    protected DialogInterface.OnClickListener erro_Click = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finaliza();
        }
    };

    /**
     * Reopens the CPF screen with request 1000, which onActivityResult handles.
     */
    protected DialogInterface.OnClickListener repetir_Click = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(ACTPagamentoPedePronto.this, ACTCPFPedePronto.class);
            startActivityForResult(intent, 1000);
        }
    };


    /**
     * Handles one poll. PAYMENT_CONFIRMED saves the TID and payment id, stops the timer and starts
     * confirmation. PAYMENT_FAILURE shows an error. A cancel event closes the screen. Any other
     * event type, or a null order, changes nothing, and polling goes on.
     */
    private void recuperaStatusPedePronto(String[] resultado) {

        if (orderPedePronto != null) {
            if (orderPedePronto.getEventType().equals("PAYMENT_CONFIRMED")) {

                InfoTransacaoPedePronto info = recuperaTidPedePronto(orderPedePronto);

                if (info != null) {
                    tidPedePronto = info.getTid();
                    paymentIdPedePronto = info.getPaymentId();
                } else {
                    tidPedePronto = "";
                    paymentIdPedePronto = "";
                }

                if (countUpTimer != null) countUpTimer.cancel();
                new ConfirmarOrderPedePronto().execute();
            } else if (orderPedePronto.getEventType().equals("PAYMENT_FAILURE")) {
                Util.alerta(ACTPagamentoPedePronto.this, "Ocorreu um erro ao efetuar o pagamento.", erro_Click);
            } else if (orderPedePronto.getEventType().equals("CANCELLED") || orderPedePronto.getEventType().equals("CANCELLATION_REQUESTED")) {
                cancelaPagamento();
            }
        }
    }

    /**
     * Returns the first transaction return whose infos have a non-null TID; its paymentId is
     * copied as is and may be null. Returns null when there are no returns or none has a TID.
     */
    private InfoTransacaoPedePronto recuperaTidPedePronto(OrderPedePronto order) {

        if (order.getTransacaoPedePronto() != null && order.getTransacaoPedePronto().getRetornoTransacaoPedePronto() != null && order.getTransacaoPedePronto().getRetornoTransacaoPedePronto().size() > 0) {
            for (RetornoTransacaoPedePronto retornoTransacao : order.getTransacaoPedePronto().getRetornoTransacaoPedePronto()) {

                if (retornoTransacao.getTransactionInfos() != null && retornoTransacao.getTransactionInfos().getTid() != null) {

                    InfoTransacaoPedePronto info = new InfoTransacaoPedePronto();
                    info.setTid(retornoTransacao.getTransactionInfos().getTid());
                    info.setPaymentId(retornoTransacao.getTransactionInfos().getPaymentId());

                    return info;
                }
            }
        }

        return null;
    }

    /**
     * Handles the cancel request's answer. Cancel events close the screen, and PAYMENT_FAILURE
     * reports a failed cancellation. A null order stops polling and offers to retry the cancel or
     * give up locally.
     */
    private void recuperaCancelarPedePronto(String[] resultado) {
        dismissAlertaEspera();

        if (orderPedePronto != null) {
            if (orderPedePronto.getEventType().equals("CANCELLED") || orderPedePronto.getEventType().equals("CANCELLATION_REQUESTED")) {
                cancelaPagamento();
            } else if (orderPedePronto.getEventType().equals("PAYMENT_FAILURE")) {
                Util.alerta(ACTPagamentoPedePronto.this, getString(R.string.pede_pronto_falha_cancelamento), erro_Click);
            }

        } else {

            if (countUpTimer != null) countUpTimer.cancel();

            Util.alertaConfirmacao(ACTPagamentoPedePronto.this,
                    "Não foi possível se comunicar com o servidor do Pede Pronto corretamente. Por gentileza, verifique a conexão com o servidor. " +
                            "Deseja tentar novamente?",
                    false, (dialog, which) -> {
                        _alertaEspera = Util.alertaEspera(getActivity(), "Cancelando pagamento Pede Pronto...", "Aguarde...");
                        new CancelarOrderPedePronto().execute();
                    }, (dialog, which) -> {
                        cancelaPagamento();
                    });
        }
    }

    /**
     * Success needs event type CONFIRMED. The result (code 2020 with order id, token, TID and
     * payment id) is set before printing and finish. Any other outcome shows a payment failure
     * alert that ends as a cancellation.
     */
    private void confirmarPedePronto(String[] resultado) {
        dismissAlertaEspera();

        if (orderPedePronto != null && orderPedePronto.getEventType().equals("CONFIRMED")) {
            Intent intent = new Intent();
            intent.putExtra("pagamentoaprovado", orderPedePronto.getId());
            intent.putExtra("tokenpedepronto", tokenPedePronto);
            intent.putExtra("tid", tidPedePronto);
            intent.putExtra("paymentId", paymentIdPedePronto);
            setResult(2020, intent);
            if (countUpTimer != null) countUpTimer.cancel();
            limpaCachePedePronto();
            impressaoPedePronto();
            finish();
        } else {
            Util.alerta(ACTPagamentoPedePronto.this, getString(R.string.pede_pronto_falha_pagamento), erro_Click);
        }
    }

    /**
     * Builds the receipt from the store data in qrLinxConfig and the payment ids. CNPJ and CPF are
     * masked only when non-empty, and the trailing newlines feed paper past the cutter. Print
     * outcome is only reported by toast.
     */
    private void impressaoPedePronto() {

        String cnpjLoja = "";
        String cpfPagador = "";

        if (_aplicacao.qrLinxConfig.Loja.Cnpj != null && !_aplicacao.qrLinxConfig.Loja.Cnpj.equals("")) {
            cnpjLoja = MaskUtil.insert(_aplicacao.qrLinxConfig.Loja.Cnpj, MaskType.CNPJ);
        }

        if (_cpf != null && !_cpf.equals("")) {
            cpfPagador = MaskUtil.insert(_cpf, MaskType.CPF);
        }

        String txtRazaoSocial = centraliza(_aplicacao.qrLinxConfig.Loja.RazaoSocial);
        String txtCNPJ = centraliza(cnpjLoja);
        String txtEndereco = centraliza("Endereço: " + _aplicacao.qrLinxConfig.Loja.Endereco);
        String txtNumeroBairro = centraliza(_aplicacao.qrLinxConfig.Loja.EndNum + " - " + _aplicacao.qrLinxConfig.Loja.Bairro);
        String txtCidadeEstadoCep = centraliza(_aplicacao.qrLinxConfig.Loja.Cidade + " - " + _aplicacao.qrLinxConfig.Loja.Estado + ", " + _aplicacao.qrLinxConfig.Loja.Cep);
        String txtTituloComprovante = centraliza("Comprovante de Pagamento");
        String txtIdPedido = "  ID Pedido: " + id_OrdemPedePronto;
        String txtPaymentId = "  ID Pgto: " + paymentIdPedePronto;
        String txtTID = "  TID: " + tidPedePronto;
        String txtDataHora = "  Data e Hora: " + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(0);
        String txtCPF = "  CPF do Pagador: " + cpfPagador;
        String txtFormaPagamento = "  Forma de Pagamento: Pede Pronto";
        String txtValor = "  Valor: R$ " + Util.formataCampo(_valor, 2, 0);


        String textoImpressao = txtRazaoSocial + "\n" +
                txtCNPJ + "\n" +
                txtEndereco + "\n" +
                txtNumeroBairro + "\n" +
                txtCidadeEstadoCep + "\n\n" +
                txtTituloComprovante + "\n\n" +
                txtIdPedido + "\n" +
                txtPaymentId + "\n" +
                txtTID + "\n" +
                txtFormaPagamento + "\n" +
                txtDataHora + "\n" +
                txtCPF + "\n" +
                txtValor + "\n\n\n\n\n\n";

        CieloPrinterIntegration.printTextCenter(textoImpressao, new CieloPrinterInterface() {
            @Override
            public void onPrintSuccess() {
                Toast.makeText(getActivity(), "Imprimindo Comprovante Pede Pronto", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onWithoutPaper() {
                Toast.makeText(getActivity(), "Sem papel", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String s) {
                Toast.makeText(getActivity(), "Erro: " + s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Left-pads the text with one space for each value from length/2 up to 24. For example, 30
     * characters gives 15 to 24, which is 10 spaces. Text of 50 or more characters gets none, and
     * the text must be non-null.
     */
    private String centraliza(String texto) {

        int tamanho = texto.length() / 2;
        StringBuilder stringBuilder = new StringBuilder(texto);

        for (int i = tamanho; i <= 24; i++) {
            stringBuilder.insert(0, " ");
        }

        return stringBuilder.toString();
    }

    /**
     * After this, status and cancel handlers see a null order, and the QR image is cleared.
     */
    private void limpaCachePedePronto() {
        orderPedePronto = null;
        _imgQRCode.setImageBitmap(null);
        _imgQRCode.destroyDrawingCache();
    }

    /**
     * A QR string with exactly one comma keeps only the part after it, e.g.
     * "data:image/png;base64,AAAA" becomes "AAAA". It is then Base64-decoded into a bitmap. A null
     * string or bad data ends in exibeMensagem with the exception message.
     */
    private void criaQRCode(OrderPedePronto pedePronto) {

        String qrCode = pedePronto.getQrcode();

        try {
            if (qrCode.contains(",")) {
                String[] qrcode_aux = qrCode.split(",");

                if (qrcode_aux.length == 2) {
                    qrCode = qrcode_aux[1];
                }
            }

            int tamanho = _dispositivoLargura;

            byte[] decodedQR = Base64.decode(qrCode, Base64.DEFAULT);
            Bitmap decodedBitmapQR = BitmapFactory.decodeByteArray(decodedQR, 0, decodedQR.length);
            exibeQRCode(Util.formataValor(_valor), decodedBitmapQR, "Pede Pronto");

        } catch (Exception ex) {
            exibeMensagem(ex.getMessage());
        }
    }

    /**
     * Button 1 asks for confirmation before cancelling; other buttons are ignored.
     */
    private void trataRodapeBotoes(int botao) {
        try {
            if (botao == 1) {
                Util.alertaConfirmacao(ACTPagamentoPedePronto.this, getString(R.string.pede_pronto_confirma_cancelamento), false, trataRodapeBotoesSim, trataRodapeBotoesNao);
            }
        } catch (Exception e) {
        }
    }

    private final OnRodapeButtonClick onRodapeButtonClick = (view, botao) -> trataRodapeBotoes(botao);

    /**
     * Sends the cancel request while a wait dialog is shown; the result goes to
     * recuperaCancelarPedePronto.
     */
    private final DialogInterface.OnClickListener trataRodapeBotoesSim = (dialog, which) -> {
        _alertaEspera = Util.alertaEspera(getActivity(), "Cancelando pagamento Pede Pronto...", "Aguarde...");
        new CancelarOrderPedePronto().execute();
    };

    /**
     * Declining leaves the payment and polling running.
     */
    private final DialogInterface.OnClickListener trataRodapeBotoesNao = (dialog, which) -> {
    };

    /**
     * Gets the token with the client credentials, device id and app version. Failures are only
     * printed, and onPostExecute always goes on to order creation.
     */
    private class RecuraTokenPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};
            String dispositivo = "";

            try {
                dispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                tokenPedePronto = _aplicacao.servicosDM.tokenPedePronto(ConfiguracaoPedePronto.URL_API,
                        ConfiguracaoPedePronto.CLIENT_ID,
                        ConfiguracaoPedePronto.CLIENT_SECRET,
                        ConfiguracaoPedePronto.GRANT_TYPE, dispositivo, Util.getVersionName());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            recuraTokenReshopRetorno(resultado);
        }
    }

    /**
     * Creates the order for the cart with the current token. On failure orderPedePronto keeps its
     * previous value, which is null the first time.
     */
    private class CriaOrderPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};
            String dispositivo = "";

            try {
                id_OrdemPedePronto = "";

                dispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                orderPedePronto = _aplicacao.servicosDM.orderPedePronto(ConfiguracaoPedePronto.URL_API,
                        tokenPedePronto, _carrinhoPedePronto,
                        dispositivo, Util.getVersionName());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            copiaTransferencia();
            recuperaOrderPedePronto(resultado);
        }
    }

    /**
     * Polls the order by id; the returned order replaces orderPedePronto even when a null is
     * returned.
     */
    private class StatusOrderPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};
            String dispositivo = "";

            try {

                dispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                orderPedePronto = _aplicacao.servicosDM.statusPedePronto(ConfiguracaoPedePronto.URL_API,
                        tokenPedePronto,
                        id_OrdemPedePronto,
                        dispositivo, Util.getVersionName());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            recuperaStatusPedePronto(resultado);
        }
    }

    /**
     * Asks the server to set the order to "CANCELLED" and keeps the returned order for
     * recuperaCancelarPedePronto.
     */
    private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};
            String dispositivo = "";

            try {

                CancelarPedePronto objetoCancelar = new CancelarPedePronto();
                objetoCancelar.setStatus("CANCELLED");

                dispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(ConfiguracaoPedePronto.URL_API,
                        tokenPedePronto,
                        id_OrdemPedePronto,
                        objetoCancelar,
                        dispositivo, Util.getVersionName());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            recuperaCancelarPedePronto(resultado);
        }
    }


    /**
     * Confirms the paid order; confirmarPedePronto then checks for the CONFIRMED event.
     */
    private class ConfirmarOrderPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... arg0) {
            String[] resultado = {""};

            try {

                String dispositivo = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                orderPedePronto = _aplicacao.servicosDM.confirmaPedePronto(ConfiguracaoPedePronto.URL_API,
                        tokenPedePronto,
                        id_OrdemPedePronto,
                        dispositivo, Util.getVersionName());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String[] resultado) {
            confirmarPedePronto(resultado);
        }
    }

}
