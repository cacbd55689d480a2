/*
 * Asks for the customer's CPF or CNPJ using a numeric keyboard and a document mask, validates it
 * on Confirm when the configuration and sale state require it, and stores it in
 * _aplicacao.identificacaoCliente. When a table or card sale is being closed, Confirm moves on to
 * the payment screen. Otherwise the screen closes and the service screen's Concluir button is
 * clicked on its behalf. Partial-closing data arrives as intent extras, is kept in the FP fields
 * and is written back unchanged on the payment intent. The back key is ignored, so Cancel and
 * Confirm are the ways out.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.util.KeyboardNumber;
import br.com.rennedor.habibsmobilelojas.core.util.Mascara;
import br.com.rennedor.habibsmobilelojas.core.util.MaskUtil;
import br.com.rennedor.habibsmobilelojas.core.util.Mensagens;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity de Identificação do Cliente
 */
public class ACTIdentificacaoCliente extends _ActivityBase {

  private RadioGroup _radTipoDocumento;
  private RadioButton _radCPF, _radCNPJ;
  private TextWatcher _mascaraCPF, _mascaraCNPJ;
  private EditText _txtDocumento;
  private Button _btnCancelar, _btnConfirmar;
  KeyboardNumber _keyboardNumber;
  /**
   * Holds the document digits without the mask, filled on Confirm. It is sent to payment only in
   * the case checked in iniciaPagamento.
   */
  private String cpfReshop = "";

  // Fechamento parcial
  private boolean pagamentoParcialFP;
  private boolean resgateFP;
  private double valorTotalPedidoFP;
  private String numeroMesaFP, cpfReshopClienteFP;
  private double descontoReshopFP;
  private List<ItemMesa> _itensMesaReshop = null;
  private ArrayList<ProdutoPedido> listaProdutosPedidos;


    /* ------------------------------------------------------------------------------------------ */

  private RadioGroup.OnCheckedChangeListener radTipoDocumento_onCheckedChanged = new RadioGroup.OnCheckedChangeListener() {

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      radCPFCNPJ_OnClick();
    }
  };

  /**
   * Clears the field, then removes the other mask watcher and adds the selected one: the CNPJ mask
   * when that radio is checked, otherwise the CPF mask. Switching type therefore discards whatever
   * was typed.
   */
  private void radCPFCNPJ_OnClick() {
    _txtDocumento.setText("");
    TextWatcher mascara = (_radCNPJ.isChecked()) ? _mascaraCNPJ : _mascaraCPF;
    TextWatcher mascaraAntiga = (mascara == _mascaraCNPJ) ? _mascaraCPF : _mascaraCNPJ;
    _txtDocumento.removeTextChangedListener(mascaraAntiga);
    _txtDocumento.addTextChangedListener(mascara);
  }

  private View.OnClickListener btnCancelar_OnClick = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      // The finalization flags are checked in order, table before card. With a table closing, the
      // user returns to the table number screen; with a card sale, to the card number screen;
      // otherwise this screen just closes.
      if (_aplicacao.mesaEmFinalizacao)
        iniciaNumeroMesa();
      else if (_aplicacao.cartaoEmFinalizacao)
        iniciaNumeroCartao();//inicia venda cartao
      else
        fechaView();
    }
  };


  private View.OnClickListener btnConfirmar_OnClick = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      String strDoc = _txtDocumento.getText().toString();
      boolean valida = false;

      _btnConfirmar.setEnabled(false);

      ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();

      /* O documento só é validado quando foi informado ou quando a identificação do cliente é obrigatória;
       * caso contrário o documento vazio é aceito */
      if ((!strDoc.equals("") ||
              (_aplicacao.funcaoVendaCartao) ||
              (!(_aplicacao.subtotal <= 0) && !(_aplicacao.subtotal <= configuracaoDegust.getValidarIdentificacaoClienteObrigatoria())))
          && (!strDoc.equals("") ||
              !_aplicacao.funcaoVendaCartao ||
              configuracaoDegust.getCartaoValidarIdentificacaoClienteObrigatoria().equals("S"))) {
        // A filled document is always checked. An empty one is checked only in two cases: outside
        // card sales when the subtotal is above zero and above the mandatory-identification limit
        // (with a limit of 100, a subtotal of 150 is checked while 80 accepts empty), or in card
        // sales when the card setting is "S". The check applied follows the checked radio.
        if (_radCPF.isChecked() && !Util.cpfValido(strDoc)) {
          Util.alerta(getActivity(), Mensagens.MSG_CPF_INVALIDO);
        } else if (_radCNPJ.isChecked() && !Util.cnpjValido(strDoc)) {
          Util.alerta(getActivity(), Mensagens.MSG_CNPJ_INVALIDO);
        } else
          valida = true;
      } else
        valida = true;

      // Re-enabled whatever the outcome, so after an invalid-document alert the user can correct
      // the document and confirm again.
      _btnConfirmar.setEnabled(true);

      if (valida) {
        // An empty document is stored as the marker VAZIA rather than as an empty string.
        if (strDoc.equals(""))
          _aplicacao.identificacaoCliente = "VAZIA";
        else _aplicacao.identificacaoCliente = strDoc;
        cpfReshop = MaskUtil.unmask(strDoc);

        // Either finalization flag leads to payment. Otherwise the screen closes first and then
        // triggers the service screen's Concluir button, if that screen and button exist.
        if (_aplicacao.mesaEmFinalizacao || _aplicacao.cartaoEmFinalizacao)
          iniciaPagamento();
        else {
          fechaView();
          if (_aplicacao.actAtendimento != null && _aplicacao.actAtendimento._btnConcluir != null)
            _aplicacao.actAtendimento._btnConcluir.performClick();
        }
      }
    }
  };

  /**
   * Left empty so that the back key does nothing.
   */
  @Override
  public void onBackPressed() {
  }

    /* ------------------------------------------------------------------------------------------ */

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inicializa a activity
    inicializa(
            savedInstanceState,
            R.layout.ni_identificacao_cliente,
            R.id.identificacaocliente_topo,
            "Identificação do Cliente",
            0);

    // Ajusta o layout
    ajustaLayout();

    _radTipoDocumento = (RadioGroup) findViewById(R.id.identificacaocliente_radTipoDocumento);
    _radCPF = (RadioButton) findViewById(R.id.identificacaocliente_radCPF);
    _radCNPJ = (RadioButton) findViewById(R.id.identificacaocliente_radCNPJ);
    _txtDocumento = (EditText) findViewById(R.id.identificacaocliente_txtDocumento);
    _btnCancelar = (Button) findViewById(R.id.rodape_btnCancelarNovo);
    _btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);

    // KEYBOARD NUMERICO
    _keyboardNumber = new KeyboardNumber(this, R.id.identificacaocliente_keyboardnumberview, R.xml.keyboard_number);
    _keyboardNumber.registerEditText(R.id.identificacaocliente_txtDocumento);

    _radTipoDocumento.setOnCheckedChangeListener(radTipoDocumento_onCheckedChanged);
    _btnCancelar.setOnClickListener(btnCancelar_OnClick);
    _btnConfirmar.setOnClickListener(btnConfirmar_OnClick);

	/*ID Fechamento Parcial*/
    Intent intent = getIntent();
    // The partial-closing extras are read only when this flag is true. Otherwise the FP fields
    // keep their defaults and _itensMesaReshop stays null.
    pagamentoParcialFP = intent.getBooleanExtra("fechamento_parcial", false);

    if (pagamentoParcialFP) {
      // These keys, including regaste, must stay identical to the ones iniciaPagamento writes
      // back.
      resgateFP = intent.getBooleanExtra("regaste", false);
      valorTotalPedidoFP = intent.getDoubleExtra("valor_total", 0);
      numeroMesaFP = intent.getStringExtra("mesa");
      descontoReshopFP = intent.getDoubleExtra("desconto_reshop", 0);
      // Unchecked cast of the serialized item list, which is passed on as-is to the payment
      // intent.
      _itensMesaReshop = (List<ItemMesa>) intent.getSerializableExtra("itens");
      cpfReshopClienteFP = intent.getStringExtra("cpf");
    }
    /*ID Fechamento Parcial*/
    _mascaraCPF = Mascara.insere("###.###.###-##", _txtDocumento);

    _mascaraCNPJ = Mascara.insere("##.###.###/####-##", _txtDocumento);
    // Runs after both masks exist, so the mask for the currently checked type is attached before
    // any text is prefilled below.
    radCPFCNPJ_OnClick();
    _btnCancelar.setVisibility(View.VISIBLE);

    getIntent();
    boolean funcaoPapaFila = _aplicacao.funcaoPapaFila;

    _txtDocumento.requestFocusFromTouch();

    _txtDocumento.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only an Enter key-down event confirms. Returning false also leaves the editor action to
        // its default handling.
        if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          _btnConfirmar.performClick();
        }
        return false;
      }
    });

    // Partial closing always prefills the CPF from the intent. Otherwise the static
    // ACTAtendimento.cpfReshop is used when a service screen exists, and the field starts empty
    // when it does not.
    if (_aplicacao.actAtendimento != null){
      if (pagamentoParcialFP) {
        _txtDocumento.setText(cpfReshopClienteFP);
      }else {
        _txtDocumento.setText(ACTAtendimento.cpfReshop);
      }
    } else {
      if (pagamentoParcialFP) {
        _txtDocumento.setText(cpfReshopClienteFP);
      }else {
        _txtDocumento.setText("");
      }
    }
  }

  private void fechaView() {
    Util.finalizaActivity(this);
  }

  private void iniciaPagamento() {
    Intent intent = FlavorName.buildPagamentoIntentFlavor(getActivity());
    // The pending product list and the unmasked document are added only when funcaoPapaFila is on
    // and the build flavor is STONE.
    if (_aplicacao.funcaoPapaFila && FlavorName.fromBuild() == FlavorName.STONE) {
      intent.putExtra("keyListaProdutosPedido", _aplicacao.produtosPedidoAux);
      intent.putExtra("cpfReshop", cpfReshop);
    }

    /*ID Fechamento Parcial*/
    if (pagamentoParcialFP) {
      intent.putExtra("fechamento_parcial", pagamentoParcialFP);
      intent.putExtra("valor_total", valorTotalPedidoFP);
      intent.putExtra("regaste", resgateFP);
      intent.putExtra("desconto_reshop", descontoReshopFP);
      intent.putExtra("mesa", numeroMesaFP);
      intent.putExtra("itens", (Serializable) _itensMesaReshop);
      intent.putExtra("cpf", cpfReshopClienteFP);
    }
    /*ID Fechamento Parcial*/

    Util.iniciaActivity(this, intent, null, false);
  }

  private void iniciaNumeroMesa() {
    Intent intent = new Intent(ACTIdentificacaoCliente.this,
            ACTVendaMesaNumeroMesa.class);
    Util.iniciaActivity(ACTIdentificacaoCliente.this,
            ACTIdentificacaoCliente.this, intent, null, false);
  }

  private void iniciaNumeroCartao() {
    Intent intent = new Intent(ACTIdentificacaoCliente.this,
            ACTVendaCartaoNumeroCartao.class);
    Util.iniciaActivity(ACTIdentificacaoCliente.this,
            ACTIdentificacaoCliente.this, intent, null, false);
  }

  /**
   * The device resolution is obtained again before ajustaLayout runs, because ajustaLayout reads
   * _dispositivoAltura.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Determina a resolução do dispositivo. Altura X Largura
    obtemResolucaoDispositivo();

    // Ajusta o layout
    ajustaLayout();
  }

  /**
   * Requests landscape when landScape() is true and portrait otherwise. A landscape screen with
   * _dispositivoAltura below 500, for example 480, still ends up in portrait.
   */
  private void ajustaLayout() {
    if (landScape())
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    else
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    if ((landScape() && (_dispositivoAltura < 500)))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}
