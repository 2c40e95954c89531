/*
 * Groups major teachers into titled sections: data is a list of DataBean, each with a title, a
 * teacherType code and a list of Info entries. Info carries one teacher's id, phone, name, photo
 * URL, student count and count of completed course schedules. Info implements Parcelable so a
 * single teacher entry can be passed between Android components. Its writeToParcel and Parcel
 * constructor move its six fields in the same fixed order.
 */
package com.lanrerix.student.classSchedule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 获取指导老师的 bean
 */
public class TeacherMainBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * teacherType has no getter and setter pair like title and majorTeachers, so code reaches it
     * through the public field directly.
     */
    public static class DataBean implements Serializable {

        public String title;
        public List<Info> majorTeachers;
        public Integer teacherType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Info> getMajorTeachers() {
            return majorTeachers;
        }

        public void setMajorTeachers(List<Info> majorTeachers) {
            this.majorTeachers = majorTeachers;
        }
    }

    public static class Info implements Parcelable {

        public Long id;
        public String userPhone;
        public String majorTeacherName;
        public String userPhotoUrl;
        public Integer studentCount;
        public Integer courseScheduleCompleteCount;

        /**
         * Empty constructor for building an entry through the setters; all fields start null.
         */
        public Info() {
        }

        public Integer getCourseScheduleCompleteCount() {
            return courseScheduleCompleteCount;
        }

        public void setCourseScheduleCompleteCount(Integer courseScheduleCompleteCount) {
            this.courseScheduleCompleteCount = courseScheduleCompleteCount;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getMajorTeacherName() {
            return majorTeacherName;
        }

        public void setMajorTeacherName(String majorTeacherName) {
            this.majorTeacherName = majorTeacherName;
        }

        public Integer getStudentCount() {
            return studentCount;
        }

        public void setStudentCount(Integer studentCount) {
            this.studentCount = studentCount;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }

        public void setUserPhotoUrl(String userPhotoUrl) {
            this.userPhotoUrl = userPhotoUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, userPhone, majorTeacherName, userPhotoUrl, studentCount and
            // courseScheduleCompleteCount in that order, which Info(Parcel) reads back one for
            // one; the two counts use writeValue so a null count stays null instead of becoming 0.
            dest.writeValue(this.id);
            dest.writeString(this.userPhone);
            dest.writeString(this.majorTeacherName);
            dest.writeString(this.userPhotoUrl);
            dest.writeValue(this.studentCount);
            dest.writeValue(this.courseScheduleCompleteCount);
        }

        public Info(Parcel in) {
            // Each read must line up with the matching write: swapping two String reads here would
            // silently swap phone and name, while a misplaced boxed read throws
            // ClassCastException.
            this.id = (Long) in.readValue(Long.class.getClassLoader());
            this.userPhone = in.readString();
            this.majorTeacherName = in.readString();
            this.userPhotoUrl = in.readString();
            this.studentCount = (Integer) in.readValue(Integer.class.getClassLoader());
            this.courseScheduleCompleteCount = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * Android finds this field by the name CREATOR when unparceling Info objects; newArray
         * returns a typed array with every slot null.
         */
        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel source) {
                return new Info(source);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }
}
