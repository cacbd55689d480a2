package com.belrelia.dtefmobile;

import android.app.Activity;
import android.widget.Button;

/**
 * The on-screen PIN keyboard of ActivityKeyboardAlvonia: its buttons, handed to the PIN pad so
 * that it maps its keys onto them, and the activity that shows them.
 */
public class CKeyMapButtons {
	public Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
	public Button btnCancel, btnClear, btnConfirm;
	/**
	 * The activity that shows these buttons, handed on together with them.
	 */
	public Activity activity;
}
