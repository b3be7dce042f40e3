// Stand-in for net.jayschwa.android.preference.SliderPreference (a source-only library): a DialogPreference whose
// dialog holds a SeekBar; it keeps and persists a float from 0 to 1.
package net.jayschwa.android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Clamps set values into 0 to 1, persisting and notifying only on change; the dialog's slider
 * spans 10000 steps and writes back only on a positive close the change listener accepts.
 */
public class SliderPreference extends DialogPreference {
    private static final int SEEKBAR_RESOLUTION = 10000;
    private float value;
    private SeekBar seekBar;

    public SliderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getFloat(index, 0f);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setValue(restoreValue ? getPersistedFloat(value) : defaultValue instanceof Float ? (Float) defaultValue : 0f);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        value = Math.max(0f, Math.min(value, 1f));
        if (value != this.value) {
            this.value = value;
            persistFloat(value);
            notifyChanged();
        }
    }

    @Override
    protected View onCreateDialogView() {
        seekBar = new SeekBar(getContext());
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        seekBar.setPadding(pad, pad, pad, pad);
        seekBar.setMax(SEEKBAR_RESOLUTION);
        seekBar.setProgress((int) (value * SEEKBAR_RESOLUTION));
        return seekBar;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && seekBar != null) {
            float newValue = seekBar.getProgress() / (float) SEEKBAR_RESOLUTION;
            if (callChangeListener(newValue)) setValue(newValue);
        }
    }
}
