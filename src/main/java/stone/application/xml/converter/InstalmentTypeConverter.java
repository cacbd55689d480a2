/*
 * Converts InstalmentTypeEnum between its three constants and the XML codes NONE, MCHT and ISSR
 * for XStream. It matches constants by identity when writing and matches text by exact equality
 * when reading.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.InstalmentTypeEnum;

public class InstalmentTypeConverter extends EnumConverter {
	public boolean canConvert(Class c) {
		return (c == InstalmentTypeEnum.class);
	}
	
	/**
	 * An unlisted value writes no text. None writes the literal code NONE, which is distinct from
	 * an empty element.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == InstalmentTypeEnum.None) { writer.setValue("NONE"); }
		else if (o == InstalmentTypeEnum.Merchant) { writer.setValue("MCHT"); }
		else if (o == InstalmentTypeEnum.Issuer) { writer.setValue("ISSR"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("NONE")) return InstalmentTypeEnum.None;
		if (v.equals("MCHT")) return InstalmentTypeEnum.Merchant;
		if (v.equals("ISSR")) return InstalmentTypeEnum.Issuer;
		
		// Unrecognised text returns null, so a null field can mean unknown text rather than the
		// None constant.
		return null;
	}
}
