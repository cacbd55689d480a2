/*
 * Names seven HTTP status codes as constants holding their numeric value, which getCode returns;
 * NOT_FOUND, for example, gives 404.
 */
package br.com.rennedor.habibsmobilelojas.core.qrlinx.enums;

public enum QRLinxAPIResponseCode {
    OK(200),
    CREATED(201),
    BAD_REQUEST(400),
    FORBIDDEN(403),
    NOT_FOUND(404),
    NOT_ACCEPTABLE(406),
    INTERNAL_SERVER_ERROR(500)
    ;

    private final int code;

    QRLinxAPIResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
