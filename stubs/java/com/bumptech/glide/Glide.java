// Stand-in for the image loader: with(a).load(x)...into(view) decodes x off the main thread and
// sets it on the view on the main looper, unless the view has since been given another image.
// x is an http(s) URL, or a file path or file Uri; for a .mp4 file a frame is taken (none under
// Robolectric unless its shadow is given one, and then the view is left as is).
// Nothing is cached; thumbnail and options are accepted and ignored. Needs ViewTarget.setTagId(tagId) first.
package com.bumptech.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class Glide {

    private Object model;

    public static Glide with(Activity activity) {
        return new Glide();
    }

    public Glide load(Object model) {
        this.model = model;
        return this;
    }

    public Glide thumbnail(float sizeMultiplier) {
        return this;
    }

    public Glide apply(RequestOptions options) {
        return this;
    }

    public void into(ImageView view) {
        Object m = model;
        view.setTag(ViewTarget.tagId, m);
        new Thread(() -> {
            Bitmap bitmap = decode(m);
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (view.getTag(ViewTarget.tagId) == m) view.setImageBitmap(bitmap);
                });
            }
        }).start();
    }

    private static Bitmap decode(Object m) {
        try {
            String s = m.toString(), path = m instanceof Uri ? ((Uri) m).getPath() : s;
            if (path.endsWith(".mp4")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    return retriever.getFrameAtTime();
                } finally {
                    retriever.release();
                }
            }
            // A java stream rather than decodeFile, whose close fails under Robolectric on JDK 17.
            try (InputStream in = s.startsWith("http") ? new URL(s).openStream() : new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
