package ads.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

public class AdSpanSizeLookup extends GridLayoutManager.c_2 {
    public final NativeAdRecyclerAdapter adapter;
    public final GridLayoutManager.c_2 delegate;

    public AdSpanSizeLookup(NativeAdRecyclerAdapter adapter, GridLayoutManager.c_2 delegate) {
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public int a(int position) {
        // Same ad-position test as the adapter: ad rows take the wrapped lookup's value, every
        // other row takes 1.
        boolean isAdPosition = (position + 1) % (adapter.config.adItemInterval + 1) == 0;
        return isAdPosition ? delegate.a(position) : 1;
    }

}
