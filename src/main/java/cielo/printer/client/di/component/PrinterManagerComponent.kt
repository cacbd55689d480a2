/*
 * Dagger component, built from PrinterModule, that exposes the printer client the module binds.
 */
package cielo.printer.client.di.component

import cielo.printer.client.di.contract.PrinterClientContract
import cielo.printer.client.di.module.PrinterModule

import dagger.Component

@Component(modules = [
    PrinterModule::class
])
interface PrinterManagerComponent {
    val printerClient: PrinterClientContract
}
