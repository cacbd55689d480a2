/*
 * Translates ContentTypeEnum constants to and from the four-letter content-type codes in the XML.
 * marshal uses identity checks to choose the code, and unmarshal tests the text against the same
 * six codes. This keeps the round trip lossless for every listed constant.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.ContentTypeEnum;

public class ContentTypeConverter extends EnumConverter
{

	public boolean canConvert(Class type)
	{
		// Claims only ContentTypeEnum, so no other enum type is routed here.
		return type == ContentTypeEnum.class;
	}

	/**
	 * For example, EncryptedData is written as ECRP. A constant with no branch produces no value.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == ContentTypeEnum.PlainData)
		{
			writer.setValue("DATA");
		}
		else if (source == ContentTypeEnum.SignedData)
		{
			writer.setValue("SIGN");
		}
		else if (source == ContentTypeEnum.EnvelopedData)
		{
			writer.setValue("EVLP");
		}
		else if (source == ContentTypeEnum.DigestedData)
		{
			writer.setValue("DGST");
		}
		else if (source == ContentTypeEnum.EncryptedData)
		{
			writer.setValue("ECRP");
		}
		else if (source == ContentTypeEnum.AuthenticatedData)
		{
			writer.setValue("AUTH");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		// Equality is exact: "ECRP" yields EncryptedData, while "ecrp" matches nothing.
		String typeStr = reader.getValue();

		if (typeStr.equals("DATA"))
		{
			return ContentTypeEnum.PlainData;
		}
		if (typeStr.equals("SIGN"))
		{
			return ContentTypeEnum.SignedData;
		}
		if (typeStr.equals("EVLP"))
		{
			return ContentTypeEnum.EnvelopedData;
		}
		if (typeStr.equals("DGST"))
		{
			return ContentTypeEnum.DigestedData;
		}
		if (typeStr.equals("ECRP"))
		{
			return ContentTypeEnum.EncryptedData;
		}
		if (typeStr.equals("AUTH"))
		{
			return ContentTypeEnum.AuthenticatedData;
		}

		// Text outside the six codes returns null, and the caller's field stays empty.
		return null;

	}
}
