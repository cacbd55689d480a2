/*
 * Shows a maintenance screen that displays the device identifier and a transaction log stored in
 * the system configuration, sends the day's log file to a web service, and can wipe the app's
 * local data. onCreate sets up the layout through the base class, wires the two buttons, fixes the
 * orientation and fills the fields. The clear button asks for confirmation first; a yes runs
 * limparDadosSim, which deletes files before clearing user data. Orientation is worked out again
 * on every configuration change, and the back key is ignored.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.ui.activity.pagamento.util.FlavorName;

import java.io.File;

public class ACTAbout extends _ActivityBase
{
    public boolean orderManagerServiceBinded = false;

    public String sku = "0000";
    public String productName = "";
    public final String TAG = "PAYMENT_LISTENER";

    private TextView txtUniqueIdentifier;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inicializa(savedInstanceState, R.layout.ni_about,
                R.id.dtef_topo, "CACHE", 0);

        txtUniqueIdentifier = (TextView)findViewById(R.id.txtUniqueIdentifier);
        TextView txtLogCielo = (TextView)findViewById(R.id.txtLogCielo);
        Button btnLimparCache = (Button) findViewById(R.id.btnLimparCache);
        Button btnPrint = (Button) findViewById(R.id.btnPrint);

        // Choosing yes deletes the app data folder and calls limparDados, which clears all user
        // data, and the system then closes the app; choosing no changes nothing.
        btnLimparCache.setOnClickListener(view -> {
            Util.alertaConfirmacao(ACTAbout.this, "Deseja limpar o cache do app? O app irá fechar!", false, limparDadosSim, null);
        });

        btnPrint.setOnClickListener(view -> {
            // Every value for the upload is read when the button is pressed, so a changed web
            // service URL or device id takes effect without reopening the screen.
            ConfiguracaoSistema configuracaoSISINT = getConfiguracaoSistema();

            String urlBase = configuracaoSISINT.getUrlWebService();
            String operationName = "GRAVAR_LOG_MOBILE";
            String idDevice = String.valueOf(configuracaoSISINT.getIdentificacaoDispositivo());
            String appName = "ACTAbout";
            String appFlavour = FlavorName.fromBuild().name;
            String appVersion = Util.getVersionName();
            String texto = "";
            try {
                texto = Util.inputStreamParaString(new java.io.FileInputStream(_aplicacao._logFile)); // the day's log (Aplicacao.logSalva)
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only spaces and line breaks are percent-encoded; other reserved characters in the text
            // are passed to the web service as they are.
            String enviado = texto.replace(" ", "%20").replace("\n", "%0A");//codifica os espacos do texto

            // Off the main thread, where Android refuses network calls.
            new Thread(() -> _aplicacao.servicosDM.getGravarLogMobile(urlBase, operationName, idDevice, appName, appFlavour, appVersion, enviado)).start();
        });

        // Ajusta orientacao do about
        ajustaLayout();

        populeFields();

        // Escreve Log de transacoes Cielo
        txtLogCielo.setText(getConfiguracaoSistema().getLogCIELO());
    }

    /**
     * The file deletion runs before clearApplicationUserData, because that call ends the app and
     * nothing after it can be relied on to run.
     */
    protected DialogInterface.OnClickListener limparDadosSim = (dialog, which) -> {
        limparCache();
        limparDados();
    };

    /**
     * Deletes every entry in the app data folder (the parent of the cache dir) except "lib".
     */
    private void limparCache(){
        // The app's data folder is found as the parent of the cache dir, so every sibling folder
        // of the cache is removed, and the cache itself with them.
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    private void limparDados(){
        ((ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    /**
     * Deletes depth-first, emptying a folder before deleting it. It returns false at the first
     * child that fails, leaving the rest in place. A plain file skips the loop and is deleted
     * directly, and null gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String s : children) {
                if (!deleteDir(new File(dir, s))) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    private void populeFields() {
        // Identificador dispositivo
        txtUniqueIdentifier.setText(String.valueOf(getConfiguracaoSistema().getIdentificacaoDispositivo()));
    }

    /**
     * The body is empty, so the back key never leaves this screen.
     */
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen size is measured again before ajustaLayout, because its height check reads
        // _dispositivoAltura.
        obtemResolucaoDispositivo();
        ajustaLayout();
    }

    /**
     * The second check overrides the first: landscape with _dispositivoAltura 480 is set to
     * portrait, and with 600 it stays landscape.
     */
    private void ajustaLayout()
    {
        // Verifica orientacao
        if (landScape()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (landScape() && _dispositivoAltura < 500) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
