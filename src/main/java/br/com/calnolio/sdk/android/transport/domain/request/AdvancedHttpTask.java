/*
 * Captures an HTTP client, request headers, params, a timeout, a key, an analytics event and four
 * callbacks, then, when run, hands all of them unchanged to a static method of AdvancedHttp. The
 * object holds no logic of its own and its fields are set once in the constructor.
 */
package br.com.calnolio.sdk.android.transport.domain.request;

import br.com.calnolio.sdk.android.commons.analytics.transport.SendEvent;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AdvancedHttpTask implements Runnable {
    public final AdvancedHttp http;
    public final Map headers;
    public final Map params;
    public final long timeout;
    public final String key;
    public final Function0 onComplete;
    public final SendEvent event;
    public final Function2 onSuccess;
    public final Function2 onFailure;
    public final Function1 onResult;

    public AdvancedHttpTask(AdvancedHttp http, Map headers, Map params, long timeout, String key, Function0 onComplete, SendEvent event, Function2 onSuccess, Function2 onFailure, Function1 onResult) {
        this.http = http;
        this.headers = headers;
        this.params = params;
        this.timeout = timeout;
        this.key = key;
        this.onComplete = onComplete;
        this.event = event;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.onResult = onResult;
    }

    @Override
    public final void run() {
        // Arguments are passed in the same order as the constructor takes them, so reordering
        // either side would silently swap same-typed values such as onSuccess and onFailure.
        AdvancedHttp._lambda$PezeBuQvK_NlEPWM38ArTvrYOZY(this.http, this.headers, this.params, this.timeout, this.key, this.onComplete, this.event, this.onSuccess, this.onFailure, this.onResult);
    }
}
