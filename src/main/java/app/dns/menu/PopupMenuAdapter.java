/*
 * Fills the popup menu with one row per string, pairs each row with an icon from a fixed array by
 * position, and hides the divider under the last row. Each row's click goes to
 * PopupItemClickListener, which reads this adapter's listener field to act on the choice.
 */
package app.dns.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.ads.blocker.R;

import java.util.List;

/**
 * Adapter for the popup menu in Active Dns activity
 */
public class PopupMenuAdapter extends RecyclerView.Adapter {

    /**
     * Icons are picked by position only, so items needs at most three entries, ordered about,
     * share, help, for each text to get its own icon.
     */
    public int[] iconResIds = new int[]{R.drawable.ic_about, R.drawable.ic_share,
            R.drawable.ic_help};

    public List<String> items;
    public PopupActionListener listener;

    /**
     * The context argument is not stored; inflation uses the parent view's context.
     */
    public PopupMenuAdapter(final Context context, final List<String> items, final PopupActionListener listener) {
        this.items = items;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.popup_item, viewGroup,false);
        return new PopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemViewHolder, final int position) {
        final PopupViewHolder viewHolder = (PopupViewHolder) itemViewHolder;

        viewHolder.iconImage.setImageResource(iconResIds[position]);
        // Concatenating with an empty string turns a null entry into the text null.
        viewHolder.nameText.setText("" + items.get(position));
        // With three items, only position 2 equals 3 - 1, so only the last row loses its divider.
        viewHolder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        viewHolder.rowLayout.setOnClickListener(new PopupItemClickListener(this, viewHolder, position));
    }

    public class PopupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public LinearLayout rowLayout;
        public ImageView iconImage;
        public View divider;

        public PopupViewHolder(final View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_popup_item_name);
            rowLayout = itemView.findViewById(R.id.main_view);
            iconImage = itemView.findViewById(R.id.iv_image);
            divider = itemView.findViewById(R.id.view_divider);
        }
    }

    public interface PopupActionListener {
    }
}
