/*
 * Translates DataSetCategoryCodeEnum values to and from four-letter codes in XML text for XStream,
 * in place of the constant names the base EnumConverter writes. canConvert claims only this one
 * enum class. marshal writes the code for the constant it finds by identity checks. unmarshal
 * compares the element text against the same twelve codes and returns the matching constant. The
 * two tables must stay in step so that writing and then reading any listed constant gives it back.
 */
package stone.application.xml.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.enums.EnumConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import stone.application.xml.enums.DataSetCategoryCodeEnum;

public class DataSetCategoryCodeConverter extends EnumConverter {
	/**
	 * The exact Class comparison means XStream hands this converter only this enum type and leaves
	 * all other enums to other converters.
	 */
	public boolean canConvert(Class c) {
		return (c == DataSetCategoryCodeEnum.class);
	}
	
	/**
	 * A value that matches no branch, null included, sets no text, so the element is written
	 * empty. Example: BatchCapture fails two checks and writes TXCP.
	 */
	public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
		if (o == DataSetCategoryCodeEnum.AcquirerParameters) { writer.setValue("AQPR"); }
		else if (o == DataSetCategoryCodeEnum.ApplicationParameters) { writer.setValue("APPR"); }
		else if (o == DataSetCategoryCodeEnum.BatchCapture) { writer.setValue("TXCP"); }
		else if (o == DataSetCategoryCodeEnum.CaptureResponse) { writer.setValue("AKCP"); }
		else if (o == DataSetCategoryCodeEnum.DelegationData) { writer.setValue("DLGT"); }
		else if (o == DataSetCategoryCodeEnum.ManagementPlan) { writer.setValue("MGTP"); }
		else if (o == DataSetCategoryCodeEnum.MerchantParameters) { writer.setValue("MRPR"); }
		else if (o == DataSetCategoryCodeEnum.SecurityParameters) { writer.setValue("SCPR"); }
		else if (o == DataSetCategoryCodeEnum.SoftwareModule) { writer.setValue("SWPK"); }
		else if (o == DataSetCategoryCodeEnum.StatusReport) { writer.setValue("STRP"); }
		else if (o == DataSetCategoryCodeEnum.TerminalParameters) { writer.setValue("TRPR"); }
		else if (o == DataSetCategoryCodeEnum.VendorParameters) { writer.setValue("VDPR"); }
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String v = reader.getValue();
		if (v.equals("AQPR")) return DataSetCategoryCodeEnum.AcquirerParameters;
		if (v.equals("APPR")) return DataSetCategoryCodeEnum.ApplicationParameters;
		if (v.equals("TXCP")) return DataSetCategoryCodeEnum.BatchCapture;
		if (v.equals("AKCP")) return DataSetCategoryCodeEnum.CaptureResponse;
		if (v.equals("DLGT")) return DataSetCategoryCodeEnum.DelegationData;
		if (v.equals("MGTP")) return DataSetCategoryCodeEnum.ManagementPlan;
		if (v.equals("MRPR")) return DataSetCategoryCodeEnum.MerchantParameters;
		if (v.equals("SCPR")) return DataSetCategoryCodeEnum.SecurityParameters;
		if (v.equals("SWPK")) return DataSetCategoryCodeEnum.SoftwareModule;
		if (v.equals("STRP")) return DataSetCategoryCodeEnum.StatusReport;
		if (v.equals("TRPR")) return DataSetCategoryCodeEnum.TerminalParameters;
		if (v.equals("VDPR")) return DataSetCategoryCodeEnum.VendorParameters;
		
		// Reached for text that matches none of the codes. Matching is exact and case-sensitive,
		// so "aqpr" or " AQPR" also ends here and the field is read as null.
		return null;
	}
}
