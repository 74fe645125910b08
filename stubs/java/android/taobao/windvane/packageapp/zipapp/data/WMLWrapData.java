// Stand-in for WindVane's ZCache mini-app package record: the unpacked package folder and its storage kind.
package android.taobao.windvane.packageapp.zipapp.data;

import java.io.File;

public class WMLWrapData {
    private final File rootDir;
    private final String storage;

    public WMLWrapData(File rootDir, String storage) {
        this.rootDir = rootDir;
        this.storage = storage;
    }

    public File getRootDir() {
        return rootDir;
    }

    public String getStorage() {
        return storage;
    }
}
