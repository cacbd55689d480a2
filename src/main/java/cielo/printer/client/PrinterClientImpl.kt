/*
 * Connects to the printer service in the package named below as a bound Android service and
 * forwards print and line-counter commands to it. bind starts and binds the service. When the
 * connection arrives, the binder becomes the service interface and is pushed into a
 * BehaviorSubject, which then holds it for every command. Each command subscribes to that subject,
 * so it runs at once if a service is held and otherwise waits until one is connected. Results come
 * back through binder callback stubs to the registered PrinterServiceListener or to a per-call
 * PrinterOperationListener.
 */
package cielo.printer.client

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder

import cielo.printer.client.di.contract.PrinterClientContract
import cielo.printer.service.IPrinterCommunicationService
import cielo.printer.service.IPrinterCommunicationServiceCallback
import cielo.printer.service.IPrinterOperationCallback

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

class PrinterClientImpl @Inject constructor(val context: Context) :
        PrinterClientContract {
    /**
     * Holds the latest connected service and replays it to each new subscriber. It is a var
     * because a disconnect swaps in an empty subject.
     */
    private var printerServiceSubject: BehaviorSubject<IPrinterCommunicationService> = BehaviorSubject.create()
    /**
     * Collects every command subscription so unbind can end them together.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Receives job results from serviceCallback and connection errors from every command. While it
     * is null, those events are dropped.
     */
    private var printerListener: PrinterClientContract.PrinterServiceListener? = null
    private lateinit var intent: Intent

    init {
        prepareServiceIntent()
    }

    private fun prepareServiceIntent() {
        intent = Intent()
        intent.setPackage("cielo.printer.manager")
        intent.action = "PRINT"
    }

    override fun bind() {
        // A service that is started as well as bound keeps running under Android's started-service
        // rules after this client unbinds. BIND_AUTO_CREATE creates the service if it is not
        // running yet.
        context.startService(intent)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun unbind() {
        context.unbindService(serviceConnection)
        // A disposed CompositeDisposable also disposes anything added to it later, so commands
        // issued on this instance after unbind never reach the service.
        compositeDisposable.dispose()
    }

    override fun printText(string: String) {
        // The subscription stays in the container after the command runs. If the remote call
        // throws inside onNext, RxJava sends the exception to onError, which reports it to the
        // shared listener and ends this subscription.
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printText(string)
                        })
        )
    }

    /**
     * One style map is passed for the whole array, unlike the overload below, which passes a list
     * of maps.
     */
    override fun printText(string: Array<String>, style: Map<String, Int>) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printTextArrayWithAttributes(string, style)
                        })
        )
    }

    override fun printText(string: Array<String>, style: List<Map<String, Int>>) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printTextArrayWithAttributesList(string, style)
                        })
        )
    }

    override fun printText(string: String, style: Map<String, Int>) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printTextWithAttributes(string, style)
                        })
        )
    }

    override fun printBitmap(bitmap: Bitmap) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printBitmap(bitmap)
                        })
        )
    }

    override fun printBitmap(bitmap: Bitmap, style: Map<String, Int>) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printBitmapWithAttributes(bitmap, style)
                        })
        )
    }

    override fun printQrCode(text: String, align: Int, size: Int) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printQrCode(
                                    text,
                                    align,
                                    size
                            )
                        })
        )
    }

    override fun printBarCode(
            text: String,
            align: Int,
            width: Int,
            height: Int,
            showContent: Boolean
    ) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.printBarCode(
                                    text,
                                    align,
                                    width,
                                    height,
                                    showContent
                            )
                        })
        )
    }

    override fun setPrinterListener(printerListener: PrinterClientContract.PrinterServiceListener) {
        this.printerListener = printerListener
    }

    /**
     * Registers serviceCallback with the service so print results reach printerListener. It is
     * called from onServiceConnected after the subject has a value, so it runs at once in that
     * case.
     */
    private fun setCallback() {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { printerListener?.onError(it) },
                        onNext = {
                            it.setCallback(serviceCallback)
                        })
        )
    }

    /**
     * The parameter shadows the field, so connection errors go to this.printerListener while the
     * operation's outcome goes to the listener passed in.
     */
    override fun restartCounterLinesPrinted(printerListener: PrinterClientContract.PrinterOperationListener) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { this.printerListener?.onError(it) },
                        onNext = {
                            it.restartCounterLinesPrinted(prepareOperationListener(printerListener))
                        })
        )
    }

    /**
     * The count comes back later through onResult of the passed listener, not as a return value.
     */
    override fun getCounterLinesPrinted(printerListener: PrinterClientContract.PrinterOperationListener) {
        compositeDisposable.add(
                printerServiceSubject.subscribeBy(
                        onError = { this.printerListener?.onError(it) },
                        onNext = {
                            it.getCounterLinesPrinted(prepareOperationListener(printerListener))
                        })
        )
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            // A new subject replaces the old one, so commands issued after a disconnect wait until
            // the service is connected again.
            printerServiceSubject = BehaviorSubject.create()
        }

        override fun onServiceConnected(
                name: ComponentName,
                service: IBinder
        ) {
            // asInterface returns null for a null binder. In that case nothing is pushed, and both
            // pending commands and setCallback's subscription keep waiting for a later connection.
            IPrinterCommunicationService.Stub.asInterface(service)?.let {
                printerServiceSubject.onNext(it)
            }
            setCallback()
        }
    }

    // Forwards the printer service's callbacks to the registered listener
    private val serviceCallback = object : IPrinterCommunicationServiceCallback.Stub() {
        override fun onSuccess(printedLines: Long) {
            printerListener?.onSuccess(printedLines)
        }

        override fun onWithoutPaper() {
            printerListener?.onWithoutPaper()
        }

        // The numeric code is dropped. Only the message is kept, wrapped in an Exception whose
        // message may be null.
        override fun onError(code: Int, msg: String?) {
            printerListener?.onError(Exception(msg))
        }
    }

    /**
     * Builds a new binder stub for each call, so each request's outcome goes only to the listener
     * given with it. A null message from the service again yields an Exception with a null
     * message.
     */
    private fun prepareOperationListener(printerListener: PrinterClientContract.PrinterOperationListener): IPrinterOperationCallback.Stub {
        return object : IPrinterOperationCallback.Stub() {
            override fun onSuccess() {
                printerListener.onSuccess()
            }

            override fun onResult(result: Long) {
                printerListener.onResult(result)
            }

            override fun onError(code: Int, msg: String?) {
                printerListener.onError(Exception(msg))
            }
        }
    }

}
