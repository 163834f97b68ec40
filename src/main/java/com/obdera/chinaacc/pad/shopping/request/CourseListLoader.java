/*
 * Loads the courses of one subject. execute queues a Volley GET for that subject's course list.
 * CourseListResponseListener then hands the body to parseCourseList, which builds CourseItem
 * objects and sets each one's finished flag from a bought check. The user id is captured once at
 * construction, so a loader built before the session changes keeps the old id. Network and parse
 * failures both end as sendError on the LoadHandler.
 */
package com.obdera.chinaacc.pad.shopping.request;

import com.android.volley.toolbox.StringRequest;
import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.shopping.api.CourseApi;
import com.obdera.chinaacc.pad.shopping.dao.CourseProgressHelper;
import com.obdera.chinaacc.pad.shopping.model.CourseItem;
import com.obdera.chinaacc.pad.shopping.dispatch.Loader.LoadHandler;
import com.obdera.chinaacc.pad.shopping.dispatch.Loader.LoadTask;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.DebugMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过科目Id获取课程信息
 */
public class CourseListLoader implements LoadTask {

    private static final String TAG = CourseListLoader.class.getSimpleName();

    private String subjectId;
    private String userId;

    public CourseListLoader(String subjectId) {
        this.subjectId = subjectId;
        this.userId = UserSession.getUserId();
    }

    @Override
    public void execute(LoadHandler callback) {

        DebugMode.d(TAG, "获取某科目下的课程课程");
        String url = CourseApi.buildCourseListUrl(subjectId);
        DebugMode.d(TAG, url);
        StringRequest request = new StringRequest(
                url, new CourseListResponseListener(this, callback),
                new CourseListErrorListener(this, callback));
        // Queued and returned at once; CourseListResponseListener or CourseListErrorListener
        // reports to callback later.
        BaseApplication.getInstance().getRequestQueue()
                .add(request);
    }

    /**
     * 解析响应内容
     *
     * @param response 响应内容
     * @return 返回解析的数据
     */
    public Map<String, Object> parseCourseList(String response) {
        // The returned map always holds code, msg and courseList. code is null whenever parsing
        // fails, and msg stays null when parsing fails before it is read.
        String code = null;
        String msg = null;
        final CourseProgressHelper buyHelper = new CourseProgressHelper();
        final CourseProgressHelper courseProgressHelper = new CourseProgressHelper();
        Map<String, Object> map = new HashMap<String, Object>();
        List<CourseItem> courses = new ArrayList<CourseItem>();
        try {
            // A response that is not a JSON object throws here and lands in the catch, giving code
            // null and an empty list.
            JSONObject jb = new JSONObject(response);
            code = jb.getString("code");
            // Only code "1" reads courseList. Any other code reads msg instead and leaves the list
            // empty.
            if (code != null && code.equals("1")) {
                JSONArray courseArray = jb.getJSONArray("courseList");
                // If an entry fails partway through the array, code is reset to null so the
                // shorter list is not sent as success.
                for (int i = 0; i < courseArray.length(); i++) {
                    JSONObject jb1 = (JSONObject) courseArray.get(i);
                    CourseItem course = new CourseItem();
                    // The id is trimmed here and again for the bought check, so a padded id such
                    // as " 101 " is stored and looked up as "101".
                    String courseId = jb1.getString("courseid").trim();
                    course.setCourseId(courseId);
                    course.setCloseDate(jb1.getString("closeDate"));
                    course.setDispOrder(jb1.getInt("dispOrder"));
                    course.setEduSubjectId(jb1.getInt("eduSubjectID"));
                    course.setPrice((float) jb1.getDouble("price"));
                    course.setTitle(jb1.getString("mobileTitle"));
                    // Looked up per course with the captured user id. An exception from the helper
                    // aborts the loop the same way a JSON error does.
                    boolean finished = buyHelper.isCourseBought(
                            jb1.getString("courseid").trim(), userId);
                    course.setFinished(finished);
                    courses.add(course);
                }
            } else {
                // A missing msg throws and is caught, so code becomes null instead of the server's
                // non-"1" code.
                msg = jb.getString("msg");
            }
        } catch (Exception e) {
            // Courses added before the failure are not removed, so the returned list may be partly
            // filled even though code is null.
            e.printStackTrace();
            code = null;
        }
        map.put("code", code);
        map.put("msg", msg);
        map.put("courseList", courses);
        return map;
    }

}
