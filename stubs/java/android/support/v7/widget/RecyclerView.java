// Stand-in for the support library's RecyclerView: a framework ListView carries the rows. The
// Adapter is bridged to a BaseAdapter that recycles rows with their ViewHolder (kept as the row's
// tag). Scroll listeners hear onScrolled when the list's visible range changes; child
// listeners hear of each row the list takes in (getView) or lets go to its recycler.
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ListView {

    Adapter<?> adapter;
    private LayoutManager layoutManager;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<OnChildAttachStateChangeListener> childListeners = new ArrayList<>();
    private int lastFirst, lastCount;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View row) {
                // Detach is reported when ListView scraps the row, not when the row leaves the
                // window.
                childChanged(row, false);
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                if (first == lastFirst && count == lastCount) return;
                lastFirst = first;
                lastCount = count;
                later(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the support library, dx and dy are always 0, and the call comes
                        // in a later message only when the first visible row or the visible count
                        // changes.
                        for (OnScrollListener l : scrollListeners) l.onScrolled(RecyclerView.this, 0, 0);
                    }
                });
            }
        });
    }

    private void childChanged(final View row, final boolean attached) {
        later(new Runnable() {
            @Override
            public void run() {
                for (OnChildAttachStateChangeListener l : childListeners) {
                    if (attached) l.onChildViewAttachedToWindow(row); else l.onChildViewDetachedFromWindow(row);
                }
            }
        });
    }

    private static void later(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter.rows);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        layoutManager.view = this;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    // Rows change without animation here.
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        childListeners.add(listener);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                return getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                return Adapter.this.getItemViewType(position);
            }

            @Override
            public int getViewTypeCount() {
                // Row types must lie in 0..2 because ListView indexes its recycler by type, while
                // the support library accepts any int.
                return 3;
            }

            @Override
            @SuppressWarnings("unchecked")
            public View getView(int position, View convertView, ViewGroup parent) {
                VH holder;
                if (convertView == null) {
                    holder = onCreateViewHolder(parent, getItemViewType(position));
                    holder.itemView.setTag(holder);
                } else {
                    holder = (VH) convertView.getTag();
                }
                onBindViewHolder(holder, position);
                ((RecyclerView) parent).childChanged(holder.itemView, true);
                return holder.itemView;
            }
        };

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            rows.notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            // Refreshes every row with no per-item animation.
            rows.notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            rows.notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView view;
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public interface OnChildAttachStateChangeListener {

        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }
}
