package com.syvetor.basis.base.fragment;

import androidx.fragment.app.Fragment;

/** The base of the app's fragments. */
public abstract class BaseFragment extends Fragment {

    /** Lets the fragment take the back key; true when it did. */
    public boolean onBackPressed() {
        return false;
    }
}
