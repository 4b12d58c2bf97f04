/*
 * Holds one group of emoji for display. The constructor copies the given list, takes the group's
 * icon and name from its first entry, and always sets the type to NORMAL.
 */
package com.r747223875.nfu.im.model;

import com.r747223875.nfu.model.LRModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个emoji表情分组
 * 
 */
public class EmojiconGroupModel implements LRModel {

	private int icon;// 组的图表，一般选择组的第一个表情作为组的图表
	private String name;// 组的名字
	private List<EmojiconModel> emojiconList;// 组的emoji表情
	private EmojiconModel.Type type;// 组的emoji表情类型，具体类型看EmojiconModel.Type

	/**
	 * An empty list throws IndexOutOfBoundsException at get(0). Because the entries are copied
	 * into a new list, later changes to the caller's list do not reach the group.
	 */
	public EmojiconGroupModel(List<EmojiconModel> _emojiconList) {
		icon = _emojiconList.get(0).getIcon();
		name = _emojiconList.get(0).getName();
		type = EmojiconModel.Type.NORMAL;
		emojiconList = new ArrayList<EmojiconModel>();
		emojiconList.addAll(_emojiconList);
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public EmojiconModel.Type getType() {
		return type;
	}

	public List<EmojiconModel> getEmojiconList() {
		return emojiconList;
	}
}
