/*
 * Chat display helpers. Avatar and nickname come from IMManager's user lookup, emoji texts become
 * image spans from EmojiconData, and a digest line is chosen by message type and cached custom
 * message. Local images and voice files are decoded or measured with the Android media classes.
 */
package com.r747223875.nfu.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.r747223875.nfu.R;
import com.r747223875.nfu.im.HXUser;
import com.r747223875.nfu.im.IMManager;
import com.r747223875.nfu.im.model.EmojiconData;
import com.r747223875.nfu.im.model.EmojiconModel;
import com.r747223875.nfu.im.model.IMTxtMessage;
import com.simple.lib.glide.ImageLoader;

/**
 * 聊天工具：头像、昵称、表情文字、消息摘要、图片与语音
 */
public class IMCompat {

    public static void setUserAvatar(String username, ImageView imageView) {
        HXUser mUser = IMManager.getInstance().findHXUserById(username);
        // The avatar URL comes from the HXUser found for the username and is drawn with corners of
        // R.dimen.radius pixels.
        ImageLoader.self(imageView.getContext()).load(mUser.getAvatar()).options()
                .roundCrop(ResCompat.getDimensionPixelOffset(R.dimen.radius))
                .into(imageView);
    }

    public static void setUserNick(String username, TextView textView) {
        textView.setText(IMManager.getInstance().findHXUserById(username).getNickname());
    }

    /**
     * The text with each emoji text (e.g. "[):]") drawn as its icon, at the text's line height.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty spannable. mText is a plain copy used only for searching.
        Spannable mSpannable = new SpannableString(text == null ? "" : text);
        String mText = mSpannable.toString();
        // Every emoji text is searched across the whole string, one EmojiconData entry at a time.
        for (EmojiconModel mModel : EmojiconData.getData()) {
            String mEmojiText = mModel.getEmojiText();
            int mIndex = mText.indexOf(mEmojiText);
            while (mIndex >= 0) {
                Drawable mDrawable = context.getResources().getDrawable(mModel.getIcon());
                // Each icon is a fixed 20 dp square, aligned to the bottom of the line.
                int mSize = AppCompat.dip2px(20);
                mDrawable.setBounds(0, 0, mSize, mSize);
                mSpannable.setSpan(new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM), mIndex, mIndex + mEmojiText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so "[):][):]" gets two spans, at 0 and at 4.
                mIndex = mText.indexOf(mEmojiText, mIndex + mEmojiText.length());
            }
        }
        return mSpannable;
    }

    /**
     * A short line for a message in lists and notifications: the text itself, or the kind of
     * message for the others.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // A text message may stand for a custom message kept by IMManager. Its type
                // chooses between plain text, an order label and a line label.
                IMTxtMessage mCustomMessage = IMManager.getInstance().getCacheMessage(message);
                if (mCustomMessage != null) {
                    if ("text".equals(mCustomMessage.getType())) {
                        return mCustomMessage.getText() == null ? "" : mCustomMessage.getText();
                    } else if ("order".equals(mCustomMessage.getType())) {
                        return "[订单]" + (mCustomMessage.getOrderName() == null ? "" : mCustomMessage.getOrderName());
                    }
                    // Any custom type other than "text" or "order" is shown as a line.
                    return "[线路]" + (mCustomMessage.getLineTitle() == null ? "" : mCustomMessage.getLineTitle());
                }
                // When there is no cached custom message, the raw text body is used.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }

    /**
     * The picture at the path, sampled down by powers of two to about the asked size; null when
     * it can't be read.
     */
    public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        mOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, mOptions);
        int mSampleSize = 1;
        // Doubles the sample size while the image, halved once more, still covers the request. For
        // example, 4000x3000 asked at 1000x750 gives a sample size of 4 and a result of 1000x750.
        while (mOptions.outWidth / (mSampleSize * 2) >= reqWidth && mOptions.outHeight / (mSampleSize * 2) >= reqHeight) {
            mSampleSize *= 2;
        }
        mOptions.inJustDecodeBounds = false;
        mOptions.inSampleSize = mSampleSize;
        // The second pass decodes the pixels at that sample size. It returns null when the file
        // can't be decoded.
        return BitmapFactory.decodeFile(path, mOptions);
    }

    /**
     * The length of the voice file in milliseconds; 0 when it can't be read.
     */
    public static double getVoiceDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
        try {
            mRetriever.setDataSource(path);
            String mDuration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is text in milliseconds, so "3500" gives 3500.0.
            return mDuration == null ? 0 : Double.parseDouble(mDuration);
        } catch (RuntimeException e) {
            // A bad path or an unparsable number, both runtime exceptions, gives 0.
            return 0;
        } finally {
            // Released in finally so the retriever's resources are freed on every path; a failure
            // while releasing is ignored.
            try {
                mRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
