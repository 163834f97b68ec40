/*
 * Reads the column (topic) list for a major and can clear the TOPIC table. listTopics joins TOPIC
 * with major_topic to find the topics linked to majorid, in ascending seqence order. For each
 * topic it runs a second query through topic_subject to attach one subject. Topics that end up
 * without a subject name are left out of the result.
 */
package com.obdera.chinaacc.pad.app.db;

import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.chinaacc.pad.app.model.Topic;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目
 */
public class TopicDao {

    /**
     * 栏目列表
     *
     * @return 栏目列表
     */
    public static List<Topic> listTopics(String majorid) {
        List<Topic> list = new ArrayList<Topic>();
        try {
            // distinct removes duplicates that arise when a topic is linked to the same major more
            // than once in major_topic.
            String sql = "select distinct a.tid,a.tname,a.seqence,a.boardid from TOPIC as a inner join major_topic as b on a.tid = b.topicid "
                    + " where  b.majorid= ? order by a.seqence asc";
            Cursor cursor = DBHelper.getInstance().rawQuery(sql, new String[]{majorid});
            // If there are no rows, the loop is skipped and an empty list is returned. If an
            // exception is thrown, the topics collected so far are still returned.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    Topic topic = new Topic();
                    topic.setTopicID(cursor.getString(cursor
                            .getColumnIndex("tid")));
                    topic.setTopicName(cursor.getString(cursor
                            .getColumnIndex("tname")));
                    topic.setSequence(cursor.getInt(cursor
                            .getColumnIndex("seqence")));
                    topic.setBoardID(cursor.getString(cursor.getColumnIndex("boardid")));
                    Cursor subjectCursor = null;
                    sql = "select distinct a.name,a.cid from subject as a inner join topic_subject as b on b.subjectid = a.cid where b.tid = "
                            + cursor.getString(cursor.getColumnIndex("tid"));
                    subjectCursor = DBHelper.getInstance().rawQuery(sql, null);
                    // Only the first subject row is used. The query has no ORDER BY, so when a
                    // topic has several subjects, which one is picked is not fixed.
                    if (subjectCursor.moveToNext()) {
                        topic.setSubjectID(subjectCursor
                                .getString(subjectCursor
                                        .getColumnIndex("cid")));
                        topic.setSubjectName(subjectCursor
                                .getString(subjectCursor
                                        .getColumnIndex("name")));
                    }
                    // A topic is kept only if its subject name is non-empty, which also drops
                    // topics that have no linked subject.
                    if (!TextUtils.isEmpty(topic.getSubjectName())) {
                        list.add(topic);
                    }
                    subjectCursor.close();
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 清空栏目表
     */
    public static void clearTopics() {
        try {
            // Only the TOPIC table is emptied. Rows in major_topic and topic_subject are not
            // touched here.
            DBHelper.getInstance().execSQL("delete from TOPIC");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
