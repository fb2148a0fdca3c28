// Stand-in for com.warkiz.widget.SeekParams, the seek parameters of the IndicatorSeekBar library,
// which no registry here serves.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
