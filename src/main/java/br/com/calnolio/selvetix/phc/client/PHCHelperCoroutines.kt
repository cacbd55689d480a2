/*
 * Exposes the helper's binding callbacks as a Flow of connection states: true on connect, false on
 * disconnect. The bind starts as soon as bindServiceFlow runs, but the callbacks are set only when
 * a collector starts the flow. An error triggers a rebind instead of an emission.
 */
package br.com.calnolio.selvetix.phc.client

import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.slf4j.LoggerFactory
import util.service.ServiceConnector

class PHCHelperCoroutines: PHCHelper() {

    companion object {
        private val logger = LoggerFactory.getLogger(PHCHelperCoroutines::class.java.simpleName)
    }

    fun bindServiceFlow(context: Context): Flow<Boolean> {
        logger.trace("bindService(context = {})", context)
        val observer = channelFlow<Boolean> {
            // Assigns the helper's single shared callback, so each new collector replaces the
            // previous collector's callbacks.
            onConnected = {
                trySend(true)
            }
            onDisconnected = {
                trySend(false)
            }
            onError = {
                this@PHCHelperCoroutines.bindServiceRetry(context)
            }
            // Keeps the producer open until the collector cancels, so later trySend calls still
            // reach it.
            awaitClose()
        }

        ServiceConnector.bind(this@PHCHelperCoroutines, context)
        logger.trace("bindService = {}", observer)
        return observer
    }
}
