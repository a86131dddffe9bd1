// Stand-in for the Facebook SDK's GraphResponse: the JSON answer of a stand-in Graph request, or its error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject graphObject;
    private final String error;

    GraphResponse(JSONObject graphObject, String error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + graphObject + ", error: " + error + "}";
    }
}
