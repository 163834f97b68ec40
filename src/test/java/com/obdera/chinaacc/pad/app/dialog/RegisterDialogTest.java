/*
 * Tests for the register dialog, run against the stub server. openRegisterDialog reaches the
 * dialog through the login dialog. fillAndGetCode fills the form, asks for a code and reads back
 * the newest code the server recorded. submit enters a code and returns the error text, or an
 * empty string once the dialog has closed. The tests chain these helpers to cover a full
 * registration that ends logged in, and two refusals from the server. A third test writes codes
 * straight into the local code table through saveCode and checks them with RegisterDataController.
 */
package com.obdera.chinaacc.pad.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.TextView;

import com.obdera.chinaacc.pad.AppHost;
import com.obdera.chinaacc.pad.AppRunner;
import com.obdera.chinaacc.pad.app.model.VerifyCode;
import com.obdera.chinaacc.pad.app.model.db.VerifyCodeDao;
import com.obdera.chinaacc.pad.app.model.db.VerifyCodeDatabase;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.ui.RegisterDataController;
import com.obdera.frame.crypto.HashUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AppServer;

/** The register dialog, opened from the login dialog's register button. */
@RunWith(AppRunner.class)
public class RegisterDialogTest {

	/**
	 * The dialog is reached only through the login dialog's register button. The instanceof check
	 * makes sure later view lookups hit the register form and not the login form.
	 */
	private static Activity openRegisterDialog() throws Exception {
		Activity major = LoginDialogTest.openLoginDialog();
		AppHost.click(major, "btnRegister");
		assertTrue(AppHost.showingDialog() instanceof RegisterDialog);
		return major;
	}

	/** Fills the form, asks for a code, and returns the code the server issued for the phone. */
	private static String fillAndGetCode(Activity major, String name, String realName, String phone) throws Exception {
		AppHost.type(major, "etUserName", name);
		AppHost.type(major, "etPwd", "newpass1");
		AppHost.type(major, "etRealName", realName);
		AppHost.type(major, "etPhone", phone);
		AppHost.click(major, "btVertify");
		// The wait lets the code request reach the stub server before its record of issued codes
		// is read.
		AppHost.settle(major, 1500);
		JSONArray codes = new JSONArray(AppServer.get().json("verifyCodes"));
		// Only the last entry is read. In the refusal test two forms are sent in turn, and each
		// submit relies on this being the code its own request produced.
		return codes.getJSONObject(codes.length() - 1).getString("code");
	}

	private static String submit(Activity major, String code) throws Exception {
		AppHost.type(major, "etVertify", code);
		// The error view is looked up before the click, so the reference is held even if the
		// dialog goes away.
		TextView error = (TextView) AppHost.find(major, "tvError");
		AppHost.click(major, "btn");
		AppHost.settle(major, 3000);
		// A closed dialog means success and gives an empty string. An open one gives its error
		// text, so a test can compare either outcome with one assertEquals.
		return AppHost.showingDialog() == null ? "" : error.getText().toString();
	}

	@Test
	public void aNewUserGetsACodeRegistersAndIsLoggedIn() throws Exception {
		Activity major = openRegisterDialog();
		String code = fillAndGetCode(major, "newbie01", "张小明", "13912345678");
		assertEquals("验证码已成功发送到您的手机", ShadowToast.getTextOfLatestToast());
		assertTrue(((TextView) AppHost.find(major, "btVertify")).getText().toString().endsWith("秒重新获取"));
		assertFalse(AppHost.find(major, "etVertify").isFocusable());
		// A row for the phone in the local code table shows the issued code was also stored on the
		// device, and not only sent by the server.
		Cursor c = VerifyCodeDatabase.getInstance().query(
				"select ptime from user_verfycode where phoneNumber = ?", new String[] {"13912345678"});
		assertTrue(c.moveToFirst());
		c.close();

		// A wrong code is refused before any network call, which the next line checks by the
		// absence of the register path in the server's call log.
		assertEquals("验证码输入错误", submit(major, "000000"));
		assertFalse(AppServer.get().calls.contains("/mobile/member/register.shtm"));
		assertEquals("", submit(major, code));
		assertTrue(AppServer.get().json("users").contains("\"newbie01\""));
		assertTrue(UserSession.isLogin());
		assertEquals("newbie01", UserSession.getUserName());
		// The server keeps sessions keyed by sid. The uid it holds for the client's sid must equal
		// the client's own uid.
		assertEquals(UserSession.getUid(), AppServer.get().sessions.get(UserSession.getSid()));
	}

	@Test
	public void aTakenNameAndASensitiveNameAreRefused() throws Exception {
		Activity major = openRegisterDialog();
		// The first form reuses a name the server already has. The second has a fresh name but a
		// real name the server refuses. Each uses its own phone, so each gets its own code.
		assertEquals("学员代码已存在，请更换学员代码", submit(major, fillAndGetCode(major, "student1", "张小明", "13912345671")));
		assertEquals("真实姓名不能有敏感词,请重新输入", submit(major, fillAndGetCode(major, "newbie02", "管理员", "13912345672")));
		assertFalse(UserSession.isLogin());
	}

	/** The stored code is valid for 30 minutes (24-hour clock), and once only. */
	@Test
	public void aCodeExpiresAndIsUsedOnce() throws Exception {
		AppHost.settle(AppHost.startLauncher(), 8000);
		String key = "notify-key-0001";
		// With -1 minutes left the first code has already expired. With 29 minutes left the second
		// is inside the window.
		saveCode("13900000001", "111111", key, -1);
		saveCode("13900000002", "222222", key, 29);
		RegisterDataController controller = new RegisterDataController(RuntimeEnvironment.getApplication(), null);
		// The expired code fails even with its right value.
		assertFalse(controller.isVerifyCodeValid("13900000001", "111111"));
		// A code from another phone fails against a live entry.
		assertFalse(controller.isVerifyCodeValid("13900000002", "111111"));
		// The right code passes once, and the next line shows the same code then fails.
		assertTrue(controller.isVerifyCodeValid("13900000002", "222222"));
		assertFalse(controller.isVerifyCodeValid("13900000002", "222222"));
	}

	/**
	 * Writes a code row whose end time is now plus minutesLeft. Calendar.add carries the overflow
	 * into hour and date, so at 23:50 with 29 minutes left the hour and minute fields become 00
	 * and 19 on the next day.
	 */
	private static void saveCode(String phone, String code, String key, int minutesLeft) {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.MINUTE, minutesLeft);
		VerifyCode row = new VerifyCode();
		row.setPhoneNumber(phone);
		// Only the hash of the code joined with the key is stored. A check can match only if it
		// hashes the entered code with the same key.
		row.setVerifyCode(HashUtil.hash(code + key));
		// ptime packs the YEAR, MONTH, DATE, HOUR_OF_DAY and MINUTE fields, each after the year
		// padded to two digits. For example, 10:05 plus 29 minutes ends in 1034.
		row.setPtime(String.format("%d%02d%02d%02d%02d", end.get(Calendar.YEAR), end.get(Calendar.MONTH),
				end.get(Calendar.DATE), end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)));
		VerifyCodeDao.saveVerifyCode(row);
	}
}
