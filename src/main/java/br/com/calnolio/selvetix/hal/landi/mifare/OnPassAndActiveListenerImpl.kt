/*
 * Passes the reader's card-search callbacks on to a MifareCardCallback. On activation it asks
 * rfReader for the card serial number and hands the result to onSuccess. On failure it translates
 * the status with rfStatusToMifareCode and hands it to onError. asBinder wraps the same two
 * callbacks in an AIDL Stub so the reader service can call them through a binder.
 */
package br.com.calnolio.selvetix.hal.landi.mifare

import android.os.IBinder
import android.os.RemoteException
import br.com.calnolio.selvetix.hal.api.mifare.MifareCardCallback
import com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener
import com.brirara.apiservice.aidl.rfreader.URFReader
import org.slf4j.LoggerFactory

class OnPassAndActiveListenerImpl(
    private val mifareCallback: MifareCardCallback,
    private val rfReader: URFReader
): OnPassAndActiveListener {

    companion object {
        private val logger = LoggerFactory.getLogger(OnPassAndActiveListenerImpl::class.java.simpleName)
    }

    @Throws(RemoteException::class)
    override fun onActivate(uuid: ByteArray) {
        logger.trace("OnPassAndActiveListener.onActivate(uuid = {})", uuid)
        // A RemoteException here propagates out of onActivate, and onSuccess is then not called.
        val result = rfReader.getCardSerialNo(uuid)
        logger.debug("result = {}", result.toList())
        mifareCallback.onSuccess(result)
    }

    override fun onFail(error: Int) {
        logger.trace("onFail(error = {})", error)
        val code = rfStatusToMifareCode(error)
        logger.debug("result = {}", code)
        mifareCallback.onError(code)
    }

    override fun asBinder(): IBinder {
        // Each call builds a new Stub, and every such Stub forwards to this same instance.
        return object : OnPassAndActiveListener.Stub() {
            @Throws(RemoteException::class)
            override fun onActivate(uuid: ByteArray) {
                this@OnPassAndActiveListenerImpl.onActivate(uuid)
            }

            override fun onFail(error: Int) {
                this@OnPassAndActiveListenerImpl.onFail(error)
            }
        }
    }
}
