/*
 * Pairs each of three HTTP verbs with its method name string, which getMethod returns as stored.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.enums;

public enum QRLinxAPIRequestMethod {
    PATCH("PATCH"),
    POST("POST"),
    GET("GET")
    ;

    private final String method;

    QRLinxAPIRequestMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return this.method;
    }

}
