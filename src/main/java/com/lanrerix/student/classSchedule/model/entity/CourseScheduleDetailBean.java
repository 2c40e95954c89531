/*
 * Models the detail of one course schedule. The outer bean wraps a single DetailData, which groups
 * the schedule's id, name, status, start and end times, a student, an assistant teacher, three
 * requirement records, a duration text and a list of UserPerms. Each of the seven named nested
 * classes is Serializable, and StudentRequirementBean, AssistantTeacherRequirementBean and
 * UserPerms are also Parcelable. For those three, writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because a parcel stores no field names. Fields are
 * public and also reachable through getters and setters, so both paths touch the same value; only
 * getChecked changes what it returns.
 */
package com.lanrerix.student.classSchedule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/*
 * @Description: 课程表详情实体类
 */
public class CourseScheduleDetailBean extends BaseBean {

    /**
     * Stays null until setData or a direct field write fills it, so callers should check it before
     * reaching into the nested detail.
     */
    public DetailData data;

    public DetailData getData() {
        return data;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    /**
     * Groups the schedule with the people, requirements and permissions attached to it. Every
     * member is a reference type, so any of them can be null when the source left it unset.
     */
    public static class DetailData implements Serializable {

        public String courseScheduleId;
        public String courseScheduleName;
        /**
         * Status, start time and end time are kept as raw strings. Nothing in this class parses or
         * checks their format, so ordering, comparison or date arithmetic has to be done by
         * callers.
         */
        public String status;
        public String startTime;
        public String endTime;
        /**
         * Only one student and one assistant teacher are held per schedule here, while the lists
         * inside StudentBean and AssistantTeacherBean can name several teachers or students.
         */
        public StudentBean student;
        public AssistantTeacherBean assistantTeacher;
        /**
         * The three requirement fields have the same field set but three unrelated types. A value
         * cannot be assigned from one to another, so copying between them must go field by field.
         * Only the student and assistant requirement types can be written into a Parcel on their
         * own.
         */
        public MajorTeacherRequirementBean majorTeacherRequirement;
        public StudentRequirementBean studentRequirement;
        public AssistantTeacherRequirementBean assistantTeacherRequirement;
        /**
         * Kept as ready-made text; no numeric duration is worked out from startTime and endTime
         * anywhere in this class.
         */
        public String courseDurationDesc;
        /**
         * Ordered list of permission entries. Each UserPerms element is Parcelable by itself,
         * while DetailData offers only Java serialization.
         */
        public List<UserPerms> userPerms;

        public String getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(String courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getCourseScheduleName() {
            return courseScheduleName;
        }

        public void setCourseScheduleName(String courseScheduleName) {
            this.courseScheduleName = courseScheduleName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public StudentBean getStudent() {
            return student;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public AssistantTeacherBean getAssistantTeacher() {
            return assistantTeacher;
        }

        public void setAssistantTeacher(AssistantTeacherBean assistantTeacher) {
            this.assistantTeacher = assistantTeacher;
        }

        public MajorTeacherRequirementBean getMajorTeacherRequirement() {
            return majorTeacherRequirement;
        }

        public void setMajorTeacherRequirement(MajorTeacherRequirementBean majorTeacherRequirement) {
            this.majorTeacherRequirement = majorTeacherRequirement;
        }

        public StudentRequirementBean getStudentRequirement() {
            return studentRequirement;
        }

        public void setStudentRequirement(StudentRequirementBean studentRequirement) {
            this.studentRequirement = studentRequirement;
        }

        public AssistantTeacherRequirementBean getAssistantTeacherRequirement() {
            return assistantTeacherRequirement;
        }

        public void setAssistantTeacherRequirement(AssistantTeacherRequirementBean assistantTeacherRequirement) {
            this.assistantTeacherRequirement = assistantTeacherRequirement;
        }

        public String getCourseDurationDesc() {
            return courseDurationDesc;
        }

        public void setCourseDurationDesc(String courseDurationDesc) {
            this.courseDurationDesc = courseDurationDesc;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing entries through
         * the returned reference changes this object's list. It is null when never set.
         */
        public List<UserPerms> getUserPerms() {
            return userPerms;
        }

        public void setUserPerms(List<UserPerms> userPerms) {
            this.userPerms = userPerms;
        }

    }

    /**
     * Profile of the student on the schedule. Age, gender, login count and every date are strings,
     * so any numeric or date use needs parsing by the caller, and an empty or null string has to
     * be handled there.
     */
    public static class StudentBean implements Serializable {

        public String id;
        public String temporaryAccount;
        public String studentName;
        public String artPhotoUrl;
        public String age;
        public String userPhotoUrl;
        public String userLivingAddress;
        public String userGender;
        public String userBirthday;
        public String userPhone;
        public String selfIntroduction;
        public String userWxOpenid;
        public String userWxUnionid;
        public String lastLoginTime;
        public String lastLoginEquipment;
        public String userState;
        public String registerCode;
        public String registerType;
        public String registerDate;
        public String deliveryAddress;
        public String loginNumber;
        public String accociatedId;
        public String systemType;
        /**
         * Elements are typed as Object, so nothing here fixes what each entry holds; callers must
         * check an element's type before casting it.
         */
        public List<Object> assistantTeachers;
        public List<Object> majorTeachers;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTemporaryAccount() {
            return temporaryAccount;
        }

        public void setTemporaryAccount(String temporaryAccount) {
            this.temporaryAccount = temporaryAccount;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getArtPhotoUrl() {
            return artPhotoUrl;
        }

        public void setArtPhotoUrl(String artPhotoUrl) {
            this.artPhotoUrl = artPhotoUrl;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }

        public void setUserPhotoUrl(String userPhotoUrl) {
            this.userPhotoUrl = userPhotoUrl;
        }

        public String getUserLivingAddress() {
            return userLivingAddress;
        }

        public void setUserLivingAddress(String userLivingAddress) {
            this.userLivingAddress = userLivingAddress;
        }

        public String getUserGender() {
            return userGender;
        }

        public void setUserGender(String userGender) {
            this.userGender = userGender;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        public void setSelfIntroduction(String selfIntroduction) {
            this.selfIntroduction = selfIntroduction;
        }

        public String getUserWxOpenid() {
            return userWxOpenid;
        }

        public void setUserWxOpenid(String userWxOpenid) {
            this.userWxOpenid = userWxOpenid;
        }

        public String getUserWxUnionid() {
            return userWxUnionid;
        }

        public void setUserWxUnionid(String userWxUnionid) {
            this.userWxUnionid = userWxUnionid;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getLastLoginEquipment() {
            return lastLoginEquipment;
        }

        public void setLastLoginEquipment(String lastLoginEquipment) {
            this.lastLoginEquipment = lastLoginEquipment;
        }

        public String getUserState() {
            return userState;
        }

        public void setUserState(String userState) {
            this.userState = userState;
        }

        public String getRegisterCode() {
            return registerCode;
        }

        public void setRegisterCode(String registerCode) {
            this.registerCode = registerCode;
        }

        public String getRegisterType() {
            return registerType;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getLoginNumber() {
            return loginNumber;
        }

        public void setLoginNumber(String loginNumber) {
            this.loginNumber = loginNumber;
        }

        public String getAccociatedId() {
            return accociatedId;
        }

        public void setAccociatedId(String accociatedId) {
            this.accociatedId = accociatedId;
        }

        public String getSystemType() {
            return systemType;
        }

        public void setSystemType(String systemType) {
            this.systemType = systemType;
        }

        public List<Object> getAssistantTeachers() {
            return assistantTeachers;
        }

        public void setAssistantTeachers(List<Object> assistantTeachers) {
            this.assistantTeachers = assistantTeachers;
        }

        public List<Object> getMajorTeachers() {
            return majorTeachers;
        }

        public void setMajorTeachers(List<Object> majorTeachers) {
            this.majorTeachers = majorTeachers;
        }
    }

    /**
     * Profile of the assistant teacher. It shares many field names with StudentBean, such as
     * phone, photo, gender, login and register fields, but the two classes are unrelated, so a
     * change made to one does not carry over to the other.
     */
    public static class AssistantTeacherBean implements Serializable {

        public String id;
        public String accociatedId;
        public String assistantTeacherName;
        public String assistantTeacherLevel;
        public String idcardNumber;
        public String idcardFontUrl;
        public String idcardBackUrl;
        public String idcardHandHoldUrl;
        public String certificateUrl;
        public String courseOpenSchedule;
        public String assistantTeacherSchool;
        public String assistantTeacherExperience;
        public String userWxOpenid;
        public String userWxUnionid;
        public String userPhone;
        public String userPhotoUrl;
        public String userGender;
        public String userLivingAddress;
        public String userBirthday;
        public String lastLoginTime;
        public String lastLoginEquipment;
        public String comment;
        public String userState;
        public String registerCode;
        public String registerType;
        public String registerDate;
        public String loginNumber;
        public String selfIntroduction;
        public String systemType;
        /**
         * These three lists are also typed as Object, so their entries have no shape fixed by this
         * class and must be checked before use.
         */
        public List<Object> assistantTeacherStuffs;
        public List<Object> majorTeachers;
        public List<Object> students;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccociatedId() {
            return accociatedId;
        }

        public void setAccociatedId(String accociatedId) {
            this.accociatedId = accociatedId;
        }

        public String getAssistantTeacherName() {
            return assistantTeacherName;
        }

        public void setAssistantTeacherName(String assistantTeacherName) {
            this.assistantTeacherName = assistantTeacherName;
        }

        public String getAssistantTeacherLevel() {
            return assistantTeacherLevel;
        }

        public void setAssistantTeacherLevel(String assistantTeacherLevel) {
            this.assistantTeacherLevel = assistantTeacherLevel;
        }

        public String getIdcardNumber() {
            return idcardNumber;
        }

        public void setIdcardNumber(String idcardNumber) {
            this.idcardNumber = idcardNumber;
        }

        public String getIdcardFontUrl() {
            return idcardFontUrl;
        }

        public void setIdcardFontUrl(String idcardFontUrl) {
            this.idcardFontUrl = idcardFontUrl;
        }

        public String getIdcardBackUrl() {
            return idcardBackUrl;
        }

        public void setIdcardBackUrl(String idcardBackUrl) {
            this.idcardBackUrl = idcardBackUrl;
        }

        public String getIdcardHandHoldUrl() {
            return idcardHandHoldUrl;
        }

        public void setIdcardHandHoldUrl(String idcardHandHoldUrl) {
            this.idcardHandHoldUrl = idcardHandHoldUrl;
        }

        public String getCertificateUrl() {
            return certificateUrl;
        }

        public void setCertificateUrl(String certificateUrl) {
            this.certificateUrl = certificateUrl;
        }

        public String getCourseOpenSchedule() {
            return courseOpenSchedule;
        }

        public void setCourseOpenSchedule(String courseOpenSchedule) {
            this.courseOpenSchedule = courseOpenSchedule;
        }

        public String getAssistantTeacherSchool() {
            return assistantTeacherSchool;
        }

        public void setAssistantTeacherSchool(String assistantTeacherSchool) {
            this.assistantTeacherSchool = assistantTeacherSchool;
        }

        public String getAssistantTeacherExperience() {
            return assistantTeacherExperience;
        }

        public void setAssistantTeacherExperience(String assistantTeacherExperience) {
            this.assistantTeacherExperience = assistantTeacherExperience;
        }

        public String getUserWxOpenid() {
            return userWxOpenid;
        }

        public void setUserWxOpenid(String userWxOpenid) {
            this.userWxOpenid = userWxOpenid;
        }

        public String getUserWxUnionid() {
            return userWxUnionid;
        }

        public void setUserWxUnionid(String userWxUnionid) {
            this.userWxUnionid = userWxUnionid;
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

        public String getUserGender() {
            return userGender;
        }

        public void setUserGender(String userGender) {
            this.userGender = userGender;
        }

        public String getUserLivingAddress() {
            return userLivingAddress;
        }

        public void setUserLivingAddress(String userLivingAddress) {
            this.userLivingAddress = userLivingAddress;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getLastLoginEquipment() {
            return lastLoginEquipment;
        }

        public void setLastLoginEquipment(String lastLoginEquipment) {
            this.lastLoginEquipment = lastLoginEquipment;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getUserState() {
            return userState;
        }

        public void setUserState(String userState) {
            this.userState = userState;
        }

        public String getRegisterCode() {
            return registerCode;
        }

        public void setRegisterCode(String registerCode) {
            this.registerCode = registerCode;
        }

        public String getRegisterType() {
            return registerType;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public String getLoginNumber() {
            return loginNumber;
        }

        public void setLoginNumber(String loginNumber) {
            this.loginNumber = loginNumber;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        public void setSelfIntroduction(String selfIntroduction) {
            this.selfIntroduction = selfIntroduction;
        }

        public String getSystemType() {
            return systemType;
        }

        public void setSystemType(String systemType) {
            this.systemType = systemType;
        }

        public List<Object> getAssistantTeacherStuffs() {
            return assistantTeacherStuffs;
        }

        public void setAssistantTeacherStuffs(List<Object> assistantTeacherStuffs) {
            this.assistantTeacherStuffs = assistantTeacherStuffs;
        }

        public List<Object> getMajorTeachers() {
            return majorTeachers;
        }

        public void setMajorTeachers(List<Object> majorTeachers) {
            this.majorTeachers = majorTeachers;
        }

        public List<Object> getStudents() {
            return students;
        }

        public void setStudents(List<Object> students) {
            this.students = students;
        }
    }

    /**
     * Unlike the student and assistant requirement beans, this one is only Serializable, not
     * Parcelable, so it cannot be put in a parcel as a Parcelable.
     */
    public static class MajorTeacherRequirementBean implements Serializable{

        /**
         * Ids are boxed Longs and can be null, unlike audioDuration and currentPosition, which are
         * primitive ints that default to 0 when never set.
         */
        public Long id;
        public Long courseScheduleId;
        public String userId;
        public String userType;
        public String requirementInfo;
        public String audioUrl;
        public int audioDuration;
        /**
         * isPlay, isPause and currentPosition start at false, false and 0 and change only through
         * their setters or direct field writes. This class has no parcel code, so these values
         * travel only through Java serialization.
         */
        public boolean isPlay = false;
        public boolean isPause = false;
        public int currentPosition = 0;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(Long courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getRequirementInfo() {
            return requirementInfo;
        }

        public void setRequirementInfo(String requirementInfo) {
            this.requirementInfo = requirementInfo;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(int audioDuration) {
            this.audioDuration = audioDuration;
        }

        /**
         * The method and the field share the name isPlay; Java keeps methods and fields in
         * separate namespaces, and setPlay writes the field.
         */
        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public boolean isPause() {
            return isPause;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }
    }

    /**
     * Same fields as MajorTeacherRequirementBean, plus Parcelable support. The boxed Long ids may
     * be null, and the parcel code keeps that null through a round trip.
     */
    public static class StudentRequirementBean implements Parcelable, Serializable{

        public Long id;
        public Long courseScheduleId;
        public String userId;
        public String userType;
        public String requirementInfo;
        public String audioUrl;
        public int audioDuration;
        public boolean isPlay = false;
        public boolean isPause = false;
        public int currentPosition = 0;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(Long courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getRequirementInfo() {
            return requirementInfo;
        }

        public void setRequirementInfo(String requirementInfo) {
            this.requirementInfo = requirementInfo;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(int audioDuration) {
            this.audioDuration = audioDuration;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public boolean isPause() {
            return isPause;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        /**
         * Returns 0 because no field is a file descriptor, so no special content flag has to be
         * reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in an order that differs from the field declarations: audioUrl, audioDuration,
         * courseScheduleId, userType, id, requirementInfo and userId, then the two flags and
         * currentPosition. The Parcel constructor reads the same sequence, so a new field has to
         * be added at the same point in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.audioUrl);
            dest.writeInt(this.audioDuration);
            // writeValue tags the value with its type, so a null Long survives and readValue
            // returns null for it. A plain writeLong could not carry null.
            dest.writeValue(this.courseScheduleId);
            dest.writeString(this.userType);
            dest.writeValue(this.id);
            dest.writeString(this.requirementInfo);
            dest.writeString(this.userId);
            // Each boolean goes as one byte, 1 for true and 0 for false, and the reader treats any
            // nonzero byte as true.
            dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isPause ? (byte) 1 : (byte) 0);
            dest.writeInt(this.currentPosition);
        }

        /**
         * Declaring the Parcel constructor removes Java's default constructor, so this empty one
         * is what keeps no-argument construction possible.
         */
        public StudentRequirementBean() {
        }

        /**
         * Must read exactly the values writeToParcel wrote, in the same order. Reading one field
         * out of turn would misalign every read that follows it.
         */
        public StudentRequirementBean(Parcel in) {
            this.audioUrl = in.readString();
            this.audioDuration = in.readInt();
            // readValue returns Object, and this cast holds because writeToParcel puts only a Long
            // or null at this position.
            this.courseScheduleId = (Long) in.readValue(Long.class.getClassLoader());
            this.userType = in.readString();
            this.id = (Long) in.readValue(Long.class.getClassLoader());
            this.requirementInfo = in.readString();
            this.userId = in.readString();
            this.isPlay = in.readByte() != 0;
            this.isPause = in.readByte() != 0;
            this.currentPosition = in.readInt();
        }

        /**
         * Android finds this public static field by the name CREATOR to rebuild instances from a
         * parcel. createFromParcel hands off to the Parcel constructor, and newArray only
         * allocates an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<StudentRequirementBean> CREATOR = new Parcelable.Creator<StudentRequirementBean>() {
            @Override
            public StudentRequirementBean createFromParcel(Parcel source) {
                return new StudentRequirementBean(source);
            }

            @Override
            public StudentRequirementBean[] newArray(int size) {
                return new StudentRequirementBean[size];
            }
        };


    }

    /**
     * Repeats StudentRequirementBean's fields and parcel order exactly. The two classes share no
     * code, so an edit to one reaches the other only if it is made there as well.
     */
    public static class AssistantTeacherRequirementBean implements Parcelable, Serializable {

        public Long id;
        public Long courseScheduleId;
        public String userId;
        public String userType;
        public String requirementInfo;
        public String audioUrl;
        public int audioDuration;
        public boolean isPlay = false;
        public boolean isPause = false;
        public int currentPosition = 0;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(Long courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getRequirementInfo() {
            return requirementInfo;
        }

        public void setRequirementInfo(String requirementInfo) {
            this.requirementInfo = requirementInfo;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public int getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(int audioDuration) {
            this.audioDuration = audioDuration;
        }

        public boolean isPlay() {
            return isPlay;
        }

        public void setPlay(boolean play) {
            isPlay = play;
        }

        public boolean isPause() {
            return isPause;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public void setCurrentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same write order as the student requirement bean. The Parcel constructor below depends
         * on this order value for value, so the two methods must be changed together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.audioUrl);
            dest.writeInt(this.audioDuration);
            dest.writeValue(this.courseScheduleId);
            dest.writeString(this.userType);
            dest.writeValue(this.id);
            dest.writeString(this.requirementInfo);
            dest.writeString(this.userId);
            dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isPause ? (byte) 1 : (byte) 0);
            dest.writeInt(this.currentPosition);
        }

        public AssistantTeacherRequirementBean() {
        }

        /**
         * Reads back in the order writeToParcel wrote. Nullable Longs come through readValue as
         * null or a Long, and each flag byte is true when nonzero.
         */
        public AssistantTeacherRequirementBean(Parcel in) {
            this.audioUrl = in.readString();
            this.audioDuration = in.readInt();
            this.courseScheduleId = (Long) in.readValue(Long.class.getClassLoader());
            this.userType = in.readString();
            this.id = (Long) in.readValue(Long.class.getClassLoader());
            this.requirementInfo = in.readString();
            this.userId = in.readString();
            this.isPlay = in.readByte() != 0;
            this.isPause = in.readByte() != 0;
            this.currentPosition = in.readInt();
        }

        /**
         * Creator resolves without the Parcelable prefix because this class implements Parcelable
         * and so inherits that interface's member types.
         */
        public static final Creator<AssistantTeacherRequirementBean> CREATOR = new Creator<AssistantTeacherRequirementBean>() {
            @Override
            public AssistantTeacherRequirementBean createFromParcel(Parcel source) {
                return new AssistantTeacherRequirementBean(source);
            }

            @Override
            public AssistantTeacherRequirementBean[] newArray(int size) {
                return new AssistantTeacherRequirementBean[size];
            }
        };
    }

    /**
     * Holds one entry of DetailData's userPerms list. Unlike the requirement beans, its nullable
     * numbers are parceled with an explicit presence byte before each value. Its only constructor
     * takes a Parcel, so an instance cannot be built with a no-argument new.
     */
    public static class UserPerms implements Parcelable, Serializable {

        public String opermFirstLevel;
        public String opermSecondLevel;
        public String opermName;
        public String lastUpdateUser;
        /**
         * Integer here, while the requirement beans store userType as a String, so a value taken
         * from one needs conversion before it can go into the other.
         */
        public Integer userType;
        public Long id;
        public Long userId;
        public Integer opermThirdLevel;
        public String lastUpdateTime;
        public List<String> permImageUrls;
        /**
         * Three-state: null, true or false. getChecked folds null into false, and the parcel code
         * writes all three states but reads back only two.
         */
        public Boolean checked;

        /**
         * Written last to the parcel, after checked, with its own presence byte.
         */
        public Long courseScheduleUserOpermId;


        public String getOpermFirstLevel() {
            return opermFirstLevel;
        }

        public void setOpermFirstLevel(String opermFirstLevel) {
            this.opermFirstLevel = opermFirstLevel;
        }

        public String getOpermSecondLevel() {
            return opermSecondLevel;
        }

        public void setOpermSecondLevel(String opermSecondLevel) {
            this.opermSecondLevel = opermSecondLevel;
        }

        public String getOpermName() {
            return opermName;
        }

        public void setOpermName(String opermName) {
            this.opermName = opermName;
        }

        public String getLastUpdateUser() {
            return lastUpdateUser;
        }

        public void setLastUpdateUser(String lastUpdateUser) {
            this.lastUpdateUser = lastUpdateUser;
        }

        public Integer getUserType() {
            return userType;
        }

        public void setUserType(Integer userType) {
            this.userType = userType;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }


        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }

        public Integer getOpermThirdLevel() {
            return opermThirdLevel;
        }

        public void setOpermThirdLevel(Integer opermThirdLevel) {
            this.opermThirdLevel = opermThirdLevel;
        }

        public String getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public List<String> getPermImageUrls() {
            return permImageUrls;
        }

        public void setPermImageUrls(List<String> permImageUrls) {
            this.permImageUrls = permImageUrls;
        }

        /**
         * Returns false when checked is null, so callers never unbox a null. The raw field, which
         * toString prints, can still be null.
         */
        public Boolean getChecked() {
            return checked == null ? false : checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Strings are written with writeString, which carries null by itself. Each nullable number
         * then gets a presence byte, 0 for null, or 1 followed by the value. For example, userType
         * 2 with a null id writes byte 1, int 2, then byte 0, and no long follows that 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.opermFirstLevel);
            dest.writeString(this.opermSecondLevel);
            dest.writeString(this.opermName);
            dest.writeString(this.lastUpdateUser);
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
            // userId is a Long here, while the requirement beans keep userId as a String, so it is
            // written with writeLong after its presence byte.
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
            dest.writeString(this.lastUpdateTime);
            // writeStringList also records a null list, so a null permImageUrls reads back as null
            // rather than as an empty list.
            dest.writeStringList(this.permImageUrls);
            // 0 = null, 1 = true, 2 = false
            dest.writeByte(this.checked == null ? (byte) 0 : this.checked ? (byte) 1 : (byte) 2);
            if (this.courseScheduleUserOpermId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(this.courseScheduleUserOpermId);
            }
        }

        /**
         * Mirrors writeToParcel step for step. Each presence byte decides whether the following
         * int or long is read at all, which keeps later reads aligned when some values are null.
         */
        public UserPerms(Parcel in) {
            this.opermFirstLevel = in.readString();
            this.opermSecondLevel = in.readString();
            this.opermName = in.readString();
            this.lastUpdateUser = in.readString();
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
            // Builds a new ArrayList from the stored strings, or returns null when the writer
            // stored a null list.
            this.permImageUrls = in.createStringArrayList();
            // Byte 1 gives true, while 0 (written for null) and 2 (written for false) both give
            // false. For byte 2, the test 2 != 0 passes but 2 == 1 fails, so the result is false,
            // and a null checked comes back as false after a round trip.
            byte tmpChecked = in.readByte();
            this.checked = tmpChecked != 0 && tmpChecked == 1;
            if (in.readByte() == 0) {
                this.courseScheduleUserOpermId = null;
            } else {
                this.courseScheduleUserOpermId = in.readLong();
            }
        }

        /**
         * Android looks up this field by name to rebuild UserPerms from a parcel. createFromParcel
         * calls the Parcel constructor, which is the only way this class can be instantiated.
         */
        public static final Creator<UserPerms> CREATOR = new Creator<UserPerms>() {
            @Override
            public UserPerms createFromParcel(Parcel source) {
                return new UserPerms(source);
            }

            @Override
            public UserPerms[] newArray(int size) {
                return new UserPerms[size];
            }
        };

        public Long getCourseScheduleUserOpermId() {
            return courseScheduleUserOpermId;
        }

        public void setCourseScheduleUserOpermId(Long courseScheduleUserOpermId) {
            this.courseScheduleUserOpermId = courseScheduleUserOpermId;
        }

        /**
         * Prints the raw checked field, which may be null, and leaves out
         * courseScheduleUserOpermId, so two entries that differ only in that id print the same
         * text.
         */
        @Override
        public String toString() {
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
    }
}
