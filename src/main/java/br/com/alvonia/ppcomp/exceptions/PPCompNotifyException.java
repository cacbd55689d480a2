package br.com.alvonia.ppcomp.exceptions;

import br.com.alvonia.ppcomp.PPCompException;

/**
 * Code 2 matches case 2 and the key Error2: still processing, with a message for the checkout
 * display, read through getMsgNotify.
 */
public class PPCompNotifyException extends PPCompException {
    private final String mMsgNotify;

    public PPCompNotifyException(String msgNotify) {
        super();
        mErrorCode = 2;
        // The message is stored as given, null included; getMsgNotify returns it unchanged.
        mMsgNotify = msgNotify;
    }

    public String getMsgNotify() {
        return mMsgNotify;
    }
}
