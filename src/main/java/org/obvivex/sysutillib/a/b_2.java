package org.obvivex.sysutillib.a;

import org.obvivex.sysutillib.activity.BaseActivity;

/**
 * Base activity under its short name; see activity.BaseActivity.
 */
public class b_2 extends BaseActivity {
}
