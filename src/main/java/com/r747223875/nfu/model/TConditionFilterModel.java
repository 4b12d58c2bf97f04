/*
 * Holds a filter group: a numbered title with a list of Tag entries, built through the static
 * create methods and chained addTag calls. get() assembles a fixed sample set by creating each
 * group and appending tags one call at a time, which works because addTag returns the same
 * instance. The tag list starts null and is created on first use by getTagList, which addTag goes
 * through, so a group never hands out a null list.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;
import java.util.List;

public class TConditionFilterModel implements LRModel {
    private String titleClass;
    private int titleClassId;
    private List<Tag> tagList;

    /**
     * Builds five groups with ids 0 to 4 and titles "0" to "4". Each gets fifteen identical tags
     * with id 1 and text Tag, so the result holds 75 Tag objects in total.
     */
    public static List<TConditionFilterModel> get() {
        List<TConditionFilterModel> mTConditionFilterModelList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            mTConditionFilterModelList.add(create(i, String.valueOf(i))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
                    .addTag(Tag.create(1, "Tag"))
            );
        }

        return mTConditionFilterModelList;
    }

    public static TConditionFilterModel create(int titleClassId, String titleClass) {
        return new TConditionFilterModel(titleClassId, titleClass);
    }

    /**
     * Package-private, so code outside this package must go through create.
     */
    TConditionFilterModel(int titleClassId, String titleClass) {
        this.titleClassId = titleClassId;
        this.titleClass = titleClass;
    }

    public int getTitleClassId() {
        return titleClassId;
    }

    public String getTitleClass() {
        return titleClass;
    }

    /**
     * Creates the list lazily. The returned list is the stored one, so adding to it changes this
     * model.
     */
    public List<Tag> getTagList() {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        return tagList;
    }

    /**
     * Returns this so calls can be chained as in get().
     */
    public TConditionFilterModel addTag(Tag tag) {
        getTagList().add(tag);
        return this;
    }

    public static class Tag implements LRModel {
        private int id;
        private String tag;

        public static Tag create(int id, String tag) {
            return new Tag(id, tag);
        }

        Tag(int id, String tag) {
            this.id = id;
            this.tag = tag;
        }

        public int getId() {
            return id;
        }

        public String getTag() {
            return tag;
        }

        /**
         * String.format with no format specifiers returns the text {} unchanged, so every Tag
         * prints the same string whatever its id and tag.
         */
        @Override public String toString() {
            return String.format("{}");
        }
    }

}
