// Stand-in for the Facebook SDK's GraphResponse: the answer to a Graph API request.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {

    private final JSONObject object;
    private final String error;

    GraphResponse(JSONObject object, String error) {
        this.object = object;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{object=" + object + ", error=" + error + "}";
    }
}
