/*
 * Wraps a list of schedule entries in data, where each DataBean holds one course slot's timing
 * fields (start, end, period, month, day in week, length), its status and type codes, and the
 * student and assistant teacher details attached to it. DataBean implements Parcelable so a whole
 * entry can be passed between Android components. writeToParcel flattens its eighteen fields in a
 * fixed order, and the Parcel constructor reads them back in that same order. CREATOR is the hook
 * the platform calls to rebuild entries or arrays of them, and toString gives a one-line dump of
 * every field.
 */
package com.lanrerix.student.classSchedule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.util.List;

public class CourseScheduleBean extends BaseBean {

    /**
     * The list reference is stored and returned as is and is null until set, so callers iterating
     * it must check for null first.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries can be created without an outer CourseScheduleBean instance, which
     * the static CREATOR relies on when it calls new DataBean(source).
     */
    public static class DataBean implements Parcelable {

        /**
         * Numeric fields are boxed types, so each can be null when a value is absent; unboxing one
         * to an int or long without a check throws NullPointerException.
         */
        public Long assistant_teacher_id;
        public Integer course_length;
        public String course_status;
        public Integer course_type;
        public Integer day_in_week;
        public String end_time;
        public Long id;
        public String period_time;
        public String start_time;
        /**
         * Unlike the numeric id and assistant_teacher_id, the student id is kept as a String, so
         * comparing it against a Long id needs a conversion.
         */
        public String student_id;
        public String student_img;
        public String student_name;
        public String student_sex;

        public String student_age;

        /**
         * course_state is an Integer kept apart from the String course_status; each has its own
         * slot in the Parcel and in toString.
         */
        public Integer course_state;
        public String assistant_teacher_img;
        public String assistant_teacher_name;
        public String month_time;

        public Long getAssistant_teacher_id() {
            return assistant_teacher_id;
        }

        public void setAssistant_teacher_id(Long assistant_teacher_id) {
            this.assistant_teacher_id = assistant_teacher_id;
        }

        public Integer getCourse_length() {
            return course_length;
        }

        public void setCourse_length(Integer course_length) {
            this.course_length = course_length;
        }

        public String getCourse_status() {
            return course_status;
        }

        public void setCourse_status(String course_status) {
            this.course_status = course_status;
        }

        public Integer getCourse_type() {
            return course_type;
        }

        public void setCourse_type(Integer course_type) {
            this.course_type = course_type;
        }

        public Integer getDay_in_week() {
            return day_in_week;
        }

        public void setDay_in_week(Integer day_in_week) {
            this.day_in_week = day_in_week;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getPeriod_time() {
            return period_time;
        }

        public void setPeriod_time(String period_time) {
            this.period_time = period_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getStudent_img() {
            return student_img;
        }

        public void setStudent_img(String student_img) {
            this.student_img = student_img;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public String getStudent_sex() {
            return student_sex;
        }

        public void setStudent_sex(String student_sex) {
            this.student_sex = student_sex;
        }

        public String getStudent_age() {
            return student_age;
        }

        public void setStudent_age(String student_age) {
            this.student_age = student_age;
        }

        public Integer getCourse_state() {
            return course_state;
        }

        public void setCourse_state(Integer course_state) {
            this.course_state = course_state;
        }

        public String getAssistant_teacher_img() {
            return assistant_teacher_img;
        }

        public void setAssistant_teacher_img(String assistant_teacher_img) {
            this.assistant_teacher_img = assistant_teacher_img;
        }

        public String getAssistant_teacher_name() {
            return assistant_teacher_name;
        }

        public void setAssistant_teacher_name(String assistant_teacher_name) {
            this.assistant_teacher_name = assistant_teacher_name;
        }

        public String getMonth_time() {
            return month_time;
        }

        public void setMonth_time(String month_time) {
            this.month_time = month_time;
        }

        @Override
        public String toString() {
            // Strings are wrapped in single quotes and numbers are not, and a null field prints as
            // the word null; for example id=7, student_name="A" and every other field null gives
            // DataBean{assistant_teacher_id=null, ..., id=7, ..., student_name='A', ...}.
            return "DataBean{" +
                    "assistant_teacher_id=" + assistant_teacher_id +
                    ", course_length=" + course_length +
                    ", course_status='" + course_status + '\'' +
                    ", course_type=" + course_type +
                    ", day_in_week=" + day_in_week +
                    ", end_time='" + end_time + '\'' +
                    ", id=" + id +
                    ", period_time='" + period_time + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", student_id='" + student_id + '\'' +
                    ", student_img='" + student_img + '\'' +
                    ", student_name='" + student_name + '\'' +
                    ", student_sex='" + student_sex + '\'' +
                    ", student_age='" + student_age + '\'' +
                    ", course_state=" + course_state +
                    ", assistant_teacher_img='" + assistant_teacher_img + '\'' +
                    ", assistant_teacher_name='" + assistant_teacher_name + '\'' +
                    ", month_time='" + month_time + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors, which matches the fields, since
            // each one is a String or a boxed number.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the read order in DataBean(Parcel). Adding, removing or
            // reordering a field must be done at the same position in both, or every later field
            // is read from the wrong slot. Boxed numbers go through writeValue, which records a
            // type tag and accepts null, while Strings use writeString, which also carries null.
            dest.writeValue(this.assistant_teacher_id);
            dest.writeValue(this.course_length);
            dest.writeString(this.course_status);
            dest.writeValue(this.course_type);
            dest.writeValue(this.day_in_week);
            dest.writeString(this.end_time);
            dest.writeValue(this.id);
            dest.writeString(this.period_time);
            dest.writeString(this.start_time);
            dest.writeString(this.student_id);
            dest.writeString(this.student_img);
            dest.writeString(this.student_name);
            dest.writeString(this.student_sex);
            dest.writeString(this.student_age);
            dest.writeValue(this.course_state);
            dest.writeString(this.assistant_teacher_img);
            dest.writeString(this.assistant_teacher_name);
            dest.writeString(this.month_time);
        }

        /**
         * Empty constructor for building an entry field by field through the setters; all fields
         * start null.
         */
        public DataBean() {
        }

        public DataBean(Parcel in) {
            // readValue returns the object recorded by writeValue, or null if null was written,
            // and each cast must match the boxed type written for that slot or a
            // ClassCastException follows.
            this.assistant_teacher_id = (Long) in.readValue(Long.class.getClassLoader());
            this.course_length = (Integer) in.readValue(Integer.class.getClassLoader());
            this.course_status = in.readString();
            this.course_type = (Integer) in.readValue(Integer.class.getClassLoader());
            this.day_in_week = (Integer) in.readValue(Integer.class.getClassLoader());
            this.end_time = in.readString();
            this.id = (Long) in.readValue(Long.class.getClassLoader());
            this.period_time = in.readString();
            this.start_time = in.readString();
            this.student_id = in.readString();
            this.student_img = in.readString();
            this.student_name = in.readString();
            this.student_sex = in.readString();
            this.student_age = in.readString();
            this.course_state = (Integer) in.readValue(Integer.class.getClassLoader());
            this.assistant_teacher_img = in.readString();
            this.assistant_teacher_name = in.readString();
            this.month_time = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to unparcel DataBean
         * objects, including inside lists and arrays; createFromParcel delegates to the Parcel
         * constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, for callers that
                // need a typed array before filling it.
                return new DataBean[size];
            }
        };
    }
}
