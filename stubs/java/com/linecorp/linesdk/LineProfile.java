// Stand-in for the LINE SDK (com.linecorp.linesdk; not served, and LINE sign-in is a service this app
// can't reach here): the login intent reaches no LINE app, and a login result is always CANCEL.
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
