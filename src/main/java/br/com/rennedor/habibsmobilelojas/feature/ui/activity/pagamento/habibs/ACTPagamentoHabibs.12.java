package br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.habibs;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import br.com.rennedor.habibsmobilelojas.core.reshop.ViewDialogReshop;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.PagamentosSelecionadosAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTPagamentoHabibs extends _ActivityBase implements PagamentosSelecionadosAdapter.PagamentosSelecionadosAdapterListener {

    private EditText _txtValor, _txtDescontoValor;
    private TextView _txtDesconto, _txtTaxa;
    private Button _btnDesconto, _btnAdicionar, _btnTaxa, _btnLimpar;
    private Rodape _rodape;

    private int _tela = 0;

    public List<Finalizador> _pagamentosSelecionados = new ArrayList<Finalizador>();

    //VARIAVEIS DE CALCULO

    private double _subtotal = 0.0; //VALOR SUBTOTAL DA VENDA/MESA
    private double _desconto = 0.0;
    private double _aPagar = 0.0;  //VALOR A PAGAR COM/SEM A TAXA E COM/SEM DESCONTO

    //FINAL VARIAVEIS DE CALCULO

    private double valorQrLinx = 0.0;
    private boolean _desconectando =false;
    boolean conectadoReshop = false;

    private boolean _comecouEditarValor = false;
    private boolean _inicializaValor = false;

    private boolean isQRLinx = false;
    private boolean isPedePronto;

    private double valorPagoPedePronto;
    private boolean desfazerPagamentoPedeProntoTotal;

    private PostConsultaCampanhasAtivadasReshop objConsultarCampanhasAtivadasReshop;
    private ConfiguracaoReshop _configuracao;
    private String cpfReshop;//pegar do cliente
    private List<ItensPapaFila> _itensPapaFilaReshop;
    private ArrayList<String> promocodeReshop;
    private String nsuReshop;
    private long mLastClickTime;

    private void verificaCampanhasPapaFilaReshop() {
        try {
            dismissAlertaEspera();

            if (conectadoReshop) {
                _alertaEspera = Util.alertaEspera(this.getActivity(), "Verificando Reshop...", "Aguarde...");
            }

            objConsultarCampanhasAtivadasReshop = new PostConsultaCampanhasAtivadasReshop();
            objConsultarCampanhasAtivadasReshop.setDocumentoFidelidade(cpfReshop);//documento usado na inicialização do reshop - pesquisa do cliente
            objConsultarCampanhasAtivadasReshop.setCodigoLoja(_configuracao.get_codigoLojaReshop());//codigo da loja atual
            objConsultarCampanhasAtivadasReshop.setCodigoTerminal(String.valueOf(getConfiguracaoSistema().getPdvCode().getIdTerminal()));
            Date date = new Date();
            Locale ptBr = new Locale("pt", "BR");
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", ptBr).format(date);
            objConsultarCampanhasAtivadasReshop.setDataHora(dateString); //verificar se é esse formato mesmo

            objConsultarCampanhasAtivadasReshop.setQtdeTotal(_itensPapaFilaReshop.size());
            objConsultarCampanhasAtivadasReshop.setValorDescontos(0.00);
            objConsultarCampanhasAtivadasReshop.setValorDescontosUnico(0.00);
            objConsultarCampanhasAtivadasReshop.setValorAcrescimos(0.00);
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada("");
            ArrayList<String> lst = new ArrayList<>();
            objConsultarCampanhasAtivadasReshop.setPromocode(lst);
            objConsultarCampanhasAtivadasReshop.setCategoriaVenda("1"); //verificar no manual
            objConsultarCampanhasAtivadasReshop.setPontosResgate("");
            List<ItemReshop> itens = new ArrayList<>();

            for (int i = 0; i < _itensPapaFilaReshop.size(); i++) {
                ItemReshop item = new ItemReshop();
                item.setItem(_itensPapaFilaReshop.get(i).Lancamento);
                item.setCodigoVendedor("0");//pegar o código vendedor - vendedor é por item de papa fila ou por transação?
                item.setCodigoProduto(_itensPapaFilaReshop.get(i).Codigo);
                item.setQtde(Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                //CALCULAR TOTAL DO DESCONTO PARA VER SE FOI APLICADO DESCONTO NO ITEM.
                double valorDesconto = 0;

                // Discount is spread per unit: a line with VlrDesctoReshop 6.0 and Quantidade "3"
                // sends 2.0 per unit. Quantidade must parse as an integer; "0" here would divide
                // by zero and give Infinity rather than an exception, since the division is
                // double.
                if (_itensPapaFilaReshop.get(i).VlrDesctoReshop > 0 )
                    valorDesconto = _itensPapaFilaReshop.get(i).VlrDesctoReshop / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade);

                //ADICIONA SE O PEDE PRONTO ENVIOU ITEM COM DESCONTO
                if (valorDesconto == 0) {
                    // Only consulted when the item carries no discount of its own, so a discount
                    // already set on the item is never replaced by the PedePronto one. Codigo must
                    // be numeric or parseInt throws and the whole check falls into the catch
                    // below.
                    double desconto = pegarDescontoPedePronto(Integer.parseInt(_itensPapaFilaReshop.get(i).Codigo));

                    if (desconto > 0) {
                        valorDesconto = (desconto / Integer.parseInt(_itensPapaFilaReshop.get(i).Quantidade));
                    }
                }
                //FIM ADICIONA SE O PEDE PRONTO ENVIOU ITEM COM DESCONTO

                item.setDesconto((valorDesconto));

                //SOMA OS MODIFICADORES SE O RESHOP ENVIOU, NESSE CASO, ZERAR O VALOR DO MODIFICADOR NA LISTA!
                if (!_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal.equals("")) {
                    // Folds a modifier into its main line: the modifier's SubTotal is added to the
                    // line whose Lancamento matches VirNumLanctoPrincipal, and the modifier is
                    // then zeroed. This changes _itensPapaFilaReshop itself, so running the method
                    // twice on the same list does not add the amounts again, because the modifier
                    // is already 0.
                    for (int i2 = 0; i2 < _itensPapaFilaReshop.size(); i2++) {
                        if (_itensPapaFilaReshop.get(i2).Lancamento.equals(_itensPapaFilaReshop.get(i).VirNumLanctoPrincipal)) {
                            _itensPapaFilaReshop.get(i2).SubTotal += _itensPapaFilaReshop.get(i).SubTotal;

                            if (itens.size() > 0) {
                                // Assumes the main line was added before the modifier, so itens
                                // and _itensPapaFilaReshop share the same index i2. If a modifier
                                // comes before its main line, or itens is shorter than i2, get(i2)
                                // throws. If the main line's quantity is 0, the unit price becomes
                                // Infinity or NaN.
                                itens.get(i2).setValorLiquido(_itensPapaFilaReshop.get(i2).SubTotal);
                                itens.get(i2).setPrecoUnitario(_itensPapaFilaReshop.get(i2).SubTotal / itens.get(i2).getQtde());
                            }

                            _itensPapaFilaReshop.get(i).SubTotal = 0.0;
                            // Written in the comma form because the line below parses VlrUnit
                            // after swapping "," for ".". A zeroed modifier is therefore sent with
                            // unit price 0.0.
                            _itensPapaFilaReshop.get(i).VlrUnit = "0,0";
                        }
                    }
                }
                //FIM SOMA OS MODIFICADORES SE O RESHOP ENVIOU, SENDO QUE O VALOR É ZERO E O CAMPOS COLOCADOS EM MEMORIA
                item.setPrecoUnitario(Double.parseDouble(_itensPapaFilaReshop.get(i).VlrUnit.replace(",", ".")));
                // The net value adds the Reshop discount back onto SubTotal. For a modifier this
                // is 0 plus its own VlrDesctoReshop.
                item.setValorLiquido(_itensPapaFilaReshop.get(i).SubTotal + _itensPapaFilaReshop.get(i).VlrDesctoReshop);
                //SOMA DO VALOR DOS MODIFICADORES PAPA FILA MAIS VALOR DO PRODUTO INCLUINDO ACRESCIMOS RESHOP
                item.setValorDescontoUnico(0.0);
                item.setIdCampanhaBrinde("");
                item.setProdutoResgate(_itensPapaFilaReshop.get(i).ProdResgReshop.equals("S") ? true : false);
                item.setPontosResgate(_itensPapaFilaReshop.get(i).VlrPontoResgReshop);

                itens.add(item);
            }

            Double valorDescontos = 0.0;
            Double valorBruto = _subtotal;
            Double valorLiquido = _aPagar;

            objConsultarCampanhasAtivadasReshop.setValorBruto(valorBruto);
            objConsultarCampanhasAtivadasReshop.setValorLiquido(valorLiquido);
            objConsultarCampanhasAtivadasReshop.setItens(itens);

            isQRLinx = false;

            // Only the last chosen payment decides the QR or PedePronto branch. Both flags are
            // reset first, so an empty list always takes the plain branch.
            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
                isQRLinx = _aplicacao.isFinalizadorQRLinx(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

            isPedePronto = false;

            if (_pagamentosSelecionados != null && _pagamentosSelecionados.size() > 0)
                isPedePronto = _aplicacao.isFinalizadorPedePronto(_pagamentosSelecionados.get(_pagamentosSelecionados.size() - 1));

            // QR and PedePronto are exclusive here; if both are true, QR wins. Each branch sends a
            // single payment entry with its own type code and stored amount.
            if (isQRLinx) {
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo("19");//TIPO DO PAGAMENTO é O ID TAXAO
                pagamento.setBinCartao("");//VERIFICAR SE PRECISA PREENCHER
                pagamento.setValor(Double.toString(valorQrLinx));
                pagamentos.add(pagamento);

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);

                List<Object> campanhasQR = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {
                    for(CampanhasReshopAtivas c : _aplicacao.campanhasReshopAtivas){
                        // This sets the finalizer type on the shared campaign objects in
                        // _aplicacao, not on copies. The value stays set until some other branch
                        // overwrites it. The PedePronto branch does not touch it and sends
                        // whatever value was last stored.
                        c.setTipoFinalizador(19);
                        campanhasQR.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasQR);
                }
            } else if (isPedePronto) {
                List<Object> pagamentos = new ArrayList<>();
                PagamentoPOReshop pagamento = new PagamentoPOReshop();
                pagamento.setTipo(Integer.toString(20));
                pagamento.setBinCartao("");//VERIFICAR SE PRECISA PREENCHER
                pagamento.setValor(Double.toString(valorPagoPedePronto));
                pagamentos.add(pagamento);

                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
                List<Object> campanhasQR = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null && _aplicacao.campanhasReshopAtivas.size() > 0) {
                    for(CampanhasReshopAtivas c : _aplicacao.campanhasReshopAtivas){
                        campanhasQR.add(c);
                    }
                    objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasQR);

                }
            } else {
                ArrayList<Object> pagamentos = new ArrayList<>();
                ArrayList<CampanhaOpcionaisSendReshop> opcionais = new ArrayList<>();
                List<Object> campanhasAtivadas = new ArrayList<>();

                if (_aplicacao.campanhasReshopAtivas != null) {
                    if (_aplicacao.campanhasReshopAtivas.size() > 0) {
                        for(CampanhasReshopAtivas c : _aplicacao.campanhasReshopAtivas){
                            c.setTipoFinalizador(0);
                            campanhasAtivadas.add(c);
                        }
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(campanhasAtivadas);
                    }
                    else
                    {
                        // When the campaign list exists but is empty, an empty list is sent
                        // instead of leaving the field unset. If the list is null, the field is
                        // not set at all.
                        objConsultarCampanhasAtivadasReshop.setCampanhasAtivadas(pagamentos);
                    }
                }
                objConsultarCampanhasAtivadasReshop.setPagamentos(pagamentos);
                objConsultarCampanhasAtivadasReshop.setCampanhasOpcionais(opcionais);//verificar como implementar o campanhas opcionais
            }

            // Overrides the empty promocode list set earlier, so the final request carries
            // promocodeReshop, which may be null.
            objConsultarCampanhasAtivadasReshop.setPromocode(promocodeReshop);
            objConsultarCampanhasAtivadasReshop.setVerificaAtivacoes(true);//SEMPRE QUE FOR PAGAMENTO DA VENDA ENVIAR TRUE
            objConsultarCampanhasAtivadasReshop.setTransacaoAssociada(nsuReshop);//numero da transação, verificar se é o mesmo número do reference local do pedido...

            // Runs asynchronously. The wait dialog opened above is expected to be dismissed by
            // that task, not here.
            new ServicosDMVerificaCampanhasAtivasReshop().execute();


        } catch (Exception e) {
            // Any failure while building the request, such as a bad number or a null field, ends
            // in a single alert and no request is sent.
            dismissAlertaEspera();
            Util.alerta(this.getActivity(), "Problemas para conectar com o reshop - " + e.getMessage());
        }
    }

    private void showDialogCampanhasAtivas(List<CampanhasAtivadasReshop> campanhas) {
        List<CampanhasAtivadasReshop> campanhasBilhete = new ArrayList<>();
        List<CampanhasAtivadasReshop> campanhasProduto = new ArrayList<>();
        Double valorDescontoTotal = 0.00;

        //COLOCAR REGRA PARA ZERAR PAGAMENTO PARA CAMPANHA DE TAXA
        for (int i = 0; i < campanhas.size(); i++) {
            // Campaigns that have items are treated as product campaigns, and only these add to
            // the discount. Campaigns with no items are shown as ticket campaigns without changing
            // any value.
            if (campanhas.get(i).getItens().size() > 0) {
                campanhasProduto.add(campanhas.get(i));
                valorDescontoTotal += campanhas.get(i).getValorDescontoCompleto();
            } else {
                campanhasBilhete.add(campanhas.get(i));
            }
        }

        new ViewDialogReshop().showDialog(ACTPagamentoHabibs.this, "Campanhas Reshop", campanhasProduto, campanhasBilhete);
        // Accumulates rather than assigns, so calling this again with the same campaigns adds
        // their discount a second time. The displayed value also adds the table discount, but
        // _desconto itself does not include it.
        _desconto += valorDescontoTotal;
        _txtDesconto.setText(Util.formataValorSemMoeda(_desconto + _aplicacao.mesaDesconto));
        atualizarValores();
    }

    private void recuraTokenReshopRetorno(String erro[]) {
        // The table sale has priority over PapaFila or pre-sale when more than one flag is set.
        // Only the second path closes the wait dialog before reloading the items.
        if (_aplicacao.funcaoVendaMesa) {
            new ServicosDMConsItensMesa().execute();
        } else if (_aplicacao.funcaoPapaFila || _aplicacao.funcaoRecebimentoPreVenda) {
            dismissAlertaEspera();
            new ServicosDMConsItensPreVenda().execute();
        }
    }

    private void onCreateEventos() {
        _txtDesconto.setClickable(true);
        _txtTaxa.setClickable(true);

        //EVENTOS DE CLICK
        _txtDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnDesconto.performClick();
            }
        });

        _txtTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btnTaxa.performClick();
            }
        });

        _txtValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real ENTER key event confirms. IME actions arrive with a null event and
                // are ignored. Returning false lets the default editor handling go on.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    _rodape.btnConfirmar.performClick();

                return false;
            }
        });

        _txtValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Arms a one-shot replacement: the first edit after the value is filled in
                // programmatically will discard the pre-filled text.
                if (!_comecouEditarValor && _inicializaValor)
                {
                    _comecouEditarValor = true;
                    _inicializaValor = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (_comecouEditarValor) {

                    _comecouEditarValor = false;
                    // The listener is removed while the text is rewritten, so this setText/append
                    // does not re-enter afterTextChanged. Append leaves the cursor after the
                    // digit.
                    _txtValor.removeTextChangedListener(this);

                    try {
                        // Keeps only the first character of the new text. If the field is empty,
                        // substring throws, the exception is only printed, and the listener is
                        // still re-added below.
                        String digito = _txtValor.getText().toString().substring(0, 1);
                        _txtValor.setText("");
                        _txtValor.append(digito);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    _txtValor.addTextChangedListener(this);
                }

                // Turns a typed dot into the decimal comma. The setText causes one re-entry that
                // finds no dot and stops. Clearing and then appending puts the cursor at the end.
                if (_txtValor.getText().toString().indexOf(".") > -1) {
                    _txtValor.setText(_txtValor.getText().toString().replace(".", ","));
                    String texto = _txtValor.getText().toString();
                    _txtValor.setText("");
                    _txtValor.append(texto);
                }
            }


        });

        _txtDescontoValor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                    _rodape.btnConfirmar.performClick();

                return false;
            }
        });

        _txtDescontoValor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (_txtDescontoValor.getText().toString().indexOf(".") > -1) {
                    _txtDescontoValor.setText(_txtDescontoValor.getText().toString().replace(".", ","));
                    String texto = _txtDescontoValor.getText().toString();
                    _txtDescontoValor.setText("");
                    _txtDescontoValor.append(texto);
                }
            }

        });


        _btnAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verificaInternet()) {
                    trocaTela(1, false);
                } else {
                    Util.alerta(ACTPagamentoHabibs.this.getActivity(), "Sem conexão com servidor, verifique sua conexão com a internet.");
                }
            }
        });

        _btnDesconto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDescontoOnClick();
            }
        });

        _btnTaxa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciaTaxa(true);
            }
        });


        _btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPedePronto)
                {
                    desfazerPagamentoPedeProntoTotal = true;
                    limpaPagamentosPedeProntoSelecionados();
                }
                else
                {
                    limpaPagamentosSelecionados();
                }

            }
        });

        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int button) {

                // Ignores any footer tap within 4 seconds of the previous one, across all buttons,
                // to avoid confirming twice. The time is recorded only for taps that get through.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Screens 2 and 3 are the value and discount inputs, so the keyboard is hidden
                // before acting on them.
                if (_tela == 2 || _tela == 3) {
                    View view2 = _aplicacao.actPagamentoFlavor.getCurrentFocus();
                    if (view2 != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                    }
                }

                if (button == 1) {
                    Util.alertaConfirmacao(getActivity(), "Deseja cancelar o pedido?", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarPedido();
                        }
                    }, null);
                } else if (button == 3) {
                    if (_tela == 2) {
                        confirmaValor(false, false, null, null);
                    } else if (_tela == 3) {
                        confirmaDesconto();
                    } else if (_tela == 0) {
                        finalizarVenda();
                    } else if (_tela == 4) {
                        // The flag is set before disconnecting so the printer disconnect callback
                        // can tell that this close was intentional.
                        if (Impressora.bixolon != null) {
                            _desconectando = true;
                            Impressora.bixolon.disconnect();
                            Impressora.bixolon = null;
                        }

                        finalizarTela();
                    }
                } else if (button == 10) {
                    if (_tela == 1) {
                        trocaTela(0, false);
                    } else if (_tela == 2) {
                        // Going back from value entry drops the payment that was just picked. This
                        // assumes the list is not empty; remove(-1) would throw.
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    } else if (_tela == 3) {
                        trocaTela(0, false);
                    } else if (_tela == 6) {
                        _pagamentosSelecionados.remove(_pagamentosSelecionados.size() - 1);
                        trocaTela(1, false);
                    }
                }
            }
        });
    }  //END CREATE EVENTOS CLICK

}
