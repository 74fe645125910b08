/*
 * Declares an empty class with no fields or methods.
 */
package com.zalnotra.msg.ui.component.combinepanel.presenter;

public class EmptyPanel {
}
