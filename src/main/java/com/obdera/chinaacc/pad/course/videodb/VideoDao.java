/*
 * Static helpers that read and write course videos in a SQLite database through the shared
 * DBHelper instance. The central table is cware_innerlistvideo, joined as needed with the
 * download, history, cware_user_favorite and video_part tables. saveVideo upserts a video row.
 * markVideoDeleted soft-deletes by raising a counter, and queryVideoListWithHistory hides a row
 * once that counter reaches 3. The list builders return flat lists in which a part-name String
 * comes before that part's videos, and the findIndex methods search such lists. Stored URLs are
 * decrypted with the key the caller passes in.
 */
package com.obdera.chinaacc.pad.course.videodb;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.chinaacc.pad.course.bean.VideoDetail;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.chinaacc.pad.course.entity.VideoPart;
import com.obdera.frame.crypto.CryptoUtil;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.log.DebugMode;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 课件视频
 */
public class VideoDao {

	/**
	 * 标记视频删除
	 */
	public static void markVideoDeleted(String cwareId) {
		// Older tables may lack the deleted column, so it is added first; without it the update
		// would fail and the catch below would only print the error.
		ensureDeletedColumn();
		try {
			// ifnull makes a null counter count as 0, so the first call sets it to 1 and each
			// later call adds 1. queryVideoListWithHistory keeps only rows with a value below 3,
			// so the third call hides the video from that list.
			String sql = "update CWARE_INNERLISTVIDEO set deleted = ifnull(deleted, 0)"
					+ "+1" + " where InnerCwareID = ?";
			//删除次数增加
			DBHelper.getInstance().execSQL(sql, new Object[] {cwareId});
		} catch (Exception e) {
			// Failures are only printed; the caller gets no result or exception either way.
			e.printStackTrace();
		}
	}

	/**确保数据库中存在delete列，以便虚假删除视频*/
	public static void ensureDeletedColumn(){
		try {
			// Fetches the stored CREATE statement for the video table under three spellings of its
			// name, then searches that text for the column name.
			String e = "SELECT  sql FROM sqlite_master where tbl_name in ('cware_innerlistvideo','CWARE_INNERLISTVIDEO','Cware_InnerListVideo')";
			Cursor cursor = DBHelper.getInstance().rawQuery(e, null);
			// When no matching table exists, nothing is altered.
			if (cursor.moveToFirst()) {
				String sql = cursor.getString(0);
				// This is a substring test on the whole CREATE text, so any column whose name
				// contains "deleted" makes the column count as present.
				if (!sql.toLowerCase().contains("deleted")) {
					// delete列不存在
					String delete = "ALTER TABLE cware_innerlistvideo add column deleted NUMERIC";
					DBHelper.getInstance().execSQL(delete);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 检查传入的cwareId的课件中是否已经存在videoId所指视频
	 * @param videoId	要检查的视频的id
	 * @param cwareId	视频所属课件的id
	 */
	public static boolean hasVideo(String videoId, String cwareId) {
		// Matches on both video id and cware id. Soft-deleted rows still count, because the
		// deleted column is not checked here.
		String[] params = { videoId, cwareId };
		Cursor cursor = DBHelper.getInstance().rawQuery(
				"select _id from CWARE_INNERLISTVIDEO "
						+ "where _id = ? and InnerCwareID = ?",
				params);
		boolean hasVideo = cursor.getCount() > 0;
		cursor.close();
		return hasVideo;
	}

	/**
	 * 检查传入的id的cware中是否存在视频
	 */
	public static boolean hasVideosForCware(String cwareId){
		// A cware with only soft-deleted videos still returns true, since the deleted column is
		// not checked here.
		String[] params = { cwareId };
		Cursor cursor = DBHelper.getInstance().rawQuery(
				"select _id from CWARE_INNERLISTVIDEO "
						+ "where InnerCwareID = ?",
						params);
		boolean hasVideo = cursor.getCount() > 0;
		cursor.close();
		return hasVideo;
	}
	/**
	 * 保存视频到数据库
	 * @param cwareId		视频所属的课件id
	 * @param id			视频自身的id
	 * @param videoName		视频名称
	 * @param length		视频单位长度
	 * @param partid		视频所属的part的id
	 * @param order			视频所属的wareid中的排序（the index of the video in a cware）
	 */
	public static void saveVideo(String cwareId, String id, String videoName,
			int length, String audioUrl, String videoUrl, String videoHDurl,
			int Type, int IsDownload, String partid, String demotype,
			String zipaudiourl, String zipvideourl, String zipvideoHDurl,
			String order) {
		// The current date is written as UpdateTime on both the update path and the insert path.
		String updateTime = DateUtil.formatDate(new Date());
		ContentValues values = new ContentValues(); // 管理数据
		values.put("_id", id);
		values.put("InnerCwareID", cwareId);
		values.put("videoOrder", order);
		values.put("VideoName", videoName);
		values.put("length", length);
		values.put("UpdateTime", updateTime);
		values.put("Type", Type);
		values.put("IsDownload", IsDownload);
		values.put("partid", partid);
		values.put("demotype", demotype);

		// On update, empty URLs are left out of the values, so a URL already stored in the row is
		// not overwritten with an empty one.
		if (!TextUtils.isEmpty(audioUrl))
			values.put("audiourl", audioUrl);
		if (!TextUtils.isEmpty(videoUrl))
			values.put("videourl", videoUrl);
		if (!TextUtils.isEmpty(videoHDurl))
			values.put("videoHDurl", videoHDurl);
		if (!TextUtils.isEmpty(zipaudiourl))
			values.put("zipaudiourl", zipaudiourl);
		if (!TextUtils.isEmpty(zipvideourl))
			values.put("zipvideourl", zipvideourl);
		if (!TextUtils.isEmpty(zipvideoHDurl))
			values.put("zipvideohdurl", zipvideoHDurl);
		//将delete列设置为默认值，以免已经删除的视频无法加入列表
		values.put("deleted", 0);
		// The row is keyed by the pair (_id, InnerCwareID), so the same video id can exist under
		// different cwares.
		String where = "_id= ? and InnerCwareID = ?";
		String[] values1 = { id, cwareId };
		// The update runs first, and a return of 0 rows means no row exists yet for this pair.
		int ret = DBHelper.getInstance().update("CWARE_INNERLISTVIDEO", values,
				where, values1);
		if (ret <= 0) {
			// 没有可更新的记录，插入新记录
			values.put("audiourl", audioUrl);
			values.put("videourl", videoUrl);
			values.put("videoHDurl", videoHDurl);
			values.put("zipaudiourl", zipaudiourl);
			values.put("zipvideourl", zipvideourl);
			values.put("zipvideohdurl", zipvideoHDurl);
			DBHelper.getInstance().insert("CWARE_INNERLISTVIDEO", null, values);
		}
	}

	/**
	 * @param cwareId
	 *            根据cwareId得到cware下所有视频和标题
	 * @return list 里面可能会存在String和VideoItem，如果为String则为视频标题
	 */

	public static ArrayList getVideoListWithParts(String cwareId, String key,
			String sigUid, String courseID) {
		// Returns null when cwareId is empty, or when there are no parts and queryVideos finds no
		// rows.
		ArrayList list = null;
		ArrayList alitems = null;
		if (!StringUtil.isEmpty(cwareId)) {
			// With parts, the result interleaves headers and items, for example ["Part A", v1, v2,
			// "Part B", v3]. Each part name is added even when that part has no videos.
			List<VideoPart> parts = queryVideoParts(cwareId);
			int size = 0;
			if (parts != null) {
				size = parts.size();
			}
			if (parts != null && size > 0) {
				list = new ArrayList();// 分离后的视频类
				for (int i = 0; i < size; i++) {
					VideoPart part = parts.get(i);
					String partId = part.getPartId();
					String partName = part.getPartName();
					list.add(partName);
					try {
						// An IllegalStateException from the query is caught and printed, and the
						// loop moves on to the next part.
						alitems = queryVideoListWithHistory(cwareId, partId, key,
								sigUid, courseID);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					if (alitems != null) {
						int len = alitems.size();
						for (int j = 0; j < len; j++) {
							list.add(alitems.get(j));
						}
					}
				}
			} else {
				// Without parts, the method falls back to queryVideos. That query ignores the
				// deleted counter, history and favorites, and the result then holds only
				// VideoItems with no headers.
				alitems = queryVideos(cwareId, key);
				if (alitems != null) {
					list = new ArrayList();
					int len = alitems.size();
					for (int j = 0; j < len; j++) {
						list.add(alitems.get(j));
					}
				}
			}
		}
		return list;
	}

	/**
	 * 与历史缓存结合，得到一个课件中的有缓存标记的视频列表
	 */
	public static ArrayList getVideoListWithDownloads(String cwareId,
			String key, String sigUid, String courseID) {
		// Unlike getVideoListWithParts, this method never returns null; an empty cware gives an
		// empty list.
		ArrayList alitems = null;
		ArrayList list = new ArrayList();
		List<VideoPart> parts = queryVideoParts(cwareId);
		int size = 0;
		if (parts != null) {
			size = parts.size();
		}
		if (parts != null && size > 0) {
			for (int i = 0; i < size; i++) {
				VideoPart part = parts.get(i);
				String partId = part.getPartId();
				String partName = part.getPartName();
				try {
					alitems = queryVideoListWithHistory(cwareId, partId, key,
							sigUid, courseID);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				if (alitems != null) {
					int len = alitems.size();
					// A part header is added only when its part has at least one visible video, so
					// empty parts leave no header behind.
					if (len > 0) {
						list.add(partName); // 加入part名
					}
					for (int j = 0; j < len; j++) {
						// The download row is looked up by the normalized video id. A video with
						// no download row keeps the state it got from queryVideoListWithHistory.
						Map<String, Object> map = queryDownloadInfo(cwareId,
								StringUtil.normalize(((VideoItem) alitems.get(j)).getVideoId()));
						if (map != null) {
							((VideoItem) alitems.get(j)).setType((Integer) map
									.get("Type"));
							((VideoItem) alitems.get(j))
									.setDownloadSize((Integer) map.get("downloadsize"));
							((VideoItem) alitems.get(j)).setSize((Integer) map
									.get("size"));

							((VideoItem) alitems.get(j))
									.setPath(queryDownloadPath(
											cwareId,
											StringUtil.normalize(((VideoItem) alitems
													.get(j)).getVideoId())));

							// A stored isDownload of 0 becomes download state 4, and any other
							// value is copied as is; for example, 1 stays 1.
							int mIsDownload = (Integer) map.get("isDownload");
							if (mIsDownload == 0) {
								((VideoItem) alitems.get(j))
										.setDownloadState(4);
							} else {
								((VideoItem) alitems.get(j))
										.setDownloadState(mIsDownload);
							}
							((VideoItem) alitems.get(j)).setPath((String) map
									.get("Path"));
						}
						// Every video is added whether or not it has a download row.
						list.add(alitems.get(j));

					}
				}
			}
		} else {
			// Cwares without parts use the plain query, so the result has no part headers and no
			// history or favorite flags.
			alitems = queryVideos(cwareId,
					key);
			if (alitems != null) {
				int len = alitems.size();
				for (int j = 0; j < len; j++) {
					Map<String, Object> map = queryDownloadInfo(
							cwareId,
							StringUtil.normalize(((VideoItem) alitems
									.get(j)).getVideoId()));
					if (map != null) {
						((VideoItem) alitems.get(j))
								.setType((Integer) map.get("Type"));
						((VideoItem) alitems.get(j)).setDownloadSize((Integer) map
								.get("downloadsize"));
						((VideoItem) alitems.get(j)).setSize((Integer) map
								.get("size"));
						((VideoItem) alitems.get(j))
								.setPath(queryDownloadPath(
										cwareId,
										StringUtil.normalize(((VideoItem) alitems
												.get(j)).getVideoId())));

						int mIsDownload = (Integer) map
								.get("isDownload");
						if (mIsDownload == 0) {
							((VideoItem) alitems.get(j))
									.setDownloadState(4);
						} else {
							((VideoItem) alitems.get(j))
									.setDownloadState(mIsDownload);
						}
						((VideoItem) alitems.get(j)).setPath((String) map
								.get("Path"));
					}
					list.add(alitems.get(j));

				}
			}
		}

		return list;
	}

	/**
	 * 查询课件下的所有视频（不区分part）
	 */
	public static ArrayList<VideoItem> queryVideos(
			String cwareId, String key) {
		// Stays null when the cware has no rows, and callers check for this null. Rows are ordered
		// by videoOrder, with _id breaking ties.
		ArrayList<VideoItem> alitems = null;
		String sql = "select" +
				" _id as videoid," +
				"VideoName as name,length," +
				"audiourl," +
				"videourl," +
				"videoHDurl," +
				"zipaudiourl," +
				"zipvideourl," +
				"zipvideoHDurl," +
				"demotype " +
				"from cware_innerlistvideo where InnerCwareID = ? order by videoOrder,_id asc";
		String[] params = { cwareId };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			alitems = new ArrayList<VideoItem>();
			do {
				VideoItem item = new VideoItem();
				item.setCwareId(cwareId);
				item.setVideoId(cursor.getString(0));
				item.setVideoName(cursor.getString(1));
				item.setLength(cursor.getInt(2));
				// If one decryption throws, the later URLs in the same group stay unset. The zip
				// group is tried on its own, so a failure here does not block it.
				try {
					item.setAudioUrl(CryptoUtil.decrypt(key, cursor.getString(3)));
					item.setVideoUrl(CryptoUtil.decrypt(key, cursor.getString(4)));
					item.setVideoHDUrl(CryptoUtil.decrypt(key, cursor.getString(5)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					item.setZipAudioUrl(CryptoUtil.decrypt(key, cursor.getString(6)));
					item.setZipVideoUrl(CryptoUtil.decrypt(key, cursor.getString(7)));
					item.setZipVideoHDUrl(CryptoUtil.decrypt(key, cursor.getString(8)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				item.setDemoType(cursor.getString(9));
				alitems.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alitems;
	}

	/**
	 * 查询视频的下载信息
	 */
	public static Map<String, Object> queryDownloadInfo(String cwareId,
			String videoId) {
		// Returns null when no download row matches; otherwise only the first row is read. The
		// values are boxed Integers and one String, and callers cast them back.
		Map<String, Object> map = null;
		String sql = "select downloadsize,size,Type,isDownload,Path from download where cwareID = ? and _id = ?";
		String[] params = { cwareId, videoId };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			map = new HashMap<String, Object>();
			map.put("downloadsize", cursor.getInt(0));
			map.put("size", cursor.getInt(1));
			map.put("Type", cursor.getInt(2));
			map.put("isDownload", cursor.getInt(3));
			map.put("Path", cursor.getString(4));
		}
		cursor.close();
		return map;
	}

	public static List<VideoPart> queryVideoParts(String cwareId) {
		// Returns null when the cware has no parts. There is no ORDER BY, so parts come in
		// whatever order SQLite returns them.
		ArrayList<VideoPart> list = null;
		Cursor cursor = DBHelper
				.getInstance()
				.rawQuery("select CwareID,PartID,PartName,outchapterID from video_part where CwareID = ?",
						new String[] { cwareId });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			list = new ArrayList<VideoPart>();
			do {
				VideoPart part = new VideoPart();
				// Columns are read by name rather than by position.
				part.setCwareId(cursor.getString(cursor.getColumnIndex("CwareID")));
				part.setPartId(cursor.getString(cursor.getColumnIndex("PartID")));
				part.setPartName(cursor.getString(cursor.getColumnIndex("PartName")));
				part.setOutChapterId(cursor.getString(cursor.getColumnIndex("outchapterID")));
				list.add(part);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取视频列表，包括历史和下载信息
	 */
	public static ArrayList<VideoItem> queryVideoListWithHistory(
			String cwareId, String partId, String key, String sigUid,
			String courseId) {
		// Must come before the query, because the WHERE clause reads a.deleted.
		ensureDeletedColumn();
		ArrayList<VideoItem> alitems = null;
		Cursor cursor = null;
		// Left joins keep videos that have no download, history or favorite row; those columns
		// come back null. DISTINCT merges join rows that are equal in every selected column.
		String sql = "select distinct "
				+ "a._id as videoid,a.VideoName,a.length,"
				+ "a.audiourl,a.videourl,a.videoHDurl,"
				+ "a.zipaudiourl,a.zipvideourl,a.zipvideoHDurl,"
				+ "a.demotype," + "b.path,b.IsDownload," + "c.LastPlayPosition,"
				+ "d._id " + "from cware_innerlistvideo as a "
				+ "left join download as b "
				+ "on a.InnerCwareID = b.cwareid and a._id = b._id "
				+ " left join history as c on a.InnerCwareID = c.cwareid and a._id = c._id and c.uid = ? and c.subjectid = ? "
				+ "left join cware_user_favorite as d "
				+ "on a.InnerCwareID = d.cwareid and a._id = d.vid and d.uid = ? "
				+ " where a.InnerCwareID = ? and a.partid = ? and (a.deleted<3 or a.deleted is null) order by a.videoOrder,a._id asc";
		// The arguments follow the placeholder order: history uid and subject, favorite uid, then
		// cware and part.
		String[] params = { sigUid, courseId, sigUid, cwareId, partId };
		cursor = DBHelper.getInstance().rawQuery(sql, params);
		// Id of the video this user played most recently in this cware, normalized the same way as
		// each row's _id so the comparison below lines up.
		String lastVideoid = StringUtil.normalize(queryLastHistoryVideoId(cwareId, sigUid));

		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			alitems = new ArrayList<VideoItem>();
			do {
				VideoItem item = new VideoItem();

				String _id = StringUtil.normalize(cursor.getString(0));
				item.setVideoId(_id);
				item.setCwareId(cwareId);
				if (lastVideoid.equals(_id)) {
					item.setLastPlayed(true);
				} else {
					item.setLastPlayed(false);
				}

				item.setVideoName(cursor.getString(1));
				item.setLength(cursor.getInt(2));
				try {
					// An empty stored URL is set to "" without any attempt to decrypt it.
					if (StringUtil.isNotEmpty(cursor.getString(3))) {
						item.setAudioUrl(CryptoUtil.decrypt(key, cursor.getString(3)));
					} else {
						item.setAudioUrl("");
					}
					if (StringUtil.isNotEmpty(cursor.getString(4))) {
						item.setVideoUrl(CryptoUtil.decrypt(key, cursor.getString(4)));
					} else {
						item.setVideoUrl("");
					}
					if (StringUtil.isNotEmpty(cursor.getString(5))) {
						item.setVideoHDUrl(CryptoUtil.decrypt(key, cursor.getString(5)));
					} else {
						item.setVideoHDUrl("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (StringUtil.isNotEmpty(cursor.getString(6))) {
						item.setZipAudioUrl(CryptoUtil.decrypt(key,
								cursor.getString(6)));
					} else {
						item.setZipAudioUrl("");
					}
					if (StringUtil.isNotEmpty(cursor.getString(7))) {
						item.setZipVideoUrl(CryptoUtil.decrypt(key,
								cursor.getString(7)));
					} else {
						item.setZipVideoUrl("");
					}
					if (StringUtil.isNotEmpty(cursor.getString(8))) {
						item.setZipVideoHDUrl(CryptoUtil.decrypt(key,
								cursor.getString(8)));
					} else {
						item.setZipVideoHDUrl("");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				item.setDemoType(cursor.getString(9));
				// Column 11 is b.IsDownload. The path in column 10 is kept only when this state is
				// exactly 1.
				item.setDownloadState(cursor.getInt(11));
				if (item.getDownloadState() == 1) {
					if (!cursor.isNull(10)) {
						item.setPath(cursor.getString(10));
					}
				}
				// Column 12 is non-null only when a history row matched this user and subject, so
				// it also sets the hasHistory flag.
				if (!cursor.isNull(12)) {
					item.setLastPlayPosition(cursor.getInt(12));
					item.setHasHistory(true);

					int LastPlayPosition = cursor.getInt(12);
					item.setLastPlayPosition(LastPlayPosition);
					if (LastPlayPosition > 0) {
						// The position is in milliseconds and is turned into whole seconds for
						// comparison with length. For example, 90000 ms gives 90; with a length of
						// 600, 9000.0/600 formats as "15.0", so playPercent is 15.
						int fPos = LastPlayPosition / 1000;
						// 防止最后播放点>视频总时长
						if (fPos <= item.getLength()) {
							double playpox = fPos * 100;
							// Locale.US forces '.' as the decimal separator, so Double.parseDouble
							// can read the formatted text. Under a locale that uses ',' the parse
							// would throw, and the catch would set 0.
							DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
							try {
								// The value is rounded to one decimal and then truncated by the
								// int cast: 14.96 becomes "15.0" and then 15, while 14.94 becomes
								// "14.9" and then 14.
								int playper = (int) Double.parseDouble(df
										.format(playpox
												/ item.getLength()));
								item.setPlayPercent(playper);
							} catch (Exception e) {
								item.setPlayPercent(0);
								e.printStackTrace();
							}
						}
					} else if (LastPlayPosition == 0) {
						// A stored position of exactly 0 counts as fully played.
						item.setPlayPercent(100);
					}
				}
				// Column 13 is the favorite row's id, and any match marks the item as a favorite.
				if (!cursor.isNull(13)) {
					item.setFavorite(1);
				}

				alitems.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alitems;
	}

	public static String queryDownloadPath(String cwareId,
			String videoId) {
		// Only finished downloads (IsDownload = 1) yield a path; otherwise the result is null.
		String path = null;
		String sql = "select path from download where  CwareID = ? and _id = ? and IsDownload = 1";
		String[] params = { cwareId, videoId };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}

	/**
	 * Returns only 1 or 0: 1 when a finished download row exists, 0 in every other case.
	 */
	public static int isDownloaded(String cwareId, String videoId) {
		int IsDownload = 0;// 没有下载
		String sql = "select * from download where  CwareID = ? and _id = ? and IsDownload = 1";
		String[] params = { cwareId, videoId };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
		if (cursor.getCount() > 0) {// 已经下载了
			IsDownload = 1;
		}
		cursor.close();
		return IsDownload;
	}

	/**
	 * 获取该课件下的最后播放视频ID
	 */
	private static String queryLastHistoryVideoId(String cwareId, String sigUid) {
		// Rows are sorted newest first by HistoryTime, and only the first is read. Returns "" when
		// the user has no history in this cware.
		String sql = "select _id from History where CwareID = ? and Uid = ? order by HistoryTime desc";
		String[] params = { cwareId, sigUid };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
		String videoid;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			videoid = cursor.getString(0);
			cursor.close();

		} else {
			videoid = "";
			cursor.close();

		}
		return videoid;
	}

	/**
	 * 获取历史记录（最近一次看视频的视频名）
	 */
	public static HistoryItem queryLatestHistory(String uid) {
		// Inner joins mean a history row is returned only if its video, cware, user-course and
		// cware-detail rows all exist; the newest such row wins. Returns null for an empty uid,
		// for no match, or when an exception is caught.
		HistoryItem item = null;
		try {
			if (!TextUtils.isEmpty(uid)) {
				String sql = "select a._id,a.CwareID,a.LastPlayPosition,a.HistoryTime,b.videoname," +
						"c.cwarename,c.cwid,c.cwareurl,e.cwareimg,d.subjectname,d.courseid " +
						" from History as a " +
						"inner join cware_innerlistvideo as b on a.cwareid = b.innercwareid and a._id = b._id " +
						"inner join cware as c on c._id = b.innercwareid " +
						" inner join course_user_course as d on d.courseid=a.subjectid and d.uid=a.uid " +
						"inner join cware_detail as e on c.cwid=e.cwid " +
						"where a.Uid = ?  order by a.HistoryTime desc";

				String[] params = { uid };
				Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
				if (cursor.moveToNext()) {
					item = new HistoryItem();
					item.setVideoId(cursor.getInt(0));
					item.setCwareId(cursor.getInt(1));
					item.setLastPlayPosition(cursor.getInt(2));
					item.setHistoryTime(cursor.getString(3));
					item.setVideoName(cursor.getString(4));
					item.setCwareName(cursor.getString(5));
					item.setCwId(cursor.getString(6));
					item.setCwareUrl(cursor.getString(7));
					item.setCwareImg(cursor.getString(8));
					item.setSubjectName(cursor.getString(9));
					item.setCourseId(cursor.getString(10));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Returns 0 when no match is found, which looks the same as a match at index 0. Only all-digit
	 * ids are compared. An id too large for int makes Integer.valueOf throw, and the catch skips
	 * that entry.
	 */
	public static int findIndexById(ArrayList list,
			int videoId) {
		int index = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) instanceof VideoItem) {
                    VideoItem video = (VideoItem) list.get(i);
                    try {
                        String netID = video.getVideoId();
                        if (netID.matches("[0-9]+")) {
                            int viewID = Integer.valueOf(netID);
                            if (viewID == videoId) {
                                index = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
				}
			}
		}
		return index;
	}

	/**
	 * 在一个数据列表中查找一个VideoId
	 * 
	 * @param dataList
	 * @param videoId
	 */
	public static int findIndexByVideoId(
			@SuppressWarnings("rawtypes") List dataList, String videoId) {
		// The search id is normalized to match how ids are stored on VideoItems. dataList must not
		// be null.
		videoId = StringUtil.normalize(videoId);
		// Returns 1 when the id is not found, and String headers are skipped.
		int index = 1;
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i) instanceof VideoItem) {
                VideoItem video = (VideoItem) dataList.get(i);
                if (video.getVideoId().equals(videoId)) {
                    index = i;
                    break;
                }
			}
		}
		return index;
	}

	/**
	 * 根据分类得到视频名称和链接
	 */
	public static List getPartsWithVideos(String cwareId, String key,
			String sigUid) {
		// Returns null for an empty cwareId or key, or when the cware has no parts; there is no
		// fallback for cwares without parts.
		if (StringUtil.isEmpty(cwareId)) {
			return null;
		}
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		ArrayList list = null;
		List<VideoPart> parts = queryVideoParts(cwareId);
		int size = 0;
		if (parts != null) {
			size = parts.size();
		}
		if (parts != null && size > 0) {
			list = new ArrayList();// 分离后的视频类
			for (int i = 0; i < size; i++) {
				VideoPart part = parts.get(i);
				String partId = part.getPartId();
				String partName = part.getPartName();
				list.add(partName);
				List<VideoDetail> videos = queryPartVideos(cwareId, partId, key,
						sigUid);
				if (videos != null) {
					int len = videos.size();
					for (int j = 0; j < len; j++) {
						list.add(videos.get(j));
					}
				}
			}
		}
		return list;
	}

	public static List<VideoDetail> queryPartVideos(String cwareId,
			String partId, String key, String sigUid) {
		// Returns null for any empty argument. Unlike queryVideoListWithHistory, this method does
		// not filter soft-deleted rows and orders by _id alone. It also runs five more queries per
		// video (history, path, download state, position and favorite) instead of one joined
		// query.
		ArrayList<VideoDetail> alitems = null;
		if (StringUtil.isEmpty(cwareId)) {
			return null;
		}
		if (StringUtil.isEmpty(partId)) {
			return null;
		}
		if (StringUtil.isEmpty(key)) {
			return null;
		}
		String sql = "select _id,VideoName ,length,"
				+ "audiourl,videourl,videoHDurl,"
				+ "demotype,videoname_part,IsDownload "
				+ "from cware_innerlistvideo "
				+ "where InnerCwareID = ? and partid = ? " + "order by _id asc";
		String[] params = { cwareId, partId };
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, params);
		String lastVideoid = queryLastHistoryVideoId(cwareId, sigUid);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			alitems = new ArrayList<VideoDetail>();
			do {
				VideoDetail item = new VideoDetail();
				String _id = StringUtil.normalize(cursor.getString(0));
				item.setVideoId(_id);
				item.setCwareId(cwareId);
				if (lastVideoid.equals(_id)) {
					item.setLastPlayed(true);
				} else {
					item.setLastPlayed(false);
				}
				// Adds the hasHistory flag without a subject filter, unlike the join in
				// queryVideoListWithHistory.
				if (isVideoInHistory(_id, cwareId, sigUid)) {
					item.setHasHistory(true);

				}

				item.setVideoName(cursor.getString(1));
				item.setLength(cursor.getInt(2));
				// 音频
				String audiourl = cursor.getString(3);
				// When a stored URL is empty, its field is left unset rather than set to "". A
				// decryption failure is printed and logged, and the row is still added.
				if (StringUtil.isNotEmpty(audiourl)) {
					try {
						item.setAudioUrl(CryptoUtil.decrypt(key, audiourl));
					} catch (Exception e) {
						e.printStackTrace();
						DebugMode.log("VideoService","audiourl为空" + e.toString());
					}
				}
				// 高流畅视频地址
				String videourl = cursor.getString(4);
				if (StringUtil.isNotEmpty(videourl)) {
					try {
						item.setVideoUrl(CryptoUtil.decrypt(key, videourl));
					} catch (Exception e) {
						e.printStackTrace();
						DebugMode.log("VideoService","videourl为空" + e.toString());
					}
				}
				// 高清视频地址
				String videoHDurl = cursor.getString(5);
				if (StringUtil.isNotEmpty(videoHDurl)) {
					try {
						item.setVideoHDUrl(CryptoUtil.decrypt(key, videoHDurl));
					} catch (Exception e) {
						e.printStackTrace();
						DebugMode.log("VideoService","videoHDurl为空" + e.toString());
					}
				}
				item.setDemoType(cursor.getString(6));
				item.setPath(queryDownloadPath(cwareId, _id));
				// Gives 1 only for a finished download and 0 otherwise, so state 4 never appears
				// in this list.
				item.setDownloadState(isDownloaded(cwareId, _id));
				int LastPlayPosition = queryLastPlayPosition(_id, cwareId,
						sigUid);
				item.setLastPlayPosition(LastPlayPosition);
				if (LastPlayPosition > 0) {
					// Integer division happens before the widening to float, so 90500 ms becomes
					// 90.0.
					float fPos = LastPlayPosition / 1000;
					// 防止最后播放点>视频总时长
					if (fPos <= item.getLength()) {
						// Gives a percentage with one decimal place: 100 s of 600 gives 0.1667 ×
						// 1000 = 166.7, which rounds to 167, and dividing by 10.0 gives 16.7.
						item.setPlayProgress(Math.round((fPos / item.getLength()) * 1000) / 10.0);
					}

				} else if (LastPlayPosition == 0) {
					// A position of 0 counts as fully played. The -1 returned for no history
					// leaves the progress unset.
					item.setPlayProgress(100);
				}
				if (isFavorite(_id, cwareId, sigUid)) {
					item.setFavorite(1);
				}

				alitems.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return alitems;
	}

	/**
	 * 视频是否添加到历史记录表
	 */
	public static boolean isVideoInHistory(String vid, String cwareId,
			String sigUid) {
		// Any exception gives false, and the finally block closes the cursor on every path.
		boolean isvideo = false;
		String sql = "select _id from History where _id = ? and CwareID = ? and Uid = ?";
		Cursor cursor = null;
		try {
			cursor = DBHelper.getInstance().rawQuery(sql, new String[] { vid, cwareId, sigUid });
			if (cursor.getCount() > 0) {
				isvideo = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isvideo;
	}

	/**
	 * 查询视频是否已收藏
	 */
	public static boolean isFavorite(String vid, String cwareId, String sigUid) {
		boolean isfavorite = false;
		// The id is normalized before matching, the same way the list queries normalize it.
		vid = StringUtil.normalize(vid);
		String sql = "select _id from cware_user_favorite where vid = ? and cwareid = ? and Uid = ?";
		Cursor cursor = DBHelper.getInstance().rawQuery(sql, new String[] { vid, cwareId, sigUid });
		// The empty branch keeps false; any matching row sets true.
		if (cursor == null || cursor.getCount() <= 0) {
		} else {
			isfavorite = true;
		}
		cursor.close();
		return isfavorite;
	}

	/**
	 * 查询已播放视频的最后播放点
	 */
	public static int queryLastPlayPosition(String vid, String cwareId,
			String sigUid) {
		String sql = "select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?";
		Cursor cursor = null;
		// -1 means no history row matched or the query threw an exception; 0 and above is a stored
		// position in milliseconds.
		int LastPlayPosition = -1;
		try {
			cursor = DBHelper.getInstance().rawQuery(sql,
					new String[] { vid, cwareId, sigUid });
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				LastPlayPosition = cursor.getInt(cursor
						.getColumnIndex("LastPlayPosition"));
			} else {
				LastPlayPosition = -1;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return LastPlayPosition;
	}

}
