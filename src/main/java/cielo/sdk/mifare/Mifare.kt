/*
 * Drives an external card service in the cielo.lio.cashless package by starting it with an
 * action-specific Intent and hearing back through a broadcast. Each public operation copies the
 * fields its action needs from MifareRequest into extras and hands them to callService. That
 * method registers a receiver under a fresh random action, tells the service which package and
 * action to reply to, and tracks events before and after starting it. Replies arrive
 * asynchronously on the caller's MifareCallback, wrapped in MifareTrackingCallback, and each
 * receiver unregisters itself once it has handled a broadcast.
 */
package cielo.sdk.mifare

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import cielo.sdk.monitoring.Category
import cielo.sdk.monitoring.EventTracker
import cielo.sdk.monitoring.defaultEventTracker

import java.util.UUID

class Mifare(private val context: Context, private val eventTracker: EventTracker) {

    /**
     * Uses the tracker from defaultEventTracker when none is supplied.
     */
    constructor(context: Context) : this(context, defaultEventTracker(context))

    fun detect(callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.DETECT", callback)
    }

    fun authenticate(request: MifareRequest, callback: MifareCallback) {
        // Authentication is the only operation that sends the key and key type along with the
        // sector.
        callService("cielo.lio.cashless.mifare.AUTHENTICATE", callback) {
            putExtra("sector", request.sector)
            putExtra("key", request.key)
            putExtra("keyType", request.keyType)
        }
    }

    fun readData(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.READ", callback) {
            putExtra("sector", request.sector)
            putExtra("block", request.block)
        }
    }

    fun writeData(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.WRITE", callback) {
            putExtra("sector", request.sector)
            putExtra("block", request.block)
            putExtra("data", request.data)
        }
    }

    /**
     * Increment and decrement send the same extras and differ only by action.
     */
    fun increment(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.INCREMENT", callback) {
            putExtra("sector", request.sector)
            putExtra("block", request.block)
            putExtra("value", request.value)
        }
    }

    fun decrement(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.DECREMENT", callback) {
            putExtra("sector", request.sector)
            putExtra("block", request.block)
            putExtra("value", request.value)
        }
    }

    fun deactivate(callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.DEACTIVATE", callback)
    }

    /**
     * Backup and restore send the same extras, with destinationBlock as the second block, and
     * differ only by action.
     */
    fun backup(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.BACKUP", callback) {
            putExtra("sector", request.sector)
            putExtra("block", request.block)
            putExtra("destinationBlock", request.destinationBlock)
        }
    }

    fun restore(request: MifareRequest, callback: MifareCallback) {
        callService("cielo.lio.cashless.mifare.RESTORE", callback) {
            putExtra("sector", request.sector)
            putExtra("block", request.block)
            putExtra("destinationBlock", request.destinationBlock)
        }
    }

    /**
     * The setup block runs last on the Intent, so it adds operation extras after the reply routing
     * extras are set.
     */
    private fun callService(
            action: String,
            callback: MifareCallback,
            setup: Intent.() -> Unit = {}
    ) {
        // A random action per call gives concurrent calls separate receivers, each hearing only
        // its own reply.
        val callbackAction = UUID.randomUUID().toString()
        val receiver =
                MifareReceiver(callbackAction, MifareTrackingCallback(callback, eventTracker))
        // The receiver is registered before the service starts so a fast reply is not missed.
        context.registerReceiver(receiver, IntentFilter(callbackAction))
        val intent = Intent(action)
                .setPackage("cielo.lio.cashless")
                .putExtra("cbType", 'B')
                .putExtra("cbPackage", context.packageName)
                .putExtra("cbAction", callbackAction)
                .apply(setup)
        // Records the full Intent, extras included, in URI form before starting the service.
        eventTracker.trackEvent(Category.MIFARE, "Chamando serviço", intent.toUri(0))
        context.startService(intent)
        eventTracker.trackEvent(Category.MIFARE, "Serviço chamado")
    }

}
