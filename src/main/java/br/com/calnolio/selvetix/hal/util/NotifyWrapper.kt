package br.com.calnolio.selvetix.hal.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import br.com.calnolio.selvetix.hal.api.Properties
import java.io.Serializable

/**
 * Runs a HAL operation and then tells the rest of the device about it: a broadcast with the given
 * action, the extras and the operation's result under [EXTRA_RESULT], sent through the Context
 * under KEY_CONTEXT in properties.
 */
open class NotifyWrapper(private val properties: Map<String, Any>) {

    companion object {
        const val EXTRA_RESULT = "result"
    }

    protected fun <T> notify(action: String, extras: Bundle = Bundle(), block: () -> T): T {
        // The block runs first, so if it throws, no broadcast is sent.
        val result = block()
        // properties must hold a Context under KEY_CONTEXT, or the cast throws after the block has
        // already run.
        val intent = Intent(action).putExtras(extras)
        // A null or non-Serializable result is broadcast without EXTRA_RESULT.
        if (result is Serializable) intent.putExtra(EXTRA_RESULT, result)
        (properties[Properties.KEY_CONTEXT] as Context).sendBroadcast(intent)
        return result
    }
}
