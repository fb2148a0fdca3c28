package com.miribex.styleinstabox.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.bestsquare.activity.part.BestEditBarView;
import com.miribex.libmirror.widget.BottomBar;
import com.miribex.libmirror.widget.ToolsView;
import com.miribex.libmirror.widget.TopBar;
import com.miribex.libmirror.widget.adapter.MirrorTemplate3dManager;
import com.miribex.libmirror.widget.adapter.MirrorTemplateManager;
import com.miribex.libmirror.widget.adapter.MoveManager;
import com.miribex.libmirror.widget.adapter.TPhotoComposeInfo;
import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_TMenu_Com2;
import com.miribex.styleinstabox.recommend.ShareRecommendManager;
import com.miribex.styleinstabox.widget.background2.NewBgManager;
import com.miribex.styleinstabox.widget.size.SizeBottomBar;

import org.cyvirix.lib.resource.WBColorRes;
import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The old editors' bars, top bars and resource lists, with their layouts. */
@RunWith(RobolectricTestRunner.class)
public class OldBarsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void collageBarTogglesTemplateAndOpensBackground() {
        CollageBottomBar bar = new CollageBottomBar(activity);
        bar.setOnCollageBottomBarItemClickListener((item, selected) -> events.add(item + " " + selected));
        bar.findViewById(R.id.bottom_template).performClick();
        bar.findViewById(R.id.bottom_template).performClick();
        bar.findViewById(R.id.bottom_background).performClick();
        assertEquals("[Template true, Template false, Background true]", events.toString());
        assertEquals(View.INVISIBLE, bar.findViewById(R.id.img_new).getVisibility());
        assertEquals(View.INVISIBLE, new CollageBottomBar(activity).findViewById(R.id.img_new).getVisibility());
    }

    @Test
    public void mirrorShapeAndSizeBarsReportTappedEntries() {
        MirrorBottomBar mirror = new MirrorBottomBar(activity);
        mirror.setOnMirrorBottomBarItemClickListener((item, selected) -> events.add(item + " " + selected));
        mirror.findViewById(R.id.bottom_move).performClick();
        ShapeBottomBar shape = new ShapeBottomBar(activity);
        shape.setOnShapeBottomBarItemClickListener((item, selected) -> events.add(item + " " + selected));
        shape.findViewById(R.id.bottom_shape).performClick();
        SizeBottomBar size = new SizeBottomBar(activity);
        size.setOnSizeBottomBarItemClickListener((item, selected) -> events.add(item + " " + selected));
        size.findViewById(R.id.bottom_edit).performClick();
        size.findViewById(R.id.bottom_filter).performClick();
        com.miribex.styleinstabox.widget.BottomBar bottom = new com.miribex.styleinstabox.widget.BottomBar(activity);
        bottom.setOnBottomBarListener(item -> events.add("bottom " + item));
        bottom.findViewById(R.id.bottom_filter).performClick();
        bottom.findViewById(R.id.bottom_edit).performClick();
        assertEquals("[Move true, Shape true, Edit true, Filter true, bottom 4, bottom 2]", events.toString());
        size.setHeight(100);
        assertEquals(ScreenInfoUtil.dip2px(activity, ScreenInfoUtil.px2dip(activity, 100) * 4 / 5),
                size.findViewById(R.id.im_edit).getLayoutParams().width);
    }

    @Test
    public void toolRowsReportTheirTools() {
        ToolsView tools = new ToolsView(activity);
        tools.mlistener = mode -> events.add("mirror " + mode);
        tools.findViewById(R.id.img_item4).performClick();
        BestEditBarView edit = new BestEditBarView(activity, 0);
        edit.setOnSizeEditBarViewListener(new BestEditBarView.EditBarListener() {
            public void onToolSelected(int id) { events.add("best " + id); }
            public void onCloseClicked() { events.add("close"); }
        });
        edit.findViewById(R.id.item_mirrorH).performClick();
        edit.findViewById(R.id.item_scale).performClick();
        edit.findViewById(R.id.layout_close).performClick();
        assertEquals("[mirror 4, best 3, best 1, close]", events.toString());
    }

    @Test
    public void topBarsReportBackAndShareAndFitPads() {
        Bar_TMenu_Com2 top = new Bar_TMenu_Com2(activity);
        top.setOnTopBarEventListener(new Bar_TMenu_Com2.OnTopBarEventListener() {
            public void onBack() { events.add("back"); }
            public void OnShare() { events.add("share"); }
        });
        top.findViewById(R.id.ly_back_container).performClick();
        top.findViewById(R.id.ly_share_container).performClick();
        assertEquals("[back, share]", events.toString());
        top.setToConfirmMode();
        top.fitforPad();
        new TopBar(activity).fitforPad();
        BottomBar bottom = new BottomBar(activity);
        bottom.fitforPad();
        View icon = bottom.findViewById(R.id.im_move);
        assertTrue(icon.getParent() instanceof FrameLayout);
        assertEquals(ScreenInfoUtil.dip2px(activity, 35), icon.getLayoutParams().width);
    }

    @Test
    public void templateAndBackgroundManagersListTheirResources() {
        MirrorTemplateManager templates = new MirrorTemplateManager(activity);
        assertEquals(14, templates.getCount());
        assertEquals(3, ((TPhotoComposeInfo) templates.getRes("g4_1")).getIndex());
        MirrorTemplate3dManager templates3d = new MirrorTemplate3dManager(activity);
        assertTrue(templates3d.getCount() > 0);
        assertEquals("3d_book", templates3d.getRes("3d_book").getName());
        assertEquals(6, new MoveManager(activity).getCount());
        NewBgManager colors = new NewBgManager(activity, NewBgManager.EColorMode.COLOR);
        assertEquals(28, colors.getCount());
        assertNotEquals(((WBColorRes) colors.getRes(0)).getColor(), ((WBColorRes) colors.getRes(1)).getColor());
        assertEquals(0xff000000, ((WBColorRes) new NewBgManager(activity, NewBgManager.EColorMode.COLOR_IMAGE).getRes(1)).getColor());
    }

    @Test
    public void recommendListPutsInstalledAppsLast() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.miribex.PhotoFeeling";
        shadowOf(activity.getPackageManager()).installPackage(info);
        List<Map<String, Object>> apps = new ShareRecommendManager(activity).getData();
        assertEquals("BlendPic", apps.get(0).get("appName"));
        assertEquals("Lidow", apps.get(2).get("appName"));
        assertEquals(0, apps.get(2).get("type"));
    }
}
