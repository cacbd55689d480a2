package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.bluetooth.BluetoothSocket;
import android.util.Log;
import android.widget.TextView;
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

/**
 * Payment screen for the smartphone flow: builds the Reshop active-campaign query from the queued
 * items and closes the configured printer connection.
 */
public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private TextView _txtDesconto;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private Impressora _impressora;

    private double _subtotal = 0.00;
    private double _desconto = 0.00;
    private double _aPagar = 0.00;
    private double valorQrLinx = 0.00;
    private boolean _desconectando = false;
    boolean conectadoReshop = false;
    private boolean isQRLinx = false;
    private boolean isPedePronto = false;
    private double valorPagoPedePronto = 0.00;

    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop = null;
    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private String cpfReshop = "";
    private List<ItensPapaFila> _itensPapaFilaReshop = null;
    private ArrayList<String> promocodeReshop = new ArrayList<>();
    private String nsuReshop = "";

    /**
     * Builds the Reshop campaign query and starts it in the background. Any exception here,
     * including a null _itensPapaFilaReshop or a non-numeric Quantidade, dismisses the wait dialog
     * and shows an alert instead of sending.
     */
    private void verificaCampanhasPapaFilaReshop() {
        try {
            // Dismissed first so a dialog left from an earlier step is not stacked under the new
            // one.
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            if (conectadoReshop)
                _alertaEspera = Util.alertaEspera(this, "Verificando Reshop...", "Aguarde...");

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);
                objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());
                objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));



            Date currentTime = new Date();
            Locale ptBr = new Locale("pt", "BR");
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ptBr).format(currentTime);
            objConsultarCampanhasAtivadasReshop.setDataHora(dateString);
            // QtdeTotal is the number of item lines, not the sum of their quantities.
            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());
            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.00);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.00);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.00);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            objConsultarCampanhasAtivadasReshop.setPromocode(new ArrayList<String>());
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1");
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");

        /*desconto	        double		Desconto unitário calculado já considerando a quantidade.*/

            List<ItemReshop> listItensReshop = new ArrayList<>();
            // Per-unit discount sent to Reshop. A line with VlrDesctoReshop 6.00 and Quantidade
            // "3" sends 2.00 per unit.
            double valorDesconto = 0.00;
            for (int x = 0; x < _itensPapaFilaReshop.size(); x++) {
                ItemReshop objItem = new ItemReshop();
                objItem.setItem(_itensPapaFilaReshop.get(x).Lancamento);
                objItem.setCodigoVendedor("0");
                objItem.setCodigoProduto(_itensPapaFilaReshop.get(x).Codigo);
                objItem.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade));
                valorDesconto = 0;

                if (_itensPapaFilaReshop.get(x).VlrDesctoReshop > 0) {
                    // Quantidade "0" makes this a double division by zero, so the value becomes
                    // Infinity, not an exception.
                    valorDesconto = _itensPapaFilaReshop.get(x).VlrDesctoReshop / Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade);
                }

                // The pedePronto discount is used only when the line has no Reshop discount. The
                // lookup is keyed by the product code parsed as an integer.
                if(valorDesconto == 0) {
                    double valorPoints = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(x).Codigo));
                    if(valorPoints > 0.0) {
                        valorDesconto = valorPoints / Integer.parseInt(_itensPapaFilaReshop.get(x).Quantidade);
                    }
                }

                objItem.setDesconto(valorDesconto);

                // A line pointing to a main launch is folded into that line. Its SubTotal moves to
                // the main line, and its own SubTotal and VlrUnit are zeroed before it is sent.
                // For example, a main of 10.00 plus a dependent of 4.00 becomes 14.00 and 0.00.
                if (!_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal.equals("")) {
                    for (int y = 0; y < _itensPapaFilaReshop.size(); y++) {
                        if (_itensPapaFilaReshop.get(y).Lancamento.equals(_itensPapaFilaReshop.get(x).VirNumLanctoPrincipal)) {
                            _itensPapaFilaReshop.get(y).SubTotal += _itensPapaFilaReshop.get(x).SubTotal;
                            // The index y into listItensReshop matches _itensPapaFilaReshop only
                            // while the main line was already added, meaning it came before x.
                            // When the main line comes later, its SubTotal still grows here and is
                            // picked up when its own entry is built.
                            if(listItensReshop.size() > 0) {
                                listItensReshop.get(y).setValorLiquido(_itensPapaFilaReshop.get(y).SubTotal);
                                listItensReshop.get(y).setPrecoUnitario(_itensPapaFilaReshop.get(y).SubTotal / listItensReshop.get(y).getQtde());
                            }
                            _itensPapaFilaReshop.get(x).SubTotal = 0.00;
                            _itensPapaFilaReshop.get(x).VlrUnit = "0,0";
                        }
                    }
                }

                // VlrUnit uses a comma decimal separator, so it is converted to a dot before
                // parsing. The folded lines above set it to "0,0" so they parse as 0.
                objItem.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(x).VlrUnit.replace(",", ".")));
                // The liquid value adds the Reshop discount back onto SubTotal, so the item is
                // sent at its value before that discount.
                objItem.setValorLiquido(_itensPapaFilaReshop.get(x).SubTotal + _itensPapaFilaReshop.get(x).VlrDesctoReshop);
                objItem.setValorDescontoUnico(0.00);
                objItem.setIdCampanhaBrinde("");
                boolean isSim = _itensPapaFilaReshop.get(x).ProdResgReshop.equals("S");
                objItem.setProdutoResgate(isSim);
                objItem.setPontosResgate(_itensPapaFilaReshop.get(x).VlrPontoResgReshop);
                listItensReshop.add(objItem);
            }

            Double valueValorBruto = Double.valueOf(0.00);
            Double valueSubTotal = _subtotal;
            Double valueAPagar = _aPagar;
            // The header carries _subtotal as the gross value and _aPagar as the net value.
            objConsultarCampanhasAtivadasReshop.setValorBruto(valueSubTotal);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valueAPagar);
            objConsultarCampanhasAtivadasReshop.setItens(listItensReshop);

            // Only the last selected payment decides the branch. Both flags are reset first so
            // they do not carry over from an earlier call.
            isQRLinx = false;
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
            }

            isPedePronto = false;
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));
            }

            // A QR Linx payment is sent as type 19 with valorQrLinx. Every active campaign is
            // tagged with the same finalizer type.
            if (isQRLinx) {
                List<Object> listPagamentosReshop = new ArrayList<>();
                PagamentoPOReshop objPagamentoPOReshop = new PagamentoPOReshop();
                objPagamentoPOReshop.setTipo("19");
                objPagamentoPOReshop.setBinCartao("");
                objPagamentoPOReshop.setValor(Double.toString(valorQrLinx));
                listPagamentosReshop.add(objPagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(listPagamentosReshop);

                List<Object> listCampanhasAtivadasReshop = new ArrayList<>();
                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for (CampanhasReshopAtivas objCampanhas : _aplicacao.campanhasReshopAtivas) {
                            // This mutates the shared campaign objects held by _aplicacao, so the
                            // tag persists after this call.
                            objCampanhas.setTipoFinalizador(19);
                            listCampanhasAtivadasReshop.add(objCampanhas);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listCampanhasAtivadasReshop);
                    }
                }

            } else if (isPedePronto) {
                List<Object> listPagamentosReshop = new ArrayList<>();
                PagamentoPOReshop objPagamentoPOReshop = new PagamentoPOReshop();
                objPagamentoPOReshop.setTipo(Integer.toString(20));
                objPagamentoPOReshop.setBinCartao("");
                objPagamentoPOReshop.setValor(Double.toString(valorPagoPedePronto));
                listPagamentosReshop.add(objPagamentoPOReshop);
                objConsultarCampanhasAtivadasReshop.setPagamentos(listPagamentosReshop);

                List<Object> listCampanhasAtivadasReshop = new ArrayList<>();
                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for (CampanhasReshopAtivas objCampanhas : _aplicacao.campanhasReshopAtivas) {
                            objCampanhas.setTipoFinalizador(20);
                            listCampanhasAtivadasReshop.add(objCampanhas);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listCampanhasAtivadasReshop);
                    }
                }
            } else {
                ArrayList<Object> listPagamentosReshop = new ArrayList<>();
                ArrayList<CampanhaOpcionaisSendReshop> listaCampanhasOpcionais = new ArrayList<>();
                List<Object> listCampanhasAtivadasReshop = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for (CampanhasReshopAtivas objCampanhas : _aplicacao.campanhasReshopAtivas) {
                            int tipo = 0;
                            objCampanhas.setTipoFinalizador(tipo);
                            listCampanhasAtivadasReshop.add(objCampanhas);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listCampanhasAtivadasReshop);

                    } else {
                        // With no active campaigns, the still-empty payment list is reused as the
                        // empty campaign list. The same instance is also set as the payments list
                        // below.
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(listPagamentosReshop);
                    }

                }

                objConsultarCampanhasAtivadasReshop.setPagamentos(listPagamentosReshop);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(listaCampanhasOpcionais);
            }
            // These are set after the branch. The earlier empty promocode list and blank
            // transacaoAssociada are replaced by the collected promocodes and NSU.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);
            new ServicosDMVerificaCampanhasAtivasReshop().execute();
        } catch (Exception e) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();
            Util.alerta(this, "Problemas para conectar com o reshop - " + e.getMessage());
        }
    }

    // Mostra popup com as campanhas ativadas e soma ao desconto as que atendem itens
    private void showDialogCampanhasAtivas(List<CampanhasAtivadasReshop> LisCampanhasAtivadas) {
        List<CampanhasAtivadasReshop> lisProdutosAtendidos = new ArrayList<>();
        List<CampanhasAtivadasReshop> lisProdutosNaoCadastrados = new ArrayList<>();
        Double descontoCupons = 0.00;

        for (int x = 0; x < LisCampanhasAtivadas.size(); x++) {
            if (LisCampanhasAtivadas.get(x).getItens().size() > 0) {
                lisProdutosAtendidos.add(LisCampanhasAtivadas.get(x));
                descontoCupons = descontoCupons + LisCampanhasAtivadas.get(x).getValorDescontoCompleto();
            } else {
                lisProdutosNaoCadastrados.add(LisCampanhasAtivadas.get(x));
            }
        }

        new ViewDialogReshop().showDialog(this, "Campanhas Reshop", lisProdutosAtendidos, lisProdutosNaoCadastrados);
        // The discount accumulates, so showing this dialog twice for the same result counts the
        // coupons twice. The displayed value also includes the table discount.
        _desconto = _desconto + descontoCupons;
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));

        atualizarValores();
    }

    /**
     * Chooses the item reload for the current sale mode. The token parameters are not read. Table
     * sales take precedence over queue or pre-sale receipt.
     */
    private void recuraTokenReshopRetorno(String[] parametrosAritorioToken) {
        if (_aplicacao.funcaoVendaMesa) {
            new ServicosDMConsItensMesa().execute();
        } else if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            if (_alertaEspera != null)
                _alertaEspera.dismiss();

            new ServicosDMConsItensPreVenda().execute();
        }
    }

    /**
     * Printer types 4, 5 and 6 hold no connection that is closed here. Type 1 releases the shared
     * static bixolon instance. Types 2, 3 and 7 close the datecs stream, the protocol and the
     * Bluetooth socket.
     */
    private void desconecta() {
        ConfiguracaoSistema config = getConfiguracaoSistema();

        if (
                config.getImpressora() == 4 ||
                        config.getImpressora() == 5 ||
                        config.getImpressora() == 6) {
            return;
        }

        Log.d("IMPRESSORA", "desconecta");
        try {
            if (_impressora != null) {
                if (config.getImpressora() == 1) {
                    if (Impressora.bixolon != null) {
                        // Flag is set before disconnecting, presumably so the disconnect event it
                        // triggers can be told apart from an unexpected drop.
                        _desconectando = true;

                        Impressora.bixolon.disconnect();
                        Impressora.bixolon = null;
                    }
                }
                else if (config.getImpressora() == 7) {
                    if (_impressora.datecs != null)
                        _impressora.datecs.close();

                    if (_impressora.datecsProtocol != null)
                        _impressora.datecsProtocol.close();

                    // The field is cleared before the socket is closed, so a close failure still
                    // leaves no stale socket. That failure is only logged.
                    BluetoothSocket socket = _impressora.datecsSocket;
                    _impressora.datecsSocket = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                    /* finaliza impressora */
                else if (
                        config.getImpressora() == 2 ||
                                config.getImpressora() == 3) {
                    if (_impressora.datecs != null)
                        _impressora.datecs.close();

                    if (_impressora.datecsProtocol != null)
                        _impressora.datecsProtocol.close();

                    BluetoothSocket socket = _impressora.datecsSocket;
                    _impressora.datecsSocket = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("IMPRESSORA", "desconecta.ERRO." + ex.getMessage());
        }
    }
}
