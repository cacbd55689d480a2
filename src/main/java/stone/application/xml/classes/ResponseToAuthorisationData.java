/*
 * Carries a response code under Rspn and an optional reason text under RspnRsn, and the getters
 * and setters act on the same public fields.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ResponseCodeEnum;

public class ResponseToAuthorisationData {

    //Response provided to the authorisation or check credentials request.
    @XStreamAlias("Rspn")
    public ResponseCodeEnum Response; //M

    public ResponseCodeEnum getResponse() {
        return Response;
    }

    public void setResponse(ResponseCodeEnum response) {
        Response = response;
    }

    /**
     * ResponseReason stays null when no reason is given, and XStream then writes no RspnRsn
     * element.
     */
    public String getResponseReason() {
        return ResponseReason;
    }

    public void setResponseReason(String responseReason) {
        ResponseReason = responseReason;
    }

    //Type: Max128Text
    @XStreamAlias("RspnRsn")
    public String ResponseReason; //O

}
