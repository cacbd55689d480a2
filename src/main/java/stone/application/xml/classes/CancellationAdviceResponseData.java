/*
 * Cancellation response body: environment under Envt, transaction response under TxRspn and
 * transaction under Tx. Envt maps to the response-specific environment class, which holds only a
 * merchant identification, while TxRspn and Tx use the same types as the authorisation response.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CancellationAdviceResponseData {
    /**
     * Field names equal their types' simple names; where such a name is used as a value inside
     * this class, Java resolves it to the field, not the class.
     */
    @XStreamAlias("Envt")
    public AcceptorCancellationAdviceResponseEnviroment Enviroment;
    @XStreamAlias("TxRspn")
    public TransactionResponseData TransactionResponseData;
    @XStreamAlias("Tx")
    public TransactionData Transaction;

    public TransactionData getTransaction() {
        return Transaction;
    }

    public void setTransaction(TransactionData transaction) {
        Transaction = transaction;
    }

    public AcceptorCancellationAdviceResponseEnviroment getEnviroment() {
        return Enviroment;
    }

    public void setEnviroment(AcceptorCancellationAdviceResponseEnviroment enviroment) {
        Enviroment = enviroment;
    }

    public TransactionResponseData getTransactionResponseData() {
        return TransactionResponseData;
    }

    public void setTransactionResponseData(TransactionResponseData transactionResponseData) {
        TransactionResponseData = transactionResponseData;
    }
}
