/*
 * Syncs the app with the back end, then builds the order screens directly and reads their lists.
 * The categories screen and the selected-products screen must both show the two shortcut
 * categories. The products screen is opened on the first shortcut through the application's shared
 * categoriaAtual; it must list two products and narrow to one after a search.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.categorias.AtendimentoCategorias;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtos.AtendimentoProdutos;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.produtosSelecionados.AtendimentoProdutosSelecionados;

/**
 * The Kotlin order screens, which no other screen starts, opened after a sync: the shortcut
 * categories, and the chosen category's products and a search among them.
 */
@RunWith(RobolectricTestRunner.class)
public class AtendimentoServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        // A fresh back end for each test, stopped in para once the app has gone idle.
        servidor = Servidor.inicia();
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void showsTheSyncedShortcutCategoriesAndTheChosenOnesProductsFoundBySearch() throws Exception {
        // Only the sync's side effects are needed; the returned menu intent is not used.
        Servidor.sincronizado(servidor, "PDV 01");
        // What the device does at the app's start and Robolectric leaves out: the manifest's providers.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Expected in this order, since linhas reads the rows top to bottom.
        List<String> atalhos = Arrays.asList("ESFIHAS", "BEBIDAS");
        assertEquals(atalhos, linhas(Robolectric.buildActivity(AtendimentoCategorias.class).setup().get().findViewById(R.id.rcv_categorias), R.id.adapterCategoria_Nome));
        assertEquals(atalhos, linhas(Robolectric.buildActivity(AtendimentoProdutosSelecionados.class).setup().get().findViewById(R.id.rcv_categorias), R.id.adapterCategoria_Nome));

        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        // categoriaAtual is shared application state. It is set before the products screen is
        // built, so the screen opens on the first shortcut category.
        app.categoriaAtual = app.categoriasAtalhoS.get(0);
        AtendimentoProdutos produtos = Robolectric.buildActivity(AtendimentoProdutos.class).setup().get();
        RecyclerView lista = produtos.findViewById(R.id.rcv_produtos);
        assertEquals(Arrays.asList("ESFIHA DE CARNE", "ESFIHA DE QUEIJO"), linhas(lista, R.id.adapterProduto_Nome));
        ((EditText) produtos.findViewById(R.id.ni_topo_pesquisa_txt)).setText("Queijo");
        produtos.findViewById(R.id.ni_topo_pesquisa_btn).performClick();
        // The search text "Queijo", in mixed case, must still match "ESFIHA DE QUEIJO" and leave
        // it as the only row.
        assertEquals(Arrays.asList("ESFIHA DE QUEIJO"), linhas(lista, R.id.adapterProduto_Nome));
    }

    /** The text each row on the screen shows in that view, once the list is laid out. */
    private static List<String> linhas(RecyclerView lista, int texto) {
        // Idles the main looper first so adapter updates and layout have run. Only rows currently
        // laid out as children are read, so rows off screen would be missed.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++)
            linhas.add(((TextView) lista.getChildAt(i).findViewById(texto)).getText().toString());
        return linhas;
    }
}
