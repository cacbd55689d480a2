/*
 * Actions a terminal-management message can name; the converter registered on the enum replaces
 * XStream's default mapping for reading and writing them.
 */
package stone.application.tms.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.tms.converter.TerminalManagementActionCodeConverter;

@XStreamConverter(TerminalManagementActionCodeConverter.class)
public enum TerminalManagementActionCode {
    Activate,
    Deactivate,
    Delete,
    Download,
    Install,
    Restart,
    Upload
}
