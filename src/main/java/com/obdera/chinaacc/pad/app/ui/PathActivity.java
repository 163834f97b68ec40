/*
 * Folder picker. It first lists storage roots, then lets the user walk down into readable,
 * writable subfolders, and returns the chosen path through AppSettings.setImportPath with result
 * code 1. depth and currentPath are package-visible and shared with the item and back listeners.
 * Depth 0 means the root list is shown, and the back key climbs one level, rebuilding the root
 * list on leaving depth 1. The single folders list is cleared and refilled by each listing and
 * handed to each new PathAdapter.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.adapter.PathAdapter;
import com.obdera.chinaacc.pad.app.config.AppSettings;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.util.FileUtil;
import com.obdera.frame.util.StorageUtil;
import com.obdera.frame.util.StringUtil;
import com.obdera.frame.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 浏览路径选择。
 */
public class PathActivity extends BaseActivity {

	private Button backButton;
	private TextView pathView;
	private ListView folderListView;
	List<String> folders;

	/**
	 * Folder whose subfolders listSubFolders reads; the back key trims it one segment at a time.
	 */
	String currentPath = "";

	private String[] rootPaths;

	/**
	 * Levels below the root list; 0 means the roots are showing.
	 */
	int depth = 0;

	@Override
	protected void setLayout() {
		setContentView(R.layout.path);

	}

	@Override
	protected void initSavedState() {

	}

	@Override
	protected void initExtras() {

	}

	/**
	 * 查找views
	 */
	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.backButton);
		pathView = (TextView) findViewById(R.id.pathTextView);
		folderListView = (ListView) findViewById(R.id.folderListView);
		pathView.setText("/");
		// loadFolders adds to folders, so initData must have created that list before this runs.
		loadFolders();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {

		folders = new ArrayList<String>();


	}

	private void loadFolders() {
		// Read all storage root folders
		if (rootPaths == null) {
			rootPaths = StorageUtil.getStoragePaths();

			ensureRootPaths();
		}
		if (folders != null) {
			folders.clear();
		}
		String sdPath;
		for (String path : rootPaths) {
			if (StringUtil.isNotEmpty(path)) {
				sdPath = path;
				// if the root folder is not writable, use the app specific
				// folder on that storage instead
				boolean checkExternalStorageScreen = VersionUtil.isKitKatOrLater();
				if (checkExternalStorageScreen) {
					String testPath = path + "/test";
					Boolean isWriteable = StorageDirFinder
							.isPathWritable(testPath);
					if (!isWriteable) {
						sdPath = path + "/Android/data/"
								+ activity.getPackageName() + "/files/zip";
						// If the app folder still can't be created, the bare root is listed after
						// all.
						FileUtil.makeDirs(sdPath);
						File zipdir = new File(sdPath);

						if (!zipdir.exists()) {
							sdPath = path;
						}
					}
				}
				folders.add(sdPath);
			}
		}
		if (folders != null) {
			PathAdapter adaptor = new PathAdapter(this, folders);
			folderListView.setAdapter(adaptor);
		}
	}

    // 如果应用目录所在的存储根路径不在列表中，则将其追加到列表
	private void ensureRootPaths() {
		// Any failure here, such as no external files folder, leaves rootPaths as it was read.
		try {
			if (rootPaths != null) {
				// Created first so the app folder exists before its parents are walked.
				activity.getExternalFilesDir(null).mkdirs();
                // Four levels up from the files folder, e.g.
                // /storage/emulated/0/Android/data/<pkg>/files gives /storage/emulated/0, the root
                // that holds it.
                String path =  activity.getExternalFilesDir(null)
                        .getParentFile().getParentFile().getParentFile().getParent() ;
				boolean containsPath = containsPath(rootPaths,
                        path);
				if (!containsPath) {
					List<String> paths = new ArrayList<String>();
					for (int i = 0; i < rootPaths.length; i++) {
						paths.add(rootPaths[i]);
					}
					paths.add(path);
					rootPaths = paths.toArray(paths.toArray(new String[0]));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Compares exact strings, so a root written with a trailing slash counts as absent; roots must
	 * hold no null entries.
	 */
	public static boolean containsPath(String[] roots, String absolutePath) {
		boolean flag = false;
		for (int j = 0; j < roots.length; j++) {

			if (roots[j].equals(absolutePath)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 绑定监听器
	 */
	@Override
	protected void bindListeners() {
		folderListView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(new PathFinishListener(this));
	}

	/**
	 * Lists only subfolders with no dot in the name that the app can both read and write; the
	 * returned reference is the shared folders list.
	 */
	private List<String> listSubFolders() {
		if (!folders.isEmpty()) {
			folders.clear();
		}

		File currentLocDir = new File(currentPath);
		File[] subdirs = currentLocDir.listFiles();
		File aSubDir;
		for (int i = 0; i < subdirs.length; i++) {
			aSubDir = subdirs[i];
			if (aSubDir.isDirectory() && !aSubDir.getName().contains(".")) {
				if (aSubDir.canRead() && aSubDir.canWrite()) {
					folders.add(aSubDir.getName());
				}
			}
		}

		return folders;
	}

	private View.OnClickListener backClickListener = new PathBackClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(
			this);

	/**
	 * Tell to main layout class about new path and exit from current page
	 * 
	 * @param result
	 */
	public void returnSelectedPath(String result) {
		try {
			String nPath = currentPath;
			// Adds a separator unless result already starts with '/', e.g. "/mnt/sd" plus "books"
			// gives "/mnt/sd/books".
			if (StringUtil.isNotEmpty(result) && result.charAt(0) == '/') {
				nPath += result;
			} else {
				nPath += File.separator + result;
			}
			AppSettings.getInstance().setImportPath(nPath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Even if saving the path fails, the picker still finishes with result code 1.
		Intent i = new Intent();
		setResult(1, i);
		finish();
	}

	/**
	 * Callers change currentPath first; this shows it and relists its subfolders.
	 */
	final void refreshFolderView() {
		pathView.setText(currentPath);
		folderListView.setAdapter(new PathAdapter(this, listSubFolders()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At the root list back closes the picker; at depth 1 it returns to the rebuilt root
			// list.
			if (depth <= 0) {
				finish();
			} else if (depth == 1) {
				depth--;
				loadFolders();
				folderListView.setAdapter(new PathAdapter(PathActivity.this,
						folders));

			} else {

				int nIndex = 0;
				if (currentPath.contains("/")) {
					nIndex = currentPath.lastIndexOf("/");
				}

				// Deeper down, the path is cut at its last '/', e.g. "/storage/sdcard/books/2"
				// becomes "/storage/sdcard/books".
				if (nIndex > 0) {
					try {
						int nPathLen = currentPath.length();
						// Paths of 8 characters or fewer are left alone, and depth and the view
						// stay unchanged.
						if (nPathLen > 8) {
							depth--;
							currentPath = currentPath.substring(0, nIndex);
							refreshFolderView();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} else {
			// Keys other than back get the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
