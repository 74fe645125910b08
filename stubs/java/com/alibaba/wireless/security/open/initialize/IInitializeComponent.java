// Stand-in for the SecurityGuard SDK (native; no registry serves it). Here it encrypts with a local
// AES key of its own (made on first use, kept in the app's private preferences) and keeps the dynamic
// store in private preferences; it decodes no string the app hid and hands back no secret of the maker.
package com.alibaba.wireless.security.open.initialize;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;

public interface IInitializeComponent {
    int initialize(Context context) throws SecException;
}
