/*
 * Declares string constants for password-change, user-profile and photo-upload fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WC0020JsonKey {
    static final String OLD_PWD = "oldPwd";
    static final String NEW_PWD = "newPwd";
    /**
     * The constant name says JSON, but the value is "userInfoDto".
     */
    static final String USER_INFO_JSON = "userInfoDto";
    static final String DEPT_ID = "deptId";
    static final String E_MAIL = "eMail";
    static final String PHOTO_NM = "photoNm";
    static final String TEMP_FILE_PATH = "tempFilePath";
    static final String PHOTO_BYTE_STRING = "photoByteString";
    static final String PIC_FILE_TYPE = "picFileType";
}
