/*
 * Names the JSON fields of the staff profile screen: the user info object, department, photo
 * upload data, old and new passwords, and email.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants.json_key;

/**
 * Description: 教员信息画面JsonKey
 */


public interface WC0020JsonKey {
    String ACTOR_ID = "actorId";
    String USER_INFO_JSON = "userInfoDto";
    String DEPT_ID = "deptId";
    String PHOTO_BYTE_STRING = "photoByteString";
    String TEMP_FILE_PATH = "tempFilePath";
    String OLD_PWD = "oldPwd";
    String NEW_PWD = "newPwd";
    String E_MAIL = "eMail";
    String PIC_FILE_TYPE = "picFileType";
    String PHOTO_NM = "photoNm";
}
