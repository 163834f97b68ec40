/*
 * Process-wide static store of the signed-in user's ids and login flag and of the chosen subject,
 * course and topic, read and written from anywhere without an instance. Many accessors are aliases
 * over one field, so a write through any alias is seen by all of them. Some setters write several
 * fields at once: setSubjectId fills subjectId, topicId and courseId, setTopicId fills topicId and
 * subjectId, and setSubjectName fills all three names, so the order of calls decides what each
 * getter returns. Purchase state is one hasSequence flag written by three setters, and the last
 * call wins.
 */
package com.obdera.chinaacc.pad.app.session;

import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.config.AppSettings;

/**
 * 当前登录用户及所选专业、科目、课程的会话状态（进程内静态保存）。
 */
public class UserSession {

	/**
	 * String fields start empty rather than null, so their getters return "" before any setter
	 * runs; tutorName and classSequence have no initializer and start null.
	 */
	private static String uid = "";
	private static String sid = "";
	private static String token = "";
	private static String userName = "";
	private static boolean login = false;
	private static boolean onlineLogin = false;
	private static String subjectId = "";
	private static String subjectName = "";
	private static String courseId = "";
	private static String courseName = "";
	private static String boardId = "";
	private static String chapterId = "";
	private static String topicId = "";
	private static String topicName = "";
	private static String tutorName;
	private static String classSequence;
	private static boolean hasSequence = false;
	private static boolean courseSelected = false;
	private static boolean videoOnly = false;
	private static boolean zygj = false;
	private static boolean unrestricted = false;
	private static boolean deleteOldCache = false;

	private static final String CACHE_KEY_SUFFIX = "_cware";

	/**
	 * getUid, getUserId, getUserID and getExamId all read this one uid.
	 */
	public static String getUid() {
		return uid;
	}

	public static String getUserId() {
		return uid;
	}

	public static String getUserID() {
		return uid;
	}

	public static void setUid(String id) {
		uid = id;
	}

	/**
	 * getSid, getSessionId, getSessionKey and getKey all return the same sid.
	 */
	public static String getSid() {
		return sid;
	}

	public static String getSessionId() {
		return sid;
	}

	public static String getSessionKey() {
		return sid;
	}

	public static String getKey() {
		return sid;
	}

	public static void setSid(String value) {
		sid = value;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String value) {
		token = value;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static void setAccount(String name) {
		userName = name;
	}

	/**
	 * isLogin and isLoggedIn read, and setLogin and setLoggedIn write, one shared login flag.
	 */
	public static boolean isLogin() {
		return login;
	}

	public static boolean isLoggedIn() {
		return login;
	}

	public static void setLogin(boolean value) {
		login = value;
	}

	public static void setLoggedIn(boolean value) {
		login = value;
	}

	public static void setOnlineLogin(boolean value) {
		onlineLogin = value;
	}

	public static String getSubjectId() {
		return subjectId;
	}

	public static String getEduSubjectId() {
		return subjectId;
	}

	/**
	 * Overwrites courseId too, so call setCourseId after this to keep a distinct course id.
	 * Example: setCourseId("7") then setSubjectId("3") leaves getCourseId() at "3".
	 */
	public static void setSubjectId(String id) {
		subjectId = id;
		topicId = id;
		// the returning user's start sets only the subject, whose id the course screens key on
		courseId = id;
	}

	/** The chosen subject's name: the title the course screens show (also set as topic or course name). */
	public static void setSubjectName(String name) {
		subjectName = name;
		topicName = name;
		courseName = name;
	}

	public static String getCourseId() {
		return courseId;
	}

	/**
	 * Writes only courseId, leaving the subject and topic ids as they were.
	 */
	public static void setCourseId(String id) {
		courseId = id;
	}

	public static String getCourseName() {
		return courseName;
	}

	/**
	 * Delegates to setSubjectName, so it also replaces the subject and topic names.
	 */
	public static void setCourseName(String name) {
		setSubjectName(name);
	}

	/** A subject chosen from the user's own courses (my courses) is one the user bought. */
	public static void setCourseSelected(boolean selected) {
		courseSelected = selected;
		// Also sets hasSequence, so clearing the selection turns off every purchase getter until
		// setClassSequence or setHasSequence runs again.
		hasSequence = selected;
	}

	public static String getExamId() {
		return uid;
	}

	public static void setBoardId(String id) {
		boardId = id;
	}

	public static void setChapterId(String id) {
		chapterId = id;
	}

	/**
	 * Returns the chapter id set through setChapterId.
	 */
	public static String getTutorId() {
		return chapterId;
	}

	public static String getTutorName() {
		return tutorName;
	}

	public static String getTopicId() {
		return topicId;
	}

	/**
	 * Unlike setSubjectId, this leaves courseId unchanged.
	 */
	public static void setTopicId(String id) {
		topicId = id;
		// the majors page's topic is the subject the course screens load
		subjectId = id;
	}

	public static void setTopicName(String name) {
		setSubjectName(name);
	}

	/**
	 * getMajorId returns topicId, and getMajorName and getTitlePrefix return topicName, so they
	 * follow setTopicId, setSubjectId and any of the name setters.
	 */
	public static String getMajorId() {
		return topicId;
	}

	public static String getMajorName() {
		return topicName;
	}

	public static String getTitlePrefix() {
		return topicName;
	}

	/** 所选科目的已购班级；有值即视为已购买。 */
	public static void setClassSequence(String sequence) {
		classSequence = sequence;
		// TextUtils.isEmpty counts null and "" alike, so both give false; "12" gives true.
		hasSequence = !TextUtils.isEmpty(sequence);
	}

	public static void setHasSequence(boolean value) {
		hasSequence = value;
	}

	/**
	 * This and the five getters below all read hasSequence, whichever of the three setters wrote
	 * it last.
	 */
	public static boolean isPaidUser() {
		return hasSequence;
	}

	public static boolean hasPurchased() {
		return hasSequence;
	}

	public static boolean isBuyCourse() {
		return hasSequence;
	}

	public static boolean isPurchased() {
		return hasSequence;
	}

	public static boolean isCoursePurchased() {
		return hasSequence;
	}

	public static boolean isMyCourse() {
		return hasSequence;
	}

	public static boolean isUnrestricted() {
		return unrestricted;
	}

	public static boolean isVideoOnly() {
		return videoOnly;
	}

	public static boolean isZygj() {
		return zygj;
	}

	public static boolean shouldDeleteOldCache() {
		return deleteOldCache;
	}

	public static String getCacheKeySuffix() {
		return CACHE_KEY_SUFFIX;
	}

	public static boolean isAutoSync() {
		return AppSettings.getInstance().isAutoSync();
	}

	public static boolean hasFreeCount() {
		// True only when AppSettings holds a non-empty free-ask value for the current uid; null
		// and "" both give false.
		return !TextUtils.isEmpty(AppSettings.getInstance().getFreeAskTimes(uid));
	}
}
