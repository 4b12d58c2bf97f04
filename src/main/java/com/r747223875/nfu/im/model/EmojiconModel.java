/*
 * Immutable emoji entry pairing the text sent in a message with the drawable id shown for it;
 * getName returns the same text as getEmojiText.
 */
package com.r747223875.nfu.im.model;

import com.r747223875.nfu.model.LRModel;

/**
 * 一个表情：发送时的文字与显示的图标
 */
public class EmojiconModel implements LRModel {

	public enum Type {
		NORMAL,
		BIG_EXPRESSION
	}

	private int icon;
	private String emojiText;

	public EmojiconModel(String emojiText, int icon) {
		this.emojiText = emojiText;
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	public String getEmojiText() {
		return emojiText;
	}

	public String getName() {
		return emojiText;
	}
}
