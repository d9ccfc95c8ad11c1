package ads.recycler;

import android.view.View;

import f.e.b.a.a.c_2;
import f.e.b.a.a.l_2;

public class NativeAdListener extends c_2 {
    public final NativeAdRecyclerAdapter.AdViewHolder holder;

    /**
     * Construct the native ad listener
     *
     * @param holder the {@link NativeAdRecyclerAdapter.AdViewHolder} whose container is hidden when loading fails
     */
    public NativeAdListener(NativeAdRecyclerAdapter adapter, NativeAdRecyclerAdapter.AdViewHolder holder) {
        super();
        this.holder = holder;
    }

    /**
     * On an error callback, hides this holder's container so a failed ad slot takes no space in
     * the list.
     */
    @Override
    public void a(l_2 errorCode) {
        String error = "error:" + errorCode;
        holder.adContainer.setVisibility(View.GONE);
    }
}
