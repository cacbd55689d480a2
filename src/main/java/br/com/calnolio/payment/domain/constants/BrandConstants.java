/*
 * Brand name and EMV registered application provider identifiers (RIDs) as shared interface
 * constants.
 */
package br.com.calnolio.payment.domain.constants;

public interface BrandConstants {

    String ELO = "ELO";
    String RID_AMEX = "A000000025";
    String RID_MASTER = "A000000004";
    String RID_VISA = "A000000003";
    String RID_ELO = "A000000494";
}
