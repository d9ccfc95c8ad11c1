/*
 * A RelativeLayout that shows a pulsing ripple by stacking rippleCount circle views at its centre
 * and driving each with endless scale-up and fade-out animations, staggered so the rings leave one
 * after another. initAttributes reads the XML attributes and builds the shared Paint, the views
 * and one AnimatorSet. startRipples and stopRipples then show or hide the views and start or end
 * that set, and animationRunning keeps either from acting twice. RippleView draws with the outer
 * class's paint and stroke width, so all rings look alike.
 */
package com.dorvobex.ads.blocker.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dorvobex.ads.blocker.R;

import java.util.ArrayList;
import java.util.Iterator;

public class RippleBackground extends RelativeLayout {

    public Paint paint;
    public int rippleColor;
    public float rippleStrokeWidth;
    public float rippleRadius;
    public int rippleDuration;
    public int rippleCount;
    public int rippleDelay;
    public float rippleScale;
    public RelativeLayout.LayoutParams rippleParams;
    public int rippleType;
    public AnimatorSet animatorSet;
    public ArrayList<Animator> animatorList;
    public boolean animationRunning = false;
    public ArrayList<RippleView> rippleViewList = new ArrayList<RippleView>();

    /**
     * Skips initAttributes, so no ripple views, paint or animator set are made and the ripple
     * fields keep their Java defaults.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // In the layout editor it returns before building anything, so the preview shows no rings.
        if(this.isInEditMode()) {
            return;
        } else if(attrs == null) {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        } else {
            // indices follow the attribute order of the RippleBackground styleable
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
            // Any attribute left out of the XML falls back to a resource value or a fixed default:
            // 3000 ms duration, 6 rings, scale 6 and type 0.
            this.rippleColor = typedArray.getColor(0, this.getResources().getColor(R.color.rippelColor));
            this.rippleStrokeWidth = typedArray.getDimension(5, this.getResources().getDimension(R.dimen.rippleStrokeWidth));
            this.rippleRadius = typedArray.getDimension(2, this.getResources().getDimension(R.dimen.rippleRadius));
            this.rippleDuration = typedArray.getInt(1, 3000);
            this.rippleCount = typedArray.getInt(3, 6);
            this.rippleScale = typedArray.getFloat(4, 6.0F);
            this.rippleType = typedArray.getInt(6, 0);
            typedArray.recycle();
            // Spreads the ring starts evenly over one cycle: with the defaults, 3000 / 6 gives a
            // 500 ms gap, while a count of zero throws ArithmeticException here.
            this.rippleDelay = this.rippleDuration / this.rippleCount;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            // Type 0 means filled discs, and the stroke width is zeroed so it neither enlarges the
            // view nor shrinks the drawn radius.
            if(this.rippleType == 0) {
                this.rippleStrokeWidth = 0.0F;
                this.paint.setStyle(Paint.Style.FILL);
            } else {
                this.paint.setStyle(Paint.Style.STROKE);
            }

            this.paint.setColor(this.rippleColor);
            // Each ring view is a square wide enough for the circle plus its stroke: a radius of
            // 60 and a stroke of 2 give 124 pixels a side.
            this.rippleParams = new RelativeLayout.LayoutParams((int)(2.0F * (this.rippleRadius + this.rippleStrokeWidth)), (int)(2.0F * (this.rippleRadius + this.rippleStrokeWidth)));
            // Rule 13 with -1 is CENTER_IN_PARENT set to true, so every ring sits over the same
            // centre.
            this.rippleParams.addRule(13, -1);
            this.animatorSet = new AnimatorSet();
            // The set's duration overrides each child animator's own, so every ring grows over one
            // rippleDuration.
            this.animatorSet.setDuration((long)this.rippleDuration);
            this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            this.animatorList = new ArrayList();

            for(int i = 0; i < this.rippleCount; ++i) {
                RippleBackground.RippleView rippleView = new RippleBackground.RippleView(this.getContext());
                this.addView(rippleView, this.rippleParams);
                this.rippleViewList.add(rippleView);
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", new float[]{1.0F, this.rippleScale});
                // Repeat count -1 means forever, and mode 1 restarts each pass from the first
                // value.
                scaleXAnimator.setRepeatCount(-1);
                scaleXAnimator.setRepeatMode(1);
                // Ring i waits i gaps before its first pass, so with the defaults ring 2 starts
                // 1000 ms in.
                scaleXAnimator.setStartDelay((long)(i * this.rippleDelay));
                this.animatorList.add(scaleXAnimator);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", new float[]{1.0F, this.rippleScale});
                scaleYAnimator.setRepeatCount(-1);
                scaleYAnimator.setRepeatMode(1);
                scaleYAnimator.setStartDelay((long)(i * this.rippleDelay));
                this.animatorList.add(scaleYAnimator);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", new float[]{1.0F, 0.0F});
                alphaAnimator.setRepeatCount(-1);
                alphaAnimator.setRepeatMode(1);
                alphaAnimator.setStartDelay((long)(i * this.rippleDelay));
                this.animatorList.add(alphaAnimator);
            }

            // All animators are started at once, and only their start delays stagger the rings.
            this.animatorSet.playTogether(this.animatorList);
        }
    }

    public void startRipples() {
        // The flag keeps a second call from showing the views and starting the set again while it
        // runs.
        if(!this.animationRunning) {
            Iterator iterator = this.rippleViewList.iterator();

            while(iterator.hasNext()) {
                RippleBackground.RippleView rippleView = (RippleBackground.RippleView)iterator.next();
                rippleView.setVisibility(View.VISIBLE);
            }

            this.animatorSet.start();
            this.animationRunning = true;
        }

    }

    public void stopRipples() {
        if(this.animationRunning) {
            Iterator iterator = this.rippleViewList.iterator();

            while(iterator.hasNext()) {
                RippleBackground.RippleView rippleView = (RippleBackground.RippleView)iterator.next();
                rippleView.setVisibility(View.INVISIBLE);
            }

            this.animatorSet.end();
            this.animationRunning = false;
        }

    }

    public class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            // Rings stay hidden until startRipples makes them visible.
            this.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Takes half the smaller side so the circle fits a view that is not square, then pulls
            // the radius in by the stroke width so a stroked edge stays inside the bounds.
            int radius = Math.min(this.getWidth(), this.getHeight());
            radius /= 2;
            canvas.drawCircle((float)radius, (float)radius, (float)radius - RippleBackground.this.rippleStrokeWidth, RippleBackground.this.paint);
        }
    }
}
