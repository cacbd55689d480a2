/*
 * Holds one shared message string for results reported as unknown errors.
 */
package br.com.calnolio.payment.domain.constants;

public interface PALResultMessage {
    String UNKNOWN_ERROR_MESSAGE = "Unknown error";
}
