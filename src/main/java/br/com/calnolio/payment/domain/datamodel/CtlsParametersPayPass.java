/*
 * Holds the contactless parameter strings for the PayPass kernel, on top of the two shared values
 * kept by AbstractCtlsParameters. Instances come only through the generated builder. Its private
 * constructor passes securityCapability and terminalCapabilities up to the parent and stores the
 * rest here.
 */
package br.com.calnolio.payment.domain.datamodel;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Because callSuper is false and ToString does not include the parent, equals, hashCode and
 * toString use only the eight fields declared below. Two objects that differ only in
 * securityCapability or terminalCapabilities therefore compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class CtlsParametersPayPass extends AbstractCtlsParameters {

    private String cvmCapabilityNoCvmRequired;

    private String cvmCapabilityCvmRequired;

    private String cardDataInputCapability;

    private String magStripeCvmCapabilityNoCvmRequired;

    private String magStripeCvmCapabilityCvmRequired;

    private String magStripeApplicationVersion;

    private String kernelConfiguration;

    private String readerContactlessTransactionLimit;

    @Builder
    private CtlsParametersPayPass(String cvmCapabilityNoCvmRequired,
                                  String cvmCapabilityCvmRequired,
                                  String cardDataInputCapability,
                                  String securityCapability,
                                  String magStripeCvmCapabilityNoCvmRequired,
                                  String magStripeCvmCapabilityCvmRequired,
                                  String magStripeApplicationVersion,
                                  String kernelConfiguration,
                                  String readerContactlessTransactionLimit,
                                  String terminalCapabilities) {
        // The parent constructor has to run first. Every value is stored as given with no checks,
        // so a builder field left unset stays null.
        super(securityCapability, terminalCapabilities);
        this.cvmCapabilityNoCvmRequired = cvmCapabilityNoCvmRequired;
        this.cvmCapabilityCvmRequired = cvmCapabilityCvmRequired;
        this.cardDataInputCapability = cardDataInputCapability;
        this.magStripeCvmCapabilityNoCvmRequired = magStripeCvmCapabilityNoCvmRequired;
        this.magStripeCvmCapabilityCvmRequired = magStripeCvmCapabilityCvmRequired;
        this.magStripeApplicationVersion = magStripeApplicationVersion;
        this.kernelConfiguration = kernelConfiguration;
        this.readerContactlessTransactionLimit = readerContactlessTransactionLimit;
    }
}
