/*
 * Lists public lines for a subject; each request fills the parent class's list controller with one
 * page.
 */
package com.r747223875.nfu.ui.fragment.home;

import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.model.SearchResultLinesModel;
import com.r747223875.nfu.model.TResult;

import java.util.List;
import java.util.Map;

/*************************************************************************************************
 * Description: <通用路线列表>
 *************************************************************************************************/
public class PublicLinesListFragment extends ThemeLinesListFragment {

    @Override
    protected boolean hasAttachToParent() {
        return true;
    }

    @Override
    protected void requestSearchLinesList(final Map<String, Object> parame) {
        // The subject id is put under both "type" and "subjectId".
        parame.put("type", mSubjectId);
        parame.put("subjectId", mSubjectId);
        // parame must hold an Integer under "page". On success, page 1 passes true to
        // addDataSourceList and every other page passes false. On failure the layout is still
        // switched to its ok state.
        apiManager().showDialog().
                getPublicLinesList(parame, new DataObserver<TResult<List<SearchResultLinesModel>>>() {
                    @Override
                    protected void onResult(boolean loadedOk, TResult<List<SearchResultLinesModel>> result, Throwable throwable) {
                        if (loadedOk) {
                            getListFragmentController().addDataSourceList(
                                    result.getData(), ((int) parame.get("page"))==1);
                        }else getLayoutController().showOnlyStateOk();
                    }
                });
    }
}
