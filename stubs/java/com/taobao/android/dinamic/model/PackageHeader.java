/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the header of a packed template file: interpreter
 * version and time stamp; the payload's last byte names the digest mode. */
package com.taobao.android.dinamic.model;

public class PackageHeader {
    private String interpreterVersion;
    private byte[] timestamp;

    public void setInterpreterVersion(String interpreterVersion) {
        this.interpreterVersion = interpreterVersion;
    }

    public void setTimestamp(byte[] timestamp) {
        this.timestamp = timestamp;
    }

    /** The header bytes read (the time stamp). */
    public byte[] getPayload() {
        return timestamp;
    }
}
