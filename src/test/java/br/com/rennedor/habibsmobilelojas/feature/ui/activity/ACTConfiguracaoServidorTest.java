/*
 * Exercises the first-run configuration screen, ACTConfiguracao, under Robolectric against a
 * BackendServer started for each test. inicia grants the phone, camera and storage permissions and
 * sets the device's Android ID before any screen is built, because the screen registers the device
 * with the server. registra is the shared path: it types the server address and REST port,
 * confirms, waits for the extra-settings panel and returns the device id the server assigned. The
 * tests then save, clear a field, withhold the phone permission or restart the screen. retem uses
 * reflection on the server's private route map to hold back one route's answer, which lets a test
 * reach the screen's timeout.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Servidor;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;

/**
 * First-run setup on the launcher screen against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTConfiguracaoServidorTest {

    private BackendServer servidor;

    @Before
    public void inicia() throws Exception {
        servidor = Servidor.inicia();
        // Granted before any activity is built, since setup() already runs the screen's opening
        // code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's id, which it registers with the server.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    @After
    public void para() throws InterruptedException {
        Servidor.para(servidor);
    }

    @Test
    public void registersTheDeviceLoadsTheServerSettingsAndSavesTheConfiguration() throws Exception {
        ACTConfiguracao tela = Robolectric.buildActivity(ACTConfiguracao.class).setup().get();
        // The returned id is kept so that it can be checked against the saved configuration.
        String id = registra(tela);

        ((CheckBox) tela.findViewById(R.id.configuracao_chkVendaMesa)).performClick();
        // Drains the activities started so far, such as permission requests, so that the checks
        // below see only what the save starts.
        while (shadowOf(tela).getNextStartedActivity() != null) {
        }
        // The second confirm, now that the extra settings are shown, saves the configuration.
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // peek rather than get, so the Intent stays queued for the next line to take.
        Servidor.espera(() -> shadowOf(tela).peekNextStartedActivity() != null);

        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(ACTAutenticacao.class.getName(), proxima.getComponent().getClassName());
        // Reads the configuration just stored: the server address, the assigned id parsed back to
        // an int and the ticked table-sale box must all match.
        ConfiguracaoSistema salva = ConfiguracaoSistema.Companion.seleciona();
        assertEquals(Servidor.ip(servidor), salva.getUrlWebService());
        assertEquals(Integer.parseInt(id), salva.getIdentificacaoDispositivo());
        assertTrue(salva.getVendaMesa());
    }

    @Test
    public void asksForTheDeviceIdWhenItsFieldIsClearedBeforeSaving() throws Exception {
        ACTConfiguracao tela = Robolectric.buildActivity(ACTConfiguracao.class).setup().get();
        registra(tela);
        ((CheckBox) tela.findViewById(R.id.configuracao_chkVendaMesa)).performClick();
        ((EditText) tela.findViewById(R.id.configuracao_txtIdentificacaoDispositivo)).setText("");
        // Drains the activities started so far so that the check after the click sees only what
        // the click starts.
        while (shadowOf(tela).getNextStartedActivity() != null) {
        }

        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // The alert is read straight after the click, with no wait, so the empty-id check has to
        // answer on the click itself.
        assertEquals("Por favor, digite a identificação do dispositivo.", Servidor.alerta());
        // Nothing was started, so the screen stayed where it was.
        assertEquals(null, shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void registersTheDeviceWithoutThePhonePermission() throws Exception {
        // Reading the phone's device id throws, as on Android 10 and later or with the permission denied.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // The test passes when registra still gets a positive id back without the permission.
        registra(Robolectric.buildActivity(ACTConfiguracao.class).setup().get());
    }

    @Test
    public void checksTheServerWithTheSavedIdWhenStartedAgain() throws Exception {
        // Servidor.configura saves a configuration for "PDV 01" first, so the screen built below
        // opens as a second run.
        Servidor.configura(servidor, "PDV 01");
        int id = ConfiguracaoSistema.Companion.seleciona().getIdentificacaoDispositivo();

        // The stand-in logs each call it takes to the standard output.
        PrintStream saida = System.out;
        ByteArrayOutputStream chamadas = new ByteArrayOutputStream();
        // Autoflush is on so that each logged line reaches the buffer as soon as it is printed.
        System.setOut(new PrintStream(chamadas, true));
        // finally puts the real System.out back even if building the screen throws, so later
        // output is not swallowed.
        try {
            Servidor.proxima(Robolectric.buildActivity(ACTConfiguracao.class).setup().get());
        } finally {
            System.setOut(saida);
        }
        // The trailing space makes the match exact: with id 7, a logged call for id 70 would not
        // contain "=7 ". The captured log is the failure message.
        assertTrue(chamadas.toString(), chamadas.toString().contains("GET /ping?IDENTIFICACAO_DISPOSITIVO=" + id + " "));
    }

    @Test
    public void offersToTryAgainWhenTheTerminalListComesTooLate() throws Exception {
        // The server holds its terminal (PDV) list past the screen's wait for it.
        CountDownLatch solta = retem("/obterListaTerminais");
        ACTConfiguracao tela = Robolectric.buildActivity(ACTConfiguracao.class).setup().get();
        ((EditText) tela.findViewById(R.id.configuracao_txtURLWebService)).setText(Servidor.ip(servidor));
        ((EditText) tela.findViewById(R.id.configuracao_txtURLWebServicePorta)).setText(String.valueOf(servidor.restPort()));
        // This confirm sends the terminal-list request that the held route keeps waiting.
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // The finally releases the held request even when the alert never appears, so no request
        // thread is left waiting.
        try {
            Servidor.espera(() -> Servidor.alerta() != null && Servidor.alerta().startsWith("Não foi possível se conectar ao degust e recuperar código PDV"));
        } finally {
            solta.countDown();
        }
    }

    /** Makes the stand-in's answer on the given REST path wait until the returned latch is counted down. */
    @SuppressWarnings("unchecked")
    private CountDownLatch retem(String caminho) throws Exception {
        // The count is one, so a single countDown releases every request waiting on it.
        CountDownLatch solta = new CountDownLatch(1);
        // rotas is private; it is read as a Map from REST path to handler so that one path's
        // handler can be swapped.
        Field campo = BackendServer.class.getDeclaredField("rotas");
        campo.setAccessible(true);
        // The nested Servico type is loaded by name without being initialized, to build a dynamic
        // proxy that implements it.
        Class<?> servico = Class.forName(BackendServer.class.getName() + "$Servico", false, BackendServer.class.getClassLoader());
        ((Map<String, Object>) campo.get(servidor)).put(caminho, Proxy.newProxyInstance(servico.getClassLoader(), new Class<?>[]{servico},
                (proxy, metodo, args) -> {
                    // Any method called on the proxy waits here until the latch is released.
                    solta.await();
                    // Then it answers with the server's stored "terminais" state.
                    return servidor.estado("terminais");
                }));
        return solta;
    }

    /** Types the stand-in's address, confirms, and returns the id that the server registered the device under. */
    private String registra(ACTConfiguracao tela) throws Exception {
        ((EditText) tela.findViewById(R.id.configuracao_txtURLWebService)).setText(Servidor.ip(servidor));
        ((EditText) tela.findViewById(R.id.configuracao_txtURLWebServicePorta)).setText(String.valueOf(servidor.restPort()));

        // Confirming with only the address filled registers the device, and the extra-settings
        // panel turning visible marks that step as done.
        tela.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        View setores = tela.findViewById(R.id.configuracao_lnrExtraConfig);
        Servidor.espera(() -> setores.getVisibility() == View.VISIBLE);

        // The server registered the device and the screen shows the id it gave.
        String id = ((EditText) tela.findViewById(R.id.configuracao_txtIdentificacaoDispositivo)).getText().toString();
        // An id of zero or below fails the calling test, and non-numeric text fails it with
        // NumberFormatException.
        assertTrue(Integer.parseInt(id) > 0);
        return id;
    }
}
