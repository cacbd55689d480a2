/*
 * Converts CardholderIdentificationTypeEnum constants to and from the four-letter identification
 * codes in the XML. marshal and unmarshal share one mapping of four pairs, so a value written here
 * reads back as the same constant.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.CardholderIdentificationTypeEnum;

public class CardholderIdentificationTypeConverter extends EnumConverter
{

	public boolean canConvert(Class type)
	{
		// Accepts only CardholderIdentificationTypeEnum itself.
		return type == CardholderIdentificationTypeEnum.class;
	}

	/**
	 * For example, DriversLicenseNumber is written as DRLC. An unlisted constant writes no value.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == CardholderIdentificationTypeEnum.PassportNumber)
		{
			writer.setValue("PASS");
		}
		else if (source == CardholderIdentificationTypeEnum.DriversLicenseNumber)
		{
			writer.setValue("DRLC");
		}
		else if (source == CardholderIdentificationTypeEnum.EmployeeNumber)
		{
			writer.setValue("EEID");
		}
		else if (source == CardholderIdentificationTypeEnum.DriverNumber)
		{
			writer.setValue("DRVR");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		// Matching is by exact, case-sensitive equality on the whole element text.
		String typeStr = reader.getValue();

		if (typeStr.equals("PASS"))
		{
			return CardholderIdentificationTypeEnum.PassportNumber;
		}
		if (typeStr.equals("DRLC"))
		{
			return CardholderIdentificationTypeEnum.DriversLicenseNumber;
		}
		if (typeStr.equals("EEID"))
		{
			return CardholderIdentificationTypeEnum.EmployeeNumber;
		}
		if (typeStr.equals("DRVR"))
		{
			return CardholderIdentificationTypeEnum.DriverNumber;
		}

		// Any other text, including lower case, yields null rather than an error.
		return null;

	}
}
