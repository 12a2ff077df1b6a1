// Replacement for SHSwipeRefreshLayout: the app only declares a field of this type, so it is the support
// library's SwipeRefreshLayout under this name.
package com.scu.miomin.shswiperefresh.core;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SHSwipeRefreshLayout extends SwipeRefreshLayout {

    public SHSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
