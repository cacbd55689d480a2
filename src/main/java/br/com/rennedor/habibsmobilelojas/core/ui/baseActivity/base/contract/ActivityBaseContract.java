/*
 * Declares the two sides of the base screen's presenter pattern. The view receives ping start,
 * success and failure callbacks, each tagged with the caller's code. The presenter runs the
 * connection check, reads, writes and removes two configuration objects, and releases its
 * resources in dispose.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.contract;

import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoDegust;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;

public interface ActivityBaseContract {

    interface View {

        void pingSuccess(Integer codigo);

        void pingFailure(Integer codigo);

        void pingInit(Integer codigo);
    }

    interface Presenter {

        void checkConnection(boolean conectado, Integer codigo);

        ConfiguracaoSistema getConfiguracaoSistema();

        void setConfiguracaoSistema(ConfiguracaoSistema configuracaoSistema);

        boolean existConfiguracaoSistema();

        void removerConfiguracaoSistema();

        ConfiguracaoDegust getConfiguracaoDegust();

        void setConfiguracaoDegust(ConfiguracaoDegust configuracaoDegust);

        boolean existConfiguracaoDegust();

        void removerConfiguracaoDegust();

        void apagarTodos();

        void dispose();
    }
}
