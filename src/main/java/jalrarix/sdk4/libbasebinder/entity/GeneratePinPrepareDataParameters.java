package jalrarix.sdk4.libbasebinder.entity;

import android.app.Activity;
import android.widget.Button;

/**
 * Arguments of Core.GeneratePINPrepareData in one object: the buffer that receives the key
 * layout, the on-screen PIN keyboard buttons and the activity that shows them.
 */
public class GeneratePinPrepareDataParameters {
    /**
     * All fields start null, so the caller sets each one before the call.
     */
    public byte[] BackData;
    public Button btnb1, btnb2, btnb3, btnb4, btnb5, btnb6, btnb7, btnb8, btnb9, btnb0;
    public Button btncancel, btnconfirm, btnclean, btnback;
    public Activity mActivity;
}
