package br.com.alvonia.ppcomp;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import br.com.alvonia.gedi.GediManager;
import br.com.alvonia.gedi.impl.Gedi;

/**
 * Variant that fetches GEDI itself and routes the pin-pad keys to on-screen buttons through it.
 */
public class PPComp extends PPCompBase {

    private Gedi gedi;

    public PPComp(Context context) {
        // mContext and mPPCompNative must be set before the thread starts. The thread uses both,
        // and SetDirectory reads mContext.
        mContext = context;

        logger.info("PPComp Java v{}", "1.1.5.1");

        // Get a new instance for the native JNI communication
        mPPCompNative = new PPCompNative();

        new Thread() {
            @Override
            public void run() {
                // Same order as the PPCompBase(Context) constructor: get GEDI, initialise the
                // library, then set its directory.
                gedi = (Gedi) GediManager.getGediSync(context);

                // Initialize the PPComp library
                mPPCompNative.PP_InitLib();

                // Sets the correct directory to store files created by PPComp lib
                SetDirectory();


            }
        }.start();
    }

    @Override
    public void PP_SetKbd(Button F1, Button F2, Button F3, Button F4, Button backspace, Button zero, Button one, Button two, Button three, Button four, Button five, Button six, Button seven, Activity activity) {
        // gedi is assigned on the constructor's thread and stays null until getGediSync returns.
        gedi.KBD_Set(F1, F2, F3, F4, backspace, zero, one, two, three, four, five, six, seven, activity);
    }
}
