/*
 * Brand entry of a brand list, written mostly as attributes: the brand goes in a name attribute,
 * followed by aid and range children, each repeated directly with no wrapper element.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import stone.application.enums.CardBrandEnum;

public class Brand {
    @XStreamAsAttribute
    @XStreamAlias("name")
    public CardBrandEnum brand;

    @XStreamImplicit(itemFieldName = "aid")
    public List<AId> aids;

    @XStreamImplicit(itemFieldName = "range")
    public List<Range> ranges;

    /**
     * Both lists start empty, so entries can be added without null checks.
     */
    public Brand(){
        aids = new ArrayList<AId>();
        ranges = new ArrayList<Range>();
    }


    /**
     * Range given by initial and final attributes; both are boxed Integers and stay null when
     * their attribute is missing.
     */
    public static class Range {
        @XStreamAsAttribute
        @XStreamAlias("initial")
        public Integer initialRange;

        @XStreamAsAttribute
        @XStreamAlias("final")
        public Integer finalRange;
    }

    /**
     * One aid entry: a value attribute and a needCheckBin flag, which is null when absent.
     */
    public static class AId {
        @XStreamAsAttribute
        @XStreamAlias("value")
        public String aid;

        @XStreamAsAttribute
        @XStreamAlias("needCheckBin")
        public Boolean needCheckBin;
    }
}
