/*
 * Historical record of one file attached to a report, with its path and name, keyed by report id,
 * sequence number and report file sequence number.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>Description: 学生外校实习日志文件</p>
 */
public class TSchExtPrcRptFileHist implements Serializable {
	private static final long serialVersionUID = 1L;

	public String rptId;

	public Integer seqNo;

	public Integer rptFileSeqNo;

	public String schId;

	public String rptFilePath;

	public String rptFileNm;

	public String createrId;

	public String createDt;

	public String updaterId;

	public String updateDt;

	public String delFlg;

}
