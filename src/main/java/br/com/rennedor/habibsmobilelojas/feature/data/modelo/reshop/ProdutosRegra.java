package br.com.rennedor.habibsmobilelojas.feature.data.modelo.reshop;

/**
 * Product rule of a promo code campaign (RetornoCampanhasPromoCode "ProdutosRegra"); promoCode is
 * the code the operator typed, set by the promo code screen.
 */
public class ProdutosRegra {

    /**
     * This is never read from the reply; it is filled in by the promo code screen.
     */
    private String promoCode;

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
