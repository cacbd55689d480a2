/*
 * Authorisation request body made of the environment under Envt, the context under Cntxt and the
 * transaction under Tx, each null until set.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class AuthorisationRequestData {
    @XStreamAlias("Envt")
    public Enviroment Environment;

    @XStreamAlias("Cntxt")
    public ContextData context;

    @XStreamAlias("Tx")
    public TransactionData transaction;

    public Enviroment getEnvironment() {
        return Environment;
    }

    public void setEnvironment(Enviroment environment) {
        Environment = environment;
    }

    /**
     * The context accessors are named getContextData and setContext, so bean-style introspection
     * treats them as two separate properties rather than one.
     */
    public ContextData getContextData() {
        return context;
    }

    public void setContext(ContextData contextData) {
        context = contextData;
    }

    public TransactionData getTransaction() {
        return transaction;
    }

    public void setTransaction(TransactionData transaction) {
        this.transaction = transaction;
    }
}
