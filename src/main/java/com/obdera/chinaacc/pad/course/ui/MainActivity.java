/*
 * Course screen: a navigation bar is placed above three fragments, a courseware list, a video list
 * and a study-state panel, each held in a field. Results arrive through
 * CourseSelectListener.onCourseSelected and are routed by type: a CourseWare makes the video list
 * show that course, a String makes the courseware list show its view, a Boolean makes the state
 * panel refresh the last play. Course data is loaded, through an import dialog, only after
 * ActivationChecker passes. The back key is kept from this activity's default handling.
 */
package com.obdera.chinaacc.pad.course.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.ui.course.VideoListFragment;
import com.obdera.chinaacc.pad.app.ui.course.CourseSelectListener;
import com.obdera.chinaacc.pad.app.ui.course.CwareListFragment;
import com.obdera.chinaacc.pad.app.ui.course.CourseStateFragment;
import com.obdera.chinaacc.pad.app.util.DialogHelper;
import com.obdera.chinaacc.pad.app.view.header.NavigationBar;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.classroom.cwarepackage.activation.ActivationChecker;
import com.obdera.frame.log.DebugMode;

public class MainActivity extends BaseUIActivity implements CourseSelectListener {

	NavigationBar titleBarView;
	FragmentManager fragmentManager;
	CwareListFragment cwareFragment;
	VideoListFragment videoFragment;
	CourseStateFragment courseStateFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_main_layout);
		//添加标题栏
		titleBarView = new NavigationBar(this);
		LinearLayout contentView = (LinearLayout) findViewById(R.id.course_root);
		View titleBar = titleBarView.getView();
		// Index 0 puts the title bar above the fragment containers already inflated from the
		// layout.
		contentView.addView(titleBar, 0);
		fragmentManager = getSupportFragmentManager();
		// All three fields must be set before any onCourseSelected call, since routing uses them
		// without null checks.
		initCwareFragment();
		initVideoFragment();
		initCourseStateFragment();
		// When the check returns false no course data is loaded in this creation.
		boolean ok = ActivationChecker.check(this, false);
		if (ok) {
			loadCourseData();
		}
	}

	/**
	 * If a fragment with this tag already exists, for example one restored by the FragmentManager,
	 * it is removed in one transaction and a fresh one added in a second, so the field always
	 * refers to the newly added instance. The other two init methods follow the same pattern.
	 */
	private void initCwareFragment() {
		Fragment f = fragmentManager.findFragmentByTag("CwareFragment");
		if (f == null) {
			cwareFragment = new CwareListFragment();
			fragmentManager.beginTransaction()
					.add(R.id.cware_container, cwareFragment, "CwareFragment")
					.commit();
		} else {
			fragmentManager.beginTransaction().remove(f).commit();
			cwareFragment = new CwareListFragment();
			fragmentManager.beginTransaction()
					.add(R.id.cware_container, cwareFragment, "CwareFragment")
					.commit();
		}
	}

	private void initCourseStateFragment() {
		Fragment f = fragmentManager.findFragmentByTag("CourseStateFragment");
		if (f == null) {
			courseStateFragment = new CourseStateFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.course_study_state_container,
							courseStateFragment, "CourseStateFragment")
					.commit();
		} else {
			fragmentManager.beginTransaction().remove(f).commit();
			courseStateFragment = new CourseStateFragment();
			fragmentManager
					.beginTransaction()
					.add(R.id.course_study_state_container,
							courseStateFragment, "CourseStateFragment")
					.commit();
		}
	}

	private void initVideoFragment() {
		Fragment f = fragmentManager.findFragmentByTag("VideoFragment");
		if (f == null) {
			videoFragment = new VideoListFragment();
			fragmentManager.beginTransaction().add(R.id.video_container, videoFragment, "VideoFragment")
					.commit();
		} else {
			fragmentManager.beginTransaction().remove(f).commit();
			videoFragment = new VideoListFragment();
			fragmentManager.beginTransaction().add(R.id.video_container, videoFragment, "VideoFragment")
					.commit();
		}
	}

	void loadCourseData() {
		// The dialog's listener holds this activity; what runs after the dialog depends on that
		// listener.
		DialogHelper.showImportDialog(context, new ActivationDialogListener(this));
	}

	// Public, as CourseSelectListener's TaskCallback declares it.
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onError(Throwable error) {
	}

	@Override
	public void onCourseSelected(Object result) {
		// Null results and results of any other type are ignored. An exception thrown by a
		// fragment call is logged under tag and not passed on.
		if (null != result) {
			try {
				if (result instanceof CourseWare) {
					videoFragment.showCourse((CourseWare) result);

				} else if (result instanceof String) {
					cwareFragment.showCwareView();
				} else if (result instanceof Boolean) {
					courseStateFragment.refreshLastPlay();
				}
			} catch (Exception e) {
				DebugMode.error(tag, e.toString());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning false without calling super skips the default back handling that would
			// finish this activity, and reports the event as unhandled.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
