/*
 * Converts the fourteen TerminalManagementActionResultCode constants to and from four-letter XML
 * codes for XStream. The write chain in marshal and the read chain in unmarshal list the same
 * pairs in the same order, which is what makes a round trip return the original constant. Both
 * chains need a new branch whenever a constant is added. Unmatched input is not treated as an
 * error in either direction.
 */
package stone.application.tms.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.tms.enums.TerminalManagementActionResultCode;

public class TerminalManagementActionResultCodeConverter extends EnumConverter {
    /**
     * Accepts exactly this enum class, so the mapping below applies to no other enum.
     */
    public boolean canConvert(Class type) {
        return type == TerminalManagementActionResultCode.class;
    }

    /**
     * Tests each constant by reference in turn, and the first match sets the node text; for
     * example, Success writes SUCC and TimeOut writes TIMO. A null source, or any constant missing
     * here, matches nothing and leaves the value unwritten.
     */
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        if (source == TerminalManagementActionResultCode.AccessDenied) {
            writer.setValue("ACCD");
        } else if (source == TerminalManagementActionResultCode.ConnectionError) {
            writer.setValue("CNTE");
        } else if (source == TerminalManagementActionResultCode.FormatError) {
            writer.setValue("FMTE");
        } else if (source == TerminalManagementActionResultCode.InvalidContent) {
            writer.setValue("INVC");
        } else if (source == TerminalManagementActionResultCode.LengthError) {
            writer.setValue("LENE");
        } else if (source == TerminalManagementActionResultCode.MemoryOverflow) {
            writer.setValue("OVER");
        } else if (source == TerminalManagementActionResultCode.MissingFile) {
            writer.setValue("MISS");
        } else if (source == TerminalManagementActionResultCode.NotSupported) {
            writer.setValue("NSUP");
        } else if (source == TerminalManagementActionResultCode.SignatureError) {
            writer.setValue("SIGE");
        } else if (source == TerminalManagementActionResultCode.Success) {
            writer.setValue("SUCC");
        } else if (source == TerminalManagementActionResultCode.SyntaxError) {
            writer.setValue("SYNE");
        } else if (source == TerminalManagementActionResultCode.TimeOut) {
            writer.setValue("TIMO");
        } else if (source == TerminalManagementActionResultCode.UnknownData) {
            writer.setValue("UKDT");
        } else if (source == TerminalManagementActionResultCode.UnknowKeyReference) {
            writer.setValue("UKRF");
        }
    }

    /**
     * Reads the node text once and compares it with each code using equals, so matching is exact
     * and case-sensitive. SUCC returns Success, while succ or a padded SUCC does not match.
     */
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String value = reader.getValue();
        if (value.equals("ACCD")) {
            return TerminalManagementActionResultCode.AccessDenied;
        } else if (value.equals("CNTE")) {
            return TerminalManagementActionResultCode.ConnectionError;
        } else if (value.equals("FMTE")) {
            return TerminalManagementActionResultCode.FormatError;
        } else if (value.equals("INVC")) {
            return TerminalManagementActionResultCode.InvalidContent;
        } else if (value.equals("LENE")) {
            return TerminalManagementActionResultCode.LengthError;
        } else if (value.equals("OVER")) {
            return TerminalManagementActionResultCode.MemoryOverflow;
        } else if (value.equals("MISS")) {
            return TerminalManagementActionResultCode.MissingFile;
        } else if (value.equals("NSUP")) {
            return TerminalManagementActionResultCode.NotSupported;
        } else if (value.equals("SIGE")) {
            return TerminalManagementActionResultCode.SignatureError;
        } else if (value.equals("SUCC")) {
            return TerminalManagementActionResultCode.Success;
        } else if (value.equals("SYNE")) {
            return TerminalManagementActionResultCode.SyntaxError;
        } else if (value.equals("TIMO")) {
            return TerminalManagementActionResultCode.TimeOut;
        } else if (value.equals("UKDT")) {
            return TerminalManagementActionResultCode.UnknownData;
        } else if (value.equals("UKRF")) {
            return TerminalManagementActionResultCode.UnknowKeyReference;
        }
        // Falling off the chain yields null instead of an exception. A reply carrying an unknown
        // result code therefore deserialises with that field null, and callers must check for this
        // before treating the action as a success or a failure.
        return null;
    }
}
