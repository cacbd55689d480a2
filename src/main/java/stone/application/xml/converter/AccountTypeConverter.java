/*
 * Translates AccountTypeEnum values to and from the four-letter codes used in the XML. marshal
 * picks a code by identity comparison against each constant, and unmarshal compares the element
 * text against the same codes. Both directions use one mapping, so anything marshal writes reads
 * back as the same constant. A new constant therefore needs an entry in both methods.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.AccountTypeEnum;

public class AccountTypeConverter extends EnumConverter
{

	/**
	 * Matches only this exact class, so XStream sends just AccountTypeEnum values here and leaves
	 * other enums to other converters.
	 */
	public boolean canConvert(Class type)
	{
		return type == AccountTypeEnum.class;
	}

	/**
	 * A constant not listed below writes no value at all.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == AccountTypeEnum.Default)
		{
			writer.setValue("DFLT");
		}
		else if (source == AccountTypeEnum.Savings)
		{
			writer.setValue("SVNG");
		}
		else if (source == AccountTypeEnum.Checking)
		{
			writer.setValue("CHCK");
		}
		else if (source == AccountTypeEnum.CreditCard)
		{
			writer.setValue("CRDT");
		}
		else if (source == AccountTypeEnum.Universal)
		{
			writer.setValue("UVRL");
		}
		else if (source == AccountTypeEnum.Investment)
		{
			writer.setValue("INVS");
		}
		else if (source == AccountTypeEnum.EpurseCard)
		{
			writer.setValue("EPRS");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{

		// Matching is exact and case-sensitive: "SVNG" yields Savings, but "svng" or padded text
		// falls through every test.
		String string = reader.getValue();

		if (string.equals("DFLT"))
		{
			return AccountTypeEnum.Default;
		}
		if (string.equals("SVNG"))
		{
			return AccountTypeEnum.Savings;
		}
		if (string.equals("CHCK"))
		{
			return AccountTypeEnum.Checking;
		}
		if (string.equals("CRDT"))
		{
			return AccountTypeEnum.CreditCard;
		}
		if (string.equals("UVRL"))
		{
			return AccountTypeEnum.Universal;
		}
		if (string.equals("INVS"))
		{
			return AccountTypeEnum.Investment;
		}
		if (string.equals("EPRS"))
		{
			return AccountTypeEnum.EpurseCard;
		}

		// An unrecognised code yields null instead of an error, so the target field ends up null
		// and callers must check for that.
		return null;

	}
}
