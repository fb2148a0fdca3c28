/*
 * Supplies the pages of a ViewPager2, one per tab name, each an editing fragment bound to the same
 * TextFixedView. Positions 1–4 give border, shadow, background and align pages. Position 0 and any
 * other position give TextFragment. The order of itemName must therefore match this switch.
 */
package org.obvivex.systext.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import org.obvivex.systext.edit.TextFixedView;
import org.obvivex.systext.fragment.AlignFragment;
import org.obvivex.systext.fragment.BackgroundFragment;
import org.obvivex.systext.fragment.BorderFragment;
import org.obvivex.systext.fragment.ShadowFragment;
import org.obvivex.systext.fragment.TextFragment;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private final String[] mItemName;
    private final TextFixedView mTextFixedView;

    /**
     * The parameter named fragment is the text view handed to every page.
     */
    public ViewPagerAdapter(FragmentActivity fragmentActivity, String[] itemName, TextFixedView fragment) {
        super(fragmentActivity);
        this.mItemName = itemName;
        this.mTextFixedView = fragment;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1: {
                BorderFragment fragment = new BorderFragment();
                fragment.setTextView(mTextFixedView);
                return fragment;
            }
            case 2: {
                ShadowFragment fragment = new ShadowFragment();
                fragment.setTextView(mTextFixedView);
                return fragment;
            }
            case 3: {
                BackgroundFragment fragment = new BackgroundFragment();
                fragment.setTextView(mTextFixedView);
                return fragment;
            }
            case 4: {
                AlignFragment fragment = new AlignFragment();
                fragment.setTextView(mTextFixedView);
                return fragment;
            }
            case 0:
            // Positions past 4 also fall here; with six names, position 5 would be a second
            // TextFragment.
            default: {
                TextFragment fragment = new TextFragment();
                fragment.setTextView(mTextFixedView);
                return fragment;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The page count comes only from the names array, not from the number of cases in the
        // switch.
        return mItemName.length;
    }
}
