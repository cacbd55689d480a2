/*
 * Turns PoiCardDataReadingCodeEnum constants into four-letter XML codes and back for XStream, with
 * canConvert claiming only that enum. marshal matches the constant by identity and writes its
 * code. unmarshal matches the element text by exact equality and returns the constant. Several
 * codes do not spell out the constant name, so the two tables, not the names, define the mapping.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.PoiCardDataReadingCodeEnum;

public class PoiCardDataReadingCodeConverter extends EnumConverter {
	public boolean canConvert(Class c) {
		return (c == PoiCardDataReadingCodeEnum.class);
	}
	
	/**
	 * Example: ICC writes CICC and AccountData writes DFLE. A value that is not in the eight
	 * branches writes nothing.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == PoiCardDataReadingCodeEnum.Tag) { writer.setValue("TAGC"); }
		else if (o == PoiCardDataReadingCodeEnum.Physical) { writer.setValue("PHYS"); }
		else if (o == PoiCardDataReadingCodeEnum.BarCode) { writer.setValue("BRCD"); }
		else if (o == PoiCardDataReadingCodeEnum.MagneticStripe) { writer.setValue("MGST"); }
		else if (o == PoiCardDataReadingCodeEnum.ICC) { writer.setValue("CICC"); }
		else if (o == PoiCardDataReadingCodeEnum.AccountData) { writer.setValue("DFLE"); }
		else if (o == PoiCardDataReadingCodeEnum.Contactless) { writer.setValue("CTLS"); }
		else if (o == PoiCardDataReadingCodeEnum.EMVContactless) { writer.setValue("ECTL"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("TAGC")) return PoiCardDataReadingCodeEnum.Tag;
		if (v.equals("PHYS")) return PoiCardDataReadingCodeEnum.Physical;
		if (v.equals("BRCD")) return PoiCardDataReadingCodeEnum.BarCode;
		if (v.equals("MGST")) return PoiCardDataReadingCodeEnum.MagneticStripe;
		if (v.equals("CICC")) return PoiCardDataReadingCodeEnum.ICC;
		if (v.equals("DFLE")) return PoiCardDataReadingCodeEnum.AccountData;
		if (v.equals("CTLS")) return PoiCardDataReadingCodeEnum.Contactless;
		if (v.equals("ECTL")) return PoiCardDataReadingCodeEnum.EMVContactless;

		// Any other text returns null, including a bare constant name such as ICC, since only the
		// four-letter codes are recognised.
		return null;
	}
}
