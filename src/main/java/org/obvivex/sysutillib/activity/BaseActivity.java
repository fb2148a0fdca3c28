package org.obvivex.sysutillib.activity;

/**
 * Base of the editor activities: a lifecycle-owning FragmentActivity with the busy dialog.
 */
public class BaseActivity extends BaseFragmentActivity {
}
