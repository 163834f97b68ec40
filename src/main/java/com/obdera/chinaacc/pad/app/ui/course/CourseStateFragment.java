/*
 * Shows the study summary and the most recently played course on the course screen. Each onResume
 * calls refreshAll, which loads the summary and reloads the latest history entry from VideoDao to
 * set the continue button and cover image. With a network, the summary comes from a Course_State
 * DataLoader whose result arrives in CourseLoadCallback; without one, it comes from
 * ClassSequenceStorage. The listener classes in this package keep a reference to this fragment and
 * call its package-private members: ContinuePlayListener reads courseInfo and ends in
 * openLastVideo, and OpenHistoryListener goes through openActivity.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.db.ClassSequenceStorage;
import com.obdera.chinaacc.pad.app.model.CourseState;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.loader.LastVideoLoader.LastVideoResult;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.DataLoader;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.course.widget.HistoryImageView;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.NetworkUtil;

import java.io.Serializable;

public class CourseStateFragment extends Fragment
{
	private String tag = "CourseStateFragment";

	TextView toExam;
	TextView totalStudyTime;
	TextView totalExam;
	TextView rightExam;
	TextView openHistoryButton;
	TextView cwareUpdate;
	Button continueButton;

	HistoryImageView historyImage;

	View lastPlayLayout;
	Drawable placeholderDrawable;
	/**
	 * Latest play-history entry for the current user, replaced on every refreshLastPlay and null
	 * when there is none; openLastVideo and playVideo read it to fill the player bundle.
	 */
	HistoryItem courseInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null parent, so the root element's layout params are not resolved
		// against the container.
		View coverageView = inflater.inflate(R.layout.course_study_state, null);
		// initViews must run before bindListeners, because bindListeners sets click listeners on
		// the views that initViews looks up.
		initViews(coverageView);
		bindListeners();

		return coverageView;
	}

	private void bindListeners()
	{
		continueButton.setOnClickListener(new ContinuePlayListener(this));
		openHistoryButton.setOnClickListener(new OpenHistoryListener(this));
		cwareUpdate.setOnClickListener(new NewCourseClickListener(this));
	}

	/**
	 * Receives the Query_LastVideo result. A null result or an empty video list does nothing. A
	 * downloaded video (getDownloadType not -1) always plays. Otherwise, with the wifi-only
	 * setting on, playback needs wifi and shows a toast if not on wifi; with the setting off, the
	 * video plays on any network.
	 */
	void openLastVideo(LastVideoResult rs)
	{
		if (rs != null)
		{
			if (rs.videos != null && !rs.videos.isEmpty())
			{
				// getDownloadType takes strings here, so the ids are turned into text by
				// concatenating with an empty string.
				String cID = courseInfo.getVideoId() + "";
				// 已经下载的一律播放
				if (DownloadDao.getDownloadType(courseInfo.getCwareId() + "", cID) != -1)
				{
					playVideo(rs);
				}
				// 未下载时按播放网络设置判断
				else
				{
					// 当不允许用非wifi网络播放时
					if (AppSettings.getInstance().isWifiOnly())
					{
						// 判断是否是wifi网络
						if (NetworkUtil.isWifi(getActivity()))
						{
							playVideo(rs);
						}
						else
						{// 非wifi网络，不允许用其他网络播放
							Toast.makeText(getActivity(), R.string.global_please_use_wifi, Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						playVideo(rs);
					}
				}
			}
		}
	}

	/**
	 * Plays rs.videos at rs.videoIndex only when that video's free flag is "1" or
	 * ClassSequenceStorage reports a paid member for the current subject and uid; otherwise it
	 * shows a toast. Any exception, for example an index outside the list, is printed and
	 * swallowed.
	 */
	private void playVideo(LastVideoResult rs)
	{
		try
		{
			VideoItem videoInfo = rs.videos.get(rs.videoIndex);

			if (videoInfo != null)
			{
				if ("1".equals(videoInfo.getFreeFlag()) || ClassSequenceStorage.isPaidMember(UserSession.getSubjectId(), UserSession.getUid()))
				{

					Intent intent = new Intent(getActivity(), PlayController.class);
					Bundle bundle = new Bundle();
					// Same keys as VideoListFragment.openPlayer sends to PlayController; this path
					// also adds subjectID.
					bundle.putInt("index", rs.videoIndex);
					bundle.putString("cwID", courseInfo.getCwId());
					bundle.putString("cwareID", courseInfo.getCwareId() + "");
					bundle.putString("cName", courseInfo.getCourseName());
					bundle.putString("cwareUrl", courseInfo.getCwareUrl());
					bundle.putString("subjectID", UserSession.getSubjectId());
					// putSerializable needs a Serializable, hence the cast; a list type that is
					// not Serializable would throw ClassCastException, which the catch below
					// swallows.
					bundle.putSerializable("videos", (Serializable) rs.videos);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
				else
				{
					Toast.makeText(getActivity(), "抱歉，体验课程不提供此功能，网校交费学员可登录后使用！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * showPlaceholder reads both historyImage and placeholderDrawable, so it has to come after
	 * both are assigned.
	 */
	private void initViews(View coverageView)
	{
		toExam = (TextView) coverageView.findViewById(R.id.toexam);
		totalStudyTime = (TextView) coverageView.findViewById(R.id.totalStudyTime);
		totalExam = (TextView) coverageView.findViewById(R.id.total_exam);
		rightExam = (TextView) coverageView.findViewById(R.id.right_exam);
		openHistoryButton = (TextView) coverageView.findViewById(R.id.openStudyHistory);
		cwareUpdate = (TextView) coverageView.findViewById(R.id.cware_update);
		continueButton = (Button) coverageView.findViewById(R.id.continue_play_button);
		historyImage = (HistoryImageView) coverageView.findViewById(R.id.main_history_img);
		lastPlayLayout = coverageView.findViewById(R.id.lastPlayLayout);
		placeholderDrawable = getActivity().getResources().getDrawable(R.drawable.main_history);
		showPlaceholder();

	}

	// 查询远程收集的状态信息
	public void loadCourseState(Context context)
	{
		try
		{
			// Offline, the summary is read locally and shown at once; online, it is shown later by
			// the callback. Any exception is only logged through DebugMode.logError.
			if (NetworkUtil.isNetworkAvailable(context))
			{
				DataLoader dataLoader = new DataLoader<>(ApiType.Course_State);

				dataLoader.setCallback(new CourseLoadCallback(this, dataLoader));

				dataLoader.load();
			}
			else
			{
				CourseState courseState = buildCourseState();
				showCourseState(courseState);
			}
		}
		catch (Exception e)
		{
			DebugMode.logError(tag, e.toString());
		}
	}

	protected CourseState buildCourseState()
	{
		return ClassSequenceStorage.getCourseState(UserSession.getSubjectId(), UserSession.getUid());
	}

	/**
	 * Returns without touching the views when no subject is selected. leftDays, studyTime and
	 * weekQuesCount each fall back to "--" when empty or equal to the text "null" in any case; for
	 * example, a studyTime of "NULL" is shown as "--".
	 */
	void showCourseState(CourseState courseState)
	{
		try
		{
			if (TextUtils.isEmpty(UserSession.getSubjectId()))
			{
				return;
			}
			String toExamValue = courseState.leftDays;
			if (TextUtils.isEmpty(toExamValue) || "null".equalsIgnoreCase(toExamValue))
			{
				toExamValue = "--";
			}
			String studyTimeValue = courseState.studyTime;
			if (TextUtils.isEmpty(studyTimeValue) || "null".equalsIgnoreCase(studyTimeValue))
			{
				studyTimeValue = "--";
			}
			String totalExamValue = courseState.weekQuesCount;
			if (TextUtils.isEmpty(totalExamValue) || "null".equalsIgnoreCase(totalExamValue))
			{
				totalExamValue = "--";
			}
			totalStudyTime.setText(studyTimeValue);
			toExam.setText(toExamValue);
			totalExam.setText(totalExamValue);
			// score is set as it comes, with no "--" fallback.
			rightExam.setText(courseState.score);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void refreshAll()
	{
		loadCourseState((Context) getActivity());
		refreshLastPlay();
	}

	/**
	 * Reloads courseInfo for the current uid. With no entry, or an entry with an empty course
	 * name, the continue button becomes INVISIBLE, which keeps its space in the layout. With no
	 * entry an empty URL is passed, so loadCover shows the placeholder.
	 */
	public void refreshLastPlay()
	{

		courseInfo = VideoDao.queryLatestHistory(UserSession.getUid());

		if (courseInfo == null || TextUtils.isEmpty(courseInfo.getCourseName()))
		{
			continueButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			continueButton.setVisibility(View.VISIBLE);
		}
		loadCover(courseInfo != null ? courseInfo.getCoverUrl() : "");
	}

	private void loadCover(final String coverURL)
	{
		try
		{
			if (!TextUtils.isEmpty(coverURL))
			{// 加载封面图
				showCover(coverURL, historyImage);
			}
			else
			{
				showPlaceholder();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showCover(final String coverURL, final ImageView imageView)
	{
		// Shows the main_history drawable while loading, for an empty URI and on failure. The
		// image is cached in memory and on disk, scaled EXACTLY, and resetViewBeforeLoading clears
		// the previous image first.
		ImageLoader.getInstance().displayImage(coverURL, imageView, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.main_history).showImageForEmptyUri(R.drawable.main_history).showImageOnFail(R.drawable.main_history).cacheInMemory().cacheOnDisc().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading().build(), null);
	}

	private void showPlaceholder()
	{
		if (placeholderDrawable != null)
		{
			// The ratio is height over width of the placeholder; for example, a drawable 400 wide
			// and 300 high gives 0.75.
			historyImage.aspectRatio = (float) placeholderDrawable.getIntrinsicHeight() / placeholderDrawable.getIntrinsicWidth();
			historyImage.setImageDrawable(placeholderDrawable);
		}
	}

	/**
	 * The transition is applied on getParent(), which is null unless this activity is embedded in
	 * a parent activity, so this call needs that hosting.
	 */
	void openActivity(Class<?> cls)
	{
		Intent intent = new Intent(getActivity(), cls);
		getActivity().startActivity(intent);
		getActivity().getParent().overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first, so the screen loads without a separate
		// initial call.
		refreshAll();
	}
}
