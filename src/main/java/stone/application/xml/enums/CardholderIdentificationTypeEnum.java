/*
 * Identification type constants for cardholders, converted to and from XML text by
 * CardholderIdentificationTypeConverter.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.CardholderIdentificationTypeConverter;

@XStreamConverter(CardholderIdentificationTypeConverter.class)
public enum CardholderIdentificationTypeEnum {
    PassportNumber,
    DriversLicenseNumber,
    EmployeeNumber,
    DriverNumber;
}
