/*
 * Groups three int values that Gson binds to the keys Dados, ProdutoIndisponivel and
 * ProdutoAlterado, each defaulting to 0; implementing Serializable lets the object pass through
 * Java serialization.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Versao implements Serializable
{
    @SerializedName("Dados")
    public int Dados = 0;

    @SerializedName("ProdutoIndisponivel")
    public int ProdutoIndisponivel = 0;

    @SerializedName("ProdutoAlterado")
    public int ProdutoAlterado = 0;

    public Versao()
    {
        // DO NOTHING
    }

    public Versao(int dados, int produtoIndisponivel, int produtoAlterado)
    {
        Dados = dados;
        ProdutoIndisponivel = produtoIndisponivel;
        ProdutoAlterado = produtoAlterado;
    }
}
