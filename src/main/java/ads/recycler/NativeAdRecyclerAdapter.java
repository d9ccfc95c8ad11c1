/*
 * Inserts native ad rows into a wrapped RecyclerView list at a fixed interval and maps every other
 * position back onto the wrapped adapter. A position is an ad row when (position + 1) is a
 * multiple of adItemInterval + 1; getItemViewType and onBindViewHolder both apply that test.
 * Content rows go to the wrapped adapter at their position minus the ads before them. Ad rows are
 * inflated from a configurable outline layout and filled by an ad loader on bind.
 * AdAdapterBuilder.create fills an AdAdapterConfig with defaults, and with a GridLayoutManager the
 * constructor installs a span lookup.
 */
package ads.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.style.TemplateStyle;

import androidx.core.util.Preconditions;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Collections;

public class NativeAdRecyclerAdapter extends DelegatingAdapter {

    public final AdAdapterConfig config;
    /**
     * View type returned for ad rows; it must differ from every view type the wrapped adapter
     * uses, or those rows would be created and cast as ad holders.
     */
    private final static int TYPE_AD = 900;

    public NativeAdRecyclerAdapter(AdAdapterConfig config, NativeAdListener adListener) {
        super(config.wrappedAdapter);
        this.config = config;
        // If using GridLayoutManager, adItemInterval must be divisible by the span count

        if (this.config.layoutManager != null && this.config.adItemInterval % this.config.layoutManager.getSpanCount() != 0) {
            // Example: interval 4 with 2 columns passes, because the four content cells before
            // each full-width ad fill exactly two rows; interval 4 with 3 columns throws here.
            throw new IllegalArgumentException(String.format("The adItemInterval (%d) is not divisible by number " +
                    "of columns in GridLayoutManager (%d)", this.config.adItemInterval, this.config.layoutManager.getSpanCount()));
        }

        if (this.config.layoutManager != null) {
            // The value previously held is kept as AdSpanSizeLookup's delegate.
            this.config.layoutManager.setSpanSizeLookup(new AdSpanSizeLookup(this, this.config.layoutManager.getSpanSizeLookup()));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // every (adItemInterval + 1)-th position holds an ad
        boolean isAdPosition = (position + 1) % (config.adItemInterval + 1) == 0;
        // Example with interval 4: positions 4, 9 and 14 are ads; position 7 has one ad before it
        // (8 / 5 = 1), so the wrapped adapter is asked about its position 6.
        return isAdPosition ? TYPE_AD : super.getItemViewType(position - (position + 1) / (config.adItemInterval + 1));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            // adLoaded is set only by the success callback, so a holder whose last load failed
            // requests again on its next bind; with forceReload, which create sets to true, every
            // bind of an ad row starts a new request.
            if (!adViewHolder.adLoaded || config.forceReload) {
                final Context context = adViewHolder.adContainer.getContext();
                String adUnitId = config.adUnitId;
                Preconditions.checkNotNull(context, "context cannot be null");
                final AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);

                NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = nativeAd -> {
                    TemplateStyle styles = new TemplateStyle();
                    styles.margin = 10.0F;
                    styles.padding = 6.0F;
                    styles.textSize = 11.0F;

                    // For layoutStyle 2, which create picks for any size other than small or
                    // medium, neither template is made visible, but adLoaded is still set.
                    if (config.layoutStyle == 0) {
                        adViewHolder.smallTemplate.setVisibility(View.VISIBLE);
                        adViewHolder.smallTemplate.setStyles(styles);
                        adViewHolder.smallTemplate.setNativeAd(nativeAd);

                    } else if (config.layoutStyle == 1) {
                        adViewHolder.mediumTemplate.setVisibility(View.VISIBLE);
                        adViewHolder.mediumTemplate.setStyles(styles);
                        adViewHolder.mediumTemplate.setNativeAd(nativeAd);
                    }
                    adViewHolder.adLoaded = true;

                };
                adLoaderBuilder.forNativeAd(nativeAdLoadedListener);

                // On failure this listener sets the holder's adContainer to GONE, and adLoaded
                // stays false.
                NativeAdListener adListener = new NativeAdListener(this, adViewHolder);
                adLoaderBuilder.withAdListener(adListener);

                adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build());

                AdLoader adLoader = adLoaderBuilder.build();

                // Set globally before each load, marking one fixed device id as a test device.
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                        .setTestDeviceIds(Collections.singletonList("B3EEABB8EE11C2BE770B684D95219ECB")).build());
                AdRequest adRequest = new AdRequest.Builder().build();

                adLoader.loadAd(adRequest);
            }

        } else {
            // Same shift as getItemViewType: subtract the number of ad rows at or before this
            // position.
            int adjPosition = position - (position + 1) / (config.adItemInterval + 1);
            delegate.onBindViewHolder(holder, adjPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The outline layout is inflated first and the native ad layout is added into its
            // containerId view, so the AdViewHolder finds the templates and native_ad_container
            // inside that combined tree.
            View origView = inflater.inflate(config.layoutRes, parent, false);
            ViewGroup adContainer = origView.findViewById(config.containerId);
            LinearLayout adLayout = (LinearLayout) inflater.inflate(R.layout.item_admob_native_ad, parent, false);
            adContainer.addView(adLayout);
            return new AdViewHolder(origView);
        } else {
            return delegate.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Adds one ad slot per full adItemInterval items: 10 wrapped items with interval 4 give 10
        // / 4 + 10 = 12 rows, of which positions 4 and 9 are ads. An interval of 0 throws
        // ArithmeticException here.
        return count / config.adItemInterval + count;
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TemplateView smallTemplate;
        public TemplateView mediumTemplate;
        public boolean adLoaded;
        public LinearLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            smallTemplate = view.findViewById(R.id.my_templatesmall);
            mediumTemplate = view.findViewById(R.id.my_templatemedium);
            adLoaded = false;
            adContainer = view.findViewById(R.id.native_ad_container);
        }
    }

    public static class AdAdapterConfig {
        public String adUnitId;
        public RecyclerView.Adapter wrappedAdapter;
        public int adItemInterval;
        public int layoutRes;
        public int containerId;
        public GridLayoutManager layoutManager;
        public boolean forceReload;
        public int layoutStyle;

    }

    public static class AdAdapterBuilder {

        public final AdAdapterConfig config;

        public AdAdapterBuilder(AdAdapterConfig config) {
            this.config = config;
        }

        public static AdAdapterBuilder create(String adUnitId, RecyclerView.Adapter wrappedAdapter, String templateSize) {
            AdAdapterConfig config = new AdAdapterConfig();
            config.adUnitId = adUnitId;
            config.wrappedAdapter = wrappedAdapter;
            // Matching ignores case, so "Small" and "SMALL" both pick style 0; a null templateSize
            // throws here.
            if (templateSize.toLowerCase().equals("small")) {
                config.layoutStyle = 0;
            } else if (templateSize.toLowerCase().equals("medium")) {
                config.layoutStyle = 1;
            } else {
                config.layoutStyle = 2;
            }
            config.adItemInterval = 4; // Default ad interval of four
            config.layoutRes = R.layout.item_admob_native_ad_outline; // Default ad layout
            config.containerId = R.id.ad_container; // Default container ID
            config.forceReload = true;
            return new AdAdapterBuilder(config);
        }

        public NativeAdRecyclerAdapter build() {
            return new NativeAdRecyclerAdapter(config, null);
        }
    }
}
