/*
 * Models a response whose data holds three counters, a list of recent evaluation integers and a
 * teacher evaluation, which in turn carries a list of per-user permission entries. The three
 * nested types each implement Parcelable, so the whole tree can be written to and rebuilt from a
 * Parcel. DataBean writes its TeacherEvaluationBean with writeParcelable, and that bean writes its
 * UserPerms list with writeTypedList, read back through UserPerms.CREATOR. In each type the Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, since a Parcel
 * holds no field names. Null handling differs per type and is described at each writer.
 */
package com.lanrerix.student.classSchedule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class CommentReportBean extends BaseBean {

    /**
     * Null until set or filled in; the outer class is not Parcelable, only the nested types are.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One per-user permission entry, parceled field by field with explicit presence bytes for its
     * boxed numbers.
     */
    public static class UserPerms implements Parcelable{

        public String opermFirstLevel;
        public String opermSecondLevel;
        public String opermName;
        public String lastUpdateUser;
        public Integer userType;
        /**
         * Boxed numeric fields allow null, and the parcel format below preserves that with a
         * presence byte per field.
         */
        public Long id;
        public Long userId;
        public Integer opermThirdLevel;
        public String lastUpdateTime;
        public List<String> permImageUrls;
        public Boolean checked;

        public Boolean getChecked() {
            // A null checked is reported as false, so callers never unbox a null.
            return checked == null? false:checked;
        }

        public Long getCourseScheduleUserOpermId() {
            return courseScheduleUserOpermId;
        }

        public Long getId() {
            return id;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getLastUpdateUser() {
            return lastUpdateUser;
        }

        public String getOpermFirstLevel() {
            return opermFirstLevel;
        }

        public String getOpermName() {
            return opermName;
        }

        public String getOpermSecondLevel() {
            return opermSecondLevel;
        }

        public Integer getOpermThirdLevel() {
            return opermThirdLevel;
        }

        public List<String> getPermImageUrls() {
            return permImageUrls;
        }

        public Long getUserId() {
            return userId;
        }

        public Integer getUserType() {
            return userType;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }

        public void setCourseScheduleUserOpermId(Long courseScheduleUserOpermId) {
            this.courseScheduleUserOpermId = courseScheduleUserOpermId;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setLastUpdateUser(String lastUpdateUser) {
            this.lastUpdateUser = lastUpdateUser;
        }

        public void setOpermFirstLevel(String opermFirstLevel) {
            this.opermFirstLevel = opermFirstLevel;
        }

        public void setOpermName(String opermName) {
            this.opermName = opermName;
        }

        public void setOpermSecondLevel(String opermSecondLevel) {
            this.opermSecondLevel = opermSecondLevel;
        }

        public void setOpermThirdLevel(Integer opermThirdLevel) {
            this.opermThirdLevel = opermThirdLevel;
        }

        public void setPermImageUrls(List<String> permImageUrls) {
            this.permImageUrls = permImageUrls;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public void setUserType(Integer userType) {
            this.userType = userType;
        }

        /**
         * Declared after the accessors and, unlike the other fields, left out of toString,
         * writeToParcel and the Parcel constructor, so a copy rebuilt from a Parcel has it null.
         */
        public Long courseScheduleUserOpermId;

        @Override
        public String toString() {
            // Covers every field except courseScheduleUserOpermId; strings are quoted and the URL
            // list is printed through List.toString.
            return "UserPerms{" +
                    "opermFirstLevel='" + opermFirstLevel + '\'' +
                    ", opermSecondLevel='" + opermSecondLevel + '\'' +
                    ", opermName='" + opermName + '\'' +
                    ", lastUpdateUser='" + lastUpdateUser + '\'' +
                    ", userType=" + userType +
                    ", id=" + id +
                    ", userId=" + userId +
                    ", opermThirdLevel=" + opermThirdLevel +
                    ", lastUpdateTime='" + lastUpdateTime + '\'' +
                    ", permImageUrls=" + permImageUrls +
                    ", checked=" + checked +
                    '}';
        }

        @Override
        public int describeContents() {
            // 0 means no file descriptors are among the written contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.opermFirstLevel);
            dest.writeString(this.opermSecondLevel);
            dest.writeString(this.opermName);
            dest.writeString(this.lastUpdateUser);
            // Each boxed number is written as a presence byte followed by the value only when
            // present: userType 3 writes byte 1 then int 3, while null writes just byte 0.
            if (this.userType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.userType);
            }
            if (this.id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.id);
            }
            if (this.userId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.userId);
            }
            if (this.opermThirdLevel == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(this.opermThirdLevel);
            }
            // writeString and writeStringList both record null, so the reader gets null back for a
            // missing time or URL list.
            dest.writeString(this.lastUpdateTime);
            dest.writeStringList(this.permImageUrls);
            // 0 = null, 1 = true, 2 = false
            dest.writeByte(this.checked == null ? (byte) 0 : this.checked ? (byte) 1 : (byte) 2);
        }

        /**
         * Leaves every field null.
         */
        public UserPerms() {
        }

        /**
         * Reads in the same order writeToParcel writes: four strings, four presence-guarded
         * numbers, the time string, the URL list, then the checked byte.
         */
        public UserPerms(Parcel in) {
            this.opermFirstLevel = in.readString();
            this.opermSecondLevel = in.readString();
            this.opermName = in.readString();
            this.lastUpdateUser = in.readString();
            // The presence byte decides whether a value follows; reading an int or long the writer
            // skipped would shift every later field.
            if (in.readByte() == 0) {
                this.userType = null;
            } else {
                this.userType = in.readInt();
            }
            if (in.readByte() == 0) {
                this.id = null;
            } else {
                this.id = in.readLong();
            }
            if (in.readByte() == 0) {
                this.userId = null;
            } else {
                this.userId = in.readLong();
            }
            if (in.readByte() == 0) {
                this.opermThirdLevel = null;
            } else {
                this.opermThirdLevel = in.readInt();
            }
            this.lastUpdateTime = in.readString();
            // createStringArrayList returns null when the writer recorded a null list, otherwise a
            // new ArrayList.
            this.permImageUrls = in.createStringArrayList();
            byte tmpChecked = in.readByte();
            // Only byte 1 yields true; both 2 and 0 give false, so a written null comes back as
            // false, matching what getChecked reports.
            this.checked = tmpChecked != 0 && tmpChecked == 1;
        }

        /**
         * Also used by TeacherEvaluationBean's Parcel constructor to rebuild each entry of its
         * userPerms list.
         */
        public static final Creator<UserPerms> CREATOR = new Creator<UserPerms>() {
            @Override
            public UserPerms createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor, which consumes exactly the bytes
                // writeToParcel produced.
                return new UserPerms(source);
            }

            @Override
            public UserPerms[] newArray(int size) {
                return new UserPerms[size];
            }
        };
    }

    /**
     * Payload of the response: three counters, a list of recent evaluation integers and one nested
     * teacher evaluation, all of which may be null.
     */
    public static class DataBean implements Parcelable{

        public Integer opermCountByCurrentYear;
        public TeacherEvaluationBean teacherEvaluation;
        public Integer courseScheduleMinuteCountByTotal;
        public List<Integer> recentEvaluations;
        public Integer courseScheduleCountByCurrentWeek;

        public Integer getCourseScheduleCountByCurrentWeek() {
            return courseScheduleCountByCurrentWeek;
        }

        public Integer getCourseScheduleMinuteCountByTotal() {
            return courseScheduleMinuteCountByTotal;
        }

        public Integer getOpermCountByCurrentYear() {
            return opermCountByCurrentYear;
        }

        public List<Integer> getRecentEvaluations() {
            return recentEvaluations;
        }

        public TeacherEvaluationBean getTeacherEvaluation() {
            return teacherEvaluation;
        }

        public void setCourseScheduleCountByCurrentWeek(Integer courseScheduleCountByCurrentWeek) {
            this.courseScheduleCountByCurrentWeek = courseScheduleCountByCurrentWeek;
        }

        public void setCourseScheduleMinuteCountByTotal(Integer courseScheduleMinuteCountByTotal) {
            this.courseScheduleMinuteCountByTotal = courseScheduleMinuteCountByTotal;
        }

        public void setOpermCountByCurrentYear(Integer opermCountByCurrentYear) {
            this.opermCountByCurrentYear = opermCountByCurrentYear;
        }

        public void setRecentEvaluations(List<Integer> recentEvaluations) {
            this.recentEvaluations = recentEvaluations;
        }

        public void setTeacherEvaluation(TeacherEvaluationBean teacherEvaluation) {
            this.teacherEvaluation = teacherEvaluation;
        }

        /**
         * Detailed evaluation record with level scores, tags, audio and screenshot URLs and
         * permission entries; its boxed numbers use writeValue rather than presence bytes.
         */
        public static class TeacherEvaluationBean implements Parcelable{

            public Integer evaluationOverallLevel;
            public Integer praiseFlowerCount;
            public Long courseScheduleId;
            public Integer evaluationMusicalNoteLevel;
            public List<String> evaluationTags;
            public Integer evaluationMusicalRhythmLevel;
            public Integer evaluationMusicalContinuityLevel;
            public String evaluationAudioUrl;
            public String toMajorTeacherAudioUrl;
            public Integer evaluationHandTypeLevel;
            public String evaluationDescription;
            public Long id;
            public List<String> screenshotUrls;
            public List<UserPerms> userPerms;

            public Long getCourseScheduleId() {
                return courseScheduleId;
            }

            public String getEvaluationAudioUrl() {
                return evaluationAudioUrl;
            }

            public String getEvaluationDescription() {
                return evaluationDescription;
            }

            public Integer getEvaluationHandTypeLevel() {
                return evaluationHandTypeLevel;
            }

            public Integer getEvaluationMusicalContinuityLevel() {
                return evaluationMusicalContinuityLevel;
            }

            public Integer getEvaluationMusicalNoteLevel() {
                return evaluationMusicalNoteLevel;
            }

            public Integer getEvaluationMusicalRhythmLevel() {
                return evaluationMusicalRhythmLevel;
            }

            public Integer getEvaluationOverallLevel() {
                return evaluationOverallLevel;
            }

            public List<String> getEvaluationTags() {
                return evaluationTags;
            }

            public Long getId() {
                return id;
            }

            public Integer getPraiseFlowerCount() {
                return praiseFlowerCount;
            }

            public List<String> getScreenshotUrls() {
                return screenshotUrls;
            }

            public String getToMajorTeacherAudioUrl() {
                return toMajorTeacherAudioUrl;
            }

            public List<UserPerms> getUserPerms() {
                return userPerms;
            }

            public void setCourseScheduleId(Long courseScheduleId) {
                this.courseScheduleId = courseScheduleId;
            }

            public void setEvaluationAudioUrl(String evaluationAudioUrl) {
                this.evaluationAudioUrl = evaluationAudioUrl;
            }

            public void setEvaluationDescription(String evaluationDescription) {
                this.evaluationDescription = evaluationDescription;
            }

            public void setEvaluationHandTypeLevel(Integer evaluationHandTypeLevel) {
                this.evaluationHandTypeLevel = evaluationHandTypeLevel;
            }

            public void setEvaluationMusicalContinuityLevel(Integer evaluationMusicalContinuityLevel) {
                this.evaluationMusicalContinuityLevel = evaluationMusicalContinuityLevel;
            }

            public void setEvaluationMusicalNoteLevel(Integer evaluationMusicalNoteLevel) {
                this.evaluationMusicalNoteLevel = evaluationMusicalNoteLevel;
            }

            public void setEvaluationMusicalRhythmLevel(Integer evaluationMusicalRhythmLevel) {
                this.evaluationMusicalRhythmLevel = evaluationMusicalRhythmLevel;
            }

            public void setEvaluationOverallLevel(Integer evaluationOverallLevel) {
                this.evaluationOverallLevel = evaluationOverallLevel;
            }

            public void setEvaluationTags(List<String> evaluationTags) {
                this.evaluationTags = evaluationTags;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public void setPraiseFlowerCount(Integer praiseFlowerCount) {
                this.praiseFlowerCount = praiseFlowerCount;
            }

            public void setScreenshotUrls(List<String> screenshotUrls) {
                this.screenshotUrls = screenshotUrls;
            }

            public void setToMajorTeacherAudioUrl(String toMajorTeacherAudioUrl) {
                this.toMajorTeacherAudioUrl = toMajorTeacherAudioUrl;
            }

            public void setUserPerms(List<UserPerms> userPerms) {
                this.userPerms = userPerms;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeValue stores a type tag ahead of each boxed number, so null Integer or Long
                // fields survive the round trip without separate presence bytes.
                dest.writeValue(this.evaluationOverallLevel);
                dest.writeValue(this.praiseFlowerCount);
                dest.writeValue(this.courseScheduleId);
                dest.writeValue(this.evaluationMusicalNoteLevel);
                dest.writeStringList(this.evaluationTags);
                dest.writeValue(this.evaluationMusicalRhythmLevel);
                dest.writeValue(this.evaluationMusicalContinuityLevel);
                dest.writeString(this.evaluationAudioUrl);
                dest.writeString(this.toMajorTeacherAudioUrl);
                dest.writeValue(this.evaluationHandTypeLevel);
                dest.writeString(this.evaluationDescription);
                dest.writeValue(this.id);
                dest.writeStringList(this.screenshotUrls);
                // writeTypedList writes each UserPerms through its own writeToParcel without class
                // names, so the reader must supply UserPerms.CREATOR; a null list is recorded and
                // read back as null.
                dest.writeTypedList(this.userPerms);
            }

            public TeacherEvaluationBean() {
            }

            /**
             * Mirrors writeToParcel field by field; each cast holds only because its readValue
             * position contains the same boxed type that was written there.
             */
            public TeacherEvaluationBean(Parcel in) {
                this.evaluationOverallLevel = (Integer) in.readValue(Integer.class.getClassLoader());
                this.praiseFlowerCount = (Integer) in.readValue(Integer.class.getClassLoader());
                this.courseScheduleId = (Long) in.readValue(Long.class.getClassLoader());
                this.evaluationMusicalNoteLevel = (Integer) in.readValue(Integer.class.getClassLoader());
                this.evaluationTags = in.createStringArrayList();
                this.evaluationMusicalRhythmLevel = (Integer) in.readValue(Integer.class.getClassLoader());
                this.evaluationMusicalContinuityLevel = (Integer) in.readValue(Integer.class.getClassLoader());
                this.evaluationAudioUrl = in.readString();
                this.toMajorTeacherAudioUrl = in.readString();
                this.evaluationHandTypeLevel = (Integer) in.readValue(Integer.class.getClassLoader());
                this.evaluationDescription = in.readString();
                this.id = (Long) in.readValue(Long.class.getClassLoader());
                this.screenshotUrls = in.createStringArrayList();
                this.userPerms = in.createTypedArrayList(UserPerms.CREATOR);
            }

            /**
             * readParcelable finds this through the class name DataBean writes, so it must stay a
             * public static final field named CREATOR.
             */
            public static final Creator<TeacherEvaluationBean> CREATOR = new Creator<TeacherEvaluationBean>() {
                @Override
                public TeacherEvaluationBean createFromParcel(Parcel source) {
                    return new TeacherEvaluationBean(source);
                }

                @Override
                public TeacherEvaluationBean[] newArray(int size) {
                    return new TeacherEvaluationBean[size];
                }
            };
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order differs from declaration order; the Parcel constructor follows this
            // order, not the field list.
            dest.writeValue(this.courseScheduleCountByCurrentWeek);
            dest.writeValue(this.courseScheduleMinuteCountByTotal);
            // writeParcelable records the class name before the object, so the reader needs a
            // class loader that can find TeacherEvaluationBean; a null evaluation is written as a
            // null marker and read back as null.
            dest.writeParcelable(this.teacherEvaluation, flags);
            dest.writeValue(this.opermCountByCurrentYear);
            // writeList tags each element with its type, letting readList rebuild the Integers.
            dest.writeList(this.recentEvaluations);
        }

        /**
         * Leaves every field null, whereas the Parcel constructor always assigns a list to
         * recentEvaluations.
         */
        public DataBean() {
        }

        public DataBean(Parcel in) {
            this.courseScheduleCountByCurrentWeek = (Integer) in.readValue(Integer.class.getClassLoader());
            this.courseScheduleMinuteCountByTotal = (Integer) in.readValue(Integer.class.getClassLoader());
            // Passing TeacherEvaluationBean's class loader lets readParcelable resolve the class
            // name written on the write side.
            this.teacherEvaluation = in.readParcelable(TeacherEvaluationBean.class.getClassLoader());
            this.opermCountByCurrentYear = (Integer) in.readValue(Integer.class.getClassLoader());
            // readList fills this fresh list, so after reading the field is never null; a list
            // written as null comes back empty.
            this.recentEvaluations = new ArrayList<Integer>();
            in.readList(this.recentEvaluations, Integer.class.getClassLoader());
        }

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
