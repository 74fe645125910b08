// Stand-in for the LINE SDK (com.linecorp.linesdk; not served, and LINE sign-in is a service this app
// can't reach here): the login intent reaches no LINE app, and a login result is always CANCEL.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}
