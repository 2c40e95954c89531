package app.model;

import com.lanrerix.student.base.BaseBean;

/**
 * 发送短信验证码的结果
 */
public class SmsResultEntity extends BaseBean {
}
