/*
 * Holds one FAQ question, with its optional answer, as a plain Serializable bean filled through
 * setters. Besides one getter per field, several extra getters return an existing field under
 * another name: getAskerIdAlt reads tagName, getAttachmentUrl and getChapterId read attachment,
 * getTagValue and getQuestionId read teacherName, and getVoicePath reads askerName. Each of those
 * setters therefore feeds every getter over its field. getCourseId and getBoardId both combine
 * courseId and siteCourseId, but prefer them in opposite order.
 */
package com.obdera.chinaacc.pad.faq.model;

import java.io.Serializable;

/**
 * 答疑问题 (parsers, DAO and tasks share the field meanings: sortOrder=faqID, content=createTime, createTime=body, siteCourseId=boardID sent, tagName=asker uid, teacherName=questionID, lastUpdate=image, askerName=voice file)
 */
public class FaqQuestion implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private int sortOrder;
	private int hasAnswer;
	private int likeCount;
	private int commentCount;
	private int favorite;
	private int viewCount;
	private String title;
	private String content;
	private String createTime;
	private String courseId;
	private String imageUrl;
	private String attachment;
	private String voiceUrl;
	private String tagName;
	private String askerId;
	private String audioUrl;
	private String tag;
	private String category;
	private String grade;
	private String teacherName;
	private String askerAvatar;
	private String lastUpdate;
	private String source;
	private String askerName;
	private String subjectName;
	private String imagePath;
	private String audioPath;
	private String siteCourseId;
	private String userId;
	private String schoolId;
	private String type;
	/**
	 * FaqAnswer is Serializable too, so a question serializes whole with its answer, which
	 * FaqAnswerActivity relies on when it reads the "question" extra.
	 */
	private FaqAnswer answer;

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getHasAnswer() {
		return hasAnswer;
	}

	public void setHasAnswer(int hasAnswer) {
		this.hasAnswer = hasAnswer;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/** boardID: from a server list, else the board a new question carries in siteCourseId (saved with drafts) */
	public String getCourseId() {
		// Example: courseId "12" and siteCourseId "34" give "12". With courseId null it gives
		// "34", and with both null it returns null.
		return courseId != null ? courseId : siteCourseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getAskerId() {
		return askerId;
	}

	public void setAskerId(String askerId) {
		this.askerId = askerId;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getAskerAvatar() {
		return askerAvatar;
	}

	public void setAskerAvatar(String askerAvatar) {
		this.askerAvatar = askerAvatar;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAskerName() {
		return askerName;
	}

	public void setAskerName(String askerName) {
		this.askerName = askerName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public FaqAnswer getAnswer() {
		return answer;
	}

	public void setAnswer(FaqAnswer answer) {
		this.answer = answer;
	}

	/** board sent with a question: siteCourseId when set, else the boardID a server list gave (courseId) */
	public String getBoardId() {
		// Example: with the same "12" and "34" this returns "34", the opposite of getCourseId; the
		// two agree whenever only one field is set.
		return siteCourseId != null ? siteCourseId : courseId;
	}

	/** asker uid */
	public String getAskerIdAlt() {
		// Same field as getTagName, so setTagName changes both.
		return tagName;
	}

	/** parent (topic) id */
	public String getAttachmentUrl() {
		// Same field as getAttachment and getChapterId, so setAttachment changes all three.
		return attachment;
	}

	/** questionID of an answered question, "0" when there is none */
	public String getTagValue() {
		// Shares teacherName with getTeacherName and getQuestionId, so all three always return the
		// same value.
		return teacherName;
	}

	public String getQuestionId() {
		// Returns exactly what getTagValue does. No "0" default is applied here, so a null
		// teacherName comes back as null.
		return teacherName;
	}

	public String getChapterId() {
		return attachment;
	}

	/** local voice file */
	public String getVoicePath() {
		// Same field as getAskerName; audioPath and voiceUrl are separate fields that are not read
		// here.
		return askerName;
	}
}
