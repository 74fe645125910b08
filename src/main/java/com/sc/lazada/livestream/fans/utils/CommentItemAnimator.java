package com.sc.lazada.livestream.fans.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Animates chat lines as they are added to and removed from the chat list.
 */
public class CommentItemAnimator extends DefaultItemAnimator {
}
