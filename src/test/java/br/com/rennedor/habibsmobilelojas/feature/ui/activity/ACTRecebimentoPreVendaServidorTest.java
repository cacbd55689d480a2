/*
 * Follows the pre-sale receipt flow under Robolectric against a BackendServer started for each
 * test. gravaPreVenda first posts a pre-sale over HTTP as device 102, then the test walks from the
 * menu's side panel through ACTMenu, ACTRecebimentoPreVenda, the listing and the item summary. At
 * each step the test takes the Intent the current screen started, through Servidor.proxima, and
 * builds that activity itself. Amounts on screen use a decimal comma, so valor turns it into a
 * point before comparing within 0.001.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;

/**
 * Pre-sale receipt, from the side menu, listing the open pre-sales and showing one's
 * items, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTRecebimentoPreVendaServidorTest {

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
    public void listsTheOpenPreSalesAndShowsOnesItems() throws Exception {
        // Another device (pocket 102) records queue pre-sale 35: 2 x 101 (3,50) and 1 x 102 (3,90).
        gravaPreVenda(35, "[{\"NumLancto\":1,\"Produto\":101,\"Nivel\":1,\"VlrUnit\":\"3.50\",\"VlrPO\":\"3.50\",\"Quantidade\":2.0},"
                + "{\"NumLancto\":2,\"Produto\":102,\"Nivel\":1,\"VlrUnit\":\"3.90\",\"VlrPO\":\"3.90\",\"Quantidade\":1.0}]");

        // The side menu's pre-sale receipt goes through the menu, which opens the receipt screen.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        // The top button opens the side menu so that its pre-sale entry can be clicked.
        menu.findViewById(R.id.topo_btnMenu).performClick();
        menu.findViewById(R.id.menuLateral_btnRecebimentoPreVenda).performClick();
        // The Intent from the side-menu click is given to a fresh ACTMenu, and that menu starts
        // ACTRecebimentoPreVenda.
        ACTMenu acao = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(menu)).setup().get();
        Intent proxima = Servidor.proxima(acao);
        assertEquals(ACTRecebimentoPreVenda.class.getName(), proxima.getComponent().getClassName());

        ACTRecebimentoPreVenda recebimento = Robolectric.buildActivity(ACTRecebimentoPreVenda.class, proxima).setup().get();
        // The listing option on the receipt screen.
        recebimento.findViewById(R.id.recebimento_pre_venda_listagem).performClick();
        proxima = Servidor.proxima(recebimento);
        assertEquals(ACTRecebimentoPreVendaListagem.class.getName(), proxima.getComponent().getClassName());

        // The list holds the open pre-sale with its total.
        ACTRecebimentoPreVendaListagem listagem = Robolectric.buildActivity(ACTRecebimentoPreVendaListagem.class, proxima).setup().get();
        ListView lista = listagem.findViewById(R.id.resumo_lstRecebimento);
        // Pre-sale 35 is the only one open, so the list has one row.
        assertEquals(1, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("35", ((TextView) linha.findViewById(R.id.list_adapter_recebimento_pre_venda_codigo)).getText().toString());
        // The total is 2 x 3.50 + 1 x 3.90 = 10.90.
        assertEquals(10.90, valor(((TextView) linha.findViewById(R.id.list_adapter_recebimento_pre_venda_total)).getText().toString()), 0.001);

        // Picking it shows its items.
        lista.performItemClick(linha, 0, 0);
        proxima = Servidor.proxima(listagem);
        assertEquals(ACTRecebimentoPreVendaResumoItens.class.getName(), proxima.getComponent().getClassName());
        ACTRecebimentoPreVendaResumoItens resumo = Robolectric.buildActivity(ACTRecebimentoPreVendaResumoItens.class, proxima).setup().get();
        ListView itens = resumo.findViewById(R.id.resumo_lstItens);
        // Two lines, one for each NumLancto sent.
        assertEquals(2, itens.getAdapter().getCount());
        View item = itens.getAdapter().getView(0, null, itens);
        // The code text carries a trailing space as the adapter renders it, so the space is part
        // of the expected value.
        assertEquals("101 ", ((TextView) item.findViewById(R.id.list_adapter_pedido_item_codigo)).getText().toString());
        assertEquals("2", ((TextView) item.findViewById(R.id.list_adapter_pedido_item_qtde)).getText().toString());
        // The footer's "TOTAL : R$ " prefix is removed before parsing, and any other text left
        // over fails with NumberFormatException.
        assertEquals(10.90, valor(((TextView) resumo.findViewById(R.id.rodape_txtTotal)).getText().toString().replace("TOTAL : R$ ", "")), 0.001);
    }

    @Test
    public void showsAPriceForAnItemOfLessThanOneUnit() throws Exception {
        // 0.4 x 101 (3,50), no discount: the server sends its quantity as a whole number, 0.
        gravaPreVenda(36, "[{\"NumLancto\":1,\"Produto\":101,\"Nivel\":1,\"VlrUnit\":\"3.50\",\"VlrPO\":\"3.50\",\"Quantidade\":0.4}]");

        // The same path as the first test, with each screen built straight from the previous one's
        // Intent.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01")).setup().get();
        menu.findViewById(R.id.topo_btnMenu).performClick();
        menu.findViewById(R.id.menuLateral_btnRecebimentoPreVenda).performClick();
        ACTMenu acao = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(menu)).setup().get();
        ACTRecebimentoPreVenda recebimento = Robolectric.buildActivity(ACTRecebimentoPreVenda.class, Servidor.proxima(acao)).setup().get();
        recebimento.findViewById(R.id.recebimento_pre_venda_listagem).performClick();
        ACTRecebimentoPreVendaListagem listagem = Robolectric.buildActivity(ACTRecebimentoPreVendaListagem.class, Servidor.proxima(recebimento)).setup().get();
        ListView lista = listagem.findViewById(R.id.resumo_lstRecebimento);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        ACTRecebimentoPreVendaResumoItens resumo = Robolectric.buildActivity(ACTRecebimentoPreVendaResumoItens.class, Servidor.proxima(listagem)).setup().get();

        ListView itens = resumo.findViewById(R.id.resumo_lstItens);
        View item = itens.getAdapter().getView(0, null, itens);
        // For 0.4 units sent to the server, the unit price shown is expected to read 0.0, and a
        // blank or non-numeric field would fail to parse.
        assertEquals(0.0, valor(((TextView) item.findViewById(R.id.list_adapter_pedido_item_valor_un)).getText().toString()), 0.001);
    }

    /** An amount as the screens show it, in the device's locale. */
    private static double valor(String texto) {
        // Swaps the comma for a point, so "10,90" parses as 10.90.
        return Double.parseDouble(texto.replace(",", "."));
    }

    /** GRAVAR_PRE_VENDA as another device sends it to the server. */
    private void gravaPreVenda(int controle, String itens) throws Exception {
        // The JSON item list is URL-encoded into the query, and the other parameters are fixed:
        // device 102, GAR_CODIGO 1 and an empty client id.
        URL url = new URL("http://" + Servidor.ip(servidor) + "/DegustMobileServices/degustrest.aspx?SERVICO=GRAVAR_PRE_VENDA"
                + "&IDENTIFICACAO_DISPOSITIVO=102&GAR_CODIGO=1&PRE_VENDA_CONTROLE=" + controle + "&IDENTIFICACAO_CLIENTE="
                + "&JSON=" + URLEncoder.encode(itens, StandardCharsets.UTF_8.name()));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // getInputStream sends the request, and try-with-resources closes the stream.
        try (InputStream in = c.getInputStream()) {
            String resposta = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The post counts as accepted only when the status is 200 and the body carries an
            // empty MsgErro.
            assertEquals(200, c.getResponseCode());
            assertEquals(true, resposta.contains("\"MsgErro\":\"\""));
        }
    }
}
