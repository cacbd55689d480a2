/*
 * One getter for each device capability (Mifare, payment, settings, network, printer and
 * installer), so callers reach every API through a single object.
 */
package br.com.calnolio.payment.domain.interfaces.device;

import br.com.calnolio.payment.domain.interfaces.PaymentApi;
import br.com.calnolio.selvetix.hal.api.mifare.Mifare;

/**
 * Provides the device-specific API implementations.
 */
public interface DeviceDependencyProvider {

    Mifare getMifare();

    PaymentApi getPaymentApi();

    SettingsApi getSettingsApi();

    NetworkApi getNetworkApi();

    PrinterApi getPrinterApi();

    InstallerApi getInstallerApi();
}
