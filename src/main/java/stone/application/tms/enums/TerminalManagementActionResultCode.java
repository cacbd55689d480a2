/*
 * Result codes carried in an event's Rslt element. As with the other enums here, the registered
 * converter, not XStream's default enum handling, maps each constant to and from its text.
 */
package stone.application.tms.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.tms.converter.TerminalManagementActionResultCodeConverter;

@XStreamConverter(TerminalManagementActionResultCodeConverter.class)
public enum TerminalManagementActionResultCode {
    AccessDenied,
    ConnectionError,
    FormatError,
    InvalidContent,
    LengthError,
    MemoryOverflow,
    MissingFile,
    NotSupported,
    SignatureError,
    Success,
    SyntaxError,
    TimeOut,
    UnknownData,
    UnknowKeyReference
}
