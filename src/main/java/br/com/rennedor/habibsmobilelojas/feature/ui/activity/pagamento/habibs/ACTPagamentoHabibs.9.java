package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;
import androidx.lifecycle.LiveData;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.CampanhasReshopAtivasModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoom;
import br.com.rennedor.habibsmobilelojas.core.data.room.model.DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ACTPagamentoHabibs extends _ActivityBase
    implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private Impressora _impressora;

    private String _caminhoDocFiscal = "", _caminhoDocFiscalContingencia = "";
    private boolean _desconectando = false;

    private boolean ativadoReconfiguracaoTaxaServico;

    private ACTPagamentoHabibsViewModel viewModel;

    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<>();

    /**
     * This downloads an image off the UI thread, then prints it centered on the Cielo printer. A
     * failed download passes a null bitmap to the printer call.
     */
    private class LoadAsync extends AsyncTask<String, Bitmap, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = ACTPagamentoHabibs.getBitmapFromURL(strings[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // onPostExecute runs on the UI thread, so the Toast calls in the callbacks are made
            // from the main thread.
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
                public void onError(String error) {
                    Toast.makeText(getActivity(), "Erro: " +error, Toast.LENGTH_LONG).show();
                }

            });
        }
    }

    public void imprimirDocumentoFiscal() {

        // The field starts as "", not null, so this branch runs unless the field was explicitly
        // set to null.
        if (_caminhoDocFiscal != null) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            loadAsync.execute(_caminhoDocFiscal);
        }
        // A blank contingency path is skipped. When set, it starts a second download and print in
        // addition to the fiscal document.
        if (_caminhoDocFiscalContingencia != null && !_caminhoDocFiscalContingencia.trim()
            .isEmpty()) {
            CieloPrinterIntegration.init();
            LoadAsync loadAsync = new LoadAsync();
            // The contingency path is appended to the part of the fiscal document URL before "/nfe"
            String concat = _caminhoDocFiscal.substring(0, _caminhoDocFiscal.indexOf("/nfe"))
                .concat(_caminhoDocFiscalContingencia);
            loadAsync.execute(concat);
        }

    }

    /**
     * Returns null on any IOException. The connection and stream are not closed here.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            // decodeStream returns null when the bytes are not a decodable image, so callers can
            // get null even without an exception.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected DialogInterface.OnClickListener tentaNovamenteConectaSim_Click;

    /**
     * An error reported while a deliberate disconnect is running is swallowed once and the flag is
     * cleared. Other errors drop the shared Bixolon handle first.
     */
    public void conexaoErro(String mensagemErro) {
        if (!_desconectando) {
            Impressora.bixolon = null;
            // An empty message offers a retry through tentaNovamenteConectaSim_Click. Any other
            // message is only shown as an alert.
            if (mensagemErro.equals("")) {
                Util.alertaConfirmacao(ACTPagamentoHabibs.this,
                    "Erro na conexão com a impressora. Deseja tentar novamente?", false,
                    tentaNovamenteConectaSim_Click, null);
            } else {
                Util.alerta(ACTPagamentoHabibs.this, mensagemErro);
            }
        } else {
            _desconectando = false;
        }
    }

    private void conecta() {

        ConfiguracaoSistema cs = getConfiguracaoSistema();

        // Printer types 4, 5 and 6 print directly; the others need a connection first
        if (cs.getImpressora() == 4
            || cs.getImpressora() == 5
            || cs.getImpressora() == 6) {

            // Pending establishment receipts take priority. The fiscal document is printed only
            // when no receipts are queued.
            if (_comprovantesEstabelecimento.size() > 0) {

                imprimirComprovante();
            } else {
                imprimirDocumentoFiscal();
            }
        } else {

            Log.d("IMPRESSORA", "conecta");

            // A new Impressora replaces any previous instance without disconnecting it first.
            _impressora =
                new Impressora(_aplicacao, ACTPagamentoHabibs.this.getApplicationContext(), null,
                    null, this, false);
            _impressora.conecta(cs.getImpressoraDesc(), cs);

        }

    }

    /**
     * Types 4, 5 and 6 hold no connection here, so there is nothing to release.
     */
    private void desconecta() {

        ConfiguracaoSistema cs = getConfiguracaoSistema();

        if (cs.getImpressora() == 4
            || cs.getImpressora() == 5
            || cs.getImpressora() == 6) {

        } else {

            Log.d("IMPRESSORA", "desconecta");

            try {
                if (_impressora != null) {
                    if (cs.getImpressora() == 1) {
                        if (Impressora.bixolon != null) {
                            // This is set before disconnect() so that the error callback fired by
                            // the disconnect is ignored by conexaoErro.
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }
                    } else if (cs.getImpressora() == 7) {
                        if (_impressora.datecs != null) {
                            _impressora.datecs.close();
                        }
                        if (_impressora.datecsProtocol != null) {
                            _impressora.datecsProtocol.close();
                        }
                        // The socket reference is cleared before close(), so later code never sees
                        // a socket that is half closed.
                        BluetoothSocket s = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (s != null) {
                            try {
                                s.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (cs.getImpressora() == 2
                        || cs.getImpressora() == 3) {
                        if (_impressora.datecs != null) {
                            _impressora.datecs.close();
                        }
                        if (_impressora.datecsProtocol != null) {
                            _impressora.datecsProtocol.close();
                        }
                        BluetoothSocket s = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (s != null) {
                            try {
                                s.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("IMPRESSORA", "desconecta.ERRO." + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LiveData<DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom> dadosPagamento =
            viewModel.getDadosPagamento();
        // getValue() is a snapshot that can be null before the LiveData first emits. In that case
        // the application state is left unchanged.
        DadosParaVendaMesaModelRoomWithCampanhasReshopAtivasModelRoom value = dadosPagamento.getValue();

        if (value != null) {
            try {
                DadosParaVendaMesaModelRoom dadosVenda = value.getDadosParaVendaMesaModelRoom();

                // The sale data is copied into the shared application object so that later payment
                // steps read it from there.
                _aplicacao.mesaTotalProdutosVendidos =
                    dadosVenda.getMesaTotalProdutosVendidos();
                _aplicacao.mesaTotalProdutosVendidosParaTaxaServico =
                    dadosVenda.getMesaTotalProdutosVendidosParaTaxaServico();
                _aplicacao.subtotal = dadosVenda.getSubtotal();
                _aplicacao.funcaoVendaMesa = dadosVenda.getFuncaoVendaMesa();
                _aplicacao.taxaServicoPeloPagamento = dadosVenda.getTaxaServicoPeloPagamento();
                _aplicacao.funcaoVendaCartao = dadosVenda.getFuncaoVendaCartao();
                _aplicacao.mesaDesconto = dadosVenda.getMesaDesconto();
                _aplicacao.funcaoPapaFila = dadosVenda.getFuncaoPapaFila();
                _aplicacao.vendaEmFinalizacao = dadosVenda.getVendaEmFinalizacao();
                _aplicacao.descontoAutorizado = dadosVenda.getDescontoAutorizado();
                _aplicacao.funcaoRecebimentoPreVenda = dadosVenda.getFuncaoRecebimentoPreVenda();
                _aplicacao.mesa = dadosVenda.getMesa();


                List<CampanhasReshopAtivasModelRoom> finalizadora = value.getCampanhasReshopAtivasModelRoom();
                // The campaign list is rebuilt only when more than one campaign exists. With zero
                // or one, any previous list on the application object is kept.
                if (finalizadora.size() > 1) {
                    _aplicacao.campanhasReshopAtivas = new ArrayList<>();
                    for (CampanhasReshopAtivasModelRoom finalizadora1 : finalizadora) {
                        CampanhasReshopAtivas ativa = new CampanhasReshopAtivas();
                        ativa.setIdCampanha(finalizadora1.getIdCampanha());
                        ativa.setTipoFinalizador(finalizadora1.getTipoFinalizador());
                        _aplicacao.campanhasReshopAtivas.add(ativa);

                    }
                }
            } catch (Exception e) {
                // Any exception while copying is only logged. Fields assigned before the failure
                // keep their new values.
                Log.d("CampanhasReshopAtivas", e.getMessage());
            }
        }

        // The flag is cleared before recalculating, so the totals are refreshed once per request.
        if (ativadoReconfiguracaoTaxaServico) {
            ativadoReconfiguracaoTaxaServico = false;

            atualizarValores();
        }
    }
}
