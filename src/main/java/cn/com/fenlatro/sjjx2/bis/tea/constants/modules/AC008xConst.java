/*
 * Collects the string constants of the wc0080 message-push screen: receiver kinds, push-target
 * codes, dialog button texts, numbered attachment labels and many key names for passing notice,
 * company and job data. StartActivityForResult adds int request codes, and its three values 1 to 3
 * are distinct, so a result handler can switch on them. Every field is a compile-time constant
 * that callers inline, so changing a value means rebuilding its users.
 */
package cn.com.fenlatro.sjjx2.bis.tea.constants.modules;

/**
* @ClassName: AC008xConst
* @Description: V_AC008信息推送常量接口

*/
public interface AC008xConst {

	public static final String PRG_ID = "wc0080"; // 程序ID
	public static final String CANCEL = "取消";
	public static final String OK = "确认";
	public interface IntentKey{	
		public static final String INTENT_KEY_ROLE_ID = "roleId";
		public static final String INTENT_KEY_RES_TYPE_ID = "resTypeId";
		public static final String INTENT_KEY_RES_ID = "resId";
		public static final String SEND_INFO = "sendInfo";
		public static final String INTENT_KEY_PIC_PATH = "picPath";
	}
	public interface StartActivityForResult{
		public static final int USER_INFO = 1;
		public static final int Received_INFO = 2;
		public static final int SEND_INFO = 3;
	}
	/**
	 * KBN_RES and KBN_COUR are the two receiver kinds; their values differ from each other and
	 * from the numeric push codes below.
	 */
	public static final String KBN_RES = "res"; //接收者为学生
	public static final String KBN_COUR = "cour"; //接收者为课程
	/**
	 * The push-target codes are RES 1, JOB 2 and COURSE 3, and SER_CON_FLG also holds 2, so a
	 * plain string compare against 2 matches both JOB and SER_CON_FLG.
	 */
	public static final String RES = "1"; //推送消息给学生
	public static final String SER_CON_FLG = "2"; // 确认服务协议
    public static final String COURSE = "3"; //推送消息给课程
	public static final String JOB = "2"; //推送消息给就业
	/**
	 * ATTACHMENT1 to ATTACHMENT9 are fixed display prefixes for the first through ninth
	 * attachment, and there is no tenth.
	 */
	public static final String ATTACHMENT1 = "附件一：";
	public static final String ATTACHMENT2 = "附件二：";
	public static final String ATTACHMENT3 = "附件三：";
	public static final String ATTACHMENT4 = "附件四：";
	public static final String ATTACHMENT5 = "附件五：";
	public static final String ATTACHMENT6 = "附件六：";
	public static final String ATTACHMENT7 = "附件七：";
	public static final String ATTACHMENT8 = "附件八：";
	public static final String ATTACHMENT9 = "附件九：";
	public static final String PERSON = "人";
	public static final String ABOUT_FLG = "AboutFlg"; // 关于App
	/**
	 * Same value as the PRG_ID of AC010xConst.
	 */
	public static final String PRG_ID_NO = "wst0030";
	public static final String PRG_ID_AMAP = "wst0040";
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String DATE = "date";
	public static final String WS0030_JOB_INTENT_KEY = "jobBundle";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String JOB_ID = "jobId";
	public static final String JOB_NM = "jobNm";
	public static final String RELEASE_DATE = "releaseDate";
	public static final String OVER_DUE = "overDue";

    //data传递
	public static final String NOTICE_ID = "noticeId";
	//CMP
    public static final String CMP_ID="cmpId";
    public static final String CMP_NM="cmpNm";
    //COLLECT
    public static final String ADOPT_FLG="adoptFlg";
    public static final String CONFIRM_FLG="confirmFlg";
	public static final String FEEDBACK="feedback";
	public static final String ABOUT_US="aboutUs";
	public static final String ABOUT_US_TITLE="关于我们";
	public static final String SERVICE_CONTENT_TITLE="服务协议";
	public static final String FILE_FLG="fileFlg";

	//notice
	public static final String NOTICE_TITTLE="noticeTitle";
	public static final String NOTICE_CONTENT="noticeContent";
	public static final String NOTICE_PUBLISH_DATE="noticePublishDate";
	public static final String DEPT_NM="deptNm";
	public static final String CREATER_NM = "createrNm";
	public static final String PHOTO_PATHS="photoPathS";
	public static final String IMAGE_PATH="imagePath";
	public static final String ATTACH_FILE_NM="attachFileNm";
}
