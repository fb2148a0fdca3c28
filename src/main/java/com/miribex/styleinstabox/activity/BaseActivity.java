package com.miribex.styleinstabox.activity;

/**
 * The app's screens' base: the library's base activity with its busy dialog.
 */
public class BaseActivity extends org.obvivex.sysutillib.activity.BaseActivity {
}
