// Stand-in for com.warkiz.widget's seek parameters (obfuscated as e_2 in the callers; the
// IndicatorSeekBar library, which no registry here serves): b is the progress.
package com.warkiz.widget;

public class e_2 {
    public int b;
}
