package com.garnobex.ai.activity;

import androidx.fragment.app.FragmentActivity;

/** The base of the AI module's screens. */
public class FragmentActivityBase extends FragmentActivity {
}
