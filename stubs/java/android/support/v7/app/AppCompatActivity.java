// Stand-in for the support library's AppCompatActivity as the list player library tests for it
// (instanceof); no activity here is one.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
