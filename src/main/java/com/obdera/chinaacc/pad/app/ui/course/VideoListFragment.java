/*
 * Shows the videos of one courseware and launches playback or the download list. showCourse sets
 * courseInfo and, for status "1", starts a Query_Video request through queryTask, a VideoQueryTask
 * that serves both as the request and as the list's adapter. Its onSuccess may call loadVideos,
 * which reuses the same object with VideoQueryCallback to fetch from the server. On every resume
 * after the first, refreshVideos reruns Query_Video with VideoListUpdateTask. The listener classes
 * in this package call startDownload and openPlayer and read the package-private fields.
 */
package com.obdera.chinaacc.pad.app.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.adapter.VideoAdapter;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.app.util.LoginPromptHelper;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.download.ui.DownLoadListActivity;
import com.obdera.chinaacc.pad.player.PlayController;
import com.obdera.frame.request.param.RequestBuilder;
import com.obdera.frame.widget.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends Fragment
{
	/**
	 * Set in onAttach by casting the activity, so the hosting activity must implement
	 * CourseSelectListener or attaching throws ClassCastException.
	 */
	CourseSelectListener listener;
	CourseWare courseInfo;

	View videoMakingView;
	TextView classTitleText;
	Button allClassButton;
	Button downloadButton;

	ProgressBar progressBar;

	ListView videoListView;
	/**
	 * Null until showCourse creates it. loadVideos and refreshVideos reuse it after reset, and
	 * setVideos installs it as the ListView adapter.
	 */
	VideoAdapter queryTask;
	List videos = new ArrayList();
	/**
	 * Starts true so that the first onResume skips refreshVideos and only clears the flag.
	 */
	boolean firstResume;
	int selectedIndex = 1;

	public VideoListFragment()
	{
		firstResume = true;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		listener = (CourseSelectListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.video_ctr_layout, null);
		initViews(layout);
		setListeners();
		return layout;
	}

	private void setListeners()
	{
		allClassButton.setOnClickListener(new ShowCwareListListener(this));
		downloadButton.setOnClickListener(new DownloadButtonListener(this));
		videoListView.setOnItemClickListener(new VideoItemClickListener(this));
	}

	/**
	 * Does nothing without courseInfo. The checks run in order: logged in (else the show2 login
	 * prompt), purchased, then status "1". Only after all three does it open DownLoadListActivity
	 * with the title, cware id (an empty string when null), url and cw id.
	 */
	final void startDownload()
	{
		if (courseInfo != null)
			if (UserSession.isLoggedIn())
			{
				if (UserSession.hasPurchased())
				{
					if ("1".equals(courseInfo.getStatus()))
					{
						Intent intent = new Intent(getActivity(), DownLoadListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("classTitle", courseInfo.getTitle());
						String cwareID = courseInfo.getCwareId();
						bundle.putString("cwareID", cwareID != null ? cwareID : "");
						bundle.putString("cwareurl", courseInfo.getCwareUrl());
						bundle.putString("cwid", courseInfo.getCwId());
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						// getParent() is null unless this activity is embedded in a parent, so
						// this transition call needs that hosting.
						getActivity().getParent().overridePendingTransition(R.anim.activity_left_in, R.anim.major_anim);
					}
					else
					{
						ToastUtil.show(getActivity(), "该课程暂未开通");
					}
				}
				else
				{
					ToastUtil.show(getActivity(), "您还未购买课程");
				}
			}
			else
			{
				new LoginPromptHelper().show2(getActivity());
			}
	}

	private void initViews(View layout)
	{
		videoListView = (ListView) layout.findViewById(R.id.videoListView);
		progressBar = (ProgressBar) layout.findViewById(R.id.loading);
		downloadButton = (Button) layout.findViewById(R.id.download_button);

		classTitleText = (TextView) layout.findViewById(R.id.class_title_name_text);
		allClassButton = (Button) layout.findViewById(R.id.all_class_img_button);
		videoMakingView = layout.findViewById(R.id.video_is_making);
	}

	/**
	 * Writes to views, so it must run after onCreateView. Any status other than "1" swaps the list
	 * for the in-production view and sends no request.
	 */
	public void showCourse(CourseWare cw)
	{
		courseInfo = cw;
		classTitleText.setText(cw.getTitle());
		if (!"1".equals(cw.getStatus()))
		{
			videoListView.setVisibility(View.GONE);
			videoMakingView.setVisibility(View.VISIBLE);
			return;
		}
		videoListView.setVisibility(View.VISIBLE);
		videoMakingView.setVisibility(View.GONE);
		showProgress();
		// A new task bound to cw is created on each call, so later result handling and cache keys
		// use this courseware.
		queryTask = new VideoQueryTask(this, getActivity(), QueryType.Query_Video, cw);
		RequestBuilder builder = new RequestBuilder();
		queryTask.setParams(builder.add(cw.getCwareId()).build());
		queryTask.start();
	}

	/**
	 * index is a position in videos; it is passed with the whole list so the player can move
	 * between entries.
	 */
	void openPlayer(int index, final List<VideoItem> videos)
	{
		Intent intent = new Intent(getActivity(), PlayController.class);
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		bundle.putString("cwID", courseInfo.getCwId());
		bundle.putString("cwareID", courseInfo.getCwareId());
		bundle.putString("cName", courseInfo.getTitle());
		bundle.putString("cwareUrl", courseInfo.getCwareUrl());
		bundle.putSerializable("videos", (Serializable) videos);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	// 从服务器获取该课件的视频列表
	void loadVideos(final CourseWare cw)
	{
		showProgress();
		ApiType type = ApiType.Video;
		RequestBuilder builder = new RequestBuilder();
		type.params = builder.add(cw.getCwId()).build();
		// The shared queryTask is reset, then given the Video type, a VideoQueryCallback for cw
		// and the cware id before starting again.
		queryTask.reset();
		queryTask.setType(type);
		queryTask.setCallback(new VideoQueryCallback(this, cw));
		queryTask.setParams(new RequestBuilder().add(cw.getCwareId()).build());
		queryTask.start();
	}

	/**
	 * Replaces the list that VideoItemClickListener indexes and reattaches queryTask as adapter. A
	 * null list is stored as given, and a tap then returns early.
	 */
	void setVideos(final List<VideoItem> videos)
	{
		this.videos = videos;
		videoListView.setAdapter(queryTask);
	}

	private void showProgress()
	{
		progressBar.setVisibility(View.VISIBLE);
	}

	final void hideProgress()
	{
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Refreshes without showing the progress bar; VideoListUpdateTask replaces the list only on a
	 * non-empty result, so the current rows stay otherwise. Does nothing when showCourse never
	 * ran.
	 */
	private void refreshVideos()
	{
		if (queryTask != null)
		{
			queryTask.reset();
			queryTask.setType(QueryType.Query_Video);
			queryTask.setCallback(new VideoListUpdateTask(this));
			queryTask.setParams(new RequestBuilder().add(courseInfo.getCwareId()).build());
			queryTask.start();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (firstResume)
		{
			firstResume = false;
		}
		else if (courseInfo != null)
		{
			refreshVideos();
		}
	}
}
