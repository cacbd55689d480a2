/*
 * Translates PoiComponentTypeCode constants to and from four-letter XML codes for XStream. marshal
 * and unmarshal hold the same fifteen pairs as two mirrored if-else chains, so a round trip
 * returns the original constant. A new constant needs a branch in both chains, or it is written
 * with no value and read back as null.
 */
package stone.application.tms.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.tms.enums.PoiComponentTypeCode;

public class PoiComponentTypeCodeConverter extends EnumConverter {

    /**
     * Accepts exactly the PoiComponentTypeCode class and nothing else.
     */
    public boolean canConvert(Class type) {
        return type == PoiComponentTypeCode.class;
    }

    /**
     * Compares by reference, which works because enum constants are singletons. A source that
     * matches no branch, including null, leaves the node without a value. Example: Terminal writes
     * TERM.
     */
    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {

        if (source == PoiComponentTypeCode.AcquirerProtocolParameters) {
            writer.setValue("AQPP");
        } else if (source == PoiComponentTypeCode.ApplicationParameters) {
            writer.setValue("APPR");
        } else if (source == PoiComponentTypeCode.TerminalParameters) {
            writer.setValue("TLPR");
        } else if (source == PoiComponentTypeCode.SecurityParameters) {
            writer.setValue("SCPR");
        } else if (source == PoiComponentTypeCode.Server) {
            writer.setValue("SERV");
        } else if (source == PoiComponentTypeCode.Terminal) {
            writer.setValue("TERM");
        } else if (source == PoiComponentTypeCode.Device) {
            writer.setValue("DVCE");
        } else if (source == PoiComponentTypeCode.SecureModule) {
            writer.setValue("SECM");
        } else if (source == PoiComponentTypeCode.PaymentApplication) {
            writer.setValue("APLI");
        } else if (source == PoiComponentTypeCode.EMVKernel) {
            writer.setValue("EMVK");
        } else if (source == PoiComponentTypeCode.EMVLevel1) {
            writer.setValue("EMVO");
        } else if (source == PoiComponentTypeCode.Middleware) {
            writer.setValue("MDWR");
        } else if (source == PoiComponentTypeCode.Driver) {
            writer.setValue("DRVR");
        } else if (source == PoiComponentTypeCode.OperatingSystem) {
            writer.setValue("OPST");
        } else if (source == PoiComponentTypeCode.MerchantParameters) {
            writer.setValue("MRPR");
        }
    }

    /**
     * Matches the node text exactly and case-sensitively, with no trimming. TERM gives Terminal,
     * while term, or TERM with surrounding spaces, gives null.
     */
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String value = reader.getValue();
        if (value.equals("AQPP")) {
            return PoiComponentTypeCode.AcquirerProtocolParameters;
        } else if (value.equals("APPR")) {
            return PoiComponentTypeCode.ApplicationParameters;
        } else if (value.equals("TLPR")) {
            return PoiComponentTypeCode.TerminalParameters;
        } else if (value.equals("SCPR")) {
            return PoiComponentTypeCode.SecurityParameters;
        } else if (value.equals("SERV")) {
            return PoiComponentTypeCode.Server;
        } else if (value.equals("TERM")) {
            return PoiComponentTypeCode.Terminal;
        } else if (value.equals("DVCE")) {
            return PoiComponentTypeCode.Device;
        } else if (value.equals("SECM")) {
            return PoiComponentTypeCode.SecureModule;
        } else if (value.equals("APLI")) {
            return PoiComponentTypeCode.PaymentApplication;
        } else if (value.equals("EMVK")) {
            return PoiComponentTypeCode.EMVKernel;
        } else if (value.equals("EMVO")) {
            return PoiComponentTypeCode.EMVLevel1;
        } else if (value.equals("MDWR")) {
            return PoiComponentTypeCode.Middleware;
        } else if (value.equals("DRVR")) {
            return PoiComponentTypeCode.Driver;
        } else if (value.equals("OPST")) {
            return PoiComponentTypeCode.OperatingSystem;
        } else if (value.equals("MRPR")) {
            return PoiComponentTypeCode.MerchantParameters;
        }
        // Unknown codes map to null rather than throwing, so the target field is set to null and
        // the caller must tolerate that.
        return null;
    }
}
