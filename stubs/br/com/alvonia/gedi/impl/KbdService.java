// Stand-in for br.com.alvonia.gedi.impl.KbdService, the GEDI library's keyboard on the terminal's
// PIN pad (the library's implementation classes are not in this project). Keys come from the
// on-screen keyboard given by setKbdData: each button press queues its GEDI key code, and Get
// hands the queued keys out in order.
package br.com.alvonia.gedi.impl;

import android.widget.Button;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.KBDData;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class KbdService implements GEDI.KBD {
    IGediKBDCallbacks callbacks;
    private final LinkedBlockingQueue<Integer> keys = new LinkedBlockingQueue<>();

    KbdService(DeviceConnection platform) {
    }

    private void bind(Button button, final int key) {
        if (button != null) {
            button.setOnClickListener(v -> press(key));
        }
    }

    /** A key as if pressed on the keyboard. */
    void press(int key) {
        keys.offer(key);
        if (callbacks != null) {
            callbacks.onKeyPress(key);
        }
    }

    void setKbdData(final KBDData data) {
        keys.clear();
        Runnable bindAll = () -> {
            Button[] digits = {data.btn0, data.btn1, data.btn2, data.btn3, data.btn4, data.btn5, data.btn6,
                    data.btn7, data.btn8, data.btn9};
            for (int i = 0; i < digits.length; i++) {
                bind(digits[i], KEY_NUM0 + i);
            }
            bind(data.btnCancel, KEY_CANCEL);
            bind(data.btnClear, KEY_CLEAR);
            bind(data.btnConfirm, KEY_ENTER);
        };
        if (data.activity != null) {
            data.activity.runOnUiThread(bindAll);
        } else {
            bindAll.run();
        }
    }

    /**
     * The next key pressed, in kKey[0]: waits up to Timeout ms when Wait is set, else only takes a
     * key already pressed. With no key, kKey[0] is KEY_NONE and the result TIMEOUT.
     */
    @Override
    public int Get(int[] kKey, int Timeout, boolean Wait) {
        try {
            Integer key = Wait ? keys.poll(Timeout, TimeUnit.MILLISECONDS) : keys.poll();
            kKey[0] = key == null ? KEY_NONE : key;
            return key == null ? GEDI.RET.TIMEOUT : GEDI.RET.OK;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            kKey[0] = KEY_NONE;
            return GEDI.RET.CANCELLED;
        }
    }
}
