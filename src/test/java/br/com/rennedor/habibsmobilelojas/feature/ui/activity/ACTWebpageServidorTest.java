/*
 * Drives the menu against a local back-end server started before each test and stopped after it.
 * The test turns on the server's goals-page setting and gives every user a page address, then
 * builds the menu for a device synced as "PDV 01". It clicks the grid item captioned Metas, builds
 * the activity that click started, and checks that the activity's WebView loaded the address of
 * the user who is logged in.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;

/**
 * The goals page, offered in the menu when the server turns it on, shows the page the
 * server gave the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTWebpageServidorTest {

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
    public void opensTheLoggedInUsersGoalsPage() throws Exception {
        // The state is changed before the menu is built, so the synced configuration already has
        // the link turned on and captioned "Metas", which is the caption the loop below looks for.
        servidor.estado.getAsJsonObject("configGeral").addProperty("PaginaMetasExibirLink", "S");
        servidor.estado.getAsJsonObject("configGeral").addProperty("PaginaMetasLinkLegenda", "Metas");
        for (JsonElement u : servidor.estado.getAsJsonArray("usuarios"))
            ((JsonObject) u).addProperty("URLPagina", "http://metas.example/" + ((JsonObject) u).get("nome").getAsString());

        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        GridView modulos = menu.findViewById(R.id.menu_grid);
        // Moves the main looper's clock forward by menu.MIN_CLICK_INTERVAL milliseconds before
        // clicking, so the click comes at least that long after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // Clicks every item whose Nome is "Metas", passing a freshly built view. If no item
        // matches, nothing is clicked.
        for (int i = 0; i < modulos.getAdapter().getCount(); i++)
            if ("Metas".equals(((DefaultGridItem) modulos.getAdapter().getItem(i)).Nome))
                modulos.performItemClick(modulos.getAdapter().getView(i, null, modulos), i, i);

        // Robolectric does not launch the activities that a click starts, so ACTWebpage is built
        // here from the intent that Servidor.proxima takes from the menu.
        ACTWebpage pagina = Robolectric.buildActivity(ACTWebpage.class, Servidor.proxima(menu)).setup().get();
        assertEquals("http://metas.example/ADMIN", shadowOf((WebView) pagina.findViewById(R.id.webpage_webview)).getLastLoadedUrl());
    }
}
