/*
 * A PalException whose code is always PALResultCode.PED_ERROR, with an added manufacturer code
 * that is 0 when a constructor omits it.
 */
package br.com.calnolio.payment.domain.exception;

import br.com.calnolio.payment.domain.constants.PALResultCode;

public class PalPedException extends PalException {

    private int manufacturerCode;

    public PalPedException(int categoryCode) {
        super(PALResultCode.PED_ERROR, categoryCode);
    }

    public PalPedException(int categoryCode, String message) {
        super(PALResultCode.PED_ERROR, categoryCode, message);
    }

    public PalPedException(int categoryCode, String message, int manufacturerCode) {
        super(PALResultCode.PED_ERROR, categoryCode, message);
        this.manufacturerCode = manufacturerCode;
    }

    public PalPedException(int categoryCode, int manufacturerCode) {
        super(PALResultCode.PED_ERROR, categoryCode);
        this.manufacturerCode = manufacturerCode;
    }

    /**
     * Not part of the inherited equals or hashCode, so two instances that differ only here compare
     * equal.
     */
    public int getManufacturerCode() {
        return manufacturerCode;
    }

}
