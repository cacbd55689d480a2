/*
 * Outcome states of a payment; the constants carry no data.
 */
package rede.smartrede.sdk;

/**
 * Available payment status
 */
public enum PaymentStatus {
    COMPLETED,
    AUTHORIZED,
    VOIDED,
    REFUNDED,
    CANCELED,
    FAILED,
    HOLD,
    DECLINED
}
