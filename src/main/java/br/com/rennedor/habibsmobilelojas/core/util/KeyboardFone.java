/*
 * Replaces the system soft keyboard with an in-app KeyboardView for chosen EditText fields. The
 * constructor loads the key layout into the view and keeps the system keyboard hidden for the
 * whole window. registerEditText makes each field show the view on focus or tap and hide it on
 * blur, and the shared listener edits whichever field has focus. Keys with negative codes run
 * commands or insert fixed symbols; any other code is inserted as its own character.
 */
package br.com.rennedor.habibsmobilelojas.core.util;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardFone {

    private KeyboardView _keyboardView;
    private Activity _activity;

    /**
     * viewId must name a KeyboardView in the activity's current layout and layoutId a keyboard XML
     * resource; both are resolved at once, so the content view must already be set.
     */
    public KeyboardFone(Activity activity, int viewId, int layoutId) {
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
     * v supplies the window token used to dismiss the system keyboard if it had opened; with null,
     * only the custom keyboard is shown.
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
     * resId must name an EditText in the activity's layout. A click also shows the keyboard,
     * because tapping a field that already has focus raises no focus change.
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

        // The input type is TYPE_NULL only while the touch is handled, so the field places its
        // cursor without opening the system keyboard; returning true stops the default touch
        // handling from running a second time with the real input type.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();
                edittext.setInputType(InputType.TYPE_NULL);
                edittext.onTouchEvent(event);
                edittext.setInputType(inType);
                return true;
            }
        });
        // Suggestions are turned off by adding a flag, so the field's other type bits stay as they
        // were.
        int inputtype = editText.getInputType();
        editText.setInputType(inputtype | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    private KeyboardView.OnKeyboardActionListener _onKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {

        public static final int Traco = -1;
        public static final int Limpar = -2;
        public static final int Ok = -3;
        public static final int Backspace = -5;
        public static final int Esconde = -6;
        public static final int ESPACO = -7;
        public static final int ABRE_PARENTESES = -8;
        public static final int FECHA_PARENTESES = -9;

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Hide is handled before the focus check, so it works even when no EditText has focus.
            if (primaryCode == -6) {
                hideCustomKeyboard();
                return;
            }
            View focusCurrent = _activity.getWindow().getCurrentFocus();
            // The class must be exactly EditText; a focused view of an EditText subclass is
            // ignored.
            if (focusCurrent != null && focusCurrent.getClass() == EditText.class) {
                EditText editText = (EditText) focusCurrent;
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();
                // Enter is sent as a down event and then an up event so listeners waiting for
                // either see a full key press; then the keyboard closes.
                if (primaryCode == -3) {
                    editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_ENTER, 0));
                    editText.dispatchKeyEvent(new KeyEvent(0, 0, 1, KeyEvent.KEYCODE_ENTER, 0));
                    hideCustomKeyboard();
                } else if (primaryCode == -5) {
                    // Deletes only the character before the selection start: "12|34" with start 2
                    // removes "2" to give "1|34"; at the start of the text nothing happens.
                    if (editable != null && start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else if (primaryCode == -2) {
                    editable.clear();
                } else if (primaryCode == -1) {
                    editable.insert(start, "-");
                } else if (primaryCode == -6) {
                    hideCustomKeyboard();
                } else if (primaryCode == -7) {
                    editable.insert(start, " ");
                } else if (primaryCode == -8) {
                    editable.insert(start, "(");
                } else if (primaryCode == -9) {
                    editable.insert(start, ")");
                } else if (primaryCode != -999) {
                    // Plain keys use their code as the character, so 55 inserts "7"; -999 inserts
                    // nothing. Text goes in at the selection start without replacing any
                    // selection.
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
