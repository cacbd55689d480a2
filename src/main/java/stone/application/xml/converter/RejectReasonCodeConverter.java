/*
 * Maps RejectReasonCodeEnum to four-letter XML codes and back for XStream. This enum is imported
 * from stone.application.enums, not from the xml enums package the other converters use.
 * canConvert accepts only that class. marshal finds the constant by identity and writes its code,
 * and unmarshal compares the text with the same nine codes and returns the match.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.enums.RejectReasonCodeEnum;

public class RejectReasonCodeConverter extends EnumConverter {
	public boolean canConvert(Class c) {
		return (c == RejectReasonCodeEnum.class);
	}
	
	/**
	 * Example: PROTOCOLVERSION writes VERS. A constant outside the nine branches, or null, leaves
	 * the element without text.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == RejectReasonCodeEnum.UNABLETOPROCESS) { writer.setValue("UNPR"); }
		else if (o == RejectReasonCodeEnum.INVALIDMESSAGE) { writer.setValue("IMSG"); }
		else if (o == RejectReasonCodeEnum.PARSINGERROR) { writer.setValue("PARS"); }
		else if (o == RejectReasonCodeEnum.SECURITY) { writer.setValue("SECU"); }
		else if (o == RejectReasonCodeEnum.INITIATINGPARTY) { writer.setValue("INTP"); }
		else if (o == RejectReasonCodeEnum.RECIPIENTPARTY) { writer.setValue("RCPP"); }
		else if (o == RejectReasonCodeEnum.DUPLICATEMESSAGE) { writer.setValue("DPMG"); }
		else if (o == RejectReasonCodeEnum.PROTOCOLVERSION) { writer.setValue("VERS"); }
		else if (o == RejectReasonCodeEnum.MESSAGETYPE) { writer.setValue("MSGT"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("UNPR")) return RejectReasonCodeEnum.UNABLETOPROCESS;
		if (v.equals("IMSG")) return RejectReasonCodeEnum.INVALIDMESSAGE;
		if (v.equals("PARS")) return RejectReasonCodeEnum.PARSINGERROR;
		if (v.equals("SECU")) return RejectReasonCodeEnum.SECURITY;
		if (v.equals("INTP")) return RejectReasonCodeEnum.INITIATINGPARTY;
		if (v.equals("RCPP")) return RejectReasonCodeEnum.RECIPIENTPARTY;
		if (v.equals("DPMG")) return RejectReasonCodeEnum.DUPLICATEMESSAGE;
		if (v.equals("VERS")) return RejectReasonCodeEnum.PROTOCOLVERSION;
		if (v.equals("MSGT")) return RejectReasonCodeEnum.MESSAGETYPE;
		
		// Text that matches none of the nine codes returns null, and that includes the constant
		// names themselves, such as UNABLETOPROCESS.
		return null;
	}
}
