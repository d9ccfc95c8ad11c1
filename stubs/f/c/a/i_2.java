// Stand-in for the rating dialog library the app calls as f.c.a.i_2 (a dialog that asks the user
// for a star rating; the builder f.c.a.i_2.a holds its texts, colours and listeners). Only the
// members the app uses are here: the builder fields, the listener interfaces and the dialog.
package f.c.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class i_2 extends Dialog {
    /** Ratings from this many stars on go to the builder's r listener, lower ones to s. */
    public static final float THRESHOLD = 4f;

    public final a builder;
    public final RatingBar ratingBar;

    public i_2(Context context, a builder) {
        super(context);
        this.builder = builder;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.v);
        root.addView(icon);
        TextView title = new TextView(context);
        title.setText(builder.b);
        root.addView(title);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                if (rating >= THRESHOLD) {
                    if (i_2.this.builder.r != null) {
                        i_2.this.builder.r.a(i_2.this, rating, true);
                    }
                } else if (i_2.this.builder.s != null) {
                    i_2.this.builder.s.a(i_2.this, rating, false);
                }
            }
        });
        root.addView(ratingBar);
        Button notNow = new Button(context);
        notNow.setText(builder.c);
        notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(notNow);
        setContentView(root);
    }

    /** The builder: texts, colour resource ids, the store URL, the icon and the four listeners. */
    public static class a {
        public final Context a_4;
        public String b, c, e, f_3, g, h, i;
        public int j, l, m, p;
        public Drawable v;
        public c_2 r;
        public d_2 s;
        public a_2 t;
        public b_2 u;

        public a(Context context) {
            this.a_4 = context;
        }

        /** Rating listener (nothing of it is called). */
        public interface a_2 {
        }

        /** Feedback form listener (nothing of it is called). */
        public interface b_2 {
        }

        /** Called when the rating reaches the threshold. */
        public interface c_2 {
            void a(i_2 dialog, float rating, boolean thresholdCleared);
        }

        /** Called when the rating stays below the threshold. */
        public interface d_2 {
            void a(i_2 dialog, float rating, boolean thresholdCleared);
        }
    }
}
