/*
 * Shows the cards returned by a web-service query as a grid of tappable buttons, sorted either by
 * card code or by the additional info. Tapping a card takes the user to the card-number screen.
 * onCreate sets up the sort radios and the footer, then posts the first carregaConsulta so it runs
 * once the container has a width. CarregaConsulta fetches into _cartoes in the background, and
 * carregaConsultaRetorno then hands the list to consulta, which rebuilds the rows. The flags
 * _atualizandoConsulta and _atualizandoConsultaSilenciosa keep the manual load and the silent load
 * from applying results over each other, and each silent round launches the next one until
 * _cancelarThread is set.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Cartao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ACTVendaCartaoConsulta extends _ActivityBase {
    /**
     * Any _tipoOrdenacao value other than POR_INFO_ADICIONAL makes consulta sort numerically by
     * Codigo.
     */
    public static String POR_CODIGO_CARTAO = "CODCARTAO"; ////Critério de ordenação pelo código do cartão
    /**
     * Selects sorting by InfoAdic, either numeric-first or plain text, depending on
     * getCartaoInfoAdicionalNoInicioTipo.
     */
    public static String POR_INFO_ADICIONAL = "INFOADIC";
    /**
     * Each background load replaces this list with a new one. consulta then sorts it in place, so
     * btnCartao_OnClick searches the list in its displayed order.
     */
    private List<Cartao> _cartoes = new ArrayList<>();
    /**
     * _atualizandoConsulta is true during a manual load and while consulta builds the grid.
     * _atualizandoConsultaSilenciosa marks a background refresh. _cancelarThread stops the silent
     * chain.
     */
    private boolean _atualizandoConsulta = false, _atualizandoConsultaSilenciosa = false, _cancelarThread = false, _atualizarConsulta = true;
    /**
     * Starting at creation time means a silent refresh skips the query until 15 seconds after the
     * screen opens or after the last load.
     */
    Date _ultimaAtualizacao = Calendar.getInstance().getTime();
    /**
     * Vertical container whose rows are removed and rebuilt on every consulta call.
     */
    private LinearLayout _objFrmAux;
    private String _tipoOrdenacao; ///Critério de ordenação escolhido para os cartões
    private RadioButton _radInfoAdicional; ///Botão para ordenar pela informação adicional
    private RadioButton _radCodigoCartao; ///Botão para ordenar por código

    /// <summary>
    /// Define o critério de ordenação conforme o botão marcado
    /// </summary>
    private void radOrdenacao_OnClick(){
        // Defaults to the info criterion, so that value is kept if neither radio is checked.
        _tipoOrdenacao = POR_INFO_ADICIONAL;
        if (_radCodigoCartao.isChecked()) {
            _tipoOrdenacao = POR_CODIGO_CARTAO;
        }

        if (_radInfoAdicional.isChecked()) {
            _tipoOrdenacao = POR_INFO_ADICIONAL;
        }
    }

    /// <summary>
    /// Interrompe a atualização silenciosa e abre a tela do número do cartão
    /// </summary>
    private void iniciaVendaCartaoNumeroCartao() {
        // Stops further silent rounds before leaving, because carregaConsultaSilenciosa checks
        // this flag before starting a task. Nothing shown here clears it again.
        _cancelarThread = true;
        Intent objFrm = new Intent(this, ACTVendaCartaoNumeroCartao.class);
        Util.iniciaActivity(this, this, objFrm, null, false);
    }

    /// <summary>
    /// Método que faz a chamada do WS de consultar cartoes
    /// </summary>
    private void carregaConsulta()
    {
        // Ignores the request while either load is running, so repeated taps on the refresh button
        // do not start parallel queries.
        if ((!_atualizandoConsulta) && (!_atualizandoConsultaSilenciosa))
        {
            _atualizandoConsulta = true;
            // The wait dialog is kept in _alertaEspera and closed in
            // CarregaConsulta.onPostExecute.
            _alertaEspera = Util.alertaEspera(this, "Carregando cartões", "Aguarde...");
            new CarregaConsulta().execute(this);
        }
    }

    /// <summary>
    /// Método que faz a chamada do WS de consulta cartoes em background
    /// </summary>
    private void carregaConsultaSilenciosa() {
        if (!_cancelarThread) {
            new CarregaConsultaSilenciosa().execute(this);
        }
    }
    /// <summary>
    /// Método que verifica se o método WS de consulta de cartoes voltou alguma mensagem de erro
    /// </summary>
    private void carregaConsultaRetorno(String[] mensagemErro)
    {
        // The result is applied only when no silent refresh is marked as running.
        if (!_atualizandoConsultaSilenciosa)
        {
            _atualizandoConsulta = false;
            // An empty message means success. Passing true makes consulta warn the user when no
            // card comes back.
            if (mensagemErro[0].equals ("")) {
                consulta(_cartoes, true);
            }
            else {
                Util.alerta(this, mensagemErro[0] + " Deseja tentar novamente?");
            }
        }
    }

    /// <summary>
    /// Atualiza a grade após a consulta em background e agenda a próxima
    /// </summary>
    private void carregaConsultaSilenciosaRetorno(String[] mensagemErro)
    {
        // A silent result is dropped while a manual load or a grid rebuild is running.
        if (!_atualizandoConsulta)
        {
            _atualizandoConsultaSilenciosa = false;
            if (mensagemErro[0].equals ("")) {
                // Passes false so that an empty list does not raise an alert on every background
                // round.
                consulta(_cartoes, false);
            }
        }
        // Runs whatever the outcome, so the chain continues after errors and after skipped rounds.
        carregaConsultaSilenciosa();
    }
    /// <summary>
    /// Monta a grade de cartões ordenada conforme o critério escolhido
    /// </summary>
    private void consulta(List<Cartao> cartoes, boolean alertaListaVazia) {
        // The string comes from whichever resource-qualifier folder is in use. Matching this one
        // qualifier selects the larger cell sizes.
        String devicedense = this.getString(R.string.values);  ////pegando o qualificador de recursos em uso
        boolean cellSmallGrande = false;
        if (devicedense.equals("values-sw320dp-normal-hdpi")) {
            cellSmallGrande = true;
        }
        Cartao cartao;
        // While the grid is being built, _atualizandoConsulta is held true so that new loads are
        // refused. It is cleared again near the end of this method.
        _atualizarConsulta = false;
        _atualizandoConsulta = true;
        Button btnCartao;
        TextView lblCartao;
        View v;
        _objFrmAux.removeAllViews();
        LinearLayout.LayoutParams params;

        int tamPx = 100;
        int qtdItens = 0;
        // The width is in pixels and is zero before layout. With zero, every card would start its
        // own row, which is why onCreate posts the first load.
        int larguraPagina = _objFrmAux.getWidth();
        ConfiguracaoDegust configuracaoDegust = getConfiguracaoDegust();
        if (_tipoOrdenacao.equals(POR_INFO_ADICIONAL)) {
            // With type "N", numeric values are ordered by value. Any other type uses plain text
            // order.
            if (configuracaoDegust.getCartaoInfoAdicionalNoInicioTipo().equals("N")) {
                // Integer values are ordered numerically and come first. Blank or non-integer
                // values follow them, ordered as text.
                Collections.sort(cartoes, (o1, o2) -> {
                    // Example: "10", "9", "abc", "" sort as 9, 10, "", "abc". The numbers come
                    // first in numeric order, then the rest in text order, where the blank
                    // precedes "abc".
                    Integer n1 = infoAdicNumerica(o1.InfoAdic), n2 = infoAdicNumerica(o2.InfoAdic);
                    if ((n1 != null) && (n2 != null)) return Integer.compare(n1, n2);
                    if ((n1 == null) && (n2 == null)) return o1.InfoAdic.compareTo(o2.InfoAdic);
                    return (n1 == null) ? 1 : -1;
                });
            } else{
                Collections.sort(cartoes, new Comparator<Cartao>() {
                    @Override
                    public int compare(Cartao o1, Cartao o2) {
                        // Text order places "10" before "9".
                        return o1.InfoAdic.compareTo(o2.InfoAdic);
                    }
                });}

        }
        else {
            Collections.sort(cartoes, new Comparator<Cartao>() {
                @Override
                public int compare(Cartao o1, Cartao o2) {
                    // Each Codigo must hold an integer, because parseInt throws on anything else.
                    return Integer.compare(Integer.parseInt(o1.Codigo), Integer.parseInt(o2.Codigo));
                }
            });
        }

        // First row. Each later row is created when the running width overflows.
        LinearLayout llLinha = new LinearLayout(this);

        llLinha.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llLinha.setOrientation(LinearLayout.HORIZONTAL);

        for (int i = 0; i < cartoes.size(); i++) {
            cartao = cartoes.get(i);

            int color;
            // Situacao "A" gives a blue label and any other value a green one.
            if(cartao.Situacao.equals("A")){
                color=Color.BLUE;
            }else{
                color= Color.GREEN;
            }

            qtdItens = qtdItens + ((cellSmallGrande) ? 255 : 115);////soma a largura ocupada pelo cartão conforme o tamanho da tela
            // caso for verdadeiro soma 255, caso contrário soma 115
            if (qtdItens > larguraPagina) {
                qtdItens = ((cellSmallGrande) ? 255 : 115);////a nova linha começa com a largura de um cartão
                _objFrmAux.addView(llLinha);
                v = new View(this);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
                v.setLayoutParams(params);
                _objFrmAux.addView(v);

                llLinha = new LinearLayout(this);
                llLinha.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                llLinha.setOrientation(LinearLayout.HORIZONTAL);
            }

            btnCartao = new Button(this);
            // tamPx sets the small cell size. The larger layout uses fixed 200-pixel cells.
            final FrameLayout.LayoutParams mParams = ((cellSmallGrande) ? (new FrameLayout.LayoutParams(200, 200)) : (new FrameLayout.LayoutParams(tamPx, tamPx))); ////botão de 200 x 200 na tela maior, senão de 100 x 100

            btnCartao.setLayoutParams(mParams);
            btnCartao.setBackgroundResource(R.drawable.cartao);
            // The tag carries the card code, which btnCartao_OnClick reads back.
            btnCartao.setTag(cartao.Codigo);
            btnCartao.setOnClickListener(btnCartao_OnClick);

            lblCartao = new TextView(this);
            FrameLayout.LayoutParams lblParams;
            if (cellSmallGrande) {
                lblParams = new FrameLayout.LayoutParams(200, 55);
                lblParams.setMargins(0, 10, 0, 0);
            } else {
                lblParams = new FrameLayout.LayoutParams(tamPx, 20);
                lblParams.setMargins(0, 10, 0, 0);
            }
            lblCartao.setLayoutParams(lblParams);
            lblCartao.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            lblCartao.setTextColor(color);
            lblCartao.setText(cartao.Codigo);
            lblCartao.setGravity(Gravity.CENTER_HORIZONTAL);

            /// campo que exibe a informação adicional do cartão
            TextView lblInfoAdic = new TextView(this);
            if (cellSmallGrande) {
                lblParams = new FrameLayout.LayoutParams(200, 105);
                lblParams.setMargins(0, 10, 0, 0);
            } else {
                lblParams = new FrameLayout.LayoutParams(tamPx, 55);
                lblParams.setMargins(0, 10, 0, 0);
            }
            lblInfoAdic.setLayoutParams(lblParams);
            lblInfoAdic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            lblInfoAdic.setTextColor(color);
            // Shows "(label: value)" only when the feature is enabled and the value is not blank.
            if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio()) {
                if (cartao.InfoAdic.trim().equals("")) {
                    lblInfoAdic.setText("");
                } else {
                    lblInfoAdic.setText("(" + configuracaoDegust.getCartaoInfoAdicionalNoInicioRotulo() + ": " + cartao.InfoAdic + ")");
                }
            }
            else {
                lblInfoAdic.setText("");
            }
            lblInfoAdic.setGravity(Gravity.CENTER_HORIZONTAL);


            LinearLayout llBtnCartao = new LinearLayout(this);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (cellSmallGrande) {
                params.setMargins(0, 0, 55, 0);
            } else {

                params.setMargins(0, 0, 15, 0);
            }
            llBtnCartao.setLayoutParams(params);

            llBtnCartao.setOrientation(LinearLayout.VERTICAL);

            llBtnCartao.addView(btnCartao);
            llBtnCartao.addView(lblCartao);
            // Without the feature, a cell holds only the button and the code label.
            if (configuracaoDegust.getCartaoTrabalharComInfoAdicionalNoInicio()) {
            llBtnCartao.addView(lblInfoAdic);
            }
            llLinha.addView(llBtnCartao);

        }

        // The last row is always added, even for an empty list, and is followed by a 30-pixel
        // spacer.
        _objFrmAux.addView(llLinha);
        v = new View(this);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30);
        v.setLayoutParams(params);
        _objFrmAux.addView(v);

        if (alertaListaVazia && (cartoes.size() == 0)) {
            Util.alerta(this, "Nenhum cartão foi encontrado");
        }
        _atualizandoConsulta = false;
        // This also closes the dialog opened by the sort listener.
        if (_alertaEspera != null) {
            _alertaEspera.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        inicializa(icicle, R.layout.venda_cartao_consulta, R.id.venda_cartao_consulta_topo, "Venda Cartão - Consulta", 0);
        ajustaLayout();
        LinearLayout llOrdemOBJFRM = ((LinearLayout) findViewById(R.id.venda_cartao_consulta_ordem_objFrm));
        TextView llLblvalorOrdenao =((TextView) findViewById(R.id.venda_cartao_consulta_ordem_lblOrdem));
        RadioGroup radGroup = (RadioGroup) findViewById(R.id.venda_cartao_consulta_radOrdem);
        _radInfoAdicional = (RadioButton) findViewById(R.id.venda_cartao_consulta_ordem_radInfoAdic);
        _radCodigoCartao = (RadioButton) findViewById(R.id.venda_cartao_consulta_ordem_radCodigo);
        /// Os controles de ordenação só são exibidos quando a informação adicional no início está habilitada
        radGroup.setOnCheckedChangeListener(radTipoOrdenacao_onCheckedChanged);
        // With the feature disabled, the sort controls are hidden and sorting is forced to card
        // code.
        if (getConfiguracaoDegust().getCartaoTrabalharComInfoAdicionalNoInicio()) {
            llOrdemOBJFRM.setVisibility(View.VISIBLE);
            llLblvalorOrdenao.setVisibility(View.VISIBLE);
            radGroup.setVisibility(View.VISIBLE);
            _radInfoAdicional.setVisibility(View.VISIBLE);
            _radCodigoCartao.setVisibility(View.VISIBLE);
            // Takes the initial criterion from whichever radio the layout has checked.
            radOrdenacao_OnClick();
        } else {
            llOrdemOBJFRM.setVisibility(View.GONE);
            llLblvalorOrdenao.setVisibility(View.GONE);
            radGroup.setVisibility(View.GONE);
            _radInfoAdicional.setVisibility(View.GONE);
            _radCodigoCartao.setVisibility(View.GONE);
            _tipoOrdenacao = POR_CODIGO_CARTAO;
        }
        Rodape rodape = findViewById(R.id.venda_cartao_consulta_rodape);
        // Shows only footer buttons 10 and 11. In the listener below, 10 opens the card-number
        // screen and 11 reloads the list.
        rodape.exibeApenas(new int[]{10, 11});
        rodape.setRodapeClick(new OnRodapeButtonClick() {
            @Override
            public void onClick(View view, int id) {
                switch (id) {
                    case 10:
                        iniciaVendaCartaoNumeroCartao();
                        break;
                    case 11:
                        carregaConsulta();
                        break;
                }
            }
        });
        _objFrmAux = findViewById(R.id.venda_cartao_consulta_objFrmAux);
        // Posting defers the first load until the container is laid out, so getWidth in consulta
        // returns the real width.
        _objFrmAux.post(new Runnable() {
            @Override
            public void run() {
                carregaConsulta();
            }
        });
    }

    /**
     * Returns null for input that does not parse as an int, such as blank text, letters or
     * surrounding spaces. This lets the comparator place such values after the numbers.
     */
    private static Integer infoAdicNumerica(String valor) {
        try {
            return Integer.parseInt(valor);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Remeasures the device before applying the orientation rule again.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    private void ajustaLayout() {
        if (landScape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // In landscape, a device height below 500 forces portrait.
        if ((landScape()) && (_dispositivoAltura < 500)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The empty body disables the back button. The screen is left through the footer or by tapping
     * a card.
     */
    @Override
    public void onBackPressed() {
    }

    /// <summary>
    /// Ao clicar no cartão, guarda o código e a informação adicional e abre a tela do número do cartão
    /// </summary>
    private View.OnClickListener btnCartao_OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Copies the first non-blank InfoAdic found among cards with the tapped code. If none
            // has one, the value stays empty.
            _aplicacao.cartaoCodigo = (String) v.getTag();
            _aplicacao.cartaoInfoAdic = "";
            if ((_cartoes != null) && (_cartoes.size() > 0)) {
                Cartao cartao;
                for (int j = 0; j < _cartoes.size(); j++) {
                    cartao = _cartoes.get(j);

                    if (cartao.Codigo.equals (_aplicacao.cartaoCodigo)) {
                        if ((cartao.InfoAdic != null) && (!cartao.InfoAdic.trim().equals (""))) {
                            _aplicacao.cartaoInfoAdic = cartao.InfoAdic;
                            break;
                        }
                    }
                }
            }
            iniciaVendaCartaoNumeroCartao();
        }
    };

    private android.widget.RadioGroup.OnCheckedChangeListener radTipoOrdenacao_onCheckedChanged = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // This dialog is closed at the end of consulta.
            _alertaEspera = Util.alertaEspera(ACTVendaCartaoConsulta.this, "Ordenando, aguarde...", "Aguarde...");
            radOrdenacao_OnClick();
            // Re-sorts and redraws the list already loaded, without querying again.
            consulta(_cartoes, true);
        }
    };
    private class CarregaConsulta extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... context) {
            // A one-element array lets consCartao write its error message back to the caller.
            String[] mensagemErro = {""};
            try
            {
                Log.d("INFO_ADICIONAL", "consCartao_Consulta_1");
                // Refreshing the timestamp makes the next silent round wait another 15 seconds.
                _ultimaAtualizacao = Calendar.getInstance().getTime();
                _cartoes = new ArrayList<>();
                _cartoes = _aplicacao.servicosDM.consCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), 0, "", "", getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), mensagemErro);
                _atualizarConsulta = true;
            }
            catch (Exception err)
            {
                // Uses toString when the exception carries no message, so the alert always has
                // text.
                mensagemErro[0] = (err.getMessage() != null) ? err.getMessage() : err.toString();
                err.printStackTrace();
            }
            return mensagemErro;
        }
        @Override
        protected void onPostExecute(String[] mensagemErro) {
            // Closes the wait dialog before the result is checked and the grid is rebuilt.
            _alertaEspera.dismiss();
            carregaConsultaRetorno(mensagemErro);
        }
    }

    private class CarregaConsultaSilenciosa extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... context) {
            // The silent flag is set only if no load is active. During a manual load, no query
            // runs and an empty message is returned.
            if (!_atualizandoConsulta && !_atualizandoConsultaSilenciosa)
            {
                _atualizandoConsultaSilenciosa = true;
            }
            String[] mensagemErro = {""};
            if (!_atualizandoConsulta)
            {
                try
                {
                    Log.d("INFO_ADICIONAL", "consCartao_Consulta_2");
                    // só consulta novamente se a última atualização tiver mais de 15 segundos
                    long segundos = (Calendar.getInstance().getTime().getTime() - _ultimaAtualizacao.getTime()) / 1000;
                    // Example: if the last update was 10 seconds ago, the query is skipped and ""
                    // is returned, so consulta only redraws the current list.
                    if (segundos > 15)
                    {
                        _ultimaAtualizacao = Calendar.getInstance().getTime();

                        _cartoes = new ArrayList<>();
                        _cartoes = _aplicacao.servicosDM.consCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()), 0, "", "", getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), mensagemErro);
                        _atualizarConsulta = true;
                    }
                }
                catch (Exception err)
                {
                    mensagemErro[0] = err.getMessage();
                    err.printStackTrace();
                }
            }
            return mensagemErro;
        }
        @Override
        protected void onPostExecute(String[] mensagemErro) {
            // Hands the result to carregaConsultaSilenciosaRetorno, which applies it if allowed
            // and then starts the next round.
            carregaConsultaSilenciosaRetorno(mensagemErro);
        }
    }
}
