// Stand-in for com.warkiz.widget.OnSeekChangeListener, the seek listener of the IndicatorSeekBar
// library, which no registry here serves.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
