// Stand-in for the dialog library's button kinds; this dialog has only the positive one.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE
}
