/*
 * Screen that shows storage figures for the download directory, a grid of the current user's
 * downloaded courses and an import button. Each onResume recomputes the storage numbers, reloads
 * the course list from DownloadDao and rebuilds the grid adapter, in that order, because
 * updateCourseList reads the courseList that loadCourseList has just set. openDownloadList starts
 * DownLoadListActivity for one course, and the import button opens ActivationActivity only after
 * an activation check passes.
 */
package com.obdera.chinaacc.pad.download.ui;

import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.DownloadCourseWare;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.download.adapter.DownloadListAdapter;
import com.obdera.chinaacc.pad.download.activate.ActivationActivity;
import com.obdera.classroom.cwarepackage.activation.ActivationChecker;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.activity.BaseActivity;

import java.util.ArrayList;

public class DownloadDetailActivity extends BaseActivity implements OnClickListener {

  private TextView titleBarBack;
  private TextView titleText;
  private TextView titleBarAction;
  
  private double totalSpace;
  private TextView totalSizeText;
  private TextView usedSizeText;
  private TextView leaveSizeText;
  private SeekBar sdcardSizeBar;
  private double freeSpace;
  private double usedSpace;
  private GridView downloadGridView;
  private TextView emptyHintText;
  private Button importButton;
  private ArrayList<DownloadCourseWare> courseList;
  private DownloadListAdapter adapter;

  @Override
  protected void initLayout() {
    setContentView(R.layout.download_detail_layout);

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViews() {
    titleBarBack = (TextView) findViewById(R.id.titleBarBack);
    titleText = (TextView) findViewById(R.id.titlebarText);
    titleBarAction = (TextView) findViewById(R.id.titlebarAction);
    totalSizeText = (TextView) findViewById(R.id.sdcard_total_zise);
    usedSizeText = (TextView) findViewById(R.id.sdcard_used_zise);
    leaveSizeText = (TextView) findViewById(R.id.sdcard_leave_zise);
    sdcardSizeBar = (SeekBar) findViewById(R.id.sdcard_size_bar);
    downloadGridView = (GridView) findViewById(R.id.download_detail_gridview);
    emptyHintText = (TextView) findViewById(R.id.download_detail_text);
    importButton = (Button) findViewById(R.id.import_class_ware_button);
    titleBarBack.setVisibility(View.GONE);
    titleBarAction.setVisibility(View.GONE);

  }

  @Override
  protected void initListeners() {

    importButton.setOnClickListener(this);

  }

  @Override
  protected void initHandler() {

  }

  @Override
  protected void onResume() {

    refreshStorageInfo();
    loadCourseList();
    updateCourseList();
    super.onResume();

  }

  /**
   * Sizes are in GiB with two decimals. Used space is total minus free, rounded again to remove
   * floating-point noise: for example, 29.12 - 10.05 gives 19.07 rather than 19.0699999.
   */
  private void refreshStorageInfo() {
    totalSpace = getTotalSpace();
    freeSpace = getFreeSpace();
    usedSpace = totalSpace - freeSpace;
    usedSpace = (double) Math.round(usedSpace * 100) / 100;

    titleText.setText("下载");
    totalSizeText.setText(String.valueOf(totalSpace));
    usedSizeText.setText(String.valueOf(usedSpace));
    leaveSizeText.setText(String.valueOf(freeSpace));
    sdcardSizeBar.setMax(100);
    // The bar shows used space as a whole percentage: 19.07 of 29.12 gives 65. When storage isn't
    // mounted, both values are 0, 0/0 is NaN, and the int cast gives 0.
    sdcardSizeBar.setProgress((int) (usedSpace * 100.00 / totalSpace));
    sdcardSizeBar.setEnabled(false);

  }

  private double getFreeSpace() {
    double freeSpace = 0;
    // Returns 0 when external storage isn't mounted, or when the path lookup or StatFs throws.
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String path = DownloadPathUtil.getDownloadPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long freeBytes = stat.getAvailableBlocks() * blockSize;
        // The byte count is multiplied by 100 before the integer divisions, so two decimals of GiB
        // survive and the rest is truncated: 1,610,612,736 bytes becomes 150, then 1.5.
        freeSpace = Math.round(freeBytes * 100 / 1024 / 1024 / 1024) / 100.0;
      }
    } catch (Exception e) {
    }
    return freeSpace;
  }

  private double getTotalSpace() {
    double totalSpace = 0;
    // Follows the same rules as getFreeSpace: it gives 0 when storage is unmounted or on any
    // exception, and it truncates to hundredths of a GiB.
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String path = DownloadPathUtil.getDownloadPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long totalBytes = totalBlocks * blockSize;
        totalSpace = Math.round(totalBytes * 100 / 1024 / 1024 / 1024) / 100.0;
      }
    } catch (Exception e) {
    }
    return totalSpace;
  }

  private void loadCourseList() {
    courseList = DownloadDao.getDownloadedCourses(UserSession.getUserId());
  }

  /**
   * Passes the course's class number, title, cware id, cware url and cw id as extras. The slide
   * animation is applied through context.getParent(), so this screen has to be running inside a
   * parent activity.
   */
  public void openDownloadList(DownloadCourseWare course) {
    Intent intent = new Intent(context, DownLoadListActivity.class);
    intent.putExtra("classNum", course.getClassNum());
    intent.putExtra("classTitle", course.getClassTitle());
    intent.putExtra("cwareID", course.getCwareId());
    intent.putExtra("cwareurl", course.getCwareUrl());
    intent.putExtra("cwid", course.getCwId());
    context.startActivity(intent);
    context.getParent().overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
  }

  /**
   * A null or empty list still gets an adapter over a new empty list, so the grid never keeps
   * items from an earlier resume, and the hint text shows in its place.
   */
  private void updateCourseList() {
    if (courseList != null && courseList.size() > 0) {
      downloadGridView.setVisibility(View.VISIBLE);
      emptyHintText.setVisibility(View.GONE);

      adapter = new DownloadListAdapter(courseList, this);
      downloadGridView.setAdapter(adapter);
    } else {
      downloadGridView.setVisibility(View.GONE);
      emptyHintText.setVisibility(View.VISIBLE);

      adapter = new DownloadListAdapter(new ArrayList<DownloadCourseWare>(), this);
      downloadGridView.setAdapter(adapter);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.import_class_ware_button:
        Boolean flog = true;
        // The import screen opens only when ActivationChecker.check returns true for this context.
        boolean active = ActivationChecker.check(context, flog);
        if (active) {
          Intent intent = new Intent(context, ActivationActivity.class);
          startActivity(intent);
        }
        break;
    }
  }

  @Override
  protected void cancelRequests() {

  }

}
