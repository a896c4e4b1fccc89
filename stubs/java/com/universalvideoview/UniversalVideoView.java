// Stand-in for UniversalVideoView: the framework VideoView plays the file. a() start, b() pause,
// c() playing, e() resume, f() stop; the callback set with setVideoViewCallback is kept.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    private a_2 callback;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        setMediaController(controller.controls);
    }

    public void setVideoViewCallback(a_2 callback) {
        this.callback = callback;
    }

    public void a() {
        start();
    }

    public void b() {
        pause();
    }

    public boolean c() {
        return isPlaying();
    }

    public void e() {
        resume();
    }

    public void f() {
        stopPlayback();
    }

    public interface a_2 {

        void a(MediaPlayer mediaPlayer);

        void b(MediaPlayer mediaPlayer);

        void c(MediaPlayer mediaPlayer);

        void d(MediaPlayer mediaPlayer);

        void a(boolean fullscreen);
    }
}
