/*
 * Translates ActionTypeCodeEnum values to and from the four-letter action codes in the XML.
 * marshal chooses a code through a chain of identity comparisons, and unmarshal tests the element
 * text against the same ten codes. Every code that marshal writes maps back to its constant in
 * unmarshal, so a round trip preserves the value. Adding a constant means adding it in both
 * places.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.ActionTypeCodeEnum;

public class ActionTypeConverter extends EnumConverter
{

	public boolean canConvert(Class type)
	{
		// Only the exact ActionTypeCodeEnum class is accepted, which keeps this converter from
		// claiming unrelated enums.
		return type == ActionTypeCodeEnum.class;
	}

	/**
	 * An unlisted constant falls through every branch, so no value is written.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == ActionTypeCodeEnum.Busy)
		{
			writer.setValue("BUSY");
		}
		else if (source == ActionTypeCodeEnum.CaptureCard)
		{
			writer.setValue("CPTR");
		}
		else if (source == ActionTypeCodeEnum.DisplayMessage)
		{
			writer.setValue("DISP");
		}
		else if (source == ActionTypeCodeEnum.ForbidOverride)
		{
			writer.setValue("NOVR");
		}
		else if (source == ActionTypeCodeEnum.IdentificationRequired)
		{
			writer.setValue("RQID");
		}
		else if (source == ActionTypeCodeEnum.PINLastTry)
		{
			writer.setValue("PINL");
		}
		else if (source == ActionTypeCodeEnum.PINRetry)
		{
			writer.setValue("PINR");
		}
		else if (source == ActionTypeCodeEnum.PrintMessage)
		{
			writer.setValue("PRNT");
		}
		else if (source == ActionTypeCodeEnum.Referral)
		{
			writer.setValue("RFRL");
		}
		else if (source == ActionTypeCodeEnum.RequestData)
		{
			writer.setValue("RQDT");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		// Each test compares the whole string, so "PINL" yields PINLastTry and "PINR" yields
		// PINRetry even though they share a prefix. The order of the tests therefore does not
		// matter.
		String typeStr = reader.getValue();

		if (typeStr.equals("BUSY"))
		{
			return ActionTypeCodeEnum.Busy;
		}
		if (typeStr.equals("CPTR"))
		{
			return ActionTypeCodeEnum.CaptureCard;
		}
		if (typeStr.equals("DISP"))
		{
			return ActionTypeCodeEnum.DisplayMessage;
		}
		if (typeStr.equals("NOVR"))
		{
			return ActionTypeCodeEnum.ForbidOverride;
		}
		if (typeStr.equals("RQID"))
		{
			return ActionTypeCodeEnum.IdentificationRequired;
		}
		if (typeStr.equals("PINL"))
		{
			return ActionTypeCodeEnum.PINLastTry;
		}
		if (typeStr.equals("PINR"))
		{
			return ActionTypeCodeEnum.PINRetry;
		}
		if (typeStr.equals("PRNT"))
		{
			return ActionTypeCodeEnum.PrintMessage;
		}
		if (typeStr.equals("RFRL"))
		{
			return ActionTypeCodeEnum.Referral;
		}
		if (typeStr.equals("RQDT"))
		{
			return ActionTypeCodeEnum.RequestData;
		}

		// Unknown or differently cased codes come back as null instead of raising an error.
		return null;

	}
}
