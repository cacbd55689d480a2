/*
 * Reads a Serializable object of the requested class from an InputStream or a String.
 */
package br.com.calnolio.payment.domain.factory;

import java.io.InputStream;
import java.io.Serializable;

public interface Parser<T extends Serializable> {

    T parseToObject(InputStream inputStream, Class<T> clazz);

    T parseToObject(String text, Class<T> clazz);
}
