/*
 * Runs a chat screen through an IMChatView: it finds views by id via the view's LayoutController,
 * registers itself as the listener for menu buttons, the message field, the voice widgets, the
 * emoji picker and pull-to-refresh, and passes user actions back to IMChatView callbacks. init
 * must run first, because it wires the listeners, fills the emoji groups and creates the chat
 * adapter. Message lists are built lazily by getChatAdapter and getEmotGroupAdapter, and new
 * messages are added on the UI thread and then scrolled to the end. Shared state is
 * mLastActionMenu, which records the open bottom panel, and mCtrlPress, which gates sending with a
 * hardware Enter key.
 */
package com.r747223875.nfu.im.ui;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.R;
import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.compat.IMCompat;
import com.r747223875.nfu.compat.LogCompat;
import com.r747223875.nfu.compat.OverCompat;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.listener.OnItemClickListener;
import com.r747223875.nfu.im.model.EmojiconData;
import com.r747223875.nfu.im.model.EmojiconGroupModel;
import com.r747223875.nfu.im.model.EmojiconModel;
import com.r747223875.nfu.im.ui.adapter.ChatAdapter;
import com.r747223875.nfu.im.ui.adapter.EmotGroupAdapter;
import com.r747223875.nfu.im.ui.widget.IMChatEmotView;
import com.r747223875.nfu.im.ui.widget.IMChatVoiceMicView;
import com.r747223875.nfu.im.ui.widget.IMChatVoiceView;
import com.r747223875.nfu.ui.bar.LayoutController;
import com.r747223875.nfu.ui.base.LRFragment;

import java.util.Arrays;
import java.util.List;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

import org.brinerex.lib.PullToRefreshBase;
import org.brinerex.lib.PullToRefreshRecyclerView;

/**
 * One instance serves as the listener for every widget registered in init and is also passed to
 * ChatAdapter as its IMLoadAction, so all callbacks meet the same panel and key state.
 */
public class IMChatPresenter implements View.OnClickListener,
        View.OnTouchListener,
        IMChatEmotView.OnEmotItemClickListener,
        TextView.OnEditorActionListener,
        View.OnKeyListener,
        IMChatVoiceView.OnVoiceRecordListener,
        IMChatVoiceMicView.OnVoiceRecordCompleteListener,
        PullToRefreshBase.OnRefreshListener<RecyclerView>,
        ChatAdapter.IMLoadAction {

    public static IMChatPresenter create(IMChatView view) {
        return new IMChatPresenter(view);
    }

    /**
     * The same view is also cast to LRFragment when a panel opens and when the message field is
     * clicked, so in practice it must be an LRFragment.
     */
    private final IMChatView mChatView;

    private EmotGroupAdapter mEmotGroupAdapter;
    private ChatAdapter mChatAdapter;

    public IMChatPresenter(IMChatView view) {
        mChatView = view;
    }

    public final IMChatView getChatView() {
        return mChatView;
    }

    public final LayoutController getLayoutController() {
        return getChatView().getLayoutController();
    }

    /**
     * Both bottom panels start hidden. The lines menu gets a click listener but is hidden, so it
     * cannot be tapped until something makes it visible.
     */
    public final void init(final ChatAdapter.IMAction action) {
        EditText mEditText = (EditText) getLayoutController()

                .with(R.id.layoutChatBottomVoiceView)
                .setVisibility(View.GONE)
                .with(R.id.layoutChatBottomEmotView)
                .setVisibility(View.GONE)

                .with(R.id.chatMenuRecordVoiceView)
                .setOnClickListener(this)
                .with(R.id.chatMenuAlbumView)
                .setOnClickListener(this)
                .with(R.id.chatMenuPictureView)
                .setOnClickListener(this)
                .with(R.id.chatMenuLinesView)
                .setOnClickListener(this)
                .setVisibility(View.GONE)
                .with(R.id.chatMenuEmotView)
                .setOnClickListener(this)

                .with(R.id.chatRecyclerView)
                .setOnTouchListener(this)

                .with(R.id.chatSend)
                .setOnClickListener(this)
                .with(R.id.chatMessageEditText)
                .setOnClickListener(this)

                .view();

        mEditText.setOnKeyListener(this);
        mEditText.setOnEditorActionListener(this);

        // Enabling the field also selects the send button, and onClick only sends while that
        // button is selected.
        enabledChatMessageEdit(true);

        IMChatVoiceMicView mVoiceMicView = (IMChatVoiceMicView) getLayoutController().findViewById(R.id.chatRecordVoiceMicView);
        mVoiceMicView.setOnVoiceRecordCompleteListener(this);

        IMChatVoiceView mVoiceView = (IMChatVoiceView) getLayoutController().findViewById(R.id.layoutChatBottomVoiceView);
        mVoiceView.setOnVoiceRecordListener(this);

        // The emoji group adapter must be filled here before getDataSource(0) is read below,
        // because index 0 only exists once this single group has been added.
        getEmotGroupAdapter().getAdapterController().addDataSource(new EmojiconGroupModel(Arrays.asList(EmojiconData.getData())), true);
        IMChatEmotView mChatEmotView = (IMChatEmotView) getLayoutController().findViewById(R.id.chatEmotView);
        mChatEmotView.setOnEmotItemClickListener(this);
        mChatEmotView.setEmotIconDataSource(getEmotGroupAdapter().getAdapterController().getDataSource(0));

        // This is the first call to getChatAdapter in init, so it also sets up the RecyclerView
        // before the action is attached.
        getChatAdapter().setAction(action);
    }

    @Override
    public void onLoadComplete(List<EMMessage> messageList) {
        // Called when ChatAdapter finishes loading. It stops the pull-to-refresh indicator and
        // switches the layout to its OK state; the adapter itself holds the loaded messages.
        PullToRefreshRecyclerView mRefreshView = (PullToRefreshRecyclerView) getLayoutController().findViewById(R.id.chatRecyclerView);
        mRefreshView.onRefreshComplete();
        getLayoutController().showOnlyStateOk();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull starts a history load, and the adapter reports back through onLoadComplete, which
        // ends the refresh.
        getChatAdapter().loadHistoryData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The emoji and voice buttons toggle their panels: a second tap on the same button
            // closes the panel.
            case R.id.chatMenuEmotView: {
                joinChatMenuEmot(view);
                break;
            }
            case R.id.chatMenuRecordVoiceView: {
                joinChatMenuRecordVoice(view);
                break;
            }
            case R.id.chatMenuAlbumView: {
                // The open panel is closed before the work is handed to the chat view, so it does
                // not stay open behind the album or camera screen.
                hideActionMenu();
                getChatView().onSendImageByAlbum(view);
                break;
            }
            case R.id.chatMenuPictureView: {
                hideActionMenu();
                getChatView().onSendImageByPicture(view);
                break;
            }
            case R.id.chatMenuLinesView: {
                hideActionMenu();
                getChatView().onSendThemeLines(view);
                break;
            }
            case R.id.chatMessageEditText: {
                // Every tap adds a new layout listener that keeps the input bar above the
                // keyboard. That listener removes itself once the keyboard hides.
                controlKeyboardLayout(
                        getLayoutController().findViewById(R.id.chatRootView),
                        getLayoutController().findViewById(R.id.chatActionRootView)
                );
                hideActionMenu();
                AppCompat.openKeyboard((EditText) view);
                break;
            }
            case R.id.chatSend: {
                // The selected flag comes from enabledChatMessageEdit, so taps are ignored while
                // the voice panel has disabled the field.
                if (view.isSelected()) {
                    sendContent();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEmotItemClick(View view, int position, EmojiconModel emotIconModel, boolean toDelete) {
        EditText mEditText = (EditText) getLayoutController().findViewById(R.id.chatMessageEditText);
        // Delete is sent as a soft DEL key event so the field's own key handling removes the text.
        // An empty field skips the dispatch.
        if (toDelete) {
            if (!TextUtils.isEmpty(mEditText.getText())) {
                KeyEvent mKeyEvent = new KeyEvent(
                        0, 0,
                        KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL,
                        0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                mEditText.dispatchKeyEvent(mKeyEvent);
            }
        } else {
            // The emoji text is converted by IMCompat.getSmiledText and appended at the end of the
            // text, not at the cursor.
            mEditText.append(IMCompat.getSmiledText(view.getContext(), emotIconModel.getEmojiText()));
        }
    }

    @Override
    public void onVoiceRecordComplete(String voicePath, int length) {
        // The recorded voice file path and length go to the chat view's onSendVideo callback.
        mChatView.onSendVideo(voicePath, length);
    }

    @Override
    public boolean onVoiceRecordTouch(View v, MotionEvent event) {
        IMChatVoiceMicView mVoiceMicView = (IMChatVoiceMicView) getLayoutController().findViewById(R.id.chatRecordVoiceMicView);
        // Touches on the voice panel are passed to the mic view, and its return value decides
        // whether the touch is consumed.
        return mVoiceMicView.onVoiceRecordTouch(v, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the message list closes any panel and the keyboard. Returning false lets the
        // list still scroll and refresh.
        hideActionMenu();
        AppCompat.hideKeyboard((EditText) getLayoutController().findViewById(R.id.chatMessageEditText));
        return false;
    }

    /**
     * Set by onKey while a KEYCODE_UNKNOWN key is held down, and read by onEditorAction to decide
     * whether a hardware Enter sends.
     */
    private boolean mCtrlPress;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {// 虚拟键盘发送事件
            handled = true;
        } else if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) && mCtrlPress) {
            handled = true;
        }

        if (handled) {
            sendContent();
        }

        return handled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only KEYCODE_UNKNOWN events change mCtrlPress. Returning false lets every key still
        // reach the field.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                mCtrlPress = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                mCtrlPress = false;
            }
        }
        return false;
    }

    /**
     * The key code is ignored. It returns true only when a panel was open and has now been closed,
     * so the caller can treat the key as consumed.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return hideActionMenu();
    }

    public final void scrollToLastPosition() {
        PullToRefreshRecyclerView mRefreshView = (PullToRefreshRecyclerView) getLayoutController()
                .with(R.id.chatRecyclerView)
                .view();

        RecyclerView mRecyclerView = mRefreshView.getRecyclerView();
        RecyclerView.LayoutManager mLayoutManager = mRecyclerView.getLayoutManager();
        if (mLayoutManager != null) {
            // Targets the adapter's last index, so an empty adapter passes -1.
            mLayoutManager.scrollToPosition(getChatAdapter().getItemCount() - 1);
        }
    }

    public final void addDataSource(EMMessage model) {
        // A single message is added with isStart false, while the list overload below passes true.
        addDataSourceList(Arrays.asList(model), false);
    }

    public final void addDataSourceList(List<EMMessage> models) {
        addDataSourceList(models, true);
    }

    public final void addDataSourceList(final List<EMMessage> models, final boolean isStart) {
        // The work is posted to the UI thread through Run.onUiSync. The scroll comes after the
        // insert so that the new item count is used.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                getChatAdapter().getAdapterController().addDataSourceList(models, isStart);
                getLayoutController().showOnlyStateOk();
                scrollToLastPosition();
            }
        });
    }

    public final void notifyDataSetChanged() {
        // The refresh and the scroll to the newest item also run on the UI thread.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                getChatAdapter().notifyDataSetChanged();
                scrollToLastPosition();
            }
        });

    }

    /**
     * Creates the adapter on first call, and that first call also sets up the RecyclerView: linear
     * layout, refresh listener, background, scroll listener and overscroll. Because of this, the
     * layout must already exist when it is first called.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final ChatAdapter getChatAdapter() {
        if (mChatAdapter == null) {
            PullToRefreshRecyclerView mRefreshView = (PullToRefreshRecyclerView) getLayoutController()
                    .with(R.id.chatRecyclerView)
                    .view();

            mRefreshView.setLayoutManager(new LinearLayoutManager(getLayoutController().getContext()));
            mRefreshView.setOnRefreshListener(this);

            RecyclerView mRecyclerView = mRefreshView.getRecyclerView();

            mRecyclerView.setBackgroundResource(R.color.appBackgroupColor);
            mRecyclerView.addOnScrollListener(new OnScrollListener());
            // The presenter is passed in as the IMLoadAction, which is how onLoadComplete gets
            // called.
            mChatAdapter = new ChatAdapter(mRecyclerView, getChatView().getUser(), this);
            mRefreshView.setAdapter(mChatAdapter);
            OverCompat.overViewBottomScroll(mRecyclerView);
        }

        return mChatAdapter;
    }

    /**
     * Created once, with a horizontal list of groups. Tapping a group replaces the emoji page with
     * that group's icons.
     */
    public final EmotGroupAdapter getEmotGroupAdapter() {
        if (mEmotGroupAdapter == null) {
            mEmotGroupAdapter = new EmotGroupAdapter();
            mEmotGroupAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    IMChatEmotView mChatEmotView = (IMChatEmotView) getLayoutController().findViewById(R.id.chatEmotView);
                    EmojiconGroupModel mEmojiconGroupModel = mEmotGroupAdapter.findModelByPosition(position);
                    mChatEmotView.setEmotIconDataSource(mEmojiconGroupModel);
                }
            });

            getLayoutController()
                    .with(R.id.chatEmotGroupRecyclerView)
                    .setLayoutManager(new LinearLayoutManager(getLayoutController().getContext(), LinearLayoutManager.HORIZONTAL, false))
                    .setAdapter(mEmotGroupAdapter)
                    .overView();
        }
        return mEmotGroupAdapter;
    }

    private void sendContent() {
        EditText mEditText = (EditText) getLayoutController().with(R.id.chatMessageEditText).view();
        // The text is trimmed, so input such as "  hi " is sent as "hi", and input that is only
        // spaces is not sent. The field is cleared in both cases.
        String mContent = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(mContent)) {
            getChatView().onSendContent(mContent);
        }
        mEditText.getText().clear();
    }

    private void joinChatMenuRecordVoice(View view) {
        showOrHideChatMenu(IMChatView.ACTION_MENU_RECORD_VOICE);
    }

    private void joinChatMenuEmot(View view) {
        showOrHideChatMenu(IMChatView.ACTION_MENU_EMOT);
    }

    /**
     * First hides whichever panel is open. If a different panel is requested, it opens that panel;
     * if the same one is requested, it closes it and resets the state to NONE. For example, with
     * the emoji panel open (1), tapping voice (2) hides emoji, closes the keyboard, disables the
     * field and shows voice. Tapping voice again hides it and re-enables the field.
     */
    private void showOrHideChatMenu(int showActionMenu) {
        switch (mLastActionMenu) {
            case IMChatView.ACTION_MENU_RECORD_VOICE: {
                getLayoutController().with(R.id.layoutChatBottomVoiceView).setVisibility(View.GONE);
                break;
            }
            case IMChatView.ACTION_MENU_EMOT: {
                getLayoutController().with(R.id.layoutChatBottomEmotView).setVisibility(View.GONE);
                break;
            }
        }

        if (mLastActionMenu != showActionMenu) {
            mLastActionMenu = showActionMenu;
            AppCompat.closeKeyboard(((LRFragment) getChatView()).getSupportActivity());
            enabledChatMessageEdit(false);
            switch (mLastActionMenu) {
                case IMChatView.ACTION_MENU_RECORD_VOICE: {
                    getLayoutController().with(R.id.layoutChatBottomVoiceView).setVisibility(View.VISIBLE);
                    break;
                }
                case IMChatView.ACTION_MENU_EMOT: {
                    getLayoutController().with(R.id.layoutChatBottomEmotView).setVisibility(View.VISIBLE);
                    // The emoji panel re-enables the field because emoji are appended to the typed
                    // text.
                    enabledChatMessageEdit(true);
                    break;
                }
            }
        } else {
            mLastActionMenu = IMChatView.ACTION_MENU_NONE;
            enabledChatMessageEdit(true);
        }
    }

    /**
     * Holds one of the IMChatView ACTION_MENU constants; it starts at NONE, meaning no panel is
     * open.
     */
    private int mLastActionMenu = IMChatView.ACTION_MENU_NONE;

    private boolean hideActionMenu() {
        if (mLastActionMenu != IMChatView.ACTION_MENU_NONE) {
            // Passing the current value hits the same-panel branch of showOrHideChatMenu, which
            // hides the panel and resets the state to NONE.
            showOrHideChatMenu(mLastActionMenu);
            // Leaves the edit field and send button enabled once the panel is closed.
            enabledChatMessageEdit(true);
            return true;
        }

        return false;
    }

    private void enabledChatMessageEdit(boolean enabled) {
        // The send button's selected state doubles as the send gate checked in onClick.
        EditText mEditText =
                (EditText) getLayoutController()
                        .with(R.id.chatSend)
                        .setSelected(enabled)
                        .with(R.id.chatMessageEditText)
                        .view();
        mEditText.setFocusableInTouchMode(enabled);
        mEditText.setCursorVisible(enabled);
        mEditText.setFocusable(enabled);
        // Focus is requested even when the field is being disabled.
        mEditText.requestFocus();
    }

    /**
     * Compares the last fully visible position with the data size. It relies on getChatAdapter
     * having installed a LinearLayoutManager, which makes the cast valid.
     */
    private boolean chatItemCompletelyVisible() {
        PullToRefreshRecyclerView mRefreshView = (PullToRefreshRecyclerView) getLayoutController().with(R.id.chatRecyclerView).view();
        RecyclerView mRecyclerView = mRefreshView.getRecyclerView();
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        boolean isVisible = false;
        if (mLayoutManager != null) {
            LogCompat.d(mLayoutManager.findLastCompletelyVisibleItemPosition() + " asdasdasda");
            isVisible = mLayoutManager.findLastCompletelyVisibleItemPosition() < getChatAdapter().getAdapterController().size();
        }

        return isVisible;
    }

    private class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Both dragging and settling close the panel and the keyboard; only the idle state
            // leaves them as they are.
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                hideActionMenu();
                AppCompat.hideKeyboard((EditText) getLayoutController().findViewById(R.id.chatMessageEditText));
            }
        }
    }

    /**
     * Listens for layout changes on the fragment's parent view and treats a hidden height above
     * 200 px as the keyboard being open. Example: root height 1920 and r.bottom 1100 give 820
     * hidden pixels. If scrollToView sits at y 1700 with height 150, the root scrolls by 1850 -
     * 1100 = 750.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        ((LRFragment) getChatView()).getParentView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Kept per listener, so a layout pass with an unchanged hidden height does not
                    // scroll again.
                    private int mOldRootInvisibleHeight = 0;

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(r);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView().getHeight() - r.bottom;

                        LogCompat.e("IMChatPresenter onGlobalLayout() : " + rootInvisibleHeight);

                        if (mOldRootInvisibleHeight != rootInvisibleHeight) {
                            if (rootInvisibleHeight > 200) {// 如果不可视区域高度大于200，说明键盘起来了

                                // 获取scrollToView在窗体中的位置
                                int[] location = new int[2];
                                scrollToView.getLocationInWindow(location);

                                // 计算root滚动高度，使scrollToView在可见区域
                                int srollHeight = (location[1] + scrollToView.getHeight()) - r.bottom;
                                root.scrollTo(0, srollHeight);
                                mOldRootInvisibleHeight = rootInvisibleHeight;
                            } else {
                                // 键盘隐藏
                                root.scrollTo(0, 0);
                                mOldRootInvisibleHeight = 0;
                                ((LRFragment) getChatView()).getParentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
    }

    /**
     * get IMChatView behavior
     */
    public interface IMChatView {

        /**
         * These values are stored in mLastActionMenu, and showOrHideChatMenu switches on them.
         */
        int ACTION_MENU_NONE = 0;
        int ACTION_MENU_EMOT = 1;
        int ACTION_MENU_RECORD_VOICE = 2;

        void onSendContent(String content);

        /**
         * Receives the recorded voice file path and length from onVoiceRecordComplete.
         */
        void onSendVideo(String videoPath, int length);

        void onSendImageByAlbum(View view);

        void onSendImageByPicture(View view);

        void onSendThemeLines(View view);

        /**
         * Every view lookup in the presenter goes through this controller.
         */
        LayoutController getLayoutController();

        FragmentManager getChildFragmentManager();

        /**
         * Passed to ChatAdapter when it is created.
         */
        HXUser getUser();

    }
}
