package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Hyphenate IM's EMChatRoomManager (com.hyphenate.chat): the chat rooms the logged-in
 * user is in, kept in memory. Joining makes the user a member (the in-memory server makes a room
 * it does not know yet); leaving ends that. The change listeners are held for the events of other
 * members, which do not happen in this process.
 */
public class EMChatRoomManager {
    private final Map<String, EMChatRoom> mRooms = new HashMap<>();
    private final List<EMChatRoomChangeListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    synchronized void clear() {
        mRooms.clear();
    }

    public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
        final EMChatRoom mRoom;
        synchronized (this) {
            if (EMClient.getInstance().isLoggedInBefore()) {
                EMChatRoom mJoined = mRooms.get(roomId);
                if (mJoined == null) {
                    mJoined = new EMChatRoom(roomId);
                    mRooms.put(roomId, mJoined);
                }
                mRoom = mJoined;
            } else {
                mRoom = null;
            }
        }
        EMClient.post(new Runnable() {
            @Override
            public void run() {
                if (mRoom != null) {
                    callback.onSuccess(mRoom);
                } else {
                    callback.onError(201, "not logged in");
                }
            }
        });
    }

    public synchronized void leaveChatRoom(String roomId) {
        mRooms.remove(roomId);
    }

    /**
     * The room the user is in, or null.
     */
    public synchronized EMChatRoom getChatRoom(String roomId) {
        return mRooms.get(roomId);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        mListeners.remove(listener);
    }
}
