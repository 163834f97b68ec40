/*
 * Reads and writes per-user video notes in the cware_user_note table through the shared DBHelper
 * instance. A note row is identified by the four columns CwareID, VideoID, NodeID and UserID, and
 * hasNote, delete and update all match on that key. save chooses between insert and update by
 * first calling hasNote, and saveAll runs save on each item in turn. Every method catches and
 * prints its own exceptions, so callers see a failure only as a null list or a false result.
 */
package com.obdera.chinaacc.pad.player.db;

import android.database.Cursor;

import com.obdera.chinaacc.pad.player.entity.NoteItem;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class NoteDao {

	/**
	 * Returns one user's notes for one courseware video, sorted by NodeID ascending. An empty list
	 * means no rows matched, while null means the query or reading the cursor threw.
	 */
	public ArrayList<NoteItem> queryNotes(String cwareId, String videoId,
			String userId) {
		ArrayList<NoteItem> list = null;
		try {
			String sql = "select CwareID,VideoID,UserID,NodeID,title,content from cware_user_note "
					+ "where CwareID=? and VideoID =? and UserID = ? order by NodeID asc";
			Cursor cursor = DBHelper.getInstance().rawQuery(
					sql,
					new String[] { cwareId, videoId, userId });
			// Created only after rawQuery returns, so a failure in the query itself leaves list
			// null.
			list = new ArrayList<NoteItem>();
			while (cursor.moveToNext()) {
				NoteItem item = new NoteItem();
				String cwareID = cursor
						.getString(cursor.getColumnIndex("CwareID"));
				String videoID = cursor
						.getString(cursor.getColumnIndex("VideoID"));
				String useID = cursor.getString(cursor
						.getColumnIndex("UserID"));
				String nodeID = cursor.getString(cursor
						.getColumnIndex("NodeID"));
				String title = cursor.getString(cursor
						.getColumnIndex("title"));
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				item.setCwareId(cwareID);
				item.setVideoId(videoID);
				item.setUserId(useID);
				item.setNodeId(nodeID);
				item.setTitle(title);
				item.setContent(content);
				list.add(item);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/** 判断是否已经有该笔记 */
	public boolean hasNote(NoteItem item) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "select * from cware_user_note where "
					+ "CwareID=? and VideoID =? and NodeID=? and UserID = ?";
			cursor = DBHelper.getInstance().rawQuery(
					sql,
					new String[] { item.getCwareId(), item.getVideoId(),
							item.getNodeId(), item.getUserId() });
			// Any number of matching rows counts, so two rows sharing the key still give true; an
			// exception gives false.
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
				cursor.close();
			} else {
				cursor.close();
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/** 保存全部笔记 */
	public void saveAll(List<NoteItem> list) {
		// A null list is ignored. Each item goes through save, so a list holding two items with
		// the same key inserts the first and then updates that row with the second.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				NoteItem item = list.get(i);
				save(item);
			}
		}
	}

	/** 保存单个笔记 */
	public void save(NoteItem item) {
		// Upsert: an existing key keeps its row and only title and content change; otherwise all
		// six columns are inserted. The existence check and the write are separate statements.
		if (hasNote(item)) {
			update(item);
		} else {
			try {
				String sql = "insert into cware_user_note"
						+ "(CwareID,VideoID,NodeID,UserID,title,content) "
						+ " values (?,?,?,?,?,?)";
				DBHelper.getInstance().execSQL(
						sql,
						new String[] {
								item.getCwareId(), item.getVideoId(),
								item.getNodeId(), item.getUserId(),
								item.getTitle(), item.getContent() });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 删除笔记 */
	public void delete(NoteItem item) {
		try {
			// Removes every row matching the four-column key; when nothing matches, nothing is
			// deleted and no error is raised.
			String sql = "delete from cware_user_note where CwareID = ? and VideoID=? and NodeID=? and UserID=?";
			DBHelper.getInstance().execSQL(
					sql,
					new String[] { item.getCwareId(), item.getVideoId(),
							item.getNodeId(), item.getUserId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 更新数据库 */
	public void update(NoteItem item) {
		try {
			// Only title and content are rewritten; the four key columns select the row and stay
			// unchanged.
			String sql = "update cware_user_note set title =?,content=? "
					+ "where CwareID = ? and VideoID=? and NodeID=? and UserID=?";
			DBHelper.getInstance().execSQL(
					sql,
					new String[] { item.getTitle(), item.getContent(),
							item.getCwareId(), item.getVideoId(),
							item.getNodeId(), item.getUserId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
