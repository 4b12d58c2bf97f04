/*
 * Static factory that returns a new SpannableTextBuilder for building styled text.
 */
package com.simple.lib.compat;

import com.simple.lib.text.SpannableTextBuilder;

/**
 * Span 兼容性工具类 Helper
 * </p>
 */
public class SpanCompat {

    public static SpannableTextBuilder newSpannableTextBuilder() {
        return new SpannableTextBuilder();
    }

}
