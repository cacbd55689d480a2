package com.belrelia.dtefmobile;

import android.app.Activity;

/**
 * Hands the keyboard from ActivityKeyboardAlvonia to the thread that asked for it
 * (CDTEFMobile.solicitaPinCartao): the asker sets the activity and clears the status, the keyboard
 * screen stores its buttons and sets the status, and the asker polls the status from its thread.
 */
public class CkeyMapButtonSwap {
	private static final CkeyMapButtonSwap instance = new CkeyMapButtonSwap();

	private volatile Activity activity;
	private volatile CKeyMapButtons ckeyMapButton;
	/**
	 * volatile lets the polling thread see writes without locking. Storing the buttons before
	 * setting status makes them visible once status reads true.
	 */
	private volatile boolean status;

	public static CkeyMapButtonSwap getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public CKeyMapButtons getCkeyMapButton() {
		return ckeyMapButton;
	}

	public void setCkeyMapButton(CKeyMapButtons ckeyMapButton) {
		this.ckeyMapButton = ckeyMapButton;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
