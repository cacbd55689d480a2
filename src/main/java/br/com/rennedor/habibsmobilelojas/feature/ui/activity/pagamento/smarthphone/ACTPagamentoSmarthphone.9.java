package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.widget.Button;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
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

/**
 * Payment screen that builds the Reshop active-campaign query from the table items and the
 * payments already chosen.
 */
public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();
    private Button _btnAdicionar;
    private boolean pagamentoParcialFP;
    private double _desconto = 0d;
    private double valorQrLinx = 0d;
    private boolean _vendaMesaPeloPDV = false;

    /*
     * Variaveis do Reshop
     * */

    boolean conectadoReshop = false;
    private boolean isQRLinx = false;
    private boolean isPedePronto=false;
    private double valorPagoPedePronto=0.0;
    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop= null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();
    private List<ItemMesa> _itensMesaReshop = null;

    /*
    Consulta as campanhas ativas do Reshop
     */

    private void verificaCampanhasReshop() {
        if (conectadoReshop) {
            dismissAlertaEspera();
            _alertaEspera = Util.alertaEspera(this.getActivity(), "Verificando Reshop...", "Aguarde...");
        }

        objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
        objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(dadosMesa.CpfCnpjReshop);
        objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
        objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
        Date date = new Date();
        Locale brasil = new Locale("pt", "BR");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", brasil);
        String dataAtual = dateFormat.format(date);
        objConsultarCampanhasAtivadasReshop.setDataHora(dataAtual);
        objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensMesaReshop.size() - 1);
        objConsultarCampanhasAtivadasReshop.setValorDescontos(0d); // Valor de descontos do app
        objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0d);
        objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0d);
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
        objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
        objConsultarCampanhasAtivadasReshop.setPontosResgate("");


        //Pega os itens da mesa
        List<ItemReshop> itensReshopConsulta = new ArrayList<ItemReshop>();
        double doubleValue = 0.0;
        // Garante que o ajuste do item principal seja aplicado uma unica vez
        boolean isPagamentoRealizado =false;


            // The last entry of _itensMesaReshop is always skipped here and in the inner loop, and
            // setQtdeTotal also counts size() - 1. A change to one of these bounds must be made to
            // all of them. An empty list makes size() - 1 equal -1, so nothing is processed and
            // the total quantity sent is -1.
            for (int i = 0; i < _itensMesaReshop.size() - 1; i++) {
            ItemReshop item = new ItemReshop();
            item.setItem(_itensMesaReshop.get(i).Lancamento);
            item.setCodigoVendedor("0");
            item.setCodigoProduto(String.valueOf(_itensMesaReshop.get(i).Codigo));
            if (pagamentoParcialFP) {
                item.setQtde(_itensMesaReshop.get(i).qtFchtoParcial);
            } else {
                item.setQtde(Integer.parseInt(_itensMesaReshop.get(i).Quantidade));
            }
            // Desconto unitario de acordo com o produto
            double _descontoUnitario=_itensMesaReshop.get(i).VlrDesctoReshop > 0 ? _itensMesaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(i).Quantidade)  : 0;

            // The PedePronto discount is used only when no Reshop discount exists. In partial
            // payment it is split over qtFchtoParcial, otherwise over Quantidade.
            if(_descontoUnitario==0){

                double vlrDescontoPedePronto = pegarDescontoPedePronto(Integer.parseInt(_itensMesaReshop.get(i).Codigo));
                if(vlrDescontoPedePronto>0){
                    _descontoUnitario = vlrDescontoPedePronto / ((!pagamentoParcialFP) ? Integer.parseInt(_itensMesaReshop.get(i).Quantidade) : _itensMesaReshop.get(i).qtFchtoParcial);
                }
            }


            item.setDesconto(_descontoUnitario);




            item.setVirNumLanctoPrincipal(_itensMesaReshop.get(i).VirNumLanctoPrincipal);

            // A non-empty VirNumLanctoPrincipal marks this line as an add-on of another line,
            // whose Lancamento equals that value. The add-on's value is folded into that main
            // line. The add-on is then zeroed below, so it is not counted twice.
            if (!_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                //busca o item principal
                double somaDescontos = 0;
                double valorAcrescimo = 0;
                for (int j = 0; j < _itensMesaReshop.size() - 1; j++) {
                    // itensReshopConsulta.get(j) below relies on list index j matching the item
                    // already added at position j. That holds only while the main line comes
                    // before its add-on in _itensMesaReshop.
                    if (_itensMesaReshop.get(j).Lancamento.equals(_itensMesaReshop.get(i).VirNumLanctoPrincipal)) {
                        // Ajusta o item principal de acordo com o desconto e a quantidade do produto
                        if (pagamentoParcialFP) {

                            if(_vendaMesaPeloPDV){
                                // For example, a VlrDesctoReshop of 6.00 over a Quantidade of 3,
                                // with 2 units in this partial closing, gives 4.00.
                                valorAcrescimo = _itensMesaReshop.get(j).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(j).Quantidade) * _itensMesaReshop.get(j).qtFchtoParcial;

                                // VitVrlDesctAuto is summed over the main line and all of its
                                // add-ons, including the last list entry that the outer loops
                                // skip.
                                for (ItemMesa mesa:_itensMesaReshop){

                                    if((_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.VirNumLanctoPrincipal))||(_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.Lancamento))){

                                        somaDescontos = somaDescontos + mesa.VitVrlDesctAuto;

                                    }
                                }

                                _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).vlrItemParcial + valorAcrescimo - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade));

                            }else{

                                valorAcrescimo = _itensMesaReshop.get(j).VlrDesctoReshop / Integer.parseInt(_itensMesaReshop.get(j).Quantidade) * _itensMesaReshop.get(j).qtFchtoParcial;

                                if(!(_itensMesaReshop.get(j).VlrDesctoReshop > 0)){

                                    for (ItemMesa mesa:_itensMesaReshop){

                                        if((_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.VirNumLanctoPrincipal))||(_itensMesaReshop.get(i).VirNumLanctoPrincipal.equals(mesa.Lancamento))){

                                            if(mesa.VlrDesctoReshop>0){
                                                doubleValue = mesa.VlrDesctoReshop;
                                            }

                                            somaDescontos = somaDescontos + mesa.VitVrlDesctAuto;

                                        }
                                    }

                                    // isPagamentoRealizado is declared outside the loop. Once any
                                    // add-on sets it, later add-ons in this query no longer
                                    // rewrite a main line's SubTotal through this branch.
                                    if(!isPagamentoRealizado){
                                        if (valorAcrescimo > 0) {
                                            _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).vlrItemParcial + valorAcrescimo - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade));
                                        }else{
                                            _itensMesaReshop.get(j).SubTotal = (_itensMesaReshop.get(j).vlrItemParcial - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade)));
                                        }
                                        isPagamentoRealizado = true;
                                    }
                                }else{
                                    _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).vlrItemParcial - valorAcrescimo;
                                }

                            }


                            if (itensReshopConsulta.size() > 0) {

                                // This is the partial unit price of the main line, reduced by the
                                // shared discount per full quantity, then multiplied back by the
                                // partial quantity. qtFchtoParcial must not be zero here.
                                double itemPrincipal = _itensMesaReshop.get(j).vlrItemParcial / _itensMesaReshop.get(j).qtFchtoParcial ;
                                double sub = (itemPrincipal - (somaDescontos / Integer.parseInt(_itensMesaReshop.get(j).Quantidade)  ));
                                double subTotal = sub * _itensMesaReshop.get(j).qtFchtoParcial;

                                itensReshopConsulta.get(j).setValorLiquido(subTotal);
                                itensReshopConsulta.get(j).setPrecoUnitario(sub);

                            }

                        } else {

                            if(_vendaMesaPeloPDV){

                                doubleValue = _itensMesaReshop.get(j).VlrDesctoReshop;

                                if (_itensMesaReshop.get(j).VlrDesctoReshop > 0) {
                                    if(!isPagamentoRealizado){
                                        // When the main line already has a Reshop discount, it is
                                        // added back to SubTotal only once per query.
                                        _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + doubleValue;
                                        isPagamentoRealizado = true;
                                    }
                                } else {
                                    // Otherwise the add-on's gross value (SubTotal plus its Reshop
                                    // discount) is added to the main line.
                                    _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
                                }

                            }else{

                                _itensMesaReshop.get(j).SubTotal = _itensMesaReshop.get(j).SubTotal + (_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);

                            }

                            if (itensReshopConsulta.size() > 0) {
                                itensReshopConsulta.get(j).setValorLiquido(_itensMesaReshop.get(j).SubTotal);
                                // getQtde is the quantity set on the already-built item. If that
                                // quantity is zero, the division gives Infinity or NaN instead of
                                // throwing.
                                itensReshopConsulta.get(j).setPrecoUnitario(_itensMesaReshop.get(j).SubTotal / itensReshopConsulta.get(j).getQtde());
                            }
                        }
                    }
                }
                // The add-on is zeroed after its value moves to the main line. The price parsed
                // just below then becomes 0.
                _itensMesaReshop.get(i).SubTotal = 0d;
                _itensMesaReshop.get(i).VlrUnit = "0,0";
            }

            // VlrUnit uses a comma as the decimal separator, which is replaced so
            // Double.parseDouble accepts it.
            item.setPrecoUnitario(Double.parseDouble(_itensMesaReshop.get(i).VlrUnit.replace(",", ".")));


            if (pagamentoParcialFP){
                item.setValorLiquido(Double.parseDouble(Util.formataCampo(_itensMesaReshop.get(i).vlrItemParcial, 2, 1)));
            }
            else
            {
                // The net value sent is the gross value: SubTotal plus the Reshop discount given
                // on the line.
                item.setValorLiquido(_itensMesaReshop.get(i).SubTotal + _itensMesaReshop.get(i).VlrDesctoReshop);
            }
            item.setValorDescontoUnico(0d);
            item.setIdCampanhaBrinde("");
            item.setProdutoResgate((_itensMesaReshop.get(i).ProdResgReshop.equals("S")));
            item.setPontosResgate(_itensMesaReshop.get(i).VlrPontoResgReshop);
            itensReshopConsulta.add(item);
        }
        double valorTotal = 0;
        // Only main lines are summed, because add-on values were already folded into them.
        for (int i = 0; i < itensReshopConsulta.size(); i++) {

            if(itensReshopConsulta.get(i).getVirNumLanctoPrincipal().equals("")){
                valorTotal += itensReshopConsulta.get(i).getValorLiquido();
            }
        }
        Double valorFinal = 0.0;
        valorFinal = valorTotal;

        // O valor liquido desconta _desconto do valor bruto
        Double valorFinalLiquido = valorFinal - _desconto;
        /*
        Realiza a propriedade de informações da venda
         */
        objConsultarCampanhasAtivadasReshop.setValorBruto(valorFinal);
        objConsultarCampanhasAtivadasReshop.setValorLiquido(valorFinalLiquido);
        objConsultarCampanhasAtivadasReshop.setItens(itensReshopConsulta);
        /*
        Realiza propriedades para consultar as campanhas ativas
         */
        isQRLinx = false;
        // Only the most recently selected payment decides whether the QRLinx or PedePronto branch
        // is used.
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
            isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        isPedePronto = false;
        if(_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
            isPedePronto =_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        // QRLinx payments are reported as type 19, and each active campaign is tagged with that
        // finalizer type. setTipoFinalizador changes the shared Aplicacao.campanhasReshopAtivas
        // objects in place.
        if (isQRLinx) {
            List<Object> pagamentosRecebidos = new ArrayList<Object>();

            PagamentoPOReshop pagamento = new PagamentoPOReshop();
            pagamento.setTipo("19");
            pagamento.setBinCartao("");
            pagamento.setValor(Double.toString(valorQrLinx));
            pagamentosRecebidos.add(pagamento);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosRecebidos);

            List<Object> campanhasEnviadas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas item : Aplicacao.campanhasReshopAtivas) {
                        item.setTipoFinalizador(19);
                        campanhasEnviadas.add(item);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasEnviadas);
                }
            }

        } else
        if (isPedePronto) {
            List<Object> pagamentosRecebidos = new ArrayList<Object>();

            PagamentoPOReshop pagamento = new PagamentoPOReshop();
            pagamento.setTipo(Integer.toString(20));
            pagamento.setBinCartao("");
            pagamento.setValor(Double.toString(valorPagoPedePronto));
            pagamentosRecebidos.add(pagamento);
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosRecebidos);


            List<Object> campanhasEnviadas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas item : Aplicacao.campanhasReshopAtivas) {
                        campanhasEnviadas.add(item);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasEnviadas);
                }
            }

        } else {
            // Without a special finalizer, no payments are sent and the campaigns are tagged with
            // finalizer type 0. When the campaign list is empty, the same empty list object is
            // sent as both campaigns and payments. When the campaign list is null, campaigns are
            // not set at all.
            ArrayList<Object> pagamentosRecebidos = new ArrayList<Object>();
            ArrayList<CampanhaOpcionaisSendReshop> campanhasRecercidasReshop = new ArrayList<CampanhaOpcionaisSendReshop>();
            List<Object> campanhasEnviadas = new ArrayList<Object>();
            if (Aplicacao.campanhasReshopAtivas != null) {
                if (Aplicacao.campanhasReshopAtivas.size() > 0) {
                    for (CampanhasReshopAtivas item : Aplicacao.campanhasReshopAtivas) {
                        item.setTipoFinalizador(0);
                        campanhasEnviadas.add(item);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasEnviadas);
                } else {
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentosRecebidos);
                }
            }
            objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentosRecebidos);
            objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasRecercidasReshop);
        }
        objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
        /*
        Realiza a consulta ao servidor
         */
        _btnAdicionar.setEnabled(true);

        // The query built above is sent asynchronously. Whatever happens with the result is
        // handled by that task, not by this method.
        new ServicosDMVerificaCampanhasAtivasReshop().execute();
    }

}
