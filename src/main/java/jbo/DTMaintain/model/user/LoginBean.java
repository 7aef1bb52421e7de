/*
 * Holds the login response as one object: the user's uuid, a key for the SMS code, the real name,
 * the mobile number and a session id, all read through getters and never changed here.
 */
package jbo.DTMaintain.model.user;

import jbo.DTMaintain.model.BaseBean;

/**
 * 登录的Bean
 */

public class LoginBean extends BaseBean {

    private ResultBean data;

    public ResultBean getData() {
        return data;
    }

    public static class ResultBean {
        private String userUuid;
        private String smsCodeKey;
        private String realName;
        private String mobile;
        private String sessionId;

        public String getUserUuid() {
            return userUuid;
        }

        public String getSmsCodeKey() {
            return smsCodeKey;
        }

        public String getRealName() {
            return realName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSessionId() {
            return sessionId;
        }
    }
}
