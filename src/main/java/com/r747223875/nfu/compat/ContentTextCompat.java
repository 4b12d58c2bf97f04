/*
 * Turns plain post text into span-decorated text for Android text widgets by matching @mentions,
 * #topic# markers, http links and, in one method, a caller-given keyword. Each method compiles a
 * pattern and runs one find() only to learn whether anything matched. If something did, it
 * prepares the view for link handling and resets the matcher, and a second pass attaches a span to
 * each matched group at its start offset in the same builder. ContentClickableSpan gives every
 * clickable span the same look, and topic clicks in the TextView methods open LinesDetailFragment
 * through AppCompat.createAgentIntent with a "ProductId" bundle entry.
 */
package com.r747223875.nfu.compat;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.r747223875.nfu.R;
import com.r747223875.nfu.ui.fragment.home.LinesDetailFragment;
import com.r747223875.nfu.ui.widget.ConentLinkMovementMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentTextCompat {
    /**
     * 链接 H5 地址
     */
    private final static String URL = "http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]";
    /**
     * 链接 @用户
     */
    private final static String AT = "@[\\w\\p{InCJKUnifiedIdeographs}-]{1,26}";

    /**
     * 链接 话题
     */
    private final static String TOPIC = "#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#";

    /**
     * 链接 @用户、话题、网址
     */
    private final static String ALL = "(" + AT + ")|(" + TOPIC + ")|(" + URL + ")";

    public static SpannableStringBuilder obtainContentLineSpanByKeywork(TextView textView, String content, String key, String... lindIds) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        Pattern pattern;
        if (TextUtils.isEmpty(key)) {
            pattern = Pattern.compile("(" + TOPIC + ")");
        } else {
            // Pattern.quote makes the key match literally, so "." or "(" in it is not read as
            // regex syntax; with a key, group 1 is the key and group 2 the topic, and without one
            // the topic is group 1.
            pattern = Pattern.compile("(" + Pattern.quote(key) + ")|(" + TOPIC + ")");
        }
        Matcher matcher = pattern.matcher(spannableString);
        Context mContext = textView.getContext();
        if (matcher.find()) {
            textView.setMovementMethod(ConentLinkMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
            // Without this reset the loop below would start after the first match and leave it
            // unstyled.
            matcher.reset();
        }
        // tag counts topic matches only, so the nth topic (from 0) takes lindIds[n]; keyword
        // matches do not use up an id.
        int tag = 0;
        while (matcher.find()) {
            String at = matcher.group(1);
            // With an empty key both at and topic read group 1, so each topic gets the colour span
            // and also the clickable span below.
            String topic = matcher.group(TextUtils.isEmpty(key) ? 1 : 2);
            if (!TextUtils.isEmpty(at)) {
                int start = matcher.start(1);
                // Same as matcher.end(1); the keyword is only coloured, not made clickable.
                int end = start + at.length();
                ForegroundColorSpan clickableSpan = new ForegroundColorSpan(ResCompat.getColor(R.color.appMainColor));
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(topic)) {
                String mLindId;
                // Example: lindIds {"7", "9"} with three topics gives the ids "7", "9" and "-1";
                // with no varargs every topic gets "-1".
                if (tag < lindIds.length) {
                    mLindId = lindIds[tag];
                } else {
                    mLindId = "-1";
                }
                int start = matcher.start(TextUtils.isEmpty(key) ? 1 : 2);
                int end = start + topic.length();
                // mLindId is captured per match, so each topic span opens the detail screen with
                // its own id.
                ContentClickableSpan clickableSpan = new ContentClickableSpan(textView.getContext()) {
                    @Override
                    public void onClick(View widget) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("ProductId", mLindId);
                        mContext.startActivity(AppCompat.createAgentIntent(mContext, LinesDetailFragment.class, mBundle));
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tag++;
            }
        }
        return spannableString;
    }

    public static SpannableStringBuilder getContentSpan(String content, TextView textView, Object tag) {
        return getContentSpan(textView.getContext(), content, textView, tag);
    }

    public static SpannableStringBuilder getContentSpan(Context context, String content, TextView textView, Object tag) {
        SpannableStringBuilder spannableString;
        // Null or empty content returns an empty builder and leaves the view's movement method and
        // flags untouched.
        if (TextUtils.isEmpty(content)) {
            spannableString = new SpannableStringBuilder();
        } else {
            spannableString = new SpannableStringBuilder(content);
            Pattern pattern = Pattern.compile(ALL);
            Matcher matcher = pattern.matcher(spannableString);
            // Only text with at least one match gets the custom movement method and loses focus,
            // click and long-click; text with no match keeps the view's current settings.
            if (matcher.find()) {
                textView.setMovementMethod(ConentLinkMovementMethod.getInstance());
                textView.setFocusable(false);
                textView.setClickable(false);
                textView.setLongClickable(false);
                matcher.reset();
            }
            while (matcher.find()) {
                String at = matcher.group(1);
                String topic = matcher.group(2);
                String url = matcher.group(3);
                if (at != null) {
                    int start = matcher.start(1);
                    int end = start + at.length();
                    ClickableSpan clickableSpan = new ContentClickableSpan(context) {
                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (topic != null) {
                    int start = matcher.start(2);
                    int end = start + topic.length();
                    ClickableSpan clickableSpan = new ContentClickableSpan(context) {
                        @Override
                        public void onClick(View widget) {
                            // A topic opens the detail screen only when tag is a String, passed as
                            // "ProductId", so every topic in this text opens the same id; any
                            // other tag type makes the click do nothing.
                            if (tag instanceof String) {
                                String mLineId = String.valueOf(tag);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("ProductId", mLineId);
                                context.startActivity(AppCompat.createAgentIntent(context, LinesDetailFragment.class, mBundle));
                            }
                        }
                    };
                    spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (url != null) {
                    int start = matcher.start(3);
                    int end = start + url.length();
                    ClickableSpan clickableSpan = new ContentClickableSpan(context) {
                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * 解析发送内容
     * url 话题 @用户
     */
    public static SpannableString getContentSpan(String content, final Context context, EditText editText) {
        // Unlike the TextView overloads, this one has no empty-content branch, uses the platform
        // LinkMovementMethod and leaves the EditText's focus and click flags unchanged.
        SpannableString spannableString = new SpannableString(content);
        Pattern pattern = Pattern.compile(ALL);
        Matcher matcher = pattern.matcher(spannableString);
        if (matcher.find()) {
            editText.setMovementMethod(LinkMovementMethod.getInstance());
            matcher.reset();
        }
        while (matcher.find()) {
            final String at = matcher.group(1);
            final String topic = matcher.group(2);
            final String url = matcher.group(3);
            if (at != null) {
                int start = matcher.start(1);
                int end = start + at.length();
                ClickableSpan clickableSpan = new ContentClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        // Duration 0 is Toast.LENGTH_SHORT; the topic and URL toasts below pass 1,
                        // which is LENGTH_LONG.
                        Toast.makeText(context, "点击了用户：" + at, 0).show();
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (topic != null) {
                int start = matcher.start(2);
                int end = start + topic.length();
                ClickableSpan clickableSpan = new ContentClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        Toast.makeText(context, "点击了话题：" + topic, 1).show();
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (url != null) {
                int start = matcher.start(3);
                int end = start + url.length();
                ClickableSpan clickableSpan = new ContentClickableSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        Toast.makeText(context, "点击了网址：" + url, 1).show();
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Base span for every link made here; its own onClick does nothing, so behaviour comes only
     * from the anonymous overrides above.
     */
    public static class ContentClickableSpan extends ClickableSpan {
        private Context mContext;

        public ContentClickableSpan(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline first; the next two lines
            // override both.
            super.updateDrawState(ds);
            ds.setColor(ResCompat.getColor(R.color.appMainColor));
            ds.setUnderlineText(false);
        }
    }
}
