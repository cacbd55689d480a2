package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.reshop.ViewDialogReshop;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Impressora;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhaOpcionaisSendReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasReshopAtivas;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PagamentoPOReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.PostConsultaCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoGetnet extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener{

    private TextView _txtDesconto;

    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();

    // Totalizadores gerais

    private double _subtotal = 0;
    private double _desconto = 0;
    private double _aPagar = 0;

    private Impressora _impressora;

    private boolean _desconectando = false;

    boolean conectadoReshop = false;

    private boolean isPedePronto = false;

    private double valorPagoPedePronto = 0.0;

    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;

    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();

    private String cpfReshop = "";

    private List<ItensPapaFila> _itensPapaFilaReshop = null;

    private ArrayList<String> promocodeReshop = new ArrayList<>();

    private String nsuReshop = "";

    //Chama verificar campanhas Papa Fila Reshop

    private void verificaCampanhasPapaFilaReshop(){
        try
        {
            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            if(conectadoReshop)
                _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();

            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);

            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());

            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));

            Date date = new Date();
            Locale brazil = new Locale("pt", "BR");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", brazil);
            String formattedDate = format.format(date);

            objConsultarCampanhasAtivadasReshop.setDataHora(formattedDate);

            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());

            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.0);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.0);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.0);

            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

            List<ItemReshop> listItemReshop = new ArrayList<>();
            //Lista os itens de venda
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {

                ItemReshop item_reshop = new ItemReshop();
                item_reshop.setItem(_itensPapaFilaReshop.get(i).Lancamento);
                item_reshop.setCodigoVendedor("0");
                item_reshop.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                item_reshop.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));


                //VlrDesctoReshop - quando o desconto vem por produto
                double desconto = 0;
                if(_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0) {
                    // The per-unit discount is the line total divided by the integer quantity; for
                    // example 6.00 over a quantity of 3 gives 2.00 per unit. A quantity of zero
                    // makes this an infinite value rather than an exception, because the division
                    // is done in double.
                    desconto = _itensPapaFilaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                }

                // The fallback to the PedePronto discount applies only when the item carries no
                // Reshop discount of its own, so the two are never added together.
                if(desconto == 0){
                    double descontoPedePronto = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(i).Codigo));
                    if(descontoPedePronto > 0){
                        desconto = descontoPedePronto / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);
                    }
                }
                item_reshop.setDesconto(desconto);

                //Tratando itens brindes - procura o item principal do brinde e soma o subtotal do brinde nele
                if(!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")){

                    // This loop scans the whole list for the main item, so a gift whose main item
                    // comes later in the list is still merged into it.
                    for(int l=0; l<_itensPapaFilaReshop.size();l++){
                        //Verifica se o item eh o dono do brinde
                        if(_itensPapaFilaReshop.get(l).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)){
                            // The gift's subtotal moves onto its main item, and the gift is zeroed
                            // below, so the total sent stays the same while the gift goes out at
                            // zero value.
                            _itensPapaFilaReshop.get(l).SubTotal = _itensPapaFilaReshop.get(l).SubTotal + _itensPapaFilaReshop.get(i).SubTotal;
                            // This updates the already-built request entry at index l, which
                            // assumes the request list and the source list share indexes. It only
                            // holds for main items processed before the gift.
                            if (listItemReshop.size() > 0) {
                                listItemReshop.get(l).setValorLiquido(_itensPapaFilaReshop.get(l).SubTotal);
                                listItemReshop.get(l).setPrecoUnitario(_itensPapaFilaReshop.get(l).SubTotal / listItemReshop.get(l).getQtde());
                            }
                            //Zerando o brinde
                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            // This uses the comma-decimal text form, because VlrUnit is parsed
                            // below by replacing the comma with a dot.
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }
                    }
                }

                // The unit price comes from the text value and not from SubTotal, so a zeroed gift
                // goes out with a price of 0.0.
                item_reshop.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",",".")));

                // The net value adds the Reshop discount back to SubTotal, so it is sent before
                // that discount.
                item_reshop.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal + _itensPapaFilaReshop.get(i).VlrDesctoReshop);

                item_reshop.setValorDescontoUnico(0.0);

                item_reshop.setIdCampanhaBrinde("");

                item_reshop.setProdutoResgate((_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")?true:false));

                item_reshop.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

                listItemReshop.add(item_reshop);
            }

            Double resgate = Double.valueOf(0);
            Double valorBruto = _subtotal;
            Double valorLiquido = _aPagar;

            objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);

            objConsultarCampanhasAtivadasReshop.setItens(listItemReshop);

            isQRLinx = false;
            // Only the last selected payment decides the QR Linx and PedePronto branches. An empty
            // or null list leaves both false.
            if(_pagamentosSelecionados != null && _pagamentosSelecionados.size()>0)
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));


            isPedePronto = false;
            if(_pagamentosSelecionados != null && _pagamentosSelecionados.size()>0)
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

            // QR Linx takes precedence over PedePronto. Each branch sends a single payment of its
            // own type code with its stored value, and stamps the same code on every active
            // campaign.
            if(isQRLinx){
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo("19");
                pagamento.setBinCartao("");
                pagamento.setValor(Double.toString(valorQrLinx));

                pagamentos.add(pagamento);

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);


                List<Object> campanhasReshopAtivas = new ArrayList<>();
                if(_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0)
                {
                    for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                        // This changes the shared campaign objects held by the application, so the
                        // finalizer type stays set after the request is sent.
                        camp.setTipoFinalizador(19);

                        campanhasReshopAtivas.add(camp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasReshopAtivas);
                }
            }

            else if(isPedePronto){
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo(Integer.toString(20));
                pagamento.setBinCartao("");
                pagamento.setValor(Double.toString(valorPagoPedePronto));
                pagamentos.add(pagamento);
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

                List<Object> campanhasReshopAtivas = new ArrayList<>();
                if(_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0)
                {
                    for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                        camp.setTipoFinalizador(20);

                        campanhasReshopAtivas.add(camp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasReshopAtivas);
                }
            }

            else
            {
                ArrayList<Object> pagamentos = new ArrayList<>();
                ArrayList<CampanhaOpcionaisSendReshop> campanhasOpcionais = new ArrayList<>();
                List<Object> campanhasReshopAtivas = new ArrayList<>();

                if(_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0)
                {
                    for (CampanhasReshopAtivas camp : _aplicacao.campanhasReshopAtivas) {

                        camp.setTipoFinalizador(0);

                        campanhasReshopAtivas.add(camp);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasReshopAtivas);
                }
                else if(_aplicacao.campanhasReshopAtivas != null)
                {
                    // The list passed here is the empty payments list, used as an empty value.
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                }

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(campanhasOpcionais);
            }

            // This replaces the empty promocode list set earlier, and TransacaoAssociada likewise
            // moves from "" to the stored NSU, so the later setters take effect.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);

            // The request runs asynchronously, so the wait dialog opened above stays open until
            // the task handles it.
            new ServicosDMVerificaCampanhasAtivasReshop().execute();
        }
        catch (Exception ex)
        {
            // This covers parse failures, such as a non-numeric Quantidade or VlrUnit, and a null
            // item list. The user sees the exception message.
            if(_alertaEspera != null)
                _alertaEspera.dismiss();

            Util.alerta(this, "Problemas para conectar com o reshop - " + ex.getMessage());
        }
    }

    //Metodo pra chamar o dialog de dados reshop

    private void showDialogCampanhasAtivas(List<CampanhasAtivadasReshop> lst)
    {
        List<CampanhasAtivadasReshop> listaComItens = new ArrayList<>();
        List<CampanhasAtivadasReshop> listaSemItens = new ArrayList<>();
        Double desconto = Double.valueOf(0);

        for (int i = 0; i < lst.size(); i++)
        {
            // Only campaigns that carry items add to the discount. Campaigns without items are
            // listed in the dialog but contribute nothing.
            if (lst.get(i).getItens().size() > 0)
            {
                listaComItens.add(lst.get(i));
                desconto += lst.get(i).getValorDescontoCompleto();
            }
            else {
                listaSemItens.add(lst.get(i));
            }
        }

        new ViewDialogReshop().showDialog(this, "Campanhas Reshop", listaComItens, listaSemItens);

        // The discount is added to the running total, so calling this again for the same sale
        // counts the discount twice.
        _desconto = _desconto + desconto;

        //Passar o valor do desconto no txtDesconto
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));

        atualizarValores();

    }

    private double valorQrLinx = 0.0;

    private boolean isQRLinx = false;

    /**
     * The retorno argument is not read. The next step depends only on the sale mode, and the table
     * mode is checked first.
     */
    private void recuraTokenReshopRetorno(String retorno[])
    {
        if(_aplicacao.funcaoVendaMesa)
        {
            new ServicosDMConsItensMesa().execute();
        }
        else if(_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
            // In the Papa Fila and pre-sale modes the wait dialog is closed before the item query
            // starts. In the table mode it stays open.
            new ServicosDMConsItensPreVenda().execute();
        }
    }

    private void desconecta(){
        ConfiguracaoSistema configuracaoSistema = getConfiguracaoSistema();
        // Os tipos de impressora 4, 5 e 6 nao precisam ser desconectados
        if (configuracaoSistema.getImpressora() != 4 && configuracaoSistema.getImpressora() != 5 && configuracaoSistema.getImpressora() != 6) {
            Log.d("IMPRESSORA", "desconecta");
            try {
                if (_impressora != null) {

                    if (configuracaoSistema.getImpressora() == 1) {
                        if (Impressora.bixolon != null) {
                            //Desconectar Bixolon
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            // Clearing the shared static instance forces a new connection the next
                            // time the printer is used.
                            Impressora.bixolon = null;
                        }
                    } else if (configuracaoSistema.getImpressora() == 7) {
                        //Desconectar Datecs

                        if (_impressora.datecs != null)
                            _impressora.datecs.close();
                        if (_impressora.datecsProtocol != null)
                            _impressora.datecsProtocol.close();
                        // The socket is detached from the printer object before it is closed, so a
                        // failed close still leaves no stale socket behind.
                        BluetoothSocket socket = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (socket != null)
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                    else if (configuracaoSistema.getImpressora() == 2 || configuracaoSistema.getImpressora() == 3) {
                        //Desconectar Datecs
                        if (_impressora.datecs != null)
                            _impressora.datecs.close();
                        if (_impressora.datecsProtocol != null)
                            _impressora.datecsProtocol.close();
                        BluetoothSocket socket = _impressora.datecsSocket;
                        _impressora.datecsSocket = null;
                        if (socket != null)
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("IMPRESSORA", "desconecta.ERRO." + ex.getMessage());

            }
        }


    }
}
