package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;
import br.com.rennedor.degust.cielo.printer.CieloPrinterIntegration;
import br.com.rennedor.degust.cielo.printer.CieloPrinterInterface;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.CancelarPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.InfoPedeProntoPagamento;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.OrderPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;

/*
 * Background tasks that fetch the Reshop token, query the table situation,
 * cancel Pede Pronto orders and print a bitmap through the Cielo printer.
 */
public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private ArrayList<InfoPedeProntoPagamento> infoPedeProntoPagamentos;
    private OrderPedePronto orderPedePronto;
    private String tokenReshop;
    private ConfiguracaoReshop _configuracao;
    private VendaMesaRetorno dadosMesa;

    private class RecuraTokenReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... voids) {
            // The single-slot array is passed to the service as an out parameter that receives its
            // error text. An unchanged empty first slot means no error was recorded, and it is
            // handed to recuraTokenReshopRetorno.
            String[] erros = {""};
            try {
                String url    = _configuracao.get_urlReshop();
                String user   = _configuracao.get_usuarioReshop();
                String senha  = _configuracao.get_senhaReshop();
                String idDevi = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());

                tokenReshop = _aplicacao.servicosDM.recuperarTokenReshop(ACTPagamentoCielo.this, url, user, senha,"password", idDevi, Util.getVersionName(), erros);

            } catch (Exception e) {
                // An exception leaves tokenReshop unchanged and erros at its default value, so the
                // caller cannot tell a thrown exception from a success that recorded no error.
                e.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuraTokenReshopRetorno(retorno);
        }
    }

    private class ConsSituacaoMesaReshop extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... voids) {
            String[] erros = {""};
            try {

                String urlServico = getConfiguracaoSistema().getUrlWebService();
                String identificacao = String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo());
                dadosMesa = _aplicacao.servicosDM.consSituacaoMesa( urlServico , _aplicacao.mesa, identificacao, erros);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
          // This chains the token fetch after the table query finishes. It runs even when the
          // query failed and whatever ConsSituacaoMesaReshop returned is ignored, so the token is
          // always requested after the situation check.
          new RecuraTokenReshop().execute();
        }
    }

    private class LoadAsync extends AsyncTask<String, Bitmap, Bitmap> {
        protected Bitmap doInBackground(String... param) {
            // Only the first string is used as the URL. The resulting bitmap goes straight to the
            // printer in onPostExecute.
            return getBitmapFromURL(param[0]);
        }

        protected void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            CieloPrinterIntegration.printImageAlignCenter(bm, new CieloPrinterInterface() {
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
                    Toast.makeText(getActivity(), "Erro: " + error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private class CancelarOrderPedePronto extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... voids) {
            String[] erros = {""};
            try {

                CancelarPedePronto cancelarPedePronto = new CancelarPedePronto();
                // The same request body, with status CANCELLED, is reused for every order in the
                // loop.
                cancelarPedePronto.setStatus("CANCELLED");

                ConfiguracaoSistema config = getConfiguracaoSistema();
                // Each cancellation overwrites orderPedePronto, so only the result for the last
                // payment in the list remains. If one cancellation throws, the remaining payments
                // are skipped.
                for (InfoPedeProntoPagamento infoPedido : infoPedeProntoPagamentos) {
                    // The erros array is not passed to this call, so the value returned from this
                    // task only ever holds its initial value.
                    orderPedePronto = _aplicacao.servicosDM.cancelarPedePronto(ConfiguracaoPedePronto.URL_API, infoPedido.getToken(), infoPedido.getIdPedePronto(), cancelarPedePronto, String.valueOf(config.getIdentificacaoDispositivo()), Util.getVersionName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return erros;
        }

        @Override
        protected void onPostExecute(String[] retorno) {
            recuperaCancelarPedePronto(retorno);
        }
    }

}
