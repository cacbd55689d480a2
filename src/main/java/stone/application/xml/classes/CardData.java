/*
 * Wraps a single PlainCardData element, read and written by XStream under the PlainCardData tag
 * inside the Card block of Enviroment.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CardData {

    public PlainCardData getPlainCardData() {
        return plainCardData;
    }

    public void setPlainCardData(PlainCardData plainCardData) {
        this.plainCardData = plainCardData;
    }

    @XStreamAlias("PlainCardData")
    public PlainCardData plainCardData;

}
