package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Hyphenate IM's EMClient (com.hyphenate.chat), a small working in-memory replacement
 * of the IM service: there is no IM server, so the client holds the logged-in user, the
 * conversations (EMChatManager), the groups (EMGroupManager) and the chat rooms
 * (EMChatRoomManager) in this process. Login accepts any non-empty user name and password and
 * connects (while another user is logged in it is refused); logout clears the user, the
 * conversations, groups and rooms. Results reach the callbacks on the main
 * thread, as the SDK reports them off the caller's thread.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    private final List<EMConnectionListener> mConnectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager mChatManager = new EMChatManager();
    private final EMGroupManager mGroupManager = new EMGroupManager();
    private final EMChatRoomManager mChatRoomManager = new EMChatRoomManager();
    private EMOptions mOptions = new EMOptions();
    private volatile String mCurrentUser;

    private EMClient() {
    }

    public void init(Context context, EMOptions options) {
        this.mOptions = options;
    }

    EMOptions getOptions() {
        return mOptions;
    }

    /**
     * Does nothing in this stub, whereas the Hyphenate SDK turns its debug logging on or off here.
     */
    public void setDebugMode(boolean debugMode) {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void login(final String username, String password, final EMCallBack callback) {
        final int code;
        final String error;
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            code = 101;
            error = "user name or password is empty";
        } else if (mCurrentUser != null && !mCurrentUser.equals(username)) {
            code = 200;
            error = "another user is logged in";
        } else {
            code = 0;
            error = null;
            mCurrentUser = username;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    callback.onError(code, error);
                    return;
                }
                for (EMConnectionListener mListener : mConnectionListeners) {
                    mListener.onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * @param unbindToken whether the device stops getting pushes for the user; there are none here
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        mCurrentUser = null;
        mChatManager.clear();
        mGroupManager.clear();
        mChatRoomManager.clear();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * The logged-in user's name, or "" when nobody is logged in.
     */
    public String getCurrentUser() {
        String mUser = mCurrentUser;
        return mUser == null ? "" : mUser;
    }


    /**
     * Whether a user's session is held; it lasts until logout.
     */
    public boolean isLoggedInBefore() {
        return mCurrentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!mConnectionListeners.contains(listener)) {
            mConnectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        mConnectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }

    public EMGroupManager groupManager() {
        return mGroupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return mChatRoomManager;
    }
}
