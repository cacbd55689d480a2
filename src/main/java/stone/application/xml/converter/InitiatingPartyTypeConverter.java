/*
 * Translates InitiatingPartyTypeEnum constants to four-letter XML codes and back for XStream, with
 * canConvert accepting only that class. marshal chooses the code by identity comparison, and
 * unmarshal compares the element text to the same seven codes and returns the matching constant.
 * InitiatingPartyIssuerConverter reads these same codes, so the field type, through canConvert,
 * decides which of the two converters handles a given code.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.InitiatingPartyTypeEnum;

public class InitiatingPartyTypeConverter extends EnumConverter {
	public boolean canConvert(Class c) {
		return (c == InitiatingPartyTypeEnum.class);
	}
	
	/**
	 * No branch fires for an unlisted constant or for null, which leaves the element text empty.
	 * For example, DelegateIssuer writes DLIS.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == InitiatingPartyTypeEnum.OriginatingPOI) { writer.setValue("OPOI"); }
		else if (o == InitiatingPartyTypeEnum.Merchant) { writer.setValue("MERC"); }
		else if (o == InitiatingPartyTypeEnum.Acceptor) { writer.setValue("ACCP"); }
		else if (o == InitiatingPartyTypeEnum.IntermediaryAgent) { writer.setValue("ITAG"); }
		else if (o == InitiatingPartyTypeEnum.Acquirer) { writer.setValue("ACQR"); }
		else if (o == InitiatingPartyTypeEnum.CardIssuer) { writer.setValue("CISS"); }
		else if (o == InitiatingPartyTypeEnum.DelegateIssuer) { writer.setValue("DLIS"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("OPOI")) return InitiatingPartyTypeEnum.OriginatingPOI;
		if (v.equals("MERC")) return InitiatingPartyTypeEnum.Merchant;
		if (v.equals("ACCP")) return InitiatingPartyTypeEnum.Acceptor;
		if (v.equals("ITAG")) return InitiatingPartyTypeEnum.IntermediaryAgent;
		if (v.equals("ACQR")) return InitiatingPartyTypeEnum.Acquirer;
		if (v.equals("CISS")) return InitiatingPartyTypeEnum.CardIssuer;
		if (v.equals("DLIS")) return InitiatingPartyTypeEnum.DelegateIssuer;
		
		// Any text other than the seven exact, case-sensitive codes returns null.
		return null;
	}
}
