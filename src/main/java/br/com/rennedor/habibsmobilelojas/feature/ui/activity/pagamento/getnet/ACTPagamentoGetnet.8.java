package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;
import br.com.rennedor.degust.getnet.Controllers.GetnetPrinter;
import br.com.rennedor.degust.getnet.Interfaces.GetnetPrinterCallback;
import br.com.rennedor.degust.getnet.Model.GetnetPrinterObject;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private boolean ativadoReconfiguracaoTaxaServico;
    private String _caminhoDocFiscal = "";
    private String _caminhoDocFiscalContingencia = "";
    private int _qtdeDanfe = 1;
    private Bitmap _bmp = null;
    private Impressora _impressora;
    private boolean _desconectando = false;
    private boolean _imprimirComprovantes = false;
    private boolean printDocs = false;
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<>();

    private void printViaStoreDPP250() {
        if (_comprovantesEstabelecimento.size() > 0) {
            StringBuilder via1Completa = new StringBuilder();
            // The map is copied so the loop works on a snapshot. HashMap iteration order is
            // arbitrary, so the receipts for different keys can print in any order, unlike
            // printViaStore, which sorts the keys.
            HashMap<String, List<String>> list = new HashMap<>();
            list.putAll(_comprovantesEstabelecimento);

            for (Map.Entry<String, List<String>> entry : list.entrySet()) {
                List<String> stores = entry.getValue();
                for (int i = 0; i < stores.size(); i++) {
                    via1Completa.append("{reset}{s}");
                    via1Completa.append(stores.get(i));
                    via1Completa.append("{br}");
                }
            }
            // The two blank tagged lines add trailing space before the paper feed.
            via1Completa.append("{reset} {br}{reset} {br}");
            try {
                _impressora.datecs.reset();
                _impressora.datecs.printTaggedText(via1Completa.toString());
                // 0x6e is 110 feed units, passed straight to the Datecs driver.
                _impressora.datecs.feedPaper(0x6e);
                _impressora.datecs.flush();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The dialog is shown even when printing failed and only a toast was raised. "Yes"
            // moves on to the client copy. "No" goes to the fiscal-document question.
            Util.alertaConfirmacao(this, "Deseja imprimir a via do cliente?", false, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    printViaClientDPP250();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    showQuestionPrintDocFiscalDPP250();
                }
            });
        }else{
            printViaDocFiscalDPP250();
        }
    }

    private void printViaClientDPP250() {
        StringBuilder via2Completa = new StringBuilder();
        HashMap<String, List<String>> list = new HashMap<>();
        list.putAll(_comprovantesCliente);

        for (Map.Entry<String, List<String>> entry : list.entrySet()) {
            List<String> msgs = entry.getValue();
            for (int i = 0; i < msgs.size(); i++) {
                via2Completa.append("{reset}{s}");
                via2Completa.append(msgs.get(i));
                via2Completa.append("{br}");
            }
        }

        via2Completa.append("{reset} {br}{reset} {br}");
        try {
            _impressora.datecs.reset();
            _impressora.datecs.printTaggedText(via2Completa.toString());
            _impressora.datecs.feedPaper(0x6e);
            _impressora.datecs.flush();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Declining leaves the flow with no further prompt.
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    private void printViaStore() {
        // printDocs marks that the store copy was sent through DTEF, which lets the result handler
        // tell this request apart from a client-copy print.
        printDocs = true;
        Intent it = new Intent(this, ACTInicial.class);
        // Flags of 0 clear any launch flags, so ACTInicial starts as a normal activity for a
        // result.
        it.setFlags(0);
        List<String> stores = new ArrayList<>();
        StringBuilder via1Completa = new StringBuilder();
        stores.addAll(_comprovantesEstabelecimento.keySet());
        // Keys are sorted so the receipts print in a stable order. A key with a null list would
        // throw NullPointerException in the loop below.
        Collections.sort(stores);

        for (String store : stores) {
            List<String> msgs = _comprovantesEstabelecimento.get(store);
            for (int i = 0; i < msgs.size(); i++) {
                via1Completa.append(msgs.get(i));
                via1Completa.append("\n");
            }
        }
        // getBytes uses the platform default charset, so accented text depends on the device
        // encoding.
        byte[] via1 = via1Completa.toString().getBytes();
        // The payload is one entry of {align, bytes}, with align 2, in the shape that ACTInicial
        // reads from the "impressao" extra.
        int align = 2;
        Object[] dadosImpressao = new Object[1];
        Object[] object = new Object[2];
        object[0] = align;
        object[1] = via1;

        dadosImpressao[0] = object;
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        it.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        it.putExtra("impressao", dadosImpressao);
        it.putExtra("landscape", landScape() ? "1" : "0");
        it.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        it.putExtra("endereco", configuracaoDTEF.getEndereco());
        it.putExtra("senha", configuracaoDTEF.getSenha());
        it.putExtra("ip", configuracaoDTEF.getIP());
        it.putExtra("porta", configuracaoDTEF.getPorta());
        it.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        it.putExtra("logar", this.getConfiguracaoSistema().getLogar());
        it.putExtra("empresa", configuracaoDTEF.getEmpresa());
        it.putExtra("loja", configuracaoDTEF.getLoja());
        it.putExtra("pdv", configuracaoDTEF.getPDV());
        it.putExtra("isDocFiscal", false);
        // The request code equals the IMPRESSAO type code. The result is matched against it when
        // ACTInicial returns.
        startActivityForResult(it, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void printViaClient() {
        // This flag distinguishes a client-copy request from a store-copy one when the shared
        // IMPRESSAO result comes back.
        _imprimirComprovantes = true;
        Intent it = new Intent(this, ACTInicial.class);
        it.setFlags(0);
        List<String> stores = new ArrayList<>();
        StringBuilder via2Completa = new StringBuilder();
        stores.addAll(_comprovantesCliente.keySet());
        Collections.sort(stores);

        for (String store : stores) {
            List<String> msgs = _comprovantesCliente.get(store);
            for (int i = 0; i < msgs.size(); i++) {
                via2Completa.append(msgs.get(i));
                via2Completa.append("\n");
            }
        }
        byte[] via2 = via2Completa.toString().getBytes();
        int align = 2;
        Object[] dadosImpressao = new Object[1];
        Object[] object = new Object[2];
        object[0] = align;
        object[1] = via2;
        dadosImpressao[0] = object;
        ConfiguracaoDTEF configuracaoDTEF = Configuracao.selecionaDTEF(this);
        it.putExtra("tipoRequest", DTEFTipoRequest.IMPRESSAO.getCodigo());
        it.putExtra("impressao", dadosImpressao);
        it.putExtra("landscape", landScape() ? "1" : "0");
        it.putExtra("conexaoSegura", configuracaoDTEF.getConexaoSegura());
        it.putExtra("endereco", configuracaoDTEF.getEndereco());
        it.putExtra("senha", configuracaoDTEF.getSenha());
        it.putExtra("ip", configuracaoDTEF.getIP());
        it.putExtra("porta", configuracaoDTEF.getPorta());
        it.putExtra("cnpj", configuracaoDTEF.getCNPJ());
        it.putExtra("logar", this.getConfiguracaoSistema().getLogar());
        it.putExtra("empresa", configuracaoDTEF.getEmpresa());
        it.putExtra("loja", configuracaoDTEF.getLoja());
        it.putExtra("pdv", configuracaoDTEF.getPDV());
        it.putExtra("isDocFiscal", false);
        startActivityForResult(it, DTEFTipoRequest.IMPRESSAO.getCodigo());
    }

    private void showQuestionPrintDocFiscalDPP250() {
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                printViaDocFiscalDPP250();
            }
        }, null);
    }

    public void imprimirDocumentoFiscal() {
        List<GetnetPrinterObject> getnetPrinterObjects = new ArrayList<>();
        Bitmap nfe = getBitmapFromURL(this._caminhoDocFiscal);
        if (nfe != null) {
            getnetPrinterObjects.add(new GetnetPrinterObject(nfe));

            // The contingency image is only fetched after the main image decoded. Both must be
            // non-empty for the combined URL to be built.
            if (!this._caminhoDocFiscalContingencia.equals("") && !this._caminhoDocFiscal.isEmpty()) {
                // Everything before the first "/nfe" in the main URL is the base for the
                // contingency path. If "/nfe" is absent, indexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException.
                String param = this._caminhoDocFiscal.substring(0, this._caminhoDocFiscal.indexOf("/nfe"));
                Bitmap nfce = getBitmapFromURL(param + this._caminhoDocFiscalContingencia);

                if (nfce != null) {
                    getnetPrinterObjects.add(new GetnetPrinterObject(nfce));
                }
            }
        }

        // Runs even when the list is empty, for example when the main download failed, so the
        // printer gets zero objects in that case.
        GetnetPrinter.setUp(getnetPrinterObjects);
        GetnetPrinter.execute(new GetnetPrinterCallback() {

            @Override
            public void onError() {}

            @Override
            public void onSuccess() {}
        });
    }

    /**
     * Returns null on any IOException. Other failures, such as an unchecked exception from a null
     * src, are not caught here.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            // Allows the download to run on the calling (main) thread
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not an image. Callers get null both for
            // that and for an IOException. The stream and connection are not closed here.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void conexaoErro(String msg) {
        // An error raised while disconnecting on purpose is swallowed once, and the flag is reset
        // so the next error is reported.
        if (!_desconectando) {
            // The shared static Bixolon handle is dropped so that the next connection creates a
            // new one.
            Impressora.bixolon = null;

            // An empty message means a generic connection failure, so a retry is offered. A null
            // msg would throw NullPointerException here.
            if (msg.equals("")) {
                Util.alertaConfirmacao(this, "Erro na conexão com a impressora. Deseja tentar novamente?", false, tentaNovamenteConectaSim_Click, null);
            } else
                Util.alerta(this, msg);
        } else {
            _desconectando = false;
        }
    }

    private void printViaDocFiscalDPP250() {

        Log.d("IMPRESSORA", "conecta");
        Bitmap bitmap = _bmp;
        // A null _bmp throws NullPointerException here, outside the try block.
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        final int pxs[] = new int[bmpWidth * bmpHeight];
        bitmap.getPixels(pxs, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        // The pixels were already copied into pxs, so the bitmap can be recycled here. After this,
        // _bmp holds a recycled bitmap, and a second call through this path would fail on getWidth
        // or getPixels.
        bitmap.recycle();
        try {
            _impressora.datecs.reset();

            // Printer type 7 uses uncompressed printImage. Every other type uses
            // printCompressedImage. In both cases the image repeats _qtdeDanfe times, and a value
            // of 0 or less prints nothing.
            if (this.getConfiguracaoSistema().getImpressora() == 7) {
                for (int i = 1; i <= _qtdeDanfe; i++) {
                    _impressora.datecs.printImage(pxs, bmpWidth, bmpHeight, 0, true);
                }
                _impressora.datecs.flush();
            } else {
                for (int i = 1; i <= _qtdeDanfe; i++) {
                    _impressora.datecs.printCompressedImage(pxs, bmpWidth, bmpHeight, 0, true);
                }
                _impressora.datecs.flush();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "FAILED to print: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void printDocFiscal() {
        // The flag is cleared before asking, so a later result is not treated as a receipt print.
        _imprimirComprovantes = false;
        Util.alertaConfirmacao(this, "Deseja imprimir o doc. fiscal?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                imprimirDocumentoFiscal();
            }
        }, null);
    }

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click;

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before refreshing so the values recompute once per reconfiguration,
        // not on every resume.
        if (ativadoReconfiguracaoTaxaServico) {
            ativadoReconfiguracaoTaxaServico = false;
            atualizarValores();
        }
    }

    private void conecta() {
        ConfiguracaoSistema cfg = getConfiguracaoSistema();
        // Printers 4, 5 and 6 print through the terminal without a Bluetooth connection. Store
        // receipts take priority over the fiscal document.
        if (cfg.getImpressora() == 4
                || cfg.getImpressora() == 5
                || cfg.getImpressora() == 6) {
            if (_comprovantesEstabelecimento.size() > 0) {
                imprimirComprovante();
            } else {
                imprimirDocumentoFiscal();
            }
        } else {
            Log.d("IMPRESSORA", "conecta");
            // Other printer types open a new connection. Printing continues from the connection
            // callbacks, and errors arrive through conexaoErro.
            _impressora = new Impressora(_aplicacao, getApplicationContext(), null, null, this, false);
            _impressora.conecta(cfg.getImpressoraDesc(), cfg);
        }
    }

}
