/*
 * Replaces the locally stored chapter and topic data with the given list inside one database
 * transaction, then sends message 22 to the handler. It clears the majors and topics once. It then
 * saves each non-null chapter and, for each of its topics, rewrites the topic, its major link, its
 * subject and its topic-subject link. A null or empty list returns at once, so the database and
 * the handler are both left untouched.
 */
package com.obdera.chinaacc.pad.app.task;

import android.content.Context;
import android.os.Handler;

import com.obdera.chinaacc.pad.app.model.Chapter;
import com.obdera.chinaacc.pad.app.model.Topic;
import com.obdera.chinaacc.pad.app.db.MajorDb;
import com.obdera.chinaacc.pad.app.db.SubjectDao;
import com.obdera.chinaacc.pad.app.db.TopicDao;
import com.obdera.chinaacc.pad.app.db.TopicSubjectDao;
import com.obdera.frame.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 将课程数据保存到本地
 */
public class DataSaveTask
  implements Runnable
{
  private Context context;
  private List<Chapter> courses;
  private DBHelper database;
  private Handler handler;

  public DataSaveTask(Context paramContext, Handler paramHandler, List<Chapter> paramList)
  {
    this.context = paramContext;
    this.handler = paramHandler;
    this.courses = paramList;
    this.database = DBHelper.getInstance();
  }

  @Override
  public void run()
  {
    // A null or empty list exits before the transaction starts, so nothing is cleared and no
    // message is sent.
    if ((this.courses == null) || (this.courses.size() <= 0))
      return;
    int i = this.courses.size();
    this.database.beginTransaction();
    if ((this.courses != null) && (i > 0)) {
      // Cleared once, before the loop, so the stored majors and topics end up as exactly the
      // chapters and topics in this list.
      MajorDb.clearMajors();
      TopicDao.clearTopics();
      for (int j = 0; j < i; j++)
      {
        Chapter major = this.courses.get(j);
        if (major != null)
        {
          MajorDb.saveMajor(major);
          ArrayList<Topic> topics = (ArrayList<Topic>) major.getTopics();
          if (topics != null)
          {
            int m = topics.size();
            if (m > 0)
            {
              // The major's old topic links are removed only when it has at least one topic to
              // replace them. A chapter with a null or empty topic list is still saved by
              // saveMajor.
              MajorDb.deleteMajorTopics(major.getId());
              for (int k = 0; k < m; k++)
              {
                Topic topic = topics.get(k);
                if (topic != null)
                {
                  // The subject row and the topic-subject link are deleted here and written again
                  // below, so each pass replaces earlier copies instead of adding new ones.
                  SubjectDao.deleteSubject(topic.getSubjectId());
                  TopicSubjectDao.deleteByTopic(topic.getId());
                  MajorDb.saveTopic(topic);
                  MajorDb.saveMajorTopic(topic.getId(), major.getId());
                  SubjectDao.saveSubject(topic.getSubjectId(), topic.getSubjectName());
                  TopicSubjectDao.addTopicSubject(topic.getId(), topic.getSubjectId());
                }
              }
            }
          }
        }
      }
    }
    // The transaction is committed and ended before the handler is notified, so whoever receives
    // message 22 sees the saved data.
    this.database.setTransactionSuccessful();
    this.database.endTransaction();
    this.handler.sendEmptyMessage(22);
  }
}
