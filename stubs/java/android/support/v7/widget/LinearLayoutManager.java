// Stand-in for the support library's LinearLayoutManager: a vertical list (what the ListView under
// RecyclerView lays out); reports the item count and the last visible position.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }

    public int getItemCount() {
        return view.adapter == null ? 0 : view.adapter.getItemCount();
    }

    public int findLastVisibleItemPosition() {
        return view.getLastVisiblePosition();
    }
}
