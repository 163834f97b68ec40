/*
 * Converts a courseware-list response into CourseWare objects, saves each one and its update
 * information to the local database, and returns them as CwareGroup lists. parseCwares handles a
 * live response: it caches the raw text, merges per-video progress from videoList into matching
 * coursewares, and prefers groups read back from CwareDb. parseCwareList repeats the same item
 * parsing for cached text, with no progress handling, and always groups in memory. Both collect
 * distinct year names into a map, which groupByKey then uses to bucket the parsed items.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.chinaacc.pad.app.util.TextFileCache;
import com.obdera.chinaacc.pad.app.db.CwareDb;
import com.obdera.chinaacc.pad.app.db.CwareInit;
import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.ApiType;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.parser.DataParser;
import com.obdera.frame.request.BaseRequest;

public class CwareParser implements DataParser {
	@Override
	public Object parse(Context mContext, BaseRequest mRequest, String result) {
		return parseCwares(mContext, mRequest, result);
	}

	@Override
	public String getDataKey() {
		return ApiType.Cware.name();
	}

	/**
	 * Never returns null: when the database gives null or an empty list, that result is replaced
	 * by groups built from the items parsed here.
	 */
	public List<CwareGroup> parseCwares(Context mContext, BaseRequest mRequest,
			String result) {
		// Each key and value is the same year name; the map only serves as a set of distinct group
		// names.
		Map<String, String> keySet = new HashMap<String, String>();
		List<CourseWare> items = new ArrayList<CourseWare>();
		String subjectId = UserSession.getSubjectId();
		String userId = UserSession.getUid();
		// 进度集合
		Map<String, Double> progressSet = new HashMap<String, Double>();
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("code")) {
					String code = jsonObject.getString("code");
					if ("1".equals(code)) {
						// The cache key uses the session subject, taken before any subject ID in
						// the response replaces it; QueryCwareParser reads the same key back.
						String key = subjectId + UserSession.getCacheKeySuffix();
						TextFileCache.writeCache(key, result);
						// 视频听课进度
						JSONArray pList = jsonObject
								.optJSONArray("videoList");
						// The progress map goes from cwid to rounded progress. Entries are removed
						// as they are matched, so each value is applied to at most one courseware.
						if (pList != null) {
							int listSize = pList.length();
							for (int i = 0; i < listSize; i++) {
								JSONObject node = pList.optJSONObject(i);
								String cid = node.optString("cwid")
										.trim();
								// Blank IDs and the literal text null are skipped, so they never
								// enter the progress map.
								if (TextUtils.isEmpty(cid)
										|| "null".equals(cid)) {
									continue;
								}
								Double tmpP = node
										.optDouble("thisProgress");
								// Rounds to two decimals by formatting and parsing back, so 0.456
								// becomes 0.46; if that fails, the unrounded value is kept.
								DecimalFormat fnum = new DecimalFormat("0.00",
										new DecimalFormatSymbols(Locale.US));
								try {
									tmpP = Double.parseDouble(fnum.format(tmpP));
								} catch (Exception e) {
									e.printStackTrace();
								}
								// When a cwid repeats in videoList, the first progress value wins.
								if (!progressSet.containsKey(cid)) {
									progressSet.put(cid, tmpP);
								}
							}
						}
						// 获取课件来自网端
						if (jsonObject.has("cwList")) {
							// Subject and user IDs in the response take precedence over the
							// session, which is the fallback when they are missing or empty. These
							// IDs are also used for the final database lookup.
							if (jsonObject.has("edusubjectID")) {
								subjectId = jsonObject
										.getString("edusubjectID");
							}
							if (TextUtils.isEmpty(subjectId)) {
								subjectId = UserSession.getSubjectId();
							}
							if (jsonObject.has("uid")) {
								userId = jsonObject.getString("uid");
							}
							if (TextUtils.isEmpty(userId)) {
								userId = UserSession.getUid();
							}
							// Update records for this user and subject are cleared before the loop
							// saves one again for each courseware.
							CwareInit.clearUpdateInfo(userId,
									subjectId);
							JSONArray cwareList = jsonObject
									.optJSONArray("cwList");
							int size = cwareList.length();
							CourseWare courseWare = null;
							for (int i = 0; i < size; i++) {
								JSONObject cwareObj = cwareList
										.getJSONObject(i);
								courseWare = new CourseWare();
								// 解析每个视频对象属性
								String cwid = cwareObj.optString(
										"cwID", "");
								if (cwid != null) {
									cwid = cwid.trim();
								}
								String updateTime = cwareObj.optString(
										"updateTime", "");
								String mobileCourseOpen = cwareObj.optString(
										"mobileCourseOpen", "");
								String name = cwareObj.optString(
										"cwareName", "");
								try {
									// Strips HTML markup and entities from the name; on failure
									// the raw text is kept.
									name = Html.fromHtml(name).toString().trim();
								} catch (Exception e) {
									e.printStackTrace();
								}
								courseWare.setCwareName(name);
								courseWare
										.setCwareUrl(cwareObj
												.optString("cwareUrl",
														""));
								// 课件分组ID
								courseWare.setBoardId(cwareObj.optString(
										"boardID", ""));
								courseWare
										.setCwareImg(cwareObj.optString(
												"cwareImg", ""));
								courseWare.setUpdateTime(updateTime);
								courseWare
										.setCwareClassName(cwareObj
												.optString(
														"cwareClassName",
														""));
								courseWare
										.setMobileCourseOpen(mobileCourseOpen);
								// 年度名称
								String cwareYearName = cwareObj.optString(
										"cYearName", "");
								courseWare.setYearName(cwareYearName);
								// 分组名称
								String boardName = courseWare.getYearName();
								// Empty names and the literal text null are not collected, so
								// coursewares with such year names fall into no group when
								// groupByKey runs.
								if (!TextUtils.isEmpty(boardName)
										&& !"null".equals(boardName)) {
									if (!keySet.containsKey(boardName)) {
										keySet.put(boardName, boardName);
									}
								}
								// 设置课件id和标题
								courseWare.setCwareId(cwareObj.optString(
										"cwareID", ""));
								courseWare.setCwId(cwid);
								courseWare.setCwareTitle(cwareObj.optString(
										"cwareTitle", ""));
								// 课件的班级ID
								courseWare
										.setCwareClassId(cwareObj
												.optString("cwareClassID", ""));
								// Like the other fields, teacherName is read with optString. If
								// it is missing, the default name below is used.
								String teacherName = cwareObj
										.optString("teacherName");
								if (TextUtils.isEmpty(teacherName)) {
									teacherName = "网校名师";
								}
								courseWare.setTeacherName(teacherName);
								// Only an exact uppercase Y marks the item downloadable, stored as
								// 1; anything else, including a missing field, becomes 0.
								boolean isDownload = "Y".equals(cwareObj
										.optString("downLoad"));
								// 设置是否可以下载
								courseWare
										.setDownload(isDownload ? 1 : 0);
								// 课件结束日期
								courseWare
										.setDateEnd(cwareObj
												.optString("dateEnd"));
								int SpecialFlag = cwareObj
										.optInt("specialFlag");
								courseWare
										.setSpecialFlag(SpecialFlag);
								int isMobileClass = cwareObj
										.optInt("isMobileClass");
								// 是否是移动课件的课程
								courseWare
										.setIsMobileClass(isMobileClass);
								// Items flagged 2 are left out of the returned list but are still
								// saved to the database below.
								if (SpecialFlag != 2) {
									items.add(courseWare);
								}
								// 将听课进度赋值
								boolean pIntent = progressSet != null
										&& !progressSet.isEmpty();
								// Scans the progress map for this item's cwid and removes the
								// matching entry once it is copied, so later items never reuse it.
								if (pIntent) {
									Iterator<Map.Entry<String, Double>> it = progressSet
											.entrySet().iterator();
									while (it.hasNext()) {
										Map.Entry<String, Double> entry = (Map.Entry<String, Double>) it
												.next();
										String cwidKey = entry.getKey();
										// Matching compares the trimmed cwID of this item with the
										// trimmed cwid keys taken from videoList.
										if (cwidKey.equals(courseWare.getCwId())) {
											Double k = Double.valueOf(entry
													.getValue());
											courseWare.setProgress(k.doubleValue());
											it.remove();
											break;
										}
									}
								}
								// 保存单个courseware
								CwareDb.saveCware(
										subjectId, courseWare);
								// Every parsed courseware is saved under the subject ID, which may
								// have come from the response. The update record stores the update
								// time passed through formatUpdateTime, so a time that does not
								// parse is stored as received.
								CwareDb.saveCwareDetail(courseWare);
								// 科目数据更新状态
								CwareInit
										.saveUpdateInfo(userId,
												subjectId, cwid,
												courseWare.getEndDate(),
												mobileCourseOpen,
												formatUpdateTime(courseWare
														.getUpdateTime()),
												courseWare.getCwareClassId());
							}
						}
					}
				}
			} catch (Exception e) {
				// Any parse or storage failure ends the loop; items parsed up to that point are
				// still available for grouping below.
				e.printStackTrace();
			}
		}
		// 尝试从数据库读取分组，不能读取，解析从网端加载课件,在分组显示
		List<CwareGroup> cwareGroups = CwareDb
				.loadCwareGroups(subjectId, userId);
		// Groups from the database take precedence; the items parsed here are grouped only when
		// the database returns none.
		if (cwareGroups == null || cwareGroups.isEmpty()) {
			// Outside video-only mode, items are grouped by year. In video-only mode, all returned
			// items go into one group with a fixed name, and no group is created when nothing was
			// parsed.
			if (!UserSession.isVideoOnly()) {
				cwareGroups = groupByKey(keySet, items);
			} else {
				cwareGroups = new ArrayList<CwareGroup>();
				if (items != null && !items.isEmpty()) {
					CwareGroup vGroup = new CwareGroup();
					vGroup.setName("视频");
					vGroup.setCwares(items);
					cwareGroups.add(vGroup);
				}
			}
		}
		return cwareGroups;
	}

	/**
	 * 转换时间，将原来是“Wed Jun 12 09:48:28 CST 2013”转换成“2013-06-12
	 * 09:48:28”
	 */
	public static String formatUpdateTime(String updateTimeStr) {
		// On a ParseException, the input string is returned unchanged. The output is rendered in
		// the device's default time zone and locale rather than the zone named in the input.
		String str = updateTimeStr;
		Date convertFd;
		try {
			SimpleDateFormat fd = new SimpleDateFormat(
					"EEE MMM dd HH:mm:ss z yyyy", Locale.US);
			convertFd = fd.parse(updateTimeStr);
			fd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			str = fd.format(convertFd);
		} catch (ParseException e) {
			return str;
		}
		return str;

	}

	// 解析服务器返回的课件json
	public static List<CwareGroup> parseCwareList(Context mContext,
			BaseRequest mRequest, String result) {
		// Uses the same item parsing as parseCwares, but it does not merge progress, does not
		// clear update information first and does not cache the text.
		Map<String, String> keySet = new HashMap<String, String>();
		List<CourseWare> items = new ArrayList<CourseWare>();
		String subjectId = UserSession.getSubjectId();
		String userId = UserSession.getUid();
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.has("code")) {
					String code = jsonObj.getString("code");
					if ("1".equals(code)) {
						// 获取课件来自网端
						if (jsonObj.has("cwList")) {
							if (jsonObj.has("edusubjectID")) {
								subjectId = jsonObj
										.getString("edusubjectID");
							}
							if (TextUtils.isEmpty(subjectId)) {
								subjectId = UserSession.getSubjectId();
							}
							if (jsonObj.has("uid")) {
								userId = jsonObj.getString("uid");
							}
							if (TextUtils.isEmpty(userId)) {
								userId = UserSession.getUid();
							}
							JSONArray cwareList = jsonObj
									.optJSONArray("cwList");
							int size = cwareList.length();
							CourseWare courseWare = null;
							for (int i = 0; i < size; i++) {
								JSONObject cwareObj = cwareList
										.getJSONObject(i);
								courseWare = new CourseWare();
								// 解析每个视频对象属性
								String cwid = cwareObj.optString(
										"cwID", "");
								if (cwid != null) {
									cwid = cwid.trim();
								}
								String updateTime = cwareObj.optString(
										"updateTime", "");
								String mobileCourseOpen = cwareObj.optString(
										"mobileCourseOpen", "");
								String name = cwareObj.optString(
										"cwareName", "");
								try {
									name = Html.fromHtml(name).toString().trim();
								} catch (Exception e) {
									e.printStackTrace();
								}
								courseWare.setCwareName(name);
								courseWare
										.setCwareUrl(cwareObj
												.optString("cwareUrl",
														""));
								// 课件分组ID
								courseWare.setBoardId(cwareObj.optString(
										"boardID", ""));
								courseWare
										.setCwareImg(cwareObj.optString(
												"cwareImg", ""));
								courseWare.setUpdateTime(updateTime);
								courseWare
										.setCwareClassName(cwareObj
												.optString(
														"cwareClassName",
														""));
								courseWare
										.setMobileCourseOpen(mobileCourseOpen);
								// 年度名称
								String cwareYearName = cwareObj.optString(
										"cYearName", "");
								courseWare.setYearName(cwareYearName);
								// 分组名称
								String boardName = courseWare.getYearName();
								if (!TextUtils.isEmpty(boardName)
										&& !"null".equals(boardName)) {
									if (!keySet.containsKey(boardName)) {
										keySet.put(boardName, boardName);
									}
								}
								// 设置课件id和标题
								courseWare.setCwareId(cwareObj.optString(
										"cwareID", ""));
								courseWare.setCwId(cwid);
								courseWare.setCwareTitle(cwareObj.optString(
										"cwareTitle", ""));
								// 课件的班级ID
								courseWare
										.setCwareClassId(cwareObj
												.optString("cwareClassID", ""));
								String teacherName = cwareObj
										.optString("teacherName");
								if (TextUtils.isEmpty(teacherName)) {
									teacherName = "网校名师";
								}
								courseWare.setTeacherName(teacherName);
								boolean isDownload = "Y".equals(cwareObj
										.optString("downLoad"));
								// 设置是否可以下载
								courseWare
										.setDownload(isDownload ? 1 : 0);
								// 课件结束日期
								courseWare
										.setDateEnd(cwareObj
												.optString("dateEnd"));
								int SpecialFlag = cwareObj
										.optInt("specialFlag");
								courseWare
										.setSpecialFlag(SpecialFlag);
								int isMobileClass = cwareObj
										.optInt("isMobileClass");
								// 是否是移动课件的课程
								courseWare
										.setIsMobileClass(isMobileClass);
								if (SpecialFlag != 2) {
									items.add(courseWare);
								}
								// 保存单个courseware
								CwareDb.saveCware(
										subjectId, courseWare);
								CwareDb.saveCwareDetail(courseWare);
								// 科目数据更新状态
								CwareInit
										.saveUpdateInfo(userId,
												subjectId, cwid,
												courseWare.getEndDate(),
												mobileCourseOpen,
												formatUpdateTime(courseWare
														.getUpdateTime()),
												courseWare.getCwareClassId());
							}
						}
					}
				}
			} catch (Exception e) {
				// On failure, the items parsed so far are still grouped and returned. Grouping is
				// always done in memory here, and the database groups are not consulted.
				e.printStackTrace();
			}
		}
		// 按分组整理课件
		return groupByKey(keySet, items);
	}

	/**
	 * 根据keySet的值来将items进行分别放入到List<CwareGroup>，并将list<CwareGroup>
	 * 返回
	 */
	public static List<CwareGroup> groupByKey(Map<String, String> keySet,
			List<CourseWare> items) {
		// Returns an empty list when either the key map or the item list is empty.
		List<CwareGroup> cwareGroups = new ArrayList<CwareGroup>();
		if (keySet != null && !keySet.isEmpty()) {
			if (items != null && !items.isEmpty()) {
				// The for-each over this copy-on-write list walks a snapshot, so removing matched
				// items inside the loop is allowed. Each item lands in at most one group, and
				// later keys scan fewer items.
				CopyOnWriteArrayList<CourseWare> coursewares = new CopyOnWriteArrayList<CourseWare>(
						items);
				Set<Map.Entry<String, String>> set = keySet.entrySet();
				Iterator<Map.Entry<String, String>> it = set.iterator();
				// Group order follows the HashMap's iteration order, not the order in which the
				// year names appeared.
				while (it.hasNext()) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) it
							.next();
					String boardId = entry.getKey();
					CwareGroup cwareGroup = new CwareGroup();
					List<CourseWare> coList = new ArrayList<CourseWare>();
					// 五个字符的分组名去掉最后一个字符
					if (boardId.length() == 5) {
						// A five-character key such as ABCDE is shown as ABCD; keys of other
						// lengths are shown as they are.
						cwareGroup.setName(boardId.substring(0,
								boardId.length() - 1));
					} else {
						cwareGroup.setName(boardId);
					}
					for (CourseWare cw : coursewares) {
						if (boardId.equals(cw.getYearName())) {
							coList.add(cw);
							coursewares.remove(cw);
						}
					}
					// Keys with no matching items produce no group.
					if (!coList.isEmpty()) {
						cwareGroup.setCwares(coList);
						cwareGroups.add(cwareGroup);
					}
				}
			}
		}
		return cwareGroups;
	}

}
