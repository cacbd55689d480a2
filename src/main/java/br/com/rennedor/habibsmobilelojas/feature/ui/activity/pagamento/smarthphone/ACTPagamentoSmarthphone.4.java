package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaMesaRetorno;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTCPFPedePronto;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ACTPagamentoSmarthphone extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {
    private int _tela = 0;
    private ListView _lstPagamentos;
    private ListView _lstPagamentos2;
    private ListView _lstPagamentos2_finalizadores_cielo;
    private RecyclerView _lstPagamentosSelecionados;
    private List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<Finalizador>();
    private Rodape _rodape;
    private RelativeLayout _lay1;
    private RelativeLayout _lay2;
    private RelativeLayout _lay22;
    private RelativeLayout _lay3;
    private RelativeLayout _lay5;
    private RelativeLayout _lay4;
    private RelativeLayout _lay2_finalizadores_cielo;
    private double _aPagar = 0.00;
    private double valorQrLinx = 0.00;
    private boolean _inicializaValor = false;
    private TextView _txtValorPagamento;
    private EditText _txtValor;
    private EditText _txtDescontoValor;
    private String _qrLinxIdPedido = "";
    private double _valorQRLinxReshop = 0.00;
    private Intent _dataQRLinxReshop = null;
    private boolean _qrLinxAutorizadoReshop = false;
    private int finalizadorEscolhidoVoucher;
    private boolean isQRLinx = false;
    private Button btn_Voltar_ACTPagamento;

    private ConfiguracaoReshop _configuracao = new ConfiguracaoReshop();
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;
    private VendaMesaRetorno dadosMesa = new VendaMesaRetorno();

    /**
     * Switches the payment flow between its screens and shows only the layout for screen t. 0 is
     * the payment list, 1 the electronic list, 12 the _lay22 layout, 2 the value entry, 3 the
     * discount, 4 the finalization result and 6 the card finalizers. Any other value of t only
     * updates _tela.
     */
    private void trocaTela(int t, boolean finalizaVenda) {
        this._tela = t;
        if (t == 0) {
            this._rodape.exibeApenas(new int[]{
                    1,
                    3
            });
            this._rodape.btnConfirmar.setText("Finalizar");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.VISIBLE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            if (_aplicacao.funcaoPapaFila && this._lstPagamentosSelecionados.getAdapter().getItemCount() <= 0) {
                btn_Voltar_ACTPagamento.setVisibility(View.VISIBLE);
            }

            // When finalizaVenda is true and nothing is left to pay, the sale ends at once.
            // Otherwise the user must press Finalizar.
            if (finalizaVenda) {
                if (this._aPagar == 0.00) {
                    finalizarVenda();
                } else {
                    this._rodape.btnConfirmar.setEnabled(true);
                }
            } else {
                this._rodape.btnConfirmar.setEnabled(true);
            }
        } else if (t == 1) {
            this._rodape.exibeApenas(new int[]{
                    10
            });
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.VISIBLE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            btn_Voltar_ACTPagamento.setVisibility(View.GONE);
        } else if (t == 12) {
            this._rodape.exibeApenas(new int[]{
            });
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.VISIBLE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
        } else if (t == 2) {// qtd dinheiro
            this._rodape.exibeApenas(new int[]{
                    10, 3
            });
            this._rodape.btnConfirmar.setText("Confirmar");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.VISIBLE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            this._txtValor.setEnabled(true);
            this._txtValor.requestFocus();
            this._txtValor.setText(Util.formataValorSemMoeda(_aPagar));
            // The QR Linx value starts at the full remaining balance, so a QR Linx payment
            // defaults to paying everything still due.
            this.valorQrLinx = _aPagar;
            // Moving the cursor to the end and then selecting all of the text lets the first
            // keystroke replace the prefilled amount.
            this._txtValor.setSelection(this._txtValor.getText().length());
            this._txtValor.setSelection(0, this._txtValor.getText().length());
            this._inicializaValor = true;

            this._rodape.btnConfirmar.setEnabled(true);
        } else if (t == 3) {
            this._rodape.exibeApenas(new int[]{
                    10, 3
            });
            this._rodape.btnConfirmar.setText("Confirmar");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.VISIBLE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);
            this._rodape.btnConfirmar.setEnabled(true);
            this._txtDescontoValor.requestFocus();

        } else if (t == 4) {
            btn_Voltar_ACTPagamento.setVisibility(View.GONE);
            this._rodape.exibeApenas(new int[]{
                    3
            });
            this._rodape.btnConfirmar.setText("Ok");
            this._rodape.btnConfirmar.setEnabled(false);
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.VISIBLE);
            this._lay2_finalizadores_cielo.setVisibility(View.GONE);

            // The Reshop operation starts on its own only when a Reshop store code is set and, for
            // table sales, a CPF/CNPJ is known or the payment is QR Linx. In every other case the
            // Ok button is enabled instead.
            if (_aplicacao.funcaoVendaMesa) {
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    if (!dadosMesa.CpfCnpjReshop.equals("") || isQRLinx) {
                        processaOperacao();
                        return;
                    }
                }
                _rodape.btnConfirmar.setEnabled(true);
            } else if (_aplicacao.funcaoPapaFila) {
                if (!_configuracao.get_codigoLojaReshop().equals("")) {
                    processaOperacaoReshop();
                    return;
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                    if (!_configuracao.get_codigoLojaReshop().equals("")) {
                        processaOperacaoReshop();
                        return;
                    } else {
                        _rodape.btnConfirmar.setEnabled(true);
                    }
                } else {
                    _rodape.btnConfirmar.setEnabled(true);
                }
            } else if (_aplicacao.funcaoVendaCartao) {
                _rodape.btnConfirmar.setEnabled(true);
            }
        } else if (t == 6) {
            this._rodape.exibeApenas(new int[]{
                    10
            });
            this._lay1.setVisibility(View.GONE);
            this._lay2.setVisibility(View.GONE);
            this._lay22.setVisibility(View.GONE);
            this._lay3.setVisibility(View.GONE);
            this._lay4.setVisibility(View.GONE);
            this._lay5.setVisibility(View.GONE);
            this._lay2_finalizadores_cielo.setVisibility(View.VISIBLE);
            btn_Voltar_ACTPagamento.setVisibility(View.GONE);
        }
    }


    /**
     * Only the papa-fila and table-sale modes fetch the sale items before finishing. Other modes
     * do nothing here.
     */
    private void recuperarItensVenda() {
        if (_aplicacao.funcaoPapaFila) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        } else if (_aplicacao.funcaoVendaMesa) {
            new ServicosDMFinalizaVenda().execute(getActivity());
        }
    }

    private void carregaPagamentos() {
        // Catalog entries are cloned so that removing the Reshop finalizer does not change the
        // shared list in _aplicacao.
        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();

        for (int i = 0; i < _aplicacao.pagamentos.size(); i++) {
            Finalizador finalizadorClone;
            finalizadorClone = (Finalizador) _aplicacao.pagamentos.get(i).clone();

            pagamentosSemPromoDrive.add(finalizadorClone);
        }

        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

        // Drops the finalizer whose code matches the Reshop totem finalizer set in the Degust
        // configuration.
        for (int i = 0; i < pagamentosSemPromoDrive.size(); i++) {
            if (pagamentosSemPromoDrive.get(i).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                pagamentosSemPromoDrive.remove(i);
            }
        }

        PagamentosAdapter pagamentosAdapter = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
        _lstPagamentos.setAdapter(pagamentosAdapter);
        _lstPagamentos.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
                // Each selection is cloned again so that the same payment method can be added more
                // than once with its own value.
                Finalizador item = pagamentosSemPromoDrive.get(arg2).clonar();
                Log.d("LOG_DEGUSTMOBILE", "ACTPagamento : selecionou pagamento..." + item.getCodigo() + "-" + item.getNome());

                // The same instance goes into both selected lists, so a change made through one
                // list shows in the other.
                _pagamentosSelecionados.add(item);
                _pagamentosSelecionadosAux.add(item);
                _txtValorPagamento.setText(item.getNome());
                _txtValor.setText("");

                // An electronic payment whose code is not 1, whose type is not "N" and whose name
                // is not "QR LINX" first asks for the card finalizer on screen 6. Every other
                // payment goes straight to value entry.
                if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico() != null) {
                    if ((_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() != 1)
                            && (!_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N")) && !_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX")) {
                        carregaFinalizadoresCielo(_pagamentosSelecionados.size() - 1);
                        trocaTela(6, false);
                    } else {
                        trocaTela(2, false);
                    }
                } else {
                    trocaTela(2, false);
                }
            }
        });
    }

    /**
     * Lists only the electronic finalizers whose electronic type matches the selection at posicao.
     * When none match, the full electronic list is shown instead.
     */
    private void carregaFinalizadoresCielo(int posicao) {

        List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<Finalizador>();

        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {

            for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {

                if (_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(posicao).getTipoEletronico())) {
                    pagamentosFinaisSelecionados.add(_aplicacao.pagamentosApenasEletronicos.get(i));
                }
            }
        }

        PagamentosAdapter pagamentosAdapterFinalizadoresCielo = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);

        if (pagamentosFinaisSelecionados.size() > 0) {
            pagamentosAdapterFinalizadoresCielo = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados);
        }
        _lstPagamentos2_finalizadores_cielo.setAdapter(pagamentosAdapterFinalizadoresCielo);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View arg1, int arg2, long arg3) {

                if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                    // The chosen code is stored separately in finalizadorEscolhidoVoucher, and the
                    // selected Finalizador keeps its own code.
                    finalizadorEscolhidoVoucher = pagamentosFinaisSelecionados.get(arg2).getCodigo();
                }
                trocaTela(2, false);
            }
        });
    }

    /**
     * Starts the QR Linx creation screen for the current order and value. The result comes back
     * through the CRIACAO request code.
     */
    private void retornoExecutandoQRLinx() {

        Intent it = FlavorName.buildQRLinxIntentFlavor(getActivity());
        it.setFlags(0);
        it.putExtra("idPedido", _qrLinxIdPedido);
        it.putExtra("valor", valorQrLinx);

        List<String> campanhasParaGuardar = new ArrayList<String>();
        campanhasParaGuardar.clear();

        // Only the ids of the activated Reshop campaigns are passed on. The list stays empty when
        // there is no return, no result or no campaign.
        if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int i = 0; i < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); i++) {
                campanhasParaGuardar.add(((CampanhasAtivadasReshop) retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(i)).getId());
            }
        }

        it.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) campanhasParaGuardar);
        // The value field is reformatted with two decimals to show the amount sent to QR Linx.
        _txtValor.setText(formataCampo(valorQrLinx, 2, 1));

        it.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(it, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }


    @Override
    public void pingSuccess(Integer error) {
        super.pingSuccess(error);

        // Status 1 opens the QR Linx creation screen and then falls through into case 2, so the
        // Reshop operation is sent in both cases. Adding a break under case 1 would stop the
        // Reshop operation for that status, and any other status does nothing here.
        switch (error) {
            case 1://conectado
                retornoExecutandoQRLinx();
                // segue tambem para o envio da operacao Reshop
            case 2://conectado
                new ServicosDMProcessaOperacaoReshop().execute();
                break;
        }

    }

    private void carregaPagamentosApenasEletronicos() {
        PagamentosAdapter pagamentosAdapter = new PagamentosAdapter(ACTPagamentoSmarthphone.this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(pagamentosAdapter);
        _lstPagamentos2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View arg1, int arg2, long arg3) {

                // Picking an electronic finalizer replaces the code of the most recently selected
                // payment, so at least one payment must already be selected.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(arg2).getCodigo());
                trocaTela(0, true);
            }
        });
    }

    /**
     * Stores the value and, once it is authorized, copies the QR Linx transaction data onto the
     * item. The item and totals are then refreshed and the flow returns to the list, finishing the
     * sale when nothing is left to pay.
     */
    private void confirmaValorQRLinx(Finalizador item, boolean isAutorizado, double valor, Intent data) {
        this.valorQrLinx = valor;
        // The minimum is checked before authorization, so a value under 0.50 only shows the alert
        // and leaves the screen unchanged. Example: 0.49 gives the alert, and 0.50 goes on.
        if (valorQrLinx < 0.5) {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
        } else if (isAutorizado) {
            Aplicacao._efetuouVendaReshopQRLinx = false;
            item.setValor(valor);
            // The QR Linx return fields are read from the Intent the external screen sent back.
            // This branch therefore needs a non-null data whenever isAutorizado is true.
            item.setQRLinxPayment_id(data.getStringExtra("payment_id"));
            item.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
            item.setQRLinxPayment_method(data.getStringExtra("payment_method"));
            item.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
            item.setQRLinxDate_time(data.getStringExtra("date_time"));
            carregaPagamentosSelecionados();
            atualizarValores();
            trocaTela(0, true);
        } else {
            // When the payment is not yet authorized, the connection check runs with status 1.
            // pingSuccess then opens the QR Linx creation screen and sends the Reshop operation.
            verificarConexao(1);
        }
    }

    private void informarCpfPagamentoPedePronto() {
        Intent intent = new Intent(this, ACTCPFPedePronto.class);
        // The CPF screen result comes back under request code 1000.
        startActivityForResult(intent, 1000);
    }

    /**
     * Reloads the Reshop configuration before deciding, so a store code changed elsewhere takes
     * effect here.
     */
    private void pagamentoQRLinx(Finalizador item) {

        _configuracao = Configuracao.selecionaReshop(this);
        // While the flag is false and a Reshop store code is set, the Reshop connection runs
        // before the QR Linx value is confirmed. It is set back to false just before the
        // connection starts, and confirmaValorQRLinx clears it again once a payment is authorized.
        if (!Aplicacao._efetuouVendaReshopQRLinx) {
            if (_configuracao.get_codigoLojaReshop().equals("")) {
                confirmaValorQRLinx(item, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
            } else {
                Aplicacao._efetuouVendaReshopQRLinx = false;
                if (_aplicacao.funcaoVendaMesa) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoPapaFila) {
                    new ExecutandoConexaoReshop().execute();
                } else if (_aplicacao.funcaoRecebimentoPreVenda) {
                    if (_aplicacao.recebimentoPreVendaModel.isExistReshop()) {
                        new ExecutandoConexaoReshop().execute();
                    } else {
                        confirmaValorQRLinx(item, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
                    }
                }
            }
        } else {
            confirmaValorQRLinx(item, _qrLinxAutorizadoReshop, _valorQRLinxReshop, _dataQRLinxReshop);
        }
    }

}
