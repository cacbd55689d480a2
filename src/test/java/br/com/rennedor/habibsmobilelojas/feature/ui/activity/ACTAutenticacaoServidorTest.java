/*
 * Logs in on the authentication screen that Servidor.login opens for the terminal name, against a
 * back-end server started per test. The test reads the user list from the screen's adapter, and a
 * wrong password must raise the retry alert without leaving the screen. The right password must
 * open the update screen and leave the user on the Application object.
 */
package br.com.rennedor.habibsmobilelojas.feature.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import br.com.rennedor.degust.activity.R;
import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.Servidor;

/**
 * Log in on the screen the first-run setup opens, against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ACTAutenticacaoServidorTest {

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
    public void listsTheUsersRefusesAWrongPasswordAndLetsTheRightOneIn() throws Exception {
        // The screen is built with the terminal name "PDV 01"; the user list it shows comes from
        // the server.
        ACTAutenticacao tela = Servidor.login(servidor, "PDV 01");
        ListView lista = tela.findViewById(R.id.autenticacao_lstUsuarios);
        List<Object> nomes = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            nomes.add(lista.getAdapter().getItem(i));
        // The adapter's items are the user names themselves, in the order the server sends them.
        assertEquals(Arrays.asList("ADMIN", "GERENTE", "MARIA"), nomes);

        // A wrong password for the third user must leave the screen where it is, which the null
        // next-activity check confirms.
        Servidor.acessa(tela, "MARIA", "9999");
        Servidor.espera(() -> Servidor.alerta() != null);
        assertEquals("Usuário inválido. Deseja tentar novamente?", Servidor.alerta());
        assertNull(shadowOf(tela).getNextStartedActivity());

        // The same user with the right password moves on to the update screen.
        Servidor.acessa(tela, "MARIA", "1111");
        Intent proxima = Servidor.proxima(tela);
        assertEquals(ACTAtualizacao.class.getName(), proxima.getComponent().getClassName());
        // The logged-in user is kept on the Application instance, where other screens read it.
        assertEquals("MARIA", ((Aplicacao) RuntimeEnvironment.getApplication()).usuario.Nome);
    }
}
