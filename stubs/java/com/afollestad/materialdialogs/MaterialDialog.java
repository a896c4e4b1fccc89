// Stand-in for the dialog library's dialog, on the framework AlertDialog: a coloured title and
// content, and one coloured positive button that calls back and closes the dialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class MaterialDialog extends AlertDialog {

    private MaterialDialog(Builder b) {
        super(b.context);
        setTitle(coloured(b.title, b.titleColor));
        setMessage(coloured(b.content, b.contentColor));
        setCancelable(b.cancelable);
        setButton(BUTTON_POSITIVE, coloured(b.positive, b.positiveColor), (dialog, which) -> {
            if (b.callback != null) b.callback.onClick(this, DialogAction.POSITIVE);
        });
    }

    private static CharSequence coloured(CharSequence text, int color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        return s;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title = "", content = "", positive = "";
        /**
         * A colour that is never set stays 0, which is fully transparent, so that text is
         * invisible; the library falls back to theme colours instead.
         */
        private int titleColor, contentColor, positiveColor;
        private boolean cancelable = true;
        private SingleButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            contentColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positive = text;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
