/*
 * Amount type constants, converted to and from XML text by AmountCodeTypeConverter through the
 * annotation.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.AmountCodeTypeConverter;

@XStreamConverter(AmountCodeTypeConverter.class)
public enum AmountCodeTypeEnum {
    Cashback,
    Gratuity,
    Fees,
    Rebates,
    ValueAddedTax;
}
