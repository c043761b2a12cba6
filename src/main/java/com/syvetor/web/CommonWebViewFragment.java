package com.syvetor.web;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.web.view.QuanWebView;

import unnamed.WebViewHelper;

/** A web page as a fragment: loads the address it is opened with; the back key goes back in the page first. */
public class CommonWebViewFragment extends LayoutBaseFragment {

    /** The argument that holds the page's address. */
    public static final String KEY_URL = "url";

    public QuanWebView mQuanWebView;

    @Override
    public int layoutResID() {
        return R.layout.web_fragment_common;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mQuanWebView = view.findViewById(R.id.quan_web_view);
        Bundle arguments = getArguments();
        String url = arguments == null ? null : arguments.getString(KEY_URL);
        if (url != null) {
            mQuanWebView.loadUrl(url, false);
        }
    }

    @Override
    public boolean onBackPressed() {
        return mQuanWebView != null && WebViewHelper.goBackIfPossible(mQuanWebView.getWebView());
    }

    @Override
    public void onDestroyView() {
        mQuanWebView.destroy();
        super.onDestroyView();
    }
}
