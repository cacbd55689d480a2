/*
 * Holds three String results, Controle, Senha and MsgErro, each defaulting to "" unless the
 * constructor sets them.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

public class VendaRetorno
{
    public String Controle = "";
    public String Senha = "";
    public String MsgErro = "";

    public VendaRetorno()
    {
        // DO NOTHING
    }

    public VendaRetorno(String controle, String senha, String msgErro)
    {
        Controle = controle;
        Senha = senha;
        MsgErro = msgErro;
    }
}
