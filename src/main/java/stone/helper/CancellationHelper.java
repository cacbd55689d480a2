package stone.helper;

import java.util.List;

import stone.application.xml.classes.AcceptorCancellationAdvice;
import stone.application.xml.classes.AcceptorCancellationAdviceResponse;
import stone.application.xml.enums.ResponseCodeEnum;
import stone.database.transaction.TransactionObject;
import stone.environment.Environment;
import stone.environment.factory.AuthorizeFactory;
import stone.helper.utils.CancellationData;
import stone.network.NetworkConnector;
import stone.providers.XmlBuilder;
import stone.utils.ActionCodes;
import stone.utils.ActionCodesService;
import stone.utils.XmlUtils;

/**
 * Builds, sends and interprets cancellation advice for a stored transaction. Each instance holds
 * its own XmlBuilder.
 */
public class CancellationHelper {

    private XmlBuilder builder;

    public CancellationHelper() {
        builder = new XmlBuilder();
    }

    /**
     * Parses AcceptorCancellationAdviceResponse to get data from response information received.
     * @param response response information
     * @return correspondent data in response information
     */
    public CancellationData getCancellationData(AcceptorCancellationAdviceResponse response) {
        // Any null link in the response chain, or a missing reason, throws before data is filled.
        CancellationData data = new CancellationData();

        ResponseCodeEnum responseCode = response.getData().getCancellationAdviceResponse()
                .getTransactionResponseData().getAuthorisationResult().getResponseToAuthorisation()
                .getResponse();

        // The reason must parse as an integer even when approved; otherwise NumberFormatException
        // is thrown.
        int responseReason = Integer.valueOf(response.getData().getCancellationAdviceResponse()
                .getTransactionResponseData().getAuthorisationResult().getResponseToAuthorisation()
                .getResponseReason());

        if (responseCode == ResponseCodeEnum.Approved) {
            data.setAuthorizerMessage("Cancelamento realizado com sucesso.");
            data.setStatusAsString("Cancelamento aprovado");
            data.setStatus(ResponseCodeEnum.Approved);
        } else if (responseCode == ResponseCodeEnum.Declined) {
            // Status is Declined unless the reason is one of the two codes checked below.
            data.setStatus(ResponseCodeEnum.Declined);

            List<ActionCodes> list = ActionCodesService.filterActionCodeFromResponseReason(responseReason);
            if (!list.isEmpty()) {
                // Only the first matching action code supplies the message text.
                data.setAuthorizerMessage(String.format("Cancelamento negado - %s", list.get(0).getMessage()));
            } else {
                data.setAuthorizerMessage("O cancelamento não pode ser realizado.");
            }
            data.setStatusAsString("Cancelamento negado");
            // These two reasons override Declined with TechnicalError, while the message and
            // status text still read as a denial.
            if (responseReason == 9102 || responseReason == 9114) {
                data.setStatus(ResponseCodeEnum.TechnicalError);
            }
        } else {
            // For any other response code the status stays unset on the returned data.
            data.setAuthorizerMessage("Desculpe, um erro ocorreu, tente novamente.");
            data.setStatusAsString("Erro");
        }

        return data;
    }

    /**
     * Process Cancellation data related to TransactionObject.
     * @param environment endpoint to which cancellation will be sent
     * @param transactionObject transaction data to have cancellation request parsed
     * @return cancellation response information
     * @throws Exception
     */
    public AcceptorCancellationAdviceResponse cancelTransaction(Environment environment, TransactionObject transactionObject) throws Exception {
        // Builds a new factory rather than using the shared instance; both resolve endpoints
        // alike.
        String authorizerUrl = new AuthorizeFactory().getEnvironment(environment).getCancellationUrl();

        String requestXml = buildCancellationRequestXml(transactionObject);

        // Any headers queued with NetworkConnector.addHeader are attached to this request and then
        // cleared.
        String response = NetworkConnector.post(authorizerUrl, requestXml);

        // A null body from the connector reaches the deserializer unchanged.
        return (AcceptorCancellationAdviceResponse) XmlUtils.deserializeXml(new Class[]{AcceptorCancellationAdviceResponse.class}, response);
    }

    /**
     * Creates a string with all information data to be cancelled
     * @param transactionObject transaction data to be cancelled
     * @return request in serialized format
     */
    public String buildCancellationRequestXml(TransactionObject transactionObject) {
        return XmlUtils.serializeObject(new Class[]{AcceptorCancellationAdvice.class}, buildCancellationRequest(transactionObject));
    }

    /**
     * Parses TransactionObject data to an object corresponding to Cancellation Request.
     * @param transactionObject transaction data to be cancelled
     * @return a generic object to serialize data into a XML string
     */
    public AcceptorCancellationAdvice buildCancellationRequest(TransactionObject transactionObject) {
        return builder.createCancellationRequest(transactionObject);
    }

    private boolean cancelWithInitiatorTransactionKey(TransactionObject transactionObject) {
        return transactionObject.getAcquirerTransactionKey() == null;
    }
}
