/*
 * Pairs a pinpad command code with its output text and numeric result code. As a data class, it
 * compares, hashes and prints by all three values.
 */
package br.com.calnolio.selvetix.hal.api.bc

data class PinpadResult(
    val command: String,
    val output: String,
    val resultCode: Int
) {

    /**
     * For commands with no output, output becomes empty. For example, PinpadResult(CLO, 0) equals
     * PinpadResult(CLO, "", 0).
     */
    constructor(command: String, resultCode: Int) : this(command, "", resultCode)

    companion object {
        const val OPN = "OPN"
        const val CLO = "CLO"  // close
        const val DSP = "DSP"  // display
        const val GIN = "GIN"  // get info
        const val GOC = "GOC"
        const val GKY = "GKY"
        const val RMC = "RMC" // remove card
        const val CNG = "CNG"
        const val GPN = "GPN"
        const val GTS = "GTS"

        const val GEN = "GEN"
        const val GDU = "GDU"
        const val CKE = "CKE"
        const val DWK = "DWK"  // define working key
        const val FNC = "FNC"
        const val ENB = "ENB"
        const val GCR = "GCR"
        const val CHP = "CHP"

        const val TLE = "TLE"
        const val DEX = "DEX"
        const val TLI = "TLI"
        const val TLR = "TLR"
    }
}
