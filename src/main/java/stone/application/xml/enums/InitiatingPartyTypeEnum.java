/*
 * Initiating party constants, converted by InitiatingPartyTypeConverter; not interchangeable with
 * the same-named InitiatingPartyIssuerEnum constants.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.InitiatingPartyTypeConverter;

@XStreamConverter(InitiatingPartyTypeConverter.class)
public enum InitiatingPartyTypeEnum {
    OriginatingPOI,
    Merchant,
    Acceptor,
    IntermediaryAgent,
    Acquirer,
    CardIssuer,
    DelegateIssuer;
}
