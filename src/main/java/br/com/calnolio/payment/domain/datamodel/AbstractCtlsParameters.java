/*
 * Base for contactless parameter types, holding two capability strings that subclasses pass up
 * through the generated two-argument constructor.
 */
package br.com.calnolio.payment.domain.datamodel;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public abstract class AbstractCtlsParameters {
    private String securityCapability;
    private String terminalCapabilities;
}
