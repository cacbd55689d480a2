/*
 * Translates a hal PinpadResult into a domain PalException by its result code, and for a few codes
 * also by the command that produced it. Most codes become a PalPinpadException carrying a code and
 * a category code, often with a message that is either text or a capture mode name such as ICC,
 * MAG or PICC. PP_PINBUSY, PP_ERRPIN and the GPN and GOC timeout and cancel cases instead give a
 * PalPedException with a single code. Any code not listed falls through to -99/-99 with the raw
 * code in the message.
 */
package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.exception.PalPedException
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult
import br.com.calnolio.selvetix.hal.api.bc.constants.ResultCode

internal object ErrorMapper {
    fun map(res: PinpadResult): PalException =
        when (res.resultCode) {
            // For the GPN and GOC commands, PP_TIMEOUT and PP_CANCEL become PED exceptions rather
            // than pinpad exceptions.
            ResultCode.PP_TIMEOUT -> if (res.command == "GPN" || res.command == "GOC") PalPedException(-15)
            else PalPinpadException(-4, -41)
            ResultCode.PP_CANCEL -> if (res.command == "GPN" || res.command == "GOC") PalPedException(-12)
            else PalPinpadException(-4, -43)
            ResultCode.PP_INVCALL -> PalPinpadException(-11, -10, "Invalid Call")
            ResultCode.PP_NOTOPEN -> PalPinpadException(-9, -106, "Pinpad not open")
            ResultCode.PP_ALREADYOPEN -> PalPinpadException(-9, -107, "Pinpad already open")
            // PP_TABEXP shares the -9/-106 pair with PP_NOTOPEN and differs only in its message,
            // so a caller reading codes alone cannot tell them apart.
            ResultCode.PP_TABEXP -> PalPinpadException(-9, -106, "Tables are not loaded")
            ResultCode.PP_TABERR -> PalPinpadException(-3, -37, "Load tables error")
            ResultCode.PP_DUMBCARD -> PalPinpadException(-4, -40, CardInfo.CaptureModeEnum.ICC.name)
            ResultCode.PP_CARDERRSTRUCT, ResultCode.PP_ERRCARD -> PalPinpadException(-4, -42, CardInfo.CaptureModeEnum.ICC.name)
            ResultCode.PP_CARDINV -> PalPinpadException(-4, -45)
            // Only the FNC command turns PP_CARDPROBLEMS into a bare result with code -8; every
            // other command treats it like PP_ERRCARD and PP_CARDERRSTRUCT.
            ResultCode.PP_CARDPROBLEMS -> if (res.command == "FNC") PalPinpadException(Result.builder().resultCode(-8).build())
            else PalPinpadException(-4, -42, CardInfo.CaptureModeEnum.ICC.name)
            ResultCode.PP_PINBUSY -> PalPedException(-10)
            ResultCode.PP_ERRPIN -> PalPedException(-17)
            ResultCode.PP_MCDATAERR -> PalPinpadException(-4, -40, CardInfo.CaptureModeEnum.MAG.name)
            ResultCode.PP_PORTERR -> PalPinpadException(-11, -30, "Communication error (physical)")
            ResultCode.PP_COMMERR -> PalPinpadException(-11, -31, "Communication error (logical)")
            // Command names are compared exactly: PP_NOCARD gives category -47 only for FNC and
            // -44 for every other command.
            ResultCode.PP_NOCARD -> if (res.command == "FNC") PalPinpadException(-4, -47) else PalPinpadException(-4, -44)
            ResultCode.PP_CTLSSINVALIDAT -> PalPinpadException(-4, -46, CardInfo.CaptureModeEnum.PICC.name)
            ResultCode.PP_ERRFALLBACK -> PalPinpadException(-3, -32, CardInfo.CaptureModeEnum.ICC.name)
            // These two codes map exactly like PP_ERRFALLBACK above, and PP_CTLSSAPPNAV differs
            // only in reporting PICC.
            ResultCode.PP_CARDAPPNAV, ResultCode.PP_CARDINVDATA -> PalPinpadException(-3, -32, CardInfo.CaptureModeEnum.ICC.name)
            ResultCode.PP_CTLSFALLBACK -> PalPinpadException(-3, -38, CardInfo.CaptureModeEnum.PICC.name)
            ResultCode.PP_CTLSSAPPNAV -> PalPinpadException(-3, -32, CardInfo.CaptureModeEnum.PICC.name)
            ResultCode.PP_CARDINVALIDAT -> PalPinpadException(-4, -46, CardInfo.CaptureModeEnum.ICC.name)
            ResultCode.PP_CTLSSPROBLEMS -> PalPinpadException(-4, -42, CardInfo.CaptureModeEnum.PICC.name)
            ResultCode.PP_CTLSSMULTIPLE -> PalPinpadException(-4, -48, CardInfo.CaptureModeEnum.PICC.name)
            // Both application codes share -2/-208 and are told apart only by the ICC or PICC
            // message.
            ResultCode.PP_CARDAPPNAUT -> PalPinpadException(-2, -208, CardInfo.CaptureModeEnum.ICC.name)
            ResultCode.PP_CTLSSAPPNAUT -> PalPinpadException(-2, -208, CardInfo.CaptureModeEnum.PICC.name)
            else -> PalPinpadException(-99, -99, "Invalid resultCode: ${res.resultCode}")
        }
}
