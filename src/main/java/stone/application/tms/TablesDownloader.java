/*
 * Builds the outgoing status-report Document that asks the terminal manager for merchant
 * parameters tied to a merchant code. activeApplication assembles the header, security trailer and
 * status-report content, then delegates the single data set to createDataSetStoneCode. That data
 * set describes the merchant code and the running device as two POI components. The creation
 * timestamp is captured once in the constructor, so every document built by one instance carries
 * the same time.
 */
package stone.application.tms;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import stone.application.tms.enums.PoiComponentTypeCode;
import stone.application.tms.subclass.Content;
import stone.application.tms.subclass.DataSet;
import stone.application.tms.subclass.DataSetRequired;
import stone.application.tms.subclass.PoiComponent;
import stone.application.tms.subclass.PointOfInteractionComponentIdentification;
import stone.application.tms.subclass.StatusReportContent;
import stone.application.tms.subclass.StatusReportData;
import stone.application.xml.classes.DataSetIdentification;
import stone.application.xml.classes.Header;
import stone.application.xml.classes.PoiIdentification;
import stone.application.xml.classes.SecurityTrailer;
import stone.application.xml.enums.ContentTypeEnum;
import stone.application.xml.enums.DataSetCategoryCodeEnum;
import stone.application.xml.enums.PartyTypeCodeEnum;
import stone.utils.GlobalInformations;
import stone.utils.Stone;
import stone.utils.extensions.ExtContextKt;

public class TablesDownloader {
    private Date transactionDateTime;
    private Context context;

    public TablesDownloader(Context context) {
        this.context = context;
        this.transactionDateTime = new Date();
    }

    /**
     * Returns a new Document on each call, with only its statusReportData slot set and the other
     * children left null. Nothing checks stoneCode, so a null or empty value passes straight into
     * the merchant component.
     */
    public Document activeApplication(String stoneCode) {
        Document document = new Document();
        StatusReportData statusReportData = new StatusReportData();
        Header header = new Header();
        header.DownloadTransfer = false;
        header.FormatVersion = "2.0";
        // Joins the date and time renderings of the stored timestamp with a literal T as the
        // date-time separator; the exact digits depend on the two formats in GlobalInformations.
        header.CreationDateTime = GlobalInformations.FORMAT_DATE.format(transactionDateTime) + "T" + GlobalInformations.FORMAT_HOUR.format(transactionDateTime);

        SecurityTrailer securityTrailer = new SecurityTrailer();
        securityTrailer.contentType = ContentTypeEnum.PlainData;

        StatusReportContent statusReportContent = new StatusReportContent();
        // The identification object must exist before its Type and Issuer are assigned below,
        // otherwise those writes throw NullPointerException.
        statusReportContent.POIIdentification = new PoiIdentification();

        statusReportContent.POIIdentification.Type = PartyTypeCodeEnum.OriginatingPOI;
        statusReportContent.POIIdentification.Issuer = PartyTypeCodeEnum.TerminalManager;

        ArrayList<DataSet> dataSetList = new ArrayList<DataSet>();
        dataSetList.add(createDataSetStoneCode(stoneCode));

        statusReportData.header = header;
        statusReportData.securityTrailer = securityTrailer;
        statusReportData.statusReport = statusReportContent;
        // statusReportData.statusReport is the statusReportContent built above, so this line
        // attaches the list to that same object.
        statusReportData.statusReport.dataSet = dataSetList;

        document.setStatusReportData(statusReportData);
        return document;
    }

    /**
     * Builds a StatusReport data set whose required data set is MerchantParameters. It lists the
     * merchant-code component first and the terminal component second, and the add order fixes
     * their order in the serialized list.
     */
    private DataSet createDataSetStoneCode(String stoneCode) {
        DataSet dataSet = new DataSet();
        dataSet.Identification = new DataSetIdentification();
        dataSet.Identification.Type = DataSetCategoryCodeEnum.StatusReport;
        dataSet.content = new Content();
        dataSet.content.DataSetRequired = new DataSetRequired();
        dataSet.content.DataSetRequired.Identification = new DataSetIdentification();
        dataSet.content.DataSetRequired.Identification.Type = DataSetCategoryCodeEnum.MerchantParameters;
        dataSet.content.PoiComponent = new ArrayList<PoiComponent>();

        PoiComponent poiComponentStoneCode = new PoiComponent();
        poiComponentStoneCode.Type = PoiComponentTypeCode.MerchantParameters;
        poiComponentStoneCode.Identification = new PointOfInteractionComponentIdentification();
        poiComponentStoneCode.Identification.ProviderIdentification = "STONECODE";
        poiComponentStoneCode.Identification.Identification = stoneCode;

        PoiComponent poiComponentTerminal = new PoiComponent();
        poiComponentTerminal.Type = PoiComponentTypeCode.Terminal;
        poiComponentTerminal.Identification = new PointOfInteractionComponentIdentification();
        // Manufacturer and serial number come from the device object returned by
        // Stone.getSelveTixDevice(), which is fetched twice. The identification is the device name
        // resolved through the stored context.
        poiComponentTerminal.Identification.ProviderIdentification = Stone.getSelveTixDevice().getSelveTixManufacturer();
        poiComponentTerminal.Identification.Identification = ExtContextKt.getFancyAndroidDeviceNameIfNeeded(context);
        poiComponentTerminal.Identification.SerialNumber = Stone.getSelveTixDevice().getSelveTixSerialNumber();

        dataSet.content.PoiComponent.add(poiComponentStoneCode);
        dataSet.content.PoiComponent.add(poiComponentTerminal);
        return dataSet;
    }

    public Context getContext() {
        return context;
    }
}
