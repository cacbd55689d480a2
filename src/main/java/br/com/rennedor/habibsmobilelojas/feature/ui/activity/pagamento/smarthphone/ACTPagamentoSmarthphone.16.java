package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.Context;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.List;

// Background tasks that process and confirm a Reshop payment operation, then save and
// finalize the sale, plus the fetch of pre-sale items.
public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private Rodape _rodape;
    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;
    private int _controle = 0;
    private String tokenReshop = "";
    private PostPOReshop postPOReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<RetornoConsItensPreVendaModel>();
    private String nsuReshop = "";

    private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Any earlier wait dialog is dismissed first so only one stays on screen.
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
        }

        protected String[] doInBackground(final Context... params) {

            // Single-slot array used as an out-parameter: the service writes an error message into
            // slot 0, and an empty string means success.
            String[] resultado = new String[]{""};

            try {
                RetornoPOReshop _retornoGeral = _aplicacao.servicosDM.processaOperacaoReshop(_configuracao.get_urlReshop(),
                        "Bearer " + tokenReshop,
                        postPOReshop,
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        Util.getVersionName(),
                        resultado);
                if(resultado[0].equals("")) {
                   // The NSU is taken only when the service left no error text in resultado[0]; it
                   // is what the confirmation and the saved sale reference.
                   nsuReshop = _retornoGeral.getNsu();
                }

            } catch (Exception e) {
                // An exception message may be null, which would make later equals checks on
                // resultado[0] throw.
                resultado[0] = e.getMessage();
                e.printStackTrace();
            }
            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
            // The chain always proceeds to confirmation, even when processing failed; the returned
            // error text is not inspected, so confirmation then runs with whatever nsuReshop held
            // before.
            new ServicosDMPConfirmaOperacaoReshop().execute();
        }
    }

    private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(final Context... params) {

            String[] resultado = new String[]{""};
            String _codigoLoja = _configuracao.get_codigoLojaReshop();
            try {
                // Stored in a field so the save task that runs next can read whether the operation
                // was confirmed; it stays null if the call throws.
                resultConfirmaOperacao = _aplicacao.servicosDM.confirmaOperacaoReshop(
                        _configuracao.get_urlReshop(),
                        "Bearer " + tokenReshop,
                        _codigoLoja,
                        nsuReshop,
                        "True",
                        String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        Util.getVersionName(),
                        resultado);
                if(resultado[0].equals("")) {

                }
            } catch (Exception e) {
                resultado[0] = e.getMessage();
                e.printStackTrace();
            }
            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            // The confirm button is re-enabled here and again after the save finishes.
            _rodape.btnConfirmar.setEnabled(true);
            // Saving the sale runs regardless of the confirmation outcome; the outcome is carried
            // by resultConfirmaOperacao and turned into the error flag there.
            new ServicosDMPGravarFinalizarVendaReshop().execute();
        }
    }

    private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]> {

        protected String[] doInBackground(final Context... params) {

            String[] resultado = new String[]{""};

            // Pre-sale items are looked up by control number in queue mode, otherwise by table
            // number.
            String value = _aplicacao.funcaoPapaFila ? String.valueOf(_aplicacao.numeroControle) : String.valueOf(_aplicacao.mesa);

            try {

                // This local shadows the Reshop configuration field; it is the system
                // configuration holding the web service URL.
                ConfiguracaoSistema _configuracao = getConfiguracaoSistema();
                retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(_configuracao.getUrlWebService(),
                        String.valueOf(_configuracao.getIdentificacaoDispositivo()),
                        value,
                        resultado);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            consultaItensRetorno();
        }
    }

    private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {

        protected String[] doInBackground(final Context... params) {
            String[] resultado = new String[]{""};
            ConfiguracaoSistema _configuracao = getConfiguracaoSistema();
            String _urlWebService = _configuracao.getUrlWebService();
            String _dia = _aplicacao.diaAberto.getData();
            String _idDispositivo = String.valueOf(_configuracao.getIdentificacaoDispositivo());
            // The order id sent is the _controle counter, which starts at 0.
            String _idPedido = String.valueOf(_controle);
            // Sent as a labelled string, for example "NSU: 123"; with no NSU obtained it is just
            // "NSU: ".
            String _NSUReshop = "NSU: " + nsuReshop;
            // "S" unless the Reshop operation was confirmed
            String _flagError = "S";
            // A null result (call threw) or a false result both leave the flag at "S", so the sale
            // is saved either way, marked with the outcome.
            if(resultConfirmaOperacao != null)
               if(resultConfirmaOperacao.getResult())
                  _flagError = "N";
            try {
                _aplicacao.servicosDM.gravarFinalizarVendaReshop(_urlWebService,
                        _idDispositivo,
                        _dia,
                        _idPedido,
                        _flagError,
                        _NSUReshop,
                        postPOReshop,
                        resultado);
                if(resultado[0].equals("")){

                }
            } catch (Exception e) {
                resultado[0] = e.getMessage();
                e.printStackTrace();
            }
            return resultado;
        }

        protected void onPostExecute(final String[] retorno) {
            if(_alertaEspera != null)
               _alertaEspera.dismiss();
            _rodape.btnConfirmar.setEnabled(true);
        }
    }

}
