/*
 * Describes a message to present: its destination as a UserInterfaceCodeEnum under MsgDstn and its
 * text under MsgCntt. Both values sit in public fields whose getters and setters act on the same
 * storage.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.UserInterfaceCodeEnum;

public class MessageToPresentData {

    public UserInterfaceCodeEnum getMessageDestination() {
        return MessageDestination;
    }

    public void setMessageDestination(UserInterfaceCodeEnum messageDestination) {
        MessageDestination = messageDestination;
    }

    @XStreamAlias("MsgDstn")
    public UserInterfaceCodeEnum MessageDestination;

    public String getMessageContent() {
        return MessageContent;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent;
    }

    @XStreamAlias("MsgCntt")
    public String MessageContent;
}
