package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;
import br.com.rennedor.degust.stone.StoneDeeplink;
import br.com.rennedor.degust.stone.StoneDeeplinkCallback;
import br.com.rennedor.degust.stone.StoneDeeplinkResponse;
import br.com.rennedor.degust.stone.StonePrinter;
import br.com.rennedor.degust.stone.StonePrinterCallback;
import br.com.rennedor.degust.stone.StonePrinterObject;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    //<editor-fold describe="variáveis">

    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private String _base64PesquisaQwst = "";
    private Bitmap _bmp = null;
    private int _qtdeDanfe = 1;
    private Impressora _impressora;
    private boolean ativadoReconfiguracaoTaxaServico;
    private boolean _desconectando = false;
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();
    private boolean _imprimirComprovantes = false;
    private boolean printDocs = false;

    //</editor-fold>

    private void printViaStoreDPP250() {
        // With no store receipts, the fiscal document prints directly, without the confirmation
        // prompt.
        if (_comprovantesEstabelecimento.size() > 0) {
            StringBuilder str = new StringBuilder();

            // The receipts are iterated through a copy, so the field map is only read here.
            HashMap<String, List<String>> map = new HashMap<>();
            map.putAll(_comprovantesEstabelecimento);

            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                List<String> lista = entry.getValue();
                for (int i = 0; i < lista.size(); i++) {
                    str.append("{reset}{s}").append(lista.get(i)).append("{br}");
                }
            }

            // Two blank tagged lines add trailing space before the paper feed.
            str.append("{reset} {br}")
                    .append("{reset} {br}");

            try {
                _impressora.datecs.reset();
                _impressora.datecs.printTaggedText(str.toString());
                _impressora.datecs.feedPaper(110);
                _impressora.datecs.flush();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Yes prints the client copy. No skips it and asks about the fiscal document instead.
            Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    printViaClientDPP250();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showQuestionPrintDocFiscalDPP250();
                }
            });
        } else {
            printViaDocFiscalDPP250();
        }
    }

    private void printViaClientDPP250() {
        StringBuilder str = new StringBuilder();

        HashMap<String, List<String>> map = new HashMap<>();
        map.putAll(_comprovantesCliente);

        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> lista = entry.getValue();
            for (int i = 0; i < lista.size(); i++) {
                str.append("{reset}{s}").append(lista.get(i)).append("{br}");
            }
        }

        str.append("{reset} {br}")
                .append("{reset} {br}");

        try {
            _impressora.datecs.reset();
            _impressora.datecs.printTaggedText(str.toString());
            _impressora.datecs.feedPaper(110);
            _impressora.datecs.flush();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        // Declining here ends the flow without printing the fiscal document.
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    private void printViaStore() {
        printDocs = true;
        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);
        StringBuilder str = new StringBuilder();

        // Keys are sorted so receipts print in a stable key order. The DPP250 path iterates
        // HashMap order instead.
        List<String> keys = new ArrayList<String>(_comprovantesEstabelecimento.keySet());
        Collections.sort(keys);

        for (String key : keys) {
            List<String> lista = (List<String>) _comprovantesEstabelecimento.get(key);
            for (int i = 0; i < lista.size(); i++) {
                str.append(lista.get(i)).append("\n");
            }
        }

        // One entry wrapping the code 2 and the receipt text as bytes in the platform default
        // charset.
        Object[] impressao = {new Object[]{2, str.toString().getBytes()}};
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intent.putExtra("impressao", impressao);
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
        intent.putExtra("isDocFiscal", false);
        // The request code equals the tipoRequest extra, so store and client print requests return
        // with the same code.
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printViaClient() {
        _imprimirComprovantes = true;

        Intent intent = new Intent(this, ACTInicial.class);
        intent.setFlags(0);
        StringBuilder str = new StringBuilder();

        List<String> keys = new ArrayList<String>(_comprovantesCliente.keySet());
        Collections.sort(keys);

        for (String key : keys) {
            List<String> lista = (List<String>) _comprovantesCliente.get(key);
            for (int i = 0; i < lista.size(); i++) {
                str.append(lista.get(i)).append("\n");
            }
        }

        Object[] impressao = {new Object[]{2, str.toString().getBytes()}};
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        intent.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        intent.putExtra("impressao", impressao);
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
        intent.putExtra("isDocFiscal", false);
        startActivityForResult(intent, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }


    public void imprimirDocumentoFiscal() {
        List<StonePrinterObject> listaObjetoParaImpressao = new ArrayList<>();
        Bitmap bitmap = getBitmapFromURL(_caminhoDocFiscal);
        Bitmap bitmap2;

        // The survey QR code is generated only for non-empty text.
        if (!_base64PesquisaQwst.isEmpty() && _base64PesquisaQwst != null) {
            // gerarQrCode returns null on a WriterException, and then the whole survey block below
            // is skipped.
            bitmap2 = gerarQrCode(_base64PesquisaQwst);
        } else {
            bitmap2 = null;
        }

        // The contingency image is only fetched when the main document image loaded; its own
        // failure just leaves it out of the print list.
        if (bitmap != null) {
            listaObjetoParaImpressao.add(new StonePrinterObject(bitmap));

            if (!_caminhoDocFiscalContingencia.equals("") && !_caminhoDocFiscal.isEmpty() && _caminhoDocFiscal.indexOf("/nfe") > 0 && _caminhoDocFiscalContingencia.indexOf("/NFCE") > 0) {
                Bitmap bitmapContingencia = getBitmapFromURL(_caminhoDocFiscal.substring(0, _caminhoDocFiscal.indexOf("/nfe")) + _caminhoDocFiscalContingencia);
                if (bitmapContingencia != null) {
                    listaObjetoParaImpressao.add(new StonePrinterObject(bitmapContingencia));
                }
            }
        }

        // Order on paper: the invitation text, then the QR code, then the same text in readable
        // form.
        if (bitmap2 != null) {
            listaObjetoParaImpressao.add(new StonePrinterObject("Por gentileza, complete nossa pesquisa de satisfação utilizando o QR Code abaixo."));
            listaObjetoParaImpressao.add(new StonePrinterObject(bitmap2));
            listaObjetoParaImpressao.add(new StonePrinterObject(_base64PesquisaQwst));
        }

        // Both callbacks are empty, so neither success nor failure of the print is reported back
        // to this screen.
        StonePrinter.setUp(
                this,
                listaObjetoParaImpressao,
                new StonePrinterCallback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onError() {}
                }
        );

        StonePrinter.execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        StoneDeeplink.handleDeeplink(intent, new StoneDeeplinkCallback() {

            @Override
            public void onSuccess(StoneDeeplinkResponse stoneDeeplinkResponse) {
                // Only a non-null deeplink response confirms the payment; errors and null
                // responses leave the screen as it is.
                if (stoneDeeplinkResponse != null) {
                    confirmaValor(true, false, null, stoneDeeplinkResponse);
                }
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Permitting everything on the calling thread lets this synchronous HTTP download run
            // even on the main thread. The call blocks until the image arrives.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // Returns null on IOException, and also when the response body cannot be decoded as an
            // image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Bitmap gerarQrCode(String data) {
        // Renders a 400x400 pixel QR image. Returns null if encoding fails.
        int width = 400;
        int height = 400;

        MultiFormatWriter mutiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = mutiFormatWriter.encode(data, BarcodeFormat.QR_CODE, width, height);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    //<editor-fold desc="métodos da impressora bixolon">

    public void conexaoErro(String msg) {
        // While _desconectando is set, the error comes from a disconnect we asked for. It is
        // swallowed once and the flag is cleared.
        if (!_desconectando) {
            // Clearing the shared Bixolon instance forces the next connect to build a new one.
            Impressora.bixolon = null;
            // An empty message offers a retry; any other message is only shown.
            if (msg.equals("")) {
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, tentaNovamenteConectaSim_Click, null);
            } else
                Util.alerta(this, msg);
        } else
            _desconectando = false;
    }

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click;

    private void printViaDocFiscalDPP250() {
        Log.d("IMPRESSORA", "conecta");

        // The pixels are copied out before the bitmap is recycled. After this call _bmp holds no
        // usable pixels, so each bitmap can be printed only once through here.
        int width = _bmp.getWidth();
        int height = _bmp.getHeight();
        int[] pixels = new int[width * height];
        _bmp.getPixels(pixels, 0, width, 0, 0, width, height);

        _bmp.recycle();

        try {
            _impressora.datecs.reset();

            // Printer type 7 gets the uncompressed image command. Every other type gets the
            // compressed one.
            if (getConfiguracaoSistema().getImpressora() == 7) {
                // Prints _qtdeDanfe copies. A value of 0 or less prints nothing but still resets
                // and flushes the printer.
                for (int i = 1; i <= _qtdeDanfe; i++)
                    _impressora.datecs.printImage(pixels, width, height, 0, true);

                _impressora.datecs.flush();
            } else {
                for (int i = 1; i <= _qtdeDanfe; i++)
                    _impressora.datecs.printCompressedImage(pixels, width, height, 0, true);

                _impressora.datecs.flush();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printDocFiscal() {
        _imprimirComprovantes = false;
        // Declining leaves _imprimirComprovantes false and prints nothing.
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                imprimirDocumentoFiscal();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed on the first resume after it is set, so values are refreshed once
        // per reconfiguration.
        if (ativadoReconfiguracaoTaxaServico) {
            ativadoReconfiguracaoTaxaServico = false;
            atualizarValores();
        }
    }

    private void conecta() {
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();

        // Impressoras 4, 5 e 6 imprimem direto, sem conexão
        if (configuracaoSistema.getImpressora() == 4 ||
                configuracaoSistema.getImpressora() == 5 ||
                configuracaoSistema.getImpressora() == 6) {
            // With store receipts pending, those print first; otherwise it goes straight to the
            // fiscal document.
            if (_comprovantesEstabelecimento.size() > 0)
                imprimirComprovante();
            else
                imprimirDocumentoFiscal();
        } else {
            Log.d("IMPRESSORA", "conecta");
            // Other printer types must connect first; printing continues from the connection
            // callbacks.
            _impressora = new Impressora(_aplicacao, getApplicationContext(), null, null, this, false);
            _impressora.conecta(configuracaoSistema.getImpressoraDesc(), configuracaoSistema);
        }
    }

    //</editor-fold>

}
