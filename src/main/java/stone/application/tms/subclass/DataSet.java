/*
 * One data set: its identification, sequence counter and content, under the Id, SeqCntr and Cntt
 * elements. Every field starts non-null, so a DataSet made with new can be filled through its
 * getters without null checks.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.classes.DataSetIdentification;

public class DataSet {
    @XStreamAlias("Id")
    public DataSetIdentification Identification = new DataSetIdentification();

    @XStreamAlias("SeqCntr")
    public String SequenceCounter = "";

    @XStreamAlias("Cntt")
    public Content content = new Content();

    public DataSetIdentification getIdentification() {
        return Identification;
    }

    public void setIdentification(DataSetIdentification identification) {
        Identification = identification;
    }

    public String getSequenceCounter() {
        return SequenceCounter;
    }

    public void setSequenceCounter(String sequenceCounter) {
        SequenceCounter = sequenceCounter;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}
