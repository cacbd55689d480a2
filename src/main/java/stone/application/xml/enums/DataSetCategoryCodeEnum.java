/*
 * Twelve data set category constants; the annotation routes their XML conversion through
 * DataSetCategoryCodeConverter rather than XStream's default enum handling.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.DataSetCategoryCodeConverter;

@XStreamConverter(DataSetCategoryCodeConverter.class)
public enum DataSetCategoryCodeEnum {
    AcquirerParameters,
    ApplicationParameters,
    BatchCapture,
    CaptureResponse,
    DelegationData,
    ManagementPlan,
    MerchantParameters,
    SecurityParameters,
    SoftwareModule,
    StatusReport,
    TerminalParameters,
    VendorParameters;
}
