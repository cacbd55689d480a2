/*
 * A checked exception holding only a message, with no code or category.
 */
package br.com.calnolio.payment.domain.exception;

public class SimCardNotFoundException extends Exception {

    public SimCardNotFoundException(String msg) {
        super(msg);
    }
}
