/*
 * Groups six empty named subclasses of TConditionCacheModel that differ only in type. empty()
 * returns a new anonymous subclass instance with no ids set, which is needed because the base
 * class is abstract.
 */
package com.r747223875.nfu.model;

public final class TConditionCache {

    public static TConditionCacheModel empty(){
        return new TConditionCacheModel() {
        };
    }

    public static class SearchDynamicConditionCacheModel extends TConditionCacheModel {//动姿攻略
    }

    public static class DynamicNewConditionCacheModel extends TConditionCacheModel {//动态最新
    }

    public static class DynamicVideoConditionCacheModel extends TConditionCacheModel {//动态视频
    }

    public static class DynamicKnowConditionCacheModel extends TConditionCacheModel {//动态知道
    }

    public static class DynamicMoodConditionCacheModel extends TConditionCacheModel {//动态心情
    }

    public static class DynamicStoryConditionCacheModel extends TConditionCacheModel {//动态游记
    }

}
