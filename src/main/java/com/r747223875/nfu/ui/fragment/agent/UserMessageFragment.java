/*
 * Shows the message center list: a fixed header row with three notice entries, followed by the
 * chat conversations held by the EMClient chat SDK, ordered by newest last message first.
 * onTargetListDataSourceLoader builds the list with a null at index 0 for the header, and the
 * delegate methods pick the header layout for position 0 and a conversation row for every other
 * position. A click opens the matching chat, and a long click deletes the conversation after a
 * confirmation dialog. A message listener is added in onResume and removed in onStop, and it
 * reloads the list when messages arrive. A connection listener is added on view creation and
 * removed in onDestroy, and it shows a toast on most disconnects.
 */
package com.r747223875.nfu.ui.fragment.agent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.r747223875.nfu.R;
import com.r747223875.nfu.adapter.base.RecyclerDelegateAdapter;
import com.r747223875.nfu.adapter.decorat.StickyDelegate;
import com.r747223875.nfu.adapter.decorat.StickyItemDecoration;
import com.r747223875.nfu.compat.IMCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.ResCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXGroup;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.base.CZDialogFragment;
import com.r747223875.nfu.ui.base.LRListFragment;
import com.r747223875.nfu.ui.dialog.DialogFactory;
import com.r747223875.nfu.ui.fragment.trip.TestListDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class UserMessageFragment
        extends LRListFragment<EMConversation>
        implements StickyDelegate,
        EMConnectionListener,
        RecyclerDelegateAdapter.OnItemClickListener,
        RecyclerDelegateAdapter.OnItemLongClickListener {

    /**
     * Registers this fragment as a connection listener here; onDestroy removes it, so the two
     * calls must stay paired.
     */
    @Override
    public void onTargetViewCreate(@Nullable Bundle savedInstanceState) {
        super.onTargetViewCreate(savedInstanceState);
        getNavigationBarController()
                .setNavigationBarTitle("消息中心");
        // The sticky decoration asks this fragment, through getStickyId and the onSticky methods,
        // for its header view; the divider decoration is inset from the start by the dimen65DP
        // offset.
        getListFragmentController()
                .overViewBottomScroll()
                .setOnItemClickListener(this)
                .setOnItemLongClickListener(this)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .setRefreshViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .setRecyclerViewBackgroupColor(ResCompat.getColor(R.color.appBackgroupColor))
                .addItemDecoration(new StickyItemDecoration(this))
                .addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                        .color(ResCompat.getColor(R.color.appBackgroupColor))
                        .paddingStart(ResCompat.getDimensionPixelOffset(R.dimen.dimen65DP))
                        .thickness(ResCompat.getDimensionPixelOffset(R.dimen.dimen1DP))
                        .create());
        EMClient.getInstance().addConnectionListener(this);
        IMManager.getInstance().autoLogin();
    }

    @Override
    public int onDelegateViewType(RecyclerDelegateAdapter<EMConversation> adapter, int position) {
        // Position 0 is always the header because the loader puts a null placeholder there. The
        // layout id doubles as the view type, which onDelegateCreateView inflates directly.
        return position == 0 ? R.layout.layout_header_message_view : R.layout.adapter_message_layout;
    }

    @Override
    public View onDelegateCreateView(LayoutInflater inflater, RecyclerView parent, RecyclerDelegateAdapter<EMConversation> adapter, int viewType) {
        return inflater.inflate(viewType, parent, false);
    }

    @Override
    public void onDelegateViewCreate(RecyclerDelegateAdapter<EMConversation> adapter, RecyclerDelegateAdapter.DelegateViewHolder<EMConversation> holder, int position, EMConversation data) {
        // Position 0 receives the null placeholder as data, so this branch only wires the three
        // notice entries and never reads data.
        if (position == 0) {
            // The header holder is kept out of recycling so it is not reused, with its click
            // listeners, for a conversation row.
            holder.setIsRecyclable(false);
            holder.getLayoutController()
                    .with(R.id.joinActivityNoticeLayout)
                    .setOnClickListener(new OnClickListener())
                    .with(R.id.joinSystemNoticeLayout)
                    .setOnClickListener(new OnClickListener())
                    .with(R.id.joinDynamicNoticeLayout)
                    .setOnClickListener(new OnClickListener());
        } else {
            // The conversation id serves as the group id, chat room id or user name depending on
            // the type, and it is the fallback display name.
            String username = data.conversationId();
            if (data.getType() == EMConversation.EMConversationType.GroupChat) {// 群聊的个人信息显示
                EMGroup mGroup = EMClient.getInstance().groupManager().getGroup(username);
                String mRoomIcon = "";
                String mRoomName = "";
                // The icon and name stored as attributes on the last message are preferred. The
                // name falls back to the locally known group's name, then to the id.
                if (data.getAllMsgCount() != 0) {// 有消息
                    // 那个群最后一条发消息的人的头像
                    EMMessage lastMessage = data.getLastMessage();
                    mRoomIcon = lastMessage.getStringAttribute("roomIcon", "");
                    mRoomName = lastMessage.getStringAttribute("roomName", mGroup != null ? mGroup.getGroupName() : username);
                }
                // An empty icon, either because there are no messages or because there is no
                // roomIcon attribute, means the icon and the name both come from IMManager's group
                // record, replacing any name found above.
                if (TextUtils.isEmpty(mRoomIcon)) {
                    HXGroup mHXGroup = IMManager.getInstance().getGroup(username);
                    mRoomIcon = mHXGroup.getAvatar();
                    mRoomName = mHXGroup.getNickName();
                }
                holder.getLayoutController().with(R.id.picImageView).setImageUrl(mRoomIcon)
                        .with(R.id.nameTextView).setText(mRoomName);
            } else if (data.getType() == EMConversation.EMConversationType.ChatRoom) {
                // Chat rooms set only a name: the room's name when it is known and non-empty, else
                // the conversation id.
                EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(username);
                holder.getLayoutController().with(R.id.nameTextView).setText(room == null || TextUtils.isEmpty(room.getName()) ? username : room.getName());
            } else {
                // One-to-one chats load the avatar and nickname through IMCompat by user name.
                IMCompat.setUserAvatar(username, (ImageView) holder.getLayoutController().findViewById(R.id.picImageView));
                IMCompat.setUserNick(username, (TextView) holder.getLayoutController().findViewById(R.id.nameTextView));
            }
            if (data.getUnreadMsgCount() > 0) {
                holder.getLayoutController()
                        .with(R.id.unreadMessageTextView)
                        .setVisibility(View.VISIBLE)
                        .setText(String.valueOf(data.getUnreadMsgCount()));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the row layout.
                holder.getLayoutController()
                        .with(R.id.unreadMessageTextView)
                        .setVisibility(View.INVISIBLE);
            }
            // The loader lists only conversations that have messages, so rows reach this branch.
            // The preview is built from the last message.
            if (data.getAllMsgCount() != 0) {
                // 把最后一条消息的内容作为item的message内容
                EMMessage lastMessage = data.getLastMessage();
                String mContent;
                // Group and room rows prefix the sender: the message's nickname attribute, or its
                // sender id when that attribute is absent, joined to the digest with a full-width
                // colon, giving "sender：digest".
                if (data.getType() != EMConversation.EMConversationType.Chat) {
                    mContent = String.format("%s：%s", lastMessage.getStringAttribute("nickname", lastMessage.getFrom()), IMCompat.getMessageDigest(lastMessage, getContext()));
                } else {
                    mContent = IMCompat.getMessageDigest(lastMessage, getContext());
                }
                // getSmiledText returns styled text, so it is set as SPANNABLE. The time label is
                // built from the last message's timestamp in milliseconds.
                holder.getLayoutController()
                        .with(R.id.messageTextView)
                        .setText(IMCompat.getSmiledText(getContext(), mContent), TextView.BufferType.SPANNABLE)
                        .with(R.id.timeTextView)
                        .setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            }
        }
    }

    /**
     * Rebuilds the whole list in one pass from every conversation the chat manager holds; pid and
     * limit are not used. Any exception is printed, and the list is then not updated.
     */
    @Override
    public void onTargetListDataSourceLoader(int pid, int limit) {
        Map<String, EMConversation> mConversationMap = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> mSortConversationMap = new ArrayList<>();
        try {
            // 过滤掉messages size为0的conversation
            if (mConversationMap != null) {
                // Iteration holds the map's own lock, so code that synchronizes on the same map
                // cannot change it mid-loop.
                synchronized (mConversationMap) {
                    for (EMConversation mConversation : mConversationMap.values()) {
                        // Conversations without messages are skipped, so each kept conversation
                        // has a last message to take its sort time from.
                        if (mConversation.getAllMessages().size() != 0) {
                            mSortConversationMap.add(new Pair<>(mConversation.getLastMessage().getMsgTime(), mConversation));
                        }
                    }
                }
            }
            // 排序
            sortConversationByLastChatTime(mSortConversationMap);
            List<EMConversation> emConversationList = new ArrayList<>();
            // The null at index 0 is the header placeholder that onDelegateViewType and
            // onDelegateViewCreate expect at position 0.
            emConversationList.add(0, null);
            for (Pair<Long, EMConversation> mEMConversation : mSortConversationMap) {
                emConversationList.add(mEMConversation.second);
            }
            getListFragmentController().addDataSourceList(emConversationList, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View childView, int position) {
        EMConversation mConversation = findDataSourceByPosition(position);
        // The header row holds null, so this check skips it; the header entries have their own
        // listeners.
        if (mConversation != null) {
            // Chat uses the builder's default chat type, GroupChat passes 2, and every other type,
            // such as ChatRoom, passes 3.
            if (EMConversation.EMConversationType.Chat == mConversation.getType()) {
                startChatActivity(new HXUser.Builder(mConversation.conversationId())
                        .build());
            } else if (EMConversation.EMConversationType.GroupChat == mConversation.getType()) {
                startChatActivity(new HXUser.Builder(mConversation.conversationId())
                        .setChatType(2)
                        .build());
            } else {
                startChatActivity(new HXUser.Builder(mConversation.conversationId())
                        .setChatType(3)
                        .build());
            }
        }
    }

    @Override
    public boolean onItemLongClick(View childView, int position) {
        // Returns true, consuming the long click, only when a conversation is at that position. On
        // confirm, the conversation is deleted in the chat manager, removed from the adapter, and
        // the dialog is closed.
        final EMConversation mConversation = findDataSourceByPosition(position);
        boolean b = false;
        if (mConversation != null) {
            DialogFactory.obtainContentDialog(getChildFragmentManager(), "确认删除消息？", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 删除此会话
                    EMClient.getInstance().chatManager().deleteConversation(mConversation.conversationId(), false);
                    getListFragmentController().getAdapterController().removeDataSource(mConversation);
                    DialogFactory.cancelContentDialog(getChildFragmentManager());
                }
            }).show();
            b = true;
        }
        return b;
    }

    @Override
    public long getStickyId(int position) {
        // Only position 1, the first conversation row after the header, gets a sticky id; every
        // other position returns -1.
        return position == 1 ? position : -1;
    }

    @Override
    public View onStickyCreateView(LayoutInflater inflater, RecyclerView parent, int position) {
        return inflater.inflate(R.layout.layout_sticky_item_1, parent, false);
    }

    @Override
    public void onStickyViewCreate(LayoutController controller, RecyclerView parent, View view, int position) {
        controller.with(android.R.id.text1).setText("我的消息");
    }

    /**
     * Set by onHiddenChanged so that onResume skips reloading while the fragment is hidden.
     */
    private boolean mHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
    }

    /**
     * Shared by the three header entries and routed by view id.
     */
    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // In debug builds, every entry opens a TestListDialog with the clicked view instead of
            // navigating.
            if (LogCompat.debug()) {
                TestListDialog mTestListDialog = new TestListDialog();
                mTestListDialog.setOnDialogDismissListener(new CZDialogFragment.OnDialogDismissListener() {
                    @Override
                    public void onDismiss(CZDialogFragment fragment) {
                        ToastCompat.toastDebug("Dialog Fragment Dismiss");
                    }
                });
                mTestListDialog.debugShow(UserMessageFragment.this, view);
            } else {
                switch (view.getId()) {
                    case R.id.joinActivityNoticeLayout:// 我的活动消息
                        startAgentActivity(MessageNoticeActivityFragment.class);
                        break;
                    case R.id.joinSystemNoticeLayout:
                        startAgentActivity(MessageNoticeSystemFragment.class);
                        break;
                    case R.id.joinDynamicNoticeLayout:
                        startAgentActivity(MessageNoticeDynamicFragment.class);
                        break;
                }
            }
        }
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected(int errorCode) {
        // 这几种错误码不提示断开连接
        if (errorCode == 207
                || errorCode == 206
                || errorCode == 305) {

        } else {
            ToastCompat.toast("与服务器失去连接");
        }
    }

    /**
     * Received chat messages and command messages both trigger the parent view's loader, which
     * rebuilds the list.
     */
    private EMMessageListener mMessageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            getParentView().onlyAsyncDateLoader();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            getParentView().onlyAsyncDateLoader();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. Times are boxed Longs, so equality uses equals rather than ==. For
        // example, times 100 and 200 put the conversation with 200 first.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on each resume unless the fragment is hidden, and then the message
        // listener is registered until onStop.
        if (!mHidden) {
            getListFragmentController().resetDataSource();
        }
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(this);
    }
}
