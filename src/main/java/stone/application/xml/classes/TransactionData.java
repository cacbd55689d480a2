/*
 * Holds one transaction's data in the shape XStream maps to and from XML. Each public field has an
 * @XStreamAlias, so the short tag on the wire, not the Java field name, is the element name.
 * Nested blocks are held by other classes of this package (identification, details, original
 * transaction), and XStream walks into them in turn. The getter and setter pairs pass values
 * straight through, with no checks or conversions.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import stone.application.xml.enums.ResponseCodeEnum;

public class TransactionData
{
	/**
	 * How this enum turns into text depends on whichever converter XStream has for
	 * ResponseCodeEnum, not on this class.
	 */
	@XStreamAlias(value = "Rspn")
	public ResponseCodeEnum responseCode;

	/**
	 * This is a primitive, so it reads false whenever nothing sets it, including when the TxCaptr
	 * element is absent. A missing element and an explicit false cannot be told apart.
	 */
	@XStreamAlias(value = "TxCaptr")
	public boolean transactionCapture;

	@XStreamAlias(value = "MrchntCtgyCd")
	public String merchantCategoryCode;

	@XStreamAlias(value = "TxId")
	public TransactionIdentificationData transactionIdentification;

	@XStreamAlias(value = "InitrTxId")
	public String initiatorTransactionIdentification;

	@XStreamAlias(value = "TxDtls")
	public TransactionDetailsData transactionDetails;

	/**
	 * Kept as raw text, and nothing here parses or checks it.
	 */
	@XStreamAlias(value="AddtlTxData")
	public String additionalTransactionData;
	
	@XStreamAlias(value="OrgnlTx")
	public OriginalTransactionData originalTransaction;
	
	/**
	 * The Java name and the RcptTxId tag differ, and XML readers see only the tag. Renaming this
	 * field therefore leaves the XML unchanged, while changing the alias changes what every
	 * consumer receives.
	 */
	@XStreamAlias(value="RcptTxId")
	public String acquirerTransactionKey;

	public ResponseCodeEnum getResponseCode()
	{
		return responseCode;
	}

	public void setResponseCode(ResponseCodeEnum responseCode)
	{
		this.responseCode = responseCode;
	}

	public boolean isTransactionCapture()
	{
		return transactionCapture;
	}

	public void setTransactionCapture(boolean transactionCapture)
	{
		this.transactionCapture = transactionCapture;
	}

	public String getMerchantCategoryCode()
	{
		return merchantCategoryCode;
	}

	public void setMerchantCategoryCode(String merchantCategoryCode)
	{
		this.merchantCategoryCode = merchantCategoryCode;
	}

	public TransactionIdentificationData getTransactionIdentification()
	{
		return transactionIdentification;
	}

	public void setTransactionIdentification(TransactionIdentificationData transactionIdentification)
	{
		this.transactionIdentification = transactionIdentification;
	}

	public String getInitiatorTransactionIdentification()
	{
		return initiatorTransactionIdentification;
	}

	public void setInitiatorTransactionIdentification(String initiatorTransactionIdentification)
	{
		this.initiatorTransactionIdentification = initiatorTransactionIdentification;
	}

	public TransactionDetailsData getTransactionDetails()
	{
		return transactionDetails;
	}

	public void setTransactionDetails(TransactionDetailsData transactionDetails)
	{
		this.transactionDetails = transactionDetails;
	}

	public String getAdditionalTransactionData()
	{
		return additionalTransactionData;
	}

	public void setAdditionalTransactionData(String additionalTransactionData)
	{
		this.additionalTransactionData = additionalTransactionData;
	}


	public OriginalTransactionData getOriginalTransaction()
	{
		return originalTransaction;
	}

	public void setOriginalTransaction(OriginalTransactionData originalTransaction)
	{
		this.originalTransaction = originalTransaction;
	}

	public String getAcquirerTransactionKey()
	{
		return acquirerTransactionKey;
	}

	public void setAcquirerTransactionKey(String acquirerTransactionKey)
	{
		this.acquirerTransactionKey = acquirerTransactionKey;
	}
}
