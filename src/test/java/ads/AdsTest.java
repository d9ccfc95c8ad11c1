/*
 * Tests that ad slots hide when no ad fills and show the ad's headline when one does, and that
 * NativeAdRecyclerAdapter interleaves ad rows into a wrapped list. MobileAds.setTestFill decides
 * whether loads fill. Each test first stores a remote-config JSON with ad unit IDs in the app's
 * custom prefs. Afterwards the fill flag and the AppState ad fields are reset, since all of them
 * are static. Ad loads finish only once the main looper is idled, so tests check a slot's state
 * both before and after that idle.
 */
package ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.R;
import com.dorvobex.ads.blocker.activity.MainActivity;
import com.dorvobex.ads.blocker.app.MyApplication;
import com.dorvobex.ads.blocker.nativeTemplate.TemplateView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ads.recycler.AdSpanSizeLookup;
import ads.recycler.NativeAdRecyclerAdapter;
import app.ads.custom.AppState;
import app.dns.model.RemoteConfigModel;

/** Ad slots on no fill and on fill (stand-in SDK), and the ad rows in lists. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs before every test so that the screens and the adapter find ad unit IDs under
     * "KEY_REMOTECONFIG". The commit writes synchronously, so the value is there before any
     * activity is built.
     */
    @Before
    public void storeConfigWithAdUnits() {
        RemoteConfigModel config = new RemoteConfigModel();
        config.adNativeAdId1 = "native-unit";
        config.adBannerAdId1 = "banner-unit";
        config.adInterstitialAdId1 = "interstitial-unit";
        config.adRewardAdId1 = "reward-unit";
        MyApplication.getInstance().getPrefsManager().customPrefs.edit()
                .putString("KEY_REMOTECONFIG", new Gson().toJson(config)).commit();
    }

    /**
     * The fill flag and the AppState ad fields are static, so without this reset a filled or
     * cached ad from one test would carry into the next.
     */
    @After
    public void noFillAgain() {
        MobileAds.setTestFill(false);
        AppState.interstitialAd = null;
        AppState.rewardedAd = null;
    }

    @Test
    public void reloadDialogHidesItsAdSlotWhenNoAdFills() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_reload_dns).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View slot = dialog.findViewById(R.id.my_template);
        // The slot starts VISIBLE and hides only when the failed load's callback runs.
        assertEquals(View.VISIBLE, slot.getVisibility());
        // Idling the main looper runs the pending ad-load callbacks.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, slot.getVisibility());
        // The screen's own native template is hidden by the same no-fill path.
        assertEquals(View.GONE, main.nativeAdView.getVisibility());
    }

    @Test
    public void filledNativeAdShowsItsHeadlineInTheScreensTemplate() {
        // Fill must be on before the activity is built, because setup is what starts the load.
        MobileAds.setTestFill(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TemplateView template = main.nativeAdView;
        assertEquals(View.VISIBLE, template.getVisibility());
        assertEquals(MobileAds.TEST_HEADLINE,
                ((TextView) template.findViewById(R.id.ad_headline)).getText().toString());
    }

    /** Wrapped adapter whose view type is its position, and which records the bound positions. */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Positions in the order onBindViewHolder received them, compared against the adapter's
         * position mapping.
         */
        final List<Integer> bound = new ArrayList<>();

        @Override
        public int getItemCount() {
            // Eight items with an ad interval of four give two ad rows, ten rows in all.
            return 8;
        }

        @Override
        public int getItemViewType(int position) {
            // Making the view type equal the position lets the test tell which wrapped item an
            // outer row maps to.
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bound.add(position);
        }
    }

    @Test
    public void adRowsComeAfterEveryFourItemsAndOtherRowsMapToTheWrappedOnes() {
        Items items = new Items();
        NativeAdRecyclerAdapter adapter =
                NativeAdRecyclerAdapter.AdAdapterBuilder.create("native-unit", items, "Small").build();
        // Eight items plus one ad row after each group of four gives 8 + 8 / 4 = 10.
        assertEquals(10, adapter.getItemCount());
        // Wrapped index for each adapter position, with -1 for the ad rows at 4 and 9. For
        // example, position 5 maps to item 4 because one ad row comes before it.
        int[] wrapped = {0, 1, 2, 3, -1, 4, 5, 6, 7, -1};
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int position = 0; position < 10; position++) {
            int type = adapter.getItemViewType(position);
            if (wrapped[position] < 0) {
                // Ad rows report view type 900 rather than any wrapped type.
                assertEquals(900, type);
            } else {
                assertEquals(wrapped[position], type);
                // Non-ad rows are created and bound through the outer adapter, which must forward
                // to Items with the shifted position.
                adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, type), position);
            }
        }
        // Each wrapped item is bound once and in order, and no ad row reached Items.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), items.bound);

        // an ad row: no fill hides its container; a fill shows the small template with the headline
        NativeAdRecyclerAdapter.AdViewHolder empty =
                (NativeAdRecyclerAdapter.AdViewHolder) adapter.onCreateViewHolder(parent, 900);
        // Binding an ad row starts a load with the builder's unit; fill is still off here.
        adapter.onBindViewHolder(empty, 4);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, empty.adContainer.getVisibility());
        // adLoaded stays false when nothing fills.
        assertTrue(!empty.adLoaded);

        // Fill is turned on before a new holder is created, so this holder's load succeeds.
        MobileAds.setTestFill(true);
        NativeAdRecyclerAdapter.AdViewHolder filled =
                (NativeAdRecyclerAdapter.AdViewHolder) adapter.onCreateViewHolder(parent, 900);
        // Position 9 is the second ad row.
        adapter.onBindViewHolder(filled, 9);
        shadowOf(getMainLooper()).idle();
        assertTrue(filled.adLoaded);
        // The "Small" style passed to the builder picks the small template and leaves the medium
        // one hidden.
        assertEquals(View.VISIBLE, filled.smallTemplate.getVisibility());
        assertEquals(View.GONE, filled.mediumTemplate.getVisibility());
        assertEquals(MobileAds.TEST_HEADLINE, filled.smallTemplate.headlineView.getText().toString());
    }

    @Test
    public void gridSpanCountMustDivideTheInterval() {
        NativeAdRecyclerAdapter.AdAdapterBuilder builder =
                NativeAdRecyclerAdapter.AdAdapterBuilder.create("native-unit", new Items(), "medium");
        // The layout manager is set on the builder's config before build, which checks it against
        // the interval.
        builder.config.layoutManager = new GridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        try {
            // 4 % 3 != 0, so build throws IllegalArgumentException with the interval shown in
            // parentheses.
            builder.build();
            fail("interval 4 with 3 columns must be rejected");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("(4)"));
        }
        GridLayoutManager twoColumns = new GridLayoutManager(RuntimeEnvironment.getApplication(), 2);
        builder.config.layoutManager = twoColumns;
        // Two columns divide four, so build succeeds and installs AdSpanSizeLookup on this
        // manager.
        builder.build();
        assertTrue(twoColumns.getSpanSizeLookup() instanceof AdSpanSizeLookup);
        // Position 3 is an ordinary item and takes one span.
        assertEquals(1, twoColumns.getSpanSizeLookup().getSpanSize(3));
        // an ad row takes the whole row
        assertEquals(2, twoColumns.getSpanSizeLookup().getSpanSize(4));
    }
}
