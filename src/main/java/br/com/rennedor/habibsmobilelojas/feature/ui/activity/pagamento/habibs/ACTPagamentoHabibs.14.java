package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.pedepronto.ConfiguracaoPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ItemCampanhaAtivadaReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Payment screen. Tracks the finalizers chosen for the sale, the running totals and the card slips
 * returned by the external payment app, kept per NSU.
 */
public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private EditText _txtValor;
    private TextView _txtValorPagamentoAPagar;
    private TextView _txtDesconto;
    private TextView _txtAPagar;
    private TextView _txtPago;
    private TextView _txtTroco;
    private TextView _txtSubtotal;
    private TextView _txtTaxa;
    private double _taxa = 0;
    private double _desconto = 0;
    private double _aPagar = 0;
    private double _pago = 0;
    private double _troco = 0;
    private double totalCampanhaReshop = 0;
    private boolean _vendaMesaPeloPDV = false;
    private Intent _dtefData = null;
    /**
     * The establishment and customer slip maps are keyed by the "nsu" extra. A second payment that
     * returns the same NSU replaces the earlier slip, and a cancellation removes it by that key.
     */
    private HashMap<String, List<String>> _comprovantesEstabelecimento = new HashMap<String, List<String>>();
    private HashMap<String, List<String>> _comprovantesCliente = new HashMap<String, List<String>>();
    private boolean _blnDTEFErroNoIntent = false;
    private boolean _tefsTratadas = false;
    private boolean _imprimirComprovantes = false;
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    private boolean wishPrintViaClient = false;
    private boolean printDocs = false;
    private boolean ultimoReshopFinalizadorPedePronto;
    private ArrayList<ItemCampanhaAtivadaReshop> itensCampanhasJaAtivadasReshop;
    private double valorPedePronto;
    private double totalSubTotalCopia;
    private boolean isCpfUtilizadoPedePronto;
    private double descontoPedePronto;
    protected DialogInterface.OnClickListener dtefCancelamentoOk_Click;
    protected DialogInterface.OnClickListener tentaNovamenteSim_EnviarProducao_Click;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // QRLinx request codes are checked first, then the Pede Pronto codes 2020 and 1000. Only
        // what is left reaches the DTEF branches, so a DTEF code equal to one of these would never
        // be handled as DTEF.
        if (requestCode == QRLinxAPIActivityRequestCode.CRIACAO.getCode()
                || requestCode == QRLinxAPIActivityRequestCode.CONFIRMACAO.getCode()
                || requestCode == QRLinxAPIActivityRequestCode.CANCELAMENTO.getCode()) {
            onActivityResultQRLinx(requestCode, resultCode, intent);
        } else if (requestCode == 2020 || requestCode == 1000) {
            onActivityResultPedePronto(requestCode, resultCode, intent);
        } else {
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : Recebeu retorno da APP de pagamento");
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : requestCode=" + requestCode);
            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : resultCode=" + resultCode);
            if (requestCode == DTEFTipoRequest.IMPRESSAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [IMPRESSAO]");

                // confirmação de impressão
                if (printDocs) {
                    if (!wishPrintViaClient) {
                        wishPrintViaClient = true;
                        Util.alertaConfirmacao(
                                ACTPagamentoHabibs.this,
                                "Deseja imprimir a via do cliente?",
                                false,
                                (dialog, which) -> printViaClient(),
                                (dialog, which) -> printDocFiscal()
                        );
                    } else {
                        if (_imprimirComprovantes) {
                            _imprimirComprovantes = false;
                            Util.alertaConfirmacao(
                                    ACTPagamentoHabibs.this,
                                    "Deseja imprimir o doc. fiscal?",
                                    false,
                                    (dialog, which) -> imprimirDocumentoFiscal(),
                                    null
                            );
                        }
                    }
                }
            } else if (requestCode == DTEFTipoRequest.PAGAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [PAGAMENTO]");

                try {
                    // -1 is Activity.RESULT_OK. A null intent counts as a failure even when the
                    // result is OK, because every value below is read from its extras.
                    if (resultCode == -1 && intent != null) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : CupomFiscal=" + intent.getStringExtra("CupomFiscal"));

                        Log.d("dtef_retorno", "NSURede=" + intent.getStringExtra("NSURede"));
                        Log.d("dtef_retorno", "CodigoRede=" + intent.getStringExtra("CodigoRede"));
                        Log.d("dtef_retorno", "NomeRede=" + intent.getStringExtra("NomeRede"));
                        Log.d("dtef_retorno", "CodigoResposta=" + intent.getStringExtra("CodigoResposta"));
                        Log.d("dtef_retorno", "CodigoAutorizacao=" + intent.getStringExtra("CodigoAutorizacao"));
                        Log.d("dtef_retorno", "NumeroParcelas=" + intent.getStringExtra("NumeroParcelas"));
                        Log.d("dtef_retorno", "NomeBandeira=" + intent.getStringExtra("NomeBandeira"));
                        Log.d("dtef_retorno", "TipoFinanciamento=" + intent.getStringExtra("TipoFinanciamento"));
                        Log.d("dtef_retorno", "DataFiscal=" + intent.getStringExtra("DataFiscal"));
                        Log.d("dtef_retorno", "HoraFiscal=" + intent.getStringExtra("HoraFiscal"));
                        Log.d("dtef_retorno", "TipoOperacao=" + intent.getStringExtra("TipoOperacao"));
                        Log.d("dtef_retorno", "IndiceCodigoRede=" + intent.getStringExtra("IndiceCodigoRede"));
                        Log.d("dtef_retorno", "IndiceCodigoBandeira=" + intent.getStringExtra("IndiceCodigoBandeira"));
                        Log.d("dtef_retorno", "CodigoBarras=" + intent.getStringExtra("CodigoBarras"));
                        Log.d("dtef_retorno", "CodigoBandeira=" + intent.getStringExtra("CodigoBandeira"));
                        Log.d("dtef_retorno", "CodigoProdutoCielo=" + intent.getStringExtra("CodigoProdutoCielo"));
                        Log.d("dtef_retorno", "CNPJRede=" + intent.getStringExtra("CNPJRede"));
                        Log.d("dtef_retorno", "ValorDesconto=" + intent.getStringExtra("ValorDesconto"));
                        Log.d("dtef_retorno", "ValorPago=" + intent.getStringExtra("ValorPago"));
                        Log.d("dtef_retorno", "CodigoBandeiraSefaz=" + intent.getStringExtra("CodigoBandeiraSefaz"));
                        Log.d("dtef_retorno", "CupomFiscal=" + intent.getStringExtra("CupomFiscal"));

                        String comprovanteReduzido = intent.getStringExtra("ComprovanteReduzido");
                        String comprovanteCliente = intent.getStringExtra("ComprovanteCliente");
                        String comprovanteEstabelecimento = intent.getStringExtra("ComprovanteEstabelecimento");

                        List<String> linhas;
                        String[] linhasBuffer;

                        // The slip text is split on CRLF only. A slip that uses bare LF stays as
                        // one long line.
                        if (comprovanteEstabelecimento != null && !comprovanteEstabelecimento.trim().isEmpty()) {
                            linhas = new ArrayList<String>();
                            linhasBuffer = comprovanteEstabelecimento.split("\\r\\n");
                            for (String linha : linhasBuffer) {
                                linhas.add(linha);
                            }
                            // Four blank lines are added after each slip, presumably so the paper
                            // can feed clear of the printer before it is torn.
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            _comprovantesEstabelecimento.put(intent.getStringExtra("nsu"), linhas);
                        }

                        // The full customer slip is stored only when no reduced slip came back.
                        // When a reduced slip exists, nothing is kept for the customer copy.
                        if ((comprovanteReduzido == null || comprovanteReduzido.trim().isEmpty()) && (comprovanteCliente != null && !comprovanteCliente.trim().isEmpty())) {
                            linhas = new ArrayList<String>();
                            linhasBuffer = comprovanteCliente.split("\\r\\n");
                            for (String linha : linhasBuffer) {
                                linhas.add(linha);
                            }
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            linhas.add("");
                            _comprovantesCliente.put(intent.getStringExtra("nsu"), linhas);
                        }

                        // Salva temporariamente o NSU na aplicação
                        Aplicacao.nsusSalva(ACTPagamentoHabibs.this, "D", intent.getStringExtra("nsu"), intent.getStringExtra("valorFormatado"));
                        // The NSU is saved under "D" before confirmaValor runs. A crash from here
                        // on still leaves a record of the pending transaction.
                        _dtefData = intent;
                        confirmaValor(true, false, intent, null);
                    } else {
                        String mensagemErro = "";
                        if (intent != null) {
                            if (intent.getStringExtra("mensagemErro") != null) {
                                if (!intent.getStringExtra("mensagemErro").equals("")) {
                                    mensagemErro = intent.getStringExtra("mensagemErro");
                                }
                            }
                        }
                        // An empty message means the user cancelled in the payment app, and the
                        // alert then shows only the cancel text, with nothing appended. Any
                        // non-empty message is treated as an error.
                        if (mensagemErro.equals("")) {
                            Util.alerta(ACTPagamentoHabibs.this, "Pagamento TEF cancelado. " + mensagemErro);
                        } else {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + mensagemErro);
                            Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar realizar o pagamento TEF. (2) " + mensagemErro);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions here usually mean missing or unexpected extras. The alert is
                    // suppressed when _blnDTEFErroNoIntent is set, so the same failure is not
                    // reported twice.
                    if (!_blnDTEFErroNoIntent) {
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar realizar o pagamento TEF. (3) " + e.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CONFIRMACAO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CONFIRMACAO]");

                try {
                    if (resultCode == -1 && intent != null) {
                        // This is set before parsing "nsus". If that extra is null, split throws,
                        // the catch runs, and servicosDMFinalizaVendaRetorno is never called even
                        // though the flag is already true.
                        _tefsTratadas = true;
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + intent.getStringExtra("nsus"));

                        // The confirmed NSUs are removed under the "C" key, while the cancellation
                        // branch removes them under "D". The list is split again on every pass of
                        // the loop.
                        for (int i = 0; i < intent.getStringExtra("nsus").split(";").length; i++) {
                            // Remove NSU
                            Aplicacao.nsusRemove(ACTPagamentoHabibs.this, "C", intent.getStringExtra("nsus").split(";")[i]);
                        }

                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    } else {
                        if (intent != null) {
                            Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + intent.getStringExtra("mensagemErro"));
                        }
                        // Finalization continues even when confirmation fails or is refused. The
                        // sale is never held back by a failed DTEF confirmation.
                        servicosDMFinalizaVendaRetorno(true, new String[]{""});
                    }
                } catch (Exception e) {
                    if (!_blnDTEFErroNoIntent) {
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar confirmar o pagamento TEF. " + e.getMessage());
                    }
                }
            } else if (requestCode == DTEFTipoRequest.CANCELAMENTO.getCodigo()) {
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : [CANCELAMENTO]");

                try {
                    if (resultCode == -1 && intent != null) {
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou ok");
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : nsus=" + intent.getStringExtra("nsus"));

                        // Each entry in "nsus" has the form nsu:valor, with entries separated by
                        // ';'. For example, "123:10,00;456:5,00" gives two entries. Only the part
                        // before ':' keys the slip maps.
                        String[] nsus = intent.getStringExtra("nsus").split(";");
                        if (nsus.length > 0) {
                            String nsu = "";
                            for (String linhaNsu : nsus) {
                                nsu = linhaNsu.split(":")[0];
                                // Remove NSU
                                Aplicacao.nsusRemove(ACTPagamentoHabibs.this, "D", linhaNsu);
                                if (_comprovantesEstabelecimento.containsKey(nsu)) {
                                    _comprovantesEstabelecimento.remove(nsu);
                                }
                                if (_comprovantesCliente.containsKey(nsu)) {
                                    _comprovantesCliente.remove(nsu);
                                }
                            }
                        }

                        String mensagem = "Cancelamento do pagamento TEF realizado com sucesso.\n\n";
                        for (int i = 0; i < intent.getStringExtra("nsus").split(";").length; i++) {
                            // This line indexes [1] after splitting on ':'. An entry without a ':'
                            // throws ArrayIndexOutOfBoundsException, which the catch turns into
                            // the cancel-error alert.
                            mensagem += "nsu = " + intent.getStringExtra("nsus").split(";")[i].split(":")[0] + "  valor = " + intent.getStringExtra("nsus").split(";")[i].split(":")[1] + "\n\n";
                        }
                        Util.alerta(ACTPagamentoHabibs.this, mensagem, dtefCancelamentoOk_Click);
                    } else {
                        // In this branch the intent is used without a null check. A null intent
                        // throws, and the catch then shows its generic message instead.
                        Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : retornou erro=" + intent.getStringExtra("mensagemErro"));
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar cancelar o pagamento TEF. " + intent.getStringExtra("mensagemErro"));
                    }
                } catch (Exception e) {
                    if (!_blnDTEFErroNoIntent) {
                        Util.alerta(ACTPagamentoHabibs.this, "Erro ao tentar cancelar o pagamento TEF. " + e.getMessage());
                    }
                }
            } else {
                Util.alerta(ACTPagamentoHabibs.this, "Tipo de requisição inválida.");
            }
        }
    }

    /**
     * This undoes the discount of the most recently selected finalizer. When more than one Pede
     * Pronto finalizer is selected, descontoPedePronto is cleared only if the last one of them had
     * a discount. Otherwise it is always cleared.
     */
    private void zerarDescontoPedePronto() {
        int pedeProntoAtivo = 0;
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                    pedeProntoAtivo = pedeProntoAtivo + 1;
                }
            }
        }

        if (pedeProntoAtivo > 1) {
            if (_pagamentosSelecionados.size() > 0) {
                for (int i = _pagamentosSelecionados.size() - 1; i >= 0; i--) {
                    if (_aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(i))) {
                        if (_pagamentosSelecionados.get(i).getDesconto() > 0) {
                            descontoPedePronto = 0;
                        }
                        break;
                    }
                }
            } else {
                descontoPedePronto = 0;
            }
        } else {
            descontoPedePronto = 0;
        }

        if (_pagamentosSelecionados.size() > 0) {
            // Only the last selected payment is reset. Its discount is taken back out of the
            // local, table (mesa) and Reshop totals before its value and discount are set to zero,
            // so the order of these steps matters.
            Finalizador pagamentoSelecionado = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
            if (pagamentoSelecionado.getDesconto() > 0) {
                limparPagamentoPedeProntoVendaMesa();
            }

            _desconto -= pagamentoSelecionado.getDesconto();
            if (_vendaMesaPeloPDV) {
                _aplicacao.mesaDesconto = _aplicacao.mesaDesconto - pagamentoSelecionado.getDesconto();
            }
            _aplicacao.descontoTotalReshop -= pagamentoSelecionado.getDesconto();
            totalCampanhaReshop -= pagamentoSelecionado.getDesconto();

            pagamentoSelecionado.setDesconto(0D);
            pagamentoSelecionado.setValor(0D);
            _pagamentosSelecionados.set(_pagamentosSelecionados.size() - 1, pagamentoSelecionado);
        }

        // This runs outside the size check above. With an empty selection list, get(-1) throws.
        removerCampanhasAtivasPagamento(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

        if (itensCampanhasJaAtivadasReshop != null && itensCampanhasJaAtivadasReshop.size() > 0) {
            for (int i = itensCampanhasJaAtivadasReshop.size() - 1; i >= 0; i--) {
                String nomeCampanha = itensCampanhasJaAtivadasReshop.get(i).getNomeCampanha();
                // Campaign names are compared in uppercase with spaces removed, so "Pede Pronto"
                // and "PEDEPRONTO" match alike. Only the most recent matching entry is removed.
                nomeCampanha = nomeCampanha.toUpperCase().replace(" ", "");
                if (nomeCampanha.equals(ConfiguracaoPedePronto.CATEGORIA_PEDE_PRONTO)) {
                    itensCampanhasJaAtivadasReshop.remove(i);
                    break;
                }
            }
        }

        // The last active Reshop campaign is dropped only when its finalizer type is 20, it was
        // applied by the last Pede Pronto finalizer, and no CPF was used.
        if (!isCpfUtilizadoPedePronto && _aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() - 1 >= 0 && ultimoReshopFinalizadorPedePronto && _aplicacao.campanhasReshopAtivas.get(_aplicacao.campanhasReshopAtivas.size() - 1).getTipoFinalizador() == 20) {
            _aplicacao.campanhasReshopAtivas.remove(_aplicacao.campanhasReshopAtivas.size() - 1);
        }
    }

    private void atualizaValorPedePronto() {
        // Calcula valor atual dos selecionados para atualização do campo
        if (_pagamentosSelecionados.size() > 0) {
            _aPagar = 0.0;
            double result = 0.0;
            for (int i = 0; i < _pagamentosSelecionados.size(); i++) {
                result += _pagamentosSelecionados.get(i).getValor();
            }
            // The sum of the selected values is rounded to two decimals before use. This stops
            // floating-point leftovers, such as 0.30000000000000004, from showing up as change.
            _pago = Double.parseDouble(Util.formataCampo(result, 2, 1));
        } else {
            _pago = 0D;
        }

        if (!_vendaMesaPeloPDV) {
            // For a table sale made through the PDV, _desconto is left out because the discount is
            // already included in mesaDesconto. Subtracting both would count it twice.
            _aPagar = (totalSubTotalCopia + _taxa) - _desconto - _aplicacao.mesaDesconto;
        } else {
            _aPagar = (totalSubTotalCopia + _taxa) - _aplicacao.mesaDesconto;
        }
        // Se for pré-venda , deve considerar o subtotal
        if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            _aPagar = (_aplicacao.subtotal - _desconto);
        }
        _aPagar = Double.parseDouble(Util.formataCampo(_aPagar, 2, 1)) - _pago;

        // valorPedePronto keeps the signed value before clamping. It can be negative, while
        // _aPagar is clamped at zero. For example, a total of 50 with 60 paid gives
        // valorPedePronto = -10, _troco = 10 and _aPagar = 0.
        valorPedePronto = _aPagar;
        if (_aPagar < 0) {
            _troco = (_aPagar * -1);
            _aPagar = 0;
        } else {
            _troco = 0;
        }

        _txtValor.setText(Util.formataValorSemMoeda(_aPagar));
        _txtAPagar.setText(Util.formataValorSemMoeda(_aPagar));
        _txtValorPagamentoAPagar.setText("A Pagar : " + Util.formataValorSemMoeda(_aPagar));

        if (_aplicacao.funcaoVendaMesa) {
            if (!_vendaMesaPeloPDV) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.mesaDesconto));
            }
        } else {
            if (_aplicacao.funcaoPapaFila) {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop));
            } else {
                _txtDesconto.setText(Util.formataValorSemMoeda(_aplicacao.descontoTotalReshop + _desconto));
            }
        }

        _txtPago.setText(Util.formataValorSemMoeda(_pago));
        _txtTroco.setText(Util.formataValorSemMoeda(_troco));
        _txtSubtotal.setText(Util.formataValorSemMoeda(totalSubTotalCopia));
    }

    private void ajustaLayout() {
        // Se o modo é landscape, então rotaciona para landscape.
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Se a altura é inferior a 500px, então muda para portrait.
        if (landScape()) {
            // 500 is compared against _dispositivoAltura. Short landscape screens are forced back
            // to portrait after the first orientation request.
            if (_dispositivoAltura < 500) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void enviarProducao() {
        _alertaEspera = Util.alertaEspera(getActivity(), "Enviando para produção...", "Aguarde...");
        EnviarProducao eprod = new EnviarProducao();
        // The send runs in EnviarProducao. Its result comes back through enviarProducaoRetorno,
        // and the wait dialog is kept in _alertaEspera.
        eprod.execute(new Context[]{this});
    }

    private void enviarProducaoRetorno(String[] result) {
        // A null _VendaCartaoRetorno means no response was received, so a retry is offered. A
        // response that exists but failed shows only its message, with no retry.
        if (_VendaCartaoRetorno == null) {
            String msg = "";
            if (!result[0].equals("")) {
                msg = "Não foi possível enviar para produção. (" + result[0] + ")";
            } else {
                msg = "Não foi possível enviar para produção.";
            }
            Util.alertaConfirmacao(ACTPagamentoHabibs.this, msg + " Deseja tentar novamente?", false,
                    tentaNovamenteSim_EnviarProducao_Click, null);
        } else {
            if (_VendaCartaoRetorno.Retorno) {
                Util.alerta(ACTPagamentoHabibs.this, "Lote enviado para produção com sucesso");
            } else {
                String msg = _VendaCartaoRetorno.MensagemErro;
                if (msg.trim().equals("")) {
                    msg = "Não foi possível enviar para produção";
                }
                Util.alerta(ACTPagamentoHabibs.this, msg);
            }
        }
    }

    private void confirmarValorTaxa() {
        if (!_txtTaxa.getText().toString().trim().equals("")) {
            // A comma decimal separator is accepted by replacing it with a dot. A value with
            // thousands separators, such as "1.234,50", becomes "1.234.50", and parseDouble throws
            // NumberFormatException.
            _taxa = Double.parseDouble(_txtTaxa.getText().toString().replace(",", "."));
        } else {
            _taxa = 0;
        }
    }
}
