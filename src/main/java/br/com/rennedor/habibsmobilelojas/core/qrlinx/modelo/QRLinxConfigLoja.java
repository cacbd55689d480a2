/*
 * Holds the store's registration data: CNPJ, legal name, and an address split into street, number,
 * district, city, state and postal code, all as strings.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.modelo;

import java.io.Serializable;

public class QRLinxConfigLoja implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Cnpj;
    public String RazaoSocial;
    public String Endereco;
    public String EndNum;
    public String Bairro;
    public String Cidade;
    public String Estado;
    public String Cep;

}
