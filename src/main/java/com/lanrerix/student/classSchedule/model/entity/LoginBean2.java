/*
 * Wraps a login result whose data pairs a LoginBean.UserInfoBean profile with an int userType,
 * reusing the profile class from LoginBean instead of defining its own.
 */
package com.lanrerix.student.classSchedule.model.entity;

import com.lanrerix.student.base.BaseBean;

public class LoginBean2 extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public LoginBean.UserInfoBean userInfo;
        /**
         * Primitive int, so it reads 0 when never set rather than null.
         */
        public int userType;

        public LoginBean.UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(LoginBean.UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }
    }
}
