/*
 * Hands out a Parser for a format constant; Type has only XML, which yields a new XStreamXmlParser
 * on every call.
 */
package br.com.calnolio.payment.domain.factory;

import java.io.Serializable;

public class ParserFactory {

    public enum Type {
        XML;
    }

    public static <T extends Serializable> Parser<T> getParser(Type type) {
        // Passing a null type throws NullPointerException at the switch.
        switch (type) {
            case XML:
                return new XStreamXmlParser<>();
            default:
                return null;
        }
    }
}
