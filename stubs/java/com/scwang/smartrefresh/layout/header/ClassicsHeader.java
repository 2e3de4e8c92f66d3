// Stand-in for SmartRefreshLayout's ClassicsHeader: a plain view (SwipeRefreshLayout draws the spinner).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;

public class ClassicsHeader extends View {
    public ClassicsHeader(Context context) {
        super(context);
    }
}
