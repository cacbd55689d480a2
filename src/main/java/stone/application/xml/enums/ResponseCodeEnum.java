/*
 * Response outcome constants handled by ResponseCodeConverter, which gives text codes only to
 * Declined, Approved and TechnicalError.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.ResponseCodeConverter;

@XStreamConverter(ResponseCodeConverter.class)
public enum ResponseCodeEnum {
    Declined,
    Approved,
    TechnicalError,
    Default;
}
