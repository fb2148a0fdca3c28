package com.miribex.bestsquare.activity;

import androidx.fragment.app.FragmentActivity;

/** Base of the square-fit editor: a fragment activity, for its processing dialog fragment. */
public class BaseActivity extends FragmentActivity {
}
