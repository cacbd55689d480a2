/*
 * Maps TransactionChannelCodeEnum constants to and from four-letter XML text codes for XStream.
 * canConvert claims only that exact enum class, marshal sets the element text from the constant,
 * and unmarshal turns the element text back into a constant. Both methods use the same five pairs,
 * so each constant survives a write and read. Overriding both methods replaces EnumConverter's own
 * name-based text.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.TransactionChannelCodeEnum;

public class TransactionChannelCodeConverter extends EnumConverter {
    public TransactionChannelCodeConverter() {}

    /**
     * Identity comparison claims only this exact class, so no other enum type is routed here.
     */
    public boolean canConvert(Class type) {
        return type == TransactionChannelCodeEnum.class;
    }

    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        // Every constant of the enum has a branch, so each one writes a code; a null object
        // matches none and writes nothing.
        if (object == TransactionChannelCodeEnum.MobilePOS) {
            writer.setValue("MPOS");
        }
        else if (object == TransactionChannelCodeEnum.MailOrder) {
            writer.setValue("MAIL");
        }
        else if (object == TransactionChannelCodeEnum.TelephoneOrder) {
            writer.setValue("TLPH");
        }
        else if (object == TransactionChannelCodeEnum.ElectronicCommerce) {
            writer.setValue("ECOM");
        }
        else if (object == TransactionChannelCodeEnum.TelevisionPayment) {
            writer.setValue("TVPY");
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Enum result = null;

        // The String switch is case-sensitive and exact: "ECOM" gives ElectronicCommerce, but
        // "ecom" or "ECOM " with a trailing space returns null.
        switch (reader.getValue()) {
            case "MPOS":
                result = TransactionChannelCodeEnum.MobilePOS;
                break;

            case "MAIL":
                result = TransactionChannelCodeEnum.MailOrder;
                break;

            case "TLPH":
                result = TransactionChannelCodeEnum.TelephoneOrder;
                break;

            case "ECOM":
                result = TransactionChannelCodeEnum.ElectronicCommerce;
                break;

            case "TVPY":
                result = TransactionChannelCodeEnum.TelevisionPayment;
                break;
        }

        return result;
    }
}
