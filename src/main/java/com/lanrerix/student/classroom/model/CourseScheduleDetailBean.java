/*
 * Models the detail response for one course schedule: a CourseScheduleInfo under data that
 * references three requirement records, a student, an assistant teacher and a list of permission
 * entries. Every nested type implements Serializable, so a CourseScheduleInfo can be serialized
 * together with the objects it references. UserPerms also implements Parcelable, with its own
 * hand-written Parcel layout whose write and read methods must stay in step. The three requirement
 * classes have identical fields but share no parent type, so a change made to one is not carried
 * to the others. All fields are public and the accessors only read or assign them, so assigning a
 * field directly and calling its setter have the same effect.
 */
package com.lanrerix.student.classroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CourseScheduleDetailBean extends BaseBean {
    /**
     * Holds the single schedule record; it stays null until assigned, and getData returns it as
     * is.
     */
    public CourseScheduleInfo data;

    public CourseScheduleInfo getData() {
        return data;
    }

    public void setData(CourseScheduleInfo data) {
        this.data = data;
    }

    /**
     * Implements Serializable with no explicit serialVersionUID, so the JVM derives one from the
     * class shape. Adding, removing or retyping a member changes that value, and data serialized
     * before the change then fails to deserialize. The same holds for every nested Serializable
     * class here.
     */
    public static class CourseScheduleInfo implements Serializable{

        public AssistantTeacherRequirement assistantTeacherRequirement;
        /**
         * Start, end and duration values are kept as strings, so callers that compute with them
         * have to parse them themselves.
         */
        public String courseDurationDesc;
        public String courseScheduleId;
        public String courseScheduleName;
        public String endTime;
        public MajorTeacherRequirement majorTeacherRequirement;
        public String startTime;
        public String status;
        public StudentRequirement studentRequirement;

        /**
         * The assistantTeacher field is declared further down; its position in the class does not
         * affect access.
         */
        public AssistantTeacher getAssistantTeacher() {
            return assistantTeacher;
        }

        public void setAssistantTeacher(AssistantTeacher assistantTeacher) {
            this.assistantTeacher = assistantTeacher;
        }

        /**
         * The assistantTeacher and student fields hold full profile objects. Each requirement
         * record carries its own courseScheduleId string alongside this object's courseScheduleId,
         * and nothing here compares the two.
         */
        public AssistantTeacher assistantTeacher;

        public AssistantTeacherRequirement getAssistantTeacherRequirement() {
            return assistantTeacherRequirement;
        }

        public void setAssistantTeacherRequirement(AssistantTeacherRequirement assistantTeacherRequirement) {
            this.assistantTeacherRequirement = assistantTeacherRequirement;
        }

        public String getCourseDurationDesc() {
            return courseDurationDesc;
        }

        public void setCourseDurationDesc(String courseDurationDesc) {
            this.courseDurationDesc = courseDurationDesc;
        }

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

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public MajorTeacherRequirement getMajorTeacherRequirement() {
            return majorTeacherRequirement;
        }

        public void setMajorTeacherRequirement(MajorTeacherRequirement majorTeacherRequirement) {
            this.majorTeacherRequirement = majorTeacherRequirement;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public StudentRequirement getStudentRequirement() {
            return studentRequirement;
        }

        public void setStudentRequirement(StudentRequirement studentRequirement) {
            this.studentRequirement = studentRequirement;
        }

        public Student getStudent() {
            return student;
        }

        public void setStudent(Student student) {
            this.student = student;
        }

        public Student student;
        /**
         * Serializing this object also serializes each UserPerms element. That works because
         * UserPerms is Serializable, but the List instance itself must be of a serializable
         * implementation, as ArrayList is.
         */
        public List<UserPerms> userPerms;

        public List<UserPerms> getUserPerms() {
            return userPerms;
        }

        public void setUserPerms(List<UserPerms> userPerms) {
            this.userPerms = userPerms;
        }
    }

    /**
     * Every field is a String, audioDuration included, so numeric use needs parsing by the caller.
     * userId and userType are declared after their accessors, which makes no difference in Java.
     */
    public static class AssistantTeacherRequirement implements Serializable {
        public String audioDuration;
        public String audioUrl;
        public String courseScheduleId;
        public String id;
        public String requirementInfo;

        public String getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(String audioDuration) {
            this.audioDuration = audioDuration;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(String courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRequirementInfo() {
            return requirementInfo;
        }

        public void setRequirementInfo(String requirementInfo) {
            this.requirementInfo = requirementInfo;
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

        public String userId;
        public String userType;
    }

    /**
     * Has the same fields and accessors as AssistantTeacherRequirement. Because the two share no
     * type, moving data from one to the other means copying field by field.
     */
    public static class MajorTeacherRequirement implements Serializable  {
        public String audioDuration;
        public String audioUrl;
        public String courseScheduleId;
        public String id;
        public String requirementInfo;

        public String getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(String audioDuration) {
            this.audioDuration = audioDuration;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(String courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRequirementInfo() {
            return requirementInfo;
        }

        public void setRequirementInfo(String requirementInfo) {
            this.requirementInfo = requirementInfo;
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

        public String userId;
        public String userType;
    }

    /**
     * A third copy of the same requirement shape, also standalone. A field added to one
     * requirement class has to be added to each of them separately if they are to stay alike.
     */
    public static class StudentRequirement implements Serializable  {
        public String audioDuration;
        public String audioUrl;
        public String courseScheduleId;
        public String id;
        public String requirementInfo;

        public String getAudioDuration() {
            return audioDuration;
        }

        public void setAudioDuration(String audioDuration) {
            this.audioDuration = audioDuration;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getCourseScheduleId() {
            return courseScheduleId;
        }

        public void setCourseScheduleId(String courseScheduleId) {
            this.courseScheduleId = courseScheduleId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRequirementInfo() {
            return requirementInfo;
        }

        public void setRequirementInfo(String requirementInfo) {
            this.requirementInfo = requirementInfo;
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

        public String userId;
        public String userType;
    }

    /**
     * Nearly every value is a String, including age, loginNumber and the date fields. The two
     * teacher lists are List<Object>, so their elements come back untyped and callers must cast
     * them. Serializing a Student requires those list objects and their elements to be
     * serializable too.
     */
    public static class Student  implements Serializable  {
        public String accociatedId;
        public String age;
        public String artPhotoUrl;
        public List<Object> assistantTeachers;
        public String deliveryAddress;
        public String id;
        public String lastLoginEquipment;
        public String lastLoginTime;
        public String loginNumber;
        public List<Object> majorTeachers;
        public String registerCode;
        public String registerDate;
        public String registerType;
        public String selfIntroduction;
        public String studentName;
        public String systemType;
        public String temporaryAccount;
        public String userBirthday;
        public String userGender;
        public String userLivingAddress;
        public String userPhone;
        public String userPhotoUrl;
        public String userState;
        public String userWxOpenid;
        public String userWxUnionid;

        public String getAccociatedId() {
            return accociatedId;
        }

        public void setAccociatedId(String accociatedId) {
            this.accociatedId = accociatedId;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getArtPhotoUrl() {
            return artPhotoUrl;
        }

        public void setArtPhotoUrl(String artPhotoUrl) {
            this.artPhotoUrl = artPhotoUrl;
        }

        /**
         * Returns the stored list itself, not a copy, so changing it through this reference
         * changes the Student.
         */
        public List<Object> getAssistantTeachers() {
            return assistantTeachers;
        }

        public void setAssistantTeachers(List<Object> assistantTeachers) {
            this.assistantTeachers = assistantTeachers;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLastLoginEquipment() {
            return lastLoginEquipment;
        }

        public void setLastLoginEquipment(String lastLoginEquipment) {
            this.lastLoginEquipment = lastLoginEquipment;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getLoginNumber() {
            return loginNumber;
        }

        public void setLoginNumber(String loginNumber) {
            this.loginNumber = loginNumber;
        }

        public List<Object> getMajorTeachers() {
            return majorTeachers;
        }

        public void setMajorTeachers(List<Object> majorTeachers) {
            this.majorTeachers = majorTeachers;
        }

        public String getRegisterCode() {
            return registerCode;
        }

        public void setRegisterCode(String registerCode) {
            this.registerCode = registerCode;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        public String getRegisterType() {
            return registerType;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        public void setSelfIntroduction(String selfIntroduction) {
            this.selfIntroduction = selfIntroduction;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getSystemType() {
            return systemType;
        }

        public void setSystemType(String systemType) {
            this.systemType = systemType;
        }

        public String getTemporaryAccount() {
            return temporaryAccount;
        }

        public void setTemporaryAccount(String temporaryAccount) {
            this.temporaryAccount = temporaryAccount;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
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

        public String getUserState() {
            return userState;
        }

        public void setUserState(String userState) {
            this.userState = userState;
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
    }

    /**
     * Uses the same untyped List<Object> scheme for assistantTeacherStuffs, majorTeachers and
     * students, with the same serialization requirement on their elements. The setters and getters
     * appear in no consistent order, but each one touches only the field it names.
     */
    public static class AssistantTeacher  implements Serializable  {
        public String accociatedId;
        public String assistantTeacherExperience;
        public String assistantTeacherLevel;
        public String assistantTeacherName;
        public String assistantTeacherSchool;
        public List<Object> assistantTeacherStuffs;
        public String certificateUrl;
        public String comment;
        public String courseOpenSchedule;
        public String id;
        public String idcardBackUrl;
        public String idcardFontUrl;
        public String idcardHandHoldUrl;
        public String idcardNumber;
        public String lastLoginEquipment;
        public String lastLoginTime;
        public String loginNumber;
        public List<Object> majorTeachers;
        public String registerCode;
        public String registerDate;
        public String registerType;
        public String selfIntroduction;
        public List<Object> students;
        public String systemType;
        public String userBirthday;
        public String userGender;
        public String userLivingAddress;
        public String userPhone;
        public String userPhotoUrl;
        public String userState;
        public String userWxOpenid;
        public String userWxUnionid;

        public void setAccociatedId(String accociatedId) {
            this.accociatedId = accociatedId;
        }

        public void setAssistantTeacherExperience(String assistantTeacherExperience) {
            this.assistantTeacherExperience = assistantTeacherExperience;
        }

        public void setAssistantTeacherLevel(String assistantTeacherLevel) {
            this.assistantTeacherLevel = assistantTeacherLevel;
        }

        public void setAssistantTeacherName(String assistantTeacherName) {
            this.assistantTeacherName = assistantTeacherName;
        }

        public void setAssistantTeacherSchool(String assistantTeacherSchool) {
            this.assistantTeacherSchool = assistantTeacherSchool;
        }

        public void setAssistantTeacherStuffs(List<Object> assistantTeacherStuffs) {
            this.assistantTeacherStuffs = assistantTeacherStuffs;
        }

        public void setCertificateUrl(String certificateUrl) {
            this.certificateUrl = certificateUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCourseOpenSchedule(String courseOpenSchedule) {
            this.courseOpenSchedule = courseOpenSchedule;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdcardBackUrl(String idcardBackUrl) {
            this.idcardBackUrl = idcardBackUrl;
        }

        public void setIdcardFontUrl(String idcardFontUrl) {
            this.idcardFontUrl = idcardFontUrl;
        }

        public void setIdcardHandHoldUrl(String idcardHandHoldUrl) {
            this.idcardHandHoldUrl = idcardHandHoldUrl;
        }

        public void setIdcardNumber(String idcardNumber) {
            this.idcardNumber = idcardNumber;
        }

        public void setLastLoginEquipment(String lastLoginEquipment) {
            this.lastLoginEquipment = lastLoginEquipment;
        }

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public void setLoginNumber(String loginNumber) {
            this.loginNumber = loginNumber;
        }

        public void setMajorTeachers(List<Object> majorTeachers) {
            this.majorTeachers = majorTeachers;
        }

        public void setRegisterCode(String registerCode) {
            this.registerCode = registerCode;
        }

        public void setRegisterDate(String registerDate) {
            this.registerDate = registerDate;
        }

        /**
         * From here, getters are interleaved with the remaining setters; the pairing is by name,
         * not by position.
         */
        public String getAccociatedId() {
            return accociatedId;
        }

        public void setRegisterType(String registerType) {
            this.registerType = registerType;
        }

        public String getAssistantTeacherExperience() {
            return assistantTeacherExperience;
        }

        public void setSelfIntroduction(String selfIntroduction) {
            this.selfIntroduction = selfIntroduction;
        }

        public String getAssistantTeacherLevel() {
            return assistantTeacherLevel;
        }

        public void setStudents(List<Object> students) {
            this.students = students;
        }

        public String getAssistantTeacherName() {
            return assistantTeacherName;
        }

        public void setSystemType(String systemType) {
            this.systemType = systemType;
        }

        public String getAssistantTeacherSchool() {
            return assistantTeacherSchool;
        }

        public void setUserBirthday(String userBirthday) {
            this.userBirthday = userBirthday;
        }

        public List<Object> getAssistantTeacherStuffs() {
            return assistantTeacherStuffs;
        }

        public void setUserGender(String userGender) {
            this.userGender = userGender;
        }

        public String getCertificateUrl() {
            return certificateUrl;
        }

        public void setUserLivingAddress(String userLivingAddress) {
            this.userLivingAddress = userLivingAddress;
        }

        public String getComment() {
            return comment;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getCourseOpenSchedule() {
            return courseOpenSchedule;
        }

        public void setUserPhotoUrl(String userPhotoUrl) {
            this.userPhotoUrl = userPhotoUrl;
        }

        public String getId() {
            return id;
        }

        public void setUserState(String userState) {
            this.userState = userState;
        }

        public String getIdcardBackUrl() {
            return idcardBackUrl;
        }

        public void setUserWxOpenid(String userWxOpenid) {
            this.userWxOpenid = userWxOpenid;
        }

        public String getIdcardFontUrl() {
            return idcardFontUrl;
        }

        public void setUserWxUnionid(String userWxUnionid) {
            this.userWxUnionid = userWxUnionid;
        }

        public String getIdcardHandHoldUrl() {
            return idcardHandHoldUrl;
        }

        public String getIdcardNumber() {
            return idcardNumber;
        }

        public String getLastLoginEquipment() {
            return lastLoginEquipment;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public String getLoginNumber() {
            return loginNumber;
        }

        public String getUserLivingAddress() {
            return userLivingAddress;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }

        public String getUserState() {
            return userState;
        }

        public String getUserWxOpenid() {
            return userWxOpenid;
        }

        public String getUserWxUnionid() {
            return userWxUnionid;
        }

        public List<Object> getMajorTeachers() {
            return majorTeachers;
        }

        public String getRegisterCode() {
            return registerCode;
        }

        public String getRegisterDate() {
            return registerDate;
        }

        public String getRegisterType() {
            return registerType;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        /**
         * Returns the stored list without copying; a caller that modifies it changes this object.
         */
        public List<Object> getStudents() {
            return students;
        }

        public String getSystemType() {
            return systemType;
        }

        public String getUserBirthday() {
            return userBirthday;
        }

        public String getUserGender() {
            return userGender;
        }
    }

    /**
     * One permission entry. It is Parcelable, and Serializable as the CourseScheduleInfo that
     * lists it.
     */
    public static class UserPerms implements Parcelable, Serializable {
        /**
         * The first and second permission levels are Strings, while opermThirdLevel is an Integer,
         * so the three levels cannot be compared with one another without conversion.
         */
        public String opermFirstLevel;
        public String opermSecondLevel;
        public String opermName;
        public String lastUpdateUser;
        public Integer userType;
        public Long id;
        public Long userId;
        public Integer opermThirdLevel;
        public String lastUpdateTime;
        public List<String> permImageUrls;
        /**
         * May be null. getChecked reports null as false, but toString prints the raw value.
         */
        public Boolean checked;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this one is needed for plain construction; it leaves every field null.
         */
        public UserPerms() {}

        /**
         * Returns false for null, so callers that unbox the result never hit a null. Example: new
         * UserPerms().getChecked() is false while the checked field is still null.
         */
        public Boolean getChecked() {
            return checked == null ? false : checked;
        }

        /**
         * Accepts null, which getChecked then reads as false.
         */
        public void setChecked(Boolean checked) {
            this.checked = checked;
        }

        /**
         * Returns the stored list reference; if the list is mutable, changes made through it
         * change this entry.
         */
        public List<String> getPermImageUrls() {
            return permImageUrls;
        }

        public void setPermImageUrls(List<String> permImageUrls) {
            this.permImageUrls = permImageUrls;
        }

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

        /**
         * Parcel uses this to rebuild entries; createFromParcel delegates to the Parcel
         * constructor below, and newArray returns an array filled with nulls.
         */
        public static final Creator<UserPerms> CREATOR = new Creator<UserPerms>() {
            @Override
            public UserPerms createFromParcel(Parcel in) {
                return new UserPerms(in);
            }

            @Override
            public UserPerms[] newArray(int size) {
                return new UserPerms[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 declares that no file descriptors are among the written contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is four strings, then presence-byte-plus-value for userType, id, userId and
            // opermThirdLevel, then lastUpdateTime, the image URL list and one byte for checked.
            // The Parcel constructor reads this same order, so any change must be made in both
            // places at once.
            dest.writeString(opermFirstLevel);
            dest.writeString(opermSecondLevel);
            dest.writeString(opermName);
            dest.writeString(lastUpdateUser);
            // 0 marks null with no value after it; 1 is followed by the int. Skipping the check
            // would throw when a null Integer is unboxed.
            if (userType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(userType);
            }
            if (id == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(id);
            }
            if (userId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(userId);
            }
            if (opermThirdLevel == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(opermThirdLevel);
            }
            dest.writeString(lastUpdateTime);
            // Paired with createStringArrayList in the constructor, which builds a new list from
            // the written entries, so the rebuilt object does not share its list with the
            // original.
            dest.writeStringList(permImageUrls);
            // Encodes three states in one byte: 0 for null, 1 for true, 2 for false. Example:
            // checked = false writes 2, and checked = null writes 0.
            dest.writeByte(checked == null ? 0 : (byte)(checked ? 1 : 2));
        }

        /**
         * Reads fields in the order writeToParcel writes them; a mismatch in any one step shifts
         * every read after it.
         */
        public UserPerms(Parcel in) {
            opermFirstLevel = in.readString();
            opermSecondLevel = in.readString();
            opermName = in.readString();
            lastUpdateUser = in.readString();
            // A 0 flag means null with no int following; any other value means an int follows.
            if (in.readByte() == 0) {
                userType = null;
            } else {
                userType = in.readInt();
            }
            if (in.readByte() == 0) {
                id = null;
            } else {
                id = in.readLong();
            }
            if (in.readByte() == 0) {
                userId = null;
            } else {
                userId = in.readLong();
            }
            if (in.readByte() == 0) {
                opermThirdLevel = null;
            } else {
                opermThirdLevel = in.readInt();
            }
            lastUpdateTime = in.readString();
            // Creates a fresh ArrayList from the entries that were written.
            permImageUrls = in.createStringArrayList();
            // Only byte 1 maps to true; both 0 and 2 become false. A null checked therefore comes
            // back as false rather than null, which matches what getChecked reported before
            // parceling.
            byte checkByte = in.readByte();
            checked = checkByte != 0 && checkByte == 1;
        }

        @Override
        public String toString() {
            // Prints every field, the image URL list through the list's own toString, and checked
            // as stored, so a null prints as null here even though getChecked returns false.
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
