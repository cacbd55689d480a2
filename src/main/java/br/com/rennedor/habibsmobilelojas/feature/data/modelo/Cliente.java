/*
 * Holds a client's code, name and phone as strings, and the only constructor takes all three
 * values.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//CLIENTE
public class Cliente {
    // CONS_CLIENTES fields: Codigo, Nome and Fone.
    public String Codigo = "";
    public String Nome = "";
    public String Telefone = "";

    public Cliente(String codigo, String nome, String telefone) {
        Codigo = codigo;
        Nome = nome;
        Telefone = telefone;
    }
}
