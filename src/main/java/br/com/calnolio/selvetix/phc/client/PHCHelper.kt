/*
 * Manages binding to the PHC service through ServiceConnector and exposes it via wrappers that
 * read the current binder on each access. bindService first installs a DummyService so lookups
 * work before the connection is up, then stores the caller's callbacks and starts the bind. The
 * connection callbacks later invoke those stored callbacks. With shouldRetryOnError, a failure
 * unbinds, reinstalls the fallback and schedules one rebind on the main thread after 30 seconds,
 * refusing further retries until that rebind runs.
 */
package br.com.calnolio.selvetix.phc.client

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import br.com.calnolio.selvetix.phc.client.contract.PHCBinderContract
import org.slf4j.LoggerFactory
import util.service.ServiceConnector
import util.service.annotation.ServiceConnectionCallback
import util.service.annotation.ServiceConnectionFailureCallback
import util.service.annotation.ServiceInfo

/**
 * Client side helper used to connect to the PHC service,
 * falling back to DummyService while it is not bound
 */
open class PHCHelper {

    @ServiceInfo(serviceIntent = PHCHelper.SERVICE_INTENT)
    private var _service: PHCBinderContract? = null

    protected var onConnected: (() -> Unit)? = null
    protected var onDisconnected: (() -> Unit)? = null
    protected var onError: ((Exception) -> Unit)? = null
    private var retryHandler: Handler? = null

    /**
     * Both wrappers read _service through their lambdas, so replacing it in fallback changes what
     * they use without recreating them.
     */
    var service = PHCHostRepositoryWrapper { _service }

    @Deprecated("use the service property")
    val serviceWrapper = PHCHostRepositoryWrapper { _service }

    companion object {
        private val logger = LoggerFactory.getLogger("PHCHelper")
        private const val RETRY_TIMEOUT = 30000L

        /**
         * Double-checked lazy singleton: the volatile INSTANCE lets the unlocked read see a fully
         * built helper, and the second check inside the lock stops two threads from creating two
         * helpers.
         */
        val instance: PHCHelper
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: PHCHelper().also { INSTANCE = it }
            }

        @Volatile
        private var INSTANCE: PHCHelper? = null
        const val SERVICE_PACKAGE = "br.com.calnolio.selvetix.phc"
        const val SERVICE_INTENT = "$SERVICE_PACKAGE.service.PHCService"
    }


    @ServiceConnectionCallback
    @Throws(RemoteException::class)
    fun onServiceConnectionChanged(serviceIntent: String, connected: Boolean) {
        logger.trace("onServiceConnectionChanged(serviceIntent = {}, connected = {})",serviceIntent, connected)
        if (connected) {
            onConnected?.invoke()
        } else {
            onDisconnected?.invoke()
        }
        logger.trace("onServiceConnectionChanged")
    }

    @ServiceConnectionFailureCallback
    fun onServiceConnectionFailure(serviceIntent: String, exception: Exception) {
        logger.trace("onServiceConnectionFailure(serviceIntent = {}, exception = {})",serviceIntent, exception)
        onError?.invoke(exception)
        logger.trace("onServiceConnectionFailure")
    }

    @Synchronized
    fun bindServiceRetry(context: Context) {
        // A non-null handler means a retry is already pending, so a second failure within the 30 s
        // window only logs an error.
        if(retryHandler == null){
            logger.trace("bindServiceRetry(context = {})", context)
            retryHandler = Handler(Looper.getMainLooper())
            retryHandler?.let {
                // Unbinding and then falling back drops the failed connection and leaves lookups
                // on the DummyService while waiting.
                unbindService()
                fallback(context)
                logger.debug("scheduling bind for ${RETRY_TIMEOUT / 1000}s from now")
                it.postDelayed({
                    // Clearing the handler first reopens the window, so a failure of this bind can
                    // schedule another retry through the same onError.
                    retryHandler = null
                    logger.debug("retrying to bind...")
                    ServiceConnector.bind(this, context)
                }, RETRY_TIMEOUT)
            }
            logger.trace("bindServiceRetry")
        } else {
            logger.error("trying to rebind while on schedule period.")
        }
    }

    fun bindService(
        context: Context,
        connected: (() -> Unit)? = null,
        disconnected: (() -> Unit)? = null,
        error: ((Exception) -> Unit)? = null,
        shouldRetryOnError: Boolean = false
    ) {
        logger.trace(
            "bindService(context = {}, connected = {}, disconnected = {}, error = {})",
            context, connected, disconnected, error
        )
        // The fallback goes in before binding, so the wrapper has a binder to use while the bind
        // is pending.
        this.fallback(context)
        this.onConnected = connected
        this.onDisconnected = disconnected
        if(shouldRetryOnError){
            // The wrapped handler schedules the rebind first and then passes the exception on to
            // the caller's error callback.
            this.onError = {
                this.bindServiceRetry(context)
                error?.invoke(it)
            }
        } else {
            this.onError = error
        }
        ServiceConnector.bind(this, context)
        logger.trace("bindService = {}")
    }

    fun unbindService() {
        logger.trace("unbindService()")
        ServiceConnector.unbind(this)
        logger.trace("unbindService")
    }

    fun fallback(context: Context){
        // Each call installs a new DummyService, replacing whatever binder was held.
        _service = DummyService(context)
    }

    fun isServiceInstalled(context: Context): Boolean {
        return try {
            // This only checks that the package is installed. A missing package throws
            // NameNotFoundException, which maps to false.
            val pkginfo = context.packageManager.getPackageInfo(SERVICE_PACKAGE, 0)
            pkginfo != null
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
