// Stand-in for the support library's SearchView: a search icon, a text field and a close button.
// Iconified, only the icon shows (a tap on it reaches the SearchView's own click listener).
// The keyboard's action on the field submits its text; each text change is reported.
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.appcompat.R;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    private final ImageView searchButton, closeButton;
    private final EditText text;
    private OnQueryTextListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchButton = image(R.id.search_button, android.R.drawable.ic_menu_search);
        text = new EditText(context);
        text.setId(R.id.search_src_text);
        text.setSingleLine();
        text.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = image(R.id.search_close_btn, android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap always clears and collapses, where the support library first clears
                // non-empty text and collapses only on a later tap.
                text.setText("");
                setIconified(true);
            }
        });
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware enter comes as a down and an up event: submit once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    final String query = text.getText().toString();
                    later(new Runnable() {
                        @Override
                        public void run() {
                            // Runs in a later message and its return value is ignored, whereas the
                            // support library calls it at once.
                            if (listener != null) listener.onQueryTextSubmit(query);
                        }
                    });
                }
                return true;
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                final String newText = s.toString();
                later(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onQueryTextChange(newText);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setIconified(true);
    }

    private ImageView image(int id, int drawable) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setImageResource(drawable);
        addView(view);
        return view;
    }

    private void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void setQueryHint(CharSequence hint) {
        text.setHint(hint);
    }

    public void setMaxWidth(int maxWidth) {
        text.setMaxWidth(maxWidth);
    }

    public void setIconified(boolean iconified) {
        searchButton.setVisibility(iconified ? VISIBLE : GONE);
        text.setVisibility(iconified ? GONE : VISIBLE);
        closeButton.setVisibility(iconified ? GONE : VISIBLE);
        // Only focuses the field and requests no soft keyboard, unlike the support library.
        if (!iconified) text.requestFocus();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public interface OnQueryTextListener {

        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
