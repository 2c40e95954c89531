/*
 * Models a response whose data is a single evaluation record, made Parcelable so it can be written
 * to and rebuilt from a Parcel. DataBean.writeToParcel and its Parcel constructor handle the seven
 * fields in the same fixed order. Any added field must go into both at the same position.
 */
package com.lanrerix.student.classSchedule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

public class CommentStudent extends BaseBean {

    /**
     * The outer bean is not Parcelable; only DataBean is.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable{

        /**
         * Held as a single String rather than a list.
         */
        public String evaluationTags;
        /**
         * Primitive int, so it defaults to 0 when unset and cannot represent a missing level.
         */
        public int evaluationOverallLevel;
        public String disappointReason;
        /**
         * Boxed Long ids may be null; the parcel code writes them with writeValue to keep that.
         */
        public Long courseScheduleId;
        public String overallLevelName;
        public String evaluationDescription;
        public Long id;

        public Long getCourseScheduleId() {
            return courseScheduleId;
        }

        public String getDisappointReason() {
            return disappointReason;
        }

        public String getEvaluationDescription() {
            return evaluationDescription;
        }

        public int getEvaluationOverallLevel() {
            return evaluationOverallLevel;
        }

        public String getEvaluationTags() {
            return evaluationTags;
        }

        public Long getId() {
            return id;
        }

        public String getOverallLevelName() {
            return overallLevelName;
        }

        public void setCourseScheduleId(Long courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public void setDisappointReason(String disappointReason) {
            this.disappointReason = disappointReason;
        }

        public void setEvaluationDescription(String evaluationDescription) {
            this.evaluationDescription = evaluationDescription;
        }

        public void setEvaluationOverallLevel(int evaluationOverallLevel) {
            this.evaluationOverallLevel = evaluationOverallLevel;
        }

        public void setEvaluationTags(String evaluationTags) {
            this.evaluationTags = evaluationTags;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setOverallLevelName(String overallLevelName) {
            this.overallLevelName = overallLevelName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings use writeString, which records null; the int level uses writeInt with no
            // null marker; the Long ids use writeValue, which tags both type and null.
            dest.writeString(this.evaluationTags);
            dest.writeInt(this.evaluationOverallLevel);
            dest.writeString(this.disappointReason);
            dest.writeValue(this.courseScheduleId);
            dest.writeString(this.overallLevelName);
            dest.writeString(this.evaluationDescription);
            dest.writeValue(this.id);
        }

        /**
         * Leaves strings and ids null and the level at 0.
         */
        public DataBean() {
        }

        public DataBean(Parcel in) {
            this.evaluationTags = in.readString();
            // Must stay the second read, matching writeInt's position in writeToParcel; reading it
            // elsewhere would shift every later field.
            this.evaluationOverallLevel = in.readInt();
            this.disappointReason = in.readString();
            // readValue returns null for a written null and a Long otherwise, so the cast holds
            // only while the writer keeps writeValue for this slot.
            this.courseScheduleId = (Long) in.readValue(Long.class.getClassLoader());
            this.overallLevelName = in.readString();
            this.evaluationDescription = in.readString();
            this.id = (Long) in.readValue(Long.class.getClassLoader());
        }

        /**
         * Readers of a DataBean parcel go through this, and it delegates to the Parcel
         * constructor.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
