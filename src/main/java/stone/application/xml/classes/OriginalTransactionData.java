package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Links a later request to an earlier transaction by acquirer and initiator ids.
 */
public class OriginalTransactionData {

    public String getAcquirerTransactionKey() {
        return acquirerTransactionKey;
    }

    public void setAcquirerTransactionKey(String acquirerTransactionKey) {
        this.acquirerTransactionKey = acquirerTransactionKey;
    }

    // Tipo: TransactionIdentificationType
    // Chave única retornada pelo Adquirente para identificar a transação dentro do seu sistema. Deve ser recebida na chamada de autorização e enviada em todas as requests referentes à mesma transação.
    @XStreamAlias("RcptTxId")
    public String acquirerTransactionKey;

    public String getInitiatorTransactionIdentification() {
        return initiatorTransactionIdentification;
    }

    public void setInitiatorTransactionIdentification(String initiatorTransactionIdentification) {
        this.initiatorTransactionIdentification = initiatorTransactionIdentification;
    }

    /**
     * Element InitrTxId, the initiator's own id for the same transaction.
     */
    @XStreamAlias("InitrTxId")
    public String initiatorTransactionIdentification;
}
