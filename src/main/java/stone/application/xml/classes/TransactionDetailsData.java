/*
 * Carries the detail block of a transaction for XStream's XML mapping: currency, amount, account
 * type, products and related card data. Each field is tied to a short element tag by its
 * annotation. The product list is implicit, so its entries appear as repeated sibling elements
 * instead of sitting inside a wrapper element. The accessors pass values through unchanged.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

import stone.application.enums.CancellationReasonEnum;
import stone.application.xml.enums.AccountTypeEnum;

public class TransactionDetailsData
{
	/**
	 * This is a primitive int, so an unset currency reads 0.
	 */
	@XStreamAlias(value = "Ccy")
	public int currency;

	/**
	 * Held as a String rather than a number, so its format is whatever the producer wrote. No
	 * parsing or validation happens here.
	 */
	@XStreamAlias(value = "TtlAmt")
	public String totalAmount;

	/**
	 * AccountTypeConverter accepts exactly this enum type and writes its constants as four-letter
	 * codes such as SVNG.
	 */
	@XStreamAlias(value = "AcctTp")
	public AccountTypeEnum accountType;

	@XStreamAlias(value = "RcrngTx")
	public RecurringTransactionData recurringTransaction;

	/**
	 * Each ProductData becomes its own Pdct element, and no wrapper element marks the list. The
	 * initializer gives objects built with new an empty, mutable list to add to.
	 */
	@XStreamImplicit(itemFieldName = "Pdct")
	public List<ProductData> product = new ArrayList<ProductData>();

	@XStreamAlias(value = "ICCRltdData")
	public String iccRelatedData;

	@XStreamAlias(value = "VldtyDt")
	public String validityDate;

	@XStreamAlias(value = "DtldAmt")
	public DetailedAmount DetailedAmount;

	/**
	 * This enum comes from stone.application.enums, not from the xml.enums package that the other
	 * enum fields use.
	 */
	@XStreamAlias(value = "Rsn")	
	public CancellationReasonEnum cancellationReason;
	
	public int getCurrency()
	{
		return currency;
	}

	public void setCurrency(int currency)
	{
		this.currency = currency;
	}

	public String getTotalAmount()
	{
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount)
	{
		this.totalAmount = totalAmount;
	}

	public AccountTypeEnum getAccountType()
	{
		return accountType;
	}

	public void setAccountType(AccountTypeEnum accountType)
	{
		this.accountType = accountType;
	}

	public RecurringTransactionData getRecurringTransaction()
	{
		return recurringTransaction;
	}

	public void setRecurringTransaction(RecurringTransactionData recurringTransaction)
	{
		this.recurringTransaction = recurringTransaction;
	}

	public List<ProductData> getProduct()
	{
		return product;
	}

	/**
	 * Stores the caller's list reference itself, so later changes made through that reference show
	 * up here.
	 */
	public void setProduct(List<ProductData> product)
	{
		this.product = product;
	}

	public String getIccRelatedData()
	{
		return iccRelatedData;
	}

	public void setIccRelatedData(String iccRelatedData)
	{
		this.iccRelatedData = iccRelatedData;
	}

	public String getValidityDate()
	{
		return validityDate;
	}

	public void setValidityDate(String validityDate)
	{
		this.validityDate = validityDate;
	}

	public DetailedAmount getDetailedAmount()
	{
		return DetailedAmount;
	}

	public void setDetailedAmount(DetailedAmount amount)
	{
		this.DetailedAmount = amount;
	}

	public CancellationReasonEnum getCancellationReason()
	{
		return cancellationReason;
	}

	public void setCancellationReason(CancellationReasonEnum cancellationReason)
	{
		this.cancellationReason = cancellationReason;
	}
}
