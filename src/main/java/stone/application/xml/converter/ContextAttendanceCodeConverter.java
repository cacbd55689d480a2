/*
 * Converts ContextAttendanceCodeEnum constants to and from three four-letter attendance codes in
 * the XML. Both methods use the same three pairs, so a written value reads back unchanged.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.ContextAttendanceCodeEnum;

public class ContextAttendanceCodeConverter extends EnumConverter
{
	public boolean canConvert(Class type)
	{
		// Accepts only ContextAttendanceCodeEnum itself.
		return type == ContextAttendanceCodeEnum.class;
	}

	/**
	 * For example, SemiAttended is written as SATT. An unlisted constant writes no value.
	 */
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		if (source == ContextAttendanceCodeEnum.Attended)
		{
			writer.setValue("ATTD");
		}
		else if (source == ContextAttendanceCodeEnum.SemiAttended)
		{
			writer.setValue("SATT");
		}
		else if (source == ContextAttendanceCodeEnum.Unattended)
		{
			writer.setValue("UATT");
		}
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		String typeStr = reader.getValue();

		if (typeStr.equals("ATTD"))
		{
			return ContextAttendanceCodeEnum.Attended;
		}
		if (typeStr.equals("SATT"))
		{
			return ContextAttendanceCodeEnum.SemiAttended;
		}
		if (typeStr.equals("UATT"))
		{
			return ContextAttendanceCodeEnum.Unattended;
		}

		// Any other text, including a different case, comes back as null instead of an error.
		return null;

	}

}
