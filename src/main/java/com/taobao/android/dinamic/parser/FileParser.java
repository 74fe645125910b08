/*
 * Builds the file path under the app's files directory and reads the whole file into memory. It
 * then checks and strips the package footer and hands the filtered bytes to an XML pull parser as
 * UTF-8. Any failure returns null, and the stream is closed on every path.
 */
package com.taobao.android.dinamic.parser;

import android.util.Xml;

import com.taobao.android.dinamic.DinamicFacade;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicView;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a downloaded template file (files/dinamic/module/name_version), checks and strips its
 * package footer, and parses it as XML.
 */
public class FileParser extends DefaultParser {

    @Override
    public XmlPullParser openXmlResourceParser(String path, DinamicTemplate template, DinamicView view) {
        // The template's string form is the file name; for example, path "module" and template
        // "name_version" give files/dinamic/module/name_version.
        File file = new File(DinamicFacade.getContext().getFilesDir(), "dinamic/" + path + "/" + template);
        // A missing file has length 0, so this gives an empty array, and the FileInputStream below
        // then throws and is caught.
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            // read may return fewer bytes than asked for, so this loops until the array is full or
            // the stream ends. If the file is shorter than expected, the last bytes stay zero.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            bytes = PackageFooterParser.verifyAndStrip(bytes, view);
            // A failed footer check gives null here, and the caller gets a null parser in the same
            // way as for a read error.
            if (bytes == null) {
                return null;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(filterBytes(bytes, view)), "UTF-8");
            return parser;
        } catch (Exception e) {
            // Every exception, including ones from setting up the parser, is turned into a null
            // result.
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
