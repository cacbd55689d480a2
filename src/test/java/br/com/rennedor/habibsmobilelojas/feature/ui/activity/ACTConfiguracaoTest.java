/*
 * Checks two guards on ACTConfiguracao that need no server: confirming with an empty IP shows an
 * alert and keeps the form open, and a permission request answered with denials is not sent again.
 * Both tests build the screen with setup(), which already makes the screen's permission request.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import br.com.rennedor.degust.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ACTConfiguracaoTest {

    @Test
    public void confirmingWithoutIpOrPortWarnsAndStaysOnTheForm() {
        ACTConfiguracao activity = Robolectric.buildActivity(ACTConfiguracao.class).setup().get();
        // The screen asks for its permissions when it opens.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        ((EditText) activity.findViewById(R.id.configuracao_txtURLWebService)).setText("");
        ((EditText) activity.findViewById(R.id.configuracao_txtURLWebServicePorta)).setText("4444");

        // The port alone is not enough, so the empty IP must raise the warning.
        activity.findViewById(R.id.rodape_btnConfirmarNovo).performClick();
        // Runs the pending main-looper work so that the dialog is showing before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alerta.isShowing());
        assertEquals("Por favor, digite o IP e a Porta do Servidor.",
                ((TextView) alerta.findViewById(android.R.id.message)).getText().toString());
        // The screen neither finishes nor starts another activity.
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionsRefusedForGoodAreNotAskedForAgain() {
        ACTConfiguracao activity = Robolectric.buildActivity(ACTConfiguracao.class).setup().get();
        // The screen asks for its permissions when it opens; the user had refused them for good
        // ("don't ask again"), so the system answers at once, with no rationale to show.
        ShadowActivity.PermissionsRequest pedido = shadowOf(activity).getLastRequestedPermission();
        // One PERMISSION_DENIED entry for each requested permission, so the result matches the
        // request in length.
        int[] negadas = new int[pedido.requestedPermissions.length];
        Arrays.fill(negadas, PackageManager.PERMISSION_DENIED);

        activity.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, negadas);
        // assertSame holds only if the last request is still the very same object, that is, no new
        // request followed the denials.
        assertSame(pedido, shadowOf(activity).getLastRequestedPermission());
    }
}
