package com.garnobex.ai.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnobex.ai.R;
import com.garnobex.ai.adapters.AIEffectListAdapter;
import com.garnobex.ai.beans.AIEffectBeanMaterial;
import com.garnobex.ai.online.OnlineAIMaterialManager;
import com.miribex.levelad.rewardad.RewardAdManager;

import org.obvivex.sysutillib.util.SharedPrefHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The AI effect list: a tab per effect group of the server's list (the first two groups, cartoon
 * and enhance; tapping R.id.tab opens the second) over a two-column grid of that group's effects.
 * A tap on an effect calls openGallery, which subclasses extend to pick the photo.
 */
public class AIEffectListActivity extends FragmentActivityBase implements Observer {
    private TextView[] tabs;
    private RecyclerView list;
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_effect_list);
        findViewById(R.id.ai_list_back).setOnClickListener(v -> finish());
        tabs = new TextView[]{findViewById(R.id.tab_cartoon), findViewById(R.id.tab)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        list = findViewById(R.id.ai_list);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        selectTab(0);
        OnlineAIMaterialManager.getInstance(this).addObserver(this);
        OnlineAIMaterialManager.getInstance(this).getData();
    }

    @Override
    protected void onDestroy() {
        OnlineAIMaterialManager.getInstance(this).deleteObserver(this);
        super.onDestroy();
    }

    /** The list arrived (on any thread). */
    @Override
    public void update(Observable o, Object arg) {
        runOnUiThread(() -> selectTab(tabIndex));
    }

    private void selectTab(int index) {
        tabIndex = index;
        List<String> groups = new ArrayList<>();
        List<AIEffectBeanMaterial> shown = new ArrayList<>();
        for (AIEffectBeanMaterial m : OnlineAIMaterialManager.getInstance(this).getResList()) {
            if (!groups.contains(m.getGroup_name())) {
                groups.add(m.getGroup_name());
            }
            if (groups.indexOf(m.getGroup_name()) == index) {
                shown.add(m);
            }
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            if (i < groups.size()) {
                tabs[i].setText(groups.get(i));
            }
        }
        AIEffectListAdapter adapter = new AIEffectListAdapter(this, shown);
        adapter.setEffectItemClickListener((pos, material) -> openGallery(material));
        list.setAdapter(adapter);
    }

    /** The placement whose rewarded ad the process screen shows; none here. */
    protected RewardAdManager getRewardAdManager() {
        return null;
    }

    /** An effect was chosen: the rewarded ad its processing may need starts loading. */
    public void openGallery(AIEffectBeanMaterial material) {
        if (getRewardAdManager() != null) {
            getRewardAdManager().load(this, null);
        }
    }

    /** True until the gallery tip has been shown once (AIBoxGalleryTips/firstOpen set). */
    protected boolean isAIBoxFirstOpenGallery(AIEffectBeanMaterial material) {
        return SharedPrefHelper.getValue(this, "AIBoxGalleryTips", "firstOpen") == null;
    }
}
