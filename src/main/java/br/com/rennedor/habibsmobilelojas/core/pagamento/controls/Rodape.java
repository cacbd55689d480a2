/*
 * Builds a footer bar from the rodape layout and exposes its buttons through integer codes.
 * inflate caches the buttons and companion views and attaches one shared click listener, which
 * turns the clicked view's id into a code and forwards it to the OnRodapeButtonClick given to
 * setRodapeClick. Every show/hide method goes through trataBotao, which toggles a button and, for
 * some codes, a companion view between VISIBLE and GONE, and returns this so calls can be chained.
 */
package br.com.rennedor.habibsmobilelojas.core.pagamento.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.pagamento.events.OnRodapeButtonClick;

public class Rodape extends LinearLayout {

	/**
	 * These codes are shared by the click callback and the show/hide methods. COMPOSICAO,
	 * COMBINACAO, OBSERVACOES and ATUALIZAR have no case in trataBotao or getBotao, so passing
	 * them changes nothing and isBotaoVisivel reports false.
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
	
	/**
	 * Lists the codes touched by escondeTodosBotoes and exibeTodosBotoes. INICIO and ESPERA are
	 * not listed, so btnInicio and vwInicio keep their visibility across these calls.
	 */
	private static final int[] BTN_TODOS = {
	  BTN_CANCELAR,
	  BTN_CONTINUAR,
	  BTN_CONFIRMAR,
	  BTN_CONCLUIR,
	  BTN_VOLTAR,
	  BTN_ATUALIZAR
	};
	
	
	public RelativeLayout rltTotal;
	public TextView txtTotal;
	public TextView txtMesa;
	public Button btnCancelar;
	public Button btnContinuar;
	public Button btnConfirmar;
	public Button btnConcluir;
	

	private Button btnInicio;
	private Button btnEspera;
	private Button btnVoltar;
	
	public View vwInicio;
	public View vwCancelar;
	public View vwConfirmar;
	
	/**
	 * Stays null until setRodapeClick is called, and clicks made while it is null are dropped.
	 */
	private OnRodapeButtonClick rodapeClick = null;
	
	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * inflate attaches it. The id-to-code switch leaves btn at 0 for unlisted ids, and the btn > 0
	 * check then skips the callback.
	 */
	protected OnClickListener onButtonClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
		    if (rodapeClick == null) {
		        return;
		    }
		    int btn = 0;
	        
	        switch (v.getId()) {
	            
	            case R.id.rodape_btnCancelarNovo: {
	                btn = BTN_CANCELAR;
	            } break;
	            case R.id.rodape_btnContinuar: {
	                btn = BTN_CONTINUAR;
	            } break;
	            case R.id.rodape_btnConfirmarNovo: {
	                btn = BTN_CONFIRMAR;
	            } break;
	            case R.id.rodape_btnConcluir: {
	                btn = BTN_CONCLUIR;
	            } break;
	            case R.id.rodape_btnInicioNovo: {
	                btn = BTN_INICIO;
	            } break;
	            case R.id.rodape_btnEspera: {
	            	btn = BTN_ESPERA;
	            } break;
	            case R.id.rodape_btnVoltar : {
	            	btn = BTN_VOLTAR;
	            } break;
	        }
	        
	        if (btn > 0) {
	            rodapeClick.onClick(v, btn);
	        }
	    }
	};

    public Rodape(Context context) {
        super(context);
        inflate(context);
    }

    public Rodape(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public void setRodapeClick(OnRodapeButtonClick rodapeClick) {
        this.rodapeClick = rodapeClick;
    }
    
    /**
     * Inflates the rodape layout with this view as its root, then caches the children. If the
     * layout lacks one of these ids, findViewById gives null and the setOnClickListener calls
     * throw. btnEspera is not looked up here, so it stays null.
     */
    protected void inflate(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.rodape, this);

        btnCancelar = (Button) findViewById(R.id.rodape_btnCancelarNovo);
        btnConfirmar = (Button) findViewById(R.id.rodape_btnConfirmarNovo);
        btnConcluir = (Button) findViewById(R.id.rodape_btnConcluir);
        btnContinuar = (Button)findViewById(R.id.rodape_btnContinuar);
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
    

    public Rodape escondeTodosBotoes() {
        return escondeBotoes(BTN_TODOS);
    }

    public Rodape exibeTodosBotoes() {
        return exibeBotoes(BTN_TODOS);
    }

    /**
     * Example: exibeApenas(BTN_CONFIRMAR) first hides Cancelar, Continuar, Confirmar, Concluir and
     * Voltar, together with vwCancelar and vwConfirmar. It then shows btnConfirmar and vwConfirmar
     * again and leaves btnInicio untouched.
     */
    public Rodape exibeApenas(int btn) {
        escondeTodosBotoes();
        return exibeBotao(btn);
    }

    public Rodape exibeApenas(int[] btns) {
        escondeTodosBotoes();
        return exibeBotoes(btns);
    }

    public Rodape escondeBotao(int btn) {
        return trataBotao(btn, false);
    }

    public Rodape escondeBotoes(int[] btns) {
        return trataBotoes(btns, false);
    }

    public Rodape exibeBotao(int btn) {
        return trataBotao(btn, true);
    }

    public Rodape exibeBotoes(int[] btns) {
        return trataBotoes(btns, true);
    }

    /**
     * exibe is unboxed in trataBotao, so a null Boolean throws NullPointerException. An empty
     * array changes nothing and still returns this.
     */
    protected Rodape trataBotoes(int[] btns, Boolean exibe) {
        for (int btn : btns) {
            trataBotao(btn, exibe);
        }
        return this;
    }

    /**
     * Resolves the code to at most one button and one companion view. An unknown code, or one
     * whose field is null, leaves nothing to change. Hiding uses GONE, so a hidden view also frees
     * its layout space.
     */
    protected Rodape trataBotao(int btn, Boolean exibe) {
        Button btnCtrl = null;
        View vwCtrl = null;

        switch (btn) {
            case BTN_CANCELAR:
                btnCtrl = btnCancelar;
                vwCtrl = vwCancelar;
            break;

            case BTN_CONTINUAR:
                btnCtrl = btnContinuar;
            break;

            case BTN_CONFIRMAR:
                btnCtrl = btnConfirmar;
                vwCtrl = vwConfirmar;
            break;

            case BTN_CONCLUIR:
                btnCtrl = btnConcluir;
            break;

            // BTN_INICIO toggles btnInicio together with vwInicio.
            case BTN_INICIO:
                btnCtrl = btnInicio;
                vwCtrl = vwInicio;
            break;

            case BTN_VOLTAR:
                btnCtrl = btnVoltar;
            break;

            case BTN_ESPERA:
            	btnCtrl = btnEspera;
            break;
        }

        
        if (btnCtrl != null) {
            btnCtrl.setVisibility(exibe ? View.VISIBLE : View.GONE);
        }

        if (vwCtrl != null) {
            vwCtrl.setVisibility(exibe ? View.VISIBLE : View.GONE);
        }

        return this;
    }

    /**
     * Returns only the button, never its companion view.
     */
    protected Button getBotao (int btn) {
        switch (btn) {
            case BTN_CANCELAR   : return btnCancelar;
             case BTN_CONFIRMAR  : return btnConfirmar;
             case BTN_CONTINUAR  : return btnContinuar;
             case BTN_CONCLUIR   : return btnConcluir;
             case BTN_INICIO     : return btnInicio;
             case BTN_VOLTAR     : return btnVoltar;
             case BTN_ESPERA	 : return btnEspera;
             default			 : return null;
        }
    }

    /**
     * Gives true only for an existing button whose own flag is VISIBLE. INVISIBLE, GONE and
     * unknown codes all give false, and a hidden parent is not considered.
     */
    public Boolean isBotaoVisivel(int btn) {
        Button botao = getBotao(btn);
        return ((botao != null) && (botao.getVisibility() == View.VISIBLE));
    }

}
