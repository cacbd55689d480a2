/*
 * Result of an authorisation: the code under AuthstnCd, the completion flag under CmpltnReqrd and
 * the response details under RspnToAuthstn, all null until set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class AuthorisationResultData {
    @XStreamAlias("AuthstnCd")
    public String AuthorisationCode;
    /**
     * Boxed Boolean, so it holds true, false or null when the element is missing; unboxing the
     * getter's null result into a boolean throws NullPointerException.
     */
    @XStreamAlias("CmpltnReqrd")
    public Boolean CompletionRequired;
    @XStreamAlias("RspnToAuthstn")
    public ResponseToAuthorisationData ResponseToAuthorisation;


    public ResponseToAuthorisationData getResponseToAuthorisation() {
        return ResponseToAuthorisation;
    }

    public void setResponseToAuthorisation(ResponseToAuthorisationData responseToAuthorisation) {
        ResponseToAuthorisation = responseToAuthorisation;
    }

    public String getAuthorisationCode() {
        return AuthorisationCode;
    }

    public void setAuthorisationCode(String authorisationCode) {
        AuthorisationCode = authorisationCode;
    }

    public Boolean getCompletionRequired() {
        return CompletionRequired;
    }

    public void setCompletionRequired(Boolean completionRequired) {
        CompletionRequired = completionRequired;
    }
}
