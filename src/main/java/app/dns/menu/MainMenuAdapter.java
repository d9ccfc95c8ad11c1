/*
 * Binds a list of menu entries to rows that show an icon, a display name and one of two labels,
 * and attaches a MainMenuClickListener to every row. Row 0 is a status row showing whether
 * AppState reports a connection. Every later MenuItemModel row shows the activate label only when
 * connected and its display name occurs in activeNames. Clicks go to MainMenuClickListener
 * together with this adapter, and that class reads the adapter's public listener field.
 */
package app.dns.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.ads.blocker.R;
import app.ads.custom.AppState;
import app.dns.model.MenuItemModel;
import app.dns.model.ParcelableModel;

import java.util.List;

/**
 * Adapter to populate the main menu list.
 */
public class MainMenuAdapter extends RecyclerView.Adapter {
    /**
     * Used for Glide and for reading strings and drawables during binding.
     */
    public Context context;
    public List<ParcelableModel> items;
    /**
     * A single string searched with contains, so a row counts as active whenever its display name
     * appears anywhere inside it, not only on an exact match.
     */
    public String activeNames;

    /**
     * Read by MainMenuClickListener; when null, row clicks do nothing.
     */
    public MenuItemListener listener;

    public MainMenuAdapter(final Context context, final List<ParcelableModel> items, final String activeNames, final boolean isDnsActive, final MenuItemListener listener) {
        this.context = context;
        this.items = items;
        this.activeNames = activeNames;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View view =
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_items, viewGroup, false);
        return new MainMenuViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mainMenuViewHolder, final int position) {
        final MainMenuViewHolder viewHolder = (MainMenuViewHolder) mainMenuViewHolder;
        final ParcelableModel item = items.get(position);
        if (item instanceof MenuItemModel) {
            final MenuItemModel menuItemModel = (MenuItemModel) item;
            // The icon value goes to Glide as an Integer, which Glide loads as a resource id.
            Glide.with(context).load(Integer.valueOf(menuItemModel.menuIcon)).into(viewHolder.dnsIcon);

            viewHolder.nameText.setText(menuItemModel.menuDisplayName);

            // The first row never shows the activate label and uses statusLabel for the connection
            // state instead.
            if (position == 0) {
                viewHolder.activeLabel.setVisibility(View.GONE);

                if (!AppState.isConnected) {
                    viewHolder.statusLabel.setVisibility(View.VISIBLE);
                    viewHolder.statusLabel.setText(context.getResources().getString(R.string.str_disconnected));
                    // Only the disconnected state gets an end drawable beside the text.
                    viewHolder.statusLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bg_deactive), null);
                } else {
                    viewHolder.statusLabel.setVisibility(View.VISIBLE);
                    viewHolder.statusLabel.setText(context.getResources().getString(R.string.str_connected));
                }
            } else if (AppState.isConnected && activeNames.contains(menuItemModel.menuDisplayName)) {
                viewHolder.statusLabel.setVisibility(View.GONE);
                viewHolder.activeLabel.setVisibility(View.VISIBLE);
                viewHolder.activeLabel.setText(context.getResources().getString(R.string.str_activate));
            } else {
                viewHolder.activeLabel.setVisibility(View.GONE);
                viewHolder.statusLabel.setVisibility(View.GONE);
            }

        }
        // Set outside the type check, so every row gets a click handler carrying its item and
        // position.
        viewHolder.itemView.setOnClickListener(new MainMenuClickListener(this, item, position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface MenuItemListener {
    }

    public class MainMenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView dnsIcon;
        public ImageView lockIcon;
        public TextView nameText;
        public TextView activeLabel;
        public TextView statusLabel;

        public MainMenuViewHolder(final View itemView) {
            super(itemView);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            dnsIcon = itemView.findViewById(R.id.iv_single_char_dns_name);
            nameText = itemView.findViewById(R.id.text_menu_name);
            activeLabel = itemView.findViewById(R.id.txt_active_or_not);
            statusLabel = itemView.findViewById(R.id.txt_active_or_not1);
            // Keeps the holder out of RecyclerView's reuse pool, so it is not handed to other
            // positions.
            setIsRecyclable(false);
        }

    }
}
