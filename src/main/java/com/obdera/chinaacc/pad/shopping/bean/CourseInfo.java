/*
 * Holds one course's fields as strings. Seven of the eight setters turn null into "", so the
 * getter then returns ""; setEndTime stores null as given, and each field stays null until its
 * setter is first called.
 */
package com.obdera.chinaacc.pad.shopping.bean;

public class CourseInfo {
    /**
     * Price and times are plain strings; nothing here parses or checks their format.
     */
    private String courseId;
    private String courseName;
    private String teacher;
    private String price;
    private String startTime;
    private String endTime;
    private String status;
    private String category;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        // For example, setCourseId(null) leaves courseId as "", so getCourseId().length() is 0
        // instead of throwing.
        if(null != courseId) {
            this.courseId = courseId;
        } else {
            this.courseId = "";
        }
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        if(null != courseName) {
            this.courseName = courseName;
        } else {
            this.courseName = "";
        }
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        if(null != teacher) {
            this.teacher = teacher;
        } else {
            this.teacher = "";
        }
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        if(null != price) {
            this.price = price;
        } else {
            this.price = "";
        }
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        if(null != startTime) {
            this.startTime = startTime;
        } else {
            this.startTime = "";
        }
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The one setter without a null check: setEndTime(null) makes getEndTime return null.
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        if(null != status) {
            this.status = status;
        } else {
            this.status = "";
        }
    }

    public String getCategory() {
        return category;
    }

    /**
     * An empty string is stored as is; only null is replaced.
     */
    public void setCategory(String category) {
        if(null != category) {
            this.category = category;
        } else {
            this.category = "";
        }
    }

}
