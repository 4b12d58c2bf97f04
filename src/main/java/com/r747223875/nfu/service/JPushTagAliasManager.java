/*
 * Keeps an in-memory record of this install's push tags and alias and changes it through
 * handleAction, which reads a TagAliasBean's action code and the isAliasAction flag to pick a
 * branch. Tags and alias live only in the one shared instance, and nothing here talks to a push
 * service: get and check only write the state to the log. Every call goes through the same
 * synchronized method, so changes from different threads apply one at a time.
 */
package com.r747223875.nfu.service;

import android.content.Context;

import com.r747223875.nfu.compat.LogCompat;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push tags and alias of this install. Action codes: 1 add, 2 set, 3 delete, 4 clean, 5 get,
 * 6 check; isAliasAction says whether the alias or the tags are meant.
 */
public class JPushTagAliasManager {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;

    /**
     * Insertion order is kept and duplicates are dropped, so adding a tag twice leaves one copy,
     * and the get log lists tags in the order they were first added.
     */
    private final Set<String> mTags = new LinkedHashSet<>();
    private String mAlias;

    /**
     * The holder class is loaded, and the instance built, on the first call; class initialization
     * makes that happen once, even across threads.
     */
    public static JPushTagAliasManager getInstance() {
        return JPushTagAliasManagerHelper.INSTANCE;
    }

    private static class JPushTagAliasManagerHelper {
        private static final JPushTagAliasManager INSTANCE = new JPushTagAliasManager();
    }

    private JPushTagAliasManager() {
    }

    public synchronized void handleAction(Context context, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            return;
        }
        if (tagAliasBean.isAliasAction) {
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    mAlias = tagAliasBean.alias;
                    break;
                case ACTION_DELETE:
                    mAlias = null;
                    break;
                case ACTION_GET:
                    LogCompat.i("JPush alias : " + mAlias);
                    break;
                default:
                    LogCompat.i("JPush unsupported alias action : " + tagAliasBean.action);
                    break;
            }
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_ADD:
                // Add, set, delete and check read tagAliasBean.tags, so it must be non-null for
                // them; addAll and removeAll throw on null.
                mTags.addAll(tagAliasBean.tags);
                break;
            case ACTION_SET:
                // Set replaces the tags: the old ones are cleared before the new ones go in.
                mTags.clear();
                mTags.addAll(tagAliasBean.tags);
                break;
            case ACTION_DELETE:
                mTags.removeAll(tagAliasBean.tags);
                break;
            case ACTION_CLEAN:
                mTags.clear();
                break;
            case ACTION_GET:
                LogCompat.i("JPush tags : " + mTags);
                break;
            case ACTION_CHECK:
                // containsAll gives true for an empty tag set, so checking no tags logs "bound :
                // true".
                LogCompat.i("JPush tags " + tagAliasBean.tags + " bound : " + mTags.containsAll(tagAliasBean.tags));
                break;
            default:
                LogCompat.i("JPush unsupported tag action : " + tagAliasBean.action);
                break;
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
