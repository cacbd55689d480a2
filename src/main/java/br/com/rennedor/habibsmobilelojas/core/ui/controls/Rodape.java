/*
 * Builds the screen footer by inflating ni_rodape into itself. It exposes the table, card and
 * total text views and a set of action buttons, each addressed by a BTN_* code. One shared click
 * listener turns a button's view id back into its code and forwards it to the registered
 * OnRodapeButtonClick. The show and hide methods all go through trataBotao, which sets the
 * visibility of a button and, for some buttons, of a companion view as well. They return this so
 * calls can be chained.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;

/**
 * Representa o rodape da tela, a area atualmente disponivel com as informacoes
 * de atendimento e os botoes.
 */
public class Rodape extends LinearLayout {

    /**
     * Assigned in inflate. Callers write the table, card and total text to these views directly.
     */
    public TextView txtMesa;
    public TextView txtCartao;
    public TextView txtTotal;

    public Button btnCancelar;
    public Button btnConcluir;
    public Button btnConfirmar;
    public Button btnContinuar;
    /**
     * btnEspera is never looked up in inflate, so it stays null; the null checks in trataBotao
     * skip it and getBotao returns null for BTN_ESPERA.
     */
    private Button btnEspera;


    /**
     * Private, unlike the other buttons, so they can only be controlled through the BTN_* methods.
     */
    private Button btnInicio;
    private Button btnVoltar;

    /**
     * Companion views of Cancelar, Confirmar and Inicio. trataBotao shows and hides each one
     * together with its button.
     */
    public View vwCancelar;
    public View vwConfirmar;
    public View vwInicio;
    public RelativeLayout rltTotal;

    /**
     * Codes 6, 7, 8 and 11 have no case in trataBotao or getBotao, so passing them changes nothing
     * and finds no button.
     */
    public static final int BTN_CANCELAR = 1;
    public static final int BTN_CONTINUAR = 2;
    public static final int BTN_CONFIRMAR = 3;
    public static final int BTN_CONCLUIR = 4;
    public static final int BTN_INICIO = 5;
    public static final int BTN_COMPOSICAO = 6;
    public static final int BTN_COMBINACAO = 7;
    public static final int BTN_OBSERVACOES = 8;
    public static final int BTN_ESPERA = 9;
    public static final int BTN_VOLTAR = 10;
    public static final int BTN_ATUALIZAR = 11;

    private static final int BTN_TODOS[] = {BTN_CANCELAR, BTN_CONTINUAR, BTN_CONFIRMAR, BTN_CONCLUIR, BTN_VOLTAR, BTN_ATUALIZAR};

    public Rodape(Context context) {
        super(context);
        inflate(context);
    }
    public Rodape(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    /**
     * While this is null, the button listeners return at once and clicks do nothing.
     */
    private OnRodapeButtonClick rodapeClick = null;

    public void setRodapeClick(OnRodapeButtonClick rodapeClick) {
        this.rodapeClick = rodapeClick;
    }

    protected View.OnClickListener onButtonClick = new View.OnClickListener() {

        public void onClick(View view) {
            if(rodapeClick == null) return;

            // Zero marks a view id with no matching case, and such clicks are not forwarded.
            int id = 0;
            switch(view.getId()) {
                case R.id.rodape_btnCancelarNovo: id = BTN_CANCELAR; break;
                case R.id.rodape_btnContinuar   : id = BTN_CONTINUAR; break;
                case R.id.rodape_btnConfirmarNovo: id = BTN_CONFIRMAR; break;
                case R.id.rodape_btnConcluir    : id = BTN_CONCLUIR; break;
                case R.id.rodape_btnInicioNovo: id = BTN_INICIO; break;
                case R.id.rodape_btnEspera: id = BTN_ESPERA; break;
                case R.id.rodape_btnVoltar: id = BTN_VOLTAR; break;
            }
            if(id > 0) {
                rodapeClick.onClick(view, id);
            }

        }
    };

    /**
     * The layout is inflated with this as its root, so the lookups below find its children. Only
     * the six buttons found here get the shared listener.
     */
    protected void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ni_rodape, this);

        rltTotal = (RelativeLayout) findViewById(R.id.rodape_rltTotal);
        txtMesa = (TextView) findViewById(R.id.rodape_txtMesa);
        txtCartao = (TextView) findViewById(R.id.rodape_txtCartao);
        txtTotal = (TextView) findViewById(R.id.rodape_txtTotal);

        btnCancelar = (Button) findViewById(R.id.rodape_btnCancelarNovo);
        btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
        btnConcluir = (Button) findViewById(R.id.rodape_btnConcluir);
        btnContinuar = (Button) findViewById(R.id.rodape_btnContinuar);
        btnInicio = (Button) findViewById(R.id.rodape_btnInicioNovo);
        btnVoltar = (Button) findViewById(R.id.rodape_btnVoltar);

        vwInicio = (View) findViewById(R.id.rodape_vwInicio);
        vwCancelar = (View) findViewById(R.id.rodape_vwCancelar);
        vwConfirmar = (View) findViewById(R.id.rodape_vwConfirmar);

        btnCancelar.setOnClickListener(onButtonClick);
        btnConfirmar.setOnClickListener(onButtonClick);
        btnConcluir.setOnClickListener(onButtonClick);
        btnContinuar.setOnClickListener(onButtonClick);
        btnInicio.setOnClickListener(onButtonClick);
        btnVoltar.setOnClickListener(onButtonClick);

    }

    public Rodape escondeTodosBotoes() { return escondeBotoes(BTN_TODOS); }
    public Rodape exibeTodosBotoes() {	return exibeBotoes(BTN_TODOS); }

    /**
     * For example, exibeApenas(BTN_CONFIRMAR) hides Cancelar and vwCancelar, Continuar, Confirmar
     * and vwConfirmar, Concluir and Voltar. It then shows Confirmar and vwConfirmar again. The
     * visibility of Inicio is left as it was.
     */
    public Rodape exibeApenas(int idBotao) {
        escondeTodosBotoes();
        return exibeBotao(idBotao);
    }
    public Rodape exibeApenas(int[] idBotoes) {
        escondeTodosBotoes();
        return exibeBotoes(idBotoes);
    }

    public Rodape escondeBotao(int idBotao) { return trataBotao(idBotao, false); }
    public Rodape escondeBotoes(int[] idBotoes) { return trataBotoes(idBotoes, false); }

    /**
     * Gives the same result as the other methods, only returning this explicitly instead of
     * passing through trataBotao's return value.
     */
    public Rodape exibeBotao(int idBotao) {
        trataBotao(idBotao, true);
        return this;
    }
    public Rodape exibeBotoes(int[] idBotoes) { return trataBotoes(idBotoes, true); }


    /**
     * The ids are handled in array order. An id repeated in the array is just applied again, with
     * the same result.
     */
    protected Rodape trataBotoes(int[] idBotoes, Boolean exibir) {
        for(int id : idBotoes) {
            trataBotao(id, exibir);
        }
        return this;
    }

    /**
     * An unknown code leaves both vi and vw null, so nothing changes. The Boolean is unboxed in
     * the ternaries below, so a null value throws a NullPointerException.
     */
    protected Rodape trataBotao(int idBotao, Boolean exibir) {
        View vi = null;
        View vw = null;
        switch(idBotao) {
            case BTN_CANCELAR   : vi = btnCancelar;	vw = vwCancelar; break;
            case BTN_CONTINUAR	: vi = btnContinuar; break;
            case BTN_CONFIRMAR	: vi = btnConfirmar; vw = vwConfirmar; break;
            case BTN_CONCLUIR   : vi = btnConcluir; break;
            case BTN_INICIO		: vi = btnInicio; vw = vwInicio; break;
            case BTN_ESPERA		: vi = btnEspera; break;
            case BTN_VOLTAR		: vi = btnVoltar; break;
        }
        if(vi != null) {
            vi.setVisibility(exibir ? View.VISIBLE : View.GONE);
        }
        if(vw != null) {
            vw.setVisibility(exibir ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Returns only the button, never its companion view, and returns null for unknown codes.
     */
    protected Button getBotao(int idBotao) {
        Button bt = null;
        switch(idBotao) {
            case BTN_CANCELAR   : bt = btnCancelar; break;
            case BTN_CONTINUAR	: bt = btnContinuar; break;
            case BTN_CONFIRMAR	: bt = btnConfirmar; break;
            case BTN_CONCLUIR   : bt = btnConcluir; break;
            case BTN_INICIO		: bt = btnInicio; break;
            case BTN_ESPERA		: bt = btnEspera; break;
            case BTN_VOLTAR		: bt = btnVoltar; break;
        }
        return bt;
    }

    /**
     * Only VISIBLE counts. INVISIBLE, GONE, an unknown code or a missing button all give false.
     */
    public Boolean isBotaoVisivel(int idBotao) {
        Boolean v = false;
        Button b = getBotao(idBotao);
        if(b != null) {
            v = b.getVisibility() == Button.VISIBLE;
        }
        return v;
    }

}
