/*
 * Converts PartyTypeCodeEnum constants to four-letter XML codes and back for XStream, and
 * canConvert accepts only that enum class. marshal selects the code by identity, and unmarshal
 * finds the constant by exact string match over the same seven codes. Five codes are shared with
 * the initiating-party converters, while MTMG and TMGT appear only here.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.PartyTypeCodeEnum;

public class PartyTypeCodeConverter extends EnumConverter {
	public boolean canConvert(Class c) {
		return (c == PartyTypeCodeEnum.class);
	}
	
	/**
	 * Unlisted constants or null leave the element empty. Example: MasterTerminalManager writes
	 * MTMG.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == PartyTypeCodeEnum.OriginatingPOI) { writer.setValue("OPOI"); }
		else if (o == PartyTypeCodeEnum.Acceptor) { writer.setValue("ACCP"); }
		else if (o == PartyTypeCodeEnum.Merchant) { writer.setValue("MERC"); }
		else if (o == PartyTypeCodeEnum.Acquirer) { writer.setValue("ACQR"); }
		else if (o == PartyTypeCodeEnum.IntermediaryAgent) { writer.setValue("ITAG"); }
		else if (o == PartyTypeCodeEnum.MasterTerminalManager) { writer.setValue("MTMG"); }
		else if (o == PartyTypeCodeEnum.TerminalManager) { writer.setValue("TMGT"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("OPOI")) return PartyTypeCodeEnum.OriginatingPOI;
		if (v.equals("ACCP")) return PartyTypeCodeEnum.Acceptor;
		if (v.equals("MERC")) return PartyTypeCodeEnum.Merchant;
		if (v.equals("ACQR")) return PartyTypeCodeEnum.Acquirer;
		if (v.equals("ITAG")) return PartyTypeCodeEnum.IntermediaryAgent;
		if (v.equals("MTMG")) return PartyTypeCodeEnum.MasterTerminalManager;
		if (v.equals("TMGT")) return PartyTypeCodeEnum.TerminalManager;
		
		// Text outside the seven codes, including a lower-case form of one, returns null.
		return null;
	}
}
