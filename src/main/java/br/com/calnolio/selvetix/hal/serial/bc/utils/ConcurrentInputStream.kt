package br.com.calnolio.selvetix.hal.serial.bc.utils

import java.io.InputStream

/**
 * Wraps the channel's input stream so that reads from different coroutines (an exchange and an
 * abort) take one byte at a time, never interleaved.
 */
class ConcurrentInputStream(private val input: InputStream) : InputStream() {

    /**
     * Only the single-byte read is synchronized. InputStream's default bulk read calls this read,
     * so it locks once per byte, not for the whole read.
     */
    @Synchronized
    override fun read(): Int = input.read()
}
