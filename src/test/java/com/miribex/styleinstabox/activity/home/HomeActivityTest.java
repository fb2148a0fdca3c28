package com.miribex.styleinstabox.activity.home;

import static com.bramerel.suit.effecter.EffecterTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.EffecterTestSupport;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.CollageAddPhotoSelector;
import com.miribex.styleinstabox.activity.collage.CollageEditActivity;
import com.miribex.styleinstabox.activity.square.SquareActivity;
import com.miribex.styleinstabox.ad.AdConfigStore;
import com.miribex.styleinstabox.aibox.AIBoxEffectListActivity;
import com.miribex.styleinstabox.effecter.CutPhotoSelector;
import com.miribex.styleinstabox.freestyle.FreePhotoSelector;
import com.valvatec.ui.PrivacyDialog;
import com.valvatec.ui.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The home: privacy consent, tabs, remote config, the two pages and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Opens the home and waits for its gallery page (built off screen) to have its list or its error view. */
    private static HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View gallery = home.pagerAdapter.getItem(0).getView();
        ViewPager groups = gallery.findViewById(R.id.view_pager);
        until(() -> gallery.findViewById(R.id.ly_network_error).getVisibility() == View.VISIBLE
                || groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        return home;
    }

    private static void agree() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
    }

    @Test
    public void privacyAndConsentShowOnFirstRunThePolicyLinksOpenThePolicyAndTheAnswersAreKept() {
        HomeActivity home = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.agree1)).getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[1].onClick(null);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://app.example/PrivacyPolicy/", policy.getStringExtra("url"));

        // Refusing first asks again in the confirm dialog; agreeing there keeps the home open.
        dialog.findViewById(R.id.btn_privacy_refuse).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm.findViewById(R.id.agree2));
        agree();
        assertFalse(confirm.isShowing());
        assertFalse(home.isFinishing());

        // The ad consent was asked under it; once both are answered, neither shows again.
        AlertDialog consent = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog).findFirst().get();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        long asked = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog || d instanceof PrivacyDialog).count();
        open();
        assertEquals(asked, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog || d instanceof PrivacyDialog).count());
    }

    @Test
    public void opensOnTheEditorsPageWithItsTabSelectedAndAppliesRemoteConfig() {
        HomeActivity home = open();
        agree();
        ViewPager pager = home.findViewById(R.id.view_pager);
        XTabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(1, pager.getCurrentItem());
        View icon0 = tabs.getTabAt(0).getCustomView().findViewById(R.id.customtab_tabs_imageview);
        View icon1 = tabs.getTabAt(1).getCustomView().findViewById(R.id.customtab_tabs_imageview);
        assertTrue(icon1.isSelected());
        assertFalse(icon0.isSelected());
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(icon0.isSelected());
        assertFalse(icon1.isSelected());

        assertEquals(100, AdConfigStore.getShowRate(home));
        assertEquals(30, AdConfigStore.getIntervalTime(home));
    }

    @Test
    public void eachEditorEntryOpensItsEditorWithThePickedPictures() throws Exception {
        HomeActivity home = open();
        agree();
        Uri a = EffecterTestSupport.photo(home, "a", false);
        Uri b = EffecterTestSupport.photo(home, "b", false);

        home.findViewById(R.id.home_square).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageAddPhotoSelector.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("add_size", 0));
        ArrayList<Uri> one = new ArrayList<>();
        one.add(a);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("uris", one));
        Intent square = shadowOf(home).getNextStartedActivity();
        assertEquals(SquareActivity.class.getName(), square.getComponent().getClassName());
        assertEquals(a, square.getParcelableExtra("uri"));

        home.findViewById(R.id.home_collage).performClick();
        pick = shadowOf(home).getNextStartedActivity();
        ArrayList<Uri> two = new ArrayList<>(one);
        two.add(b);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("uris", two));
        Intent collage = shadowOf(home).getNextStartedActivity();
        assertEquals(CollageEditActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(two, collage.getParcelableArrayListExtra("uris"));

        home.findViewById(R.id.home_freestyle).performClick();
        assertEquals(FreePhotoSelector.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_cartoon).performClick();
        Intent cartoon = shadowOf(home).getNextStartedActivity();
        assertEquals(AIBoxEffectListActivity.class.getName(), cartoon.getComponent().getClassName());
        assertEquals(0, cartoon.getIntExtra("tab_index", -1));
        home.findViewById(R.id.home_enhance).performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivity().getIntExtra("tab_index", -1));
    }

    @Test
    public void theGalleryPageOpensTheCutPickerForATappedEffect() {
        EffecterTestSupport.startServer(RuntimeEnvironment.getApplication());
        HomeActivity home = open();
        agree();
        shadowOf(home.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((XTabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        View page = home.pagerAdapter.getItem(0).getView();
        ViewPager groups = page.findViewById(R.id.view_pager);
        until(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        RecyclerView grid = groups.getChildAt(0).findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CutPhotoSelector.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("effect_res"));
    }

    @Test
    public void backHidesTheDownloadOverlayFirstThenTwoPressesWithinTwoSecondsExit() {
        HomeActivity home = open();
        agree();
        ((XTabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        View overlay = home.pagerAdapter.getItem(0).getView().findViewById(R.id.download_anim);
        overlay.setVisibility(View.VISIBLE);
        home.onBackPressed();
        until(() -> overlay.getVisibility() == View.GONE);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertEquals("Tap back again to exit app", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
