/*
 * Authorisation response body with three parts: the environment under Envt, the transaction
 * response under TxRspn and the transaction under Tx. It reuses the Enviroment and TransactionData
 * types of the request body, so the same classes parse the Envt and Tx elements in both
 * directions.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class AuthorisationResponseData {
    @XStreamAlias("Envt")
    public Enviroment Environment;
    @XStreamAlias("TxRspn")
    public TransactionResponseData TransactionResponse;
    @XStreamAlias("Tx")
    public TransactionData Transaction;

    public Enviroment getEnvironment() {
        return Environment;
    }

    public void setEnvironment(Enviroment environment) {
        Environment = environment;
    }

    public TransactionResponseData getTransactionResponse() {
        return TransactionResponse;
    }

    public void setTransactionResponse(TransactionResponseData transactionResponse) {
        TransactionResponse = transactionResponse;
    }

    public TransactionData getTransaction() {
        return Transaction;
    }

    public void setTransaction(TransactionData transaction) {
        Transaction = transaction;
    }
}
