/*
 * Builds a TextView's text from plain pieces plus clickable mentions, topics and links, each with
 * optional data attached. The append methods write everything into one buffer, wrapping mentions
 * as "@…@End" and topics as "#…#", and closing links with "httpEnd". They also record the data
 * under the text each span will show. into() scans that buffer with one pattern, strips the end
 * markers, puts a click span on each match, and then adds the start and end pieces, which never
 * get spans. A click goes to the listener with its text and data; with no listener set, only
 * http(s) links open.
 */
package com.simple.lib.text;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableTextBuilder {

    private static final String ALL = "(@[\\w\\p{InCJKUnifiedIdeographs}&&[^@]-]{1,26}+@End)|(#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#)|((ht|f)tp(s?)://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]+httpEnd)";
    private static final String URL = "(ht|f)tp(s?)://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]+httpEnd";
    private static final String AT = "@[\\w\\p{InCJKUnifiedIdeographs}&&[^@]-]{1,26}+@End";
    private static final String TOPIC = "#[\\p{Print}\\p{InCJKUnifiedIdeographs}&&[^#]]+#";

    private OnTextClickListener mTextClickListener;

    @ColorInt
    private int textColor = Color.BLACK;

    private StringBuilder matcherStringBuilder;
    private StringBuilder startStringBuilder;
    private StringBuilder endStringBuilder;

    private final Map<String, Object> map = new HashMap<>();

    public SpannableTextBuilder appendAt(String at) {
        return appendAt(at, null);
    }

    public SpannableTextBuilder appendAt(String at, Object data) {
        if (!TextUtils.isEmpty(at)) {
            // A name the mention pattern can't match, such as one longer than 26 characters, gets
            // no span and leaves "@End" visible after into().
            matcherString().append("@").append(at).append("@End");
            map().put("@" + at, data);

        }
        return this;
    }

    public SpannableTextBuilder appendTopic(String topic) {
        return appendTopic(topic, null);
    }

    public SpannableTextBuilder appendTopic(String topic, Object data) {
        if (!TextUtils.isEmpty(topic)) {
            matcherString().append("#").append(topic).append("#");
            map().put("#" + topic + "#", data);
        }
        return this;
    }

    public SpannableTextBuilder appendUrl(String url) {
        return appendUrl(url, null);
    }

    public SpannableTextBuilder appendUrl(String url, Object data) {
        if (!TextUtils.isEmpty(url)) {
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                matcherString().append("https://").append(url);
                map().put("https://" + url, data);
            } else {
                matcherString().append(url);
                map().put(url, data);
            }
            matcherString().append("httpEnd");
        }
        return this;
    }

    /**
     * Start and end text stay out of the scanned buffer, so they never get spans, even if they
     * contain '@', '#' or a link.
     */
    public SpannableTextBuilder appendStart(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            startString().append(text);
        }
        return this;
    }

    public SpannableTextBuilder append(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            matcherString().append(text);
        }
        return this;
    }

    public SpannableTextBuilder appendEnd(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            endString().append(text);
        }
        return this;
    }

    public SpannableTextBuilder setTextColor(@ColorInt int color) {
        textColor = color;
        return this;
    }

    public SpannableTextBuilder setOnTextClickListener(OnTextClickListener listener) {
        this.mTextClickListener = listener;
        return this;
    }

    public interface OnTextClickListener {

        void onTextClick(View view, String text, @Nullable Object data);
    }

    public void into(@NonNull TextView view) {
        SpannableStringBuilder builder = new SpannableStringBuilder(matcherString());
        Pattern pattern = Pattern.compile(ALL);
        Matcher matcher = pattern.matcher(builder.toString());
        // This first find only decides whether the view needs the link movement method; reset()
        // rewinds the matcher so the loop below still handles this first match.
        if (matcher.find()) {
            view.setMovementMethod(TextLinkMovementMethod.getInstance());
            view.setFocusable(false);
            view.setClickable(false);
            view.setLongClickable(false);
            matcher.reset();
        }
        // total length of the end markers already stripped from the builder
        int length = 0;
        while (matcher.find()) {
            String at = matcher.group(1);
            if (!TextUtils.isEmpty(at)) {
                String text = at.replace("@End", "");
                int start = matcher.start(1) - length;
                builder.replace(start, start + at.length(), text);
                builder.setSpan(new OnClickListener(text), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                length += "@End".length();
            }
            String topic = matcher.group(2);
            if (!TextUtils.isEmpty(topic)) {
                int start = matcher.start(2) - length;
                builder.setSpan(new OnClickListener(topic), start, start + topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            String url = matcher.group(3);
            if (!TextUtils.isEmpty(url)) {
                String text = url.replace("httpEnd", "");
                int start = matcher.start(3) - length;
                builder.replace(start, start + url.length(), text);
                builder.setSpan(new OnClickListener(text), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                length += "httpEnd".length();
            }
        }
        // Appending, and then inserting at 0, moves the existing spans along with their text, so
        // every span still covers the same characters.
        builder.append(endString());
        builder.insert(0, startString());
        view.setText(builder);
    }

    private StringBuilder matcherString() {
        if (matcherStringBuilder == null) {
            matcherStringBuilder = new StringBuilder();
        }
        return matcherStringBuilder;
    }

    private StringBuilder startString() {
        if (startStringBuilder == null) {
            startStringBuilder = new StringBuilder();
        }
        return startStringBuilder;
    }

    private StringBuilder endString() {
        if (endStringBuilder == null) {
            endStringBuilder = new StringBuilder();
        }
        return endStringBuilder;
    }

    private Map<String, Object> map() {
        return map;
    }

    private class OnClickListener extends ClickableSpan {

        final String text;

        OnClickListener(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View widget) {

            // With a listener set, every click goes to it, with null data when none was stored.
            // Without one, only http/https text opens a viewer, and mentions and topics do
            // nothing.
            if (mTextClickListener != null) {
                mTextClickListener.onTextClick(widget, text, map().get(text));
            } else {
               if (text.startsWith("http://") || text.startsWith("https://")) {
                   Uri uri = Uri.parse(text);
                   Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                   widget.getContext().startActivity(intent);
               }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Spans draw in the builder's colour, black by default, and the underline that
            // ClickableSpan draws is turned off.
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }
    }

}
