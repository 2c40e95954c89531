/*
 * Carries one user's account profile in data: a UserInfoBean of identity, contact, login,
 * registration and ID-card image fields, plus lists of major teachers and of
 * AssistantTeacherStuffsBean items. Both nested classes implement java.io.Serializable, so a
 * UserInfoBean and the items it holds can be stored wherever a Serializable is accepted. Every
 * field is public and also has a plain getter and setter that read or replace the reference with
 * no checks and no copies.
 */
package com.lanrerix.student.classSchedule.model.entity;

import com.lanrerix.student.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LoginBean extends BaseBean {

    /**
     * Null until set; callers reading profile fields through getData() must check it first.
     */
    public UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable, so a profile can be serialized on its own without the
     * enclosing LoginBean; for that to succeed, every object held in its fields, including the
     * list implementations and their elements, must also be serializable at runtime.
     */
    public static class UserInfoBean implements Serializable {

        public String accociatedId;
        public String artPhotoUrl;
        public String assistantTeacherSchool;
        public String certificateUrl;
        public String comment;
        public String courseOpenSchedule;
        public String deliveryAddress;
        public String id;
        public String idcardBackUrl;
        public String idcardFontUrl;
        public String idcardHandHoldUrl;
        public String idcardNumber;
        public String lastLoginEquipment;
        /**
         * Times and dates in this class, such as lastLoginTime, registerDate and userBirthday, are
         * kept as raw Strings, so any ordering or arithmetic on them needs parsing first.
         */
        public String lastLoginTime;
        public String loginNumber;
        public String registerCode;
        public String registerDate;
        public String registerType;
        public String selfIntroduction;
        public String studentName;
        public String systemType;
        /**
         * The only numeric field in the profile; as a boxed Integer it is null when absent and
         * must be null-checked before unboxing.
         */
        public Integer temporaryAccount;
        public String userBirthday;
        public String userGender;
        public String userLivingAddress;
        public String userPhone;
        public String userPhotoUrl;
        public String userState;
        public String userWxOpenid;
        public String userWxUnionid;
        /**
         * Elements are typed only as Object, so code reading them must cast and check their actual
         * type, and whatever objects end up here must themselves be Serializable for the profile
         * to serialize.
         */
        public List<Object> majorTeachers;
        /**
         * Holds AssistantTeacherStuffsBean items, which are declared as a sibling nested class of
         * LoginBean rather than inside UserInfoBean and are Serializable so the list can travel
         * with the profile.
         */
        public List<AssistantTeacherStuffsBean> assistantTeacherStuffs;

        public String getAccociatedId() {
            return accociatedId;
        }

        public void setAccociatedId(String accociatedId) {
            this.accociatedId = accociatedId;
        }

        public String getArtPhotoUrl() {
            return artPhotoUrl;
        }

        public void setArtPhotoUrl(String artPhotoUrl) {
            this.artPhotoUrl = artPhotoUrl;
        }

        public String getAssistantTeacherSchool() {
            return assistantTeacherSchool;
        }

        public void setAssistantTeacherSchool(String assistantTeacherSchool) {
            this.assistantTeacherSchool = assistantTeacherSchool;
        }

        public String getCertificateUrl() {
            return certificateUrl;
        }

        public void setCertificateUrl(String certificateUrl) {
            this.certificateUrl = certificateUrl;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCourseOpenSchedule() {
            return courseOpenSchedule;
        }

        public void setCourseOpenSchedule(String courseOpenSchedule) {
            this.courseOpenSchedule = courseOpenSchedule;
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

        public String getIdcardBackUrl() {
            return idcardBackUrl;
        }

        public void setIdcardBackUrl(String idcardBackUrl) {
            this.idcardBackUrl = idcardBackUrl;
        }

        public String getIdcardFontUrl() {
            return idcardFontUrl;
        }

        public void setIdcardFontUrl(String idcardFontUrl) {
            this.idcardFontUrl = idcardFontUrl;
        }

        public String getIdcardHandHoldUrl() {
            return idcardHandHoldUrl;
        }

        public void setIdcardHandHoldUrl(String idcardHandHoldUrl) {
            this.idcardHandHoldUrl = idcardHandHoldUrl;
        }

        public String getIdcardNumber() {
            return idcardNumber;
        }

        public void setIdcardNumber(String idcardNumber) {
            this.idcardNumber = idcardNumber;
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

        /**
         * Returns the boxed value, so a caller assigning it to an int gets a NullPointerException
         * when the field was never filled.
         */
        public Integer getTemporaryAccount() {
            return temporaryAccount;
        }

        public void setTemporaryAccount(Integer temporaryAccount) {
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

        /**
         * Returns the stored list itself, so changes made through the result alter this profile's
         * state.
         */
        public List<Object> getMajorTeachers() {
            return majorTeachers;
        }

        public void setMajorTeachers(List<Object> majorTeachers) {
            this.majorTeachers = majorTeachers;
        }

        public List<AssistantTeacherStuffsBean> getAssistantTeacherStuffs() {
            return assistantTeacherStuffs;
        }

        /**
         * Keeps the given list reference; passing null clears it, and getAssistantTeacherStuffs
         * then returns null.
         */
        public void setAssistantTeacherStuffs(List<AssistantTeacherStuffsBean> assistantTeacherStuffs) {
            this.assistantTeacherStuffs = assistantTeacherStuffs;
        }
    }

    /**
     * Each item links by assistantTeacherId to a teacher, with stuffOrder, stuffType and state as
     * Integer codes and stuffUrl as a String; its numeric fields are boxed and may be null.
     */
    public static class AssistantTeacherStuffsBean implements Serializable {

        public Long assistantTeacherId;
        public Long id;
        public Integer state;
        /**
         * stuffOrder is only stored here; nothing in this class sorts by it, so callers needing
         * ordered items must sort the list themselves.
         */
        public Integer stuffOrder;
        public Integer stuffType;
        public String stuffUrl;

        public Long getAssistantTeacherId() {
            return assistantTeacherId;
        }

        public void setAssistantTeacherId(Long assistantTeacherId) {
            this.assistantTeacherId = assistantTeacherId;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getStuffOrder() {
            return stuffOrder;
        }

        public void setStuffOrder(Integer stuffOrder) {
            this.stuffOrder = stuffOrder;
        }

        public Integer getStuffType() {
            return stuffType;
        }

        public void setStuffType(Integer stuffType) {
            this.stuffType = stuffType;
        }

        public String getStuffUrl() {
            return stuffUrl;
        }

        public void setStuffUrl(String stuffUrl) {
            this.stuffUrl = stuffUrl;
        }
    }
}
