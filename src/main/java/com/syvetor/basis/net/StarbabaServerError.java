package com.syvetor.basis.net;

import com.android.volley.VolleyError;

/** An error that the app's server answered with, rather than a network failure. */
public class StarbabaServerError extends VolleyError {
    public StarbabaServerError() {
    }

    public StarbabaServerError(String detail) {
        super(detail);
    }
}
