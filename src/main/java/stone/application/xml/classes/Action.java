/*
 * One action: a type code under ActnTp and a message to present under MsgToPres. Both are plain
 * references with no defaults, so either is null when its element is absent; fields and accessors
 * share them.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ActionTypeCodeEnum;

public class Action {
    @XStreamAlias("ActnTp")
    public ActionTypeCodeEnum ActionType;

    @XStreamAlias("MsgToPres")
    public MessageToPresentData MessageToPresent;


    public MessageToPresentData getMessageToPresent() {
        return MessageToPresent;
    }

    public void setMessageToPresent(MessageToPresentData messageToPresent) {
        MessageToPresent = messageToPresent;
    }

    public ActionTypeCodeEnum getActionType() {
        return ActionType;
    }

    public void setActionType(ActionTypeCodeEnum actionType) {
        ActionType = actionType;
    }
}
