/*
 * Historical record of one picture or video attached to a report, keyed by report id, report file
 * sequence and sequence number, with its file name and save path.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学校外实习学生日志照片、视频历史信息表</p>
 */
public class TSchExtPrcPicVideoHist implements Serializable {
	private static final long serialVersionUID = 1L;

	public String rptId;

	public Integer rptFileSeqNo;

	public Integer seqNo;

	public String schId;

	public String fileName;

	public String savePath;

	public String videoFlg;

	public String createrId;

	public String createDt;

	public String updaterId;

	public String updateDt;

	public String delFlg;


}
