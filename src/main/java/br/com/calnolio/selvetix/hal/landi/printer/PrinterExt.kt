/*
 * Creates a PrintListener, lets the caller register callbacks on it, then starts printing with it.
 */
package br.com.calnolio.selvetix.hal.landi.printer

import com.brirara.apiservice.aidl.printer.UPrinter

fun UPrinter.startPrint(callback: (PrintListener.() -> Unit)) {
    val listener = PrintListener()
    callback(listener)
    this.startPrint(listener)
}
