/*
 * Adds the terminalTransactionQualifiers string to the shared contactless parameters. It is built
 * only through the builder, which forwards the two shared values to the parent.
 */
package br.com.calnolio.payment.domain.datamodel;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality, hashing and toString leave out the parent's two fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class CtlsParametersPaywave extends AbstractCtlsParameters {

    private String terminalTransactionQualifiers;

    @Builder
    private CtlsParametersPaywave(String terminalTransactionQualifiers,
                                  String securityCapability,
                                  String terminalCapabilities) {
        super(securityCapability, terminalCapabilities);
        this.terminalTransactionQualifiers = terminalTransactionQualifiers;
    }
}
