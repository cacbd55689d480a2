/*
 * Party type constants converted by PartyTypeCodeConverter; a distinct type from
 * InitiatingPartyTypeEnum despite shared names.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.PartyTypeCodeConverter;

@XStreamConverter(PartyTypeCodeConverter.class)
public enum PartyTypeCodeEnum {
    OriginatingPOI,
    Acceptor,
    Merchant,
    Acquirer,
    IntermediaryAgent,
    MasterTerminalManager,
    TerminalManager;
}
