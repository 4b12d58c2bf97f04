/*
 * Describes a theme with its own id, name and picture plus a list of sub-subjects, and presents
 * the theme itself as the first entry of that list.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class ThemeModel implements LRModel {

    private String id;
    private String name;
    private String pic;
    private List<SecondSubjectModel> secondSubjects;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Builds a new list on each call: first an entry copied from this theme's id, name and pic,
     * whose choose stays 0, then every stored sub-subject. With two stored entries the result has
     * three. Adding to or removing from the returned list leaves the stored one untouched.
     */
    public List<SecondSubjectModel> getSecondSubjects() {
        if (secondSubjects == null) {
            secondSubjects = new ArrayList<>();
        }
        List<SecondSubjectModel> mSecondSubjectModels = new ArrayList<>();
        SecondSubjectModel mSecondSubjectModel = new SecondSubjectModel();
        mSecondSubjectModel.id = id;
        mSecondSubjectModel.name = name;
        mSecondSubjectModel.pic = pic;
        mSecondSubjectModels.add(mSecondSubjectModel);
        mSecondSubjectModels.addAll(secondSubjects);
        return mSecondSubjectModels;
    }

    public static class SecondSubjectModel implements LRModel {
        private String id;
        private String name;
        private String pic;
        private int choose;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        /**
         * Only the value 1 counts as chosen; 0 or any other number gives false.
         */
        public boolean isChoose() {
            return choose == 1;
        }
    }

}
