/*
 * Builds the app's small dialogs on DialogFrame.FrameDialogHelper: each method sets a layout, a
 * width scale or bottom gravity, and a DialogFrame.Call whose onDialogViewCreate binds click
 * listeners once the view exists. All but obtainContentDialog call show() themselves and return
 * the shown DialogFrame. The private bind helpers share one pattern: a click first cancels the
 * dialog, then hands the choice to a listener that may be null. cancel and cancelContentDialog go
 * through the helper's cancel on the given FragmentManager rather than through a dialog reference.
 */
package com.r747223875.nfu.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import com.r747223875.nfu.R;
import com.r747223875.nfu.listener.OnSelectImageModeListener;
import com.r747223875.nfu.listener.OnShareActionListener;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The app's small DialogFrame dialogs. All of them are shown under DialogFrame's default tag, so
 * cancel and cancelContentDialog close whichever of them is open.
 */
public class DialogFactory {

    /**
     * A text with ok and no; ok runs the given listener, no closes the dialog. The caller shows it.
     */
    public static DialogFrame obtainContentDialog(final FragmentManager manager, final String content, final View.OnClickListener okListener) {
        // The ok view gets okListener as is, so ok does not close the dialog; the caller's
        // listener or cancelContentDialog has to.
        return DialogFrame.FrameDialogHelper.newInstance(manager)
                .setContentView(R.layout.dialog_content_layout)
                .setWidthScale(0.8f)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(final DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                        // The text and listeners are set inside the Call because the layout's
                        // views exist only once the dialog's view has been created.
                        dialog.getLayoutController()
                                .with(R.id.content).setText(content)
                                .with(R.id.ok).setOnClickListener(okListener)
                                .with(R.id.no).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();
                                    }
                                });
                    }
                });
    }

    /**
     * The same dialog as obtainContentDialog, filled by the caller's Call and shown at once.
     */
    public static DialogFrame showContentDialog(FragmentManager manager, DialogFrame.Call call) {
        // Unlike obtainContentDialog, nothing is bound here; the caller's Call must set the text
        // and the ok and no views itself, or they do nothing.
        return DialogFrame.FrameDialogHelper.newInstance(manager)
                .setContentView(R.layout.dialog_content_layout)
                .setWidthScale(0.8f)
                .addCall(call)
                .show();
    }

    /**
     * Same as cancel; both close the open dialog through the manager, so a caller needs no
     * reference to it.
     */
    public static void cancelContentDialog(FragmentManager manager) {
        cancel(manager);
    }

    public static void cancel(FragmentManager manager) {
        DialogFrame.FrameDialogHelper.cancel(manager);
    }

    /**
     * Bottom sheet with shot photo, shot video, phone album and video album; the chosen mode goes
     * to the listener and the sheet closes.
     */
    public static DialogFrame showSelectImageModeDialog(FragmentManager manager, final OnSelectImageModeListener listener) {
        // Gravity.BOTTOM places the sheet at the screen's bottom edge, and no width scale is set,
        // unlike the centered dialogs at 0.8.
        return DialogFrame.FrameDialogHelper.newInstance(manager)
                .setContentView(R.layout.dialog_select_image_mode_layout)
                .setGravity(Gravity.BOTTOM)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                        // Each option view maps to one mode constant; the layout must contain all
                        // four ids and cancel, since they are looked up by id.
                        bindMode(dialog, R.id.selectShotPhotoView, OnSelectImageModeListener.MODE_SHOT_PHOTO, listener);
                        bindMode(dialog, R.id.selectShotVideoView, OnSelectImageModeListener.MODE_SHOT_VIDEO, listener);
                        bindMode(dialog, R.id.selectPhoneAlbumView, OnSelectImageModeListener.MODE_PHONE_ALBUM, listener);
                        bindMode(dialog, R.id.selectVideoAlbumView, OnSelectImageModeListener.MODE_video_ALBUM, listener);
                        bindCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * Bottom sheet with shot video and video album only.
     */
    public static DialogFrame showVideoDialog(FragmentManager manager, final OnSelectImageModeListener listener) {
        return DialogFrame.FrameDialogHelper.newInstance(manager)
                .setContentView(R.layout.dialog_select_video_mode_layout)
                .setGravity(Gravity.BOTTOM)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                        // Uses its own layout with only the two video views bound; the same mode
                        // constants as the full sheet reach the listener.
                        bindMode(dialog, R.id.selectShotVideoView, OnSelectImageModeListener.MODE_SHOT_VIDEO, listener);
                        bindMode(dialog, R.id.selectVideoAlbumView, OnSelectImageModeListener.MODE_video_ALBUM, listener);
                        bindCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * Bottom sheet with the share platforms; the chosen platform's name goes to the listener.
     */
    public static DialogFrame showShareDialog(FragmentManager manager, final OnShareActionListener listener) {
        return DialogFrame.FrameDialogHelper.newInstance(manager)
                .setContentView(R.layout.dialog_share_layout)
                .setGravity(Gravity.BOTTOM)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                        // The listener gets ShareSDK's platform NAME for the tapped view, the same
                        // names ShareDialogFragment passes to its share.
                        bindShare(dialog, R.id.shareWechatView, Wechat.NAME, listener);
                        bindShare(dialog, R.id.shareWechatMomentsView, WechatMoments.NAME, listener);
                        bindShare(dialog, R.id.shareQQView, QQ.NAME, listener);
                        bindShare(dialog, R.id.shareQZoneView, QZone.NAME, listener);
                        bindCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * The pop-up picture that subjects/isShow asks for; the caller binds R.id.isShow.
     */
    public static DialogFrame isShowDialog(FragmentManager manager) {
        return DialogFrame.FrameDialogHelper.newInstance(manager)
                .setContentView(R.layout.dialog_is_show_layout)
                .setWidthScale(0.8f)
                .addCall(new DialogFrame.Call() {
                    @Override
                    public void onDialogViewCreate(final DialogFrame dialog, View view, @Nullable Bundle savedInstanceState) {
                        // Only the close view is bound here, so any other control in the layout is
                        // up to the caller.
                        dialog.getLayoutController().with(R.id.close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Cancels before calling the listener, so the sheet is already closing when the listener runs;
     * with a null listener a tap only closes it. The listener still gets the dialog and the tapped
     * view along with the mode.
     */
    private static void bindMode(final DialogFrame dialog, int id, final int mode, final OnSelectImageModeListener listener) {
        dialog.getLayoutController().with(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listener != null) {
                    listener.onSelectImageMode(dialog, v, mode);
                }
            }
        });
    }

    /**
     * Same order as bindMode: close first, then pass the platform name; only the dialog and the
     * name reach the listener.
     */
    private static void bindShare(final DialogFrame dialog, int id, final String platform, final OnShareActionListener listener) {
        dialog.getLayoutController().with(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (listener != null) {
                    listener.onShareAction(dialog, platform);
                }
            }
        });
    }

    /**
     * Every sheet layout used with it needs a view with the id cancel.
     */
    private static void bindCancel(final DialogFrame dialog) {
        dialog.getLayoutController().with(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
