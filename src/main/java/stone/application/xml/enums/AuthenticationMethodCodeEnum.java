/*
 * Authentication method constants; XStream converts them with AuthenticationMethodCodeConvert, the
 * class named in the annotation, whenever a field of this type is written or read.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.AuthenticationMethodCodeConvert;

@XStreamConverter(AuthenticationMethodCodeConvert.class)
public enum AuthenticationMethodCodeEnum {
    Bypass,
    ManualVerification,
    MerchantAuthentication,
    OfflinePIN,
    OnLinePIN,
    PaperSignature,
    Password,
    SecureCertificate,
    SecuredChannel,
    SecureNoCertificate,
    SignatureCapture,
    UnknownMethod;
}
