/*
 * A checked exception that carries an integer code and a category code beside its message. It is
 * built directly or from a Result, and toResult turns it back into one.
 */
package br.com.calnolio.payment.domain.exception;

import br.com.calnolio.payment.domain.datamodel.Result;

import java.util.Objects;

public class PalException extends Exception {
    private int code;
    private int categoryCode;

    /**
     * Code and category stay 0 with this constructor.
     */
    public PalException(String msg) {
        super(msg);
    }

    /**
     * Sets no message, so getMessage and the message in toResult are null.
     */
    public PalException(int code, int categoryCode) {
        this.code = code;
        this.categoryCode = categoryCode;
    }

    public PalException(int code, int categoryCode, String message) {
        super(message);

        this.code = code;
        this.categoryCode = categoryCode;
    }

    /**
     * Copies the message, result code and category from the result; a null result throws
     * NullPointerException.
     */
    public PalException(Result result) {
        super(result.getMessage());

        this.code = result.getResultCode();
        this.categoryCode = result.getCategoryCode();
    }

    public PalException(Result result, Throwable e) {
        super(result.getMessage(), e);

        this.code = result.getResultCode();
        this.categoryCode = result.getCategoryCode();
    }

    public int getCode() {
        return code;
    }

    public int getCategoryCode() { return categoryCode; }

    public Result toResult() {
        return Result.builder()
                .resultCode(code)
                .categoryCode(categoryCode)
                .message(getMessage())
                .build();
    }

    /**
     * Only code and category are compared; message and cause are ignored, and getClass keeps
     * subclasses such as PalPedException unequal to this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PalException that = (PalException) o;
        return code == that.code && categoryCode == that.categoryCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, categoryCode);
    }
}
