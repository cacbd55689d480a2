/*
 * Table record with code, status, waiter code and area, all public strings defaulting to empty and
 * filled in order by the four-argument constructor.
 */
package br.com.rennedor.habibsmobilelojas.feature.data.modelo;

//MESA
public class Mesa {
    public String Codigo = "";
    public String Situacao = "";
    public String CodigoGarcom = "";
    public String AreaMesa = "";

    public Mesa() {
    }

    public Mesa(String codigo, String situacao, String codigoGarcom, String areaMesa) {
        Codigo = codigo;
        Situacao = situacao;
        CodigoGarcom = codigoGarcom;
        AreaMesa = areaMesa;
    }
}
