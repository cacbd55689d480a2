/*
 * Tests loyalty on a back-end server whose seed has TrabalhaReshop set to "S", with an HTTPS
 * loyalty service beside it. ativa writes that seed, starts the server, and saves the loyalty URL
 * on the configuration screen. perfil opens a queue sale and identifies the customer by CPF up to
 * the profile screen. From there the tests redeem a product, apply a promo code or run a whole
 * table sale, pay in cash, and poll the loyalty state until the transaction is confirmed. The
 * Online shadow makes the internet check report online.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import backend.Reshop;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingAsyncInterface;
import br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient.PingClient;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ProdutoPedido;
import br.com.rennedor.habibsmobilelojas.feature.ui.Atendimento.ACTAtendimento;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.getnet.ACTPagamentoGetnet;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;

/**
 * Loyalty (Reshop), against the back-end stand-in and its Reshop stand-in (HTTPS): the
 * server's configuration gives the Reshop credentials, the user points the Reshop URL at the
 * stand-in on the Reshop configuration screen, then a queue sale identifies the customer by CPF,
 * shows the profile, redeems a product with points, and the cash payment's Reshop operation
 * moves the customer's points on the stand-in; the sale is recorded at the amount the payment
 * screen showed. The payment screen starts the payment SDK, whose keys come from its native library's stand-in (stubs/native/native_lib.c).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ACTCPFIdentClientReshopServidorTest.Online.class, qualifiers = "pt-rBR")
public class ACTCPFIdentClientReshopServidorTest {

    /** The internet check (a GET of www.google.com) answers as a device online would: no internet here. */
    @Implements(PingClient.class)
    public static class Online {
        /**
         * Replaces PingClient.request: it calls pingInit and then onPingSuccess or onPingError
         * according to the conectado flag the caller passes, so no network request is made.
         */
        @Implementation
        protected void request(boolean conectado, Integer codigo, PingAsyncInterface handler) {
            handler.pingInit(codigo);
            if (conectado)
                handler.onPingSuccess(codigo);
            else
                handler.onPingError(codigo);
        }
    }

    private BackendServer servidor;

    @After
    public void para() throws InterruptedException {
        // A test can fail before ativa has started the server, so there may be nothing to stop.
        if (servidor != null)
            Servidor.para(servidor);
    }

    @Test
    public void identifiesTheCustomerShowsTheProfileAndRedeemsAProduct() throws Exception {
        ACTProfileClientReshop perfil = perfil();
        assertEquals("MARIA DA SILVA", ((TextView) perfil.findViewById(R.id.txtClientName)).getText().toString());
        // The balance shows 150 points next to their money value, 7,50.
        assertEquals("150 Pts / R$ 7,50", ((TextView) perfil.findViewById(R.id.txtSaldo)).getText().toString());

        // Redeem: the products the balance covers; ESFIHA DE CARNE costs 70 points.
        perfil.findViewById(R.id.btnResgatarProdutos).performClick();
        ACTResgateProdutoReshop resgate = Robolectric.buildActivity(ACTResgateProdutoReshop.class, Servidor.proxima(perfil)).setup().get();
        GridView produtos = resgate.findViewById(R.id.atendimento_grdProdutos);
        // The redeemable products load asynchronously; the grid has no adapter until they arrive.
        Servidor.espera(() -> produtos.getAdapter() != null);
        for (int i = 0; i < produtos.getAdapter().getCount(); i++)
            if (((TextView) produtos.getAdapter().getView(i, null, produtos).findViewById(R.id.adapterProduto_Nome)).getText().toString().trim().equals("ESFIHA DE CARNE"))
                produtos.performItemClick(produtos.getAdapter().getView(i, null, produtos), i, i);
        // The confirm button is looked up inside the footer include so the right instance of the
        // shared id is found.
        TextView confirmar = resgate.findViewById(R.id.resgatereshop_rodape).findViewById(R.id.rodape_btnConfirmarNovo);
        confirmar.performClick();
        // The first confirm takes the redemption: 150 − 70 = 80 points left. The second confirm
        // moves on to the order screen.
        assertEquals("Saldo Reshop: 80 pts", ((TextView) resgate.findViewById(R.id.rodape_txtSaldoReshop)).getText().toString());
        confirmar.performClick();

        Intent proxima = Servidor.proxima(resgate);
        assertEquals(ACTAtendimento.class.getName(), proxima.getComponent().getClassName());
        // The redeemed product, the CPF and the remaining points travel to the order screen as
        // intent extras.
        List<ProdutoPedido> resgatados = (List<ProdutoPedido>) proxima.getSerializableExtra("produtosResgatadosReshop");
        assertEquals(1, resgatados.size());
        assertEquals("101", resgatados.get(0).Produto.getCodigo());
        assertEquals("52998224725", proxima.getStringExtra("cpfReshop"));
        assertTrue(proxima.getDoubleExtra("saldoAtualReshopPontos", 0) == 80.0);

        // The order with a soft drink, paid in cash: the operation goes to Reshop and is confirmed.
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, proxima).setup().get();
        ACTAtendimentoServidorTest.escolhe(atendimento, "BEBIDAS", "REFRIGERANTE LATA", 1);
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        proxima = Servidor.proxima(atendimento);
        assertEquals(ACTPagamentoSmarthphone.class.getName(), proxima.getComponent().getClassName());
        // Gives every MediaPlayer source a duration, so playing the payment screen's key beep
        // under Robolectric does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the pinpad's key beep
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, proxima).setup().get();
        // Waits until the app is idle, so the payment screen's loyalty data has loaded before the
        // amount is read.
        Servidor.espera(Servidor::quieta); // its Reshop load (items, then campaigns) is done, as the user waits for it
        // The amount shown is kept to compare with the total of the recorded sale.
        String aPagar = ((TextView) pagamento.findViewById(R.id.pagamento_txtAPagar)).getText().toString();
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);
        // Polls until some loyalty transaction reaches situation "C", which comes after the cash
        // payment is confirmed.
        Servidor.espera(() -> ((JsonObject) servidor.estado("reshop")).getAsJsonObject("transacoes").toString().contains("\"situacao\":\"C\""));
        JsonObject cliente = ((JsonObject) servidor.estado("reshop")).getAsJsonObject("clientes").getAsJsonObject("52998224725");
        // The expected balance is 150 − 70 redeemed + 6 = 86, the 6 matching the 6,00 soft drink.
        assertEquals(150 - 70 + 6, cliente.get("saldo").getAsDouble(), 0.001);
        // The redeemed product costs 0,01 (3,49 off its 3,50): the sale is recorded at the amount the payment screen showed.
        JsonObject item = servidor.estado("preVendas").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("itens").get(0).getAsJsonObject();
        // The redeemed esfiha is item 0 with 3,49 taken off its 3,50 price, so it is charged 0,01.
        assertEquals(3.49, item.get("VitVlrDesctoReshop").getAsDouble(), 0.001);
        // The sale total is formatted without the currency symbol so it can be compared with the
        // shown text.
        assertEquals(aPagar, Util.formataValorSemMoeda(servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject().get("total").getAsDouble()));
    }

    /**
     * Reshop on; a queue sale (control number 7) identifies customer 529.982.247-25 by CPF:
     * her profile, once it shows her balance.
     */
    private ACTProfileClientReshop perfil() throws Exception {
        // Ticks the queue-sale and payment options on the synced menu, so the control number leads
        // to CPF identification.
        Intent intent = ativa(R.id.configuracao_chkPapaFila, R.id.chkPaymentFlag);

        // A queue sale: the control number opens the customer identification.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, intent).setup().get();
        GridView modulos = menu.findViewById(R.id.menu_grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(menu.MIN_CLICK_INTERVAL));
        // The queue-sale module is the first tile; the click interval is waited out first, as on
        // the other menus.
        modulos.performItemClick(modulos.getAdapter().getView(0, null, modulos), 0, 0);
        ACTNumeroControle numero = Robolectric.buildActivity(ACTNumeroControle.class, Servidor.proxima(menu)).setup().get();
        ACTNumeroControleServidorTest.confirma(numero, "7");
        Intent proxima = Servidor.proxima(numero);
        // With loyalty on, the control number leads to CPF identification instead of the order
        // screen.
        assertEquals(ACTCPFIdentClientReshop.class.getName(), proxima.getComponent().getClassName());
        ACTCPFIdentClientReshop cpf = Robolectric.buildActivity(ACTCPFIdentClientReshop.class, proxima).setup().get();
        ((EditText) cpf.findViewById(R.id.edtCPF)).setText("52998224725");
        cpf.findViewById(R.id.rodape_btnConfirmarNovo).performClick();

        proxima = Servidor.proxima(cpf);
        assertEquals(ACTProfileClientReshop.class.getName(), proxima.getComponent().getClassName());
        ACTProfileClientReshop perfil = Robolectric.buildActivity(ACTProfileClientReshop.class, proxima).setup().get();
        TextView saldo = perfil.findViewById(R.id.txtSaldo);
        // The profile loads the balance asynchronously; an empty balance text means it has not
        // arrived yet.
        Servidor.espera(() -> saldo.getText().length() > 0);
        return perfil;
    }

    /**
     * The back-end stand-in with the server's Reshop on (its seed's TrabalhaReshop) and these
     * functions, the Reshop activated on the side menu's Reshop configuration: the menu's intent.
     */
    private Intent ativa(int... funcoes) throws Exception {
        // Points the JVM's default trust store at the file Reshop.truststore() gives, with its
        // password, so the app's HTTPS calls to the loyalty service can complete their handshake.
        System.setProperty("javax.net.ssl.trustStore", Reshop.truststore());
        System.setProperty("javax.net.ssl.trustStorePassword", "reshop-stand-in");
        // The seed is read from stubs/backend/seed.json, changed in memory and written to a
        // temporary copy, leaving the shared seed file as it is for other tests.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("configGeral").addProperty("TrabalhaReshop", "S");
        File copia = File.createTempFile("seed", ".json");
        copia.deleteOnExit();
        Files.write(copia.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The server is started from the modified copy, so its configuration has loyalty turned
        // on.
        servidor = BackendServer.start(0, 0, copia.getPath());

        // The menu's side menu: Reshop configuration, filled from the server's configuration.
        Intent intent = Servidor.sincronizado(servidor, "PDV 01", funcoes);
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, intent).setup().get();
        menu.findViewById(R.id.menuLateral_btnConfigReshop).performClick();
        menu = Robolectric.buildActivity(ACTMenu.class, Servidor.proxima(menu)).setup().get(); // the menu that side-menu choice opens
        ACTReshopConfig config = Robolectric.buildActivity(ACTReshopConfig.class, Servidor.proxima(menu)).setup().get();
        // The store code is filled in from the server's configuration, which the "1" check
        // confirms before the URL is typed.
        assertEquals("1", ((EditText) config.findViewById(R.id.edtCodigoLoja)).getText().toString());
        ((EditText) config.findViewById(R.id.edtUrlReshop)).setText(servidor.estado("configGeral").getAsJsonObject().get("ReshopUrl").getAsString());
        config.findViewById(R.id.btnSalvar).performClick();
        Servidor.espera(() -> Servidor.alerta() != null);
        assertEquals("Reshop ativado com sucesso", Servidor.alerta());
        // Dismissing the success alert keeps it from covering the screens the caller opens next.
        ShadowDialog.getLatestDialog().dismiss();

        return intent;
    }

    @Test
    public void aPromoCodeTakenForTheCustomerReachesTheSale() throws Exception {
        ACTProfileClientReshop perfil = perfil();
        perfil.findViewById(R.id.btnResgatarPromocode).performClick();
        ACTPromoCodeReshop promo = Robolectric.buildActivity(ACTPromoCodeReshop.class, Servidor.proxima(perfil)).setup().get();
        ((EditText) promo.findViewById(R.id.edtPromoCode)).setText("bemvindo");
        promo.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        Servidor.espera(() -> Servidor.alerta() != null);
        // The alert text is trimmed before comparison, so surrounding whitespace does not matter.
        assertEquals("BOAS VINDAS: 1 ESFIHA DE CARNE GRATIS", Servidor.alerta().trim());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The order (one ESFIHA DE CARNE), paid in cash: the operation uses the promo code.
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(promo)).setup().get();
        ACTAtendimentoServidorTest.escolhe(atendimento, "ESFIHAS", "ESFIHA DE CARNE", 1);
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the pinpad's key beep
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class, Servidor.proxima(atendimento)).setup().get();
        Servidor.espera(Servidor::quieta);
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);
        Servidor.espera(() -> ((JsonObject) servidor.estado("reshop")).getAsJsonObject("transacoes").toString().contains("\"situacao\":\"C\""));
        // The promo code lists the customer's CPF as its single user once the cash operation is
        // confirmed.
        assertEquals("[\"52998224725\"]", ((JsonObject) servidor.estado("reshop")).getAsJsonObject("promocodes").getAsJsonObject("BEMVINDO").getAsJsonArray("usadoPor").toString());
    }

    @Test
    public void creditsATableSaleOnAllItsItems() throws Exception {
        vendaMesa(ACTPagamentoSmarthphone.class);
    }

    @Test
    public void creditsATableSaleOnAllItsItemsOnTheGetnetScreen() throws Exception {
        // terminal() is called before the sale so the Getnet payment screen can run.
        ACTPagamentoGetnetServidorTest.terminal();
        vendaMesa(ACTPagamentoGetnet.class);
    }

    /**
     * Table 31 for customer 529.982.247-25, paid in cash on the given payment screen (the table
     * close's payment intent): the operation credits all its items, and the sale keeps its Reshop record.
     */
    private void vendaMesa(Class<? extends Activity> tela) throws Exception {
        // Table 31 opened for the customer (the area screen passes itself by), 2 x ESFIHA DE CARNE + 1 x REFRIGERANTE LATA sent.
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class, ativa(R.id.configuracao_chkVendaMesa, R.id.chkPaymentFlag)).setup().get();
        // The menu's third tile opens the table menu; option 1 there is the table sale, for table
        // 31.
        ACTVendaMesaNumeroMesa numero = ACTVendaMesaServidorTest.numeroMesa(ACTImpressoraServidorTest.toca(menu, 2), 1, "31"); // Venda
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        // responde answers the table-opening confirmation so the app moves on to the area screen.
        ACTVendaMesaServidorTest.responde(numero, "Confirma abertura da mesa 31?");
        ACTVendaMesaArea area = Robolectric.buildActivity(ACTVendaMesaArea.class, Servidor.proxima(numero)).setup().get();
        // The area screen starts CPF identification by itself, without any tap.
        ACTCPFIdentClientReshop cpf = Robolectric.buildActivity(ACTCPFIdentClientReshop.class, Servidor.proxima(area)).setup().get();
        ((EditText) cpf.findViewById(R.id.edtCPF)).setText("52998224725");
        cpf.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTProfileClientReshop perfil = Robolectric.buildActivity(ACTProfileClientReshop.class, Servidor.proxima(cpf)).setup().get();
        Servidor.espera(() -> ((TextView) perfil.findViewById(R.id.txtSaldo)).getText().length() > 0);
        // Confirming the profile goes on to the order screen for the table.
        perfil.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTAtendimento atendimento = Robolectric.buildActivity(ACTAtendimento.class, Servidor.proxima(perfil)).setup().get();
        ACTAtendimentoServidorTest.escolhe(atendimento, "ESFIHAS", "ESFIHA DE CARNE", 2);
        ACTAtendimentoServidorTest.escolhe(atendimento, "BEBIDAS", "REFRIGERANTE LATA", 1);
        atendimento.findViewById(R.id.rodape_btnConcluir).performClick();
        // Answering the sent alert takes the app back to the table menu, whose intent is used for
        // closing.
        ACTVendaMesaServidorTest.responde(atendimento, "Pedido enviado com sucesso.");

        // Closed with the service fee (13,00 + 1,30) and paid in cash once the Reshop load is done.
        numero = ACTVendaMesaServidorTest.numeroMesa(Servidor.proxima(atendimento), 2, "31"); // Fechamento, from the table menu the app goes back to
        numero.findViewById(R.id.btn_confirmar_venda_mesa_numero_mesa).performClick();
        ACTConferencia conferencia = Robolectric.buildActivity(ACTConferencia.class, Servidor.proxima(numero)).setup().get();
        // Waits for the products total, 2 × 3,50 + 6,00 = 13,00, before moving on.
        Servidor.espera(() -> ((TextView) conferencia.findViewById(R.id.conferencia_txtTotalProdutos)).getText().toString().equals("R$ 13,00"));
        conferencia.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ACTVendaMesaTaxaServico taxa = Robolectric.buildActivity(ACTVendaMesaTaxaServico.class, Servidor.proxima(conferencia)).setup().get();
        // Accepting the service fee adds 10%: 13,00 + 1,30 = 14,30, the amount checked on the
        // payment screen.
        taxa.findViewById(R.id.venda_mesa_taxa_servico_btnSim).performClick();
        ACTVendaMesaFechamento fechamento = ACTVendaMesaServidorTest.fechamento(taxa);
        fechamento.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the pinpad's key beep
        Activity pagamento = Robolectric.buildActivity(tela, Servidor.proxima(fechamento)).setup().get();
        // Waits both for the app to be idle and for every progress dialog to close, since the
        // amount is final only after the loyalty load.
        Servidor.espera(() -> Servidor.quieta() && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals("14,30", ((TextView) pagamento.findViewById(R.id.pagamento_txtAPagar)).getText().toString());
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "DINHEIRO");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);

        // The operation carries both items (13,00 of products, the fee not counted): 13 points; the sale keeps its Reshop record.
        Servidor.espera(() -> servidor.estado("vendas").toString().contains("\"reshop\""));
        // The table sale is the first loyalty transaction of this test's server, hence key "1".
        JsonObject transacao = ((JsonObject) servidor.estado("reshop")).getAsJsonObject("transacoes").getAsJsonObject("1");
        assertEquals("C", transacao.get("situacao").getAsString());
        // 13 points credited: the products' 13,00 without the 1,30 fee.
        assertEquals(13.0, transacao.get("creditados").getAsDouble(), 0.001);
        JsonObject registro = servidor.estado("vendas").getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("reshop");
        assertEquals("N", registro.get("contingencia").getAsString());
        assertEquals("NSU: 1", registro.get("transacao").getAsString());
    }
}
