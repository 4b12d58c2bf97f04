/*
 * Binds image chat messages: create picks a right or left layout by view type, and createOther
 * shows a placeholder, wires a tap to the adapter's image preview and then loads a rounded
 * picture. Received messages load from the remote URL, and all others load from the local path.
 * loadPhoto is a second route that uses a cached thumbnail or decodes one on a background task,
 * falling back through the given thumbnail path, the body's local thumbnail and, for sent messages
 * only, the full file.
 */
package com.r747223875.nfu.im.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.r747223875.nfu.R;
import com.r747223875.nfu.cache.ImageCache;
import com.r747223875.nfu.compat.IMCompat;
import com.r747223875.nfu.compat.ResCompat;

import java.io.File;

/**
 * 图片
 */

public class ItemImageViewHolder extends ChatViewHolder {

    public static ChatViewHolder create(LayoutInflater inflater, ViewGroup parent, int type) {
        int mLayoutId;
        // A view type of 3 picks the right-hand layout; every other type gets the left one.
        if (3 == type) {
            mLayoutId = R.layout.adapter_chat_item_image_right_layout;
        } else {
            mLayoutId = R.layout.adapter_chat_item_image_left_layout;
        }
        return new ItemImageViewHolder(inflater.inflate(mLayoutId, parent, false));
    }

    ItemImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void createOther(final ChatAdapter adapter, int position, EMMessage message) {
        final EMImageMessageBody mMessageBody = (EMImageMessageBody) message.getBody();
        // The placeholder is set first, so a recycled view does not keep the previous message's
        // picture while the new one loads.
        getLayoutController().with(R.id.chatPhotoImageView)
                .setImageRes(R.mipmap.icon_photo_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap always previews the remote URL, even when the shown picture came
                        // from the local path.
                        adapter.getAction().onIMPreviewImage(mMessageBody.getRemoteUrl(), view);
                    }
                });
        // Both branches round the corners with the same dimension resource; only the image source
        // differs.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            getLayoutController()
                    .setRoundedImageUrl(mMessageBody.getRemoteUrl(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
        } else {
            getLayoutController()
                    .setRoundedImageUrl(mMessageBody.getLocalUrl(), ResCompat.getDimensionPixelOffset(R.dimen.radius));
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadPhoto(final String thumbPath, final String filePath, final EMMessage message) {
        // A hit in the memory cache skips decoding entirely.
        Bitmap mBitmap = ImageCache.getInstance().get(thumbPath);
        if (mBitmap != null) {
            getLayoutController().with(R.id.chatPhotoImageView)
                    .setImageBitmap(mBitmap);
        } else {
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... params) {
                    Bitmap bitmap = null;
                    EMImageMessageBody mMessageBody = (EMImageMessageBody) message.getBody();
                    String mThumbPath = params[0];
                    File mFile = new File(mThumbPath);
                    if (mFile.exists()) {
                        // Each candidate file is decoded scaled against 160 by 160 before it is
                        // shown.
                        bitmap = IMCompat.decodeScaleImage(mThumbPath, 160, 160);
                    } else if (new File(mMessageBody.thumbnailLocalPath()).exists()) {
                        bitmap = IMCompat.decodeScaleImage(mMessageBody.thumbnailLocalPath(), 160, 160);
                    } else if (message.direct() == EMMessage.Direct.SEND) {
                        String mFilePath = params[1];
                        if (new File(mFilePath).exists()) {
                            bitmap = IMCompat.decodeScaleImage(mFilePath, 160, 160);
                        }
                    }
                    return bitmap;
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // A null result leaves the placeholder and caches nothing, so a later call
                    // tries decoding again.
                    if (bitmap != null) {
                        getLayoutController().with(R.id.chatPhotoImageView)
                                .setImageBitmap(bitmap);
                        // Cached under the caller's thumbPath even when the bitmap came from a
                        // fallback file, so the next call with that path hits the cache.
                        ImageCache.getInstance().put(thumbPath, bitmap);
                    }
                }
            }.execute(thumbPath, filePath);
        }
    }
}
