/*
 * Cancellation request body: the environment under Envt and the transaction under Tx, using the
 * same Enviroment and TransactionData types as the authorisation request body.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CancellationAdviceData {
    @XStreamAlias("Envt")
    public Enviroment Environment;
    @XStreamAlias("Tx")
    public TransactionData transaction;

    public Enviroment getEnvironment() {
        return Environment;
    }

    public void setEnvironment(Enviroment environment) {
        Environment = environment;
    }

    public TransactionData getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionData transaction) {
        this.transaction = transaction;
    }
}
