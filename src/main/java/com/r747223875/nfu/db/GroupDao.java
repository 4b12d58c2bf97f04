/*
 * Defines the SQL schema for the group table and forwards every group read or write to
 * DBManager.getInstance(). The four column constants match the four fields of HXGroup.
 */
package com.r747223875.nfu.db;

import com.r747223875.nfu.im.HXGroup;

import java.util.List;
import java.util.Map;

public class GroupDao{

	public static final String GROUP_TABLE_NAME = "grouptb";

	public static final String GROUP_COLUMN_NAME_ID = "group_id";
	public static final String GROUP_COLUMN_NAME_NICK = "group_nick";
	public static final String GROUP_COLUMN_NAME_AVATAR = "group_avatar";
	public static final String GROUP_COLUMN_NAME_DESCRIPT = "group_descript";

	/**
	 * group_id is the primary key, so the table holds at most one row per group id. Nickname,
	 * avatar and description are plain TEXT columns with no constraint and may be null.
	 */
	public static final String CREATE_GROUP_TABLE = "CREATE TABLE "
			+ GROUP_TABLE_NAME + " ("
			+ GROUP_COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
			+ GROUP_COLUMN_NAME_NICK + " TEXT, "
			+ GROUP_COLUMN_NAME_AVATAR + " TEXT, "
			+ GROUP_COLUMN_NAME_DESCRIPT + " TEXT);";

	
	public void saveGroup(HXGroup group){
		DBManager.getInstance().saveGroup(group);
	}
	
	public void saveGroupList(List<HXGroup> groupList){
		DBManager.getInstance().saveGroupList(groupList);
	}
	
	public HXGroup getGroup(String groupId){
		return DBManager.getInstance().getGroup(groupId);
	}
	
	public Map<String,HXGroup> getGroupList(){
		return DBManager.getInstance().getGroupList();
	}
	
	
}
