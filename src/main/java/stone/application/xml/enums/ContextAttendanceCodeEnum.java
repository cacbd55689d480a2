/*
 * Attendance constants, converted to and from XML text by ContextAttendanceCodeConverter.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.ContextAttendanceCodeConverter;

@XStreamConverter(ContextAttendanceCodeConverter.class)
public enum ContextAttendanceCodeEnum {
    Attended,
    SemiAttended,
    Unattended;
}
