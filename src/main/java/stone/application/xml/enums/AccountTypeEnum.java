/*
 * Account type constants that XStream writes and reads through AccountTypeConverter, named in the
 * enum's annotation.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.AccountTypeConverter;

@XStreamConverter(AccountTypeConverter.class)
public enum AccountTypeEnum {
    Default,
    Savings,
    Checking,
    CreditCard,
    Universal,
    Investment,
    EpurseCard;
}
