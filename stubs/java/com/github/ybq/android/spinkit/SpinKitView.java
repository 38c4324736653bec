// Stand-in for the SpinKit loading view (com.github.ybq:Android-SpinKit), which no registry here
// serves: a plain indeterminate progress spinner, inflatable from layouts.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
