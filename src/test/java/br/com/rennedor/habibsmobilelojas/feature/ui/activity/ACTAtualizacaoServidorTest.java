package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.db.BancoDadosSqlite;
import br.com.rennedor.habibsmobilelojas.core.data.sqlite.modelDao.ProductDAO;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

/**
 * Job 3: the catalogue sync after login, against the back-end stand-in.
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
    @SuppressWarnings("unchecked")
    public void storesTheServersGroupsAndProductsAndOpensTheMenu() throws Exception {
        // The sync runs during setup; the menu intent is expected only once it is done.
        ACTAtualizacao tela = Robolectric.buildActivity(ACTAtualizacao.class, Servidor.logado(servidor, "PDV 01")).setup().get();

        Intent proxima = Servidor.proxima(tela);
        assertEquals(ACTMenu.class.getName(), proxima.getComponent().getClassName());

        List<String> produtos = new ArrayList<>();
        for (ProductModel p : new ProductDAO(RuntimeEnvironment.getApplication()).listarProduto(BancoDadosSqlite.TABELA_GERAIS_PRO_RESHOP))
            produtos.add(p.getCodigo() + " " + p.getDescricao() + " " + p.getValor());
        assertEquals(List.of("101 ESFIHA DE CARNE 3.50", "102 ESFIHA DE QUEIJO 3.90", "201 REFRIGERANTE LATA 6.00",
                "202 SUCO DE LARANJA 8.50", "301 PIZZA MEIO A MEIO 45.00", "302 SABOR CALABRESA 0.00",
                "303 SABOR MUSSARELA 0.00"), produtos);

        // The groups that hold products, with them, as the sync saved them for the sales screens.
        List<String> grupos = new ArrayList<>();
        // The groups are read back from the serialized file the sync wrote. The cast cannot be
        // checked, hence the SuppressWarnings.
        for (CategoryModel c : (List<CategoryModel>) new Util().recuperarObjeto(RuntimeEnvironment.getApplication(), "categoriasTotal.dat")) {
            StringBuilder g = new StringBuilder(c.getDescricao() + ":");
            for (ProductModel p : c.Produtos)
                g.append(' ').append(p.getCodigo());
            grupos.add(g.toString());
        }
        // Only groups that hold products appear. The flavours 302 and 303 belong to no group, so
        // PIZZAS lists only 301.
        assertEquals(List.of("ESFIHAS: 101 102", "BEBIDAS: 201 202", "PIZZAS: 301"), grupos);
    }
}
