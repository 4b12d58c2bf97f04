/*
 * Ranking list that reuses the topic screen's row binding and click handling. It loads posts with
 * orderBy "1", without the topic keyword and without header rows. It shows a titled bar with
 * pull-to-refresh, and leaves onLayoutStateChange empty so the bar stays opaque and no fading
 * scroll listener is added.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.DynamicNewModel;
import com.r747223875.nfu.model.TResult;
import com.simple.lib.LayoutController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 排行榜
 * @Package: com.r747223875.nfu.ui.fragment.agent
 * @ClassName: PublicDynamicListFragment
 */
public class PublicDynamicListFragment extends PosterDynamicFragment {
    @Override
    protected void onBindTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onBindTargetViewCreate(savedInstanceState);
        getNavigationController()
                .setTitleBarTitle("排行榜");
        getListObjectController()
                .setRecyclerRefresh(true);
    }

    @Override
    public void onLayoutStateChange(LayoutController.State old) {
        // 不使用透明导航栏效果
    }

    /**
     * Unlike the parent, page 1 gets no type 1 or 2 models, so every row binds as a post card. The
     * margin logic then treats position 0 as the first post.
     */
    @Override
    public boolean onAsyncDataSourceLoad(int page, int limit) {
        Map<String, Object> mParameMap = new HashMap<>();
        mParameMap.put("orderBy","1");
        mParameMap.put("page", page);
        mParameMap.put("pageSize", limit);
        apiManager().getDynamicNewList(mParameMap, new DataObserver<TResult<List<DynamicNewModel>>>() {
            @Override
            protected void onResult(boolean loadedOk, TResult<List<DynamicNewModel>> result, Throwable throwable) {
                if (loadedOk) {
                    getListObjectController().addDataSourceList(result.getData());
                }
            }
        });
        return true;
    }
}
