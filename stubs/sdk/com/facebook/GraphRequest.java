/*
 * Stand-in for the Facebook SDK's Graph API requests (see AccessToken), answered here and not by
 * Facebook's server: "me" gives the current profile's id, name and, when asked for in "fields",
 * picture.data.url; "me/friends" gives one page, by "limit" and "offset", of the friends that a run
 * has put into friends; the DELETE of "me/permissions" succeeds. Without a token the answer is an
 * error with no JSON. executeAsync delivers on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    public static final List<Profile> friends = new ArrayList<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.replaceAll("^/+|/+$", "");
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, response -> callback.onCompleted(
                response.getJSONObject() == null ? null : response.getJSONObject().optJSONArray("data"), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new GraphResponse(answer())));
    }

    private JSONObject answer() {
        Profile me = Profile.getCurrentProfile();
        if (accessToken == null || me == null) return null;
        try {
            if (httpMethod == HttpMethod.DELETE && graphPath.equals("me/permissions")) {
                return new JSONObject().put("success", true);
            }
            if (graphPath.equals("me")) {
                List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
                // Here id and name are always put in, even when "fields" leaves name out, unlike
                // the Graph API, which answers only with the fields asked for, besides id.
                JSONObject object = new JSONObject().put("id", me.getId()).put("name", me.getName());
                if (fields.contains("picture")) {
                    object.put("picture", new JSONObject().put("data", new JSONObject()
                            .put("url", me.getProfilePictureUri(50, 50).toString())));
                }
                return object;
            }
            if (graphPath.equals("me/friends")) {
                int offset = parameters.getInt("offset", 0);
                int end = Math.min(friends.size(), offset + parameters.getInt("limit", 25));
                JSONArray page = new JSONArray();
                for (int i = offset; i < end; i++) {
                    page.put(new JSONObject().put("id", friends.get(i).getId()).put("name", friends.get(i).getName()));
                }
                return new JSONObject().put("data", page);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }
}
