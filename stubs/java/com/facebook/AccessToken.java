// Stand-in for the Facebook Android SDK (a sign-in/share service the app can't reach here). The current
// access token and profile are kept in private preferences as the SDK does; a login succeeds only
// with a token already set (by an earlier login or a test), else it is cancelled; Graph calls and the
// share dialog reach no network and answer "offline"/cancel.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccessToken implements Parcelable {
    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private static AccessToken current;
    private static boolean loaded;
    static final List<AccessTokenTracker> trackers = new CopyOnWriteArrayList<>();

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;
    private final Set<String> expiredPermissions;
    private final Date expires;
    private final Date lastRefresh;
    private final Date dataAccessExpirationTime;

    public AccessToken(String accessToken, String applicationId, String userId, Collection<String> permissions,
                       Collection<String> declinedPermissions, Collection<String> expiredPermissions,
                       Date expirationTime, Date lastRefreshTime, Date dataAccessExpirationTime) {
        // This stub keeps a null or empty token, application id or user id as given, unlike the
        // Facebook SDK, whose constructor rejects them with an exception.
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = set(permissions);
        this.declinedPermissions = set(declinedPermissions);
        this.expiredPermissions = set(expiredPermissions);
        this.expires = expirationTime != null ? expirationTime : new Date(Long.MAX_VALUE);
        this.lastRefresh = lastRefreshTime != null ? lastRefreshTime : new Date();
        this.dataAccessExpirationTime = dataAccessExpirationTime != null ? dataAccessExpirationTime : this.expires;
    }

    private static Set<String> set(Collection<String> c) {
        return c == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new HashSet<>(c));
    }

    private static SharedPreferences prefs() {
        Context context = FacebookSdk.getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        if (!loaded) {
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                loaded = true;
                String json = prefs.getString("token", null);
                if (json != null) {
                    try {
                        current = createFromJSONObject(new JSONObject(json));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = getCurrentAccessToken();
            current = token;
            SharedPreferences prefs = prefs();
            if (prefs != null) {
                try {
                    prefs.edit().putString("token", token == null ? null : token.toJSONObject().toString()).apply();
                } catch (JSONException ignored) {
                }
            }
        }
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }

    public Set<String> getExpiredPermissions() {
        return expiredPermissions;
    }

    public Date getExpires() {
        return expires;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public Date getDataAccessExpirationTime() {
        return dataAccessExpirationTime;
    }

    public boolean isDataAccessExpired() {
        return new Date().after(dataAccessExpirationTime);
    }

    /**
     * This stub always reports FACEBOOK_APPLICATION_WEB, unlike the SDK, which returns the source
     * the token was created with; this constructor takes no source.
     */
    public AccessTokenSource getSource() {
        return AccessTokenSource.FACEBOOK_APPLICATION_WEB;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    private JSONObject toJSONObject() throws JSONException {
        JSONObject o = new JSONObject();
        o.put("token", token);
        o.put("application_id", applicationId);
        o.put("user_id", userId);
        o.put("permissions", new JSONArray(permissions));
        o.put("declined_permissions", new JSONArray(declinedPermissions));
        o.put("expired_permissions", new JSONArray(expiredPermissions));
        o.put("expires_at", expires.getTime());
        o.put("last_refresh", lastRefresh.getTime());
        o.put("data_access_expiration_time", dataAccessExpirationTime.getTime());
        return o;
    }

    private static AccessToken createFromJSONObject(JSONObject o) throws JSONException {
        return new AccessToken(o.getString("token"), o.optString("application_id"), o.getString("user_id"),
                list(o.optJSONArray("permissions")), list(o.optJSONArray("declined_permissions")),
                list(o.optJSONArray("expired_permissions")), new Date(o.optLong("expires_at", Long.MAX_VALUE)),
                new Date(o.optLong("last_refresh")), new Date(o.optLong("data_access_expiration_time", Long.MAX_VALUE)));
    }

    private static Set<String> list(JSONArray a) {
        Set<String> s = new HashSet<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            s.add(a.optString(i));
        }
        return s;
    }

    @Override
    public String toString() {
        return "{AccessToken token:ACCESS_TOKEN_REMOVED permissions:" + permissions + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(toJSONObject().toString());
        } catch (JSONException e) {
            dest.writeString("{}");
        }
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            try {
                return createFromJSONObject(new JSONObject(source.readString()));
            } catch (JSONException e) {
                return null;
            }
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };
}
