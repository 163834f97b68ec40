/*
 * Moves the folder browser one level down when a folder row is tapped, updating currentPath and
 * depth before redrawing the list.
 */
package com.obdera.chinaacc.pad.app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * 路径列表点击事件
 */
class PathItemClickListener implements AdapterView.OnItemClickListener {
	private final PathActivity activity;

	PathItemClickListener(PathActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		String path;
		// At depth 0 the list holds full root paths; at deeper levels, entries are plain names
		// joined onto currentPath.
		if (this.activity.depth == 0) {
			path = this.activity.folders.get(pos);
		} else
			path = this.activity.currentPath + File.separator
					+ this.activity.folders.get(pos);
		try {

			File f = new File(path);
			if ((!f.exists()) || (!f.isDirectory()))
				return;

			// The browser descends only if the folder has at least one subdirectory whose name
			// contains no dot. For example, a folder holding only files stays put, and the tap
			// does nothing.
			File[] subfolder = f.listFiles();
			if (subfolder != null) {
				for (File tmp : subfolder) {
					if ((!tmp.isDirectory()) || (tmp.getName().contains(".")))
						continue;
					this.activity.currentPath = path;
					this.activity.depth += 1;
					this.activity.refreshFolderView();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
