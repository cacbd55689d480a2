/*
 * Shows a PIN entry indicator as a system overlay window that holds a TextView, and updates that
 * window as input arrives. It can add one asterisk per digit, blank the text, or take the window
 * down. Each public method posts its work to the handler given at construction, so the view is
 * created, changed and removed only on that handler's thread. Increment, erase and remove do
 * nothing until a show has run, and again after a remove, because each checks the view reference
 * first. A show either adds the view at once or, with fullscreen handling, first measures a helper
 * window and may move the Y position down.
 */
package br.com.calnolio.payment.domain.pin;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.calnolio.payment.domain.datamodel.PinLayoutConfig;

public class PinLayoutHandler {

    private Context applicationContext;
    private Handler mainThreadHandler;
    /**
     * Set by every show on the handler thread, and stays null until the first one.
     * showPinContainer reuses it to show the indicator again with the same layout.
     */
    private PinLayoutConfig mPedLayoutConfig;
    private TextView pedAsteriskTextView;
    private static final int ROUNDED_BOX_HEIGHT = 75;
    private static final int FULLSCREEN_OFFSET = 42;

    public PinLayoutHandler(Context applicationContext, Handler mainThreadHandler) {
        this.applicationContext = applicationContext;
        this.mainThreadHandler = mainThreadHandler;
    }

    /**
     * Shows the indicator with empty text and no fullscreen check. It does nothing if no config
     * has been shown yet.
     */
    public void showPinContainer() {
        if (mPedLayoutConfig != null) {
            showPinData(mPedLayoutConfig, "", false);
        }
    }

    public void erasePinData() {

        mainThreadHandler.post(new Runnable() {
            public void run() {
                if (pedAsteriskTextView != null) {
                    pedAsteriskTextView.setText(" ");
                }
            }
        });
    }

    public void removePinData() {

        mainThreadHandler.post(new Runnable() {
            public void run() {
                if (pedAsteriskTextView != null) {
                    WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
                    // The view is detached synchronously, and clearing the field afterwards turns
                    // later increment, erase and remove posts into no-ops.
                    wm.removeViewImmediate(pedAsteriskTextView);
                    pedAsteriskTextView = null;
                }
            }
        });
    }

    public void incrementPinData() {

        mainThreadHandler.post(new Runnable() {
            public void run() {
                if (pedAsteriskTextView != null) {
                    // Each call appends "* ", so three digits after an erase read " * * * ",
                    // because erase leaves a single space.
                    pedAsteriskTextView.setText(pedAsteriskTextView.getText() + "* ");
                }
            }
        });
    }

    public void showPinData(PinLayoutConfig pedLayoutConfig, boolean handleFullscreen) {

        showPinData(pedLayoutConfig, "", handleFullscreen);
    }

    /**
     * Must run on the handler thread. A rounded-box config gives a CustomTextView that spans the
     * width at 75 pixels high; any other config gives a plain wrap-content TextView. Either view
     * replaces the stored reference before it is added to the window manager.
     */
    private void showPinDataEx(PinLayoutConfig pedLayoutConfig, String initialData) {

        mPedLayoutConfig = pedLayoutConfig;

        int height;
        int width;

        if (pedLayoutConfig.hasRoundedBox()) {
            pedAsteriskTextView = new CustomTextView(applicationContext, pedLayoutConfig.getMargin());
            width = WindowManager.LayoutParams.MATCH_PARENT;
            height = ROUNDED_BOX_HEIGHT;
        } else {
            pedAsteriskTextView = new TextView(applicationContext);
            height = WindowManager.LayoutParams.WRAP_CONTENT;
            width = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        if (initialData != null)
            pedAsteriskTextView.setText(initialData);
        else
            pedAsteriskTextView.setText("");

        pedAsteriskTextView.setTextColor(pedLayoutConfig.getColor());
        // The size is applied in sp only when it differs from the default constant. Otherwise the
        // TextView keeps its own text size.
        if (pedLayoutConfig.getSize() != PinLayoutConfig.PED_PIN_FONT_SIZE_DEFAULT)
            pedAsteriskTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pedLayoutConfig.getSize());

        // With TOP|LEFT gravity, the config's X and Y act as pixel offsets from the top-left
        // corner of the screen.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(width,
                height, pedLayoutConfig.getX(), pedLayoutConfig.getY(),
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        mParams.gravity = Gravity.TOP | Gravity.LEFT;

        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(pedAsteriskTextView, mParams);

    }

    /**
     * Adds an invisible overlay, 1 pixel wide and full height, at the top-right and waits for its
     * layout to learn the real height. The PIN view is built inside that callback rather than
     * here.
     */
    private void adjustLayoutToFullscreen(PinLayoutConfig pedLayoutConfig, String initialData) {
        WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams checkParams = new WindowManager.LayoutParams();

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        // A one-element array lets the anonymous listener flip the flag, because a captured local
        // variable must be effectively final.
        final boolean[] notCalled = {true};

        checkParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        checkParams.gravity = Gravity.TOP | Gravity.RIGHT;
        checkParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        checkParams.width = 1;
        checkParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        checkParams.format = PixelFormat.TRANSPARENT;

        final View helperWnd = new View(applicationContext);
        wm.addView(helperWnd, checkParams);

        helperWnd.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Heights are equal when the overlay covers the whole display; Y is then shifted
                // down by 42 on a copy, so the caller's config keeps its own Y.
                PinLayoutConfig shownConfig = pedLayoutConfig;
                if (displayMetrics.heightPixels == helperWnd.getHeight()) {
                    shownConfig = new PinLayoutConfig(pedLayoutConfig.getX(), pedLayoutConfig.getY() + FULLSCREEN_OFFSET,
                            pedLayoutConfig.getSize(), pedLayoutConfig.getColor(), pedLayoutConfig.hasRoundedBox(),
                            pedLayoutConfig.getMargin(), pedLayoutConfig.getIsAccessibilityMode());
                }
                // Global layout can fire many times; the flag makes sure the PIN view is added
                // only once. The helper window and this listener are removed after that.
                if (notCalled[0]) {
                    showPinDataEx(shownConfig, initialData);
                    notCalled[0] = false;
                    helperWnd.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    wm.removeView(helperWnd);
                }
            }
        });
    }

    /**
     * Every show path goes through this post, so the view is built on the handler's thread
     * whichever thread calls.
     */
    private void showPinData(PinLayoutConfig pedLayoutConfig, String initialData, boolean handleFullscreen) {

        mainThreadHandler.post(new Runnable() {
            public void run() {

                if (!handleFullscreen) {
                    showPinDataEx(pedLayoutConfig, initialData);
                } else {
                    adjustLayoutToFullscreen(pedLayoutConfig, initialData);
                }
            }
        });

    }

}
