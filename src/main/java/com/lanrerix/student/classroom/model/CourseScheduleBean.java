/*
 * Carries a list of schedule entries, each a DataBean that can be passed between Android
 * components inside a Parcel. A DataBean is rebuilt by its Parcel constructor, which CREATOR
 * calls, reading exactly the sequence that writeToParcel writes. Each boxed number is preceded by
 * a presence byte: 0 for null, 1 otherwise, with the value following only when present. Strings
 * are written directly. A Parcel carries no field names, so the two methods must keep the same
 * field order.
 */
package com.lanrerix.student.classroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.util.List;

public class CourseScheduleBean extends BaseBean {
    /**
     * setData stores the list as given, so a null or empty list reaches getData callers unchanged.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One schedule row. The Long and Integer fields are boxed so they can be null, and the Parcel
     * format keeps that null through its presence bytes.
     */
    public static class DataBean implements Parcelable {
        public Long assistantTeacherId;
        public Integer courseLength;
        public String courseStatus;
        public Integer courseType;
        public Integer dayInWeek;
        public String endTime;
        public Long id;
        public String periodTime;
        public String startTime;
        public String studentId;
        public String studentImg;
        public String studentName;

        /**
         * Reads fields in the order writeToParcel wrote them; reading one field out of place
         * shifts every later read. For example, a null courseLength was written as a single 0 byte
         * with no int after it, so the next read is already courseStatus's string.
         */
        public DataBean(Parcel in) {
            // A 0 flag byte means the value was null and no long follows; any other byte means a
            // long follows.
            if (in.readByte() == 0) {
                assistantTeacherId = null;
            } else {
                assistantTeacherId = in.readLong();
            }
            if (in.readByte() == 0) {
                courseLength = null;
            } else {
                courseLength = in.readInt();
            }
            // Parcel strings carry their own null marker, so no flag byte comes before them.
            courseStatus = in.readString();
            if (in.readByte() == 0) {
                courseType = null;
            } else {
                courseType = in.readInt();
            }
            if (in.readByte() == 0) {
                dayInWeek = null;
            } else {
                dayInWeek = in.readInt();
            }
            endTime = in.readString();
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readLong();
            }
            periodTime = in.readString();
            startTime = in.readString();
            studentId = in.readString();
            studentImg = in.readString();
            studentName = in.readString();
        }

        /**
         * Parcel uses this static field to rebuild DataBean objects and arrays of them; newArray
         * returns an array of the given size filled with nulls.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public Long getAssistantTeacherId() {
            return assistantTeacherId;
        }

        public void setAssistantTeacherId(Long assistantTeacherId) {
            this.assistantTeacherId = assistantTeacherId;
        }

        public Integer getCourseLength() {
            return courseLength;
        }

        public void setCourseLength(Integer courseLength) {
            this.courseLength = courseLength;
        }

        public String getCourseStatus() {
            return courseStatus;
        }

        public void setCourseStatus(String courseStatus) {
            this.courseStatus = courseStatus;
        }

        public Integer getCourseType() {
            return courseType;
        }

        public void setCourseType(Integer courseType) {
            this.courseType = courseType;
        }

        public Integer getDayInWeek() {
            return dayInWeek;
        }

        public void setDayInWeek(Integer dayInWeek) {
            this.dayInWeek = dayInWeek;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getPeriodTime() {
            return periodTime;
        }

        public void setPeriodTime(String periodTime) {
            this.periodTime = periodTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudentImg() {
            return studentImg;
        }

        public void setStudentImg(String studentImg) {
            this.studentImg = studentImg;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        @Override
        public String toString() {

            // Labels use underscore spellings rather than the Java field names. Quoted values are
            // strings, unquoted ones are numbers, and a null field prints as null.
            return "DataBean{" +
                    "assistant_teacher_id=" + assistantTeacherId +
                    ", course_length=" + courseLength +
                    ", course_status='" + courseStatus + '\'' +
                    ", course_type=" + courseType +
                    ", day_in_week=" + dayInWeek +
                    ", end_time='" + endTime + '\'' +
                    ", id=" + id +
                    ", period_time='" + periodTime + '\'' +
                    ", start_time='" + startTime + '\'' +
                    ", student_id='" + studentId + '\'' +
                    ", student_img='" + studentImg + '\'' +
                    ", student_name='" + studentName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // 0 declares that no file descriptors are among the written contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null check comes before each unboxing write, because writeLong on a null Long
            // would throw. Example: id = null writes only byte 0, while id = 42 writes byte 1 and
            // then the long 42.
            if (assistantTeacherId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(assistantTeacherId);
            }
            if (courseLength == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(courseLength);
            }
            // Strings go in without a flag byte, matching the direct readString calls in the
            // constructor.
            dest.writeString(courseStatus);
            if (courseType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(courseType);
            }
            if (dayInWeek == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(dayInWeek);
            }
            dest.writeString(endTime);
            if (id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(id);
            }
            dest.writeString(periodTime);
            dest.writeString(startTime);
            dest.writeString(studentId);
            dest.writeString(studentImg);
            dest.writeString(studentName);
        }
    }

}
