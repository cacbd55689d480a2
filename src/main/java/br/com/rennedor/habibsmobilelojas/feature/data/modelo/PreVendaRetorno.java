/*
 * Holds a pre-sale result: a control string, an error message and a product list. Both
 * constructors start Produtos as a new empty list, so it is non-null unless reassigned.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import br.com.rennedor.habibsmobilelojas.feature.data.modelo.product.ProductModel;

import java.util.ArrayList;
import java.util.List;

public class PreVendaRetorno {

    public String Controle = "";
    public String MsgErro = "";
    public List<ProductModel> Produtos;

    public PreVendaRetorno() {
        Produtos = new ArrayList<>();
    }

    public PreVendaRetorno(String Controle, String MsgErro) {
        this.Controle = Controle;
        this.MsgErro = MsgErro;
        Produtos = new ArrayList<>();
    }
}
