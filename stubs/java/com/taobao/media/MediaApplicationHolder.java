// Stand-in for the maker's media SDK application holder (no registry serves it): the application
// the media code runs in.
package com.taobao.media;

import android.app.Application;

public class MediaApplicationHolder {
    public static volatile Application sApplication;
}
