/*
 * User interface constants that UserInterfaceCodeConverter maps one-to-one onto four-letter XML
 * codes.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.UserInterfaceCodeConverter;

@XStreamConverter(UserInterfaceCodeConverter.class)
public enum UserInterfaceCodeEnum {
    CardholderDisplay,
    CardholderReceipt,
    MerchantDisplay,
    MerchantReceipt;
}
