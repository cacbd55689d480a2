/*
 * Holds one entry of a key table (identifiers, exponent and modulus with their lengths, checksum
 * and expiry date) and turns it into text for BaseTable through the generated serialize()
 * extension. A CapkBuilder collects every value as a string, and build() parses the length and
 * record-index strings into the integer properties. The layout fields that have no builder setter
 * (registerSize, capkTableId, ruf, checkSumStatus, ruf2) always keep their constructor defaults
 * when built this way.
 */
package br.com.calnolio.payment.domain.datamodel

import br.com.calnolio.payment.domain.tables.BaseTable
import br.com.calnolio.selvetix.bcap.compiler.generated.serialize

/**
 * expDate is the only var, so it alone can change after construction; equality and copy() as a
 * data class cover every property, defaults included.
 */
data class Capk(
        val registerSize: Int = 611,
        val capkTableId: Int = 2,
        val acquirerId: String,
        val recordIndex: Int,
        val rid: String,
        val index: String,
        val ruf: String = "00",
        val exponentLen: Int,
        val exponent: String,
        val modulusLen: Int,
        val modulus: String,
        val checkSumStatus: Int = 1,
        val checkSum: String,
        val ruf2: Int = 0,
        var expDate: String
): BaseTable{
    /**
     * The output format is defined by the serialize() extension imported from the generated bcap
     * package, not in this class.
     */
    override fun bcSerialize(): String {
        return serialize()
    }

    companion object {

        @JvmStatic
        fun builder(): CapkBuilder {
            return CapkBuilder()
        }
    }

    /**
     * Every field starts as an empty string, so build() throws NumberFormatException if
     * modulusLen, exponentLen or recordIndex is never set or is not a number.
     */
    class CapkBuilder {

        private var index = ""
        private var rid = ""
        private var modulus = ""
        private var modulusLen = ""
        private var exponent = ""
        private var exponentLen = ""
        private var checkSum = ""
        private var recordIndex = ""
        /**
         * Passed to the constructor as acquirerId in build().
         */
        private var acqNumber = ""
        private var expDate = ""

        fun index(index: String): CapkBuilder {
            this.index = index
            return this
        }

        fun rid(rid: String): CapkBuilder {
            this.rid = rid
            return this
        }

        fun modulus(modulus: String): CapkBuilder {
            this.modulus = modulus
            return this
        }

        fun modulusLen(modulusLen: String): CapkBuilder {
            this.modulusLen = modulusLen
            return this
        }

        fun exponent(exponent: String): CapkBuilder {
            this.exponent = exponent
            return this
        }

        fun exponentLen(exponentLen: String): CapkBuilder {
            this.exponentLen = exponentLen
            return this
        }

        fun checkSum(checkSum: String): CapkBuilder {
            this.checkSum = checkSum
            return this
        }

        fun recordIndex(recordIndex: String): CapkBuilder {
            this.recordIndex = recordIndex
            return this
        }

        fun acqNumber(acqNumber: String): CapkBuilder {
            this.acqNumber = acqNumber
            return this
        }

        fun expDate(expDate: String): CapkBuilder {
            this.expDate = expDate
            return this
        }

        /**
         * For example, modulusLen("80") becomes 128, while exponentLen("3") becomes 3 and
         * recordIndex("12") becomes 12.
         */
        fun build(): Capk {
            // modulusLen is given in hex, the other numeric fields in decimal
            return Capk(
                    index = index,
                    rid = rid,
                    modulus = modulus,
                    modulusLen = modulusLen.toInt(16),
                    exponent = exponent,
                    exponentLen = exponentLen.toInt(),
                    checkSum = checkSum,
                    recordIndex = recordIndex.toInt(),
                    acquirerId = acqNumber,
                    expDate = expDate)
        }

        /**
         * Shows the raw strings as given to the setters, before build() parses any of them.
         */
        override fun toString(): String {
            return "CapkBuilder(index=$index, rid=$rid, modulus=$modulus, modulusLen=$modulusLen, exponent=$exponent, exponentLen=$exponentLen, checkSum=$checkSum, recordIndex=$recordIndex, acqNumber=$acqNumber, expDate=$expDate)"
        }

    }
}
