/*
 * Stores contacts in a local SQLite table keyed by username, with nick and header columns; the
 * open helper creates the table on first open.
 */
package com.easemob.chatui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatui.domain.User;

import java.util.List;

/**
 * 联系人存到本地数据库
 */
public class UserDao {

	private static final String TABLE = "users";
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "easemob_contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row first, so after the loop the table holds exactly the given list, and
		// an empty list leaves it empty.
		db.delete(TABLE, null, null);
		for (User user : contactList) {
			ContentValues values = new ContentValues();
			values.put("username", user.getUsername());
			values.put("nick", user.getNick());
			values.put("header", user.getHeader());
			// Because replace is used, two users with the same username leave only the later one.
			db.replace(TABLE, null, values);
		}
	}

	public void deleteContact(String username) {
		helper.getWritableDatabase().delete(TABLE, "username = ?", new String[] { username });
	}
}
