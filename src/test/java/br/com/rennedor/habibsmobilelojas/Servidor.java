/*
 * Test helpers that start and stop the in-process back end and drive the app's screens as a user
 * would. espera is the wait every other step builds on: it steps the main looper until a condition
 * holds. para uses it with quieta so the server is stopped only once all work has settled. The
 * screen helpers chain together: configura enters the server and terminal and returns the login
 * intent, login builds that screen, logado signs in, and sincronizado runs the sync screen and
 * returns the menu's intent. Each helper builds the next activity from the intent the previous
 * screen started.
 */
package br.com.rennedor.habibsmobilelojas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.PDVCode;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAtualizacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTAutenticacao;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.ACTConfiguracao;

/**
 * The back-end stand-in, started in-process on 127.0.0.1 and free ports, as the app's tests use it.
 */
public final class Servidor {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private Servidor() {
    }

    public static BackendServer inicia() throws IOException {
        // Each inicia is meant to be paired with para when the test ends, as the tests' @After
        // methods do.
        return BackendServer.start(0, 0, "stubs/backend/seed.json");
    }

    /** What the user types as the server's IP: the legacy pages' host and port. */
    public static String ip(BackendServer servidor) {
        // configura types the REST port into its own field, so only the legacy port goes with the
        // host here.
        return "127.0.0.1:" + servidor.legacyPort();
    }

    /**
     * Runs the main looper until the condition holds (background tasks post their results to it),
     * moving its clock on as real time passes, so delayed posts (Util.alertaConfirmacao's) run too.
     * Short steps: like a device's main thread, it takes what background work posts (Rx results on
     * AndroidSchedulers.mainThread()) soon after it is posted.
     */
    public static void espera(BooleanSupplier condicao) throws InterruptedException {
        // Gives up after 20 s of real time, and the assertion below then fails with "timed out".
        long fim = System.currentTimeMillis() + 20000;
        while (!condicao.getAsBoolean() && System.currentTimeMillis() < fim) {
            // idleFor moves the looper clock on 2 ms and runs whatever falls due in that span, so
            // delayed posts come due as the loop goes on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            Thread.sleep(2);
        }
        // A last pass runs anything already due, so the work that made the condition true is fully
        // taken before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condicao.getAsBoolean());
    }

    /**
     * Whether the app has finished its background work as a user sees a screen ready: no AsyncTask
     * running or queued, and nothing due on the main looper (their results taken).
     */
    public static boolean quieta() {
        ThreadPoolExecutor tarefas = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Only the AsyncTask pool and the main looper are checked; work on other executors is not
        // counted here.
        return tarefas.getActiveCount() == 0 && tarefas.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * Stops the stand-in once the app has taken its last answer, as a user waits for the screen to
     * settle: no call being answered, no background work running, nothing due on the main looper.
     * Stopped sooner, a call cut off is retried against the closed port while the next test runs.
     */
    public static void para(BackendServer servidor) throws InterruptedException {
        espera(() -> !servidor.ocupado() && quieta());
        servidor.stop();
    }

    /** The screen the activity started last, once it has started one. */
    public static Intent proxima(Activity tela) throws InterruptedException {
        // peek leaves the intent in place while waiting. getNextStartedActivity then takes it off
        // the queue, so a later call on the same activity waits for a newer start.
        espera(() -> shadowOf(tela).peekNextStartedActivity() != null);
        return shadowOf(tela).getNextStartedActivity();
    }

    /** The message of the alert showing now (not a wait dialog), or null. */
    public static String alerta() {
        // ShadowDialog lists every dialog shown in this test, closed ones included, so only one
        // still showing counts. ProgressDialog is itself an AlertDialog, hence the extra check.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog))
                return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        return null;
    }

    /**
     * First-run setup as the user does it on the launcher screen: types this server, takes the sectors it
     * offers, picks the terminal (PDV) so named, turns table sale on and confirms. Returns the next
     * screen's intent (login).
     */
    public static Intent configura(BackendServer servidor, String terminal) throws InterruptedException {
        return configura(servidor, terminal, R.id.configuracao_chkVendaMesa);
    }

    /** The same, ticking the given check boxes (configuracao_chkPapaFila: the queue; configuracao_chkVendaCartao: tab sale; chkPaymentFlag: payment on this device). */
    public static Intent configura(BackendServer servidor, String terminal, int... funcoes) throws InterruptedException {
        // Grants these permissions before the screen is built, so the app's checks for them pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fixed ANDROID_ID, so every run presents the same device identity.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ACTConfiguracao tela = Robolectric.buildActivity(ACTConfiguracao.class).setup().get();
        ((EditText) tela.findViewById(R.id.configuracao_txtURLWebService)).setText(ip(servidor));
        ((EditText) tela.findViewById(R.id.configuracao_txtURLWebServicePorta)).setText(String.valueOf(servidor.restPort()));
        // The first confirm sends the typed address. The extra settings panel appears once the
        // server's answer has filled it.
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        View setores = tela.findViewById(R.id.configuracao_lnrExtraConfig);
        espera(() -> setores.getVisibility() == View.VISIBLE);
        Spinner terminais = tela.findViewById(R.id.spnPdvId);
        // Every matching entry is selected in turn, so with repeated names the last one wins; with
        // no match the spinner keeps its default.
        for (int i = 0; i < terminais.getCount(); i++)
            if (terminal.equals(((PDVCode) terminais.getItemAtPosition(i)).getDescTerminal()))
                terminais.setSelection(i);
        // Runs the selection listeners before any check box is touched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int funcao : funcoes) {
            ((CheckBox) tela.findViewById(funcao)).performClick();
            if (funcao == R.id.configuracao_chkPapaFila) // the queue's sales sector: BALCAO
                ((Spinner) tela.findViewById(R.id.configuracao_spnSetorPapaFila)).setSelection(1);
            if (funcao == R.id.configuracao_chkVendaCartao) // the tabs' sales sector: SALAO
                ((Spinner) tela.findViewById(R.id.configuracao_spnSetorVendaCartao)).setSelection(0);
        }
        // Empties the queue of started activities, so proxima below returns the screen started by
        // the second confirm and nothing started earlier.
        while (shadowOf(tela).getNextStartedActivity() != null) {
        }
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        return proxima(tela);
    }

    /** The login screen, opened as the setup leaves it, once it lists the users. */
    public static ACTAutenticacao login(BackendServer servidor, String terminal) throws InterruptedException {
        return login(servidor, terminal, R.id.configuracao_chkVendaMesa);
    }

    public static ACTAutenticacao login(BackendServer servidor, String terminal, int... funcoes) throws InterruptedException {
        // The login screen gets the intent the setup started, as it would on a device.
        ACTAutenticacao tela = Robolectric.buildActivity(ACTAutenticacao.class, configura(servidor, terminal, funcoes)).setup().get();
        ListView usuarios = tela.findViewById(R.id.autenticacao_lstUsuarios);
        // Waits until the adapter is set and holds at least one user, so acessa can find names in
        // it.
        espera(() -> usuarios.getAdapter() != null && usuarios.getAdapter().getCount() > 0);
        return tela;
    }

    /** Picks the user in the list, types the password and taps to log in. */
    public static void acessa(ACTAutenticacao tela, String usuario, String senha) {
        ListView usuarios = tela.findViewById(R.id.autenticacao_lstUsuarios);
        // Each row whose item equals the name is clicked, using a freshly made row view and the
        // position as its id; with no match, no user is picked.
        for (int i = 0; i < usuarios.getAdapter().getCount(); i++)
            if (usuario.equals(usuarios.getAdapter().getItem(i)))
                usuarios.performItemClick(usuarios.getAdapter().getView(i, null, usuarios), i, i);
        ((EditText) tela.findViewById(R.id.autenticacao_txtSenha)).setText(senha);
        // No wait here; callers wait for the next screen with proxima.
        tela.findViewById(R.id.rodape_btnLoginAcessar).performClick();
    }

    /** Configured and logged in as ADMIN; returns the sync's intent. */
    public static Intent logado(BackendServer servidor, String terminal) throws InterruptedException {
        return logado(servidor, terminal, R.id.configuracao_chkVendaMesa);
    }

    public static Intent logado(BackendServer servidor, String terminal, int... funcoes) throws InterruptedException {
        ACTAutenticacao tela = login(servidor, terminal, funcoes);
        // Always signs in with this user and password.
        acessa(tela, "ADMIN", "1234");
        return proxima(tela);
    }

    /** Setup, login and sync: returns the intent of the screen the sync opens (the menu). */
    public static Intent sincronizado(BackendServer servidor, String terminal) throws InterruptedException {
        return sincronizado(servidor, terminal, R.id.configuracao_chkVendaMesa);
    }

    /** Setup, login and sync with the given sales function on (see {@link #configura(BackendServer, String, int...)}). */
    public static Intent sincronizado(BackendServer servidor, String terminal, int... funcoes) throws InterruptedException {
        // The sync screen runs on the intent left by the login and starts the menu when it is
        // done.
        ACTAtualizacao tela = Robolectric.buildActivity(ACTAtualizacao.class, logado(servidor, terminal, funcoes)).setup().get();
        return proxima(tela);
    }
}
