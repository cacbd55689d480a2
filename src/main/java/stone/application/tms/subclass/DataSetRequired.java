/*
 * Wraps the identification of a required data set in a single Id element.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.DataSetIdentification;

public class DataSetRequired {
    @XStreamAlias("Id")
    public DataSetIdentification Identification;
}
