/*
 * Holds an expert's profile detail as part of a Result: identity, photos, counts, gender text,
 * follow state, share data and nested name-only label objects. Several getters derive values
 * rather than return a field. The gender checks compare sexName with fixed text, and hasConcern
 * compares an int with 1. getHXExpertId prefixes the id, and two list methods build label lists
 * either from a comma string or from the nested models. Each list method returns a new ArrayList,
 * so a caller can change it without altering the fields here.
 */
package com.r747223875.nfu.model;

import android.text.TextUtils;

import com.r747223875.nfu.api.model.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ButlerDetailModel extends Result {
    private String anchorId;
    private String expertId;
    private String expertIdentity; //达人身份标签   达人
    private String nickName;
    private String bigPhoto;
    private String smallPhoto;
    private String talk;
    private int gender;
    private int concern;
    private String sexName;
    private String cityName; //达人所在城市
    private String attentionCount; //关注数
    private String commentCount; //评论数
    private String dynamicCount;//互动数-->动态什么的
    private String peopleCount;//带团人次数
    private String lineCount;//带团次数

    private String expertDest; //专家专注区域

    private String passWay;//经过的地方
    private String tourism; //旅游地
    private String likeFood;//喜欢的食物
    private String shopping;//喜欢买的东西
    /**
     * No method in this class reads blood; getMeLabelList leaves it out.
     */
    private BloodModel blood;
    private ConstellationModel constellation;
    private DecadeModel decade;
    private ShareModel share; //分享
    private List<AttrModel> attr; //个人特征

    /**
     * True only when sexName equals "男" exactly; null, empty or differently spaced text gives
     * false.
     */
    public boolean isMan() {
        return "男".equals(sexName);
    }

    /**
     * Returns true for any sexName other than the two fixed values, including null. For "女", both
     * this method and isMan return false.
     */
    public boolean isSecrecy() {
        return !"男".equals(sexName) && !"女".equals(sexName);
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getExpertIdentity() {
        return expertIdentity;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getDynamicCount() {
        return dynamicCount;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public String getLineCount() {
        return lineCount;
    }

    public String getBigPhoto() {
        return bigPhoto;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Only a concern value of 1 counts as followed.
     */
    public boolean hasConcern() {
        return concern == 1;
    }

    public String getExpertId() {
        return expertId;
    }

    /**
     * Prefixes "e" to expertId. String concatenation turns a null expertId into "enull" rather
     * than throwing.
     */
    public String getHXExpertId() {
        return "e" + expertId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTalk() {
        return talk;
    }

    public String getSmallPhoto() {
        return smallPhoto;
    }

    public ShareModel getShare() {
        return share;
    }

    //擅长带哪些
    public List<String> getExpertDestLabelList() {
        // Splits expertDest on commas with no trimming, so "a, b" gives "a" and " b". A null or
        // empty value gives an empty list, and String.split drops trailing empty entries, so
        // "a,b," gives two items.
        List<String> mStrings = new ArrayList<>();
        if (!TextUtils.isEmpty(expertDest)) {
            String[] mStringArr = expertDest.split(",");
            mStrings.addAll(Arrays.asList(mStringArr));
        }
        return mStrings;
    }

    /*
    attr标签（个人特征）、
    constellation (星座)
    decade（十年）
     */
    public List<String> getMeLabelList() {
        // Adds the attr names first, in list order, then the constellation name, then the decade
        // name. A nested model with a null name adds a null entry, and a missing attr list or
        // model is simply skipped.
        List<String> mStrings = new ArrayList<>();
        if (attr != null) {
            for (AttrModel mAttrModel : attr) {
                mStrings.add(mAttrModel.getName());
            }
        }

        if (constellation != null) {
            mStrings.add(constellation.getName());
        }
        if (decade != null) {
            mStrings.add(decade.getName());
        }
        return mStrings;
    }

    public String getPassWay() {
        return passWay;
    }

    public String getTourism() {
        return tourism;
    }

    public String getLikeFood() {
        return likeFood;
    }

    public String getShopping() {
        return shopping;
    }

    /**
     * Like BloodModel, ConstellationModel and DecadeModel, this type holds one name; its only use
     * here is as a label source.
     */
    public static class AttrModel implements LRModel {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public static class BloodModel implements LRModel {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ConstellationModel implements LRModel {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class DecadeModel implements LRModel {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Share title, description, link and image for the profile. The show flag reads true only when
     * isShareShow is 1, and no setter here changes it.
     */
    public static class ShareModel implements LRModel {
        private String title;
        private String desc;
        private String link;
        private String img;

        private int isShareShow;

        public boolean isShareShow() {
            return isShareShow == 1;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
