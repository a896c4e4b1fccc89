// Stand-in for the StartApp banner: there is no ad network here, the view is empty and takes no room.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {

    public Banner(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Nothing is ever loaded, so the empty ad takes no room.
        setMeasuredDimension(0, 0);
    }
}
