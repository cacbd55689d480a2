/*
 * Maps UserInterfaceCodeEnum constants to and from four-letter XML text codes for XStream.
 * canConvert accepts only that exact enum class, marshal writes the code matching the constant as
 * element text, and unmarshal reads the text back with the same four pairs, so a marshalled value
 * unmarshals to the same constant. These overrides replace EnumConverter's name-based text.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.UserInterfaceCodeEnum;

public class UserInterfaceCodeConverter extends EnumConverter {

    public UserInterfaceCodeConverter() {}

    public boolean canConvert(Class type) {
        return type == UserInterfaceCodeEnum.class;
    }

    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        // == works because enum constants are singletons; all four constants have a branch, so
        // each writes exactly one code.
        if (object == UserInterfaceCodeEnum.CardholderDisplay) {
            writer.setValue("CDSP");
        }
        else if (object == UserInterfaceCodeEnum.CardholderReceipt) {
            writer.setValue("CRCP");
        }
        else if (object == UserInterfaceCodeEnum.MerchantDisplay) {
            writer.setValue("MDSP");
        }
        else if (object == UserInterfaceCodeEnum.MerchantReceipt) {
            writer.setValue("MRCP");
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, final UnmarshallingContext context) {
        Enum result = null;

        final String value = reader.getValue();
        // Comparison is exact and case-sensitive: "MRCP" gives MerchantReceipt, while "mrcp" or
        // any unlisted text returns null.
        if (value.equals("CDSP")) {
            result = UserInterfaceCodeEnum.CardholderDisplay;
        }
        else if (value.equals("CRCP")) {
            result = UserInterfaceCodeEnum.CardholderReceipt;
        }
        else if (value.equals("MDSP")) {
            result = UserInterfaceCodeEnum.MerchantDisplay;
        }
        else if (value.equals("MRCP")) {
            result = UserInterfaceCodeEnum.MerchantReceipt;
        }

        return result;
    }
}
