package stone.providers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stone.database.transaction.TransactionObject;
import stone.utils.card.CardUtil;

/**
    This provider will get all transactions in transaction database,
    based in PAN of a card inserted in PinPad
 */

public abstract class TransactionsByCardProvider extends BaseProvider {

	protected final List<TransactionObject> transactionObjects = new ArrayList<TransactionObject>();

	public TransactionsByCardProvider(Context appContext) {
		super(appContext);
	}

	/**
	 * Replaces any earlier results. The PAN is formatted the same way as the stored holder_number
	 * column, so the lookup compares like with like.
	 */
	protected void setTransactionsByPan(String pan) {
		transactionObjects.clear();
		HashMap<String, String> filter = new HashMap<String, String>();
		CardUtil cardUtil = new CardUtil();
		filter.put("holder_number", cardUtil.formatCreditCard(pan));
		transactionObjects.addAll(transactionRepository.findTransactionByFilter(filter));
	}

	/**
	 * Returns the live internal list rather than a copy. It is cleared on every lookup.
	 */
	public List<TransactionObject> getTransactionsWithCurrentCard() {
		return transactionObjects;
	}

	/** Abort this provider **/
	public abstract void abort();

}
