/*
 * Body of a data set, with one field for each child element it may hold, so a single class serves
 * several message kinds. Any field whose element is absent keeps its default: an empty list for
 * the two initialised lists, null for the rest.
 */
package stone.application.tms.subclass;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import stone.application.xml.classes.ApplicationParameters;
import stone.application.xml.classes.HostCommunicationParameters;
import stone.application.xml.classes.MerchantParameters;

public class Content {
    /**
     * Implicit list: each POICmpnt element sits directly under the content with no wrapper element
     * and becomes one entry.
     */
    @XStreamImplicit(itemFieldName = "POICmpnt")
    public List<PoiComponent> PoiComponent = new ArrayList<PoiComponent>();
    @XStreamAlias("DataSetReqrd")
    public DataSetRequired DataSetRequired;
    /**
     * Evt, unlike the implicit lists, is a wrapper element whose children are the events. This
     * list and Errs have no initializer, so both are null when unset.
     */
    @XStreamAlias("Evt")
    public List<Event> Event;
    @XStreamAlias("Errs")
    public List<String> Errors;
    @XStreamAlias("MrchntParams")
    public MerchantParameters merchantParameters;
    @XStreamAlias("HstComParams")
    public HostCommunicationParameters hostCommunicationParameters;
    /**
     * Repeated ApplParams elements sit directly under the content; the list starts empty for
     * instances made with new.
     */
    @XStreamImplicit(itemFieldName = "ApplParams")
    public List<ApplicationParameters> applicationParameters = new ArrayList<ApplicationParameters>();
    /**
     * Repeated Actn elements with no wrapper. There is no initializer, so the list is null when
     * unset, and it is read through getActions, which has no matching setter.
     */
    @XStreamImplicit(itemFieldName = "Actn")
    public List<Actn> Actn;

    /**
     * Returns the live list, not a copy, so adding to the result changes this content.
     */
    public List<PoiComponent> getPoiComponent() {
        return PoiComponent;
    }

    /**
     * Replaces the list reference; passing null leaves later getPoiComponent calls returning null.
     */
    public void setPoiComponent(List<PoiComponent> poiComponent) {
        PoiComponent = poiComponent;
    }

    public DataSetRequired getDataSetRequired() {
        return DataSetRequired;
    }

    public void setDataSetRequired(DataSetRequired dataSetRequired) {
        DataSetRequired = dataSetRequired;
    }

    public List<Event> getEvent() {
        return Event;
    }

    public void setEvent(List<Event> event) {
        Event = event;
    }

    public List<String> getErrors() {
        return Errors;
    }

    public void setErrors(List<String> errors) {
        Errors = errors;
    }

    public MerchantParameters getMerchantParameters() {
        return merchantParameters;
    }

    public void setMerchantParameters(MerchantParameters merchantParameters) {
        this.merchantParameters = merchantParameters;
    }

    public HostCommunicationParameters getHostCommunicationParameters() {
        return hostCommunicationParameters;
    }

    public void setHostCommunicationParameters(HostCommunicationParameters hostCommunicationParameters) {
        this.hostCommunicationParameters = hostCommunicationParameters;
    }

    public List<ApplicationParameters> getApplicationParameters() {
        return applicationParameters;
    }

    public void setApplicationParameters(List<ApplicationParameters> applicationParameters) {
        this.applicationParameters = applicationParameters;
    }

    public List<Actn> getActions() {
        return Actn;
    }
}
