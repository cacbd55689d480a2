/*
 * XStream maps TxDtTm and TxRef onto the two public String fields. Both are kept as plain text, so
 * this class neither checks nor formats the date-time or the reference, and the accessors only
 * read and replace them.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Identifies a transaction by its local date and time and its reference.
 */
public class TransactionIdentificationData {

    @XStreamAlias("TxDtTm")
    public String transactionDateTime;

    @XStreamAlias("TxRef")
    public String transactionReference;

    public String getTransactionDateTime() {
        return transactionDateTime;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.transactionDateTime = transactionDateTime;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public void setTransactionReference(String transactionReference) {
        this.transactionReference = transactionReference;
    }
}
