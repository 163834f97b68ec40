/*
 * Singleton, created on first use, whose openDatabase gets a writable handle from the
 * VerifyCodeDbHelper singleton using the application context.
 */
package com.obdera.chinaacc.pad.app.model.db;

import com.obdera.chinaacc.pad.app.ui.ModelApplication;

/**
 * 描述：验证码数据库对外接口类
 * </p>
 */
public class VerifyCodeDatabase extends BaseDatabase {
	/** 验证码数据库 **/
	private static VerifyCodeDatabase instance;


	public static VerifyCodeDatabase getInstance() {
		if (instance == null) {
			instance = new VerifyCodeDatabase();
		}

		return instance;
	}

	@Override
	public void openDatabase() {
		database = VerifyCodeDbHelper.getInstance(ModelApplication.appContext).getWritableDatabase();
	}
}
