/*
 * Holds one AmountCodeTypeEnum value, and with no XStreamAlias XStream uses the field name
 * MyProperty as its element name.
 */
package stone.application.xml.classes;

import stone.application.xml.enums.AmountCodeTypeEnum;

public class DetailedAmount {

    public AmountCodeTypeEnum getMyProperty() {
        return MyProperty;
    }

    public void setMyProperty(AmountCodeTypeEnum myProperty) {
        MyProperty = myProperty;
    }

    public AmountCodeTypeEnum MyProperty;
}
