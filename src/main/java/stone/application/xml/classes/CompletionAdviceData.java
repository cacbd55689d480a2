/*
 * XStream maps the Envt and Tx children onto the two public fields; the accessors only read and
 * replace them, and XStream leaves out either one that is null when writing.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Body of a completion advice: the environment and the completed transaction.
 */
public class CompletionAdviceData {

    @XStreamAlias("Envt")
    public Enviroment environment;

    @XStreamAlias("Tx")
    public TransactionData transaction;

    public Enviroment getEnvironment() {
        return environment;
    }

    public void setEnvironment(Enviroment environment) {
        this.environment = environment;
    }

    public TransactionData getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionData transaction) {
        this.transaction = transaction;
    }
}
