/*
 * Operation of a composition, holding its flags and texts as strings and its priority and minimum
 * and maximum launch counts as ints. The no-argument constructor leaves empty strings and zeros.
 * The full constructor sets all eleven fields in declaration order.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import java.io.Serializable;

//OPERACAO DA COMPOSICAO (consComposicaoOperacoes)
public class ComposicaoOperacao implements Serializable {
    public int Codigo = 0;
    public String Ativo = "";
    public String Tipo = "";
    public String DescricaoTela = "";
    public String DescCupomProducao = "";
    public String TrabOperacao = "";
    public String CategorizarIngrediente = "";
    public int Prioridade = 0;
    public String ConsiderarValor = "";
    public int NumLanctoMin = 0;
    public int NumLanctoMax = 0;

    public ComposicaoOperacao() {
    }

    /**
     * Arguments follow the field order, and many are Strings in a row, so swapping two of them
     * still compiles and silently stores the values in the wrong fields.
     */
    public ComposicaoOperacao(int codigo, String ativo, String tipo, String descricaoTela, String descCupomProducao,
                              String trabOperacao, String categorizarIngrediente, int prioridade,
                              String considerarValor, int numLanctoMin, int numLanctoMax) {
        Codigo = codigo;
        Ativo = ativo;
        Tipo = tipo;
        DescricaoTela = descricaoTela;
        DescCupomProducao = descCupomProducao;
        TrabOperacao = trabOperacao;
        CategorizarIngrediente = categorizarIngrediente;
        Prioridade = prioridade;
        ConsiderarValor = considerarValor;
        NumLanctoMin = numLanctoMin;
        NumLanctoMax = numLanctoMax;
    }
}
