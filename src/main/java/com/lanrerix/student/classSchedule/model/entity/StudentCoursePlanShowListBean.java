/*
 * Data holder for a course-plan list result. The top-level data field carries a DataBean with a
 * nested student-info envelope, an estimated time and a list of plan entries. Each class is plain
 * fields with getters and setters. Only getEstimatedTime changes a value on the way out, turning
 * null into 0. PlanListBean holds many values twice, once typed and once as an untyped snake_case
 * Object, with nothing linking the two.
 */
package com.lanrerix.student.classSchedule.model.entity;

import com.lanrerix.student.base.BaseBean;

import java.util.List;

/**
 * 云课表结构列表-展示
 */
public class StudentCoursePlanShowListBean extends BaseBean {

    /**
     * Null until set; getData returns it as it is.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the student envelope, the estimated time and the plan list; none of them gets a
     * default except estimatedTime in its getter.
     */
    public static class DataBean {

        public StudentInfoBean studentInfo;
        /**
         * Kept as a nullable Integer, so an unset value stays distinguishable from zero inside the
         * object, even though the getter hides the difference.
         */
        public Integer estimatedTime;
        public List<PlanListBean> planList;

        /**
         * Null becomes 0, so callers can unbox the result without a null check; an unset value and
         * an explicit 0 both read as 0 here.
         */
        public Integer getEstimatedTime() {
            return estimatedTime == null ? 0 : estimatedTime;
        }

        /**
         * Returned as stored: an unset list is null, not empty, and callers iterating it must
         * check first.
         */
        public List<PlanListBean> getPlanList() {
            return planList;
        }

        public StudentInfoBean getStudentInfo() {
            return studentInfo;
        }

        /**
         * Accepts null; a later getEstimatedTime call then reads 0.
         */
        public void setEstimatedTime(Integer estimatedTime) {
            this.estimatedTime = estimatedTime;
        }

        public void setPlanList(List<PlanListBean> planList) {
            this.planList = planList;
        }

        public void setStudentInfo(StudentInfoBean studentInfo) {
            this.studentInfo = studentInfo;
        }

        /**
         * Has its own data, code, msg and isSuccess fields inside the outer DataBean, so two
         * layers of these fields exist in one result.
         */
        public static class StudentInfoBean {

            public DataBeans data;
            public Integer code;
            public String msg;
            /**
             * Boxed Boolean, so it may be null as well as true or false.
             */
            public Boolean isSuccess;

            public Integer getCode() {
                return code;
            }

            public DataBeans getData() {
                return data;
            }

            public String getMsg() {
                return msg;
            }

            /**
             * Accessors are named getSuccess and setSuccess while the field is isSuccess, so tools
             * that read bean accessors see a property named success and tools that read fields see
             * isSuccess.
             */
            public Boolean getSuccess() {
                // Returns the boxed value; unboxing a null result into a boolean would throw.
                return isSuccess;
            }

            public void setCode(Integer code) {
                this.code = code;
            }

            public void setData(DataBeans data) {
                this.data = data;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            /**
             * Writes the isSuccess field despite the shorter setter name.
             */
            public void setSuccess(Boolean success) {
                isSuccess = success;
            }

            /**
             * Flat record of fields with getters and setters; nothing here validates, converts or
             * defaults a value.
             */
            public static class DataBeans {

                public Integer id;
                public String studentName;
                /**
                 * Fields typed Object take whatever value is assigned, and their getters hand it
                 * back untyped, so callers must cast or check its runtime type.
                 */
                public Object userPassWord;
                public Integer userGender;
                public String userBirthday;
                public String userPhone;
                public Integer registerType;
                public String userWxOpenid;
                public Object weChatOpenId;
                public Object userWxUnionid;
                public Object weChatUnionId;
                public Object userPhotoUrl;
                public Object userSource;
                /**
                 * Field name kept as it is spelled; getAccociatedId and setAccociatedId use the
                 * same spelling.
                 */
                public Integer accociatedId;
                public String userLivingAddress;
                public String deliveryAddress;
                public String registerDate;
                public String lastLoginTime;
                public Object pushId;
                public String lastLoginEquipment;
                public Object loginNumber;
                public Object verifyCode;
                public String systemType;
                public Integer temporaryAccount;
                public Object registerCode;
                public Object selfIntroduction;
                public Object courseInfo;
                public Object artPhotoUrl;
                public Object userBirthdayStr;
                public Object relatedIdList;
                public Integer userState;

                /**
                 * Every getter in this class returns the field unchanged, including null.
                 */
                public Integer getAccociatedId() {
                    return accociatedId;
                }

                public Object getArtPhotoUrl() {
                    return artPhotoUrl;
                }

                public Object getCourseInfo() {
                    return courseInfo;
                }

                public String getDeliveryAddress() {
                    return deliveryAddress;
                }

                public Integer getId() {
                    return id;
                }

                public String getLastLoginEquipment() {
                    return lastLoginEquipment;
                }

                public String getLastLoginTime() {
                    return lastLoginTime;
                }

                public Object getLoginNumber() {
                    return loginNumber;
                }

                public Object getPushId() {
                    return pushId;
                }

                public Object getRegisterCode() {
                    return registerCode;
                }

                public String getRegisterDate() {
                    return registerDate;
                }

                public Integer getRegisterType() {
                    return registerType;
                }

                public Object getRelatedIdList() {
                    return relatedIdList;
                }

                public Object getSelfIntroduction() {
                    return selfIntroduction;
                }

                public String getStudentName() {
                    return studentName;
                }

                public String getSystemType() {
                    return systemType;
                }

                public Integer getTemporaryAccount() {
                    return temporaryAccount;
                }

                public String getUserBirthday() {
                    return userBirthday;
                }

                public Object getUserBirthdayStr() {
                    return userBirthdayStr;
                }

                public Integer getUserGender() {
                    return userGender;
                }

                public String getUserLivingAddress() {
                    return userLivingAddress;
                }

                public Object getUserPassWord() {
                    return userPassWord;
                }

                public String getUserPhone() {
                    return userPhone;
                }

                public Object getUserPhotoUrl() {
                    return userPhotoUrl;
                }

                public Object getUserSource() {
                    return userSource;
                }

                public Integer getUserState() {
                    return userState;
                }

                public String getUserWxOpenid() {
                    return userWxOpenid;
                }

                public Object getUserWxUnionid() {
                    return userWxUnionid;
                }

                public Object getVerifyCode() {
                    return verifyCode;
                }

                public Object getWeChatOpenId() {
                    return weChatOpenId;
                }

                public Object getWeChatUnionId() {
                    return weChatUnionId;
                }

                /**
                 * Every setter in this class stores the argument directly, null included.
                 */
                public void setAccociatedId(Integer accociatedId) {
                    this.accociatedId = accociatedId;
                }

                public void setArtPhotoUrl(Object artPhotoUrl) {
                    this.artPhotoUrl = artPhotoUrl;
                }

                public void setCourseInfo(Object courseInfo) {
                    this.courseInfo = courseInfo;
                }

                public void setDeliveryAddress(String deliveryAddress) {
                    this.deliveryAddress = deliveryAddress;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public void setLastLoginEquipment(String lastLoginEquipment) {
                    this.lastLoginEquipment = lastLoginEquipment;
                }

                public void setLastLoginTime(String lastLoginTime) {
                    this.lastLoginTime = lastLoginTime;
                }

                public void setLoginNumber(Object loginNumber) {
                    this.loginNumber = loginNumber;
                }

                public void setPushId(Object pushId) {
                    this.pushId = pushId;
                }

                public void setRegisterCode(Object registerCode) {
                    this.registerCode = registerCode;
                }

                public void setRegisterDate(String registerDate) {
                    this.registerDate = registerDate;
                }

                public void setRegisterType(Integer registerType) {
                    this.registerType = registerType;
                }

                public void setRelatedIdList(Object relatedIdList) {
                    this.relatedIdList = relatedIdList;
                }

                public void setSelfIntroduction(Object selfIntroduction) {
                    this.selfIntroduction = selfIntroduction;
                }

                public void setStudentName(String studentName) {
                    this.studentName = studentName;
                }

                public void setSystemType(String systemType) {
                    this.systemType = systemType;
                }

                public void setTemporaryAccount(Integer temporaryAccount) {
                    this.temporaryAccount = temporaryAccount;
                }

                public void setUserBirthday(String userBirthday) {
                    this.userBirthday = userBirthday;
                }

                public void setUserBirthdayStr(Object userBirthdayStr) {
                    this.userBirthdayStr = userBirthdayStr;
                }

                public void setUserGender(Integer userGender) {
                    this.userGender = userGender;
                }

                public void setUserLivingAddress(String userLivingAddress) {
                    this.userLivingAddress = userLivingAddress;
                }

                public void setUserPassWord(Object userPassWord) {
                    this.userPassWord = userPassWord;
                }

                public void setUserPhone(String userPhone) {
                    this.userPhone = userPhone;
                }

                public void setUserPhotoUrl(Object userPhotoUrl) {
                    this.userPhotoUrl = userPhotoUrl;
                }

                public void setUserSource(Object userSource) {
                    this.userSource = userSource;
                }

                public void setUserState(Integer userState) {
                    this.userState = userState;
                }

                public void setUserWxOpenid(String userWxOpenid) {
                    this.userWxOpenid = userWxOpenid;
                }

                public void setUserWxUnionid(Object userWxUnionid) {
                    this.userWxUnionid = userWxUnionid;
                }

                public void setVerifyCode(Object verifyCode) {
                    this.verifyCode = verifyCode;
                }

                public void setWeChatOpenId(Object weChatOpenId) {
                    this.weChatOpenId = weChatOpenId;
                }

                public void setWeChatUnionId(Object weChatUnionId) {
                    this.weChatUnionId = weChatUnionId;
                }
            }
        }

        /**
         * One plan entry. Several values come as a typed camelCase field and an Object snake_case
         * field, such as courseCode and course_code; the two are stored and read independently.
         */
        public static class PlanListBean {

            /**
             * Paired with assistant_teacher_id below; setting one leaves the other unchanged.
             */
            public Integer assistantTeacherId;
            public Object assistant_teacher_id;
            /**
             * Kept as a String with no parsing; start_time is the separate untyped companion.
             */
            public String startTime;
            public Object start_time;
            /**
             * The only plan id field; it has no snake_case companion.
             */
            public Integer id;
            public Integer dayInWeek;
            public Object day_in_week;
            public Integer studentId;
            public Object student_id;
            public Integer courseCode;
            public Object course_code;
            /**
             * Plain text field without a snake_case companion.
             */
            public String courseSchedulePlanDescribe;
            public Integer courseType;
            public Object course_type;
            public Integer courseTokenTime;
            public Object course_token_time;

            /**
             * Reads only the typed field; a value held only in assistant_teacher_id is not seen
             * here.
             */
            public Integer getAssistantTeacherId() {
                return assistantTeacherId;
            }

            /**
             * Returns the untyped companion as stored, which may be null even when the typed field
             * is set.
             */
            public Object getAssistant_teacher_id() {
                return assistant_teacher_id;
            }

            /**
             * Typed getters return boxed Integers, so an unset field comes back null and unboxing
             * it would throw.
             */
            public Integer getCourseCode() {
                return courseCode;
            }

            public String getCourseSchedulePlanDescribe() {
                return courseSchedulePlanDescribe;
            }

            public Integer getCourseTokenTime() {
                return courseTokenTime;
            }

            public Integer getCourseType() {
                return courseType;
            }

            /**
             * Untyped companions come back as Object; callers must check the runtime type before
             * using them as numbers or text.
             */
            public Object getCourse_code() {
                return course_code;
            }

            public Object getCourse_token_time() {
                return course_token_time;
            }

            public Object getCourse_type() {
                return course_type;
            }

            public Integer getDayInWeek() {
                return dayInWeek;
            }

            public Object getDay_in_week() {
                return day_in_week;
            }

            public Integer getId() {
                return id;
            }

            public String getStartTime() {
                return startTime;
            }

            public Object getStart_time() {
                return start_time;
            }

            public Integer getStudentId() {
                return studentId;
            }

            public Object getStudent_id() {
                return student_id;
            }

            public void setAssistantTeacherId(Integer assistantTeacherId) {
                this.assistantTeacherId = assistantTeacherId;
            }

            public void setAssistant_teacher_id(Object assistant_teacher_id) {
                this.assistant_teacher_id = assistant_teacher_id;
            }

            /**
             * Setting the typed field leaves course_code unchanged; setting courseCode to 5 does
             * not touch course_code.
             */
            public void setCourseCode(Integer courseCode) {
                this.courseCode = courseCode;
            }

            public void setCourseSchedulePlanDescribe(String courseSchedulePlanDescribe) {
                this.courseSchedulePlanDescribe = courseSchedulePlanDescribe;
            }

            public void setCourseTokenTime(Integer courseTokenTime) {
                this.courseTokenTime = courseTokenTime;
            }

            public void setCourseType(Integer courseType) {
                this.courseType = courseType;
            }

            /**
             * Stores any Object as it is; no conversion into the typed courseCode happens.
             */
            public void setCourse_code(Object course_code) {
                this.course_code = course_code;
            }

            public void setCourse_token_time(Object course_token_time) {
                this.course_token_time = course_token_time;
            }

            public void setCourse_type(Object course_type) {
                this.course_type = course_type;
            }

            /**
             * The typed and untyped day fields are written separately, so they can disagree.
             */
            public void setDayInWeek(Integer dayInWeek) {
                this.dayInWeek = dayInWeek;
            }

            public void setDay_in_week(Object day_in_week) {
                this.day_in_week = day_in_week;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public void setStart_time(Object start_time) {
                this.start_time = start_time;
            }

            /**
             * Stores the typed id only; student_id keeps its own value.
             */
            public void setStudentId(Integer studentId) {
                this.studentId = studentId;
            }

            public void setStudent_id(Object student_id) {
                this.student_id = student_id;
            }
        }
    }
}
