package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.FinalizarVendaItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConfirmaOperacaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoConsItensPreVendaModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener
{

    private boolean pagamentoParcialFP;
    private Rodape _rodape;
    private String erroParaLog = "";
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    // Variàvel que guarda valores das campanhas
    private double totalCampanhaReshop = 0;

    public void removerCampanhasAtivasTodosPagamento() {
        /*
         * Remove as campanhas Reshop salvas na aplicação e desfaz
         * os descontos que elas aplicaram nos itens da venda
         */
        if ( _aplicacao.campanhasReshopAtivas != null) {
            // This walks the active list from the end, so removals do not shift the indexes still
            // to be visited.
            for (int i = _aplicacao.campanhasReshopAtivas.size() - 1; i >= 0; i--) {
                for (Finalizador _campanhaFin: _pagamentosSelecionados) {
                    if (_campanhaFin.getCampanhasAtivadas() != null) {
                        for (CampanhasAtivadasReshop _camp : _campanhaFin.getCampanhasAtivadas()) {
                            // Each activated campaign of every selected payment lowers the running
                            // total by its full discount.
                            totalCampanhaReshop -= _camp.getValorDescontoCompleto();
                            _aplicacao.campanhasReshopAtivas.remove(i);
                        }
                    }
                }
                for (FinalizarVendaItemReshop ivReshop : arFinalizarVendaItemReshop) {
                    if (ivReshop.getCampanhasReshop() != null) {
                        for (CampanhasReshop _camp : ivReshop.getCampanhasReshop()) {
                            // Undoing a campaign moves its discount back from the Reshop discount
                            // into the item's subtotal.
                            ivReshop.setVitVlrDesctoReshop(ivReshop.getVitVlrDesctoReshop() - _camp.getDesconto());
                            ivReshop.setValorSubTotal(ivReshop.getValorSubTotal() + _camp.getDesconto());
                            // The item's campaign list is cleared so the discounts are not
                            // reversed again on a later pass.
                            ivReshop.setCampanhasReshop(null);
                        }
                    }
                }
            }
        }
    }

    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    public void guardarCampanhasJaAtivadas(RetornoCampanhasAtivadasReshop retornoCampanhasReshop){

        for(CampanhasAtivadasReshop campanhaReshop: retornoCampanhasReshop.getCampanhasAtivadas()){

            for(ItemCampanhaAtivadaReshop itemCampanhaAtivada: campanhaReshop.getItens()){

                // The first item is added without comparison, and later items are added only when
                // no stored item matches on all seven fields.
                if (itensCampanhasJaAtivadasReshop.size() > 0){
                    boolean constaCampanha = false;
                    for(ItemCampanhaAtivadaReshop itemEncontrada: itensCampanhasJaAtivadasReshop){

                        // Two items count as the same activation only when value, product,
                        // original value, SKU, result, item and message all match by equals.
                        if(itemCampanhaAtivada.getValorDescontoItem().equals(itemEncontrada.getValorDescontoItem())
                                && itemCampanhaAtivada.getCodigoProduto().equals(itemEncontrada.getCodigoProduto())
                                && itemCampanhaAtivada.getValorOriginal().equals(itemEncontrada.getValorOriginal())
                                && itemCampanhaAtivada.getCodigoSku().equals(itemEncontrada.getCodigoSku())
                                && itemCampanhaAtivada.getResult().equals(itemEncontrada.getResult())
                                && itemCampanhaAtivada.getItem().equals(itemEncontrada.getItem())
                                && itemCampanhaAtivada.getMessage().equals(itemEncontrada.getMessage())){

                            constaCampanha = true;

                        }

                    }

                    if(!constaCampanha){
                        // The campaign id and category are copied onto the item so each stored
                        // item keeps track of which campaign activated it.
                        itemCampanhaAtivada.setIdCampanha(campanhaReshop.getId());
                        itemCampanhaAtivada.setNomeCampanha(campanhaReshop.getCategoriaCampanha());
                        itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);

                    }
                }else{
                    itemCampanhaAtivada.setIdCampanha(campanhaReshop.getId());
                    itemCampanhaAtivada.setNomeCampanha(campanhaReshop.getCategoriaCampanha());
                    itensCampanhasJaAtivadasReshop.add(itemCampanhaAtivada);
                }

            }

        }

    }

    /**
     * This returns the total discount reported by Reshop, not a sum over the stored items.
     */
    public double calcularCampanhasAnteriorReshop(RetornoCampanhasAtivadasReshop retornoCampanhasReshop){

        // Usa o total de desconto das campanhas informado pelo Reshop
        return retornoCampanhasReshop.getTotalDesconto();
    }

    public class GravarLogAsyncRetrofit extends AsyncTask<Context, Void, String[]> {

        @Override
        protected String[] doInBackground(Context... contextos) {

            String[] retorno = new String[]{""};

            try {

                ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();

                // Spaces in the log text are sent as %20. Any failure is swallowed, and the task
                // always returns a single empty string.
                _aplicacao.servicosDM.getGravarLogMobileRetrofit(_configuracaoSistema
                        .getUrlWebService(), "GRAVAR_LOG_MOBILE",
                        String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo()),
                        "NumeroControle",
                        FlavorName.fromBuild().name, Util.getVersionName(), erroParaLog.replace(" ", "%20"));

            } catch (Exception e) {
            }

            return retorno;
        }

    }


    private RetornoConfirmaOperacaoReshop resultConfirmaOperacao;

    boolean compareteValueMoney(double v1, double v2) {
        // This is a relative comparison, so amounts count as equal within 0.1% of v2. For example,
        // 100.00 and 100.05 give a ratio of 1.0005 and match. If v2 is 0, the ratio is infinite or
        // NaN and the result is false.
        return (Math.abs(v1 / v2 - 1) < 0.001);
    }

    // Parte proporcional do desconto que cabe ao item
    private double retornaValorDescontoItemVO(double valorTotal, double valorItem, double valorDesconto) {
        // This splits the discount in proportion to the item's share of the total. For example,
        // total 50, item 10 and discount 5 give 5 * 20 / 100 = 1. A zero total yields an infinite
        // or NaN result.
        return valorDesconto * (valorItem * 100.0 / valorTotal) / 100.0;
    }

    // Botão voltar bloqueado nesta tela
    @Override
    public void onBackPressed() {}

    private ArrayList<FinalizarVendaItemReshop> arFinalizarVendaItemReshop;
    private int _controle = 0;

    private class ExecutandoConexaoReshop extends AsyncTask<Context, Void, String[]>
    {

        boolean conectado = false;

        @Override
        protected void onPreExecute()
        {
            _alertaEspera = ProgressDialog.show(getActivity(), "Verificando conexão reshop!", "Aguarde...", false, false);
        }

        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};

            // Both flags are set to connected without any network call, so onPostExecute goes
            // straight to the campaign checks.
            conectado = true;
            conectadoReshop = true;
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {

            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            if (!conectado) {

                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.",efetuarPagamentoQrlinx_Click);

            } else {
                // In table sales, a partial payment queries campaigns only when a Reshop store
                // code is configured, otherwise it just refreshes the totals. A full payment
                // always queries them.
                if(_aplicacao.funcaoVendaMesa) {
                    if (!pagamentoParcialFP) {
                        verificaCampanhasReshop();
                    } else {
                        if (!_configuracao.get_codigoLojaReshop().equals("")) {
                            verificaCampanhasReshop();
                        }else{
                            atualizarValores();
                        }
                    }

                } else if (_aplicacao.funcaoPapaFila) {
                    verificaCampanhasPapaFilaReshop();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    verificaCampanhasPapaFilaReshop();
                }
            }
        }
    }

    private String tokenReshop = "";
    private String nsuReshop = "";
    private PostPOReshop postPOReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    /**
     * PROCESSAMENTO DA OPERAÇÃO
     * */
    private class ServicosDMProcessaOperacaoReshop extends AsyncTask<Context, Void, String[]>
    {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Any earlier dialog is dismissed first so only one wait dialog is shown at a time.
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
        }

        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};

            try{
                RetornoPOReshop retornoPOReshop =
                        _aplicacao.servicosDM.processaOperacaoReshop(_configuracao.get_urlReshop(),
                                "Bearer " + tokenReshop,
                                postPOReshop,
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                                Util.getVersionName(),
                                erro);

                // The NSU is taken only when the service reported no error, otherwise nsuReshop
                // keeps its previous value.
                if(erro[0].equals("")){
                    nsuReshop = retornoPOReshop.getNsu();
                }

            }catch (Exception e){
                erro[0] = e.getMessage();
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro)
        {
            // Confirmation is started whatever the processing result was, so it may be sent with
            // an empty or earlier NSU.
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(getActivity(), "Confirmando operação Reshop", "Aguarde...");
            //Confirma a operacao
            new ServicosDMPConfirmaOperacaoReshop().execute();
        }
    }

    /**
     * CHAMADA DA CONFIRMAÇÃO DA OPERAÇÃO
     * */
    private class ServicosDMPConfirmaOperacaoReshop extends AsyncTask<Context, Void, String[]>
    {
        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};

            String loja = _configuracao.get_codigoLojaReshop();

            try{
                resultConfirmaOperacao =
                        _aplicacao.servicosDM.confirmaOperacaoReshop(_configuracao.get_urlReshop(),
                                "Bearer " + tokenReshop,
                                loja,
                                nsuReshop,
                                "True",
                                String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                                Util.getVersionName(),
                                erro);

                if(erro[0].equals("")){
                }

            }catch (Exception e){
                erro[0] = e.getMessage();
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro)
        {

            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            // The confirm button is enabled again after confirmation so the user can retry or
            // proceed.
            _rodape.btnConfirmar.setEnabled(true);
            // Recording the sale always follows the confirmation call, so the outcome is recorded
            // even when confirmation failed.
            new ServicosDMPGravarFinalizarVendaReshop().execute();
        }
    }
    public DialogInterface.OnClickListener efetuarPagamentoQrlinx_Click;

    /**
     * CONSULTA DOS ITENS DA PRÉ-VENDA
     * */
    private class ServicosDMConsultaItensPapaFilaReshop extends AsyncTask<Context, Void, String[]>
    {
        @Override
        protected String[] doInBackground(Context... contextos)
        {
            String[] erro = new String[] {""};
            // In papa-fila mode the control number identifies the pre-sale, otherwise the table
            // number does.
            String _numControleOUMesa = _aplicacao.funcaoPapaFila
                    ? String.valueOf(_aplicacao.numeroControle)
                    : String.valueOf(_aplicacao.mesa);

            try{
                ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();

                retornoConsItensPreVendaModel = _aplicacao.servicosDM.consultaItensPreVenda(_configuracaoSistema.getUrlWebService(),
                        String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo()),
                        _numControleOUMesa,
                        erro);

            }catch (Exception e){
                e.printStackTrace();
            }
            return erro;
        }

        /**
         * The item lookup runs even when it failed or threw, and the previous list is kept in that
         * case.
         */
        @Override
        protected void onPostExecute(String[] erro)
        {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            consultaItensRetorno();
        }

    }

    /**
     * GRAVA DADOS FINALIZAR VENDA
     * */
    private class ServicosDMPGravarFinalizarVendaReshop extends AsyncTask<Context, Void, String[]> {
        @Override
        protected String[] doInBackground(Context... contextos) {
            String[] erro = new String[]{""};

            boolean confirmado = false;

            // Consulta parametros mobile
            ConfiguracaoSistema _configuracaoSistema = getConfiguracaoSistema();
            String _urlWebservice = _configuracaoSistema.getUrlWebService();
            String _dia = _aplicacao.diaAberto.getData();
            String _idDispositivo = String.valueOf(_configuracaoSistema.getIdentificacaoDispositivo());
            // This reads the activity's counter, which the local String of the same name shadows.
            String _controle = String.valueOf(ACTPagamentoGetnet.this._controle);
            // The NSU is sent as readable text together with the sale data.
            String _result = "NSU: " + nsuReshop;
            String _sempreGravar = "";

            // The flag is "N" only for a non-null confirmation whose result is true. A missing or
            // false confirmation sends "S".
            if(resultConfirmaOperacao != null){
                if(resultConfirmaOperacao.getResult()){
                    confirmado = true;
                }
            }

            if(confirmado){
                _sempreGravar = "N";
            }else{
                _sempreGravar = "S";
            }


            try {
                _aplicacao.servicosDM.gravarFinalizarVendaReshop(_urlWebservice,
                        _idDispositivo,
                        _dia,
                        _controle,
                        _sempreGravar,
                        _result, postPOReshop,
                        erro);

                if (erro[0].equals("")) {


                }

            } catch (Exception e) {
                erro[0] = e.getMessage();
                e.printStackTrace();
            }
            return erro;
        }

        @Override
        protected void onPostExecute(String[] erro) {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();
            _rodape.btnConfirmar.setEnabled(true);
        }
    }

    private List<RetornoConsItensPreVendaModel> retornoConsItensPreVendaModel = new ArrayList<RetornoConsItensPreVendaModel>();
    boolean conectadoReshop = false;
}
