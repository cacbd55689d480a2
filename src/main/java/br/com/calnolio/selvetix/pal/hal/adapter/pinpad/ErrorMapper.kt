package br.com.calnolio.selvetix.pal.hal.adapter.pinpad

import br.com.calnolio.payment.domain.datamodel.CardInfo
import br.com.calnolio.payment.domain.datamodel.Result
import br.com.calnolio.payment.domain.exception.PalException
import br.com.calnolio.payment.domain.exception.PalPedException
import br.com.calnolio.selvetix.hal.api.bc.PinpadResult

internal object ErrorMapper {
    /**
     * Translates a pinpad result code into a domain exception; the same code can map differently
     * depending on the command that produced it.
     */
    fun map(res: PinpadResult): PalException =
        when (res.resultCode) {
            // For the GPN and GOC commands, codes 12 and 13 become PED exceptions rather than
            // pinpad exceptions.
            12 -> if (res.command == "GPN" || res.command == "GOC") PalPedException(-15)
            else PalPinpadException(-4, -41)
            13 -> if (res.command == "GPN" || res.command == "GOC") PalPedException(-12)
            else PalPinpadException(-4, -43)
            10 -> PalPinpadException(-11, -10, "Invalid Call")
            15 -> PalPinpadException(-9, -106, "Pinpad not open")
            14 -> PalPinpadException(-9, -107, "Pinpad already open")
            20 -> PalPinpadException(-9, -106, "Tables are not loaded")
            21 -> PalPinpadException(-3, -37, "Load tables error")
            60 -> PalPinpadException(-4, -40, CardInfo.CaptureModeEnum.ICC.name)
            66, 61 -> PalPinpadException(-4, -42, CardInfo.CaptureModeEnum.ICC.name)
            62 -> PalPinpadException(-4, -45)
            // Only the FNC command turns 68 into a bare result with code -8; every other command
            // treats it like 61 and 66.
            68 -> if (res.command == "FNC") PalPinpadException(Result.builder().resultCode(-8).build())
            else PalPinpadException(-4, -42, CardInfo.CaptureModeEnum.ICC.name)
            44 -> PalPedException(-10)
            42 -> PalPedException(-17)
            41 -> PalPinpadException(-4, -40, CardInfo.CaptureModeEnum.MAG.name)
            30 -> PalPinpadException(-11, -30, "Communication error (physical)")
            31 -> PalPinpadException(-11, -31, "Communication error (logical)")
            43 -> if (res.command == "FNC") PalPinpadException(-4, -47) else PalPinpadException(-4, -44)
            82 -> PalPinpadException(-4, -46, CardInfo.CaptureModeEnum.PICC.name)
            76 -> PalPinpadException(-3, -32, CardInfo.CaptureModeEnum.ICC.name)
            70, 69 -> PalPinpadException(-3, -32, CardInfo.CaptureModeEnum.ICC.name)
            87 -> PalPinpadException(-3, -38, CardInfo.CaptureModeEnum.PICC.name)
            84 -> PalPinpadException(-3, -32, CardInfo.CaptureModeEnum.PICC.name)
            67 -> PalPinpadException(-4, -46, CardInfo.CaptureModeEnum.ICC.name)
            83 -> PalPinpadException(-4, -42, CardInfo.CaptureModeEnum.PICC.name)
            80 -> PalPinpadException(-4, -48, CardInfo.CaptureModeEnum.PICC.name)
            71 -> PalPinpadException(-2, -208, CardInfo.CaptureModeEnum.ICC.name)
            85 -> PalPinpadException(-2, -208, CardInfo.CaptureModeEnum.PICC.name)
            else -> PalPinpadException(-99, -99, "Invalid resultCode: ${res.resultCode}")
        }
}
