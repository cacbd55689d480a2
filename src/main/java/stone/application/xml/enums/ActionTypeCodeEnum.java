/*
 * Action type constants for XML messages; the annotation makes XStream convert them with
 * ActionTypeConverter instead of its default enum handling.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.ActionTypeConverter;

@XStreamConverter(ActionTypeConverter.class)
public enum ActionTypeCodeEnum {
    Busy,
    CaptureCard,
    DisplayMessage,
    ForbidOverride,
    IdentificationRequired,
    PINLastTry,
    PINRetry,
    PrintMessage,
    Referral,
    RequestData;
}
