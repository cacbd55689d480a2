/*
 * Serial-backed Mifare implementation in which every card operation, from detection through block
 * access to power off, throws NotImplementedError instead of returning a result code. Callers of
 * the Int-returning methods therefore get an exception, not a code to inspect.
 */
package br.com.calnolio.selvetix.hal.serial.mifare

import br.com.calnolio.selvetix.hal.api.mifare.Mifare
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import br.com.calnolio.selvetix.hal.api.mifare.MifareKeyType

class SerialMifare(properties: Map<String, Any>) : Mifare(properties) {
    /**
     * Declared to return Nothing, so the compiler treats code after a call to detectCards as
     * unreachable.
     */
    override fun detectCards(mifareCallback: MifareCardCallback): Nothing {
        throw NotImplementedError()
    }

    override fun activateCard(): Int {
        throw NotImplementedError()
    }

    override fun authenticateSector(keyType: MifareKeyType, key: ByteArray, sector: Byte): Int {
        throw NotImplementedError()
    }

    /**
     * The data buffer is neither read nor filled; the call throws before touching it.
     */
    override fun readBlock(sector: Byte,
                           block: Byte,
                           data: ByteArray
    ): Int {
        throw NotImplementedError()
    }

    override fun writeBlock(sector: Byte,
                            block: Byte,
                            data: ByteArray
    ): Int {
        throw NotImplementedError()
    }

    override fun incrementValue(sector: Byte,
                                block: Byte,
                                value: Byte
    ): Int {
        throw NotImplementedError()
    }

    override fun decrementValue(sector: Byte,
                                block: Byte,
                                value: Byte
    ): Int {
        throw NotImplementedError()
    }

    override fun backupBlock(sector: Byte,
                             srcBlock: Byte,
                             dstBlock: Byte
    ): Int {
        throw NotImplementedError()
    }

    override fun restoreBlock(sector: Byte,
                              srcBlock: Byte,
                              dstBlock: Byte
    ): Int {
        throw NotImplementedError()
    }

    /**
     * Like powerOff, declared Nothing, so it can only end by throwing.
     */
    override fun cancelDetection(): Nothing {
        throw NotImplementedError()
    }

    override fun powerOff(): Nothing {
        throw NotImplementedError()
    }
}
