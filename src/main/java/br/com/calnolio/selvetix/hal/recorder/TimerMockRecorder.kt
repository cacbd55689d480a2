/*
 * Measures milliseconds between registerBegin and logDelay and logs the difference as a JSON delay
 * object. Both timestamps start at construction time.
 */
package br.com.calnolio.selvetix.hal.recorder

import br.com.calnolio.selvetix.hal.recorder.domain.pinpad.DelayObject
import com.google.gson.Gson
import org.slf4j.Logger

class TimerMockRecorder(
        val gson: Gson,
        val logger: Logger
) {
    var begin: Long = System.currentTimeMillis()
    var end: Long = System.currentTimeMillis()

    fun registerBegin() {
        begin = System.currentTimeMillis()
    }

    fun logDelay() {
        end = System.currentTimeMillis()
        logger.info(gson.toJson(DelayObject(end - begin)))
    }
}
