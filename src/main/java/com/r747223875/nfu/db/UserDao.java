/*
 * Holds the contacts table and column names used by DBManager and forwards contact reads and
 * writes to the DBManager singleton, keeping no state of its own.
 */
package com.r747223875.nfu.db;

import com.r747223875.nfu.im.HXUser;

import java.util.List;
import java.util.Map;

public class UserDao {

	public static final String TABLE_NAME = "uers";

	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_AVATAR = "avatar";
	public static final String COLUMN_NAME_MOBILE = "mobile";
	public static final String COLUMN_NAME_ONLINE = "online_status";

	/**
	 * username is the primary key, so the table holds at most one row per contact.
	 */
	public static final String CREATE_CONTACTS_TABLE = "CREATE TABLE "
			+ TABLE_NAME + " ("
			+ COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
			+ COLUMN_NAME_NICK + " TEXT, "
			+ COLUMN_NAME_AVATAR + " TEXT, "
			+ COLUMN_NAME_MOBILE + " TEXT, "
			+ COLUMN_NAME_ONLINE + " TEXT);";

	/**
	 * Runs as one transaction in DBManager, so either all contacts are saved or none.
	 */
	public void saveContactList(List<HXUser> contactList) {
		DBManager.getInstance().saveContactList(contactList);
	}

	/**
	 * Each call reads the whole table into a new map keyed by username.
	 */
	public Map<String, HXUser> getContactList() {
		return DBManager.getInstance().getContactList();
	}

	public HXUser getContact(String username) {
		return DBManager.getInstance().getContact(username);
	}

	public void saveContact(HXUser user) {
		DBManager.getInstance().saveContact(user);
	}
}
