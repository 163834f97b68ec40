/*
 * Stores and reads courseware in the local database via DBHelper. saveCware and saveCwareDetail
 * update first and insert only when the update changed no row, and reassignCourse moves CWARE rows
 * to another course. The readers join cware_detail with CWARE, and add course_user_cware for
 * per-user lists, then build CourseWare objects grouped into CwareGroup lists. loadCwareGroups
 * picks, from UserSession, between per-year groups (queryYears, then loadYearGroups) and one "视频"
 * group (loadVideoCwares). Those two drop specialflag 2 and past end dates via
 * CourseDb.isDateInFuture; loadSpecialCwares keeps only flag empty or "2", and loadLatestYearGroup
 * does not filter.
 */
package com.obdera.chinaacc.pad.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.DateUtil;
import com.obdera.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课件相关的数据库操作
 */
public class CwareDb {

    /**
     * Returns the boardid of the first matching cware_detail row, or an empty string when none
     * matches.
     */
    public static String getBoardId(String cwareId) {
        String sql = "select boardid from cware_detail where CwID = ?";
        String boardId = "";
        String[] argument = {cwareId};
        Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
        if (cursor.moveToNext()) {
            boardId = cursor.getString(0);
        }
        cursor.close();
        return boardId;
    }

    /**
     * 保存或更新课件信息
     *
     * @param cid        课程ID
     * @param courseWare 课件信息
     */
    public static void saveCware(String cid, CourseWare courseWare) {
        // The CWARE row key is the pair (_id, cid), so the same _id under another course is a
        // separate row.
        String id = courseWare.getId();
        String title = courseWare.getCwareName();
        String cwID = courseWare.getCwId();
        String excursus = courseWare.getCwareUrl();
        String mobieopen = courseWare.getMobileOpen();
        // UpdateTime is the moment of this call, formatted by DateUtil.format.
        String updatetime = DateUtil.format(new Date());
        String whereClause = "_id = ? and cid = ?";
        String[] argument = {id, cid};
        ContentValues cv = new ContentValues();
        cv.put("cid", cid);
        cv.put("_id", id);
        cv.put("CwareName", title);
        cv.put("CwID", cwID);
        cv.put("CwareUrl", excursus);
        cv.put("UpdateTime", updatetime);
        cv.put("mobileopen", mobieopen);
        // The update runs first, and when it matched no row the same values, including cid and
        // _id, are inserted. Repeated calls for one (_id, cid) therefore refresh that row.
        int count = DBHelper.getInstance().update("CWARE", cv, whereClause, argument);
        if (count <= 0) {
            DBHelper.getInstance().insert("CWARE", null, cv);
        }
    }

    /**
     * 获取课件组
     *
     * @param cId    课程id
     * @param userId 用户id
     * @return
     */
    public static List<CwareGroup> loadCwareGroups(String cId, String userId) {
        List<CwareGroup> cwareGroups = null;
        // isVideoOnly chooses the single "视频" group over per-year groups.
        if (UserSession.isVideoOnly()) {
            cwareGroups = loadVideoCwares(cId, userId);
        } else {
            cwareGroups = loadYearGroups(cId, userId);
        }
        return cwareGroups;
    }

    /**
     * 获取指定课程的课件组信息列表
     *
     * @param cId    课程ID
     * @param userId 用户ID
     * @return 课件组信息列表
     */
    public static List<CwareGroup> loadYearGroups(String cId, String userId) {
        // CwareInit.init() runs before the queries, as in loadSpecialCwares.
        CwareInit.init();
        // Years arrive newest first, so the groups follow descending year. An empty year list
        // yields an empty result.
        List<String> years = queryYears(cId, userId);
        List<CwareGroup> yearGroups = new ArrayList<CwareGroup>();
        if (years != null) {
            // One cursor variable is reused across years. Each earlier cursor is closed before the
            // next query, and the last one is closed in finally.
            Cursor cursor = null;
            try {
                for (int i = 0; i < years.size(); i++) {
                    String year = years.get(i);
                    CwareGroup cwareGroup = new CwareGroup();
                    cwareGroup.setName(year);

                    // This runs one query per year, with deleted cutoff 3, ordered by c.mobileopen
                    // descending and then class_sequence.sequence. Courseware without a matching
                    // class_sequence row is dropped by the inner join. "in(?)" with one bound
                    // value matches a single cid. Indexes below follow this select list, from 0
                    // cwId to 16 isMobileClass.
                    String sql = "select distinct(b.cwId),b.cid,b._id,b.CwareUrl,b.cwarename,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen,c.enddate,c.downloadopen,a.progress,a.specialflag,a.isMobileClass from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid inner join  class_sequence as d on a.cwareClassID=d.id where b.cid in(?) and c.uid=? and a.CwYear = ? and  (c.deleted<3 or c.deleted is null) order by c.mobileopen desc,d.sequence asc";
                    String[] argument = {cId, userId, year};
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = DBHelper.getInstance().rawQuery(sql, argument);
                    List<CourseWare> cwareList = new ArrayList<CourseWare>();
                    while (cursor.moveToNext()) {
                        CourseWare cwareItem = new CourseWare();
                        cwareItem.setCwId(cursor.getString(0));
                        cwareItem.setCid(cursor.getString(1));
                        cwareItem.setId(cursor.getString(2));
                        cwareItem.setCwareUrl(cursor.getString(3));
                        cwareItem.setCwareName(cursor.getString(4));
                        // Column 11 is b.mobileopen, and indexes 5 to 10 come from cware_detail.
                        cwareItem.setMobileOpen(cursor.getString(11));// mobileopen

                        cwareItem.setYear(cursor.getString(5));
                        cwareItem.setClassName(cursor.getString(6));
                        cwareItem.setTeacherName(cursor.getString(7));
                        cwareItem.setBoardId(cursor.getString(8));
                        cwareItem.setSiteCourseId(cursor.getString(9));
                        cwareItem.setCwareImg(cursor.getString(10));
                        String endDate = cursor.getString(12);
                        cwareItem.setEndDate(endDate);
                        cwareItem.setDownloadOpen(cursor.getInt(13));
                        int specialFlag = cursor.getInt(15);
                        // A failing progress read is printed and skipped, so the item still goes
                        // on without progress.
                        try {
                            cwareItem.setProgress(cursor.getDouble(14));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 是否是手机播放课件
                        int isMobileClass = cursor.getInt(16);
                        cwareItem.setIsMobileClass(isMobileClass);
                        cwareItem.setSpecialFlag(specialFlag);
                        // An item is kept only when specialflag is not 2 and the end date is
                        // empty, the text "null", or later than now. For example, flag 0 with
                        // enddate "2030-01-01 00:00:00" is kept while now is earlier, and flag 2
                        // is always dropped.
                        if (specialFlag != 2 && (TextUtils.isEmpty(endDate)
                                || "null".equals(endDate) || CourseDb.isDateInFuture(endDate))) {
                            cwareList.add(cwareItem);
                        }
                    }
                    // A year whose items were all filtered out adds no group.
                    if (cwareList != null && !cwareList.isEmpty()) {
                        cwareGroup.setCwares(cwareList);
                        yearGroups.add(cwareGroup);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the year loop, and the groups built so far are returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return yearGroups;
    }

    /**
     * 获取指定课程的专属课件列表
     *
     * @param cId    课程ID
     * @param userId 用户ID
     * @return 课件列表
     */
    public static List<CourseWare> loadSpecialCwares(String cId, String userId) {
        CwareInit.init();
        List<CourseWare> specialCwares = new ArrayList<CourseWare>();
        try {
            // There is no year or deleted filter here; cid and uid are bound in the join
            // conditions. Columns are 0 cwId, 1 cid, 2 cwarename, 3 enddate, 4 specialflag.
            String sql = "select distinct(b.cwId),b.cid,b.cwarename,c.enddate,a.specialflag from cware_detail as a inner join CWARE as b on a.CwID=b.cwID and b.cid=? inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid and c.uid=?";
            String[] argument = {cId, userId};
            Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
            while (cursor.moveToNext()) {
                String specialflag = cursor.getString(4);
                // The flag test is the reverse of loadYearGroups and loadVideoCwares: only an
                // empty flag or "2" passes.
                if (StringUtil.isEmpty(specialflag) || "2".equals(specialflag)) {
                    CourseWare cwareItem = new CourseWare();
                    cwareItem.setCwId(cursor.getString(0));
                    cwareItem.setCid(cursor.getString(1));
                    // trim() throws on a NULL name, and the outer catch then ends the scan,
                    // returning the items gathered so far.
                    cwareItem.setCwareName(cursor.getString(2).trim());
                    String endDate = cursor.getString(3);
                    cwareItem.setEndDate(endDate);
                    // Items face the same end-date rule as the other per-user readers.
                    if (TextUtils.isEmpty(endDate) || "null".equals(endDate)
                            || CourseDb.isDateInFuture(endDate)) {
                        specialCwares.add(cwareItem);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return specialCwares;
    }

    /**
     * 查询课程下的所有年份
     *
     * @param cId    课程ID
     * @param userId 用户ID
     * @return 年份列表
     */
    public static List<String> queryYears(String cId, String userId) {
        List<String> years = new ArrayList<String>();

        // Returns the distinct years for this course and user, newest first by CwYear. deleted is
        // not checked here, so a year may yield no group later.
        String sql = "select distinct(a.CwYear) from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid where b.cid in(?) and c.uid=? order by a.CwYear desc";
        String[] argument = {cId, userId};
        Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
        while (cursor.moveToNext()) {
            years.add(cursor.getString(0));
        }
        cursor.close();
        return years;
    }

    /**
     * 如果存在历年课件，则返回最近年份，否则返回当前年份
     *
     * @param cId
     * @return
     */
    public static String getLatestYear(String cId) {
        // 获取当前年份
        Date date = new Date();
        // getYear() counts years since 1900, so adding 1900 gives the calendar year. That year is
        // the result when cId is empty or no row matches.
        int year = date.getYear();
        String latestYear = String.valueOf(1900 + year);
        if (!StringUtil.isEmpty(cId)) {
            // 获取最近的年份
            String sql = "select a.CwYear from cware_detail as a inner join CWARE as b "
                    + "on a.CwID=b.cwID  where b.cid = ? order by a.CwYear desc";
            String[] argument = {cId};
            // Only the first row is read, which under the descending order is the greatest CwYear
            // for the course, across all users.
            Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
            if (cursor.moveToNext()) {
                latestYear = cursor.getString(0);
            }
            cursor.close();
        }
        return latestYear;
    }

    /**
     * 获取最近年份的课件组
     *
     * @param cId
     * @return
     */
    public static List<CwareGroup> loadLatestYearGroup(String cId) {
        List<CwareGroup> groups = new ArrayList<CwareGroup>();
        if (!StringUtil.isEmpty(cId)) {
            try {
                // 获取当前年份&最近年份
                String latestYear = getLatestYear(cId);
                Cursor cursor = null;
                // There is no course_user_cware join, so there is no user, deleted, end-date or
                // specialflag filtering, and those fields stay unset. The column order differs
                // from loadYearGroups: 0 is cid, 2 is cwID, and 6 is d.classname from
                // class_sequence.
                String sql = "select b.cid,b._id,b.cwID,b.CwareUrl,b.CwareName,a.CwYear,d.classname,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join class_sequence as d on a.cwareClassID=d.id where b.cid = ? and a.CwYear=? order by b.mobileopen desc, d.sequence asc";
                String[] argument = {cId, latestYear};
                cursor = DBHelper.getInstance().rawQuery(sql, argument);
                List<CourseWare> cwares = new ArrayList<CourseWare>();
                CwareGroup group = new CwareGroup();
                group.setName(latestYear);
                while (cursor.moveToNext()) {
                    CourseWare cware = new CourseWare();
                    cware.setCid(cursor.getString(0));
                    cware.setId(cursor.getString(1));
                    cware.setCwId(cursor.getString(2));
                    cware.setCwareUrl(cursor.getString(3));
                    cware.setCwareName(cursor.getString(4));
                    cware.setMobileOpen(cursor.getString(11));// mobileopen

                    cware.setYear(cursor.getString(5));
                    cware.setClassName(cursor.getString(6));
                    cware.setTeacherName(cursor.getString(7));
                    cware.setBoardId(cursor.getString(8));
                    cware.setSiteCourseId(cursor.getString(9));
                    cware.setCwareImg(cursor.getString(10));
                    cwares.add(cware);
                }
                // A year with no rows returns an empty list rather than an empty group.
                if (cwares != null && !cwares.isEmpty()) {
                    group.setCwares(cwares);
                    groups.add(group);
                }
                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception e) {
                // An exception leaves the result empty or, after rows were read, without the
                // group.
                e.printStackTrace();
            }
        }
        return groups;
    }

    /**
     * 获取指定课程的课件组信息列表
     *
     * @param cId    课程ID
     * @param userId 用户ID
     * @return 课件组信息列表
     */
    public static List<CwareGroup> loadVideoCwares(String cId, String userId) {
        List<CwareGroup> cwaregroup = new ArrayList<CwareGroup>();
        try {
            CwareGroup cwareGroup = new CwareGroup();
            // All of the user's courseware for the course goes into one group, with no split by
            // year.
            cwareGroup.setName("视频");
            // This differs from loadYearGroups in three ways. The deleted cutoff is 10, there is
            // no year condition, and isMobileClass is neither selected nor set.
            String sql = "select distinct(b.cwId),b.cid,b._id,b.CwareUrl,b.cwarename,a.CwYear,a.CwClassName,a.teacherName,a.boardid,a.siteCourseid,a.cwareImg,b.mobileopen,c.enddate,c.downloadopen,a.progress,a.specialflag from cware_detail as a inner join CWARE as b on a.CwID=b.cwID inner join course_user_cware as c on b.cwId=c.cwID and b.cid=c.courseid inner join  class_sequence as d on a.cwareClassID=d.id where b.cid in(?) and c.uid=?  and  (c.deleted<10 or c.deleted is null) order by c.mobileopen desc,d.sequence asc";
            String[] argument = {cId, userId};
            Cursor cursor = DBHelper.getInstance().rawQuery(sql, argument);
            List<CourseWare> cwareList = new ArrayList<CourseWare>();
            while (cursor.moveToNext()) {
                CourseWare cwareItem = new CourseWare();
                cwareItem.setCwId(cursor.getString(0));
                cwareItem.setCid(cursor.getString(1));
                cwareItem.setId(cursor.getString(2));
                cwareItem.setCwareUrl(cursor.getString(3));
                cwareItem.setCwareName(cursor.getString(4));
                cwareItem.setMobileOpen(cursor.getString(11));// mobileopen

                cwareItem.setYear(cursor.getString(5));
                cwareItem.setClassName(cursor.getString(6));
                cwareItem.setTeacherName(cursor.getString(7));
                cwareItem.setBoardId(cursor.getString(8));
                cwareItem.setSiteCourseId(cursor.getString(9));
                cwareItem.setCwareImg(cursor.getString(10));
                String endDate = cursor.getString(12);
                cwareItem.setEndDate(endDate);
                cwareItem.setDownloadOpen(cursor.getInt(13));
                try {
                    cwareItem.setProgress(cursor.getDouble(14));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int specialFlag = cursor.getInt(15);
                // Items face the same keep rule as loadYearGroups: flag not 2 and end date empty,
                // "null" or in the future.
                if (specialFlag != 2 && (TextUtils.isEmpty(endDate) || "null".equals(endDate)
                        || CourseDb.isDateInFuture(endDate))) {
                    cwareList.add(cwareItem);
                }
            }
            // When nothing survives the filter, the result is an empty list, not an empty group.
            if (cwareList != null && !cwareList.isEmpty()) {
                cwareGroup.setCwares(cwareList);
                cwaregroup.add(cwareGroup);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwaregroup;
    }

    /**
     * 保存课件的一些属性信息
     *
     * @param cwareDetail 课件属性
     */
    public static void saveCwareDetail(CourseWare cwareDetail) {
        // cware_detail is keyed by CwID alone, unlike CWARE's (_id, cid). It uses the same
        // update-then-insert step.
        String whereClause = "CwID = ?";
        String[] argument = {cwareDetail.getCwId()};
        ContentValues values = new ContentValues();
        values.put("CwID", cwareDetail.getCwId());
        values.put("CwYear", cwareDetail.getYear());
        values.put("CwClassName", cwareDetail.getClassName());
        values.put("teacherName", cwareDetail.getTeacherName());
        values.put("boardid", cwareDetail.getBoardId());
        values.put("siteCourseid", cwareDetail.getBoardId());
        values.put("cwareImg", cwareDetail.getCwareImg());
        values.put("cwareClassID", cwareDetail.getCwareClassId());// 课件的章节号

        // Progress is stored as its string form through concatenation, and the readers read it
        // back with getDouble.
        values.put("progress", cwareDetail.getProgress() + "");
        values.put("specialflag", cwareDetail.getSpecialFlag());
        values.put("cwaretitle", cwareDetail.getCwareTitle());
        // 视频播放方式的标识符
        values.put("isMobileClass", cwareDetail.getIsMobileClass());

        int count = DBHelper.getInstance().update("cware_detail", values,
                whereClause, argument);
        if (count <= 0) {
            DBHelper.getInstance().insert("cware_detail", null, values);
        }

    }

    /**
     * 重新分配课件属于的课程
     *
     * @param distCid
     * @param srcCid
     */
    public static void reassignCourse(String distCid, String srcCid) {
        // Every CWARE row of srcCid moves to distCid, and cware_detail and course_user_cware are
        // left as they are. The per-user readers join on b.cid=c.courseid, so they see moved rows
        // only where course_user_cware carries distCid.
        String sql = "update cware set cid = ? where cid = ?";
        String[] argument = {distCid, srcCid};
        DBHelper.getInstance().execSQL(sql, argument);
    }

}
