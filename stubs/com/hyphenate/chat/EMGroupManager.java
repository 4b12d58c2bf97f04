package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Hyphenate IM's EMGroupManager (com.hyphenate.chat): the groups the logged-in user
 * is in, kept in memory. Joining makes the user a member (the in-memory server makes a group it
 * does not know yet); leaving ends that. The change listeners are held for the events of other
 * members, which do not happen in this process.
 */
public class EMGroupManager {
    private final Map<String, EMGroup> mGroups = new HashMap<>();
    private final List<EMGroupChangeListener> mListeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    synchronized void clear() {
        mGroups.clear();
    }

    /**
     * The groups are in memory already, so there is nothing to load.
     */
    public void loadAllGroups() {
    }

    /**
     * The group the user is in, or null.
     */
    public synchronized EMGroup getGroup(String groupId) {
        return mGroups.get(groupId);
    }

    public void asyncJoinGroup(final String groupId, final EMCallBack callback) {
        final int code;
        synchronized (this) {
            if (!EMClient.getInstance().isLoggedInBefore()) {
                code = 201;
            } else if (mGroups.containsKey(groupId)) {
                code = 601;
            } else {
                mGroups.put(groupId, new EMGroup(groupId));
                code = 0;
            }
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, code == 601 ? "already in the group" : "not logged in");
                }
            }
        });
    }

    /**
     * Blocks until the user has left; throws when the user is not in the group.
     */
    public synchronized void leaveGroup(String groupId) throws HyphenateException {
        if (mGroups.remove(groupId) == null) {
            throw new HyphenateException("not in group " + groupId);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        mListeners.remove(listener);
    }
}
