/*
 * Maps InitiatingPartyIssuerEnum constants to four-letter XML codes and back for XStream.
 * canConvert restricts it to that enum class. marshal picks the code by identity comparison, and
 * unmarshal walks the same seven codes with string equality. InitiatingPartyTypeConverter uses the
 * identical code set for a different enum, so the declared type of the field being read decides
 * which constant a code becomes.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.InitiatingPartyIssuerEnum;

public class InitiatingPartyIssuerConverter extends EnumConverter {
	public boolean canConvert(Class c) {
		return (c == InitiatingPartyIssuerEnum.class);
	}
	
	/**
	 * Constants outside the seven branches write no text. Example: Acquirer writes ACQR, which
	 * unmarshal turns back into Acquirer.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == InitiatingPartyIssuerEnum.OriginatingPOI) { writer.setValue("OPOI"); }
		else if (o == InitiatingPartyIssuerEnum.Merchant) { writer.setValue("MERC"); }
		else if (o == InitiatingPartyIssuerEnum.Acceptor) { writer.setValue("ACCP"); }
		else if (o == InitiatingPartyIssuerEnum.IntermediaryAgent) { writer.setValue("ITAG"); }
		else if (o == InitiatingPartyIssuerEnum.Acquirer) { writer.setValue("ACQR"); }
		else if (o == InitiatingPartyIssuerEnum.CardIssuer) { writer.setValue("CISS"); }
		else if (o == InitiatingPartyIssuerEnum.DelegateIssuer) { writer.setValue("DLIS"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("OPOI")) return InitiatingPartyIssuerEnum.OriginatingPOI;
		if (v.equals("MERC")) return InitiatingPartyIssuerEnum.Merchant;
		if (v.equals("ACCP")) return InitiatingPartyIssuerEnum.Acceptor;
		if (v.equals("ITAG")) return InitiatingPartyIssuerEnum.IntermediaryAgent;
		if (v.equals("ACQR")) return InitiatingPartyIssuerEnum.Acquirer;
		if (v.equals("CISS")) return InitiatingPartyIssuerEnum.CardIssuer;
		if (v.equals("DLIS")) return InitiatingPartyIssuerEnum.DelegateIssuer;
		
		// Unknown or differently cased text yields null rather than an exception.
		return null;
	}
}
