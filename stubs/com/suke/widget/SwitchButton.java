// Stand-in for com.suke.widget.SwitchButton (the "SwitchButton" on/off toggle library, not served):
// a plain View that flips its checked state on click and reports each change to its listener.
package com.suke.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Setting the state it already has changes nothing and reports nothing.
     */
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        showState();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    private void showState() {
        setBackgroundColor(checked ? Color.rgb(0x43, 0xA0, 0x47) : Color.rgb(0x9E, 0x9E, 0x9E));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
