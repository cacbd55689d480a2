/*
 * Status report body: a terminal identification under POIId, followed by DataSet elements repeated
 * directly with no wrapper; the list starts empty for instances made with new.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import stone.application.xml.classes.PoiIdentification;

public class StatusReportContent {
    @XStreamAlias("POIId")
    public PoiIdentification POIIdentification;
    @XStreamImplicit(itemFieldName = "DataSet")
    public List<DataSet> dataSet = new ArrayList<>();
}
