/*
 * Instalment type constants, converted to and from XML text by InstalmentTypeConverter.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.InstalmentTypeConverter;

@XStreamConverter(InstalmentTypeConverter.class)
public enum InstalmentTypeEnum {
    None,
    Merchant,
    Issuer;
}
