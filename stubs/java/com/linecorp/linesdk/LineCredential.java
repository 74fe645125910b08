// Stand-in for the LINE SDK (com.linecorp.linesdk; not served, and LINE sign-in is a service this app
// can't reach here): the login intent reaches no LINE app, and a login result is always CANCEL.
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
