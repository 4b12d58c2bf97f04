/*
 * Runs one chat screen for a one-to-one chat, a group chat or a chat room, picking the mode from
 * the HXUser passed in the arguments under "HXUser". On view creation it builds the navigation
 * bar, starts the presenter with an IMAction callback and registers IM listeners, joining the
 * group or chat room if there is one; data loading then fills the list from stored history. For
 * one-to-one chats it also inserts local hint messages and polls the peer's profile every 15
 * seconds. Every outgoing message goes through sendMessage, which stamps sender and room
 * attributes; once the SDK reports success, IMAction forwards it to the app server unless it is
 * flagged as a local hint. mUser, mConversation and mChatPresenter are created lazily in
 * synchronized getters, and onDestroy disposes the timers, removes the hint messages and
 * unregisters the listeners.
 */
package com.r747223875.nfu.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.delegate.LinesGroupMemberDelegate;
import com.r747223875.nfu.api.call.DataCall;
import com.r747223875.nfu.api.call.DataObserver;
import com.r747223875.nfu.api.model.ReqHXMessageNotice;
import com.r747223875.nfu.cache.DataACache;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.model.IMTxtMessage;
import com.r747223875.nfu.im.ui.adapter.ChatAdapter;
import com.r747223875.nfu.im.ui.adapter.ChatViewHolder;
import com.r747223875.nfu.model.HXUserParame;
import com.r747223875.nfu.model.LinesGroupPartnerModel;
import com.r747223875.nfu.model.LinesGroupResult;
import com.r747223875.nfu.model.LoginModel;
import com.r747223875.nfu.model.StateModel;
import com.r747223875.nfu.model.TResult;
import com.r747223875.nfu.service.Picture;
import com.r747223875.nfu.service.PictureManager;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.fragment.agent.D1_OrderFragment;
import com.r747223875.nfu.ui.fragment.agent.LinesGroupMemberFragment;
import com.r747223875.nfu.ui.fragment.agent.Playerfragment;
import com.r747223875.nfu.ui.fragment.home.ButlerDetailFragment;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.fragment.home.MasterDetailFragment;
import com.r747223875.nfu.ui.fragment.home.UserDetailFragment;
import com.simple.lib.widget.adapter.RecyclerAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements IMChatView so the presenter can hand user actions (text, pictures, recordings, back
 * key) back here and can ask for the current chat target through getUser.
 */
public class IMChatFragment extends LRFragment implements IMChatPresenter.IMChatView {
    /**
     * Chat target (peer, group or room id plus profile and room parameters). It is filled lazily
     * by getUser and later replaced by rebuilt copies from the profile poll and from
     * initLinesGroupChat, so read it through getUser rather than caching it.
     */
    private HXUser mUser;
    /**
     * Each listener is kept so onDestroy can unregister the same instance; the group and chat room
     * listeners are created only for their chat type, which is why onDestroy null-checks them.
     */
    private ConnectionListener mConnectionListener;
    private MessageListener mMessageListener;
    private GroupChangeListener mGroupChangeListener;
    private ChatRoomListener mChatRoomListener;
    /**
     * Adapter for the horizontal strip of group member avatars in the header, created once by
     * getLinesGroupMemberAdapter.
     */
    private RecyclerAdapter<LinesGroupPartnerModel> mLinesGroupMemberAdapter;
    private IMChatPresenter mChatPresenter;
    /**
     * Conversation for the chat target, created on first use by getConversation.
     */
    private EMConversation mConversation;
    /**
     * Repeating 15-second profile poll for one-to-one chats; disposed before being replaced and in
     * onDestroy.
     */
    private Disposable mDisposable;
    /**
     * One-shot 30-second timer that inserts the delayed hint; sendMessage restarts it on each real
     * send and MessageListener cancels it when a matching message arrives.
     */
    private Disposable mHintDisposable;
    /**
     * Greeting shown as if sent by the peer; onDestroy removes it from the conversation so it does
     * not stay in the stored history.
     */
    private EMMessage mHintEMMessage;
    /**
     * Delayed hints inserted so far, created on first use; onDestroy removes each one from the
     * conversation.
     */
    private List<EMMessage> mDelayedHintEMMessages;

    @Override
    protected int onTargetLayoutId() {
        return R.layout.fragment_user_chat;
    }

    /**
     * Builds the title bar, gives the presenter its adapter callbacks, then registers the
     * listeners, which also starts any group or room join.
     */
    @Override
    protected void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        initNavigationBar();
        getChatPresenter().init(new IMAction());
        initAllListener();
        HXUser mUser=getUser();
        mUser.getMessage();
    }

    /**
     * Loads history straight away for chats and groups; chat rooms load theirs only after
     * joinChatRoom succeeds. For one-to-one chats it also inserts the greeting, any custom message
     * and the profile poll, and it always returns true.
     */
    @Override
    public boolean onAsyncDataLoading(boolean isUpdateData) {
        HXUser mUser = getUser();
        String mId = mUser.getUsername();
        mUser.getParame();
        EMMessage.ChatType mChatType = mUser.chatType();
        if (EMMessage.ChatType.ChatRoom != mChatType) {
            initConversation();
        }
        if (EMMessage.ChatType.Chat == mChatType) {
            // The greeting names the peer when they are online; otherwise it says they are away
            // and asks the user to phone or leave a message.
            mHintEMMessage = EMMessage.createTxtSendMessage(
                    mUser.isOnLined() ? String.format("%s很高兴为您服务，有什么可以帮到您？", mUser.getNickname()) :
                            "很高兴为您服务，我暂不在线，请您点击右上角打电话给我或留言，我会火速和您联系！", EMClient.getInstance().getCurrentUser());
            // hasDelayedHintEMMessage keeps sendMessage from arming the 30-second timer, and
            // NotSendMessageToService keeps IMAction from forwarding this text to the app server.
            mHintEMMessage.setAttribute("hasDelayedHintEMMessage", true);
            mHintEMMessage.setAttribute("NotSendMessageToService", true);
            // Created as an outgoing message from the current user, then given RECEIVE direction
            // and the peer as sender so the list draws it on the peer's side.
            mHintEMMessage.setDirection(EMMessage.Direct.RECEIVE);
            mHintEMMessage.setFrom(mId);
            sendMessage(mHintEMMessage);
            // A valid custom message carried by HXUser is sent to the peer as its JSON text, right
            // after the greeting.
            HXUser.Message mCustomMessage = mUser.getMessage();
            LogCompat.e("invalid " + mCustomMessage.invalid() + " >>> " + mCustomMessage.json());
            if (!mCustomMessage.invalid()) {
                EMMessage mMessage = EMMessage.createTxtSendMessage(mCustomMessage.json(), mId);
                sendMessage(mMessage);
            }
            // Disposing the previous poll first keeps repeated loads from stacking several timers.
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            // Emits every 15 seconds. takeWhile completes the stream on the first tick where the
            // fragment is finishing, detached or hidden, and nothing restarts it until this method
            // runs again.
            mDisposable = Observable
                    .interval(15, TimeUnit.SECONDS)
                    .take(Integer.MAX_VALUE)
                    .takeWhile(new Predicate<Long>() {
                        @Override
                        public boolean test(Long aLong) throws Exception {
                            return !isFinishing() && isAdded() && !isHidden();
                        }
                    })
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The class-level lock serialises these profile requests across all
                            // instances of this fragment.
                            synchronized (IMChatFragment.class) {
                                // Requests a fresh profile for the peer id. The match replaces the
                                // field with a copy rebuilt from the user captured when this
                                // method ran, so each refresh starts from that snapshot and
                                // updates mobile, nickname, online status and avatar.
                                apiManager().saveUserInfoByHXIds(Collections.singletonList(mUser.getUsername()),
                                        new DataCall<List<HXUser>>() {
                                            @Override
                                            public void call(List<HXUser> users) {
                                                for (HXUser mHXUser : users) {
                                                    if (mHXUser.getUsername().equals(mUser.getUsername())) {
                                                        IMChatFragment.this.mUser = mUser.rebuild()
                                                                .setMobile(mHXUser.getMobile())
                                                                .setNickname(mHXUser.getNickname())
                                                                .setOnLineStatus(mHXUser.getOnLineStatus())
                                                                .setAvatar(mHXUser.getAvatar())
                                                                .build();
                                                        break;
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
        } else if (EMMessage.ChatType.GroupChat == mChatType) {

        }
        return true;
    }

    /**
     * Opens the album picker; the chosen path comes back through onActivitySelectPictureResult.
     */
    @Override
    public void onSendImageByAlbum(View v) {
        selectPictureFromLocal();
    }

    @Override
    public void onSendImageByPicture(View v) {
        selectPictureFromCamera();
    }

    @Override
    public void onSendThemeLines(View v) {

    }

    /**
     * Wraps the recorded file path and its duration with createVoiceSendMessage, addressed to the
     * chat target.
     */
    @Override
    public void onSendVideo(String videoPath, int duration) {
        sendMessage(EMMessage.createVoiceSendMessage(videoPath, duration, getUser().getUsername()));
    }

    @Override
    public void onSendContent(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, getUser().getUsername()));
    }

    /**
     * The true flag asks the SDK to send the original image rather than a compressed one.
     */
    @Override
    protected void onActivitySelectPictureResult(String path) {
        super.onActivitySelectPictureResult(path);
        sendMessage(EMMessage.createImageSendMessage(path, true, getUser().getUsername()));
    }

    /**
     * Clears pending notifications and records the open chat's id under "CurrentChatFromId" so
     * other code can tell which chat is on screen; onDestroy removes the key.
     */
    @Override
    public void onResume() {
        super.onResume();
        HXUser mUser = getUser();
        String mId = mUser.getUsername();
        mUser.chatType();
        IMManager.getInstance().getMessageNotifier().reset();
        DataACache.getInstance().putString("CurrentChatFromId", mId).commit();
    }

    /**
     * Tears down in a fixed order: leave the room, clear the open-chat marker, stop both timers,
     * drop the local hint messages, then unregister every listener that was registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HXUser mUser = getUser();
        String mId = mUser.getUsername();
        EMMessage.ChatType mChatType = mUser.chatType();
        // Only chat rooms are left here; groups stay joined until the user leaves them explicitly
        // through leaveLinesGroupChat.
        if (EMMessage.ChatType.ChatRoom == mChatType) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(mId);
        }
        DataACache.getInstance().removeObjectByKey("CurrentChatFromId");
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        if (null != mHintDisposable) {
            mHintDisposable.dispose();
        }
        // Hint messages exist only locally, so they are deleted by id to keep them out of the
        // history the next time this chat opens.
        if (null != mHintEMMessage) {
            getConversation().removeMessage(mHintEMMessage.getMsgId());
        }
        if (null != mDelayedHintEMMessages) {
            for (EMMessage mMessage : mDelayedHintEMMessages) {
                getConversation().removeMessage(mMessage.getMsgId());
            }
        }
        if (null != mGroupChangeListener) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(mGroupChangeListener);
        }
        if (null != mChatRoomListener) {
            EMClient.getInstance().chatroomManager().removeChatRoomListener(mChatRoomListener);
        }
        if (null != mMessageListener) {
            EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
        }
        if (null != mConnectionListener) {
            EMClient.getInstance().removeConnectionListener(mConnectionListener);
        }
    }

    /**
     * The presenter decides whether the key is consumed, for example to close an open input panel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return getChatPresenter().onKeyDown(keyCode, event);
    }

    /**
     * The right-hand bar button offers a phone call in one-to-one chats, leaving the group through
     * the server in group chats, and leaving the chat room directly otherwise.
     */
    @Override
    public void onNavigationBarOtherClick(View v) {
        super.onNavigationBarOtherClick(v);
        HXUser mUser = getUser();
        final String mId = mUser.getUsername();
        final EMMessage.ChatType mChatType = mUser.chatType();
        if (EMMessage.ChatType.Chat == mChatType) {
            DialogFactory
                    .obtainContentDialog(getChildFragmentManager(), "电话联系对方", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only fills in the dialer, so no call permission is
                            // needed; the number is read from getUser at click time, so it
                            // reflects the latest profile poll.
                            Intent mIntent = new Intent(Intent.ACTION_DIAL);
                            Uri mPhoneData = Uri.parse("tel:" + getUser().getMobile());
                            mIntent.setData(mPhoneData);
                            startActivity(mIntent);
                            DialogFactory.cancelContentDialog(getChildFragmentManager());
                        }
                    }).show();
        } else if (EMMessage.ChatType.GroupChat == mChatType) {
            DialogFactory
                    .obtainContentDialog(getChildFragmentManager(), "退出旅伴组", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaving a group first goes through the app server, which updates the
                            // group membership before the SDK group is left.
                            leaveLinesGroupChat(mId);
                        }
                    }).show();
        } else {
            DialogFactory
                    .obtainContentDialog(getChildFragmentManager(), "退出旅伴组", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Chat rooms are left through the SDK alone, with no server request,
                            // and the page closes straight away.
                            EMClient.getInstance().chatroomManager().leaveChatRoom(mId);
                            finish();
                        }
                    }).show();
        }

    }

    /**
     * Reads the serialized user from the arguments on first call. The method is synchronized
     * because timers and SDK callbacks call it off the main thread.
     */
    @Override
    public synchronized HXUser getUser() {
        if (null == mUser) {
            mUser = (HXUser) getSupportArguments().getSerializable("HXUser");
        }
        return mUser;
    }


    /**
     * One presenter per fragment, created on first use so any caller gets the same instance.
     */
    private synchronized IMChatPresenter getChatPresenter() {
        if (null == mChatPresenter) {
            mChatPresenter = IMChatPresenter.create(this);
        }
        return mChatPresenter;
    }

    /**
     * Passing true makes the SDK create an empty conversation when none exists yet, so callers get
     * a conversation object back.
     */
    private synchronized EMConversation getConversation() {
        if (null == mConversation) {
            HXUser mUser = getUser();
            String mId = mUser.getUsername();
            mConversation = EMClient.getInstance().chatManager().getConversation(mId, mUser.conversationType(), true);
        }
        return mConversation;
    }

    /**
     * Stamps the sender's own profile and the room parameters onto the message, sets the chat
     * type, hands it to the SDK and refreshes the list. For real one-to-one messages it then
     * restarts the delayed-hint timer.
     */
    private synchronized void sendMessage(EMMessage message) {
        HXUser mUser = getUser();
        HXUserParame mParame = getUser().getParame();
        LoginModel mLoginModel = DataACache.getInstance().getLoginModel();
        // Own photo, mobile and nickname come from the cached login so the receiving side can draw
        // the sender without a lookup; onLineStatus is always sent as "online".
        message.setAttribute("photo", mLoginModel.getPhoto());
        message.setAttribute("mobile", mLoginModel.getMobile());
        message.setAttribute("nickname", mLoginModel.getNickname());
        message.setAttribute("onLineStatus", "online");
        // Room icon and name are empty until initLinesGroupChat fills the parameters, so group
        // messages sent before the group info arrives carry whatever the parameters held.
        message.setAttribute("roomIcon", mParame.getRoomIcon());
        message.setAttribute("roomName", mParame.getRoomName());
        // Setting the chat type here means resends through onIMResendMessage also get the
        // conversation's type.
        message.setChatType(mUser.chatType());
        EMClient.getInstance().chatManager().sendMessage(message);
        getChatPresenter().getChatAdapter().refresh();
        // Hint messages carry this flag; without the check, each delayed hint would schedule
        // another one 30 seconds later, without end.
        if (!message.getBooleanAttribute("hasDelayedHintEMMessage", false)) {
            if (EMMessage.ChatType.Chat == mUser.chatType()) {
                // Each real send restarts the 30-second window. For example, sends at t=0s and
                // t=20s give one hint at t=50s, unless a reply arrives first and MessageListener
                // disposes the timer.
                if (null != mHintDisposable) {
                    mHintDisposable.dispose();
                }
                // interval with take(1) acts as a single delayed tick; takeWhile drops that tick
                // if the fragment is finishing, detached or hidden by then.
                mHintDisposable = Observable
                        .interval(30, TimeUnit.SECONDS)
                        .take(1)
                        .takeWhile(new Predicate<Long>() {
                            @Override
                            public boolean test(Long aLong) throws Exception {
                                return !isFinishing() && isAdded() && !isHidden();
                            }
                        })
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The interval tick arrives on an RxJava background scheduler, so
                                // building and showing the message is moved to the main thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HXUser mUser = getUser();
                                        String mId = mUser.getUsername();
                                        if (mDelayedHintEMMessages == null) {
                                            mDelayedHintEMMessages = new ArrayList<>();
                                        }
                                        // The hint tells the user the reply may be slow and
                                        // suggests phoning or leaving a message. Like the
                                        // greeting, it is flagged local-only and shown as coming
                                        // from the peer.
                                        EMMessage mDelayedHintEMMessage = EMMessage.createTxtSendMessage("若回复稍迟，说明平台正提醒我收看信息，您可直接打电话或者留言给我，我会火速和您联系！", EMClient.getInstance().getCurrentUser());
                                        mDelayedHintEMMessage.setAttribute("NotSendMessageToService", true);
                                        mDelayedHintEMMessage.setAttribute("hasDelayedHintEMMessage", true);
                                        mDelayedHintEMMessage.setDirection(EMMessage.Direct.RECEIVE);
                                        mDelayedHintEMMessage.setFrom(mId);
                                        sendMessage(mDelayedHintEMMessage);
                                        // Recorded so onDestroy can remove it from the
                                        // conversation.
                                        mDelayedHintEMMessages.add(mDelayedHintEMMessage);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Picks the content sent to the app server by body type: text sends the message text, and
     * voice and image send the remote URL, which is set once the upload has succeeded since this
     * runs from the success callback; other body types are not forwarded.
     */
    private synchronized void sendMessageToService(EMMessage message) {
        EMMessageBody mMessageBody = message.getBody();
        if (mMessageBody instanceof EMTextMessageBody) {
            requestSendMessageService(message, ((EMTextMessageBody) mMessageBody).getMessage());
        } else if (mMessageBody instanceof EMCmdMessageBody) {

        } else if (mMessageBody instanceof EMVideoMessageBody) {

        } else if (mMessageBody instanceof EMVoiceMessageBody) {
            requestSendMessageService(message, ((EMVoiceMessageBody) mMessageBody).getRemoteUrl());
        } else if (mMessageBody instanceof EMImageMessageBody) {
            requestSendMessageService(message, ((EMImageMessageBody) mMessageBody).getRemoteUrl());
        } else if (mMessageBody instanceof EMLocationMessageBody) {

        } else if (mMessageBody instanceof EMNormalFileMessageBody) {

        }
    }

    /**
     * Builds a notice for the app server. The logged-in user's HX id is both sender and
     * sendAccount, the chat target id is both recipient and groupId, the message id is both msgId
     * and infoId, and time is the current epoch milliseconds as a string.
     */
    private synchronized void requestSendMessageService(EMMessage message, String content) {
        String mId = getUser().getUsername();
        String mSenderId = DataACache.getInstance().getLoginModel().getHxId();
        HXUserParame mParame = getUser().getParame();
        String mType;
        // TXT, IMAGE and VOICE map to their own type names; any other message type is reported as
        // "text".
        switch (message.getType()) {
            case TXT: {
                mType = "text";
                break;
            }
            case IMAGE: {
                mType = "image";
                break;
            }
            case VOICE: {
                mType = "voice";
                break;
            }
            default:
                mType = "text";
                break;
        }
        ReqHXMessageNotice mReqHXMessageNotice = ReqHXMessageNotice
                .create()
                .setType(mType)
                .setContent(content)
                .setSender(mSenderId)
                .setMsgId(message.getMsgId())
                .setTime(String.valueOf(System.currentTimeMillis()))
                .setRecipient(mId)
                .setSendAccount(mSenderId)
                .setInfoId(message.getMsgId())
                .setGroupId(mId)
                .setGroupName(mParame.getRoomName());
        // The getUser calls above have already filled the field. Group messages go to the group
        // notice endpoint; one-to-one and chat room messages go to the master notice endpoint.
        if (mUser.chatType() == EMMessage.ChatType.GroupChat) {
            apiManager().saveGroupMessageNotice(mReqHXMessageNotice, new DataObserver<com.r747223875.nfu.api.model.Result>() {
                @Override
                protected void onResult(boolean isResultOk, com.r747223875.nfu.api.model.Result result, Throwable e) {
                    // Success only shows a debug toast; failures are ignored and the chat itself
                    // is unaffected.
                    if (isResultOk) {
                        ToastCompat.toastDebug("发送成功");
                    }
                }
            });
        } else {
            apiManager().saveMasterMessageNotice(mReqHXMessageNotice, new DataObserver<com.r747223875.nfu.api.model.Result>() {
                @Override
                protected void onResult(boolean isResultOk, com.r747223875.nfu.api.model.Result result, Throwable e) {
                    if (isResultOk) {
                        ToastCompat.toastDebug("发送成功");
                    }
                }
            });
        }
    }

    /**
     * Sets the title and right-hand icon by chat type: the peer's nickname, plus a phone icon only
     * when a mobile number is known, for one-to-one chats, and a leave icon for groups and rooms.
     * The online dot is shown only for one-to-one chats and is selected when the peer is online.
     */
    private void initNavigationBar() {
        getNavigationBarController().setNavigationBarTitle(R.layout.layout_chat_navigation_view);
        HXUser mUser = getUser();
        String mId = mUser.getUsername();
        EMMessage.ChatType mChatType = mUser.chatType();
        String mTitle;
        if (EMMessage.ChatType.Chat == mChatType) {
            mTitle = mUser.getNickname();
            if (!TextUtils.isEmpty(mUser.getMobile())) {
                getNavigationBarController().setNavigationBarOtherImage(R.mipmap.icon_chat_phone);
            }
        } else if (EMMessage.ChatType.GroupChat == mChatType) {
            // Placeholder titles; initLinesGroupChat replaces the group one with the room name,
            // and joinChatRoom replaces the room one with the chat room name.
            mTitle = "群聊";
            getNavigationBarController().setNavigationBarOtherImage(R.mipmap.icon_leave_chatroom);
        } else {
            mTitle = "聊天室";
            getNavigationBarController().setNavigationBarOtherImage(R.mipmap.icon_leave_chatroom);
        }
        getLayoutController()
                .with(R.id.titleTextView)
                .setText(mTitle)
                .with(R.id.statueImageView)
                .setSelected(getUser().isOnLined())
                .setVisibility(EMMessage.ChatType.Chat != mChatType ? View.GONE : View.VISIBLE);
    }

    /**
     * The connection and message listeners are always registered. A group or chat room also gets
     * its own change listener and an asynchronous join, whose callbacks later load member info or
     * history.
     */
    private void initAllListener() {
        mConnectionListener = new ConnectionListener();
        EMClient.getInstance().addConnectionListener(mConnectionListener);
        HXUser mUser = getUser();
        String mId = mUser.getUsername();
        EMMessage.ChatType mChatType = mUser.chatType();
        if (EMMessage.ChatType.Chat != mChatType) {
            if (EMMessage.ChatType.GroupChat == mChatType) {
                mGroupChangeListener = new GroupChangeListener();
                EMClient.getInstance().groupManager().addGroupChangeListener(mGroupChangeListener);
                joinGroupChat(mId);
            } else {
                mChatRoomListener = new ChatRoomListener();
                EMClient.getInstance().chatroomManager().addChatRoomChangeListener(mChatRoomListener);
                joinChatRoom(mId);
            }
        }
        mMessageListener = new MessageListener();
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    /**
     * Marks the whole conversation read, tops the in-memory messages up to one page from the local
     * database, and hands them all to the presenter.
     */
    private void initConversation() {
        final HXUser mUser = getUser();
        final String mId = mUser.getUsername();
        final ChatAdapter mChatAdapter = getChatPresenter().getChatAdapter();
        final int mPageSize = mChatAdapter.getPageSize();
        EMConversation mConversation = getConversation();
        if (null != mConversation) {
            mConversation.markAllMessagesAsRead();
            int size;
            List<EMMessage> mMessageList = mConversation.getAllMessages();
            if (mMessageList != null) {
                size = mMessageList.size();
            } else {
                size = 0;
            }
            // Loads only when the database holds more than is in memory and the page is not yet
            // full. Example: page size 20, 5 in memory, 50 stored loads 15 messages older than the
            // first one in memory; with none in memory, msgId stays null.
            if (size < mConversation.getAllMsgCount() && size < mPageSize) {
                String msgId = null;
                if (size > 0) {
                    msgId = mMessageList.get(0).getMsgId();
                }
                mConversation.loadMoreMsgFromDB(msgId, mPageSize - size);
            }
            getChatPresenter().addDataSourceList(mConversation.getAllMessages());
        }
    }

    /**
     * Works out the room icon and name: the line data first, then the newest message attributes,
     * then, for the name only, the SDK group name and finally a fixed placeholder. It stores them
     * in the user's parameters, fills the group header, shows up to 8 members and saves the
     * experts as contacts.
     */
    private void initLinesGroupChat(LinesGroupResult result) {
        HXUser mUser = getUser();
        final String mId = mUser.getUsername();
        final LinesGroupResult.LineDataModel mLineDataModel = result.getLineData();
        String mRootIcon = mLineDataModel.getMainPic();
        String mRootName = mLineDataModel.getLineName();
        if (TextUtils.isEmpty(mRootIcon) || TextUtils.isEmpty(mRootName)) {
            List<EMMessage> mAllMessageList = getConversation().getAllMessages();
            if (null != mAllMessageList && mAllMessageList.size() > 0) {
                // Scans from the end of the list and stops once both values are non-empty; a
                // missing attribute returns the value passed in, so an earlier hit is never
                // overwritten with nothing.
                for (int i = mAllMessageList.size() - 1; i >= 0; i--) {
                    EMMessage mMessage = mAllMessageList.get(i);
                    mRootIcon = mMessage.getStringAttribute("roomIcon", mRootIcon);
                    mRootName = mMessage.getStringAttribute("roomName", mRootName);
                    if (!TextUtils.isEmpty(mRootIcon) && !TextUtils.isEmpty(mRootName)) {
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(mRootName)) {
            EMGroup mGroup = EMClient.getInstance().groupManager().getGroup(mId);
            if (null != mGroup) {
                mRootName = mGroup.getGroupName();
            } else {
                mRootName = "群聊";
            }
        }
        // sendMessage reads room name and icon from these parameters, and leaveLinesGroupChat
        // needs the lines id, so they are stored before the user is rebuilt.
        HXUserParame mParame = mUser.getParame();
        mParame.setRoomName(mRootName);
        mParame.setRoomIcon(mRootIcon);
        mParame.setLinesId(mLineDataModel.getLineId());
        mParame.setLinesName(mLineDataModel.getLineName());
        this.mUser = mUser.rebuild()
                .setParame(mParame)
                .build();
        getLayoutController()
                .with(R.id.titleTextView)
                .setText(mRootName)
                .with(R.id.chatLinesGroupChatView)
                .setVisibility(View.VISIBLE)
                .with(R.id.chatLinesDetailTextView)
                .setText(mLineDataModel.getLineName())
                .with(R.id.chatJoinLinesDetailView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ProductId", mLineDataModel.getLineId());
                        startAgentActivity(LinesDetailFragment.class, mBundle);
                    }
                })
                .with(R.id.chatJoinGroupMemberView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("RoomId", mId);
                        mBundle.putString("ProductId", mLineDataModel.getLineId());
                        startAgentActivity(LinesGroupMemberFragment.class, mBundle);
                    }
                });
        List<LinesGroupPartnerModel> mLinesGroupPartnerModels = result.getPartnerData();
        // The header shows at most the first 8 partners; the full count reaches the delegate
        // through result.getTotal().
        if (mLinesGroupPartnerModels.size() > 8) {
            mLinesGroupPartnerModels = mLinesGroupPartnerModels.subList(0, 8);
        }
        getLinesGroupMemberAdapter(result.getTotal())
                .getDataSourceController()
                .addDataSourceList(mLinesGroupPartnerModels, true);
        // Each expert's HX id, photo, mobile and nickname are saved through IMManager.saveContact,
        // and the list is then redrawn so existing rows can pick up these names and avatars.
        for (LinesGroupPartnerModel mLinesGroupPartnerModel : result.getExpertData()) {
            HXUser mHXUser = new HXUser.Builder(mLinesGroupPartnerModel.getHXId())
                    .setAvatar(mLinesGroupPartnerModel.getPhoto())
                    .setMobile(mLinesGroupPartnerModel.getMobile())
                    .setNickname(mLinesGroupPartnerModel.getNickname())
                    .build();
            IMManager.getInstance().saveContact(mHXUser);
        }
        getChatPresenter().notifyDataSetChanged();
    }

    /**
     * Builds the adapter and binds the recycler only on the first call, so the member total passed
     * later is ignored. Tapping an avatar or the strip forwards a click to the member view, which
     * opens the full member list.
     */
    private RecyclerAdapter<LinesGroupPartnerModel> getLinesGroupMemberAdapter(int memberTotal) {
        if (null == mLinesGroupMemberAdapter) {
            mLinesGroupMemberAdapter = RecyclerAdapter.create(new LinesGroupMemberDelegate().setMemberTotal(memberTotal));
            mLinesGroupMemberAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<LinesGroupPartnerModel>() {
                @Override
                public void onItemClick(View view, RecyclerAdapter.ViewHolder<LinesGroupPartnerModel> holder, int position) {
                    getLayoutController()
                            .with(R.id.chatJoinGroupMemberView)
                            .performClick();
                }
            });
            getLayoutController()
                    .with(R.id.chatLinesGroupMemberRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLayoutController()
                                    .with(R.id.chatJoinGroupMemberView)
                                    .performClick();
                        }
                    })
                    .setAdapter(mLinesGroupMemberAdapter)
                    .overView();
        }
        return mLinesGroupMemberAdapter;
    }

    /**
     * Both outcomes reload the group info so the header appears even when the join fails; codes
     * 601 and 603 skip the debug toast, and any other error shows one.
     */
    private void joinGroupChat(String groupId) {
        EMClient.getInstance().groupManager().asyncJoinGroup(groupId, new EMCallBack() {
            @Override
            public void onSuccess() {
                ToastCompat.toastDebug("欢迎使用");
                resetLinesMemberList();
            }

            @Override
            public void onError(int code, String error) {
                resetLinesMemberList();
                if (601 == code || 603 == code) {

                } else {
                    ToastCompat.toastDebug("joinGroup > " + code + " > " + error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Reloads the line group info for this group id; it is also called on member join and exit so
     * the header stays current.
     */
    private void resetLinesMemberList() {
        HXUser mUser = getUser();
        final String mId = mUser.getUsername();
        apiManager().reqLinesGroupInfo(null, mId, new DataObserver<LinesGroupResult>() {
            @Override
            protected void onResult(boolean isResultOk, LinesGroupResult result, Throwable e) {
                if (isResultOk) {
                    LogCompat.e("AAABBB");
                    initLinesGroupChat(result);
                }
                LogCompat.e("AAA");
            }
        });
    }

    /**
     * Shows a progress dialog, then on success returns to the main thread and acts only if the
     * activity is still alive and the room id matches: it sets the title to the room name and
     * loads the history. Errors only hide the dialog.
     */
    private void joinChatRoom(final String chatRoomId) {
        onlyProgressDialog(false);
        EMClient.getInstance().chatroomManager().joinChatRoom(chatRoomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(final EMChatRoom value) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!getActivity().isFinishing() && chatRoomId.equals(value.getId())) {
                            unonlyProgressDialog();
                            EMChatRoom mChatRoom = EMClient.getInstance().chatroomManager().getChatRoom(chatRoomId);
                            if (null != mChatRoom) {
                                getLayoutController()
                                        .with(R.id.titleTextView)
                                        .setText(mChatRoom.getName());
                            }
                            initConversation();
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                LogCompat.e("ChatFragment " + error + " , " + error);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unonlyProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * The server logout for the lines id comes first; the SDK group is left only when the server
     * reports a true state, and the page closes only when that also succeeds. Other results leave
     * the user in the group with no message.
     */
    @SuppressLint("StaticFieldLeak")
    private void leaveLinesGroupChat(final String groupId) {
        apiManager()
                .showDialog(false)
                .reqLinesGroupLogout(getUser().getParame().getLinesId(), new DataObserver<TResult<StateModel>>() {
                    @Override
                    protected void onResult(boolean isResultOk, TResult<StateModel> model, Throwable e) {
                        if (isResultOk) {
                            if (model.getData().statue()) {
                                new AsyncTask<String, Void, Boolean>() {
                                    @Override
                                    protected void onPreExecute() {
                                        onlyProgressDialog(false);
                                    }

                                    @Override
                                    protected Boolean doInBackground(String... params) {
                                        try {
                                            // leaveGroup blocks and throws HyphenateException,
                                            // which is why it runs in doInBackground and reports
                                            // back through a Boolean.
                                            EMClient.getInstance().groupManager().leaveGroup(params[0]);
                                        } catch (HyphenateException e) {
                                            ToastCompat.toastDebug(e.toString());
                                            return false;
                                        }
                                        return true;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean aBoolean) {
                                        unonlyProgressDialog();
                                        if (aBoolean) {
                                            ToastCompat.toast("退出成功");
                                            finish();
                                        } else {
                                            ToastCompat.toast("退出失败");
                                        }
                                    }
                                }.execute(groupId);
                            }
                        }
                    }
                });
    }

    /**
     * Reacts only to disconnects: code 206 clears the cached login, tells the server without
     * waiting for an answer, and closes the page.
     */
    private class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(int errorCode) {
            // 错误码 206 时退出登录并关闭页面
            if (206 == errorCode) {
                DataACache.getInstance().logout();
                apiManager().reqUserLogout(DataObserver.empty());
                finish();
            }
        }
    }

    /**
     * Delivers SDK message events to this screen, keeping only messages for the current chat and
     * updating receipts on rows already shown.
     */
    private class MessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            LogCompat.i("IMChating 收到消息 >>> onMessageReceived()");
            HXUser mUser = getUser();
            String mId = mUser.getUsername();
            for (EMMessage message : messages) {
                LogCompat.e(message.toString() + "(扩展参数: " + message.ext().toString() + ")");
                String mUsername;
                // 消息为群组消息或聊天室消息时，此处取to作为用户名
                if (message.getChatType() == EMMessage.ChatType.GroupChat ||
                        message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    mUsername = message.getTo();
                } else {
                    mUsername = message.getFrom();
                }
                // Accepts a message when the id picked above or its recipient equals this chat's
                // id. Example: in a one-to-one chat the peer's message has from equal to the peer
                // id; in a group the message's to is the group id.
                if (mUsername.equals(mId) || message.getTo().equals(mId)) {
                    // Besides caching and showing the message, a matching arrival marks it read
                    // and cancels the pending delayed hint, since the other side has answered.
                    IMManager.getInstance().getCacheMessage(message);
                    getChatPresenter().addDataSource(message);
                    getConversation().markMessageAsRead(message.getMsgId());
                    if (mHintDisposable != null && !mHintDisposable.isDisposed()) {
                        mHintDisposable.dispose();
                    }
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            LogCompat.i("IMChating 收到透传消息 >>> onCmdMessageReceived() " + messages.size());
        }

        /**
         * The row of the shown message with this id, or -1.
         */
        private int indexOfMessage(String msgId) {
            List<? extends EMMessage> mDataSourceList = getChatPresenter().getChatAdapter().getAdapterController().getDataSourceList();
            for (int i = 0; i < mDataSourceList.size(); i++) {
                if (mDataSourceList.get(i).getMsgId().equals(msgId)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copies the read flag onto the adapter's own instance and redraws only that row; receipts
         * for messages not in the list are ignored.
         */
        @Override
        public void onMessageRead(List<EMMessage> messages) {
            LogCompat.i("IMChating 收到已读回执 >>> onMessageRead()");
            for (EMMessage emMessage : messages) {
                int index = indexOfMessage(emMessage.getMsgId());
                LogCompat.d("isAcked : " + emMessage.isAcked() + " === " + index);
                if (index >= 0) {
                    getChatPresenter().getChatAdapter().findMessageByPosition(index)
                            .setAcked(emMessage.isAcked());
                    getChatPresenter().getChatAdapter().notifyItemChanged(index);
                }
            }
        }

        /**
         * Same lookup as for read receipts, updating the delivered flag instead.
         */
        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
            LogCompat.i("IMChating 收到已送达回执 >>> onMessageDelivered()");
            for (EMMessage emMessage : messages) {
                int index = indexOfMessage(emMessage.getMsgId());
                LogCompat.d("isDelivered : " + emMessage.isDelivered() + " === " + index);

                if (index >= 0) {
                    getChatPresenter().getChatAdapter().findMessageByPosition(index)
                            .setDelivered(emMessage.isDelivered());
                    getChatPresenter().getChatAdapter().notifyItemChanged(index);
                }
            }
        }

        /**
         * Any change redraws the whole list, since the changed message's row is not looked up.
         */
        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            LogCompat.i("IMChating 消息状态变动 >>> onMessageChanged()");
            getChatPresenter().notifyDataSetChanged();
        }
    }

    /**
     * Only four group events are handled: removal and group destruction close the page with a
     * notice, and member join or exit reloads the header; the other callbacks do nothing.
     */
    private class GroupChangeListener implements EMGroupChangeListener {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {

        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

        }

        @Override
        public void onInvitationAccepted(String groupId, String invitee, String reason) {

        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {

        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            ToastCompat.toast("很遗憾, 您被邀请出话题");
            finish();
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            ToastCompat.toast("很遗憾, 话题被解散");
            finish();
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {

        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {

        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {

        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {

        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {

        }

        @Override
        public void onMemberJoined(String groupId, String member) {
            resetLinesMemberList();
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            resetLinesMemberList();
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {

        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {

        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {

        }
    }


    /**
     * Every callback is empty; the listener is registered for chat rooms and removed again in
     * onDestroy.
     */
    private class ChatRoomListener implements EMChatRoomChangeListener {

        @Override
        public void onChatRoomDestroyed(String roomId, String roomName) {

        }

        @Override
        public void onMemberJoined(String roomId, String participant) {

        }

        @Override
        public void onMemberExited(String roomId, String roomName, String participant) {
        }

        @Override
        public void onRemovedFromChatRoom(String roomId, String roomName, String participant) {

        }

        @Override
        public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {

        }

        @Override
        public void onMuteListRemoved(String chatRoomId, List<String> mutes) {

        }

        @Override
        public void onAdminAdded(String chatRoomId, String admin) {

        }

        @Override
        public void onAdminRemoved(String chatRoomId, String admin) {

        }

        @Override
        public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {

        }

        @Override
        public void onAnnouncementChanged(String chatRoomId, String announcement) {

        }
    }


    /**
     * Callbacks from ChatAdapter rows: send results, resend requests and taps on images, videos,
     * line or order cards and avatars.
     */
    private class IMAction implements ChatAdapter.IMAction {

        /**
         * Forwards a message to the app server only after a successful send and only when it is
         * not flagged NotSendMessageToService, which keeps the local greeting and delayed hints
         * off the server.
         */
        @Override
        public void onIMMessageSendState(EMMessage mMessage, boolean isSuccess, int progress, int code, String errorMsg) {
            if (isSuccess) {
                if (!mMessage.getBooleanAttribute("NotSendMessageToService", false)) {
                    sendMessageToService(mMessage);
                }
            }
        }

        @Override
        public void onIMResendMessage(final EMMessage message, final ChatViewHolder viewHolder) {
            DialogFactory
                    .obtainContentDialog(getChildFragmentManager(), "重新发送", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resending goes through sendMessage again, so the attributes are
                            // stamped again and the delayed-hint timer restarts.
                            sendMessage(message);
                            viewHolder.notifyDataSetChanged();
                            DialogFactory.cancelContentDialog(getChildFragmentManager());
                        }
                    }).show();
        }

        @Override
        public void onIMPreviewImage(String imageUri, View view) {
            PictureManager.previewPicture(IMChatFragment.this,
                    Picture.create()
                            .setPreviewDataSource(imageUri), view);
        }

        /**
         * Only the video URL is passed to the player; the thumbnail and view are not used.
         */
        @Override
        public void onIMPreviewVideo(String videoUrl, String thumbUrl, View view) {
            Bundle data = new Bundle();
            data.putString("VideoUrl", videoUrl);
            startAgentActivity(Playerfragment.class, data);
        }

        @Override
        public void onIMPreviewLines(IMTxtMessage customMessage) {
            Bundle mBundle = new Bundle();
            mBundle.putString("ProductId", customMessage.getLineId());
            startAgentActivity(LinesDetailFragment.class, mBundle);
        }

        @Override
        public void onIMPreviewOrder(IMTxtMessage customMessage) {
            Bundle bundle = new Bundle();
            // The order id is parsed to an int, so a non-numeric id throws NumberFormatException
            // here.
            bundle.putInt("OrderId", Integer.parseInt(customMessage.getOrderId()));
            startAgentActivity(D1_OrderFragment.class, bundle);
        }

        @Override
        public void onIMHeadPhotoClick(EMMessage mMessage) {
            // Looks up the sender's profile by HX id. Partner type 0 with user type 2 opens the
            // master detail and any other user type opens the user detail; partner type 1 opens
            // the butler detail, and any other partner type does nothing.
            final String mHXId = mMessage.getFrom();
            apiManager()
                    .showDialog()
                    .findTargetUserInfoByHXId(mHXId, new DataObserver<TResult<LinesGroupPartnerModel>>() {
                        @Override
                        protected void onResult(boolean isResultOk, TResult<LinesGroupPartnerModel> model, Throwable e) {
                            if (isResultOk) {
                                LinesGroupPartnerModel mLinesGroupPartnerModel = model.getData();
                                Bundle mBundle = new Bundle();
                                if (mLinesGroupPartnerModel.getPartnerType() == 0) {
                                    if (2 == mLinesGroupPartnerModel.getUserType()) {
                                        // For masters both MasterId and AnchorId carry the anchor
                                        // id.
                                        mBundle.putString("MasterId", mLinesGroupPartnerModel.getAnchorId());
                                        mBundle.putString("AnchorId", mLinesGroupPartnerModel.getAnchorId());
                                        startAgentActivity(MasterDetailFragment.class, mBundle);
                                    } else {
                                        mBundle.putString("UserId", mLinesGroupPartnerModel.getUserId());
                                        mBundle.putString("AnchorId", mLinesGroupPartnerModel.getAnchorId());
                                        startAgentActivity(UserDetailFragment.class, mBundle);
                                    }
                                } else if (1 == mLinesGroupPartnerModel.getPartnerType()) {
                                    mBundle.putString("ButlerId", mLinesGroupPartnerModel.getUserId());
                                    mBundle.putString("AnchorId",mLinesGroupPartnerModel.getAnchorId());
                                    startAgentActivity(ButlerDetailFragment.class, mBundle);
                                }
                            }
                        }
                    });
        }
    }
}
