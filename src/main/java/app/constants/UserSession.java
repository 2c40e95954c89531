/*
 * Keeps the logged-in student's profile in BaseApp.cache under fixed string keys and reads it back
 * with fallbacks. saveLoginUser picks one account from the login response and writes every key,
 * and clearUserInfo removes those keys again. The getters return "" when a string key is absent,
 * or the STUDENT code and name for the type keys. getId, getStudentId and getAccountId all return
 * the same "id" value, and getStudentImg returns the photo URL.
 */
package app.constants;

import com.lanrerix.common.BaseApp;
import com.lanrerix.student.start.model.LoginEntity;

import com.annimon.stream.Stream;
import com.lanrerix.common.v1.enums.ScoreType;

import java.util.List;

/**
 * 本地用户信息
 */
public final class UserSession {

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        // Removes each key that saveLoginUser writes, so every getter afterwards falls back to its
        // default value.
        BaseApp.cache.remove("userinfo");
        BaseApp.cache.remove("id");
        BaseApp.cache.remove("userPhone");
        BaseApp.cache.remove("userPhotoUrl");
        BaseApp.cache.remove("studentName");
        BaseApp.cache.remove("userGender");
        BaseApp.cache.remove("userType");
        BaseApp.cache.remove("userTypeName");
        BaseApp.cache.remove("userType");
        BaseApp.cache.remove("sourceType");
    }

    /**
     * 用户性别
     *
     * @return String
     */
    public static String getUserGender() {
        return BaseApp.cache.getString("userGender", "");
    }

    /**
     * 用户头像地址
     *
     * @return String
     */
    public static String getUserPhotoUrl() {
        return BaseApp.cache.getString("userPhotoUrl", "");
    }

    /**
     * 用户ID
     */
    public static String getUserId() {
        return BaseApp.cache.getString("id", "");
    }

    public static String getId() {
        return getUserId();
    }

    public static String getStudentId() {
        return getUserId();
    }

    /**
     * 录屏文件按此 id 分目录保存和查找
     */
    public static String getAccountId() {
        return getUserId();
    }

    public static String getStudentImg() {
        return getUserPhotoUrl();
    }

    /**
     * 用户手机号码
     *
     * @return String
     */
    public static String getUserPhone() {
        return BaseApp.cache.getString("userPhone", "");
    }

    /**
     * 用户数据源类型
     */
    public static String getSourceType() {
        return BaseApp.cache.getString("sourceType", "");
    }

    /**
     * 学员姓名
     */
    public static String getStudentName() {
        return BaseApp.cache.getString("studentName", "");
    }

    /**
     * 用户类型
     */
    public static int getUserType() {
        // With no saved user, for example right after clearUserInfo, this still reports the
        // STUDENT code rather than an empty value.
        return BaseApp.cache.getInt("userType", ScoreType.STUDENT.code);
    }

    /**
     * 用户类型名称
     *
     * @return String
     */
    public static String getUserTypeName() {
        return BaseApp.cache.getString("userTypeName", ScoreType.STUDENT.name);
    }

    /**
     * 保存用户登录信息 - Student
     */
    public static void saveLoginUser(List<LoginEntity.Data.User> users) {
        // 过滤筛选数据
        List<LoginEntity.Data.User> lqUsers = Stream.of(users).filter(candidate -> candidate.getSourceType().equals("LQ")).toList();
        // equals is called on each candidate's own source type, so an entry whose source type is
        // null throws here instead of being skipped.
        List<LoginEntity.Data.User> lsUsers = Stream.of(users).filter(candidate -> candidate.getSourceType().equals("LS")).toList();
        List<LoginEntity.Data.User> ssUsers = Stream.of(users).filter(candidate -> candidate.getSourceType().equals("SS")).toList();
        // 优先取 LQ，其次 SS，最后 LS
        LoginEntity.Data.User user = lqUsers.size() > 0 ? lqUsers.get(0) : (ssUsers.size() > 0 ? ssUsers.get(0) : lsUsers.get(0));
        // user is the first LQ entry, else the first SS entry, else the first LS entry. For
        // example, [LS 1, SS 2] saves SS 2. A list with none of the three types fails at
        // lsUsers.get(0) before any key is written.
        BaseApp.cache.putObject("userinfo", user);
        // The id is stored as text by concatenation, so a numeric id 42 is saved as "42". Gender
        // is stored the same way.
        BaseApp.cache.putString("id", user.getId() + "");
        BaseApp.cache.putString("userPhone", user.getPhone());
        BaseApp.cache.putString("userPhotoUrl", user.getPhotoUrl());
        BaseApp.cache.putString("studentName", user.getStudentName());
        BaseApp.cache.putString("sourceType", user.getSourceType());
        BaseApp.cache.putString("userGender", user.getGender() + "");
        // The type is always set to STUDENT, whichever source type the chosen entry has.
        BaseApp.cache.putInt("userType", ScoreType.STUDENT.code);
        BaseApp.cache.putString("userTypeName", ScoreType.STUDENT.name);
    }

}
