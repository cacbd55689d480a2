/*
 * Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl, not served):
 * only what cielo.sdk.monitoring calls. send() keeps each hit, with the client id set, in memory.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final int configResId;
    private String clientId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (clientId != null) {
            hit.put("&cid", clientId);
        }
        hits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        // The real Tracker has no such accessor.
        return new ArrayList<>(hits);
    }
}
