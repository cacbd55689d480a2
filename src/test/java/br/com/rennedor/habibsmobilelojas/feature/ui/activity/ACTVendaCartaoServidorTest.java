package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;

/**
 * Job 9: tab sale (lock the tab, open it, send items to it) through the screens, against the
 * back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTVendaCartaoServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
    }

    @After
    public void para() {
        servidor.stop();
    }

    @Test
    public void opensTheTabAndSendsTheItemToIt() throws Exception {
        // Setup with tab sale on (the server enables it: HABILITA_VENDA_CARTAO answers S).
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class,
                Servidor.sincronizado(servidor, "PDV 01", R.id.configuracao_chkVendaCartao)).setup().get();
        GridView modulos = menu.findViewById(R.id.menu_grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        for (int i = 0; i < modulos.getAdapter().getCount(); i++)
            if (((DefaultGridItem) modulos.getAdapter().getItem(i)).Id == 8)
                modulos.performItemClick(modulos.getAdapter().getView(i, null, modulos), i, i);

        Intent proxima = Servidor.proxima(menu);
        assertEquals(ACTMenuVendaCartao.class.getName(), proxima.getComponent().getClassName());
        ACTMenuVendaCartao cartoes = Robolectric.buildActivity(ACTMenuVendaCartao.class, proxima).setup().get();
        GridView grade = cartoes.findViewById(R.id.menu_venda_cartao_grid);
        for (int i = 0; i < grade.getAdapter().getCount(); i++)
            if (((DefaultGridItem) grade.getAdapter().getItem(i)).Id == 1) // Venda
                grade.performItemClick(grade.getAdapter().getView(i, null, grade), i, i);

        ACTVendaCartaoNumeroCartao numero = Robolectric.buildActivity(ACTVendaCartaoNumeroCartao.class, Servidor.proxima(cartoes)).setup().get();
        ((EditText) numero.findViewById(R.id.venda_cartao_numero_cartao_txtNumeroCartao)).setText("15");
        numero.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // Locked and found closed: the app asks to open it.
        responde("Confirma abertura do cartão 15?");
        JsonObject cartao = servidor.estado.getAsJsonObject("cartoes").getAsJsonObject("15");
        assertFalse(cartao.get("trava").getAsString().isEmpty());

        proxima = Servidor.proxima(numero);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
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
        assertEquals("3.50", itens.get(0).getAsJsonObject().get("VlrUnit").getAsString());
        assertEquals("1", itens.get(0).getAsJsonObject().get("_garcom").getAsString());
        assertEquals(true, itens.get(0).getAsJsonObject().get("_producao").getAsBoolean()); // no batches in this shop
    }

    // ------------------------------------------------------------------------------------------

    /** Picks the product with that code in its category and adds it with quantity 1. */
    private static void escolhe(ACTAtendimento atendimento, String codigo) {
        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        GridView categorias = atendimento.findViewById(R.id.atendimento_grdCategorias);
        GridView grade = atendimento.findViewById(R.id.atendimento_grdProdutos);
        List<CategoryModel> lista = app.categoriasTratadas;
        for (int c = 0; c < lista.size(); c++) {
            List<ProductModel> itens = lista.get(c).ProdutosFinal != null && !lista.get(c).ProdutosFinal.isEmpty() ? lista.get(c).ProdutosFinal : lista.get(c).Produtos;
            for (int p = 0; itens != null && p < itens.size(); p++)
                if (itens.get(p).getCodigo().equals(codigo)) {
                    categorias.performItemClick(categorias.getAdapter().getView(c, null, categorias), c, c);
                    grade.performItemClick(grade.getAdapter().getView(p, null, grade), p, p);
                    atendimento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
                    return;
                }
        }
    }

    /** Waits for the alert with that message and answers it with its positive button. */
    private static void responde(String mensagem) throws InterruptedException {
        Servidor.espera(() -> mensagem.equals(Servidor.alerta()));
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && mensagem.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
    }
}
