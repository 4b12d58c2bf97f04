/*
 * Thin wrapper over GroupDao. Each call creates a new GroupDao and forwards to it, so nothing is
 * kept between calls. Both save methods return true whatever the underlying save does.
 */
package com.r747223875.nfu.db;

import com.r747223875.nfu.im.HXGroup;

import java.util.List;
import java.util.Map;

public class GroupDB {
	
	public boolean saveGroup(HXGroup group){
		GroupDao mGroupDao = new GroupDao();
		mGroupDao.saveGroup(group);
		return true;
	}
	
	public boolean saveGroupList(List<HXGroup> groupList){
		GroupDao mGroupDao = new GroupDao();
		mGroupDao.saveGroupList(groupList);
		return true;
	}
	
	public HXGroup getGroup(String groupId){
		GroupDao mGroupDao = new GroupDao();
		return mGroupDao.getGroup(groupId);
	}
	
	public Map<String,HXGroup> getGroupList(){
		GroupDao mGroupDao = new GroupDao();
		return mGroupDao.getGroupList();
	}
}
