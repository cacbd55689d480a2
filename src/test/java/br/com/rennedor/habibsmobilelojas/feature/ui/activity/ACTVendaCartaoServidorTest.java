package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;

/**
 * Tab sale (lock the tab, open it, send items to it; the open tabs' list; the check; joining
 * tabs with their service fee; finishing the tab on the payment screen) through the screens, against
 * the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR") // a Brazilian device; the payment's internet check passes
public class ACTVendaCartaoServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void opensTheTabAndSendsTheItemToIt() throws Exception {
        // Tab 15 starts closed, so confirming its number both locks it and brings up the opening
        // prompt.
        ACTVendaCartaoNumeroCartao numero = venda(menuCartao());
        ((EditText) numero.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText("15");
        numero.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // Locked and found closed: the app asks to open it.
        responde("Confirma abertura do cartão 15?");
        JsonObject cartao = servidor.estado.getAsJsonObject("cartoes").getAsJsonObject("15");
        // A non-empty lock shows that this device holds the tab while the order is taken.
        assertFalse(cartao.get("trava").getAsString().isEmpty());

        Intent proxima = Servidor.proxima(numero);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        // Accepting the prompt set the situation to A before the order screen opened.
        assertEquals("A", cartao.get("situacao").getAsString());
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, proxima).setup().get();
        escolhe(atendimento, "101");
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();

        responde("Pedido enviado com sucesso.");
        proxima = Servidor.proxima(atendimento);
        assertEquals(ACTMenuVendaCartao.class.getName(), proxima.getComponent().getClassName());

        // The stand-in's tab holds the item, sent by ADMIN, and is free for other devices again.
        assertEquals(1, cartao.get("pessoas").getAsInt());
        assertEquals(1, cartao.get("tpv").getAsInt()); // the tabs' sector chosen at setup: SALAO
        assertEquals("", cartao.get("trava").getAsString());
        JsonArray itens = cartao.getAsJsonArray("itens");
        assertEquals(1, itens.size());
        assertEquals("101", itens.get(0).getAsJsonObject().get("Codigo").getAsString());
        // The unit price is stored as the string the app sent, with a decimal point rather than
        // the device's comma.
        assertEquals("3.50", itens.get(0).getAsJsonObject().get("VlrUnit").getAsString());
        assertEquals("1", itens.get(0).getAsJsonObject().get("_garcom").getAsString());
        assertEquals(true, itens.get(0).getAsJsonObject().get("_producao").getAsBoolean()); // no batches in this shop
    }

    @Test
    public void cancellingTheTabsOrderUnlocksTheTab() throws Exception {
        // abre has already accepted the opening, so the tab is open and locked by this device.
        ACTAtendimento atendimento = abre(menuCartao(), "15");
        JsonObject cartao = servidor.estado.getAsJsonObject("cartoes").getAsJsonObject("15");
        assertFalse(cartao.get("trava").getAsString().isEmpty());

        // An item chosen, then the order cancelled: back to the tab number, which frees the tab.
        escolhe(atendimento, "101");
        atendimento.findViewById(R.id.rodape_btnCancelarNovo).performClick();
        responde("Deseja cancelar o atendimento?");
        Intent proxima = Servidor.proxima(atendimento);
        assertEquals(ACTVendaCartaoNumeroCartao.class.getName(), proxima.getComponent().getClassName());
        // The unlock goes out only once the number screen is set up, and the lock is then polled
        // rather than read at once.
        Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, proxima).setup();
        Servidor.espera(() -> cartao.get("trava").getAsString().isEmpty());
        // The cancelled item was never sent, so the tab is still empty.
        assertEquals(0, cartao.getAsJsonArray("itens").size());
    }

    @Test
    public void listsTheOpenTabsAndSellsOnTheOneTapped() throws Exception {
        // Tab 15 gets an item first, so it appears in the list of open tabs.
        ACTVendaCartaoNumeroCartao numero = venda(lanca(menuCartao(), "15", "101"));
        numero.findViewById(R.id.venda_cartao_numero_cartao_btnCartoesAbertos).performClick();
        ACTVendaCartaoConsulta consulta = Robolectric.buildActivity(ACTVendaCartaoConsulta.class, Servidor.proxima(numero)).setup().get();
        LinearLayout lista = consulta.findViewById(R.id.venda_cartao_consulta_objFrmAux);
        // The list fills only after the server answers, and each tab's view is tagged with its
        // number.
        Servidor.espera(() -> lista.findViewWithTag("15") != null);
        lista.findViewWithTag("15").performClick();

        // The tab tapped is taken on the number screen and, being open, goes straight to the sale.
        numero = Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, Servidor.proxima(consulta)).setup().get();
        Intent proxima = Servidor.proxima(numero);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        // The application object now holds the tab being sold.
        assertEquals(15, ((Aplicacao) RuntimeEnvironment.getApplication()).cartao);
    }

    @Test
    public void printsTheOpenTabsCheck() throws Exception {
        ACTMenuVendaCartao cartoes = lanca(menuCartao(), "15", "101");
        toca(cartoes.findViewById(R.id.menu_venda_cartao_grid), 5); // Conferência
        ACTVendaCartaoConferencia conferencia = Robolectric.buildActivity(ACTVendaCartaoConferencia.class, Servidor.proxima(cartoes)).setup().get();
        ((EditText) conferencia.findViewById(R.id.venda_cartao_conferencia_txtNumeroCartao)).setText("15");
        conferencia.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        Servidor.espera(() -> "Emissão de conferência solicitada com sucesso".equals(Servidor.alerta()));
        assertEquals(1, servidor.estado.getAsJsonObject("cartoes").getAsJsonObject("15").get("conferencias").getAsInt());
    }

    @Test
    public void joinsAnotherTabWithItsServiceFeeAndFinishingItChargesAndRecordsTheWholeTotal() throws Exception {
        // With payment on this device the tab can be finished here. 16,30 is 2 x 3,90 + 8,50, and
        // 16,50 is 3 x 3,50 + 6,00, the prices of 102, 202, 101 and 201 that the other tests show.
        ACTMenuVendaCartao cartoes = lanca(lanca(menuCartao(R.id.configuracao_chkVendaCartao, R.id.chkPaymentFlag),
                "27", "102", "102", "202"), "31", "101", "101", "101", "201"); // 16,30 and 16,50
        ACTVendaCartaoNumeroCartao numero = venda(cartoes);
        ((EditText) numero.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText("27");
        numero.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // Tab 27 is already open, so confirming it goes straight to the order screen with no
        // opening prompt.
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(numero)).setup().get();
        atendimento.findViewById(R.id.rodape_btnJuncao).performClick();

        ACTVendaCartaoJuncao juncao = Robolectric.buildActivity(ACTVendaCartaoJuncao.class, Servidor.proxima(atendimento)).setup().get();
        ((EditText) juncao.findViewById(R.id.venda_cartao_juncao_txtCartao)).setText("31");
        juncao.findViewById(R.id.venda_cartao_juncao_btnAdicionar).performClick();
        // Tab 31's fee: 10% (MesaTaxaServico) of its 16.50.
        ACTVendaCartaoTaxaServico taxa = Robolectric.buildActivity(ACTVendaCartaoTaxaServico.class, Servidor.proxima(juncao)).setup().get();
        // 10% of 16,50 is 1,65.
        assertEquals(Util.formataValorSemMoeda(1.65), ((EditText) taxa.findViewById(R.id.venda_cartao_taxa_servico_txtTaxa)).getText().toString());
        taxa.findViewById(R.id.venda_cartao_taxa_servico_btnSim).performClick();
        // The join total is tab 31's 16,50 plus its 1,65 fee, which is 18,15.
        assertEquals(Util.formataValor(18.15), ((TextView) juncao.findViewById(R.id.venda_cartao_juncao_txtTotal)).getText().toString());

        juncao.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        responde("Cartões juntados com sucesso.");
        JsonObject todos = servidor.estado.getAsJsonObject("cartoes");
        // Seven items: tab 27's three plus the four moved over from tab 31.
        assertEquals(7, todos.getAsJsonObject("27").getAsJsonArray("itens").size());
        assertEquals(1.65, todos.getAsJsonObject("27").get("taxaJuncao").getAsDouble(), 0.001);
        assertEquals(0, todos.getAsJsonObject("31").getAsJsonArray("itens").size());
        // Tab 31 is left empty and names 27 as its principal.
        assertEquals(27, todos.getAsJsonObject("31").get("principal").getAsInt());

        // Finishing tab 27: its items and the server's fee (10% of its own 16.30 plus the 1.65 that the
        // join sent for tab 31's), paid in cash.
        toca(cartoes.findViewById(R.id.menu_venda_cartao_grid), 3); // Finalização
        ACTVendaCartaoNumeroCartao finalizacao = Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, Servidor.proxima(cartoes)).setup().get();
        ((EditText) finalizacao.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText("27");
        finalizacao.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(finalizacao)).setup().get();
        // The payment screen starts the fee screen by itself as soon as it opens.
        taxa = Robolectric.buildActivity(ACTVendaCartaoTaxaServico.class, Servidor.proxima(pagamento)).setup().get();
        // 10% of 16,30 is 1,63, and adding the joined 1,65 gives 3,28.
        assertEquals(Util.formataValorSemMoeda(3.28), ((EditText) taxa.findViewById(R.id.venda_cartao_taxa_servico_txtTaxa)).getText().toString());
        taxa.findViewById(R.id.venda_cartao_taxa_servico_btnSim).performClick();
        // 16,30 + 16,50 + 3,28 = 36,08.
        assertEquals(Util.formataValorSemMoeda(36.08), ((TextView) pagamento.findViewById(R.id.pagamento_txtAPagar)).getText().toString());
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        // Cash pre-fills the whole 36,08, so confirming pays it exactly.
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);

        // Recorded at the tab's whole total with its items on the receipt; both tabs are closed.
        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject();
        // Tab sales are recorded with type C, and the tab number becomes codigoVendaDegust.
        assertEquals("C", venda.get("tipoVenda").getAsString());
        assertEquals(27, venda.get("codigoVendaDegust").getAsInt());
        assertEquals(36.08, venda.get("total").getAsDouble(), 0.001);
        // The receipt lines carry each item's name and its price, with a decimal point.
        assertTrue(venda.getAsJsonArray("cupom").toString().contains("SUCO DE LARANJA 8.50"));
        assertEquals("F", todos.getAsJsonObject("27").get("situacao").getAsString());
        assertEquals("F", todos.getAsJsonObject("31").get("situacao").getAsString());
    }

    @Test
    public void finishingTheTabOffersTheServersFeeAndDecliningItTakesItOffThePayment() throws Exception {
        ACTMenuVendaCartao cartoes = lanca(menuCartao(R.id.configuracao_chkVendaCartao, R.id.chkPaymentFlag), "15", "101");
        toca(cartoes.findViewById(R.id.menu_venda_cartao_grid), 3); // Finalização
        ACTVendaCartaoNumeroCartao numero = Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, Servidor.proxima(cartoes)).setup().get();
        ((EditText) numero.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText("15");
        numero.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(numero)).setup().get();
        TextView aPagar = pagamento.findViewById(R.id.pagamento_txtAPagar);
        // 3,50 plus the 10% fee of 0,35 is 3,85, already shown before the fee screen is answered.
        assertEquals(Util.formataValorSemMoeda(3.85), aPagar.getText().toString());

        // The fee the server computed: 10% (MesaTaxaServico) of the tab's 3.50; "No" takes it off.
        ACTVendaCartaoTaxaServico taxa = Robolectric.buildActivity(ACTVendaCartaoTaxaServico.class, Servidor.proxima(pagamento)).setup().get();
        assertEquals(Util.formataValorSemMoeda(0.35), ((EditText) taxa.findViewById(R.id.venda_cartao_taxa_servico_txtTaxa)).getText().toString());
        taxa.findViewById(R.id.venda_cartao_taxa_servico_btnNao).performClick();
        // Declining removes the 0,35 and leaves 3,50.
        assertEquals(Util.formataValorSemMoeda(3.5), aPagar.getText().toString());
    }

    @Test
    public void opensTheTabAheadForTheCustomerPickedByPhone() throws Exception {
        servidor.estado.getAsJsonObject("configGeral").addProperty("CartaoTrabalharComAberturaAntecipada", true);
        ACTMenuVendaCartao cartoes = menuCartao();
        toca(cartoes.findViewById(R.id.menu_venda_cartao_grid), 4); // Abertura
        // The controller is kept so the screen can be paused and resumed after the customer is
        // picked.
        ActivityController<ACTVendaCartaoNumeroCartao2> tela = Robolectric.buildActivity(ACTVendaCartaoNumeroCartao2.class, Servidor.proxima(cartoes)).setup();
        ACTVendaCartaoNumeroCartao2 abertura = tela.get();
        EditText numero = abertura.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao);
        EditText telefone = abertura.findViewById(R.id.venda_cartao_numero_cartao_txtClienteTelefone);
        numero.setText("20");
        // Focus goes to the phone field first, so moving it back to the number field counts as
        // leaving the phone field.
        telefone.requestFocus();
        telefone.setText("11988887777");
        numero.requestFocus(); // leaving the phone looks its customers up

        // The seed's two customers of that phone; the second is picked.
        ACTSelecaoCliente selecao = Robolectric.buildActivity(ACTSelecaoCliente.class, Servidor.proxima(abertura)).setup().get();
        ListView lista = selecao.findViewById(R.id.selecao_cliente_lstClientes);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("ANA SOUZA", lista.getAdapter().getItem(0));
        assertEquals("JOSE SOUZA", lista.getAdapter().getItem(1));
        // The second row is picked.
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        // Runs the screen's pause and resume, as when it comes back to the front; the picked name
        // shows only after this.
        tela.pause().resume();
        assertEquals("JOSE SOUZA", ((EditText) abertura.findViewById(R.id.venda_cartao_numero_cartao_txtClienteNome)).getText().toString());

        abertura.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        responde("Cartão aberto com sucesso");
        assertEquals(ACTMenuVendaCartao.class.getName(), Servidor.proxima(abertura).getComponent().getClassName());
        JsonObject cartao = servidor.estado.getAsJsonObject("cartoes").getAsJsonObject("20");
        assertEquals("A", cartao.get("situacao").getAsString());
        assertEquals("JOSE SOUZA", cartao.get("nome").getAsString());
        assertEquals("11988887777", cartao.get("telefone").getAsString());
        // antecipada records that the tab was opened ahead of time.
        assertTrue(cartao.get("antecipada").getAsBoolean());
    }

    @Test
    public void aSmallDiscountOnATabWithAServiceFeeNeedsNoManager() throws Exception {
        // Discounts under 10% need no manager; the closing discount counts the service fee ("G").
        JsonObject config = servidor.estado.getAsJsonObject("configGeral");
        // Both values are set before sync, so the app gets them when it downloads the
        // configuration.
        config.addProperty("ValidarDesconto", 10.0);
        config.addProperty("FormaDescontoFechamentoVenda", "G");
        // Two 201s at 6,00 each make the 12,00.
        ACTMenuVendaCartao cartoes = lanca(menuCartao(R.id.configuracao_chkVendaCartao, R.id.chkPaymentFlag), "15", "201", "201");

        // Finishing it: 12,00 plus the 10% fee (1,20), accepted.
        toca(cartoes.findViewById(R.id.menu_venda_cartao_grid), 3); // Finalização
        ACTVendaCartaoNumeroCartao numero = Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, Servidor.proxima(cartoes)).setup().get();
        ((EditText) numero.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText("15");
        numero.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(numero)).setup().get();
        Robolectric.buildActivity(ACTVendaCartaoTaxaServico.class, Servidor.proxima(pagamento)).setup().get()
                .findViewById(R.id.venda_cartao_taxa_servico_btnSim).performClick();
        TextView aPagar = pagamento.findViewById(R.id.pagamento_txtAPagar);
        // 12,00 + 1,20 = 13,20.
        assertEquals(Util.formataValorSemMoeda(13.2), aPagar.getText().toString());

        // 1,20 off is 9.09% of the 13,20: applied at once, with no log-in screen.
        pagamento.findViewById(R.id.pagamento_btnDesconto).performClick();
        ((EditText) pagamento.findViewById(R.id.pagamento_txtDescontoValor)).setText("1,20");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);
        // 13,20 - 1,20 = 12,00.
        assertEquals(Util.formataValorSemMoeda(12), aPagar.getText().toString());
        // No activity was started, so no log-in screen was asked for.
        assertNull(shadowOf(pagamento).peekNextStartedActivity());
    }

    // ------------------------------------------------------------------------------------------

    /** Setup, login and sync with tab sale on (the server enables it: HABILITA_VENDA_CARTAO answers S), then the menu's tab sale. */
    private ACTMenuVendaCartao menuCartao() throws InterruptedException {
        // Turns on only tab sale, so the tests that use this overload cannot finish a tab on this
        // device.
        return menuCartao(R.id.configuracao_chkVendaCartao);
    }

    /** The same with the given setup check boxes (chkPaymentFlag: payment on this device, so tabs can be finished here). */
    private ACTMenuVendaCartao menuCartao(int... funcoes) throws InterruptedException {
        // Syncs with the given check boxes, then taps the main menu's item with Id 8, which must
        // lead to the tab menu.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01", funcoes)).setup().get();
        Intent proxima = ACTImpressoraServidorTest.toca(menu, 8);
        assertEquals(ACTMenuVendaCartao.class.getName(), proxima.getComponent().getClassName());
        return Robolectric.buildActivity(ACTMenuVendaCartao.class, proxima).setup().get();
    }

    /** Taps the grid's item with that Id. */
    private static void toca(GridView grade, int id) {
        // Scans every item and clicks each one whose Id matches, without stopping at the first;
        // nothing is clicked when none matches.
        for (int i = 0; i < grade.getAdapter().getCount(); i++)
            if (((DefaultGridItem) grade.getAdapter().getItem(i)).Id == id)
                grade.performItemClick(grade.getAdapter().getView(i, null, grade), i, i);
    }

    /** The tab menu's Venda: the tab number screen. */
    private static ACTVendaCartaoNumeroCartao venda(ACTMenuVendaCartao cartoes) throws InterruptedException {
        // Id 1 in the tab menu's grid is Venda.
        toca(cartoes.findViewById(R.id.menu_venda_cartao_grid), 1);
        return Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, Servidor.proxima(cartoes)).setup().get();
    }

    /** Opens the closed tab; the order screen on it. */
    private static ACTAtendimento abre(ACTMenuVendaCartao cartoes, String cartao) throws InterruptedException {
        ACTVendaCartaoNumeroCartao numero = venda(cartoes);
        ((EditText) numero.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText(cartao);
        numero.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // Waits for the opening prompt, so this helper only suits a tab that is still closed.
        responde("Confirma abertura do cartão " + cartao + "?");
        return Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(numero)).setup().get();
    }

    /** Opens the closed tab and sends it the products with those codes; returns the tab menu the sale goes back to. */
    private static ACTMenuVendaCartao lanca(ACTMenuVendaCartao cartoes, String cartao, String... codigos) throws InterruptedException {
        ACTAtendimento atendimento = abre(cartoes, cartao);
        for (String codigo : codigos)
            escolhe(atendimento, codigo);
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        responde("Pedido enviado com sucesso.");
        // Once the order is sent, the order screen goes back to the tab menu, which is set up and
        // returned for the next step.
        return Robolectric.buildActivity(ACTMenuVendaCartao.class, Servidor.proxima(atendimento)).setup().get();
    }

    /** Picks the product with that code in its category and adds it with quantity 1. */
    private static void escolhe(ACTAtendimento atendimento, String codigo) {
        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        GridView categorias = atendimento.findViewById(R.id.atendimento_grdCategorias);
        GridView grade = atendimento.findViewById(R.id.atendimento_grdProdutos);
        // Uses the categories the app prepared, rather than the adapters, to find the category and
        // product positions.
        List<CategoryModel> lista = app.categoriasTratadas;
        for (int c = 0; c < lista.size(); c++) {
            // Uses ProdutosFinal when it has items and Produtos otherwise; the product grid must
            // show the same list for the position to match.
            List<ProductModel> itens = lista.get(c).ProdutosFinal != null && !lista.get(c).ProdutosFinal.isEmpty() ? lista.get(c).ProdutosFinal : lista.get(c).Produtos;
            for (int p = 0; itens != null && p < itens.size(); p++)
                if (itens.get(p).getCodigo().equals(codigo)) {
                    // Tapping the category fills the product grid, so it must come before the
                    // product tap.
                    categorias.performItemClick(categorias.getAdapter().getView(c, null, categorias), c, c);
                    grade.performItemClick(grade.getAdapter().getView(p, null, grade), p, p);
                    // Confirming adds the chosen product with quantity 1.
                    atendimento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
                    return;
                }
        }
    }

    /** Waits for the alert with that message and answers it with its positive button. */
    private static void responde(String mensagem) throws InterruptedException {
        // Polls until the latest alert shows that text.
        Servidor.espera(() -> mensagem.equals(Servidor.alerta()));
        // Scans every dialog that was shown, since a progress dialog is also an AlertDialog and
        // can be open at the same time; only a showing, non-progress dialog with the matching
        // message gets answered.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && mensagem.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the tasks the button posted, so the next screen's intent has already
                // started when the caller reads it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
    }
}
