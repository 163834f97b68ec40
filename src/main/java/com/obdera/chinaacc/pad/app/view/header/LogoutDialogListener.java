/*
 * Runs when the user confirms logout: removes the stored user row, clears the session fields,
 * tells the application, stops the download service and returns to the major screen.
 */
package com.obdera.chinaacc.pad.app.view.header;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinaacc.pad.app.db.UserDao;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.ui.ModelApplication;
import com.obdera.chinaacc.pad.course.ui.MajorActivity;
import com.obdera.download.down.DownloadService;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final UserHeaderView header;

    LogoutDialogListener(UserHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserDao userDao = new UserDao(header.activity);
        // A failed delete is only printed, so the session is still cleared and the rest of the
        // logout proceeds.
        try {
            userDao.deleteUser(UserSession.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserSession.setUid("");
        UserSession.setUserName("");
        UserSession.setSid("");
        UserSession.setLogin(false);
        // The application hook runs after the session already reads as logged out.
        ModelApplication.getInstance().onLogout();

        /// 用户退出的时候关闭下载服务并改变userid的值
        Intent intent = new Intent(header.activity, DownloadService.class);
        header.activity.stopService(intent);
        MajorActivity.userId = "uiddd";

        Intent intent1 = new Intent();
        intent1.setClass(header.activity, MajorActivity.class);
        header.activity.startActivity(intent1);
    }
}
