package com.alnolix.lar.bc;

/**
 * Callbacks interface to be implemented by the API application
 * Return codes:
 *         0 = Pinpad.PP_OK,
 *         1 = Pinpad.PP_PROCESSING,
 *         2 = Pinpad.PP_NOTIFY,
 *        12 = Pinpad.PP_TIMEOUT,
 *        13 = Pinpad.PP_CANCEL,
 *        16 = Pinpad.PP_EXECERR,
 *        34 = Pinpad.PP_COMMTOUT,
 *        42 = Pinpad.PP_ERRPIN,
 *        43 = Pinpad.PP_NOCARD,
 *        44 = Pinpad.PP_PINBUSY,
 *        61 = Pinpad.PP_ERRCARD,
 */

public interface PinpadCallbacks {

	/**
	 * Message IDs passed as the msg argument of onShowMessage; names ending in _S come with a text
	 * in the card argument.
	 */
	public static final int TEXT_S = 0;
	public static final int PROCESSING = 1; // Please Wait
	public static final int INSERT_SWIPE_CARD = 2;
	public static final int TAP_INSERT_SWIPE_CARD = 3;
	public static final int SELECT = 4;
	public static final int SELECTED_S = 5;
	public static final int INVALID_APP = 6;
	public static final int WRONG_PIN_S = 7;
	public static final int PIN_LAST_TRY = 8;
	public static final int PIN_BLOCKED = 9;
	public static final int PIN_VERIFIED = 10;
	public static final int CARD_BLOCKED = 11;
	public static final int REMOVE_CARD = 12;
	public static final int UPDATING_TABLES = 13;
	public static final int UPDATING_RECORD = 14;
	public static final int PIN_STARTING = 15;
	public static final int SECOND_TAP = 16;

	/**
	 * Receives the menu outcome: a pinpad return code plus the chosen option key.
	 */
	public interface MenuResult {
		void setResult(int result, int key);
	}

	/**
	 * show a message / choice menu
	 *
	 * @param menu     menu ID
	 * @param firstmsg message string 1
	 * @param msgmnu   list of menu options
	 * @param res      - results listener
	 */
	public void onShowMenu(int menu, String firstmsg, String[] msgmnu, MenuResult res);

	/**
	 * show onMessage
	 *
	 * @param msg message type
	 * @param card card number
	 * @return PP return codes
	 */
	public int onShowMessage(int msg, String card);

	/**
	 * Return PIN entered by the user PIN
	 *
	 * @param card  Card UI appLabel
	 * @param amount Amount
	 * @param maxPinLen Max PIN Length
	 * @return PP return codes
	 */
	public int onShowPinEntry(String card, long amount, int maxPinLen);



	// Notifications

	/**
	 * Abort request receiver
	 */
	public void onAbort();

}
