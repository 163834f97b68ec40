/*
 * Reads and writes rows of the User table through the DBHelper singleton, keyed by the _id column.
 * Lookups return null rather than an empty result when nothing matches. Writes print and swallow
 * their exceptions, except deleteUser, which declares and propagates them.
 */
package com.obdera.chinaacc.pad.app.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.model.User;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

	/**
	 * The context argument is ignored; the DAO holds no state and every call goes to
	 * DBHelper.getInstance().
	 */
	public UserDao(Context context) {
	}

	/**
	 * Returns null for an empty or unknown id. The stored password is decrypted with AppPaths.encryptKey;
	 * if decryption throws, the user is still returned with its password left unset.
	 */
	public User findUserById(String userId) {
		User user = null;
		if(StringUtil.isNotEmpty(userId)){
			Cursor cursor = DBHelper.getInstance().rawQuery("select _id,UserName,UserPsw from User where _id = ?",
					new String[] { userId });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				user = new User();
				user.setId(cursor.getString(0));
				user.setUserName(cursor.getString(1));
				try {
					user.setPassword(CryptoUtil.decrypt(AppPaths.encryptKey, cursor.getString(2)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}	
		return user;
	}

	/**
	 * Returns null, not an empty list, when the table has no rows. Passwords are returned as
	 * stored in UserPsw and are not decrypted, unlike findUserById.
	 */
	public List<User> listUsers() {
		Cursor cursor = DBHelper.getInstance().rawQuery("select _id,UserName,UserPsw from User",
				null);
		List<User> users = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			users = new ArrayList<User>();
			// The do-while relies on the moveToFirst above, so the first row is read before
			// moveToNext is tried.
			do {
				User user = new User();
				user.setId(cursor.getString(0));
				user.setUserName(cursor.getString(1));
				user.setPassword(cursor.getString(2));
			
				users.add(user);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return users;
	}
	
	/**
	 * Returns true when at least one row matching the id was deleted, and false when none matched.
	 */
	public boolean deleteUser(String userId) throws Exception {
		     String[] args = { userId };
				int rowCount = DBHelper.getInstance().delete("User", "_id= ?", args);
				return rowCount != 0;
	}
	
	public boolean userExists(String userId) {
		// A null or empty id returns false without querying.
		if ("".equals(userId) || userId == null)return false;
		boolean exist = false;
		String[] args = { userId };
		try {
			Cursor cursor = DBHelper.getInstance().rawQuery("select _id from User where _id = ?", args);
			if (cursor != null && cursor.getCount() > 0)
				exist = true;
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exist;
	}
	
	/**
	 * The password is written exactly as given. findUserById decrypts this column with
	 * AppPaths.encryptKey, so callers should pass it already encrypted with that key. Errors are printed
	 * and swallowed.
	 */
	public void insertUser(String userId,String username,String password)
	{	
		try {
			DBHelper.getInstance().execSQL("insert into User(_id,UserName,UserPsw)  values (?,?,?)",
					(Object[]) new String[] { userId,username,password});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateUserPassword(String userId,String userpsw){
		try{
			// The value is written as given; findUserById will later run it through
			// CryptoUtil.decrypt with AppPaths.encryptKey.
			DBHelper.getInstance().execSQL("update User set UserPsw =? where _id = ?",(Object[]) new String[]{userpsw,userId});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void updateLastLoginTime(String lastLoginTime,String userId)
	{
		try {
			// The argument order matches the placeholders: the time comes first, then the id.
			String[] args = { lastLoginTime, userId };
			DBHelper.getInstance().execSQL("update User set LastLoginTime = ? where _id = ?", (Object[]) args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
