/*
 * Persists the app's settings in two stores at once: a ConfiguracaoSistema record kept in a
 * DataStore under the key CONFIGURACAO_SISTEMA, and flat key-value entries written through Util's
 * shared-preference helpers. Each method that touches the record reads it, creates an empty one if
 * nothing is stored yet, changes only its own fields and puts it back, so fields saved by the
 * other methods survive. The methods that change the web service URL or port also rebuild
 * aplicacao.servicosDM from the saved record. DTEF and Reshop settings live only in the flat
 * preferences, and each has a load method that reads the same keys back with defaults.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rennedor.habibsmobilelojas.Aplicacao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.CodecEngine;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.DataStore;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.CMSConfiguracao;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.ConfiguracaoSistema;
import br.com.rennedor.habibsmobilelojas.core.data.datastore.models.PDVCode;
import br.com.rennedor.habibsmobilelojas.core.util.Util;
import br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop.ConfiguracaoReshop;

public class Configuracao {

    /**
     * Saves only the connection fields (URL, port, device id and the API flag); every other field
     * of the stored record keeps its saved value.
     */
    public static void salvaIP(Context contexto, Aplicacao aplicacao, String urlWebService, int identificacaoDispositivo, String urlWebServicePorta, boolean trabalhaComAPIDegust) {

        // Opens the private "data_store" preferences through the application context rather than
        // contexto; DataStore uses CodecEngine to turn the record into stored data and back.
        SharedPreferences preferences = Aplicacao.getContext().getSharedPreferences("data_store", Context.MODE_PRIVATE);
        DataStore dataStore = new DataStore(preferences, new CodecEngine());

        // get returns null when no record has been saved yet, such as on first run, so a new empty
        // record is used and then saved.
        ConfiguracaoSistema configIp = dataStore.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (configIp == null) {
            configIp = new ConfiguracaoSistema();
        }

        configIp.setUrlWebService(urlWebService);
        configIp.setIdentificacaoDispositivo(identificacaoDispositivo);
        configIp.setUrlWebServicePorta(urlWebServicePorta);
        configIp.setTrabalhaComAPIDegust(trabalhaComAPIDegust);

        dataStore.put("CONFIGURACAO_SISTEMA", configIp);

        // The same values are written again under their own flat keys, so code that reads single
        // preferences sees the new settings too.
        Util.setPreferenciaCompartilhadaString(contexto, "urlWebService", urlWebService);
        Util.setPreferenciaCompartilhadaInt(contexto, "identificacaoDispositivo", identificacaoDispositivo);
        Util.setPreferenciaCompartilhadaString(contexto, "urlWebServicePorta", urlWebServicePorta);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "trabalhaComAPIDegust", trabalhaComAPIDegust);

        // This must run after the setters: getUrlWebServiceCompleta is read from the updated
        // record, so the new ServicosDM uses the new URL and port.
        aplicacao.servicosDM = new ServicosDM(configIp.getUrlWebServiceCompleta());
    }

    public static void salva(
            Context contexto,
            Aplicacao aplicacao,
            String urlWebService,
            String urlWebServicePorta,
            int identificacaoDispositivo,
            boolean imagens,
            boolean insercaoPorCodigo,
            boolean demVenda,
            boolean papaFila,
            boolean vendaMesa,
            boolean vendaCartao,
            boolean cardapio,
            SetorVenda setorPapaFila,
            SetorVenda setorVendaMesa,
            SetorVenda setorVendaCartao,
            ImpressoraModel impressora,
            String logar,
            PDVCode pdvCode,
            boolean trabalhaComPagamento
    ) {

        SharedPreferences preferences = Aplicacao.getContext().getSharedPreferences("data_store", Context.MODE_PRIVATE);
        DataStore dataStore = new DataStore(preferences, new CodecEngine());

        ConfiguracaoSistema configIp = dataStore.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (configIp == null) {
            configIp = new ConfiguracaoSistema();
        }

        configIp.setUrlWebService(urlWebService);
        configIp.setUrlWebServicePorta(urlWebServicePorta);
        configIp.setIdentificacaoDispositivo(identificacaoDispositivo);
        configIp.setImagens(imagens);
        configIp.setInsercaoPorCodigo(insercaoPorCodigo);
        configIp.setDemVenda(demVenda);
        configIp.setPapaFila(papaFila);
        configIp.setVendaMesa(vendaMesa);
        configIp.setVendaCartao(vendaCartao);
        configIp.setCardapio(cardapio);
        // Each sector and the printer are split into a code and a name, and both go into their own
        // fields.
        configIp.setSetorPapaFila(setorPapaFila.Codigo);
        configIp.setSetorPapaFilaDesc(setorPapaFila.Nome);
        configIp.setSetorVendaMesa(setorVendaMesa.Codigo);
        configIp.setSetorVendaMesaDesc(setorVendaMesa.Nome);
        configIp.setSetorVendaCartao(setorVendaCartao.Codigo);
        configIp.setSetorVendaCartaoDesc(setorVendaCartao.Nome);
        configIp.setImpressora(impressora.Codigo);
        configIp.setImpressoraDesc(impressora.Nome);
        configIp.setLogar(logar);
        configIp.setPdvCode(pdvCode);
        configIp.setTrabalhaComPagamento(trabalhaComPagamento);

        // Unlike salvaIP, the flat preferences are written here before the record is put back.
        Util.setPreferenciaCompartilhadaString(contexto, "urlWebService", urlWebService);
        Util.setPreferenciaCompartilhadaString(contexto, "urlWebServicePorta", urlWebServicePorta);
        Util.setPreferenciaCompartilhadaInt(contexto, "identificacaoDispositivo", identificacaoDispositivo);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "imagens", imagens);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "insercaoPorCodigo", insercaoPorCodigo);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "demVenda", demVenda);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "papaFila", papaFila);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "vendaMesa", vendaMesa);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "vendaCartao", vendaCartao);
        Util.setPreferenciaCompartilhadaBoolean(contexto, "cardapio", cardapio);
        Util.setPreferenciaCompartilhadaInt(contexto, "setorPapaFila", setorPapaFila.Codigo);
        Util.setPreferenciaCompartilhadaString(contexto, "setorPapaFilaDesc", setorPapaFila.Nome);
        Util.setPreferenciaCompartilhadaInt(contexto, "setorVendaMesa", setorVendaMesa.Codigo);
        Util.setPreferenciaCompartilhadaString(contexto, "setorVendaMesaDesc", setorVendaMesa.Nome);
        Util.setPreferenciaCompartilhadaInt(contexto, "setorVendaCartao", setorVendaCartao.Codigo);
        Util.setPreferenciaCompartilhadaString(contexto, "setorVendaCartaoDesc", setorVendaCartao.Nome);
        Util.setPreferenciaCompartilhadaInt(contexto, "impressora", impressora.Codigo);
        Util.setPreferenciaCompartilhadaString(contexto, "impressoraDesc", impressora.Nome);
        Util.setPreferenciaCompartilhadaString(contexto, "logar", logar);
        // The record keeps the whole PDVCode object. The flat preferences keep only its terminal
        // id and description, under the lowercase keys "pdvcodeid" and "pdvcodedescription".
        Util.setPreferenciaCompartilhadaInt(contexto, "pdvcodeid", pdvCode.getIdTerminal());
        Util.setPreferenciaCompartilhadaString(contexto, "pdvcodedescription", pdvCode.getDescTerminal());
        // The key is all lowercase, unlike the field name, so code that reads it must use this
        // exact spelling.
        Util.setPreferenciaCompartilhadaBoolean(contexto, "trabalhacompagamento", trabalhaComPagamento);

        dataStore.put("CONFIGURACAO_SISTEMA", configIp);

        // Built from the record as just updated, as in salvaIP, so the service object follows the
        // saved URL and port.
        aplicacao.servicosDM = new ServicosDM(configIp.getUrlWebServiceCompleta());
    }

    /**
     * Stores the whole CMS object inside the system record, then copies its franquia fields into
     * flat preferences one by one.
     */
    public static void salvaConfiguracaoCMS(Context contexto, Aplicacao aplicacao, CMSConfiguracao configuracaoCMS) {

        // The preferences come from DataStore.Companion.preferencesInstance(), not from opening
        // "data_store" by name as the other methods do.
        DataStore dataStore = new DataStore(DataStore.Companion.preferencesInstance(), new CodecEngine());

        ConfiguracaoSistema configIp = dataStore.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (configIp == null)
            configIp = new ConfiguracaoSistema();

        configIp.setConfiguracaoCMS(configuracaoCMS);
        dataStore.put("CONFIGURACAO_SISTEMA", configIp);

        // This method does not set dataUltimaAtualizacao; the value comes from the stored record.
        // It is written as "yyyy-MM-dd HH:mm:ss" text, and when it is null the old preference
        // entry is left unchanged.
        if (configIp.getDataUltimaAtualizacao() != null)
            Util.setPreferenciaCompartilhadaString(contexto, "dataUltimaAtualizacao", Util.formataData(configIp.getDataUltimaAtualizacao(), "yyyy-MM-dd HH:mm:ss"));

        Util.setPreferenciaCompartilhadaInt(contexto, "franquiaCodigo", configuracaoCMS.getFranquiaCodigo());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaNome", configuracaoCMS.getFranquiaNome());
        Util.setPreferenciaCompartilhadaInt(contexto, "franquiaTempoAtualizacao", configuracaoCMS.getFranquiaTempoAtualizacao());
        Util.setPreferenciaCompartilhadaInt(contexto, "franquiaCabecalhoLayout", configuracaoCMS.getFranquiaCabecalhoLayout());
        Util.setPreferenciaCompartilhadaInt(contexto, "franquiaCabecalhoLogoPosicao", configuracaoCMS.getFranquiaCabecalhoLogoPosicao());
        Util.setPreferenciaCompartilhadaBoolean(contexto, "franquiaGeraNumeroControle", configuracaoCMS.getFranquiaGeraNumeroControle());
        // Each remaining string getter is copied to a key with the same name as the field.
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundoTopo7Retrato", configuracaoCMS.getFranquiaFundoTopo7Retrato());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundoTopo7Paisagem", configuracaoCMS.getFranquiaFundoTopo7Paisagem());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundoTopo10Retrato", configuracaoCMS.getFranquiaFundoTopo10Retrato());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundoTopo10Paisagem", configuracaoCMS.getFranquiaFundoTopo10Paisagem());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaLogo7", configuracaoCMS.getFranquiaLogo7());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaLogo10", configuracaoCMS.getFranquiaLogo10());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundo7Retrato", configuracaoCMS.getFranquiaFundo7Retrato());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundo7Paisagem", configuracaoCMS.getFranquiaFundo7Paisagem());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundo10Retrato", configuracaoCMS.getFranquiaFundo10Retrato());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaFundo10Paisagem", configuracaoCMS.getFranquiaFundo10Paisagem());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaCorTextoTopo", configuracaoCMS.getFranquiaCorTextoTopo());
        Util.setPreferenciaCompartilhadaString(contexto, "franquiaCorTextoBalao", configuracaoCMS.getFranquiaCorTextoBalao());
    }

    /**
     * DTEF settings are kept only in flat preferences. The keys come from the ConfiguracaoDTEF
     * constants, so selecionaDTEF reads back exactly what is written here.
     */
    public static void salvaConfiguracaoDTEF(Context contexto, ConfiguracaoDTEF configDTEF){
        Util.setPreferenciaCompartilhadaBoolean(contexto, ConfiguracaoDTEF.CHAVE_CONEXAO_SEGURA, configDTEF.getConexaoSegura());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_ENDERECO, configDTEF.getEndereco());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_SENHA, configDTEF.getSenha());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_IP, configDTEF.getIP());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_PORTA, configDTEF.getPorta());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_CNPJ, configDTEF.getCNPJ());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_EMPRESA, configDTEF.getEmpresa());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_LOJA, configDTEF.getLoja());
        Util.setPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_PDV, configDTEF.getPDV());
    }

    /**
     * Reshop settings are likewise kept only in flat preferences. These literal keys must match
     * the ones in selecionaReshop.
     */
    public static void salvaConfiguracaoReshop(Context contexto, ConfiguracaoReshop configReshop){
        Util.setPreferenciaCompartilhadaString(contexto,"reshop_codigo_loja", configReshop.get_codigoLojaReshop());
        Util.setPreferenciaCompartilhadaString(contexto,"reshop_usuario", configReshop.get_usuarioReshop());
        Util.setPreferenciaCompartilhadaString(contexto,"reshop_senha", configReshop.get_senhaReshop());
        Util.setPreferenciaCompartilhadaString(contexto,"reshop_url", configReshop.get_urlReshop());
    }

    /**
     * Reads the record, changes only versaoDados, writes it back, and keeps the same number under
     * the flat key "versaoDados".
     */
    public static void salvaVersaoDados(Context contexto, Aplicacao aplicacao, int versaoDados) {

        SharedPreferences preferences = Aplicacao.getContext().getSharedPreferences("data_store", Context.MODE_PRIVATE);
        DataStore dataStore = new DataStore(preferences, new CodecEngine());

        ConfiguracaoSistema congInfo = dataStore.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (congInfo == null) {
            congInfo = new ConfiguracaoSistema();
        }

        congInfo.setVersaoDados(versaoDados);
        dataStore.put("CONFIGURACAO_SISTEMA", congInfo);

        Util.setPreferenciaCompartilhadaInt(contexto, "versaoDados", versaoDados);
    }

    /**
     * The date string is stored as given, both in the record through setDateForPapaFila and under
     * "datapapafila"; it is not parsed or checked.
     */
    public static void salvarDataNumeroControlePapaFila(Context contexto,Aplicacao aplicacao, String dataUltimoNumeroControle){
        SharedPreferences preferences = Aplicacao.getContext().getSharedPreferences("data_store", Context.MODE_PRIVATE);
        DataStore dataStore = new DataStore(preferences, new CodecEngine());

        ConfiguracaoSistema congInfo = dataStore.get("CONFIGURACAO_SISTEMA", ConfiguracaoSistema.class);
        if (congInfo == null) {
            congInfo = new ConfiguracaoSistema();
        }

        congInfo.setDateForPapaFila(dataUltimoNumeroControle);
        dataStore.put("CONFIGURACAO_SISTEMA", congInfo);

        Util.setPreferenciaCompartilhadaString(contexto, "datapapafila", dataUltimoNumeroControle);
    }

    /**
     * Rebuilds the object from preferences. A missing key gives true for the secure connection and
     * "" for each string, the same defaults the fields of ConfiguracaoDTEF start with. So before
     * any save, the result matches a new ConfiguracaoDTEF().
     */
    public static ConfiguracaoDTEF selecionaDTEF(Context contexto){
        ConfiguracaoDTEF configDTEF = new ConfiguracaoDTEF();
        configDTEF.setConexaoSegura(Util.getPreferenciaCompartilhadaBoolean(contexto, ConfiguracaoDTEF.CHAVE_CONEXAO_SEGURA, true));
        configDTEF.setEndereco(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_ENDERECO, ""));
        configDTEF.setSenha(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_SENHA, ""));
        configDTEF.setIP(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_IP, ""));
        configDTEF.setPorta(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_PORTA, ""));
        configDTEF.setCNPJ(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_CNPJ, ""));
        configDTEF.setEmpresa(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_EMPRESA, ""));
        configDTEF.setLoja(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_LOJA, ""));
        configDTEF.setPDV(Util.getPreferenciaCompartilhadaString(contexto,ConfiguracaoDTEF.CHAVE_PDV, ""));

        return configDTEF;
    }

    /**
     * Same pattern for Reshop: a key that was never saved comes back as "".
     */
    public static ConfiguracaoReshop selecionaReshop(Context contexto){
        ConfiguracaoReshop configreshop = new ConfiguracaoReshop();
        configreshop.set_codigoLojaReshop(Util.getPreferenciaCompartilhadaString(contexto,"reshop_codigo_loja", ""));
        configreshop.set_usuarioReshop(Util.getPreferenciaCompartilhadaString(contexto,"reshop_usuario", ""));
        configreshop.set_senhaReshop(Util.getPreferenciaCompartilhadaString(contexto,"reshop_senha", ""));
        configreshop.set_urlReshop(Util.getPreferenciaCompartilhadaString(contexto,"reshop_url", ""));
        return configreshop;
    }
}
