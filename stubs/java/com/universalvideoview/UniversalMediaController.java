// Stand-in for UniversalVideoView's controller: it marks its place in the layout and holds the
// framework's floating MediaController, which UniversalVideoView attaches to itself.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;

public class UniversalMediaController extends FrameLayout {

    final MediaController controls;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controls = new MediaController(context);
    }
}
