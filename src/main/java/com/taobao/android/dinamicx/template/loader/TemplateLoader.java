package com.taobao.android.dinamicx.template.loader;

import com.taobao.android.dinamicx.DXEnvironment;
import com.taobao.android.dinamicx.RenderContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads template files. Templates are kept under getRootDir() as cacheName/templateName/version/.
 */
public class TemplateLoader {
    private static class InstanceHolder {
        private static final TemplateLoader instance = new TemplateLoader();
    }

    public static TemplateLoader getInstance() {
        return InstanceHolder.instance;
    }

    public static TemplateLoader createDefault() {
        return new TemplateLoader();
    }

    /** The folder of the app's templates, ending with '/'. */
    public String getRootDir() {
        return new File(DXEnvironment.getApplicationContext().getFilesDir(), "dinamicx").getPath() + '/';
    }

    /** The bytes of the template file at path, or null when it can't be read. */
    public byte[] load(String path, RenderContext renderContext) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
