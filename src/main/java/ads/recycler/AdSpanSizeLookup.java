package ads.recycler;

import androidx.recyclerview.widget.GridLayoutManager;

public class AdSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final NativeAdRecyclerAdapter adapter;
    public final GridLayoutManager.SpanSizeLookup delegate;

    public AdSpanSizeLookup(NativeAdRecyclerAdapter adapter, GridLayoutManager.SpanSizeLookup delegate) {
        this.adapter = adapter;
        this.delegate = delegate;
    }

    @Override
    public int getSpanSize(int position) {
        // Same ad-position test as the adapter: ad rows take the whole row, every other row
        // takes 1.
        boolean isAdPosition = (position + 1) % (adapter.config.adItemInterval + 1) == 0;
        return isAdPosition ? adapter.config.layoutManager.getSpanCount() : 1;
    }

}
