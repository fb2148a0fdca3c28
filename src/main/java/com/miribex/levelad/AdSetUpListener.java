package com.miribex.levelad;

import java.util.List;

public interface AdSetUpListener {
    void onAdSetUpFinish(List<LevelAdIdsBuild.IdsInfo> result);
}
