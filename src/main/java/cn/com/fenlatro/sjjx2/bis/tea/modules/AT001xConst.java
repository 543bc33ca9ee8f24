package cn.com.fenlatro.sjjx2.bis.tea.modules;

/**
 * interface of AT001xX.
 */
public interface AT001xConst {
    /** 打开照相机. */
    int REQUEST_TAKE_PHOTOS = 1;
    /** 从相册选择. */
    int REQUEST_FROM_ALBUM = 2;
    /** 打开摄像机. */
    int REQUEST_TAKE_VIDEOS = 3;
    /** 打开视频相册. */
    int REQUEST_FROM_VIDEO_ALBUM = 4;

    /** 结果回传键值. */
    String RESULT_BUNDLE_KEY = "data";
    /** 从相机拍照. */
    String TAKE_A_PHOTO = "拍照";
    /** 从相册选择. */
    String FROM_ALBUM = "从相册选择";
    /** 摄像. */
    String TAKE_A_VIDEO = "录像";
    /** 从相册选择视频. */
    String FROM_VIDEO_ALBUM = "从视频册选择";

    /** 图片或视频路径名. */
    String PICTURE_PATH = "picturePath";
    /** 视频路径名. */
    String VIDEO_PATH = "videoPath";

    /** 修改一卡通信息::一卡通信息. */
    String INTENT_KEY_ASSET_INFO = "assetInfo";

    /**function Id*/
    interface FunctionId {
        /**一卡通考勤*/
        String ATTENDENCE = "01";
        /**实习进度*/
        String SCHEDULE = "02";
        /**随堂点名*/
        String CALL_THE_ROLL = "03";
        /**资源上传*/
        String RES = "04";
        /**教学视频*/
        String COURSE = "05";
        /**录播课程*/
        String VIDEO = "06";
        /**任务下发*/
        String TASK = "07";
        /**企业联系人*/
        String CONTACT = "08";
        /**实践教学*/
        String PRACTICE = "09";
        /**实习信息*/
        String INTERNSHIP = "10";
        /**实训信息*/
        String TRAINING = "11";
        /**任务提问*/
        String ASK = "12";
        /**交流圈.*/
        String CIRCLE = "13";
        /**论坛.*/
        String ACTIVITY = "14";

    }

    /** start activity for result. */
    interface StartActivityForResult {

    }

    /** キーパラメータ. */
    interface IntentKey {
        /** 随堂点名::实践阶段 */
        String INTENT_KEY_PRCPERIOD_ID = "prcPeriodId";
        /** 随堂点名::roleId */
        String INTENT_KEY_ROLE_ID = "roleId";

    }

    /** Program ID. */
    String PRG_ID = "wt0010";

    /** 邮箱是否认证*/
    String EMAIL_AUTH_FLG = "eMailAuthFlg";
    /** beep volume. */
    float BEEP_VOLUME = 0.10f;
    /** vibrate duration. */
    long VIBRATE_DURATION = 200L;

}
