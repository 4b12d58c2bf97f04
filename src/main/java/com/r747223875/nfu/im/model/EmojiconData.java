/*
 * Builds the default emoji set by pairing the text and icon arrays by index, returning a new array
 * on each call. The two arrays must stay the same length and order, because getData sizes the
 * result by EMOJI_TEXTS and reads EMOJI_ICONS at the same index.
 */
package com.r747223875.nfu.im.model;

import com.r747223875.nfu.R;

/**
 * 默认表情：发送的文字与其图标
 */
public class EmojiconData {

	private static final String[] EMOJI_TEXTS = new String[]{
			"[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]",
			"[:@]", "[:s]", "[:$]", "[:(]", "[:'(]", "[:|]"
	};

	private static final int[] EMOJI_ICONS = new int[]{
			R.drawable.ee_1, R.drawable.ee_2, R.drawable.ee_3, R.drawable.ee_4, R.drawable.ee_5, R.drawable.ee_6,
			R.drawable.ee_7, R.drawable.ee_8, R.drawable.ee_9, R.drawable.ee_10, R.drawable.ee_11, R.drawable.ee_12
	};

	public static EmojiconModel[] getData() {
		EmojiconModel[] mModels = new EmojiconModel[EMOJI_TEXTS.length];
		for (int i = 0; i < EMOJI_TEXTS.length; i++) {
			mModels[i] = new EmojiconModel(EMOJI_TEXTS[i], EMOJI_ICONS[i]);
		}
		return mModels;
	}
}
