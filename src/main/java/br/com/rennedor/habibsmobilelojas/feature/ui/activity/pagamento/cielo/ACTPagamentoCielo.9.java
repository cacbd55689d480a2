package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.cielo;

import android.widget.Button;
import android.widget.Toast;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegration;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderIntegrationInterface;
import br.com.rennedor.degust.cielo.ordermanager.CieloOrderWrapper;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhaOpcionaisSendReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoCielo extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    // <editor-fold desc="Componentes">
    private Button _btnAdicionar;
    // </editor-fold>

    // <editor-fold desc="Atributos">
    private CieloOrderWrapper orderManager;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private double _subtotal = 0d;
    private double _desconto = 0d;
    private double _aPagar = 0d;
    private double valorQrLinx=0d;

    boolean conectadoReshop = false;
    private boolean isQRLinx = false;

    public boolean orderManagerServiceBinded = false;
    // </editor-fold>

    private boolean isPedePronto;
    private double valorPagoPedePronto;

    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop;
    private ConfiguracaoReshop _configuracao;

    private VendaMesaRetorno dadosMesa;
    private List<ItemMesa> _itensMesaReshop;

    private String cpfReshop;
    private List<ItensPapaFila> _itensPapaFilaReshop;
    private ArrayList<String> promocodeReshop;
    private String nsuReshop;
    /**
     * Binds to the Cielo order service. Only after onServiceBound runs is orderManager set and a
     * draft order created, so the wrapper must not be used before then.
     */
    protected void configSDK() {
        CieloOrderIntegration.init(this, new CieloOrderIntegrationInterface() {
            @Override
            public void onServiceBound(CieloOrderWrapper orderWrapper) {
                // This flag is set before orderManager is assigned and is cleared again on unbind,
                // so callers can check it before touching orderManager.
                orderManagerServiceBinded = true;
                orderManager = orderWrapper;
                // Every successful bind opens a new draft order with this fixed reference, so a
                // re-bind starts another draft.
                orderManager.createDraftOrder("REFERENCIA DA ORDEM");
            }

            @Override
            public void onServiceUnbound() {
                orderManagerServiceBinded = false;
            }

            @Override
            public void onServiceBoundError(Throwable throwable) {
                // A bind failure only shows a toast. orderManagerServiceBinded keeps its previous
                // value and orderManager is not replaced.
                Toast.makeText(getActivity(),
                        String.format("Erro fazendo bind do servi\u00e7o de ordem -> %s", throwable.getMessage()),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the Reshop active-campaign query from the table items and sends it. There is no
     * try/catch here, so a bad Quantidade or VlrUnit text makes NumberFormatException reach the
     * caller.
     */
    private void verificaCampanhasReshop(){

        if(conectadoReshop){
            _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");
        }


        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        Date date = new Date();
        Locale locale = new Locale("pt","BR");
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(date);
        objConsultarCampanhasAtivadasReshop.setDataHora(dateStr);
        // The count and the loop below both stop at size()-1, so the last entry of
        // _itensMesaReshop is never sent. With 5 entries, QtdeTotal is 4 and items 0..3 are built.
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size()-1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0d);
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0d);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0d);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        List<ItemReshop> prodList = new ArrayList<ItemReshop>();

        // Each ItemReshop is added at the same index as its source entry, so prodList.get(j)
        // corresponds to _itensMesaReshop.get(j) for every j already processed.
        for(int i=0; i<_itensMesaReshop.size()-1; i++){
            ItemReshop item = new ItemReshop();

            item.setItem(_itensMesaReshop.get(i).Lancamento);
            item.setCodigoVendedor("0");
            item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));
            item.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));
            double _desconto;
            // The discount is sent per unit. For example, VlrDesctoReshop 6.0 with Quantidade "3"
            // gives 2.0. A Quantidade of "0" divides a double by zero and gives Infinity instead
            // of throwing.
            if(_itensMesaReshop.get(i).VlrDesctoReshop>0)
                _desconto = _itensMesaReshop.get(i).VlrDesctoReshop/Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
            else
                _desconto =0;
            // The PedePronto discount is only a fallback when the item has no positive Reshop
            // discount. It is also divided per unit.
            if(_desconto==0){
                double desc = pegarDescontoPedePronto(Integer.parseInt(_itensMesaReshop.get(i).Codigo));
                if(desc>0)
                    _desconto = desc/Integer.parseInt(_itensMesaReshop.get(i).Quantidade);
            }
            item.setDesconto(_desconto);
            // Item vinculado a um lançamento principal: o valor passa para o principal
            if(!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")){
                for(int j=0; j<_itensMesaReshop.size()-1; j++){
                    if(_itensMesaReshop.get(j).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {

                        // The child's SubTotal plus its Reshop discount is folded into the
                        // principal. For example, a principal at 10.0 and a child at 4.0 with
                        // discount 1.0 makes the principal 15.0.
                        _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);

                         // Only a principal that appears earlier in the list already has its
                         // ItemReshop, so only that one is rewritten here. A later principal picks
                         // up the new SubTotal when its own turn comes.
                         if(j<prodList.size()) {
                            prodList.get(j).setValorLiquido(_itensMesaReshop.get(j).SubTotal);
                            prodList.get(j).setPrecoUnitario(_itensMesaReshop.get(j).SubTotal/prodList.get(j).getQtde());
                        }

                    }

                }
                // The child is zeroed even when no principal matched, so its value can disappear
                // from the request.
                _itensMesaReshop.get(i).SubTotal = 0.0;
                _itensMesaReshop.get(i).VlrUnit = "0,0";

            }
            // VlrUnit is stored with a comma decimal separator and must be converted before
            // Double.parseDouble. The "0,0" set above therefore parses to 0.0.
            item.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",",".")));
            // ValorLiquido adds the Reshop discount back onto SubTotal, so it is the value before
            // the discount.
            item.setValorLiquido(_itensMesaReshop.get(i).SubTotal+_itensMesaReshop.get(i).VlrDesctoReshop);
            item.setValorDescontoUnico(0d);
            item.setIdCampanhaBrinde("");
            item.setProdutoResgate((_itensMesaReshop.get(i).ProdResgReshop.equals("S")?true:false));
            item.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);
            prodList.add(item);

        }
        double valorTotalLiquido=0;
        for (int pos=0;pos<prodList.size();pos++){
            valorTotalLiquido+=prodList.get(pos).getValorLiquido();
        }
        // These locals shadow the fields. The gross value is the sum of the item ValorLiquido
        // values, not the _subtotal field.
        Double _subtotal = valorTotalLiquido;
        // In this statement _desconto is the field, because the loop's local of the same name is
        // out of scope here.
        Double _aPagar = _subtotal - _desconto;

        objConsultarCampanhasAtivadasReshop.setValorBruto(_subtotal);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(_aPagar);
        objConsultarCampanhasAtivadasReshop.setItens(prodList);

        //Verificando se o pag atual é QRLinx para acrescentar tipo 19 e somente QRLinx ao parametro PagamentosPO
        isQRLinx = false;
        // Only the last selected finalizer decides the payment type. If it is both QRLinx and
        // PedePronto, QRLinx takes precedence through the if/else order below.
        if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));
        isPedePronto = false;
        if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
            isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));

        if(isQRLinx){
            List<Object> pagamentosPO = new ArrayList<Object>();
            PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
            pagamentoPOReshop.setTipo("19");//somente QRLinx
            pagamentoPOReshop.setBinCartao("");
            pagamentoPOReshop.setValor(Double.toString(valorQrLinx));
            pagamentosPO.add(pagamentoPOReshop);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

            List<Object> objCamAtivas = new ArrayList<Object>();
            // The shared static campaign objects are changed in place. The tipoFinalizador set
            // here stays on them for later requests.
            if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                    c.setTipoFinalizador(19);
                    objCamAtivas.add(c);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
            }
        }else if(isPedePronto){
            List<Object> pagamentosPO = new ArrayList<Object>();
            PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
            // Unlike the other branches, this branch does not set tipoFinalizador on the
            // campaigns, so they keep whatever value an earlier call left.
            pagamentoPOReshop.setTipo(Integer.toString(20));
            pagamentoPOReshop.setBinCartao("");
            pagamentoPOReshop.setValor(Double.toString(valorPagoPedePronto));
            pagamentosPO.add(pagamentoPOReshop);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

            List<Object> objCamAtivas = new ArrayList<Object>();
            if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                    objCamAtivas.add(c);
                }
                objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
            }
        }else{
            ArrayList<Object> pagamentosPO = new ArrayList<Object>();
            ArrayList<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<CampanhaOpcionaisSendReshop>();

            List<Object> objCamAtivas = new ArrayList<Object>();
            // When the static list is null, CampanhasAtivadas is never set. When the list is
            // empty, the empty payments list is sent in its place.
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size()>0) {
                    for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                        c.setTipoFinalizador(0);
                        objCamAtivas.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                } else {
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentosPO);
                }
            }
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
        }


        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");

        // The add button is re-enabled before the request is sent, not when the result comes back.
        _btnAdicionar.setEnabled(true);
        // The request is sent asynchronously, and objConsultarCampanhasAtivadasReshop is the field
        // it reads. Building another query before it finishes replaces that object.
        new ServicosDMVerificaCampanhasAtivasReshop().execute();

    }

    /**
     * Same query as verificaCampanhasReshop, built from the Papa-Fila items. The differences are
     * the full item count, the field totals, and the promocodes, activation check and NSU added at
     * the end.
     */
    private void verificaCampanhasPapaFilaReshop(){
        try{

            // A previous wait dialog is dismissed first so that only one is shown. The mesa
            // variant does not do this.
            if(_alertaEspera!=null)
                _alertaEspera.dismiss();
            if(conectadoReshop){
                _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");
            }

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);
            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
            Date date = new Date();
            Locale locale = new Locale("pt","BR");
            String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(date);
            objConsultarCampanhasAtivadasReshop.setDataHora(dateStr);
            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());
            objConsultarCampanhasAtivadasReshop.setValorDescontos(0d);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0d);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0d);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

            List<ItemReshop> prodList = new ArrayList<ItemReshop>();

            // Unlike the mesa variant, every entry is included, so no trailing item is skipped.
            for(int i=0; i<_itensPapaFilaReshop.size(); i++){
                ItemReshop item = new ItemReshop();

                item.setItem(_itensPapaFilaReshop.get(i).Lancamento);
                item.setCodigoVendedor("0");
                // Codigo is already text here, but below it is still parsed as an int for the
                // PedePronto discount lookup.
                item.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                item.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                double _desconto;
                if(_itensPapaFilaReshop.get(i).VlrDesctoReshop>0)
                    _desconto = _itensPapaFilaReshop.get(i).VlrDesctoReshop/Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                else
                    _desconto =0;
                if(_desconto==0){
                    double desc = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(i).Codigo));
                    if(desc>0)
                        _desconto = desc/Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                }
                item.setDesconto(_desconto);
                // Item vinculado a um lançamento principal: o valor passa para o principal
                if(!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")){
                    for(int j=0; j<_itensPapaFilaReshop.size(); j++){
                        if(_itensPapaFilaReshop.get(j).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {

                            // Only the child's SubTotal is added to the principal, without its
                            // Reshop discount, which differs from the mesa variant.
                            _itensPapaFilaReshop.get(j).SubTotal = _itensPapaFilaReshop.get(j).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;

                            if(j<prodList.size()) {
                                prodList.get(j).setValorLiquido(_itensPapaFilaReshop.get(j).SubTotal);
                                prodList.get(j).setPrecoUnitario(_itensPapaFilaReshop.get(j).SubTotal/prodList.get(j).getQtde());
                            }
                            // The child is zeroed only when its principal is found. An unmatched
                            // child keeps its own value in the request.
                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }

                    }

                }
                item.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",",".")));
                item.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal+_itensPapaFilaReshop.get(i).VlrDesctoReshop);
                item.setValorDescontoUnico(0d);
                item.setIdCampanhaBrinde("");
                item.setProdutoResgate((_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")?true:false));
                item.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);
                prodList.add(item);

            }

            // The totals come from the activity fields, not from the item list, so they do not
            // reflect the regrouping done above.
            Double _subtotal = Double.valueOf(this._subtotal);
            Double _aPagar = Double.valueOf(this._aPagar);

            objConsultarCampanhasAtivadasReshop.setValorBruto(_subtotal);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(_aPagar);
            objConsultarCampanhasAtivadasReshop.setItens(prodList);

            //Verificando se o pag atual é QRLinx para acrescentar tipo 19 e somente QRLinx ao parametro PagamentosPO
            isQRLinx = false;
            if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));
            isPedePronto = false;
            if(_pagamentosSelecionados!=null && _pagamentosSelecionados.size()>0)
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size()-1));

            if(isQRLinx){
                List<Object> pagamentosPO = new ArrayList<Object>();
                PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
                pagamentoPOReshop.setTipo("19");//somente QRLinx
                pagamentoPOReshop.setBinCartao("");
                pagamentoPOReshop.setValor(Double.toString(valorQrLinx));
                pagamentosPO.add(pagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

                List<Object> objCamAtivas = new ArrayList<Object>();
                if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                    for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                        c.setTipoFinalizador(19);
                        objCamAtivas.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                }
            }else if(isPedePronto){
                List<Object> pagamentosPO = new ArrayList<Object>();
                PagamentoPOReshop pagamentoPOReshop = new PagamentoPOReshop();
                pagamentoPOReshop.setTipo(Integer.toString(20));
                pagamentoPOReshop.setBinCartao("");
                pagamentoPOReshop.setValor(Double.toString(valorPagoPedePronto));
                pagamentosPO.add(pagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);

                List<Object> objCamAtivas = new ArrayList<Object>();
                if ((Aplicacao.campanhasReshopAtivas != null) && (Aplicacao.campanhasReshopAtivas.size()>0) ) {
                    for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                        objCamAtivas.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                }
            }else{
                ArrayList<Object> pagamentosPO = new ArrayList<Object>();
                ArrayList<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<CampanhaOpcionaisSendReshop>();

                List<Object> objCamAtivas = new ArrayList<Object>();
                if (Aplicacao.campanhasReshopAtivas != null) {
                    if (Aplicacao.campanhasReshopAtivas.size()>0) {
                        for ( CampanhasReshopAtivas c : Aplicacao.campanhasReshopAtivas ) {
                            c.setTipoFinalizador(0);
                            objCamAtivas.add(c);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(objCamAtivas);
                    } else {
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentosPO);
                    }
                }
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosPO);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
            }
            // The promocodes, activation check and NSU are applied last and override the empty
            // promocode list and transaction set earlier in this method.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);

            new ServicosDMVerificaCampanhasAtivasReshop().execute();
        }catch (Exception e){
            if(_alertaEspera!=null)
                _alertaEspera.dismiss();
            Util.alerta(this, "Problemas para conectar com o reshop - " + e.getMessage());
        }
    }


}
