package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;

import com.belrelia.dtefmobile.ActivityKeyboardAlvonia;
import com.belrelia.dtefmobile.CConfig;
import com.belrelia.dtefmobile.DPOSDRV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.pagamento.activity.ACTInicial;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.Configuracao;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.ConfiguracaoDTEF;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.dtef.DTEFTipoRequest;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.smarthphone.ACTPagamentoSmarthphone;

/**
 * D-TEF payment on the Alvonia terminal (its pinpad reads the card and the PIN), against the D-TEF library
 * stand-in (DPOSDRV): the CNPJ activated from the menu's D-TEF screen, a credit payment through the
 * payment app's screen (ACTInicial) confirmed as the payment screen confirms it, and a payment left
 * pending undone by the menu when it opens; a queue sale paid by credit card from the payment
 * screen through D-TEF, recorded and confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class ACDTEFServidorTest {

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
    public void activatesPaysConfirmsAndTheMenuUndoesAPendingPayment() throws Exception {
        // Sets the device model before any screen is built, so every screen in this test sees it.
        ShadowBuild.setModel("GPOS700");
        Application app = RuntimeEnvironment.getApplication();
        // Turns D-TEF on in the back end's general settings before the sync, so the synced
        // configuration has it on.
        servidor.estado.getAsJsonObject("configGeral").addProperty("TrabalharComDTEF", true);
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class,
                Servidor.sincronizado(servidor, "PDV 01", R.id.configuracao_chkVendaMesa, R.id.chkPaymentFlag)).setup().get();

        // Activation: the D-TEF screen hands the CNPJ to ACTInicial and keeps what comes back.
        ACDTEF tela = abre(menu);
        // The back end's D-TEF defaults, which the screen must already have put into its fields.
        JsonObject padrao = servidor.estado("dtef").getAsJsonObject();
        assertEquals(padrao.get("URL").getAsString(), ((EditText) tela.findViewById(R.id.dtef_txtAddress)).getText().toString());
        assertEquals(padrao.get("Senha").getAsString(), ((EditText) tela.findViewById(R.id.dtef_txtPassword)).getText().toString());
        // Non-digits are stripped from the field, so a formatted CNPJ still equals the plain
        // digits.
        assertEquals(padrao.get("CnpjLoja").getAsString(), ((EditText) tela.findViewById(R.id.dtef_txtCNPJ)).getText().toString().replaceAll("\\D", ""));
        Intent ativacao = ativa(tela);
        // The activation is recorded under the NSU that ACTInicial returns, with the activated
        // CNPJ as its coupon.
        assertEquals(DPOSDRV.ATIVACAO, DPOSDRV.transacao(ativacao.getStringExtra("nsu")).estado);
        assertEquals("11222333000181", DPOSDRV.transacao(ativacao.getStringExtra("nsu")).cupom);
        assertEquals("CNPJ ativado com sucesso.", Servidor.alerta());
        // Closes the success alert so that later alerta calls see only newer dialogs.
        ShadowDialog.getLatestDialog().dismiss();
        ConfiguracaoDTEF ativada = Configuracao.selecionaDTEF(app);
        assertEquals("10.0.0.5", ativada.getIP());
        // the company, store and PDV numbers the D-TEF library left in its configuration
        CConfig biblioteca = new CConfig(app);
        // The store number must be a positive integer written without leading zeros.
        assertTrue(ativada.getLoja(), ativada.getLoja().matches("[1-9]\\d*"));
        // The three numbers the app saved must match, in order, the ones the library kept in its
        // own configuration.
        assertEquals(biblioteca.getString("NUMESTAB") + "/" + biblioteca.getString("NUMLOJA") + "/" + biblioteca.getString("NUMPDV"),
                ativada.getEmpresa() + "/" + ativada.getLoja() + "/" + ativada.getPDV());

        // A credit payment of R$ 21,90, then its confirmation (ACTPagamentoSmarthphone.confirmarPagamentosDETef).
        Intent venda = executa(null, pedido(DTEFTipoRequest.PAGAMENTO).putExtra("tipoTransacao", 1)
                .putExtra("valor", "2190").putExtra("valorFormatado", "21,90").putExtra("tipoFinanciamento", "0")
                .putExtra("numeroPedido", "000321"));
        String nsu = venda.getStringExtra("nsu");
        // The value "2190" sent in the request becomes a 12-digit zero-padded amount.
        assertEquals("000000002190", DPOSDRV.transacao(nsu).valor);
        assertEquals("000321", DPOSDRV.transacao(nsu).cupom);
        assertEquals(DPOSDRV.PENDENTE, DPOSDRV.transacao(nsu).estado);
        assertTrue(venda.getStringExtra("ComprovanteCliente"), venda.getStringExtra("ComprovanteCliente").contains("VALOR R$ 21,90"));
        // The confirmation takes its NSUs in the form "nsu:amount".
        executa(null, pedido(DTEFTipoRequest.CONFIRMACAO).putExtra("nsus", nsu + ":21,90"));
        assertEquals(DPOSDRV.CONFIRMADA, DPOSDRV.transacao(nsu).estado);

        // A debit payment of R$ 5,00 the payment screen keeps to undo ("D") and never confirms:
        // the menu undoes it when it opens again.
        Intent outra = executa(null, pedido(DTEFTipoRequest.PAGAMENTO).putExtra("tipoTransacao", 2)
                .putExtra("valor", "500").putExtra("valorFormatado", "5,00").putExtra("tipoFinanciamento", "0")
                .putExtra("numeroPedido", "000322"));
        String nsu2 = outra.getStringExtra("nsu");
        // Saves the debit under "D" with its formatted amount, as the payment screen would.
        Aplicacao.nsusSalva(app, "D", nsu2, outra.getStringExtra("valorFormatado"));
        // A menu built with no intent, as on a fresh open. It starts ACTInicial to deal with the
        // saved NSU, and executa runs that request.
        ACTMenu inicio = Robolectric.buildActivity(ACTMenu.class).setup().get();
        executa(inicio, Servidor.proxima(inicio));
        assertEquals(DPOSDRV.DESFEITA, DPOSDRV.transacao(nsu2).estado);
        // Only the saved payment is undone; the confirmed credit keeps its state.
        assertEquals(DPOSDRV.CONFIRMADA, DPOSDRV.transacao(nsu).estado);
        // The menu's alert must name the undone NSU and its amount.
        assertTrue(Servidor.alerta(), Servidor.alerta().contains("nsu = " + nsu2 + " valor = 5,00"));
        // The list saved under "D" is empty after the undo.
        assertEquals("", Aplicacao.nsusSeleciona(app, "D"));
    }

    @Test
    public void aCardSaleIsPaidByDTEFFromThePaymentScreenConfirmedAndRecorded() throws Exception {
        ShadowBuild.setModel("GPOS700");
        // Lets the pinpad's key beep play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(100, 0)); // the pinpad's key beep
        servidor.estado.getAsJsonObject("configGeral").addProperty("TrabalharComDTEF", true);
        ACTMenu menu = Robolectric.buildActivity(ACTMenu.class,
                Servidor.sincronizado(servidor, "PDV 01", R.id.configuracao_chkPapaFila, R.id.chkPaymentFlag)).setup().get();
        // Activation comes first, and its success alert is closed before the sale.
        ativa(abre(menu));
        ShadowDialog.getLatestDialog().dismiss();

        // Queue order 21 (R$ 12,00) paid by credit card: the payment screen has D-TEF charge it.
        ACTPagamentoSmarthphone pagamento = Robolectric.buildActivity(ACTPagamentoSmarthphone.class,
                ACTPagamentoSmarthphoneServidorTest.pedido(menu)).setup().get();
        // Adds a payment, picks credit card in both lists and confirms; the payment screen then
        // starts ACTInicial.
        pagamento.findViewById(R.id.pagamento_btnAdicionar).performClick();
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos), "CARTAO CREDITO");
        ACTPagamentoSmarthphoneServidorTest.escolhe(pagamento.findViewById(R.id.pagamento_lstPagamentos_finalizadores_cielo), "CARTAO CREDITO");
        ACTPagamentoSmarthphoneServidorTest.confirma(pagamento);
        // executa hands ACTInicial's result back to the payment screen, which goes on with the
        // sale.
        Intent venda = executa(pagamento, Servidor.proxima(pagamento));
        String nsu = venda.getStringExtra("nsu");
        // R$ 12,00 arrives as 1200, padded to 12 digits, and the coupon carries order number 21.
        assertEquals("000000001200", DPOSDRV.transacao(nsu).valor);
        assertEquals("21", DPOSDRV.transacao(nsu).cupom);

        // Nothing left to pay: the sale is recorded with the card's authorization and D-TEF confirms the payment.
        JsonObject cartao = ACTPagamentoStoneServidorTest.pagoComCartao(servidor);
        // These are the code and authorization of the card payment the back end recorded; the
        // authorization must be the one in ACTInicial's result.
        assertEquals(2, cartao.get("codigo").getAsInt());
        assertEquals(venda.getStringExtra("CodigoAutorizacao"), cartao.get("autorizacao").getAsString());
        // With the sale recorded, the payment screen starts ACTInicial again, and after that run
        // the payment is confirmed.
        executa(pagamento, Servidor.proxima(pagamento));
        assertEquals(DPOSDRV.CONFIRMADA, DPOSDRV.transacao(nsu).estado);
        // The two saved lists, joined together, equal "" only when both are empty.
        assertEquals("", Aplicacao.nsusSeleciona(RuntimeEnvironment.getApplication(), "C") + Aplicacao.nsusSeleciona(RuntimeEnvironment.getApplication(), "D"));
    }

    /** The menu's D-TEF screen, once it has filled the address, password and CNPJ with the back end's D-TEF defaults. */
    private static ACDTEF abre(ACTMenu menu) throws InterruptedException {
        // Builds ACDTEF from the intent that ACTImpressoraServidorTest.toca gets from the menu for
        // 7.
        ACDTEF tela = Robolectric.buildActivity(ACDTEF.class, ACTImpressoraServidorTest.toca(menu, 7)).setup().get();
        // Waits until no progress dialog is showing, so the field assertions and typing that
        // follow happen once the screen is ready.
        Servidor.espera(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return tela;
    }

    /** Activates CNPJ 11.222.333/0001-81 on the D-TEF server at 10.0.0.5:4096; returns ACTInicial's result. */
    private static Intent ativa(ACDTEF tela) throws InterruptedException {
        ((EditText) tela.findViewById(R.id.dtef_txtIP)).setText("10.0.0.5");
        ((EditText) tela.findViewById(R.id.dtef_txtPorta)).setText("4096");
        ((EditText) tela.findViewById(R.id.dtef_txtCNPJ)).setText("11222333000181");
        // Confirm starts ACTInicial with the activation request, which executa then runs.
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        return executa(tela, Servidor.proxima(tela));
    }

    /** ACTInicial's request as its callers build it: the D-TEF settings saved by the activation. */
    private static Intent pedido(DTEFTipoRequest tipo) {
        // Read on each call, so the request carries whatever the last activation saved.
        ConfiguracaoDTEF c = Configuracao.selecionaDTEF(RuntimeEnvironment.getApplication());
        // setFlags(0) leaves the request with no flags.
        return new Intent(RuntimeEnvironment.getApplication(), ACTInicial.class).setFlags(0)
                .putExtra("landscape", "0").putExtra("tipoRequest", tipo.getCodigo())
                .putExtra("conexaoSegura", c.getConexaoSegura()).putExtra("endereco", c.getEndereco())
                .putExtra("senha", c.getSenha()).putExtra("ip", c.getIP()).putExtra("porta", c.getPorta())
                .putExtra("cnpj", c.getCNPJ()).putExtra("logar", ConfiguracaoSistema.Companion.seleciona().getLogar())
                .putExtra("empresa", c.getEmpresa()).putExtra("loja", c.getLoja()).putExtra("pdv", c.getPDV());
    }

    /**
     * Runs ACTInicial on the request the caller started, opening the PIN keyboard the pinpad asks
     * for, and hands its result back to the caller that started it (if any); returns the result
     * (RESULT_OK asserted).
     */
    private static Intent executa(Activity chamador, Intent pedido) throws InterruptedException {
        ACTInicial inicial = Robolectric.buildActivity(ACTInicial.class, pedido).setup().get();
        // Each pass builds any keyboard that ACTInicial has started, so the pinpad gets its PIN
        // entry. The wait ends once ACTInicial is finishing.
        Servidor.espera(() -> {
            Intent teclado = shadowOf(inicial).getNextStartedActivity();
            if (teclado != null)
                Robolectric.buildActivity(ActivityKeyboardAlvonia.class, teclado).setup();
            return inicial.isFinishing();
        });
        // The result intent and code that ACTInicial set before finishing.
        Intent resultado = shadowOf(inicial).getResultIntent();
        // The library's error text is the failure message, so a refused request shows why it was
        // refused.
        assertEquals(resultado.getStringExtra("mensagemErro"), Activity.RESULT_OK, shadowOf(inicial).getResultCode());
        // Delivers the result to the caller for this request, as onActivityResult would, so the
        // caller carries on as it would on a device.
        if (chamador != null)
            shadowOf(chamador).receiveResult(pedido, Activity.RESULT_OK, resultado);
        // Runs whatever the caller posted while taking the result.
        shadowOf(Looper.getMainLooper()).idle();
        return resultado;
    }
}
