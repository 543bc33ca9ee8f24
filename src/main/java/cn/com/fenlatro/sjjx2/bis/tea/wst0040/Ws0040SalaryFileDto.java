/*
 * Describes one file attached to a student's monthly salary record, keyed by student, month,
 * school and sequence number, with a delete flag and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wst0040;

import java.io.Serializable;

public class Ws0040SalaryFileDto implements Serializable {
	public String stuId;
	public String salaryMonth;
	public String schId;
	public String seqNo;
    public String fileNm;
    public String filePath;
    public String delFlg;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;

}
