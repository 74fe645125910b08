// Stand-in for the LinkedIn Mobile SDK (com.linkedin.platform; not served): the session manager. Sign-in
// itself goes through the login SDK's web page; this session holds no token of its own.
package com.linkedin.platform;

public class LISession {
    public boolean isValid() {
        return false;
    }
}
