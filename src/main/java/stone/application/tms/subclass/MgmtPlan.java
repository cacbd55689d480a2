/*
 * Plan holding a terminal identification under POIId and DataSet elements repeated directly
 * beneath it. Fields are private with getters only, so XStream fills them by field reflection.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import stone.application.xml.classes.PoiIdentification;

public class MgmtPlan {
    @XStreamAlias("POIId")
    private PoiIdentification poiIdentification;
    @XStreamImplicit(itemFieldName = "DataSet")
    private List<DataSet> dataSet = new ArrayList<>();

    public PoiIdentification getPoiIdentification() {
        return poiIdentification;
    }

    /**
     * Returns the live list, so appending to it changes the plan.
     */
    public List<DataSet> getDataSet() {
        return dataSet;
    }
}
