/*
 * Gives album fragments a view inflated from one layout id that each subclass supplies, so a
 * subclass only has to name its layout.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the album's fragments: each shows the layout it names.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is passed so the layout's params resolve against it, but attachToRoot is
        // false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }
}
