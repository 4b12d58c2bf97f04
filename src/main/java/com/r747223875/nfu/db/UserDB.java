/*
 * Thin wrapper for contact storage. Every call creates a fresh UserDao and delegates to it.
 * saveContactList returns true regardless of the result, and saveContact returns nothing.
 */
package com.r747223875.nfu.db;

import com.r747223875.nfu.im.HXUser;

import java.util.List;
import java.util.Map;

public class UserDB {
	
	public boolean saveContactList(List<HXUser> contactList){
		UserDao mUserDao = new UserDao();
		mUserDao.saveContactList(contactList);
		return true;
	}

	public Map<String, HXUser> getContactList(){
		UserDao mUserDao = new UserDao();
		return mUserDao.getContactList();
	}
	
	public HXUser getContact(String username){
		UserDao mUserDao = new UserDao();
		return mUserDao.getContact(username);
	}
	
	public void saveContact(HXUser user){
		UserDao mUserDao = new UserDao();
		mUserDao.saveContact(user);
	}
}
