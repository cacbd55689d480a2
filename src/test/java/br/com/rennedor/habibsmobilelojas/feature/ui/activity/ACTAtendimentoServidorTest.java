/*
 * Takes orders on ACTAtendimento with Robolectric against a BackendServer restarted for each test.
 * The screen is reached through a queue sale on a control number, using
 * ACTNumeroControleServidorTest's helpers. escolhe picks one product with its quantity and
 * observations, and clica taps a tile by its visible name. The tests then conclude the order and
 * read the server's preVendas state. The main test removes an item before sending and checks
 * totals, product codes, quantities and observation codes. The other tests cover a flavour step,
 * an empty order that sends nothing, and the attendant bubble replacing a text.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.ui.controls.Atendente;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

/**
 * Order taking, reached through the queue module, against the back-end stand-in: categories,
 * products, quantity and observations, the selected items, then sending them to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTAtendimentoServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    /** The order screen of a queue sale on the given control number. */
    private ACTAtendimento atendimento(String controle) throws Exception {
        ACTNumeroControle numero = ACTNumeroControleServidorTest.abreFila(servidor);
        ACTNumeroControleServidorTest.confirma(numero, controle);
        Intent proxima = Servidor.proxima(numero);
        // Fails here if confirming the control number started some other screen, before the wrong
        // activity is built.
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        return Robolectric.buildActivity(ACTAtendimento.class, proxima).setup().get();
    }

    /** Taps the category and the product, sets the quantity with +, ticks the observations and confirms. */
    static void escolhe(ACTAtendimento tela, String categoria, String produto, int quantidade, String... observacoes) {
        GridView categorias = tela.findViewById(R.id.atendimento_grdCategorias);
        clica(categorias, R.id.adapterCategoria_Nome, categoria);
        GridView produtos = tela.findViewById(R.id.atendimento_grdProdutos);
        // Choosing a category must make the product grid visible.
        assertEquals(View.VISIBLE, produtos.getVisibility());
        clica(produtos, R.id.adapterProduto_Nome, produto);

        Atendente atendente = tela.findViewById(R.id.atendimento_atendente);
        // Quantity starts at 1, so a quantity of 3 takes two taps on +, and a quantity of 1 or
        // less taps nothing.
        for (int q = 1; q < quantidade; q++)
            atendente.btnQtdeMais.performClick();
        ListView obs = tela.findViewById(R.id.atendimento_lstObservacoes);
        // Each observation must match a checkbox text exactly. If the same text appears in two
        // rows, both are ticked. An observation that is not found fails with its own text as the
        // message.
        for (String o : observacoes) {
            boolean achou = false;
            for (int i = 0; i < obs.getAdapter().getCount(); i++) {
                CheckBox chk = obs.getAdapter().getView(i, null, obs).findViewById(R.id.list_adapter_obs_chk);
                if (chk.getText().toString().equals(o)) {
                    chk.performClick();
                    achou = true;
                }
            }
            assertTrue(o, achou);
        }
        // Confirming sends the screen back to the category grid, which the next call to escolhe
        // starts from.
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        assertEquals(View.VISIBLE, categorias.getVisibility());
    }

    /** Taps the tile whose name (the text view nome) shows the text. */
    private static void clica(GridView grade, int nome, String texto) {
        for (int i = 0; i < grade.getAdapter().getCount(); i++) {
            View v = grade.getAdapter().getView(i, null, grade);
            // The shown name is trimmed before comparing, so padded names still match. The first
            // matching tile is tapped, with i as both position and id.
            if (((TextView) v.findViewById(nome)).getText().toString().trim().equals(texto)) {
                grade.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError(texto + " not shown");
    }

    /** The pre-sales the stand-in recorded, as JSON text. */
    static String preVendas(BackendServer servidor) {
        // estado returns a Gson element, and toString gives its JSON text.
        return servidor.estado("preVendas").toString();
    }

    @Test
    public void sendsTheChosenItemsWithQuantitiesAndObservations() throws Exception {
        ACTAtendimento tela = atendimento("7");
        // Three products: three meat esfihas with two observations, one juice and two soft drinks.
        escolhe(tela, "ESFIHAS", "ESFIHA DE CARNE", 3, "SEM CEBOLA", "BEM PASSADA");
        escolhe(tela, "BEBIDAS", "SUCO DE LARANJA", 1);
        escolhe(tela, "BEBIDAS", "REFRIGERANTE LATA", 2);
        TextView total = tela.findViewById(R.id.rodape_txtTotal);
        // The total shown before the removal is kept, so the test can check later that removing an
        // item changes it.
        String totalMostrado = total.getText().toString();

        // The selected items: the soft drink is taken out again.
        tela.findViewById(R.id.rodape_btnContinuar).performClick();
        ListView pedido = tela.findViewById(R.id.atendimento_lstPedido);
        assertEquals(View.VISIBLE, pedido.getVisibility());
        // There is one row per chosen product, in the order chosen, so the soft drink is at index
        // 2.
        assertEquals(3, pedido.getAdapter().getCount());
        assertEquals("REFRIGERANTE LATA", ((ProdutoPedido) pedido.getAdapter().getItem(2)).Produto.getDescricao());
        // Tapping the row's x asks for confirmation before removing, hence the wait for the alert
        // and the positive button.
        pedido.getAdapter().getView(2, null, pedido).findViewById(R.id.list_adapter_pedido_item_x).performClick();
        Servidor.espera(() -> Servidor.alerta() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the removal and the list refresh run before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pedido.getAdapter().getCount());
        // Only a change in the shown total is checked here; the value itself is checked on the
        // server side below.
        assertTrue(totalMostrado + " -> " + total.getText(), !totalMostrado.equals(total.getText().toString()));

        tela.findViewById(R.id.rodape_btnConcluir).performClick();
        Intent proxima = Servidor.proxima(tela);
        assertEquals(ACTPedidoEnviado.class.getName(), proxima.getComponent().getClassName());

        JsonArray preVendas = servidor.estado("preVendas").getAsJsonArray();
        assertEquals(1, preVendas.size());
        JsonObject venda = preVendas.get(0).getAsJsonObject();
        assertEquals(7, venda.get("controle").getAsInt());
        // The total is for what is left after the removal, the esfihas and the juice: 19.0, within
        // 0.001.
        assertEquals(19.0, venda.get("total").getAsDouble(), 0.001);
        JsonArray itens = venda.getAsJsonArray("itens");
        assertEquals(2, itens.size());
        JsonObject esfiha = itens.get(0).getAsJsonObject();
        // 101 and 202 are the product codes behind the names tapped. The esfiha's quantity is 3,
        // as set with the + taps.
        assertEquals(101, esfiha.get("Produto").getAsInt());
        assertEquals(3.0, esfiha.get("Quantidade").getAsDouble(), 0.001);
        // The two ticked observations must come out as codes 1 and 2, in that order.
        assertEquals(List.of(1, 2), Arrays.asList(esfiha.getAsJsonArray("Observacoes").get(0).getAsInt(), esfiha.getAsJsonArray("Observacoes").get(1).getAsInt()));
        assertEquals(202, itens.get(1).getAsJsonObject().get("Produto").getAsInt());
    }

    @Test
    public void sendsAPizzaWithTheTwoFlavoursChosenInItsCompositionStep() throws Exception {
        ACTAtendimento tela = atendimento("9");
        clica(tela.findViewById(R.id.atendimento_grdCategorias), R.id.adapterCategoria_Nome, "PIZZAS");
        GridView grade = tela.findViewById(R.id.atendimento_grdProdutos);
        // This product opens a composition step in the product grid instead of the product panel.
        clica(grade, R.id.adapterProduto_Nome, "PIZZA MEIO A MEIO");

        // The step "ESCOLHA OS SABORES" offers its flavours, 1 to 2; the second ends it.
        assertEquals(2, grade.getAdapter().getCount());
        // The grid now holds only the step's two flavours, and the first tile's type text names
        // the step.
        assertEquals("ESCOLHA OS SABORES", ((TextView) grade.getAdapter().getView(0, null, grade).findViewById(R.id.adapterProduto_Tipo)).getText().toString());
        clica(grade, R.id.adapterProduto_Nome, "SABOR CALABRESA");
        // The second flavour reaches the step's limit of 2 and ends it. The product panel then
        // opens with both flavour names joined by a comma.
        clica(grade, R.id.adapterProduto_Nome, "SABOR MUSSARELA");
        Atendente atendente = tela.findViewById(R.id.atendimento_atendente);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.atendimento_rltProduto).getVisibility());
        assertEquals("SABOR CALABRESA, SABOR MUSSARELA", atendente.txtProdutoDescricao.getText().toString());
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        tela.findViewById(R.id.rodape_btnConcluir).performClick();
        assertEquals(ACTPedidoEnviado.class.getName(), Servidor.proxima(tela).getComponent().getClassName());

        // The stand-in holds the pizza with its flavours.
        JsonObject venda = servidor.estado("preVendas").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(45.0, venda.get("total").getAsDouble(), 0.001);
        JsonObject pizza = venda.getAsJsonArray("itens").get(0).getAsJsonObject();
        assertEquals(301, pizza.get("Produto").getAsInt());
        // Flavours go in Composicao in tap order, 302 then 303, and the second carries
        // OperacaoCodigo 1.
        JsonArray sabores = pizza.getAsJsonArray("Composicao");
        assertEquals(2, sabores.size());
        assertEquals(302, sabores.get(0).getAsJsonObject().get("Produto").getAsInt());
        assertEquals(303, sabores.get(1).getAsJsonObject().get("Produto").getAsInt());
        assertEquals(1, sabores.get(1).getAsJsonObject().get("OperacaoCodigo").getAsInt());
    }

    @Test
    public void sendsNothingWhenNoProductWasChosen() throws Exception {
        ACTAtendimento tela = atendimento("8");
        // Concluding with nothing chosen must show the alert, start no screen and leave the
        // server's pre-sale array empty.
        tela.findViewById(R.id.rodape_btnConcluir).performClick();
        Servidor.espera(() -> Servidor.alerta() != null);
        assertEquals("Não há produtos no pedido.", Servidor.alerta());
        assertNull(shadowOf(tela).getNextStartedActivity());
        assertEquals(0, servidor.estado("preVendas").getAsJsonArray().size());
    }

    @Test
    public void showsTheQuantityBubbleAfterAText() throws Exception {
        // Uses the attendant control of a fresh order screen directly, with no product chosen.
        Atendente atendente = atendimento("9").findViewById(R.id.atendimento_atendente);
        atendente.showTexto("Escolha o produto");
        // After a plain text, the quantity bubble must take its place: the bubble is visible and
        // the text view is gone.
        atendente.showTextoHtmlVO("Quantidade", 1, 5, " un");
        assertEquals(View.VISIBLE, atendente.rltAtendenteBalaoVO.getVisibility());
        assertEquals(View.GONE, atendente.txtTexto.getVisibility());
    }
}
