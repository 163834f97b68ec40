/*
 * Maintains the TOPIC_SUBJECT link table between topics (tid) and subjects (subjectid), one row
 * per link. Rows can be removed for a whole topic or added one link at a time.
 */
package com.obdera.chinaacc.pad.app.db;

import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StringUtil;

/**
 * 栏目科目多对多关系表 CURD
 */
public class TopicSubjectDao {

    /**
     * 删除一对多关系
     */
    public static void deleteByTopic(String tid) {
        // An empty or null tid returns early, so no delete is run.
        if (!StringUtil.isNotEmpty(tid)) {
            return;
        }
        try {
            // Every link for the topic is removed, which lets callers rebuild the links with
            // addTopicSubject.
            String sql = "delete from TOPIC_SUBJECT where tid = ?";
            DBHelper.getInstance().execSQL(sql, new Object[]{tid});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 新增栏目科目关联表对应记录
     */
    public static void addTopicSubject(String tid, String subjectID) {
        try {
            // This method does not check for an existing pair, so adding the same link twice
            // writes it twice unless the table itself prevents it.
            String sql = "insert into TOPIC_SUBJECT(tid,subjectid) values (?,?)";
            DBHelper.getInstance().execSQL(sql, new Object[]{tid, subjectID});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
