/*
 * Compound view that inflates the atendente layout and switches between a text balloon, a quantity
 * balloon and a product panel. estado records whether the text or the product panel is showing, so
 * the show methods only flip panel visibility when that changes; the quantity balloon counts as
 * text state. The product quantity is a decimal shown with a comma separator, stepped by the plus
 * and minus buttons. The balloon quantity is an integer, stepped the same way and checked against
 * quantidadeMaxima. Text watchers keep both fields in their format as the user types.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;

public class Atendente extends RelativeLayout {

    /**
     * estado is compared with != by reference, so it must only ever hold one of these two
     * constants.
     */
    public static final String ESTADO_TEXTO = "TEXTO";
    public static final String ESTADO_PRODUTO = "PRODUTO";

    public String estado = ESTADO_TEXTO;
    /**
     * Upper bound for the balloon quantity; at 0 the watcher checks nothing and the plus button
     * never raises the value.
     */
    public int quantidadeMaxima = 0;

    public TextView txtTexto;

    public ImageView imgAtendente;
    public RelativeLayout rltAtendenteBalaoVO;
    public Button btnAtendenteBalaoVOMenos;

    public TextView txtAtendenteBalaoVOTexto1;
    public EditText txtAtendenteBalaoVOQuantidade;
    public TextView txtAtendenteBalaoVOTexto2;
    public Button btnAtendenteBalaoVOMais;

    protected LinearLayout rltProduto;
    protected LinearLayout rltProdutoQuantidade;
    public ImageView imgProduto;
    public TextView txtProdutoNome;
    public TextView txtProdutoValor;
    public TextView txtProdutoDescricao;
    public TextView txtProdutoQuantidadeRotulo;
    public EditText txtProdutoQuantidade;
    public TextView txtProdutoUnidade;

    public Button btnQtdeMais;
    public Button btnQtdeMenos;

    /**
     * Shared by both product buttons, which it tells apart by identity. Minus subtracts 1 only
     * when the value is above 1, and plus adds 1 only below 999, so 1,5 minus gives 0,5 and 998,5
     * plus gives 999,5; an empty field becomes 1,0.
     */
    protected OnClickListener btnQuantidadeClick = new OnClickListener() {

        public void onClick(View botao) {
            double quantidade = 1;
            double quantidadeAtual = 0;

            if (!txtProdutoQuantidade.getText().toString().equals("")) {
                // Comma is turned into a dot so parseDouble accepts it; text that is not a number
                // is treated as 1.
                try {
                    quantidadeAtual = Double.parseDouble(txtProdutoQuantidade.getText().toString().replace(",", "."));
                } catch (NumberFormatException ex) {
                    quantidadeAtual = 1;
                }

                if ((botao == btnQtdeMenos) && (quantidadeAtual > 1)) {
                    quantidade = quantidadeAtual - 1;
                } else if ((botao == btnQtdeMais) && (quantidadeAtual < 999)) {
                    quantidade = quantidadeAtual + 1;
                } else {
                    quantidade = quantidadeAtual;
                }
            }

            // String.valueOf of a double keeps a decimal part, e.g. 2.0 becomes "2,0"; the text
            // already uses a comma, so the field's watcher leaves it alone.
            txtProdutoQuantidade.setText(String.valueOf(quantidade).replace(".", ","));
        }

    };

    /**
     * Same stepping for the balloon on integers: with quantidadeMaxima 5, plus on 5 keeps 5 and
     * minus on 1 keeps 1; an empty field becomes 1.
     */
    protected OnClickListener btnQuantidadeClickVO = new OnClickListener() {

        public void onClick(View botao) {
            int quantidade = 1;
            int quantidadeAtual = 0;

            if (!txtAtendenteBalaoVOQuantidade.getText().toString().equals("")) {
                quantidadeAtual = Integer.parseInt(txtAtendenteBalaoVOQuantidade.getText().toString());

                if ((botao == btnAtendenteBalaoVOMenos) && (quantidadeAtual > 1)) {
                    quantidade = quantidadeAtual - 1;
                } else if ((botao == btnAtendenteBalaoVOMais) && (quantidadeAtual < quantidadeMaxima)) {
                    quantidade = quantidadeAtual + 1;
                } else {
                    quantidade = quantidadeAtual;
                }
            }

            // Setting the text runs the balloon watcher, which checks the new value against
            // quantidadeMaxima.
            txtAtendenteBalaoVOQuantidade.setText(String.valueOf(quantidade));
        }

    };

    public Atendente (Context context) {
        super(context);
        inflate(context);
    }

    public Atendente (Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    /**
     * Inflating with this as root attaches the layout's views to this control, so every
     * findViewById below searches the inflated tree; the listeners are wired only after all
     * lookups.
     */
    protected void inflate (Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.atendente, this);

        txtTexto = (TextView)findViewById(R.id.atendente_txtTexto);

        btnQtdeMais = (Button) findViewById(R.id.atendente_btnQtdeMais);
        btnQtdeMenos = (Button) findViewById(R.id.atendente_btnQtdeMenos);

        rltProduto = (LinearLayout) findViewById(R.id.atendente_lnrProduto);
        rltProdutoQuantidade = (LinearLayout) findViewById(R.id.atendente_lnrProdutoQuantidade);
        imgProduto = (ImageView)findViewById(R.id.atendente_imgProduto);
        txtProdutoDescricao = (TextView)findViewById(R.id.atendente_txtProdutoDescricao);
        txtProdutoNome = (TextView) findViewById(R.id.atendente_txtProdutoNome);
        txtProdutoValor = (TextView) findViewById(R.id.atendente_txtProdutoValor);
        txtProdutoQuantidadeRotulo = (TextView) findViewById(R.id.atendente_txtProdutoQuantidadeRotulo);
        txtProdutoQuantidade = (EditText) findViewById(R.id.atendente_txtProdutoQuantidade);
        txtProdutoUnidade = (TextView) findViewById(R.id.atendente_txtProdutoUnidade);

        rltAtendenteBalaoVO = (RelativeLayout) findViewById(R.id.atendente_rltAtendenteBalaoVO);
        txtAtendenteBalaoVOTexto1 = (TextView) findViewById(R.id.atendente_txtAtendenteBalaoVOTexto1);
        txtAtendenteBalaoVOQuantidade = (EditText) findViewById(R.id.atendente_txtAtendenteBalaoVOQuantidade);
        txtAtendenteBalaoVOTexto2 = (TextView) findViewById(R.id.atendente_txtAtendenteBalaoVOTexto2);
        btnAtendenteBalaoVOMais = (Button) findViewById(R.id.atendente_btnAtendenteBalaoVOMais);
        btnAtendenteBalaoVOMenos = (Button) findViewById(R.id.atendente_btnAtendenteBalaoVOMenos);

        btnQtdeMais.setOnClickListener(btnQuantidadeClick);
        btnQtdeMenos.setOnClickListener(btnQuantidadeClick);

        btnAtendenteBalaoVOMais.setOnClickListener(btnQuantidadeClickVO);
        btnAtendenteBalaoVOMenos.setOnClickListener(btnQuantidadeClickVO);

        txtProdutoQuantidade.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,	int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String novoTexto;

                // Any dot typed or set is replaced by a comma. The setText calls here run this
                // watcher again, but the new text has no dot, so the recursion stops after one
                // pass.
                if (txtProdutoQuantidade.getText().toString().indexOf(".") > -1) {
                    txtProdutoQuantidade.setText(txtProdutoQuantidade.getText().toString().replace(".", ","));

                    novoTexto = txtProdutoQuantidade.getText().toString();

                    // Reinsere o texto para posicionar o cursor no final
                    txtProdutoQuantidade.setText("");
                    txtProdutoQuantidade.append(novoTexto);
                }

            }

        });

        txtAtendenteBalaoVOQuantidade.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,	int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked only when a maximum is set. A value of 0 or one above the maximum is
                // reset to 1, not clamped: with maximum 3, typing 7 gives 1. The reset re-enters
                // the watcher, where 1 passes.
                if (quantidadeMaxima > 0) {
                    if (!txtAtendenteBalaoVOQuantidade.getText().toString().equals("")) {

                        if (txtAtendenteBalaoVOQuantidade.getText().toString().equals("0")) {
                            txtAtendenteBalaoVOQuantidade.setText("1");
                        } else if (Integer.parseInt(txtAtendenteBalaoVOQuantidade.getText().toString()) > quantidadeMaxima) {
                            txtAtendenteBalaoVOQuantidade.setText("1");
                        }

                    }
                }

            }

        });

    }

    /**
     * Hides the quantity balloon and, when coming from product state, the product panel, then
     * shows plain text.
     */
    public void showTexto(String texto) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        txtTexto.setVisibility(View.VISIBLE);

        if (estado != ESTADO_TEXTO) {
            rltProduto.setVisibility(View.GONE);
            txtTexto.setVisibility(View.VISIBLE);
        }

        estado = ESTADO_TEXTO;

        txtTexto.setText(texto);
    }

    /**
     * Same as showTexto, but renders the text as HTML through Html.fromHtml.
     */
    public void showTextoHtml(String texto) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        txtTexto.setVisibility(View.VISIBLE);

        if (estado != ESTADO_TEXTO) {
            rltProduto.setVisibility(View.GONE);
            txtTexto.setVisibility(View.VISIBLE);
        }

        estado = ESTADO_TEXTO;

        txtTexto.setText(Html.fromHtml(texto));
    }

    /**
     * Shows the quantity bubble in place of the text from any state; coming from the product state
     * the product panel is hidden too.
     */
    public void showTextoHtmlVO(String texto1, int quantidadeSelecionada, int quantidadeDisponivel, String texto2) {
        rltAtendenteBalaoVO.setVisibility(View.VISIBLE);

        txtTexto.setVisibility(View.GONE);

        if (estado != ESTADO_TEXTO) {
            rltProduto.setVisibility(View.GONE);
        }


        // estado becomes text state even though the text view is hidden, so a later showProduto
        // brings the product panel back.
        estado = ESTADO_TEXTO;

        txtAtendenteBalaoVOTexto1.setText(Html.fromHtml(texto1));
        // Set before the quantity text, so the watcher checks that value against the new
        // maximum.
        quantidadeMaxima = quantidadeDisponivel;
        txtAtendenteBalaoVOQuantidade.setText(String.valueOf(quantidadeSelecionada));
        // Builds bold text from a slash, the available count and texto2, e.g. 4 and " un" give "/4
        // un"; texto2 is inserted into the HTML unescaped, so any markup in it renders.
        txtAtendenteBalaoVOTexto2.setText(Html.fromHtml("<b>" + "/" + String.valueOf(quantidadeDisponivel) + texto2 + "</b>"));
    }

    /**
     * Puts both texts into the first label on two lines, empties the second label, and hides the
     * quantity field and its buttons.
     */
    public void atualizaTextoHtmlVOSubprodutoOn(String texto1, String texto2) {
        txtAtendenteBalaoVOTexto1.setText(Html.fromHtml(texto1 + "<br/>" + texto2));
        txtAtendenteBalaoVOTexto2.setText("");
        txtAtendenteBalaoVOQuantidade.setVisibility(View.GONE);
        btnAtendenteBalaoVOMais.setVisibility(View.GONE);
        btnAtendenteBalaoVOMenos.setVisibility(View.GONE);
    }

    /**
     * Only brings back the quantity field and its buttons; the labels keep what the On call wrote
     * until showTextoHtmlVO runs again.
     */
    public void atualizaTextoHtmlVOSubprodutoOff() {
        txtAtendenteBalaoVOQuantidade.setVisibility(View.VISIBLE);
        btnAtendenteBalaoVOMais.setVisibility(View.VISIBLE);
        btnAtendenteBalaoVOMenos.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates with the product's description as the text argument.
     */
    public void showProduto(ProdutoPedido produtoPedido) {
        showProduto(produtoPedido, produtoPedido.Produto.getDescricao());
    }

    public void showProduto(ProdutoPedido produtoPedido, String texto) {
        showProduto(produtoPedido, texto, false);
    }

    public void showProduto(ProdutoPedido produtoPedido, String texto, boolean ocultarQuantidades) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        // Shows the product panel and hides the text only when coming from text state.
        if (estado != ESTADO_PRODUTO) {
            rltProduto.setVisibility(View.VISIBLE);
            txtTexto.setVisibility(View.GONE);
        }

        estado = ESTADO_PRODUTO;

        txtProdutoNome.setText(produtoPedido.Produto.getDescricao());
        txtProdutoValor.setText(produtoPedido.Produto.ValorFormatado);
        txtProdutoDescricao.setText(produtoPedido.Produto.getDescricaoDet());
        // Quantidade is a float written with a comma, e.g. 2.5f becomes "2,5"; the product watcher
        // then finds no dot.
        txtProdutoQuantidade.setText(Float.toString(produtoPedido.Quantidade).replace('.', ','));
        txtProdutoUnidade.setText(produtoPedido.Produto.getUnidade());
    }

    /**
     * Each showProduto* method only replaces the description and, in the overloads with valor, the
     * formatted value; apart from hiding the balloon, it leaves estado and panel visibility
     * unchanged.
     */
    public void showProdutoText(String texto) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        txtProdutoDescricao.setText(texto);
    }

    public void showProdutoText(String texto, Double valor) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        txtProdutoDescricao.setText(texto);
        txtProdutoValor.setText(Util.formataValor(valor));
    }

    public void showProdutoHtml(String texto) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        txtProdutoDescricao.setText(Html.fromHtml(texto));
    }

    public void showProdutoHtml(String texto, Double valor) {
        rltAtendenteBalaoVO.setVisibility(View.GONE);

        txtProdutoDescricao.setText(Html.fromHtml(texto));
        txtProdutoValor.setText(Util.formataValor(valor));
    }

    /**
     * Reads the product field back as a float after turning the comma into a dot, e.g. "2,5" gives
     * 2.5; an empty or unparsable field gives 0.
     */
    public float getQuantidade() {
        float quantidade = 0;

        if (!txtProdutoQuantidade.getText().toString().equals("")) {
            try {
                quantidade = Float.valueOf(txtProdutoQuantidade.getText().toString().replace(',', '.'));
            } catch (Exception ex) { }
        }

        return quantidade;
    }

}
