/* Stand-in for the Audience Network SDK's ads response: the placements as the server sent them. */
package com.facebook.ads.internal.o;

import com.facebook.ads.internal.h.c;

import org.json.JSONArray;

public class h extends g {
    private final JSONArray placements;

    public h(c info, String responseHash, String headerHash, String tracking, JSONArray placements) {
        super(a.ADS, info, responseHash, headerHash, tracking);
        this.placements = placements;
    }

    public JSONArray getPlacements() {
        return placements;
    }
}
