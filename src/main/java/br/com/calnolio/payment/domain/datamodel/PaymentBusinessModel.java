/*
 * Names the two business models, FULL_ACQUIRER and VAN.
 */
package br.com.calnolio.payment.domain.datamodel;

public enum PaymentBusinessModel {
    FULL_ACQUIRER, VAN
}
