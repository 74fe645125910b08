/* Stand-in for the older Dinamic template engine (com.taobao.android.dinamic, the maker's, served by no registry): the footer of a packed template file: magic,
 * interpreter version, offset of the header and hash of the content. */
package com.taobao.android.dinamic.model;

public class PackageFooter {
    private String magic;
    private String interpreterVersion;
    private long offset;
    private byte[] hash;

    public void setMagic(String magic) {
        this.magic = magic;
    }

    public void setInterpreterVersion(String interpreterVersion) {
        this.interpreterVersion = interpreterVersion;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public byte[] getHash() {
        return hash;
    }

    public void setHash(byte[] hash) {
        this.hash = hash;
    }
}
