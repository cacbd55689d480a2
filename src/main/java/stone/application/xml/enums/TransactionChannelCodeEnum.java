/*
 * Transaction channel constants; TransactionChannelCodeConverter gives each of the five a
 * four-letter XML code.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.TransactionChannelCodeConverter;

@XStreamConverter(TransactionChannelCodeConverter.class)
public enum TransactionChannelCodeEnum {
    MailOrder,
    TelephoneOrder,
    ElectronicCommerce,
    TelevisionPayment,
    MobilePOS;
}
