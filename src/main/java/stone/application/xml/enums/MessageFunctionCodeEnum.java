/*
 * Message function constants that XStream converts to and from XML text with
 * MessageFunctionCodeConverter, named in the enum's annotation.
 */
package stone.application.xml.enums;

import com.thoughtworks.xstream.annotations.XStreamConverter;

import stone.application.xml.converter.MessageFunctionCodeConverter;

@XStreamConverter(MessageFunctionCodeConverter.class)
public enum MessageFunctionCodeEnum {
    AuthorisationRequest,
    AuthorisationResponse,
    FinancialAuthorisationRequest,
    FinancialAuthorisationResponse,
    CompletionAdvice,
    CompletionAdviceResponse,
    FinancialCompletionAdvice,
    FinancialCompletionAdviceResponse,
    ReversalAdvice,
    ReversalAdviceResponse,
    FinancialReversalAdvice,
    FinancialReversalAdviceResponse,
    CancellationRequest,
    CancellationResponse,
    CancellationAdvice,
    CancellationAdviceResponse,
    DiagnosticRequest,
    DiagnosticResponse,
    ReconciliationRequest,
    ReconciliationResponse,
    /**
     * Every other constant here has a Request or Advice partner with a matching Response;
     * AcceptorRejection is the only one without a partner.
     */
    AcceptorRejection;
}
