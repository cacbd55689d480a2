/*
 * Sales sector with a code and a name. toString returns Nome alone, which is null after the no-arg
 * constructor.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class SetorVenda {

    public int Codigo;
    public String Nome;

    public SetorVenda() {

    }

    public SetorVenda(int Codigo, String Nome) {
        this.Codigo = Codigo;
        this.Nome = Nome;
    }

    @Override
    public String toString() {
        return Nome;
    }

}
