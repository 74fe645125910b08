/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): a template's identity (name, version, download URL). */
package com.taobao.android.dinamicx.template.download;

public class e {
    public String name;
    public long version;
    public String templateUrl;

    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof e)) {
            return false;
        }
        e other = (e) o;
        return version == other.version && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        return getIdentifier().hashCode();
    }
}
