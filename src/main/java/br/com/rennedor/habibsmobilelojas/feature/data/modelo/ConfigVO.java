package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;
import java.util.ArrayList;

//CONFIGURACAO DE VENDA ORIENTADA (consConfigVO)
public class ConfigVO implements Serializable {
    // Code of the product the configuration belongs to, as in ConfigProdutoComposicao.
    public int Codigo = 0;

    // Configurações de venda orientada do produto, na ordem recebida
    public static ArrayList<ConfigVO> obtemConfigProduto(ArrayList<ConfigVO> configuracoes, int codigoProduto) {
        // Never null: the result is empty when configuracoes is null or nothing matches.
        ArrayList<ConfigVO> configProduto = new ArrayList<>();
        if (configuracoes != null) {
            for (ConfigVO config : configuracoes) {
                // Products are matched by Codigo, and order and duplicates are kept.
                if (config.Codigo == codigoProduto) configProduto.add(config);
            }
        }
        return configProduto;
    }
}
