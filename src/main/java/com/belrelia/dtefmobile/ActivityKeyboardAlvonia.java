/*
 * Shows a full-screen keypad of ten digit buttons plus cancel, clear and confirm, finds them by
 * resource name through FakeR, and passes them with this activity to the shared CkeyMapButtonSwap
 * singleton. FakeR is built from the activity stored in that singleton. A broadcast carrying
 * sAcFinish closes the screen. The receiver is registered in onCreate and in onStart and removed
 * in onStop.
 */
package com.belrelia.dtefmobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

public class ActivityKeyboardAlvonia extends Activity {
	public Activity activity;
	/**
	 * True while broadcast_reciever is registered, so it is never registered twice or unregistered
	 * when absent.
	 */
	boolean bBroadcastActived = false;
	private final String sAcFinish = "ActivityKeyboardAlvonia_Acfinish";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CkeyMapButtonSwap mapKeyBtn = CkeyMapButtonSwap.getInstance();
		final FakeR fakeR;
		activity = mapKeyBtn.getActivity();
		fakeR = new FakeR(activity);
		setContentView(fakeR.getId("layout", "activity_keyboard_alvonia"));
		// Stretches the window to fill the screen both ways.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mKbButtons = new CKeyMapButtons();
		mKbButtons.btn0 = (Button) findViewById(fakeR.getId("id", "btn0"));
		mKbButtons.btn1 = (Button) findViewById(fakeR.getId("id", "btn1"));
		mKbButtons.btn2 = (Button) findViewById(fakeR.getId("id", "btn2"));
		mKbButtons.btn3 = (Button) findViewById(fakeR.getId("id", "btn3"));
		mKbButtons.btn4 = (Button) findViewById(fakeR.getId("id", "btn4"));
		mKbButtons.btn5 = (Button) findViewById(fakeR.getId("id", "btn5"));
		mKbButtons.btn6 = (Button) findViewById(fakeR.getId("id", "btn6"));
		mKbButtons.btn7 = (Button) findViewById(fakeR.getId("id", "btn7"));
		mKbButtons.btn8 = (Button) findViewById(fakeR.getId("id", "btn8"));
		mKbButtons.btn9 = (Button) findViewById(fakeR.getId("id", "btn9"));

		mKbButtons.btnCancel = (Button) findViewById(fakeR.getId("id", "btnCancel"));
		mKbButtons.btnClear = (Button) findViewById(fakeR.getId("id", "btnClear"));
		mKbButtons.btnConfirm = (Button) findViewById(fakeR.getId("id", "btnConfirm"));
		
		mKbButtons.activity = this;
		mapKeyBtn.setCkeyMapButton(mKbButtons);
		// Registering here covers the first onStart, which sees the flag and skips registration.
		registerReceiver(broadcast_reciever, new IntentFilter(sAcFinish));
		this.bBroadcastActived = true;
		mapKeyBtn.setStatus(true);
	}

	private CKeyMapButtons mKbButtons;

	BroadcastReceiver broadcast_reciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			// Only the action this receiver was registered for closes the screen.
			if (action.equals(sAcFinish))
			{
				finish();
			}
		}
	};
	@Override
    protected void onStart()
	{
		super.onStart();
		if (!this.bBroadcastActived)
		{
			registerReceiver(broadcast_reciever, new IntentFilter(sAcFinish));
			this.bBroadcastActived = true;
		}
	}
	@Override
    protected void onStop()
	{
		super.onStop();
		// Finish broadcasts sent while stopped are not received; onStart registers the receiver
		// again.
		if (this.bBroadcastActived)
		{
			unregisterReceiver(broadcast_reciever);
			this.bBroadcastActived = false;
		}
	}
}
