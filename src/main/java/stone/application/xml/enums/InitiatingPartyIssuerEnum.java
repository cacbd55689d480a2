/*
 * Same seven constants in the same order as InitiatingPartyTypeEnum, but a separate type converted
 * by InitiatingPartyIssuerConverter.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.InitiatingPartyIssuerConverter;

@XStreamConverter(InitiatingPartyIssuerConverter.class)
public enum InitiatingPartyIssuerEnum {
    OriginatingPOI,
    Merchant,
    Acceptor,
    IntermediaryAgent,
    Acquirer,
    CardIssuer,
    DelegateIssuer;
}
