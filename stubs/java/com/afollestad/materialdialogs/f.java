// Stand-in for the dialog library's dialog, on the framework AlertDialog: a coloured title and
// content, and one coloured positive button that calls back and closes the dialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class f extends AlertDialog {

    private f(a_2 b) {
        super(b.context);
        setTitle(coloured(b.title, b.titleColor));
        setMessage(coloured(b.content, b.contentColor));
        setCancelable(b.cancelable);
        setButton(BUTTON_POSITIVE, coloured(b.positive, b.positiveColor), (dialog, which) -> {
            if (b.callback != null) b.callback.a(this, b_2.POSITIVE);
        });
    }

    private static CharSequence coloured(CharSequence text, int color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        return s;
    }

    public interface j {
        void a(f dialog, b_2 which);
    }

    public static class a_2 {

        private final Context context;
        private CharSequence title = "", content = "", positive = "";
        private int titleColor, contentColor, positiveColor;
        private boolean cancelable = true;
        private j callback;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a_2 a(int color) {
            titleColor = color;
            return this;
        }

        public a_2 b(CharSequence content) {
            this.content = content;
            return this;
        }

        public a_2 b(int color) {
            contentColor = color;
            return this;
        }

        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a_2 c(CharSequence text) {
            positive = text;
            return this;
        }

        public a_2 c(int color) {
            positiveColor = color;
            return this;
        }

        public a_2 a(j callback) {
            this.callback = callback;
            return this;
        }

        public f b() {
            return new f(this);
        }
    }
}
