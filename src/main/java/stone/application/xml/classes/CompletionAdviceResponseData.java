/*
 * Pairs an environment block under Envt with a transaction block under Tx, both as plain public
 * fields.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class CompletionAdviceResponseData {

    @XStreamAlias("Envt")
    public Enviroment environment;
    @XStreamAlias("Tx")
    public TransactionData transaction;
}
