/*
 * Builds a fragment's view by inflating the layout that the subclass names.
 */
package com.syvetor.basis.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A fragment whose view is the layout that {@link #layoutResID()} names. */
public abstract class LayoutBaseFragment extends BaseFragment {

    @LayoutRes
    public abstract int layoutResID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container still supplies the root's layout params.
        return inflater.inflate(layoutResID(), container, false);
    }
}
