package ads.recycler;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdListener extends AdListener {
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
    public void onAdFailedToLoad(LoadAdError errorCode) {
        String error = "error:" + errorCode;
        holder.adContainer.setVisibility(View.GONE);
    }
}
