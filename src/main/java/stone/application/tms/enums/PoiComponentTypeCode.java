/*
 * Fixed set of component kinds used in terminal-management XML messages.
 */
package stone.application.tms.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.tms.converter.PoiComponentTypeCodeConverter;

/**
 * XStream reads and writes these constants through the named converter instead of its default enum
 * handling, so the text form of each value is set there.
 */
@XStreamConverter(PoiComponentTypeCodeConverter.class)
public enum PoiComponentTypeCode {
    AcquirerProtocolParameters,
    ApplicationParameters,
    TerminalParameters,
    SecurityParameters,
    Server,
    Terminal,
    Device,
    SecureModule,
    PaymentApplication,
    EMVKernel,
    EMVLevel1,
    Middleware,
    Driver,
    OperatingSystem,
    MerchantParameters
}
