// Stand-in for com.warkiz.widget's seek listener (obfuscated as d_2 in the callers; the
// IndicatorSeekBar library, which no registry here serves).
package com.warkiz.widget;

public interface d_2 {
    void onSeeking(e_2 seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
