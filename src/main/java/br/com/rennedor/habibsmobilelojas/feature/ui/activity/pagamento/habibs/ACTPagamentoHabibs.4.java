package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ItemTableDAO;
import br.com.rennedor.habibsmobilelojas.core.qrlinx.enums.QRLinxAPIActivityRequestCode;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Finalizador;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItensPapaFila;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.CampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.RetornoCampanhasAtivadasReshop;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity._ActivityBase;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Payment screen: the operator picks payment methods (finalizers) into _pagamentosSelecionados,
 * and electronic methods go through an extra screen that picks the concrete electronic finalizer
 * of the same type before the amount is entered.
 */
public class ACTPagamentoHabibs extends _ActivityBase
        implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private ListView _lstPagamentos2_finalizadores_cielo;
    private ListView _lstPagamentos;
    boolean pagamentoSelecionadoEletronico;
    private ListView _lstPagamentos2;
    private TextView _txtValorPagamento;
    private EditText _txtValor;
    public List<Finalizador> _pagamentosSelecionados = new ArrayList<>();
    private Rodape _rodape;
    private boolean isPedePronto;
    private int finalizadorEscolhidoVoucher;
    private final List<Finalizador> _pagamentosSelecionadosAux = new ArrayList<>();
    private boolean pagamentoParcialFP;
    private List<ItensPapaFila> _itensPapaFilaReshop;
    private RetornoCampanhasAtivadasReshop retornoCampanhasAtivadasReshop;

    private double valorQrLinx = 0;
    private String _qrLinxIdPedido = "";

    /**
     * Soma os descontos Reshop dos produtos e lança o total no finalizador Reshop configurado
     */
    private void valorProdutoReshopFinalizador() {
        // Running total of Reshop discounts; it is only posted as a payment when it ends above
        // zero and isAtivaPromocode is on.
        Double vlrDiscountCompose = 0.00;
        if (_aplicacao.funcaoPapaFila) {
            Finalizador finalizador;
            // This loop only assigns a local finalizer that is never read, so the running total
            // comes from the loop below.
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                    finalizador = new Finalizador();
                    for (int f = 0; f < _aplicacao.pagamentos.size(); f++) {
                        if (_aplicacao.pagamentos.get(f).getCodigo() == 13) {
                            finalizador = _aplicacao.pagamentos.get(f);
                        }
                    }
                }
            }
            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                if (_itensPapaFilaReshop.get(i).VlrDesctoReshop != null) {
                    if (_aplicacao.isAtivaResgateReshop) {
                        if (_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S")) {
                            // In redemption mode each redeemed unit adds 0.01, so 3 units give
                            // 0.03. Quantidade must be an integer string, or parseInt throws.
                            vlrDiscountCompose += Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade) * 0.01;
                        }
                    } else {
                        if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0 && _itensPapaFilaReshop.get(i).UnicoBrinde.equals("S")) {
                            // Sole-gift discount is unit price times quantity minus
                            // VlrDesctoReshop; with "12,50", 2 units and 20.00 it adds 25.00 -
                            // 20.00 = 5.00. The comma is turned into a dot for parseDouble.
                            vlrDiscountCompose += ((Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")) * Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade)) - _itensPapaFilaReshop.get(i).VlrDesctoReshop);
                        }
                    }
                }
            }
        } else {
            if (_aplicacao.funcaoVendaMesa) {
                ItemTableDAO ds = new ItemTableDAO(getBaseContext());
                List<ItemMesa> list = ds.listarItemTable();

                for (int i = 0; i < list.size(); i++) {

                    Finalizador finalizador;

                    if (list.get(i).ProdResgReshop.equals("S")) {
                        finalizador = new Finalizador();
                        for (int f = 0; f < _aplicacao.pagamentos.size(); f++) {
                            if (_aplicacao.pagamentos.get(f).getCodigo() == 13) {
                                finalizador = _aplicacao.pagamentos.get(f);
                            }
                        }
                    }
                    if (list.get(i).VlrDesctoReshop != null) {
                        int qtd = 0;
                        // An empty quantity leaves qtd at 0, so the item adds nothing to the
                        // discount.
                        if (!list.get(i).Quantidade.equals("")) {
                            // On a partial close the quantity being closed is used instead of the
                            // item's full quantity.
                            if (pagamentoParcialFP) {
                                qtd = list.get(i).qtFchtoParcial;
                            } else {
                                // The comma is replaced, but parseInt still fails on any decimal
                                // value such as "1.5".
                                qtd = Integer.parseInt(list.get(i).Quantidade.replace(",", "."));
                            }
                        }
                        if (_aplicacao.isAtivaResgateReshop) {
                            if (list.get(i).ProdResgReshop.equals("S")) {
                                vlrDiscountCompose += (Double) (qtd * (double) 0.01);
                            }
                        } else {
                            if (list.get(i).VlrDesctoReshop > 0 && list.get(i).UnicoBrinde.equals("S")) {
                                vlrDiscountCompose += (Double.parseDouble(list.get(i).VlrUnit.replace(",", ".")) * qtd - list.get(i).VlrDesctoReshop);
                            }
                        }
                    }
                }
            }
        }
        //--- ativar pagamento marketing drive finalizador reshop
        if (_aplicacao.isAtivaPromocode) {
            boolean achouPromo = false;
            boolean novoPagamento = true;
            final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
            if (vlrDiscountCompose > 0.00) {
                for (int f = 0; f < _aplicacao.pagamentos.size(); f++) {
                    // Only the finalizer whose code matches the configured Reshop finalizer is
                    // posted; if none matches, the alert below is shown.
                    if (_aplicacao.pagamentos.get(f).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                        achouPromo = true;
                        // A clone is added, so setting the value later does not change the shared
                        // entry in _aplicacao.pagamentos.
                        final Finalizador finalizador = _aplicacao.pagamentos.get(f).clonar();
                        if (_pagamentosSelecionados.size() > 0) {
                            for (Finalizador fSelec : _pagamentosSelecionados) {
                                if (fSelec.getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                                    novoPagamento = false;
                                    break;
                                }
                            }
                            if (novoPagamento) {
                                _pagamentosSelecionados.add(finalizador);
                            }
                        } else {
                            _pagamentosSelecionados.add(finalizador);
                        }
                        // The value is set only when the Reshop finalizer was just appended, and
                        // it is then the last element. If it was already selected, its earlier
                        // value is kept.
                        if (novoPagamento) { //se for novo finalizador cadastrado
                            Finalizador finalizador2 = new Finalizador();
                            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
                                finalizador2 = _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1);
                            }
                            finalizador2.setValor(vlrDiscountCompose);
                        }
                        carregaPagamentosSelecionados();
                        // The totals are recalculated here only when the order is not a pedido
                        // pronto.
                        if (!isPedePronto) {
                            atualizarValores();
                        }
                    }
                }
                if (!achouPromo) {
                    Util.alerta(this, "Não foi encontrado o finalizador configurado. É necessário desativar o CRT desse finalizador.");
                }
            }
        }
    }

    /**
     * carrega pagamentos
     */
    private void carregaPagamentos() {
        List<Finalizador> pagamentosSemPromoDrive = new ArrayList<>();
        final ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        //--- remove o finalizador reshop da lista de pagamentos
        for (int i = 0; i < _aplicacao.pagamentos.size(); i++) {
            // Entries are cloned so that removing the Reshop finalizer and editing a selection
            // leave the application-wide list untouched.
            pagamentosSemPromoDrive.add((Finalizador) _aplicacao.pagamentos.get(i).clone());
        }
        // Removing while the index moves forward skips the element right after a removed one, so
        // two adjacent Reshop entries would leave the second in the list.
        for (int f = 0; f < pagamentosSemPromoDrive.size(); f++) {
            if (pagamentosSemPromoDrive.get(f).getCodigo() == configuracaoDegust.getTotemOneFinalizadorReshop()) {
                pagamentosSemPromoDrive.remove(f);
            }
        }
        final PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosSemPromoDrive);
        _lstPagamentos.setAdapter(adapter);
        _lstPagamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, final View view, int pos, long row) {
                // Each tap adds a fresh clone, so selecting the same method twice gives two
                // independent entries.
                final Finalizador pag    = pagamentosSemPromoDrive.get(pos).clonar();
                Log.d("LOG_DEGUSTMOBILE","ACTPagamento : selecionou pagamento..." + pag.getCodigo() + "-" + pag.getNome());
                _pagamentosSelecionados.add(pag);
                _pagamentosSelecionadosAux.add(pag);
                _txtValorPagamento.setText(pag.getNome());
                _txtValor.setText("");
                // verifica categoria eletrônico
                if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico() != null) {
                    // Code 1 and "QR LINX" skip the electronic-finalizer screen (6) even when they
                    // have an electronic type, and go straight to the value screen (2). So does a
                    // type of "N" or null.
                    if (_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getCodigo() != 1 && !_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getTipoEletronico().equals("N") && !_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).getNome().equals("QR LINX")) {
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
     * carrega pagamentos cielo
     *
     * @param position
     */
    private void carregaFinalizadoresCielo(int position) {
        // This flag is set before filtering and is cleared by the click handler when no finalizer
        // matches the type, which keeps the screen from advancing.
        pagamentoSelecionadoEletronico = true;
        //--- filtra pelo tipo de finalizador selecionado
        List<Finalizador> pagamentosFinaisSelecionados = new ArrayList<>();
        if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0) {
            for (int i = 0; i < _aplicacao.pagamentosApenasEletronicos.size(); i++) {
                // getTipoEletronico is called on every electronic finalizer, so each one must have
                // a non-null type.
                if (_aplicacao.pagamentosApenasEletronicos.get(i).getTipoEletronico().equals(_pagamentosSelecionados.get(position).getTipoEletronico())) {
                    pagamentosFinaisSelecionados.add(_aplicacao.pagamentosApenasEletronicos.get(i));
                }
            }
        }
        final PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        PagamentosAdapter adapter2 = adapter;
        // If no finalizer matches the selected type, the full electronic list is shown instead of
        // an empty one, and a tap then shows the invalid-category alert.
        if (pagamentosFinaisSelecionados.size() > 0) {
            adapter2 = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, pagamentosFinaisSelecionados);
        }
        final PagamentosAdapter adapter1 = adapter2;
        _lstPagamentos2_finalizadores_cielo.setAdapter(adapter1);
        _lstPagamentos2_finalizadores_cielo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, final View view, int pos, long row) {
                if (null != _pagamentosSelecionados && _pagamentosSelecionados.size() > 0) {
                    if (pagamentosFinaisSelecionados.size() > 0) {
                        finalizadorEscolhidoVoucher = pagamentosFinaisSelecionados.get(pos).getCodigo();
                    } else {
                        pagamentoSelecionadoEletronico = false;
                        final String dataFor = " [1000]" + " [" + Util.pegarDataAtual(1) + " " + Util.pegarHoraAtual(1) + "]";
                        Util.alerta(getActivity(), "A forma de pagamento eletrônico não é válida com a categoria selecionada. Verifique se a forma de pagamento está cadastrada corretamente.\n" + dataFor);
                    }
                }
                // verifica se transação eletronico
                if (pagamentoSelecionadoEletronico) {
                    trocaTela(2, false);
                }
            }
        });
    }

    /**
     * carrega pagamentos apenas eletronicos
     */
    private void carregaPagamentosApenasEletronicos() {
        final PagamentosAdapter adapter = new PagamentosAdapter(this, _aplicacao, R.layout.ni_list_adapter_pagamentos, _aplicacao.pagamentosApenasEletronicos);
        _lstPagamentos2.setAdapter(adapter);
        _lstPagamentos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, final View view, int pos, long row) {
                // This overwrites the code of the most recently selected payment, so it assumes a
                // selection was made before this list is shown.
                _pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1).setCodigo(_aplicacao.pagamentosApenasEletronicos.get(pos).getCodigo());
                trocaTela(0,true);
            }
        });
    }

    /**
     * confirma valor QR Linx
     *
     * @param finalizador
     * @param hasConnection
     * @param valorVoucher
     * @param data
     */
    private void confirmaValorQRLinx(Finalizador finalizador, boolean hasConnection, double valorVoucher, Intent data) {
        valorQrLinx = valorVoucher;
        // QR Linx charges below 0.50 are rejected before any connection check or change to the
        // finalizer.
        if (valorQrLinx >= 0.50) {
            if (hasConnection) {
                // The flag is reset before the charge is recorded, so that a sale from an earlier
                // QR Linx flow is not carried over.
                Aplicacao._efetuouVendaReshopQRLinx = false;
                finalizador.setValor(valorVoucher);
                // A null result Intent still records the value but leaves the QR Linx transaction
                // fields unset.
                if(data != null) {
                    finalizador.setQRLinxPayment_id(data.getStringExtra("payment_id"));
                    finalizador.setQRLinxWallet_trading_name(data.getStringExtra("wallet_trading_name"));
                    finalizador.setQRLinxPayment_method(data.getStringExtra("payment_method"));
                    finalizador.setQRLinxTransaction_id(data.getStringExtra("transaction_id"));
                    finalizador.setQRLinxDate_time(data.getStringExtra("date_time"));
                }
                carregaPagamentosSelecionados();
                atualizarValores();
                trocaTela(0,true);
            } else {
                // Request code 1 reaches pingSuccess and case 1 launches the QR Linx activity, so
                // the value must already be stored in valorQrLinx.
                verificarConexao(1);
            }
        } else {
            Util.alerta(this, "O QR Linx tem um pagamento mínimo de R$ 0,50");
        }
    }

    private void retornoExecutandoQRLinx(){
        Intent it = FlavorName.buildQRLinxIntentFlavor(getActivity());
        it.setFlags(0);
        it.putExtra("idPedido", _qrLinxIdPedido);
        it.putExtra("valor", valorQrLinx);
        // This holds the activated Reshop campaign ids sent to the QR Linx activity; it stays
        // empty when no result or campaigns are present.
        ArrayList<Object> campanhaParaInserirVariavelGlobal = new ArrayList<>();
        campanhaParaInserirVariavelGlobal.clear();
        if (retornoCampanhasAtivadasReshop != null && retornoCampanhasAtivadasReshop.getResult() != null && retornoCampanhasAtivadasReshop.getCampanhasAtivadas() != null
                && retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size() > 0) {
            for (int x = 0; x < retornoCampanhasAtivadasReshop.getCampanhasAtivadas().size(); x++) {
                campanhaParaInserirVariavelGlobal.add(((CampanhasAtivadasReshop) retornoCampanhasAtivadasReshop.getCampanhasAtivadas().get(x)).getId());
            }
        }
        // The cast makes putExtra pick its Serializable overload; ArrayList is Serializable.
        it.putExtra("campanhaParaInserirVariavelGlobal", (Serializable) campanhaParaInserirVariavelGlobal);
        _txtValor.setText(formataCampo(valorQrLinx, 2, 1));
        // The request code is sent both as an extra and as the activity result code, so the
        // launched screen and onActivityResult see the same value.
        it.putExtra("requestCode", QRLinxAPIActivityRequestCode.CRIACAO.getCode());
        startActivityForResult(it, QRLinxAPIActivityRequestCode.CRIACAO.getCode());
    }

    /**
     * ping success
     *
     * @param requestCode
     */
    @Override
    public void pingSuccess(final Integer requestCode) {
        super.pingSuccess(requestCode);
        // 1 = QR Linx pending, which launches the charge and then processes Reshop. 2 = Reshop
        // only.
        switch (requestCode) {
            case 2:
                new ServicosDMProcessaOperacaoReshop().execute(new Context[0]);
                break;
            case 1:
                retornoExecutandoQRLinx();
                new ServicosDMProcessaOperacaoReshop().execute(new Context[0]);
                break;
            default:
                break;
        }
    }

    /**
     * ping failure
     *
     * @param requestCode
     */
    @Override
    public void pingFailure(final Integer requestCode) {
        super.pingFailure(requestCode);
        switch (requestCode) {
            case 2:
                // The confirm button is enabled again so the operator can go on without a
                // connection.
                _rodape.btnConfirmar.setEnabled(true); // --- ativa o botao
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
                break;
            case 1:
                Util.alerta(getActivity(), getString(R.string.qrlinx_sem_conexao));
                _rodape.btnConfirmar.setEnabled(true);
                Util.alerta(getActivity(), "Você está sem conexão com internet, algumas funcionalidades como Reshop pode não funcionar corretamente. Verifique sua internet.");
                break;
            default:
                break;
        }
    }

}
