/*
 * Feeds a RecyclerView with the messages of one conversation, taken from the chat SDK for the user
 * given to the constructor, plus an optional single header row at position 0. getItemViewType maps
 * each message's type and direction to a RECV or SENT constant. onCreateViewHolder turns that
 * constant into a holder subclass, and onBindViewHolder gives the holder the message at the
 * header-adjusted list index. refresh loads every message of the conversation and scrolls to the
 * bottom. loadHistoryData prepends up to one page of older messages ahead of the current first
 * one. Both do their loading in an Rx map step composed with RxCompat's scheduler helper, then
 * update the AdapterController and report to the IMLoadAction in the subscriber.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.adapter.base.AdapterController;
import com.r747223875.nfu.adapter.base.AdapterView;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.RxCompat;
import com.r747223875.nfu.compat.ToastCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.model.IMTxtMessage;
import com.r747223875.nfu.im.service.VoicePlayerServer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {


    /**
     * View-type constants come in pairs: the even value is the received layout and the odd value
     * the sent one, e.g. image is 2 for received and 3 for sent.
     */
    public static final int MESSAGE_TYPE_RECV_TXT = 0;
    public static final int MESSAGE_TYPE_SENT_TXT = 1;

    public static final int MESSAGE_TYPE_RECV_IMAGE = 2;
    public static final int MESSAGE_TYPE_SENT_IMAGE = 3;

    public static final int MESSAGE_TYPE_RECV_LOCATION = 4;
    public static final int MESSAGE_TYPE_SENT_LOCATION = 5;

    public static final int MESSAGE_TYPE_RECV_VOICE = 6;
    public static final int MESSAGE_TYPE_SENT_VOICE = 7;

    public static final int MESSAGE_TYPE_RECV_VIDEO = 8;
    public static final int MESSAGE_TYPE_SENT_VIDEO = 9;

    public static final int MESSAGE_TYPE_RECV_FILE = 10;
    public static final int MESSAGE_TYPE_SENT_FILE = 11;

    public static final int MESSAGE_TYPE_RECV_CMD = 12;
    public static final int MESSAGE_TYPE_SENT_CMD = 13;

    public static final int MESSAGE_TYPE_RECV_LINES = 14;
    public static final int MESSAGE_TYPE_SENT_LINES = 15;

    public static final int MESSAGE_TYPE_RECV_ORDER = 16;
    public static final int MESSAGE_TYPE_SENT_ORDER = 17;

    /**
     * Number of paired message view types, covering the values 0 through 17.
     */
    public static final int MESSAGE_TYPE_COUNT = 18;

    /**
     * Lies outside the 0 to 17 range, so the header row's view type cannot collide with a message
     * type.
     */
    public static final int MESSAGE_TYPE_HEADER = 0x1024;

    private final RecyclerView mRecyclerView;
    private final EMConversation mConversation;
    /**
     * Holds the messages shown and works in list indexes. Adapter positions add the header row on
     * top of these.
     */
    private final AdapterController<EMMessage> mAdapterController;

    private ChatAdapter.IMAction mAction;
    private EMMessage.ChatType mChatType = EMMessage.ChatType.Chat;
    private LayoutInflater mLayoutInflater;

    /**
     * Page size for history loads. A page that comes back shorter than this clears haveMoreData.
     */
    private int mPageSize = 20;
    /**
     * Becomes false once a history page returns fewer than mPageSize messages.
     */
    private boolean haveMoreData = true;

    /**
     * Created by the first addHeaderView call. Once it exists, adapter position 0 is the header
     * row and every message shifts down by one.
     */
    private LinearLayout mHeaderLayout;
    private final IMLoadAction mLoadAction;

    public ChatAdapter(RecyclerView recyclerView, HXUser hxUser, IMLoadAction loadAction) {
        this.mChatType = hxUser.chatType();
        this.mLoadAction = loadAction;
        this.mRecyclerView = recyclerView;
        this.mAdapterController = AdapterView.create(this);
        // The final true asks the SDK to create the conversation if it does not exist yet.
        this.mConversation = EMClient.getInstance().chatManager().getConversation(hxUser.getUsername(), hxUser.conversationType(), true);
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the first parent's context and reused for every later view
        // type.
        if (mLayoutInflater == null) {
            this.mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        ChatViewHolder mViewHolder = null;
        // Location, command, file and lines types all share the lines holder. A view type not
        // listed here, such as the -1 that getItemViewType returns for unhandled messages, leaves
        // the result null.
        switch (viewType) {
            case MESSAGE_TYPE_RECV_TXT:
            case MESSAGE_TYPE_SENT_TXT:
                mViewHolder = ItemTxtViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_SENT_LOCATION:
            case MESSAGE_TYPE_RECV_LOCATION:
                mViewHolder = ItemLinesViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
            case MESSAGE_TYPE_SENT_IMAGE:
                mViewHolder = ItemImageViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_RECV_VOICE:
            case MESSAGE_TYPE_SENT_VOICE:
                mViewHolder = ItemVoiceViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_RECV_VIDEO:
            case MESSAGE_TYPE_SENT_VIDEO:
                mViewHolder = ItemVideoViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_SENT_CMD:
            case MESSAGE_TYPE_RECV_CMD:
                mViewHolder = ItemLinesViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_SENT_FILE:
            case MESSAGE_TYPE_RECV_FILE:
                mViewHolder = ItemLinesViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_SENT_LINES:
            case MESSAGE_TYPE_RECV_LINES:
                mViewHolder = ItemLinesViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_SENT_ORDER:
            case MESSAGE_TYPE_RECV_ORDER:
                mViewHolder = ItemOrderViewHolder.create(mLayoutInflater, parent, viewType);
                break;
            case MESSAGE_TYPE_HEADER:
                // The header holder wraps the one shared mHeaderLayout. It is marked
                // non-recyclable so that layout stays with this single holder.
                mViewHolder = ItemHeaderViewHolder.create(mHeaderLayout);
                mViewHolder.setIsRecyclable(false);
                break;
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // Header rows get no data. Message rows receive the list index, e.g. with a header,
        // adapter position 3 binds message 2.
        if (isHeaderPosition(position)) {
            holder.setIsRecyclable(false);
        } else {
            if (holder != null)
                holder.create(this, getRealItemPosition(position), findMessageByPosition(getRealItemPosition(position)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is what remains when the message is missing or its type is none of those handled
        // below, such as CMD.
        int viewType = -1;
        if (isHeaderPosition(position)) {
            viewType = MESSAGE_TYPE_HEADER;
        } else {
            EMMessage message = findMessageByPosition(getRealItemPosition(position));
            if (message != null) {
                final boolean isGroupChatSend;
                // In anything other than a one-to-one chat, a message whose sender is the current
                // user is treated as sent even if the SDK marks it as received, so the SENT
                // constant is chosen below.
                if (EMMessage.ChatType.Chat != message.getChatType()) {
                    isGroupChatSend = message.getFrom().equals(EMClient.getInstance().getCurrentUser());
                } else {
                    isGroupChatSend = false;
                }
                if (message.getType() == EMMessage.Type.TXT) {
                    // Text messages are checked against IMManager's cached form. A cached type of
                    // "line" or "order" picks those layouts; any other type, or no cached object,
                    // falls back to plain text.
                    IMTxtMessage txtMessage = IMManager.getInstance().getCacheMessage(message);
                    if (txtMessage != null) {
                        if ("line".equals(txtMessage.getType())) {
                            return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_LINES : ChatAdapter.MESSAGE_TYPE_SENT_LINES;
                        } else if ("order".equals(txtMessage.getType())) {
                            // Example: a received "order" message from another group member gives
                            // RECV_ORDER (16), while the same message sent by the current user
                            // gives SENT_ORDER (17).
                            return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_ORDER : ChatAdapter.MESSAGE_TYPE_SENT_ORDER;
                        }
                    }
                    return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_TXT : ChatAdapter.MESSAGE_TYPE_SENT_TXT;
                } else if (message.getType() == EMMessage.Type.IMAGE) {
                    return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_IMAGE : ChatAdapter.MESSAGE_TYPE_SENT_IMAGE;
                } else if (message.getType() == EMMessage.Type.LOCATION) {
                    return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_LOCATION : ChatAdapter.MESSAGE_TYPE_SENT_LOCATION;
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_VOICE : ChatAdapter.MESSAGE_TYPE_SENT_VOICE;
                } else if (message.getType() == EMMessage.Type.VIDEO) {
                    return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_VIDEO : ChatAdapter.MESSAGE_TYPE_SENT_VIDEO;
                } else if (message.getType() == EMMessage.Type.FILE) {
                    return message.direct() == EMMessage.Direct.RECEIVE && !isGroupChatSend ? ChatAdapter.MESSAGE_TYPE_RECV_FILE : ChatAdapter.MESSAGE_TYPE_SENT_FILE;
                }
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when present, e.g. 20 messages plus a header gives 21.
        return getHeaderViewCount() + getAdapterController().size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // When the list is detached, any voice clip still playing through the shared
        // VoicePlayerServer instance is stopped.
        super.onDetachedFromRecyclerView(recyclerView);

        final VoicePlayerServer playerServer = VoicePlayerServer.mVoicePlayerServer;
        if (playerServer != null && VoicePlayerServer.isPlaying) {
            playerServer.stopPlayVoice();
        }
    }

    // 添加头部
    public final ChatAdapter addHeaderView(View headerView) {
        // All header views go into one vertical, full-width LinearLayout that wraps its height and
        // fills the single header row.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(headerView.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Android's addView rejects a child that still has a parent. Detaching both views first
        // lets the new view be added here and lets the container be attached as the header row
        // again.
        AppCompat.removeInParentView(headerView);
        AppCompat.removeInParentView(mHeaderLayout);

        // Index 0 puts each newly added header view above the ones added earlier.
        int index = 0;
        mHeaderLayout.addView(headerView, index);
        // A full refresh is used because the first header shifts every message position by one.
        notifyDataSetChanged();
        return this;
    }

    // 检查是否有头部
    public final boolean hasHeaderView() {
        return mHeaderLayout != null;
    }

    // 获取头部数量
    public final int getHeaderViewCount() {
        // At most one header row exists however many views were added, since they all share
        // mHeaderLayout.
        return hasHeaderView() ? 1 : 0;
    }

    public final boolean isHeaderPosition(int position) {
        return hasHeaderView() && position == 0;
    }

    // 如果有头部的情况，获得真实列表的索引
    public final int getRealItemPosition(int position) {
        // With a header, adapter position 5 maps to list index 4; without one the position is
        // unchanged. Position 0 with a header gives -1, which is why callers check
        // isHeaderPosition first.
        return position - getHeaderViewCount();
    }

    public int getRealItemCount() {
        return getAdapterController().size();
    }

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public final EMConversation getConversation() {
        return mConversation;
    }

    public final EMMessage findMessageByPosition(int position) {
        // Takes a list index, not an adapter position. Callers convert with getRealItemPosition.
        return getAdapterController().getDataSource(position);
    }

    public final AdapterController<EMMessage> getAdapterController() {
        return mAdapterController;
    }

    public final void refresh() {
        // The true value only starts the chain. The mapping step ignores it and reads every
        // message the conversation holds.
        Observable.just(true)
                // 转换为自己的参数
                .compose(new ObservableTransformer<Boolean, List<EMMessage>>() {
                    @Override
                    public ObservableSource<List<EMMessage>> apply(Observable<Boolean> upstream) {
                        return upstream.map(new Function<Boolean, List<EMMessage>>() {
                            @Override
                            public List<EMMessage> apply(Boolean haveMoreData) throws Exception {
                                List<EMMessage> messageList = getConversation().getAllMessages();
                                // Every message is marked read as soon as the list is loaded,
                                // before anything is displayed.
                                getConversation().markAllMessagesAsRead();
                                List<EMMessage> emMessageList = new ArrayList<>();
                                // Each message is passed to IMManager.getCacheMessage and then
                                // copied, in the same order, into the new list.
                                for (final EMMessage message : messageList) {
                                    // 缓存对象
                                    final IMTxtMessage txtMessage = IMManager.getInstance().getCacheMessage(message);
                                    if (EMMessage.Direct.SEND == message.direct() && txtMessage != null) {
                                    }
                                    emMessageList.add(message);
                                }
                                return emMessageList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<EMMessage>>rxSchedulerHelper())
                .subscribe(new Consumer<List<EMMessage>>() {
                    @Override
                    public void accept(final List<EMMessage> emMessageList) throws Exception {
                        // The flag is true here and false in loadHistoryData. Afterwards the list
                        // scrolls to the last adapter row, e.g. row 20 of 21 when there is a
                        // header.
                        getAdapterController().addDataSourceList(emMessageList, true);
                        getRecyclerView().getLayoutManager().scrollToPosition(getItemCount() - 1);
                        // The load callback receives the same list that was just handed to the
                        // controller.
                        mLoadAction.onLoadComplete(emMessageList);
                    }
                });
    }

    public final void loadHistoryData() {
        // Starts the chain with the current flag. The mapping step below has its own parameter of
        // the same name and does not branch on it.
        Observable.just(haveMoreData)
                // 转换为自己的参数
                .compose(new ObservableTransformer<Boolean, List<EMMessage>>() {
                    @Override
                    public ObservableSource<List<EMMessage>> apply(Observable<Boolean> upstream) {
                        return upstream.map(new Function<Boolean, List<EMMessage>>() {
                            @Override
                            public List<EMMessage> apply(Boolean haveMoreData) throws Exception {
                                List<EMMessage> emMessageList = new ArrayList<>();
                                // Any exception, for example when no message is shown yet, is
                                // caught. The subscriber then receives whatever was collected
                                // before it, often an empty list.
                                try {
                                    // Converting the first message row back to a list index gives
                                    // 0 both with and without a header. The oldest shown message
                                    // found there anchors the database page.
                                    int position = getHeaderViewCount();
                                    EMMessage message0 = findMessageByPosition(getRealItemPosition(position));
                                    // loadMoreMsgFromDB returns up to mPageSize messages stored
                                    // before the given message id.
                                    List<EMMessage> messageList = getConversation().loadMoreMsgFromDB(message0.getMsgId(), mPageSize);
                                    for (final EMMessage message : messageList) {
                                        // 缓存对象
                                        IMManager.getInstance().getCacheMessage(message);
                                        final IMTxtMessage txtMessage = IMManager.getInstance().getCacheMessage(message);
                                        if (EMMessage.Direct.SEND == message.direct() && txtMessage != null) {
                                        }
                                        emMessageList.add(message);
                                    }
                                } catch (Exception e) {
                                    // 废弃
                                }
                                return emMessageList;
                            }
                        });
                    }
                })
                .compose(RxCompat.<List<EMMessage>>rxSchedulerHelper())
                .subscribe(new Consumer<List<EMMessage>>() {
                    @Override
                    public void accept(final List<EMMessage> emMessageList) throws Exception {
                        // A full page suggests more may exist: with mPageSize 20, a result of 20
                        // keeps haveMoreData true and a result of 13 sets it false.
                        haveMoreData = (emMessageList.size() >= mPageSize);
                        // Older messages are inserted at list index 0, ahead of those already
                        // shown.
                        getAdapterController().addDataSourceList(0, emMessageList, false);
                        if (emMessageList.size() <= 0) {
                            ToastCompat.toast("没有更多");
                        } else {
                            // After prepending 20 messages, position 20 is the newest inserted
                            // message when there is a header, and the message that was first
                            // before the load when there is none.
                            int position = emMessageList.size();
                            position = position < 0 ? 0 : position;
                            mRecyclerView.getLayoutManager().scrollToPosition(position);
                        }
                        // Runs for empty pages too, after the toast.
                        mLoadAction.onLoadComplete(emMessageList);
                    }
                });
    }

    public final int getPageSize() {
        return mPageSize;
    }

    public final IMAction getAction() {
        return mAction;
    }

    public final void setAction(IMAction iMAction) {
        this.mAction = iMAction;
    }

    /**
     * Pairs choosing a view type for a message with creating the matching holder.
     */
    public interface IMCustomItemDelegate {
        int onIMCustomItemViewType(EMMessage message, int position);

        ChatViewHolder onIMCustomViewHolder(ViewGroup parent, int viewType);
    }

    /**
     * Holders call getAction() without a null check, so this must be set through setAction before
     * rows are clicked or bound messages report send state.
     */
    public interface IMAction {
        void onIMHeadPhotoClick(EMMessage message);

        void onIMResendMessage(EMMessage message, ChatViewHolder holder);

        void onIMPreviewImage(String localUri, View loadView);

        void onIMPreviewVideo(String localUri, String remoteUri, View loadView);

        void onIMPreviewLines(IMTxtMessage txtMessage);

        void onIMPreviewOrder(IMTxtMessage txtMessage);

        /**
         * Receives every report from a bound message's callback: progress 1 and code 200 on
         * success, progress 0 and the error code on failure, and error 0 with the status text on
         * progress.
         */
        void onIMMessageSendState(EMMessage message, boolean isSuccess, int progress, int error, String message1);
    }

    public interface IMLoadAction {
        /**
         * Gets the list just added, which may be empty after a history load.
         */
        void onLoadComplete(final List<EMMessage> emMessageList);
    }
}
