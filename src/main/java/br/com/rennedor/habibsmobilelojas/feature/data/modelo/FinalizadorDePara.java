/*
 * Bean pairing an integer code, which starts at 0, with a description and a type string that stay
 * null until set.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//FORMA DE PAGAMENTO DE PARA
public class FinalizadorDePara {
    private int Codigo = 0;
    private String Descricao;
    private String Tipo;

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public int getCodigo() {
        return Codigo;
    }

    public void setCodigo(int codigo) {
        Codigo = codigo;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }
}
