/*
 * Holds a list of major-teacher entries, each a Parcelable DataBean with an id, name, photo URL
 * and wxAccount String. writeToParcel writes the four fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the entry point Android uses to
 * rebuild entries and arrays of them.
 */
package com.lanrerix.student.classSchedule.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrerix.student.base.BaseBean;

import java.util.List;

public class MyMajorTeacherBean extends BaseBean {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        public Long id;
        public String majorTeacherName;
        public String userPhotoUrl;
        public String wxAccount;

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

        public String getUserPhotoUrl() {
            return userPhotoUrl;
        }

        public void setUserPhotoUrl(String userPhotoUrl) {
            this.userPhotoUrl = userPhotoUrl;
        }

        public String getWxAccount() {
            return wxAccount;
        }

        public void setWxAccount(String wxAccount) {
            this.wxAccount = wxAccount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must stay id, majorTeacherName, userPhotoUrl, wxAccount to match
            // DataBean(Parcel); id goes through writeValue so a null id survives the round trip.
            dest.writeValue(this.id);
            dest.writeString(this.majorTeacherName);
            dest.writeString(this.userPhotoUrl);
            dest.writeString(this.wxAccount);
        }

        public DataBean() {
        }

        public DataBean(Parcel in) {
            // The cast to Long matches what writeValue recorded for id; a mismatch in order or
            // type here throws ClassCastException or shifts the Strings into the wrong fields.
            this.id = (Long) in.readValue(Long.class.getClassLoader());
            this.majorTeacherName = in.readString();
            this.userPhotoUrl = in.readString();
            this.wxAccount = in.readString();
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
