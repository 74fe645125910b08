/*
 * Picks a ZipLoader when the source is an existing regular file, and a FolderLoader otherwise,
 * including for directories, missing paths and null.
 */
package com.taobao.windmill.bundle.container.file;

import android.content.Context;

import java.io.File;

public class LoaderFactory {

    public static BaseLoader create(Context context, File file) {
        if (file != null && file.isFile()) {
            return new ZipLoader(context, file);
        } else {
            return new FolderLoader(context, file);
        }
    }

}
