package br.com.calnolio.selvetix.table;

import android.content.Context;

import br.com.calnolio.pay.core.PaymentProvider;

import stone.application.keytable.TableEntry;

/**
 * Classe responsável por gerenciar o carregamento da tabela de chaves no SDK.
 * Garante que a tabela seja carregada apenas uma vez por execução do aplicativo.
 * A flag {@code isTableLoaded} controla se a tabela já foi carregada.
 */
public class KeyTableManager {

    /**
     * Static, so one flag covers the whole process: once set, later calls skip loading even when
     * given a different provider.
     */
    private static boolean isTableLoaded = false;

    /**
     * Método estático para carregar a tabela de chaves no SDK, caso ainda não tenha sido carregada.
     * Carrega a tabela através do provedor de pagamento {@link PaymentProvider}.
     *
     * @param context O contexto necessário para acessar recursos do Android.
     * @param provider O provedor de pagamentos que irá carregar a tabela de chaves.
     */
    public static void loadTableIfNeeded(Context context, PaymentProvider provider) {
        if (!isTableLoaded) {
            provider.loadKeyTable(new TableEntry(context).getKeyTableInfo());
            // Set only after loadKeyTable returns, so a load that throws leaves the flag false and
            // the next call tries again.
            isTableLoaded = true;
        }
    }
}
