/*
 * Maps the seven TerminalManagementActionCode constants to four-letter XML codes and back for
 * XStream. It uses two mirrored if-else chains that must list the same pairs. A constant without a
 * branch writes no value, and an unlisted code reads as null.
 */
package stone.application.tms.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.tms.enums.TerminalManagementActionCode;

public class TerminalManagementActionCodeConverter extends EnumConverter {

    /**
     * Accepts exactly the TerminalManagementActionCode class, so no other enum is handled by this
     * mapping.
     */
    public boolean canConvert(Class type) {
        return type == TerminalManagementActionCode.class;
    }

    /**
     * Reference comparison is enough for enum constants. For example, Download writes DWNL, while
     * null or an unlisted constant writes nothing.
     */
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {

        if (source == TerminalManagementActionCode.Activate) {
            writer.setValue("ACTV");
        } else if (source == TerminalManagementActionCode.Deactivate) {
            writer.setValue("DCTV");
        } else if (source == TerminalManagementActionCode.Delete) {
            writer.setValue("DELT");
        } else if (source == TerminalManagementActionCode.Download) {
            writer.setValue("DWNL");
        } else if (source == TerminalManagementActionCode.Install) {
            writer.setValue("INST");
        } else if (source == TerminalManagementActionCode.Restart) {
            writer.setValue("RSTR");
        } else if (source == TerminalManagementActionCode.Upload) {
            writer.setValue("UPLD");
        }

    }

    /**
     * Uses exact, case-sensitive comparison: DWNL returns Download, while dwnl falls through to
     * null.
     */
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String value = reader.getValue();
        if (value.equals("ACTV")) {
            return TerminalManagementActionCode.Activate;
        } else if (value.equals("DCTV")) {
            return TerminalManagementActionCode.Deactivate;
        } else if (value.equals("DELT")) {
            return TerminalManagementActionCode.Delete;
        } else if (value.equals("DWNL")) {
            return TerminalManagementActionCode.Download;
        } else if (value.equals("INST")) {
            return TerminalManagementActionCode.Install;
        } else if (value.equals("RSTR")) {
            return TerminalManagementActionCode.Restart;
        } else if (value.equals("UPLD")) {
            return TerminalManagementActionCode.Upload;
        }
        return null;
    }

}
