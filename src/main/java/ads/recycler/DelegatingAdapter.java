/*
 * Wraps another RecyclerView adapter and hands every adapter callback straight to it, so a
 * subclass overrides only the calls it needs to change and inherits the rest. The constructor
 * subscribes to the wrapped adapter and re-announces whole-set and item-range changes as this
 * adapter's own; that observer forwards no other notification kinds. Observer registration itself
 * is handed to the wrapped adapter too.
 */
package ads.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DelegatingAdapter extends RecyclerView.Adapter {
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> delegate;

    public DelegatingAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> delegate) {
        // The wrapped adapter must be non-null here, because the observer is registered on it at
        // once.
        this.delegate = delegate;
        // forward change notifications of the wrapped adapter to this adapter
        this.delegate.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                DelegatingAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                DelegatingAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count of the wrapped adapter; a subclass that inserts extra rows must override this.
        return this.delegate.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegate.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return this.delegate.getItemId(position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.delegate.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.delegate.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return this.delegate.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.delegate.onViewRecycled(holder);
    }


    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        this.delegate.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        this.delegate.onViewAttachedToWindow(holder);
    }


    /**
     * Observers added to or removed from this adapter, such as the one RecyclerView attaches, end
     * up on the wrapped adapter, so they receive its notifications directly, with its positions.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        this.delegate.registerAdapterDataObserver(observer);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return this.delegate.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        this.delegate.onViewDetachedFromWindow(holder);
    }
}
