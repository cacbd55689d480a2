/*
 * Defines the domain-side pinpad exception, whose constructors pass straight to PalException, plus
 * an extension that turns a hal PinpadException into a domain exception through ErrorMapper.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.selvetix.hal.api.bc.exception.PinpadException

open class PalPinpadException : PalException {
    constructor(message: String) : super(message)
    constructor(code: Int, categoryCode: Int) : super(code, categoryCode)
    constructor(code: Int, categoryCode: Int, message: String) : super(code, categoryCode, message)
    constructor(res: Result) : super(res)
}

/**
 * The mapped result may be a PalPedException rather than a PalPinpadException, depending on the
 * result code and command.
 */
fun PinpadException.toPalException() = ErrorMapper.map(result)
