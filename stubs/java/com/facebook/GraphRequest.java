// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the signed-in Facebook profile.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Runs at once: the callback gets the profile's fields named in the "fields" parameter
     * ("picture.type(normal)" names "picture"; none names "id"), or a null object and an error when
     * the token is not the signed-in profile's.
     */
    public GraphResponse executeAndWait() {
        AccessToken profile = AccessToken.getProfile();
        GraphResponse response;
        JSONObject object = null;
        if (accessToken == null || profile == null || !profile.getToken().equals(accessToken.getToken())) {
            response = new GraphResponse(null, "Invalid OAuth access token.");
        } else {
            object = new JSONObject();
            String fields = parameters.getString("fields", "id");
            try {
                for (String field : fields.split(",")) {
                    String name = field.trim().split("[.{]", 2)[0];
                    object.putOpt(name, profile.getUser().opt(name));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            response = new GraphResponse(object, null);
        }
        if (callback != null) {
            callback.onCompleted(object, response);
        }
        return response;
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
