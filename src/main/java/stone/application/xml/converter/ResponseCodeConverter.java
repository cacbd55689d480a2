/*
 * Converts ResponseCodeEnum constants to and from the XML texts DECL, APPR and TECH for XStream.
 * canConvert limits the converter to that enum class, marshal writes the constant's code as
 * element text, and unmarshal maps that text back, using the same three pairs, so a written value
 * reads back unchanged.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.ResponseCodeEnum;

public class ResponseCodeConverter extends EnumConverter {
    public ResponseCodeConverter() {}

    public boolean canConvert(Class type) {
        return type == ResponseCodeEnum.class;
    }

    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        // Enum constants are singletons, so == selects the branch; a constant with no branch here,
        // such as Default, leaves the element text unset.
        if (object == ResponseCodeEnum.Declined) {
            writer.setValue("DECL");
        }
        else if (object == ResponseCodeEnum.Approved) {
            writer.setValue("APPR");
        }
        else if (object == ResponseCodeEnum.TechnicalError) {
            writer.setValue("TECH");
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Enum result = null;

        final String value = reader.getValue();
        // Matching is exact and case-sensitive: "APPR" yields Approved, while "appr" or any other
        // text falls through and returns null.
        if (value.equals("DECL")) {
            result = ResponseCodeEnum.Declined;
        }
        else if (value.equals("APPR")) {
            result = ResponseCodeEnum.Approved;
        }
        else if (value.equals("TECH")) {
            result = ResponseCodeEnum.TechnicalError;
        }

        return result;
    }
}
