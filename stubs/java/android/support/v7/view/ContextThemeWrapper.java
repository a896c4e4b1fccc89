// Stand-in for the support library's ContextThemeWrapper as the list player library tests for it
// (instanceof, then getBaseContext()).
package android.support.v7.view;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
