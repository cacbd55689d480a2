/*
 * Holds one Actn element's type, trigger and data set id; type and trigger stay raw, unparsed
 * strings, and there are only getters.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.DataSetIdentification;

public class Actn {
    @XStreamAlias("Tp")
    public String Type;
    @XStreamAlias("Trggr")
    public String trggr;
    @XStreamAlias("DataSetId")
    public DataSetIdentification dataSetId;

    public String getTp() {
        return Type;
    }
    public String getTrggr() {
        return trggr;
    }
    public DataSetIdentification getDataSetId() {
        return dataSetId;
    }
}
