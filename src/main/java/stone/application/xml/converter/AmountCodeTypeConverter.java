/*
 * Converts AmountCodeTypeEnum constants to and from four-letter amount codes in the XML. Both
 * methods share one fixed mapping of five pairs, so a value marshalled here unmarshals to the same
 * constant.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.AmountCodeTypeEnum;

public class AmountCodeTypeConverter extends EnumConverter
{

	public boolean canConvert(Class type)
	{
		// Accepts only AmountCodeTypeEnum itself.
		return type == AmountCodeTypeEnum.class;
	}

	/**
	 * For example, ValueAddedTax is written as VATX. Constants with no branch produce no value.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == AmountCodeTypeEnum.Cashback)
		{
			writer.setValue("CSHB");
		}
		else if (source == AmountCodeTypeEnum.Gratuity)
		{
			writer.setValue("GRTY");
		}
		else if (source == AmountCodeTypeEnum.Fees)
		{
			writer.setValue("FEES");
		}
		else if (source == AmountCodeTypeEnum.Rebates)
		{
			writer.setValue("RBTS");
		}
		else if (source == AmountCodeTypeEnum.ValueAddedTax)
		{
			writer.setValue("VATX");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		String typeStr = reader.getValue();

		if (typeStr.equals("CSHB"))
		{
			return AmountCodeTypeEnum.Cashback;
		}
		if (typeStr.equals("GRTY"))
		{
			return AmountCodeTypeEnum.Gratuity;
		}
		if (typeStr.equals("FEES"))
		{
			return AmountCodeTypeEnum.Fees;
		}
		if (typeStr.equals("RBTS"))
		{
			return AmountCodeTypeEnum.Rebates;
		}
		if (typeStr.equals("VATX"))
		{
			return AmountCodeTypeEnum.ValueAddedTax;
		}

		// Reached for any text outside the five codes, including different case, and the caller
		// receives null.
		return null;

	}
}
