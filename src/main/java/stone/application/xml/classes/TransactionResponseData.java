/*
 * Holds a transaction response for XStream: a repeated list of actions, an authorisation result
 * and a balance, each under its short XML tag.
 */
package stone.application.xml.classes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class TransactionResponseData
{

	/**
	 * Implicit list, so each entry is written as its own Actn element. The field has no
	 * initializer and stays null until something sets it.
	 */
	@XStreamImplicit(itemFieldName = "Actn")
	public List<Action> Action;

	@XStreamAlias(value = "AuthstnRslt")
	public AuthorisationResultData AuthorisationResult;

	@XStreamAlias(value = "Bal")
	public Balance balance;

	public AuthorisationResultData getAuthorisationResult()
	{
		return AuthorisationResult;
	}

	public void setAuthorisationResult(AuthorisationResultData authorisationResult)
	{
		AuthorisationResult = authorisationResult;
	}

	public Balance getBalance()
	{
		return balance;
	}

	public List<stone.application.xml.classes.Action> getAction()
	{
		return Action;
	}

	public void setAction(List<stone.application.xml.classes.Action> action)
	{
		Action = action;
	}
}
