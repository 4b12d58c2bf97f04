/*
 * Stores IM contacts and groups in one SQLite file through a private SQLiteOpenHelper, reached
 * through a lazily built singleton on the application context. Each table has a save, a
 * transactional list save, a lookup by id, and a read of all rows into a map keyed by id.
 * readContact and readGroup turn the current cursor row into a model. Every public method is
 * synchronized on the one instance, so reads and writes never interleave. The table layout comes
 * from UserDao and GroupDao.
 */
package com.r747223875.nfu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.im.HXGroup;
import com.r747223875.nfu.im.HXUser;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The IM contacts and groups, kept in SQLite. getContact and getGroup never return null: an
 * unknown id gives a bare entry holding only the id, which invalid() reports.
 */
public class DBManager {

	/**
	 * Built on the first getInstance call and kept from then on.
	 */
	private static DBManager sInstance;
	/**
	 * The helper opens the database lazily: the file and tables are made on the first
	 * getReadableDatabase or getWritableDatabase call.
	 */
	private final DbOpenHelper mHelper;

	public static synchronized DBManager getInstance() {
		if (sInstance == null) {
			sInstance = new DBManager(AppCompat.targerAppContext());
		}
		return sInstance;
	}

	private DBManager(Context context) {
		mHelper = new DbOpenHelper(context);
	}

	public synchronized void saveContact(HXUser user) {
		SQLiteDatabase mDatabase = mHelper.getWritableDatabase();
		ContentValues mValues = new ContentValues();
		mValues.put(UserDao.COLUMN_NAME_ID, user.getUsername());
		mValues.put(UserDao.COLUMN_NAME_NICK, user.getNickname());
		mValues.put(UserDao.COLUMN_NAME_AVATAR, user.getAvatar());
		mValues.put(UserDao.COLUMN_NAME_MOBILE, user.getMobile());
		mValues.put(UserDao.COLUMN_NAME_ONLINE, user.getOnLineStatus());
		// replace inserts the row; on a clash with the username primary key it deletes the old row
		// and inserts this one, so a save always overwrites the whole contact.
		mDatabase.replace(UserDao.TABLE_NAME, null, mValues);
	}

	public synchronized void saveContactList(List<HXUser> contactList) {
		SQLiteDatabase mDatabase = mHelper.getWritableDatabase();
		// The helper returns the same database object, so each saveContact inside joins this
		// transaction, and the reentrant lock lets the nested synchronized call through. If any
		// save throws, setTransactionSuccessful is never reached and endTransaction rolls all the
		// saves back.
		mDatabase.beginTransaction();
		try {
			for (HXUser mUser : contactList) {
				saveContact(mUser);
			}
			mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
		}
	}

	public synchronized HXUser getContact(String username) {
		Cursor mCursor = mHelper.getReadableDatabase().rawQuery("select * from " + UserDao.TABLE_NAME
				+ " where " + UserDao.COLUMN_NAME_ID + " = ?", new String[]{username});
		try {
			if (mCursor.moveToFirst()) {
				return readContact(mCursor);
			}
		} finally {
			mCursor.close();
		}
		return new HXUser.Builder(username).build();
	}

	public synchronized Map<String, HXUser> getContactList() {
		Map<String, HXUser> mUsers = new Hashtable<>();
		Cursor mCursor = mHelper.getReadableDatabase().rawQuery("select * from " + UserDao.TABLE_NAME, null);
		try {
			while (mCursor.moveToNext()) {
				HXUser mUser = readContact(mCursor);
				mUsers.put(mUser.getUsername(), mUser);
			}
		} finally {
			mCursor.close();
		}
		return mUsers;
	}

	/**
	 * Columns are looked up by name, so their order in the table does not matter.
	 */
	private HXUser readContact(Cursor cursor) {
		return new HXUser.Builder(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ID)))
				.setNickname(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NICK)))
				.setAvatar(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_AVATAR)))
				.setMobile(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_MOBILE)))
				.setOnLineStatus(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ONLINE)))
				.build();
	}

	public synchronized void saveGroup(HXGroup group) {
		SQLiteDatabase mDatabase = mHelper.getWritableDatabase();
		ContentValues mValues = new ContentValues();
		mValues.put(GroupDao.GROUP_COLUMN_NAME_ID, group.getGroupId());
		mValues.put(GroupDao.GROUP_COLUMN_NAME_NICK, group.getNickName());
		mValues.put(GroupDao.GROUP_COLUMN_NAME_AVATAR, group.getAvatar());
		mValues.put(GroupDao.GROUP_COLUMN_NAME_DESCRIPT, group.getDescript());
		// Same overwrite-by-id rule as saveContact, keyed on the group id.
		mDatabase.replace(GroupDao.GROUP_TABLE_NAME, null, mValues);
	}

	public synchronized void saveGroupList(List<HXGroup> groupList) {
		SQLiteDatabase mDatabase = mHelper.getWritableDatabase();
		mDatabase.beginTransaction();
		try {
			for (HXGroup mGroup : groupList) {
				saveGroup(mGroup);
			}
			mDatabase.setTransactionSuccessful();
		} finally {
			// Reached even when a save throws; without setTransactionSuccessful every group in the
			// list is rolled back.
			mDatabase.endTransaction();
		}
	}

	public synchronized HXGroup getGroup(String groupId) {
		Cursor mCursor = mHelper.getReadableDatabase().rawQuery("select * from " + GroupDao.GROUP_TABLE_NAME
				+ " where " + GroupDao.GROUP_COLUMN_NAME_ID + " = ?", new String[]{groupId});
		try {
			if (mCursor.moveToFirst()) {
				return readGroup(mCursor);
			}
		} finally {
			mCursor.close();
		}
		return new HXGroup(groupId);
	}

	public synchronized Map<String, HXGroup> getGroupList() {
		Map<String, HXGroup> mGroups = new Hashtable<>();
		Cursor mCursor = mHelper.getReadableDatabase().rawQuery("select * from " + GroupDao.GROUP_TABLE_NAME, null);
		try {
			while (mCursor.moveToNext()) {
				HXGroup mGroup = readGroup(mCursor);
				mGroups.put(mGroup.getGroupId(), mGroup);
			}
		} finally {
			mCursor.close();
		}
		return mGroups;
	}

	private HXGroup readGroup(Cursor cursor) {
		return new HXGroup(cursor.getString(cursor.getColumnIndex(GroupDao.GROUP_COLUMN_NAME_ID)))
				.setNickName(cursor.getString(cursor.getColumnIndex(GroupDao.GROUP_COLUMN_NAME_NICK)))
				.setAvatar(cursor.getString(cursor.getColumnIndex(GroupDao.GROUP_COLUMN_NAME_AVATAR)))
				.setDescript(cursor.getString(cursor.getColumnIndex(GroupDao.GROUP_COLUMN_NAME_DESCRIPT)));
	}

	private static class DbOpenHelper extends SQLiteOpenHelper {
		private static final int DATABASE_VERSION = 1;

		DbOpenHelper(Context context) {
			// onCreate runs once, when the database file is first created; later opens at the same
			// version call neither callback.
			super(context, "im_contacts.db", null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(UserDao.CREATE_CONTACTS_TABLE);
			db.execSQL(GroupDao.CREATE_GROUP_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
