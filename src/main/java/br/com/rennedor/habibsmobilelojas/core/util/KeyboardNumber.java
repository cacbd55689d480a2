/*
 * Puts an in-app numeric KeyboardView in place of the system keyboard for registered EditText
 * fields, showing it on focus or tap and hiding it on blur. Key -1 types the separator held in
 * _separador. For decimal number fields, registerEditText installs a key listener that accepts
 * both that separator and a dot. The touch handler keeps that listener in place across its
 * input-type swap.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardNumber {

    private KeyboardView _keyboardView;
    private Activity _activity;

    /**
     * Text typed by key -1; KeyboardNumber2 changes it to a dot for IP addresses.
     */
    protected String _separador = ",";

    /**
     * viewId must name a KeyboardView in the activity's current layout and layoutId a keyboard XML
     * resource, so the content view must already be set.
     */
    public KeyboardNumber(Activity activity, int viewId, int layoutId) {
        _activity = activity;
        _keyboardView = (KeyboardView) _activity.findViewById(viewId);
        _keyboardView.setKeyboard(new Keyboard(_activity, layoutId));
        _keyboardView.setPreviewEnabled(false);
        _keyboardView.setOnKeyboardActionListener(_onKeyboardActionListener);
        _activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public boolean isCustomKeyboardVisible() {
        return _keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * v supplies the window token used to dismiss the system keyboard; with null, only the custom
     * keyboard is shown.
     */
    public void showCustomKeyboard(View v) {
        _keyboardView.setVisibility(View.VISIBLE);
        _keyboardView.setEnabled(true);
        if (v != null) {
            ((InputMethodManager) _activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void hideCustomKeyboard() {
        _keyboardView.setVisibility(View.GONE);
        _keyboardView.setEnabled(false);
    }

    /**
     * _separador is read here once to build the accepted characters, while onKey reads it on each
     * press, so a subclass must set it before registerEditText is called.
     */
    public void registerEditText(int resId) {
        EditText editText = (EditText) _activity.findViewById(resId);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });

        // Input type is swapped to TYPE_NULL during the touch to stop the system keyboard while
        // still positioning the cursor, then restored with its key listener.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();
                // setInputType installs the default key listener for the type, so the listener is
                // saved and put back; without this, the first tap would replace the decimal
                // listener set below and the separator would be dropped again.
                KeyListener listener = edittext.getKeyListener();
                edittext.setInputType(InputType.TYPE_NULL);
                edittext.onTouchEvent(event);
                edittext.setInputType(inType);
                edittext.setKeyListener(listener);
                return true;
            }
        });
        int inputtype = editText.getInputType();
        // This runs before the key listener is set, because setInputType would otherwise replace
        // that listener.
        editText.setInputType(inputtype | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // A decimal field's own listener takes only "." and drops the separator key -1 types ("12,50"
        // became "1250"): the field takes both.
        if ((inputtype & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER && (inputtype & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0)
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789." + _separador));
    }

    private KeyboardView.OnKeyboardActionListener _onKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        public static final int Virgula = -1;
        public static final int Limpar = -2;
        public static final int Ok = -3;
        public static final int Backspace = -5;
        public static final int Esconde = -6;

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Hide works with no focused field; every other key needs a focused view whose class
            // is exactly EditText, not a subclass.
            if (primaryCode == -6) {
                hideCustomKeyboard();
                return;
            }
            View focusCurrent = _activity.getWindow().getCurrentFocus();
            if (focusCurrent != null && focusCurrent.getClass() == EditText.class) {
                EditText editText = (EditText) focusCurrent;
                Editable editable = editText.getText();
                // Edits happen at the selection start: insertions do not replace a selection, and
                // backspace removes the one character before it.
                int start = editText.getSelectionStart();
                if (primaryCode == -3) {
                    editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_ENTER, 0));
                    editText.dispatchKeyEvent(new KeyEvent(0, 0, 1, KeyEvent.KEYCODE_ENTER, 0));
                    hideCustomKeyboard();
                } else if (primaryCode == -5) {
                    if (editable != null && start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else if (primaryCode == -2) {
                    editable.clear();
                } else if (primaryCode == -1) {
                    // With the default separator, typing 1, 2, -1, 5 gives "12,5".
                    editable.insert(start, _separador);
                } else if (primaryCode == -6) {
                    hideCustomKeyboard();
                } else if (primaryCode != -999) {
                    // Other codes become their character, so 48 types "0"; -999 types nothing.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
