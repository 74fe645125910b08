/*
 * An empty abstract support-library Fragment subclass that declares no fields or methods of its
 * own.
 */
package com.sc.lazada.alisdk.qap.we;

import android.support.v4.app.Fragment;

public abstract class AbsQAPFragment extends Fragment {
}
