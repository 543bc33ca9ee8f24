/*
 * String constants naming the sign-in side requests: asking for and checking an SMS code, looking
 * up an account, sending a password reset mail, setting a new password, student and teacher login,
 * the current process id, the unsubmitted report reminder and school setup. Some names differ from
 * their values, for example FIND_MOBILE holds findPwd, so trace a request by its string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WC0010Method {
   /**
    * 获取短信验证码 
    */
    public static final String GET_SMS_CODE = "reqSmsCode";
    /**
     * 验证短信验证码
     */
     public static final String VALID_SMS_CD = "validSmsCd";
     /**
      * 根据手机号学校ID或电子邮箱获取教师、学生账号信息
      */
      public static final String FIND_MOBILE = "findPwd";
      /**
       * 发送重置密码链接
       */
       public static final String VALIDATE_PW_EMAIL = "validatePwEmail";
       /**
        * 设置密码
        */
        public static final String SET_NEW_PASSWORD = "setNewPassword";
        /**
         * 学生登陆
         */
        public static final String LOGIN_BY_STU = "loginByStu";
        /**
         * 教师登陆
         */
        public static final String LOGIN_BY_SCH_TEA="loginBySchTea";
        /**
         * 获取当前流程ID
         */
        public static final String GET_PRC_PERIOD_ID="getPrcPeriodId";
        /**
         * 未提交日报提醒
         */
        public static final String NOT_SUB_RPT = "notSubRpt";
        /**
         * 初始化学校信息
         */
        public static final String INIT_SCH = "initSch";

}
