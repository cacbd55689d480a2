/*
 * Drives the table sale screens end to end under Robolectric and checks the table state the server
 * keeps. Each test starts from abreMesa, which syncs the app, opens a table and sends an order,
 * then follows one path: the order, the items launched, items on hold, a transfer, a full or
 * partial close with fee, cover and parking, and payment. Screens are chained by building each
 * next activity from the intent the previous one started, as returned by Servidor.proxima. Alerts
 * are answered through responde. Results are read both on screen and in servidor.estado, which the
 * server and the tests share.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.DefaultGridItem;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ItemMesa;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.category.CategoryModel;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;

/**
 * Table sale (lock, area, customers, open the table and send items) and the table's
 * follow-up and close (the items launched, a transfer, a partial close, the check, service fee,
 * close on the server and its payment), through the screens, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTVendaMesaServidorTest {

    private BackendServer servidor;
    /**
     * Sync functions passed to Servidor.sincronizado inside abreMesa, so a test that reassigns it
     * must do so before calling abreMesa. JUnit builds a new instance for each test, so a
     * reassignment never carries over to the next test.
     */
    private int[] funcoes = {R.id.configuracao_chkVendaMesa};

    @Before
    public void inicia() throws Exception {
        // The settings below are written into the server's state before any test builds a screen,
        // so the app finds them when abreMesa syncs it.
        servidor = Servidor.inicia();
        // The shop asks for the table's area and, on opening, for the number of customers.
        JsonObject config = servidor.estado.getAsJsonObject("configGeral");
        config.addProperty("MesaArea", "S");
        config.addProperty("ReceberInformacaoQuantidade", true);
        config.addProperty("MomentoReceberInformacaoQuantidade", "I");
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void opensTheTableAndSendsTheItemsToIt() throws Exception {
        // Table 7, area 12, 4 customers, products 101 and 201; the returned intent is the screen
        // shown after the order is acknowledged.
        Intent volta = abreMesa("7", "12", "4", "101", "201");

        assertEquals(ACTMenuVendaMesa.class.getName(), volta.getComponent().getClassName());
        JsonObject mesa = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("7");
        assertEquals("A", mesa.get("situacao").getAsString());
        assertEquals("12", mesa.get("area").getAsString());
        assertEquals(4, mesa.get("pessoas").getAsInt());
        assertEquals("1", mesa.get("garcom").getAsString()); // ADMIN
        assertEquals("", mesa.get("trava").getAsString());   // the order done, the table is free to others
        JsonArray itens = mesa.getAsJsonArray("itens");
        assertEquals(2, itens.size());
        assertEquals("101", itens.get(0).getAsJsonObject().get("Codigo").getAsString());
        // The server keeps the unit price as text with a decimal point, unlike the comma shown on
        // screen.
        assertEquals("3.50", itens.get(0).getAsJsonObject().get("VlrUnit").getAsString());
        assertEquals("201", itens.get(1).getAsJsonObject().get("Codigo").getAsString());
    }

    @Test
    public void closesTheTableWithTheServiceFee() throws Exception {
        Intent menu = abreMesa("7", "12", "4", "101", "201"); // 3,50 + 6,00

        // Action ids match DefaultGridItem.Id in the table menu; 1 opens the sale and 2 the close.
        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 2, "7"); // Fechamento
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();

        // Locked and totalled: the table's check lists what was sent.
        Intent proxima = Servidor.proxima(numero);
        assertEquals(ACTConferencia.class.getName(), proxima.getComponent().getClassName());
        ACTConferencia conferencia = Robolectric.buildActivity(ACTConferencia.class, proxima).setup().get();
        TextView totalProdutos = conferencia.findViewById(R.id.conferencia_txtTotalProdutos);
        // Polled rather than asserted at once, because the text may not be set yet when setup
        // returns; 9,50 is 3,50 + 6,00.
        Servidor.espera(() -> totalProdutos.getText().toString().equals("R$ 9,50"));
        assertEquals(2, ((android.widget.ListView) conferencia.findViewById(R.id.conferencia_lstItens)).getAdapter().getCount());
        conferencia.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // Service fee: 10 % of the products, confirmed as offered.
        ACTVendaMesaTaxaServico taxa = Robolectric.buildActivity(ACTVendaMesaTaxaServico.class, Servidor.proxima(conferencia)).setup().get();
        // The comma is swapped for a point so Double.parseDouble reads the fee whatever the
        // locale's separator; 0,95 is 10 % of 9,50.
        assertEquals(0.95, Double.parseDouble(texto(taxa, R.id.venda_mesa_taxa_servico_txtTaxa).replace(",", ".")), 0.001); // in the device's locale
        taxa.findViewById(R.id.venda_mesa_taxa_servico_btnSim).performClick();

        // No cover, no parking, no split in this shop: those steps pass themselves by.
        ACTVendaMesaFechamento fechamento = fechamento(taxa);
        assertEquals("R$ 0,95", texto(fechamento, R.id.venda_mesa_fechamento_txtTaxaServico));
        // 9,50 in products plus the 0,95 fee.
        assertEquals("R$ 10,45", texto(fechamento, R.id.venda_mesa_fechamento_txtTotal));
        fechamento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // The close reaches the server: the table waits for payment with the fee recorded.
        JsonObject mesa = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("7");
        // The close is recorded asynchronously, so the test waits for the situation to change
        // before reading the fechamento object.
        Servidor.espera(() -> mesa.get("situacao").getAsString().equals("P"));
        assertEquals(0.95, mesa.getAsJsonObject("fechamento").get("taxa").getAsDouble(), 0.001);
        assertEquals(9.50, mesa.getAsJsonObject("fechamento").get("bruto").getAsDouble(), 0.001);
        assertEquals(10.45, mesa.getAsJsonObject("fechamento").get("total").getAsDouble(), 0.001);

        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        // The test accepts either path the application flag selects. With finalization, a payment
        // screen follows and the subtotal holds the products' 9,50 without the fee. Without it, a
        // confirmation alert leads back to the table number screen.
        if (app.trabalhaComFinalizacao) {
            proxima = Servidor.proxima(fechamento);
            assertTrue(proxima.getComponent().getClassName().contains("pagamento"));
            assertEquals(9.50, app.subtotal, 0.001);
        } else {
            responde(fechamento, "Mesa 7 fechada.");
            proxima = Servidor.proxima(fechamento);
            assertEquals(ACTVendaMesaNumeroMesa.class.getName(), proxima.getComponent().getClassName());
        }
    }

    @Test
    public void closesTheTableWithTheCoverChargeOfTheCustomersCharged() throws Exception {
        // Set before abreMesa so the synced settings include a cover of 10,00 per customer.
        servidor.estado.getAsJsonObject("configGeral").addProperty("ValorCouvert", 10.0); // per customer
        Intent menu = abreMesa("7", "12", "4", "101", "201"); // 3,50 + 6,00

        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 2, "7"); // Fechamento
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        ACTConferencia conferencia = Robolectric.buildActivity(ACTConferencia.class, Servidor.proxima(numero)).setup().get();
        Servidor.espera(() -> texto(conferencia, R.id.conferencia_txtTotalProdutos).equals("R$ 9,50"));
        conferencia.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTVendaMesaTaxaServico taxa = Robolectric.buildActivity(ACTVendaMesaTaxaServico.class, Servidor.proxima(conferencia)).setup().get();
        taxa.findViewById(R.id.venda_mesa_taxa_servico_btnSim).performClick();

        // The cover offered for the table's 4 customers; only 3 are charged.
        ACTVendaMesaCouvert couvert = Robolectric.buildActivity(ACTVendaMesaCouvert.class, Servidor.proxima(taxa)).setup().get();
        // The quantity starts at the 4 customers given when the table was opened.
        assertEquals("4", texto(couvert, R.id.venda_mesa_couvert_txtQuantidade));
        ((EditText) couvert.findViewById(R.id.venda_mesa_couvert_txtQuantidade)).setText("3");
        couvert.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        ACTVendaMesaFechamento fechamento = fechamento(couvert);
        // 9,50 + 0,95 + 3 × 10,00 = 40,45.
        assertEquals("R$ 40,45", texto(fechamento, R.id.venda_mesa_fechamento_txtTotal));
        fechamento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // The server keeps the cover with the table's close, on top of the products and the fee.
        JsonObject mesa = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("7");
        Servidor.espera(() -> mesa.get("situacao").getAsString().equals("P"));
        assertEquals(3, mesa.getAsJsonObject("fechamento").get("quantidadeCouvert").getAsInt());
        // 3 customers charged × 10,00.
        assertEquals(30.0, mesa.getAsJsonObject("fechamento").get("couvert").getAsDouble(), 0.001);
        assertEquals(40.45, mesa.getAsJsonObject("fechamento").get("total").getAsDouble(), 0.001);
    }

    @Test
    public void listsTheItemsLaunchedOnTheTableFromTheOrder() throws Exception {
        Intent menu = abreMesa("7", "12", "4", "101", "201");

        // Back to the open table: its order screen lists what the server holds for it.
        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 1, "7");
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(numero)).setup().get();
        atendimento.findViewById(R.id.btnItensMesa).performClick();

        ACTVendaMesaItensLancados itens = Robolectric.buildActivity(ACTVendaMesaItensLancados.class, Servidor.proxima(atendimento)).setup().get();
        ViewGroup lista = itens.findViewById(R.id.conferencia_rltLista);
        // The list counts as loaded once the layout's last child is a ListView, so the wait checks
        // that child's type instead of a fixed index.
        Servidor.espera(() -> lista.getChildAt(lista.getChildCount() - 1) instanceof ListView);
        assertEquals(View.VISIBLE, lista.getVisibility());
        ListView itensLancados = (ListView) lista.getChildAt(lista.getChildCount() - 1);
        assertEquals(2, itensLancados.getAdapter().getCount()); // the server's total row dropped
        assertEquals("101", ((ItemMesa) itensLancados.getAdapter().getItem(0)).Codigo);
        assertEquals("201", ((ItemMesa) itensLancados.getAdapter().getItem(1)).Codigo);
    }

    @Test
    public void holdsAnItemOnTheTableAndSendsItToProductionFromTheHoldScreen() throws Exception {
        // Product 102 is marked in the server's catalog before abreMesa syncs, so the app offers
        // it on the hold screen; every entry with that code is marked.
        for (com.google.gson.JsonElement p : servidor.estado.getAsJsonArray("produtos"))
            if (p.getAsJsonObject().get("Codigo").getAsString().equals("102"))
                p.getAsJsonObject().addProperty("EmEspera", "S"); // may be held back
        Intent menu = abreMesa("7", "12", "4", "101");

        // Back to the open table: the cheese esfiha, put on hold from the order's hold screen.
        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 1, "7");
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(numero)).setup().get();
        // Adds one cheese esfiha to the order through the order test's helper, by category and
        // product name.
        ACTAtendimentoServidorTest.escolhe(atendimento, "ESFIHAS", "ESFIHA DE QUEIJO", 1);
        ACTVendaMesaProdutoEsperaTab disponiveis = espera(atendimento, "Disponiveis");
        ListView lista = disponiveis.findViewById(R.id.venda_mesa_produto_em_espera_tab_list);
        Servidor.espera(() -> lista.getAdapter() != null);
        // The first row is built straight from the adapter and its checkbox clicked; that view is
        // not the one inside the list, so the choice counts only if the row's own listener records
        // it on the item.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.list_adapter_produto_espera_chk).performClick();
        disponiveis.findViewById(R.id.venda_mesa_produto_em_espera_tab_btnConfirmar).performClick();
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        responde(atendimento, "Pedido enviado com sucesso.");
        // Index 1 because the opening order put 101 at index 0.
        JsonObject queijo = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("7").getAsJsonArray("itens").get(1).getAsJsonObject();
        assertEquals("102", queijo.get("Codigo").getAsString());
        assertTrue(queijo.get("_emEspera").getAsBoolean());

        // Later, the hold screen lists it from the table and releases it to production.
        numero = numeroMesa(Servidor.proxima(atendimento), 1, "7");
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(numero)).setup().get();
        ACTVendaMesaProdutoEsperaTab emEspera = espera(atendimento, "EmEspera");
        ListView retidos = emEspera.findViewById(R.id.venda_mesa_produto_em_espera_tab_list);
        Servidor.espera(() -> retidos.getAdapter() != null);
        assertEquals(1, retidos.getAdapter().getCount());
        CheckBox item = retidos.getAdapter().getView(0, null, retidos).findViewById(R.id.list_adapter_produto_espera_chk);
        assertEquals("ESFIHA DE QUEIJO", item.getText().toString());
        item.performClick();
        emEspera.findViewById(R.id.venda_mesa_produto_em_espera_tab_btnConfirmar).performClick();
        // queijo is the object read before, so the wait sees the release only if the server
        // updates that item in place.
        Servidor.espera(() -> !queijo.get("_emEspera").getAsBoolean());
    }

    @Test
    public void transfersTheOpenTableToAFreeOne() throws Exception {
        Intent menu = abreMesa("7", "12", "4", "101", "201");

        ACTMenuVendaMesa mesas = Robolectric.buildActivity(ACTMenuVendaMesa.class, menu).setup().get();
        // Action 3 of the table menu opens the transfer screen.
        ACTVendaMesaTransferencia transferencia = Robolectric.buildActivity(ACTVendaMesaTransferencia.class, toca(mesas, 3)).setup().get();
        ((EditText) transferencia.findViewById(R.id.venda_mesa_transferencia_txtNumeroMesaOrigem)).setText("7");
        ((EditText) transferencia.findViewById(R.id.venda_mesa_transferencia_txtNumeroMesaDestino)).setText("9");
        transferencia.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        responde(transferencia, "Mesa transferida com sucesso");
        assertEquals(ACTMenuVendaMesa.class.getName(), Servidor.proxima(transferencia).getComponent().getClassName());

        // The items and the opening moved to table 9; table 7 is free; neither stays locked.
        JsonObject todas = servidor.estado.getAsJsonObject("mesas");
        // Table 7 is left with no items, and table 9 takes its 4 customers and 2 items.
        assertEquals("F", todas.getAsJsonObject("7").get("situacao").getAsString());
        assertEquals(0, todas.getAsJsonObject("7").getAsJsonArray("itens").size());
        JsonObject destino = todas.getAsJsonObject("9");
        assertEquals("A", destino.get("situacao").getAsString());
        assertEquals(4, destino.get("pessoas").getAsInt());
        assertEquals(2, destino.getAsJsonArray("itens").size());
        assertEquals("", todas.getAsJsonObject("7").get("trava").getAsString());
        assertEquals("", destino.get("trava").getAsString());
    }

    @Test
    @Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR") // the internet check passes
    public void closesPartOfTheTableWithTheFeeOnThatPart() throws Exception {
        // Set before abreMesa, which passes funcoes to the sync.
        funcoes = new int[]{R.id.configuracao_chkVendaMesa, R.id.chkPaymentFlag}; // payment on this device: finalization
        Intent menu = abreMesa("7", "12", "4", "101", "201"); // 3,50 + 6,00

        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 1, "7");
        // Closing from the table number screen shows a dialog; the newest shown dialog holds the
        // partial payment button.
        numero.findViewById(R.id.venda_mesa_numero_mesa_btnFinalizarMesa).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_PgtoParcial_dialog_custom).performClick();

        // The table's items from the server; the customer pays the first one only.
        ACTFechamentoParcial parcial = Robolectric.buildActivity(ACTFechamentoParcial.class, Servidor.proxima(numero)).setup().get();
        // Shown without the currency sign: 3,50 + 6,00.
        assertEquals("9,50", texto(parcial, R.id.txtMesaTotal));
        androidx.recyclerview.widget.RecyclerView itens = parcial.findViewById(R.id.recyclerViewFechamentoMesa);
        assertEquals(2, itens.getAdapter().getItemCount()); // the server's total row set apart
        Servidor.espera(() -> itens.findViewHolderForAdapterPosition(0) != null);
        // One tap on the first row's increment picks a single unit of product 101.
        itens.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_item_incremento).performClick();
        // %.2f follows the default locale, giving either 3.50 or 3,50; replacing the point makes
        // the expected text a comma in both cases.
        assertEquals(String.format("%.2f", 3.5).replace(".", ","), texto(parcial, R.id.txtValorPgtoParcial));
        parcial.findViewById(R.id.btn_confirmar_fchto_parcial).performClick();

        // The service fee is 10 % of the part paid now.
        ACTVendaMesaTaxaServico taxa = Robolectric.buildActivity(ACTVendaMesaTaxaServico.class, Servidor.proxima(parcial)).setup().get();
        // The fee is taken on the part paid now: 10 % of 3,50 is 0,35, not 0,95 on the whole
        // table.
        assertEquals(0.35, Double.parseDouble(texto(taxa, R.id.venda_mesa_taxa_servico_txtTaxa).replace(",", ".")), 0.001);
        taxa.findViewById(R.id.venda_mesa_taxa_servico_btnSim).performClick();

        // No customer document; the payment screen: the part with its fee, paid in cash.
        ACTIdentificacaoCliente cliente = Robolectric.buildActivity(ACTIdentificacaoCliente.class, Servidor.proxima(taxa)).setup().get();
        cliente.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(cliente)).setup().get();
        // Polled because the amount due appears once the table is read: 3,50 + 0,35.
        Servidor.espera(() -> texto(pagamento, R.id.pagamento_txtAPagar).equals("3,85")); // 3,50 + 0,35, once the table is read
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);

        // The server recorded the part's sale and left only the unpaid item on the table.
        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("M", venda.get("tipoVenda").getAsString());
        // The sale carries the table number, 7, in codigoVendaDegust.
        assertEquals(7, venda.get("codigoVendaDegust").getAsInt());
        assertEquals(3.85, venda.get("total").getAsDouble(), 0.001);
        // The cash choice reaches the server as finalizer code 1.
        assertEquals(1, venda.getAsJsonArray("finalizadores").get(0).getAsJsonObject().get("codigo").getAsInt());
        JsonObject mesa = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("7");
        assertEquals("A", mesa.get("situacao").getAsString());
        // Only product 201, which was not paid, remains on the still open table.
        assertEquals(1, mesa.getAsJsonArray("itens").size());
        assertEquals("201", mesa.getAsJsonArray("itens").get(0).getAsJsonObject().get("Codigo").getAsString());
    }

    @Test
    @Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR") // the internet check passes
    @SuppressWarnings("unchecked")
    public void sendsThePartWithOneTotalRowWhenConfirmedAgain() throws Exception {
        funcoes = new int[]{R.id.configuracao_chkVendaMesa, R.id.chkPaymentFlag};
        Intent menu = abreMesa("7", "12", "4", "101", "201");
        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 1, "7");
        numero.findViewById(R.id.venda_mesa_numero_mesa_btnFinalizarMesa).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_PgtoParcial_dialog_custom).performClick();
        ACTFechamentoParcial parcial = Robolectric.buildActivity(ACTFechamentoParcial.class, Servidor.proxima(numero)).setup().get();
        androidx.recyclerview.widget.RecyclerView itens = parcial.findViewById(R.id.recyclerViewFechamentoMesa);
        Servidor.espera(() -> itens.findViewHolderForAdapterPosition(0) != null);
        itens.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_item_incremento).performClick();

        // Confirmed, back from the next screen and confirmed again: the first item and the total row.
        parcial.findViewById(R.id.btn_confirmar_fchto_parcial).performClick();
        // Takes the intent from the first confirm, as when the next screen is left and the partial
        // screen shown again.
        Servidor.proxima(parcial);
        parcial.findViewById(R.id.btn_confirmar_fchto_parcial).performClick();
        // The second confirm still sends 2 items: the chosen product and a single total row. The
        // extra holds a serialized List of ItemMesa, hence the unchecked cast.
        assertEquals(2, ((List<ItemMesa>) Servidor.proxima(parcial).getSerializableExtra("itens")).size());
    }

    @Test
    @Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR") // the internet check passes
    public void closesTheTableAndChargesAndRecordsItsWholeTotal() throws Exception {
        funcoes = new int[]{R.id.configuracao_chkVendaMesa, R.id.chkPaymentFlag}; // payment on this device: finalization
        servidor.estado.getAsJsonObject("configGeral").addProperty("ValorCouvert", 4.0);
        servidor.estado.getAsJsonObject("configGeral").addProperty("ValorEstacionamento", 6.0);
        // Products: 2 × 3,90 + 8,50 + 3 × 6,00 = 34,30. A code given twice is ordered twice, so
        // the count check in abreMesa expects 6.
        Intent menu = abreMesa("16", "12", "2", "102", "102", "202", "201", "201", "201"); // 2 x 3,90 + 8,50 + 3 x 6,00

        ACTVendaMesaNumeroMesa numero = numeroMesa(menu, 2, "16"); // Fechamento
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        ACTConferencia conferencia = Robolectric.buildActivity(ACTConferencia.class, Servidor.proxima(numero)).setup().get();
        Servidor.espera(() -> texto(conferencia, R.id.conferencia_txtTotalProdutos).equals("R$ 34,30"));
        conferencia.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTVendaMesaTaxaServico taxa = Robolectric.buildActivity(ACTVendaMesaTaxaServico.class, Servidor.proxima(conferencia)).setup().get();
        // 10 % of 34,30.
        taxa.findViewById(R.id.venda_mesa_taxa_servico_btnSim).performClick(); // 3,43
        ACTVendaMesaCouvert couvert = Robolectric.buildActivity(ACTVendaMesaCouvert.class, Servidor.proxima(taxa)).setup().get();
        // The cover quantity keeps its default of 2 customers, so 2 × 4,00 = 8,00.
        couvert.findViewById(R.id.rodape_btnConfirmarNovo).performClick(); // 2 x 4,00
        ACTVendaMesaEstacionamento estacionamento = Robolectric.buildActivity(ACTVendaMesaEstacionamento.class, Servidor.proxima(couvert)).setup().get();
        ((EditText) estacionamento.findViewById(R.id.venda_mesa_estacionamento_txtQuantidade)).setText("1"); // 1 x 6,00
        estacionamento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTVendaMesaFechamento fechamento = fechamento(estacionamento);
        // 34,30 + 3,43 + 8,00 + 6,00 = 51,73.
        assertEquals("R$ 51,73", texto(fechamento, R.id.venda_mesa_fechamento_txtTotal));
        fechamento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        // The payment asks the close's whole total; paid in cash, the server records it from its own table.
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(fechamento)).setup().get();
        Servidor.espera(() -> texto(pagamento, R.id.pagamento_txtAPagar).equals("51,73"));
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);
        Servidor.espera(() -> servidor.estado("vendas").getAsJsonArray().size() > 0);
        JsonObject venda = servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(16, venda.get("codigoVendaDegust").getAsInt());
        assertEquals(51.73, venda.get("total").getAsDouble(), 0.001);
        // The receipt lines carry prices with a decimal point.
        assertTrue(venda.getAsJsonArray("cupom").toString().contains("SUCO DE LARANJA 8.50"));
        JsonObject mesa = servidor.estado.getAsJsonObject("mesas").getAsJsonObject("16");
        // Paid in full, the table goes back to the situation a free table has after a transfer.
        assertEquals("F", mesa.get("situacao").getAsString());

        // A table the shop hasn't: the app says so.
        numero = numeroMesa(menu, 2, "99");
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        Servidor.espera(() -> "Mesa não cadastrada.".equals(Servidor.alerta()));
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Table sale from the main menu: table number (locks it), confirm opening, area,
     * customers, then the order with the given products, sent. Returns the screen the app goes
     * back to once the order is acknowledged.
     */
    private Intent abreMesa(String numeroMesa, String area, String clientes, String... produtos) throws Exception {
        // The main menu is built from the synced intent, which carries the functions in funcoes;
        // main menu action 2 leads to the table menu, whose action 1 is the sale.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, Servidor.sincronizado(servidor, "PDV 01", funcoes)).setup().get();
        ACTVendaMesaNumeroMesa numero = numeroMesa(ACTImpressoraServidorTest.toca(menu, 2), 1, numeroMesa); // Venda
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();

        // The table is not open yet, so the app asks to open it; it is locked by then, as the next
        // line checks.
        responde(numero, "Confirma abertura da mesa " + numeroMesa + "?");
        assertFalse(servidor.estado.getAsJsonObject("mesas").getAsJsonObject(numeroMesa).get("trava").getAsString().isEmpty()); // locked

        ACTVendaMesaArea telaArea = Robolectric.buildActivity(ACTVendaMesaArea.class, Servidor.proxima(numero)).setup().get();
        ((EditText) telaArea.findViewById(R.id.venda_mesa_area_txtArea)).setText(area);
        telaArea.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        ACTVendaMesaQuantidadeClientes quantidade = Robolectric.buildActivity(ACTVendaMesaQuantidadeClientes.class, Servidor.proxima(telaArea)).setup().get();
        ((EditText) quantidade.findViewById(R.id.venda_mesa_quantidade_clientes_txtQuantidadeClientes)).setText(clientes);
        quantidade.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        Intent proxima = Servidor.proxima(quantidade);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, proxima).setup().get();
        Aplicacao app = (Aplicacao) RuntimeEnvironment.getApplication();
        GridView categorias = atendimento.findViewById(R.id.atendimento_grdCategorias);
        GridView grade = atendimento.findViewById(R.id.atendimento_grdProdutos);
        // Each code is searched in every category in turn. A category's ProdutosFinal is used when
        // it is not empty, otherwise Produtos. The product is then added by clicking its category,
        // clicking its grid cell and confirming. A code found in no category is skipped here, and
        // the count check below catches it.
        for (String codigo : produtos) {
            List<CategoryModel> lista = app.categoriasTratadas;
            for (int c = 0; c < lista.size(); c++) {
                List<ProductModel> itens = lista.get(c).ProdutosFinal != null && !lista.get(c).ProdutosFinal.isEmpty() ? lista.get(c).ProdutosFinal : lista.get(c).Produtos;
                int p = -1;
                // There is no break, so when a code appears twice in a category the last position
                // wins.
                for (int i = 0; itens != null && i < itens.size(); i++)
                    if (itens.get(i).getCodigo().equals(codigo))
                        p = i;
                if (p < 0)
                    continue;
                // The position is also passed as the item id.
                categorias.performItemClick(categorias.getAdapter().getView(c, null, categorias), c, c);
                grade.performItemClick(grade.getAdapter().getView(p, null, grade), p, p);
                atendimento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
                break;
            }
        }
        // Each code given adds one ordered product, so "102", "102" counts twice.
        assertEquals(produtos.length, app.produtosPedidos.size());
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();

        responde(atendimento, "Pedido enviado com sucesso.");
        // The intent started after the order is acknowledged, usually the table menu.
        return Servidor.proxima(atendimento);
    }

    /** The order's hold screen; its tab "EmEspera" (held items) or "Disponiveis" (items that may be held), started as the tab host starts it. */
    private static ACTVendaMesaProdutoEsperaTab espera(ACTAtendimento atendimento, String aba) throws InterruptedException {
        atendimento.findViewById(R.id.rodape_btnEspera).performClick();
        ACTVendaMesaProdutoEspera espera = Robolectric.buildActivity(ACTVendaMesaProdutoEspera.class, Servidor.proxima(atendimento)).setup().get();
        // The tab specs are read through Robolectric's shadow of the tab host. The chosen tab's
        // content intent is built as a separate activity, not hosted inside the hold screen.
        ShadowTabHost abas = Shadow.extract(espera.findViewById(android.R.id.tabhost));
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(abas.getSpecByTag(aba));
        return Robolectric.buildActivity(ACTVendaMesaProdutoEsperaTab.class, spec.getContentAsIntent()).setup().get();
    }

    /** From the table menu, the table number screen of that action, with the table typed in. */
    static ACTVendaMesaNumeroMesa numeroMesa(Intent menu, int acao, String numeroMesa) throws InterruptedException {
        ACTMenuVendaMesa mesas = Robolectric.buildActivity(ACTMenuVendaMesa.class, menu).setup().get();
        // Builds the table menu afresh from the same intent each time, so one menu intent can be
        // reused across several table numbers.
        ACTVendaMesaNumeroMesa numero = Robolectric.buildActivity(ACTVendaMesaNumeroMesa.class, toca(mesas, acao)).setup().get();
        ((EditText) numero.findViewById(R.id.venda_mesa_numero_mesa_txtNumeroMesa)).setText(numeroMesa);
        return numero;
    }

    /** Taps the table sale menu's item with that action id; returns the screen it opens. */
    private static Intent toca(ACTMenuVendaMesa mesas, int acao) throws InterruptedException {
        GridView grade = mesas.findViewById(R.id.menu_venda_mesa_grid);
        // There is no break, so every item with that action id is clicked. Servidor.proxima is
        // called even when none matches.
        for (int i = 0; i < grade.getAdapter().getCount(); i++)
            if (((DefaultGridItem) grade.getAdapter().getItem(i)).Id == acao)
                grade.performItemClick(grade.getAdapter().getView(i, null, grade), i, i);
        return Servidor.proxima(mesas);
    }

    /** Waits for the alert with that message and answers it with its positive button. */
    static void responde(Activity tela, String mensagem) throws InterruptedException {
        // Waits until Servidor.alerta reports the message, then looks for a dialog still showing
        // with that exact text. ProgressDialog is excluded even though it is an AlertDialog. If no
        // dialog matches, it returns without clicking anything.
        Servidor.espera(() -> mensagem.equals(Servidor.alerta()));
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)
                    && mensagem.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())) {
                ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the main looper's pending work so whatever the positive button starts is
                // done before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
    }

    /** From a closing step, through the steps that pass themselves by, to the closing screen. */
    static ACTVendaMesaFechamento fechamento(Activity tela) throws Exception {
        Intent proxima = Servidor.proxima(tela);
        // Each step that is not the closing screen is built, and its setup is expected to start
        // the next step by itself. This is how the steps with no cover, no parking or no split are
        // passed over.
        while (!proxima.getComponent().getClassName().equals(ACTVendaMesaFechamento.class.getName())) {
            tela = Robolectric.buildActivity(classe(proxima), proxima).setup().get();
            proxima = Servidor.proxima(tela);
        }
        return Robolectric.buildActivity(ACTVendaMesaFechamento.class, proxima).setup().get();
    }

    private static String texto(Activity tela, int id) {
        // The id must belong to a TextView or a subclass; EditText fields such as the cover
        // quantity are read the same way.
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classe(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named in the intent's component so the loop in fechamento can
        // build screens it does not know in advance; the cast is unchecked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
