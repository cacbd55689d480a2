/*
 * Gives Dagger the Context passed in and binds PrinterClientImpl as the PrinterClientContract, so
 * Dagger must be able to construct PrinterClientImpl itself.
 */
package cielo.printer.client.di.module

import android.content.Context

import cielo.printer.client.PrinterClientImpl
import cielo.printer.client.di.contract.PrinterClientContract

import dagger.Module
import dagger.Provides

@Module
class PrinterModule(private val context: Context) {
    @Provides
    internal fun provideContext() = context

    @Provides
    internal fun providePrinterClient(printerClient: PrinterClientImpl): PrinterClientContract {
        return printerClient
    }
}
