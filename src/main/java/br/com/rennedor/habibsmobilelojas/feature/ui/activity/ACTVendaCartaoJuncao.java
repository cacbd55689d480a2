/*
 * Screen that lets the operator add extra tabs and merge them into the principal tab held in
 * _aplicacao.cartao. To add a tab it parses the typed number, refuses the principal or a repeat,
 * and locks the tab on the server in the background. It then temporarily replaces the shared
 * totals in _aplicacao with that tab's totals while the fee screen runs, and adicionarCartao puts
 * the principal's totals back. The total shown is the sum of each included tab's subtotal and fee.
 * Going back unlocks every included tab, and onDestroy clears the shared join flag and reference.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Rodape;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.list.adapters.DemaisCartoesAdapter;
import br.com.rennedor.habibsmobilelojas.core.ui.events.OnRodapeButtonClick;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Cartao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.VendaCartaoRetorno;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Joins other tabs into the current one. Each tab typed is locked and goes through the service
 * fee screen, which calls adicionarCartao on closing; the list's X calls excluiCartao. Confirming
 * sends the principal tab and the others (JUNTAR_CARTOES).
 */
public class ACTVendaCartaoJuncao extends _ActivityBase {

    private EditText _txtCartao;
    private TextView _txtTotal;
    private ListView _lstCartoes;
    /**
     * Tabs already locked and accepted, kept in the order they were added, which is also the order
     * they are sent in.
     */
    private final List<Cartao> _cartoes = new ArrayList<>();

    /**
     * Last server reply, shared by the lock and join tasks; each task sets it to null before
     * calling, so null afterwards means the call threw or returned nothing.
     */
    private VendaCartaoRetorno _VendaCartaoRetorno = null;
    /**
     * Number of the tab between the lock request and adicionarCartao; -1 when no tab is pending.
     */
    private int _cartaoEmInclusao = -1;
    /**
     * The principal tab's totals, saved while the shared fields in _aplicacao hold the tab being
     * added.
     */
    private double _principalTotalProdutosVendidos;
    private double _principalTaxaServico;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inicializa(savedInstanceState, R.layout.ni_venda_cartao_juncao, R.id.venda_cartao_juncao_topo, "Venda Cartão - Junção", 0);

        // Registers this instance for the fee screen's callback and marks a join in progress;
        // onDestroy undoes both.
        _aplicacao.actVendaCartaoJuncao = this;
        _aplicacao.cartaoEmJuncao = true;

        _txtCartao = (EditText) findViewById(R.id.venda_cartao_juncao_txtCartao);
        _txtTotal = (TextView) findViewById(R.id.venda_cartao_juncao_txtTotal);
        _lstCartoes = (ListView) findViewById(R.id.venda_cartao_juncao_lstCartoes);
        ((TextView) findViewById(R.id.venda_cartao_juncao_txtPrincipal)).setText("Cartão principal: " + _aplicacao.cartao);

        ((Button) findViewById(R.id.venda_cartao_juncao_btnAdicionar)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                incluiCartao();
            }
        });

        _rodape = (Rodape) findViewById(R.id.venda_cartao_juncao_rodape);
        _rodape.exibeApenas(new int[]{Rodape.BTN_VOLTAR, Rodape.BTN_CONFIRMAR});
        _rodape.setRodapeClick(new OnRodapeButtonClick() {
            public void onClick(View view, int id) {
                if (id == Rodape.BTN_VOLTAR) {
                    voltar();
                } else if (id == Rodape.BTN_CONFIRMAR) {
                    confirmar();
                }
            }
        });

        // Shows an empty list and a zero total when the screen opens.
        atualizaLista();
    }

    private void incluiCartao() {
        int cartao;
        try {
            // Leading zeros disappear on parsing, so typing "007" is handled as tab 7; blank or
            // non-numeric text is caught below.
            cartao = Integer.parseInt(_txtCartao.getText().toString().trim());
        } catch (NumberFormatException e) {
            Util.alerta(this, "Número do cartão inválido.");
            return;
        }
        // The duplicate check compares the parsed number as a string with Cartao.Codigo. Example:
        // the principal is 12 and the list holds "15"; typing 12 or 015 alerts, while typing 20
        // stores 20 in _cartaoEmInclusao and starts the lock.
        if (cartao == _aplicacao.cartao || indiceCartao(String.valueOf(cartao)) >= 0) {
            Util.alerta(this, "Cartão já incluído na junção.");
            return;
        }
        _cartaoEmInclusao = cartao;
        _alertaEspera = Util.alertaEspera(this, "Consultando cartão...", "Aguarde...");
        new ConsTravaCartao().execute(this);
    }

    /**
     * Linear search by exact code string; returns the list position, or -1 when the code is not
     * found.
     */
    private int indiceCartao(String codigo) {
        for (int i = 0; i < _cartoes.size(); i++) {
            if (_cartoes.get(i).Codigo.equals(codigo)) {
                return i;
            }
        }
        return -1;
    }

    private class ConsTravaCartao extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... params) {
            String[] erro = {""};
            _VendaCartaoRetorno = null;
            try {
                // The call gets the device id, the pending tab number and the info-label setting;
                // an exception is only printed, which leaves the reply null, and the message stays
                // in erro[0].
                _VendaCartaoRetorno = _aplicacao.servicosDM.consTravaCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        _cartaoEmInclusao, getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return erro;
        }

        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            consTravaCartaoRetorno(erro);
        }
    }

    /**
     * A locked tab goes through the service fee screen with its own totals; the principal tab's
     * totals are put back in adicionarCartao.
     */
    private void consTravaCartaoRetorno(String[] erro) {
        if (_VendaCartaoRetorno == null) {
            // A null reply means the call failed; the error text, when there is one, is added in
            // parentheses.
            Util.alerta(this, "Não foi possível consultar o cartão." + (erro[0].equals("") ? "" : " (" + erro[0] + ")"));
        } else if (!_VendaCartaoRetorno.Retorno) {
            Util.alerta(this, _VendaCartaoRetorno.MensagemErro);
        } else {
            // Save the principal's totals first; without this, adicionarCartao would put the added
            // tab's values back as the principal's.
            _principalTotalProdutosVendidos = _aplicacao.cartaoTotalProdutosVendidos;
            _principalTaxaServico = _aplicacao.cartaoTaxaServico;
            _aplicacao.cartaoTotalProdutosVendidos = _VendaCartaoRetorno.TotalProdutosVendidos;
            // The fee starts at 0, so a tab's fee is only what the fee screen sets; if that screen
            // leaves it unchanged, the tab joins with fee 0.
            _aplicacao.cartaoTaxaServico = 0;
            _aplicacao.activityAnterior = this.getClass();
            Util.iniciaActivity(this, new Intent(this, ACTVendaCartaoTaxaServico.class), null, false);
        }
    }

    /**
     * Called by the service fee screen when it closes: adds the tab being included with its fee.
     */
    public void adicionarCartao() {
        // ValorTotal stays "0,00"; the list total is built from Subtotal and Taxa instead.
        Cartao cartao = new Cartao(String.valueOf(_cartaoEmInclusao), "", "0,00", "");
        cartao.Taxa = _aplicacao.cartaoTaxaServico;
        cartao.Subtotal = _aplicacao.cartaoTotalProdutosVendidos;
        _cartoes.add(cartao);

        // Put the principal's totals back and mark that no tab is pending.
        _aplicacao.cartaoTotalProdutosVendidos = _principalTotalProdutosVendidos;
        _aplicacao.cartaoTaxaServico = _principalTaxaServico;
        _cartaoEmInclusao = -1;
        _txtCartao.setText("");
        atualizaLista();
    }

    /**
     * Called by the list's X: unlocks the tab and takes it out of the join.
     */
    public void excluiCartao(final Cartao item) {
        Util.alertaConfirmacao(this, "Deseja retirar o cartão " + item.Codigo + " da junção?", false, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The tab leaves the list and the total before the unlock runs, and this does not
                // depend on the unlock's outcome.
                _cartoes.remove(item);
                atualizaLista();
                new DestravaCartoes().execute(item.Codigo);
            }
        }, null);
    }

    private void atualizaLista() {
        _lstCartoes.setAdapter(new DemaisCartoesAdapter(this, _aplicacao, 0, _cartoes));
        // Example: a tab with subtotal 40.00 and fee 4.00 and another with 25.00 and fee 0 give
        // 69.00.
        double total = 0;
        for (Cartao cartao : _cartoes) {
            total += cartao.Subtotal + cartao.Taxa;
        }
        _txtTotal.setText(Util.formataValor(total));
    }

    private class DestravaCartoes extends AsyncTask<String, Void, Void> {
        protected Void doInBackground(String... codigos) {
            String[] erro = {""};
            // Unlocks the codes one by one; an exception on one code is printed and the loop goes
            // on. Every code in _cartoes comes from String.valueOf of an int in adicionarCartao,
            // so parseInt accepts it.
            for (String codigo : codigos) {
                try {
                    _aplicacao.servicosDM.destravaCartao(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                            Integer.parseInt(codigo), "0", getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    private void confirmar() {
        // A join needs at least one extra tab; the retry dialog also comes back through this
        // check.
        if (_cartoes.isEmpty()) {
            Util.alerta(this, "Inclua ao menos um cartão para juntar.");
            return;
        }
        _alertaEspera = Util.alertaEspera(this, "Juntando cartões...", "Aguarde...");
        new JuntarCartoes().execute(this);
    }

    /**
     * The other tabs go as "tab:fee" pairs separated by ";", the fee with a dot and two places.
     */
    private String demaisCartoes() {
        StringBuilder demais = new StringBuilder();
        for (Cartao cartao : _cartoes) {
            if (demais.length() > 0) {
                demais.append(";");
            }
            // Example: tab 15 with fee 4.5 and tab 20 with fee 0 give "15:4.50;20:0.00". Locale.US
            // keeps the dot on devices set to a comma locale, and the subtotals are not sent.
            demais.append(cartao.Codigo).append(":").append(String.format(Locale.US, "%.2f", cartao.Taxa));
        }
        return demais.toString();
    }

    private class JuntarCartoes extends AsyncTask<Context, Void, String[]> {
        protected String[] doInBackground(Context... params) {
            String[] erro = {""};
            _VendaCartaoRetorno = null;
            try {
                // Sends the device id, the principal tab, the pairs string, the principal's
                // additional info and the info-label setting; failures are handled as in
                // ConsTravaCartao.
                _VendaCartaoRetorno = _aplicacao.servicosDM.juntarCartoes(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()),
                        String.valueOf(_aplicacao.cartao), demaisCartoes(), _aplicacao.cartaoInfoAdic,
                        getConfiguracaoDegust().getCartaoInfoAdicionalNoInicioRotulo(), erro);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return erro;
        }

        protected void onPostExecute(String[] erro) {
            dismissAlertaEspera();
            juntarCartoesRetorno(erro);
        }
    }

    private final DialogInterface.OnClickListener tentaNovamenteSim_Click = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Retrying runs confirmar again, which shows the wait dialog and starts a new join
            // task.
            confirmar();
        }
    };

    private void juntarCartoesRetorno(String[] erro) {
        if (_VendaCartaoRetorno == null) {
            String msg = "Não foi possível juntar os cartões.";
            if (!erro[0].equals("")) {
                msg += " (" + erro[0] + ")";
            }
            // Only a null reply offers a retry; a refusal below shows the server message and keeps
            // the list, so going back still unlocks those tabs.
            Util.alertaConfirmacao(this, msg + " Deseja tentar novamente?", false, tentaNovamenteSim_Click, null);
        } else if (!_VendaCartaoRetorno.Retorno) {
            Util.alerta(this, _VendaCartaoRetorno.MensagemErro);
        } else {
            // Only the subtotal takes the merged total from the server; cartaoTaxaServico keeps
            // the principal's fee.
            _aplicacao.cartaoTotalProdutosVendidos = _VendaCartaoRetorno.TotalProdutosVendidos;
            // Clearing before the alert means a back press while the alert is open unlocks nothing
            // of the joined tabs.
            _cartoes.clear();
            Util.alerta(this, "Cartões juntados com sucesso.", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Util.finalizaActivity(ACTVendaCartaoJuncao.this);
                }
            });
        }
    }

    /**
     * Leaving without confirming unlocks the tabs already included.
     */
    private void voltar() {
        // Codes are copied into an array before the list is cleared, because the unlock task runs
        // after this method returns; the screen closes without waiting for it.
        String[] codigos = new String[_cartoes.size()];
        for (int i = 0; i < codigos.length; i++) {
            codigos[i] = _cartoes.get(i).Codigo;
        }
        _cartoes.clear();
        new DestravaCartoes().execute(codigos);
        Util.finalizaActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same unlocking exit as the Voltar button.
        voltar();
    }

    @Override
    protected void onDestroy() {
        // The join flag is always cleared, but the shared reference only when it still points to
        // this instance, so a newer join screen registered meanwhile stays in place.
        _aplicacao.cartaoEmJuncao = false;
        if (_aplicacao.actVendaCartaoJuncao == this) {
            _aplicacao.actVendaCartaoJuncao = null;
        }
        super.onDestroy();
    }
}
