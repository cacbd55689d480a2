/*
 * Drives the catalogue update screen, ACTAtualizacao, and the menu under Robolectric against a
 * BackendServer that each test starts in inicia and passes to Servidor.para in para, then reads
 * back what the update stored. Products come from the SQLite table through ProductDAO. Groups come
 * from serialized CategoryModel lists that Util.recuperarObjeto loads from files, and grupos
 * flattens each one to a "DESCRIPTION: code code" line so that a whole catalogue can be compared
 * as one list. Every test reads stored data only after the screen has handed over to its next
 * activity through Servidor.proxima.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ProductDAO;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

/**
 * The catalogue sync after login, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTAtualizacaoServidorTest {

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
    public void storesTheServersGroupsAndProductsAndOpensTheMenu() throws Exception {
        // Servidor.logado builds the launch Intent for a terminal logged in as "PDV 01", and
        // setup() takes the screen through its lifecycle to resumed.
        ACTAtualizacao tela = Robolectric.buildActivity(ACTAtualizacao.class, Servidor.logado(servidor, "PDV 01")).setup().get();

        Intent proxima = Servidor.proxima(tela);
        // The update is expected to end by opening ACTMenu.
        assertEquals(ACTMenu.class.getName(), proxima.getComponent().getClassName());

        List<String> produtos = new ArrayList<>();
        // Each product becomes "code description price", with the price as getValor formats it
        // (3.50, not 3.5), so the scale matters in the expected list.
        for (ProductModel p : new ProductDAO(RuntimeEnvironment.getApplication()).listarProduto(BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP))
            produtos.add(p.getCodigo() + " " + p.getDescricao() + " " + p.getValor());
        // Flavours 302 and 303 are stored with price 0.00, but the group check below shows they
        // sit in no listed group.
        assertEquals(List.of("101 ESFIHA DE CARNE 3.50", "102 ESFIHA DE QUEIJO 3.90", "201 REFRIGERANTE LATA 6.00",
                "202 SUCO DE LARANJA 8.50", "301 PIZZA MEIO A MEIO 45.00", "302 SABOR CALABRESA 0.00",
                "303 SABOR MUSSARELA 0.00"), produtos);

        // There are three groups, each with its products' codes in order.
        assertEquals(List.of("ESFIHAS: 101 102", "BEBIDAS: 201 202", "PIZZAS: 301"), grupos());
    }

    @Test
    public void keepsTheSavedCatalogueWhenAForcedUpdateCannotReachTheServer() throws Exception {
        // Starts from a terminal whose catalogue is already synchronized, so there is saved data
        // that must survive the failed update.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        Servidor.para(servidor); // the server stops answering

        // Menu, Atualização, confirmed: the forced update fails and offers a retry.
        GridView modulos = menu.findViewById(R.id.menu_grid);
        // Advances the main looper by MIN_CLICK_INTERVAL so that the grid takes the tap below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // Looks the module up by its Id, 4, rather than by a fixed grid position.
        for (int i = 0; i < modulos.getAdapter().getCount(); i++)
            if (((DefaultGridItem) modulos.getAdapter().getItem(i)).Id == 4)
                modulos.performItemClick(modulos.getAdapter().getView(i, null, modulos), i, i);
        // The tap first shows a confirmation alert, and its positive button is pressed next.
        Servidor.espera(() -> Servidor.alerta() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming only yields an Intent, so this builds the ACTAtualizacao that it names, and
        // that screen runs the forced update.
        Robolectric.buildActivity(ACTAtualizacao.class, Servidor.proxima(menu)).setup();
        // Only the start of the failure text is compared; anything after the prefix may vary.
        Servidor.espera(() -> Servidor.alerta() != null && Servidor.alerta().startsWith("Problema durante a atualização."));

        // The same three groups as a fresh sync, so the failed update left the saved group files
        // as they were.
        assertEquals(List.of("ESFIHAS: 101 102", "BEBIDAS: 201 202", "PIZZAS: 301"), grupos());
    }

    @Test
    public void listsTheCompositionProductForTheCompositionScreen() throws Exception {
        ACTAtualizacao tela = Robolectric.buildActivity(ACTAtualizacao.class, Servidor.logado(servidor, "PDV 01")).setup().get();
        // Only the hand-over matters here, and the Intent is discarded.
        Servidor.proxima(tela);

        // 301 is the seed's one composition product ("Composicao": "S"); no product is a combination.
        assertEquals(List.of("PIZZAS: 301"), grupos("categoriasComposicaoP.dat"));
    }

    /** The groups that hold products, with them, as the sync saved them for the sales screens. */
    private static List<String> grupos() {
        // Reads the full-catalogue file; the composition test reads categoriasComposicaoP.dat
        // through the same helper.
        return grupos("categoriasTotal.dat");
    }

    @SuppressWarnings("unchecked")
    private static List<String> grupos(String arquivo) {
        List<String> grupos = new ArrayList<>();
        // The cast to List is unchecked for its elements, so a file holding another element type
        // fails with ClassCastException in the loop, and a null from recuperarObjeto fails with
        // NullPointerException.
        for (CategoryModel c : (List<CategoryModel>) new Util().recuperarObjeto(RuntimeEnvironment.getApplication(), arquivo)) {
            // Builds, for example, "PIZZAS: 301": the description and a colon, then a space before
            // each product code, so a group with no products gives just "PIZZAS:".
            StringBuilder g = new StringBuilder(c.getDescricao() + ":");
            for (ProductModel p : c.Produtos)
                g.append(' ').append(p.getCodigo());
            grupos.add(g.toString());
        }
        return grupos;
    }
}
