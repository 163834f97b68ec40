/*
 * Imports zip course packages found in a folder on external storage, one file at a time.
 * loadZipFiles collects the .zip names and calls importNext, which adds a list row, checks free
 * space, parses the package with CwareParser and sends a CwareVerifyRequest. On a purchased match,
 * ImportResponseListener may request course info and then runs importTask on a worker thread,
 * which posts message 10 so that ActivationHandler calls importNext again. Failures before that
 * point go through onImportResult, which also calls importNext, so each file ends by advancing the
 * chain. The listeners share state through package-private fields such as currentCware,
 * currentItem, currentFilePath, importedCount and cancelled.
 */
package com.obdera.chinaacc.pad.download.activate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.config.AppPaths;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.request.VideoListRequest;
import com.obdera.chinaacc.pad.course.videodb.DownloadDao;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.classroom.cwarepackage.cware.CwareInfo;
import com.obdera.classroom.cwarepackage.cware.CwareItem;
import com.obdera.classroom.cwarepackage.cware.CwareParser;
import com.obdera.classroom.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.NetworkUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivationActivity extends BaseActivity {

	private ActivationAdapter adapter;

	/**
	 * Rows shown in the list, one per zip attempted so far; the adapter holds this same list, so
	 * additions appear after refreshList.
	 */
	private List<CwareItem> cwareItems;

	private List<String> zipFileNames;

	private TextView messageView;

	private ListView listView;

	private Button okButton;

	private ProgressBar progressBar;

	/**
	 * Number of zip names found; importNext stops once currentIndex reaches it, and the completion
	 * dialog derives the not-imported count from it.
	 */
	private int zipCount;

	private String importRootDir;

	CwareInfo currentCware;

	/**
	 * True while a file is being processed; back and the OK button then ask for confirmation
	 * instead of leaving.
	 */
	boolean importing;

	CwareItem currentItem;

	/**
	 * Incremented by ImportTask only when checkCware returns 1.
	 */
	int importedCount = 0;

	/**
	 * Starts at -1 because importNext increments before use, so the first file read is index 0.
	 */
	private int currentIndex = -1;

	String currentFilePath;

	String currentCwareId;

	/** 离线文件解压目录 */
	String cacheDir;

	/**
	 * Set by ContinueDialogListener before finishing; importNext returns at once when it is true,
	 * so a late callback cannot start another file.
	 */
	boolean cancelled = false;

	AlertDialog importDialog;

	/**
	 * One Runnable reused for every file; it reads currentCware and currentFilePath when it runs,
	 * so those must be set before each thread starts.
	 */
	Runnable importTask = new ImportTask(this);

	private View.OnClickListener okClickListener = new ExitButtonListener(this);

	private DialogInterface.OnClickListener cancelClickListener = new ContinueDialogListener(this);

	private DialogInterface.OnClickListener dismissClickListener = new CancelDialogListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadZipFiles reads importRootDir and zipFileNames from initData and the views from
		// initViews, so it needs those to be set first.
		loadZipFiles();
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activation_layout);
	}

	@Override
	protected void initData() {
		cwareItems = new ArrayList<CwareItem>();
		zipFileNames = new ArrayList<String>();
		String rootDir = "";
		if (StorageUtil.hasSdCard()) {
			String path = properties.getProperty("zippath");
			rootDir = Environment.getExternalStorageDirectory().getPath() + File.separator + path;
		} else {
			ToastUtil.show(context, R.string.global_please_insert_sdcard);
			finish();
		}
		importRootDir = AppSettings.getInstance().resolveRootDir(rootDir);
		cacheDir = DownloadPathUtil.getCacheDir();
	}

	@Override
	protected void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.activatingProgressBar);
		listView = (ListView) findViewById(R.id.activationList);
		messageView = (TextView) findViewById(R.id.messageTextView);
		okButton = (Button) findViewById(R.id.okButton);
		((TextView) findViewById(R.id.titlebarText)).setText("导入");
		findViewById(R.id.titlebarButton).setVisibility(View.GONE);
		findViewById(R.id.title_buy_class_button).setVisibility(View.GONE);
	}

	@Override
	protected void initListeners() {
		okButton.setOnClickListener(okClickListener);
	}

	@Override
	protected void initHandler() {
		handler = new ActivationHandler(this);
	}

	/** 加载导入文件夹里的zip文件 */
	private void loadZipFiles() {
		if (FileUtil.isDirExist(importRootDir)) {
			File rootDir = new File(importRootDir);
			// Only names ending in .zip are taken; a null result from listFiles is treated like an
			// empty folder.
			File[] files = rootDir.listFiles(FileUtil.getSuffixFilter(".zip"));
			if (files != null && files.length > 0) {
				zipFileNames.clear();
				for (File file : files) {
					zipFileNames.add(file.getName());
				}
				zipCount = zipFileNames.size();
				if (zipCount > 0) {
					importNext();
				} else {
					ToastUtil.show(context, R.string.course_no_zip);
				}
			} else {
				ToastUtil.show(context, R.string.course_no_zip);
			}
		} else {
			ToastUtil.show(context, getString(R.string.import_tip, importRootDir));
		}
	}

	/** 导入下一个zip文件 */
	final void importNext() {
		if (cancelled) {
			return;
		}
		// Advance first, then test: with 3 files the calls see indexes 0, 1 and 2, and the fourth
		// call reaches 3 and finishes.
		currentIndex += 1;
		if (currentIndex >= zipCount) {
			importing = false;
			refreshList();
			progressBar.setVisibility(View.INVISIBLE);
			showImportComplete();
		} else {
			messageView.setText(String.format(getString(R.string.importing_amount_prompt),
					currentIndex + 1, zipCount));
			currentItem = new CwareItem();
			String zipName = zipFileNames.get(currentIndex);
			currentItem.setName(zipName);
			currentFilePath = importRootDir + File.separator + zipName;
			// The row is added before any check, so every file gets a status, including one
			// rejected by checkImportable.
			cwareItems.add(currentItem);
			refreshList();
			// 判断zip文件存在及大小
			if (checkImportable()) {
				// With the flag set, back or OK asks for confirmation.
				importing = true;
				// 解析zip包
				List<CwareInfo> cwareList = CwareParser.parseFile(currentFilePath);
				// An empty parse result is recorded as status 8, which the adapter shows as a
				// damaged file.
				if (cwareList.size() > 0) {
					// The row's name becomes the first parsed entry's prefix plus suffix,
					// replacing the zip file name.
					String name = cwareList.get(0).getPrefix() + cwareList.get(0).getSuffix();
					currentItem.setName(name);
					refreshList();
					// 解析成功，请求服务器，判断课程是否已购买
					if (NetworkUtil.isNetworkAvailable(this)) {
						startVerify(cwareList);
					} else {
						// Without a network the file is marked 6 and skipped without sending a
						// request.
						onImportResult(6);
					}
				} else {
					onImportResult(8);
				}
			} else {
				// Status 10 is set for all three reasons checkImportable can fail: a missing file,
				// an empty path or too little space. importNext is then called directly, not
				// through the handler.
				currentItem.setStatus(10);
				refreshList();
				importNext();
			}
		}
	}

	/**
	 * 导入文件之前，先向服务器发请求，验证课程购买情况
	 * 
	 * @param cwareList
	 *            解析出来的课包列表
	 */
	private void startVerify(List<CwareInfo> cwareList) {
		// The request carries every parsed video id and the user id; its two listeners continue
		// the chain.
		Map<String, String> params = CwareVerifyRequest.buildVerifyParams(cwareList,
				UserSession.getUserId());
		CwareVerifyRequest request = new CwareVerifyRequest(params, new ImportErrorListener(this),
				new ImportResponseListener(this, cwareList));
		// Verification uses tag + "1" and course info uses tag; cancelRequests cancels both.
		BaseApplication.getInstance().addToRequestQueue(request, tag + "1");
	}

	/** 在已解析的课包列表中查找服务器返回的已购买课件 */
	boolean findCwareById(List<CwareInfo> cwareList, String id) {
		for (CwareInfo cwareInfo : cwareList) {
			if (id.equals(cwareInfo.getVideoId())) {
				currentCwareId = cwareInfo.getVideoId();
				currentCware = cwareInfo;
				return true;
			}
		}
		return false;
	}

	/** 请求课程信息 */
	private void requestCourseInfo() {
		// Uses currentCwareId, so findCwareById must have matched first.
		VideoListRequest request = new VideoListRequest(currentCwareId,
				new CourseInfoResponseListener(this), new CourseInfoErrorListener(this));
		BaseApplication.getInstance().addToRequestQueue(request, tag);
	}

	/** 判断导入文件是否符合导入条件，包括存在性，存储空间 */
	private boolean checkImportable() {
		boolean importable = false;
		if (StringUtil.isNotEmpty(currentFilePath)) {
			File importDir = new File(currentFilePath);
			if (importDir.exists()) {
				// 判断存储空间
				long size = importDir.length();
				// Bytes become whole megabytes by integer division: a 5,500,000-byte zip gives 5,
				// and anything under 1,048,576 bytes gives 0.
				long importSize = size / 1024 / 1024;
				long available = StorageUtil.getAvailableSize(cacheDir);
				// The check is strictly greater: it passes only if the value returned for cacheDir
				// exceeds the rounded-down size.
				if (available > importSize) {
					importable = true;
				} else {
					ToastUtil.show(context, cacheDir + "存储空间不足");
					DebugMode.debug(tag, cacheDir + "存储空间不足");
				}
			} else {
				ToastUtil.show(context, currentFilePath + "不存在");
				DebugMode.debug(tag, currentFilePath + "导入路径不存在");
			}
		} else {
			ToastUtil.show(context, "导入路径错误");
			DebugMode.debug(tag, "导入路径为空");
		}
		return importable;
	}

	/** 准备导入解压到的目录 */
	final void prepareDownloadDir(String downloadPath) {
		// Removes any existing folder and the matching download record, so a reimport starts from
		// an empty target. Called from ImportTask on its worker thread.
		File path = new File(downloadPath);
		deleteFolder(path);
		DownloadDao.deleteDownload(currentCware.getCwareId(),
				StringUtil.getFileName(currentCware.getUrl()));
	}

	public void deleteFolder(File path) {
		// Deletion works on the renamed path temp; if temp is not a directory, nothing is removed.
		File temp = new File(path.getAbsolutePath() + System.currentTimeMillis());
		path.renameTo(temp);
		if (temp.isDirectory()) {
			String[] files = temp.list();// 读取目录下的文件列表
			for (int i = 0; i < files.length; i++) {
				File file = new File(temp, files[i]);
				if (file.isDirectory()) {
					deleteFolder(file);
				} else {
					boolean result = file.delete();
					if (!result) {
						DebugMode.error(tag, "deleteSDCardFolder-DELETE FAIL");
					}
				}
			}
			temp.delete();
		}
	}

	/** 在下载记录和视频记录中保存相应信息 */
	final void saveCwareRecords(String downloadPath) {
		File videoFile = new File(downloadPath + File.separator + "videofile.dat");
		// The length of videofile.dat, or 0 if it is absent, is stored as both the total size and
		// the downloaded size.
		int fileSize = (int) videoFile.length();
		DownloadDao.insertDownloadRaw(currentCware.getCwareId(),
				StringUtil.getFileName(currentCware.getUrl()), currentCware.getMediaType(),
				UserSession.getUserId(), 1, downloadPath, fileSize, fileSize);
		// A video record is written only once per file name and cware id; an existing record is
		// left as it is.
		if (!VideoDao.hasVideo(StringUtil.getFileName(currentCware.getUrl()),
				currentCware.getCwareId())) {
			String video = currentCware.getVideoPath();
			String audio = "";
			// With media type 0 the stored path is taken as video and the audio path is derived by
			// replacing "video" with "audio"; otherwise it is taken as audio and the video path is
			// derived the other way.
			if (currentCware.getMediaType() == 0) {
				audio = video.replace("video", "audio");
			} else {
				audio = video;
				video = video.replace("audio", "video");
			}
			String videoKey = "";
			String audioKey = "";
			// If decryption throws, keys decrypted so far are kept, the rest stay empty, and the
			// record is still saved.
			if (StringUtil.isNotEmpty(video)) {
				try {
					audioKey = CryptoUtil.decrypt(AppPaths.encryptKey, audio);
					videoKey = CryptoUtil.decrypt(AppPaths.encryptKey, video);
				} catch (Exception e) {
					e.printStackTrace();
				}
				VideoDao.saveVideo(currentCware.getCwareId(),
						StringUtil.getFileName(currentCware.getUrl()), currentCware.getSuffix(), 0,
						audioKey, videoKey, "", 0, 0, currentCware.getTitle(),
						currentCware.getCourseId(), "", "", "", "");
			}
		}
	}

	/** 若课程未取过课程信息，则请求 */
	final void fetchCourseIfNeeded() {
		// Course info is requested only when no video rows exist for this cware id.
		boolean hasData = VideoDao.hasVideosForCware(currentCware.getCwareId());
		if (!hasData) {
			requestCourseInfo();
		}
	}

	/** 导入处理完成，更新ui，共用 */
	void onImportResult(int status) {
		// Shared end point for outcomes decided before ImportTask runs: records the status,
		// redraws the list and moves to the next file.
		currentItem.setStatus(status);
		refreshList();
		importNext();
	}

	/** 刷新列表 */
	final void refreshList() {
		// Creates the adapter on the first call and afterwards only notifies it, since it reads
		// cwareItems directly.
		adapter = (ActivationAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new ActivationAdapter(context, cwareItems);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 显示导入弹窗
	 */
	final void showCancelDialog() {
		// Built once and reused. Its positive button stops the import through
		// ContinueDialogListener; its negative button only dismisses the dialog.
		if (importDialog == null) {
			importDialog = new AlertDialog.Builder(this).create();
			importDialog.setTitle(R.string.course_import_tip);
			importDialog.setMessage(getString(R.string.import_importing_cancel));
			importDialog.setButton(getString(R.string.Ensure), cancelClickListener);
			importDialog.setButton2(getString(R.string.Cancel), dismissClickListener);
		}
		importDialog.show();
	}

	/**
	 * 显示导入完成窗口
	 */
	private void showImportComplete() {
		if (context != null) {
			AlertDialog dialog = null;
			if (dialog == null) {
				dialog = new AlertDialog.Builder(this).create();
				// Shows the imported and not-imported counts: 5 files with 3 imported gives 3 and
				// 2. The same text goes to messageView, and back cannot dismiss the dialog.
				dialog.setTitle(String.format(getString(R.string.import_complete_prompt),
						importedCount, zipCount - importedCount));
				dialog.setCancelable(false);
				messageView.setText(String.format(getString(R.string.import_complete_prompt),
						importedCount, zipCount - importedCount));
				dialog.setButton(getString(R.string.Ensure), new ExitDialogListener(this));
			}
			dialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		if (importing) {
			showCancelDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void cancelRequests() {
		BaseApplication.getInstance().cancelPendingRequests(tag);
		BaseApplication.getInstance().cancelPendingRequests(tag + "1");
	}

}
