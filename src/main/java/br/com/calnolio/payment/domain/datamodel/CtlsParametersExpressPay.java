/*
 * Express-pay contactless parameters that add reader capabilities and a retry flag to the
 * inherited capability strings, created only through the generated builder.
 */
package br.com.calnolio.payment.domain.datamodel;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@Data
@EqualsAndHashCode(callSuper = false)
public class CtlsParametersExpressPay extends AbstractCtlsParameters {

    private String contactlessReaderCapabilities;
    private String enhancedContactlessReaderCapabilities;
    private boolean tryAgain = false;

    /**
     * The constructor is private, so this builder is the only outside way to create an instance;
     * an unset tryAgain stays false.
     */
    @Builder
    private CtlsParametersExpressPay(String contactlessReaderCapabilities, String enhancedContactlessReaderCapabilities,
                             String securityCapability, String terminalCapabilities, boolean tryAgain) {
        super(securityCapability, terminalCapabilities);
        this.tryAgain = tryAgain;
        this.contactlessReaderCapabilities = contactlessReaderCapabilities;
        this.enhancedContactlessReaderCapabilities = enhancedContactlessReaderCapabilities;
    }

}
