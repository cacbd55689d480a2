/*
 * Maps TransactionEnvironmentCodeEnum constants to and from the XML texts MERC, PRIV and PUBL for
 * XStream. canConvert restricts the converter to that exact class, marshal writes the code for the
 * constant, and unmarshal reads element text back into a constant with the same three pairs.
 * Overriding both methods replaces EnumConverter's name-based text.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.TransactionEnvironmentCodeEnum;

public class TransactionEnvironmentCodeConverter extends EnumConverter {
    public TransactionEnvironmentCodeConverter() {}

    /**
     * Exact class identity, so no other enum type is handled by this converter.
     */
    public boolean canConvert(Class type) {
        return type == TransactionEnvironmentCodeEnum.class;
    }

    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        if (object == TransactionEnvironmentCodeEnum.Merchant) {
            writer.setValue("MERC");
        }
        else if (object == TransactionEnvironmentCodeEnum.Private) {
            writer.setValue("PRIV");
        }
        else if (object == TransactionEnvironmentCodeEnum.Public) {
            writer.setValue("PUBL");
        }
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, final UnmarshallingContext context) {
        Enum result = null;

        final String value = reader.getValue();
        // Equality is case-sensitive: "PRIV" yields Private, while "Priv" or unlisted text leaves
        // result null, which is returned as is.
        if (value.equals("MERC")) {
            result = TransactionEnvironmentCodeEnum.Merchant;
        }
        else if (value.equals("PRIV")) {
            result = TransactionEnvironmentCodeEnum.Private;
        }
        else if (value.equals("PUBL")) {
            result = TransactionEnvironmentCodeEnum.Public;
        }

        return result;
    }
}
