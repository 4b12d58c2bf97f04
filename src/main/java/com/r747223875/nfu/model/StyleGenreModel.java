/*
 * Collects StyleViewModel items in a lazily created list. Both add methods append in call order
 * and keep duplicates, and addStyleViewModelList throws NullPointerException on a null list
 * because ArrayList.addAll rejects null.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class StyleGenreModel implements LRModel {
    private List<StyleViewModel> datas;

    public List<StyleViewModel> getStyleViewModelList() {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        return datas;
    }

    public void addStyleViewModel(StyleViewModel mModel) {
        getStyleViewModelList().add(mModel);
    }

    public void addStyleViewModelList(List<StyleViewModel> mList) {
        getStyleViewModelList().addAll(mList);
    }
}
