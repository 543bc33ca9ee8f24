/*
 * One salary row for a student and practice period, carrying report and verification details plus
 * a selection flag.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wst0040;

import java.io.Serializable;

public class Ws0040SalaryListDto implements Serializable {
	public String stuId;
	public String stuNm;
	public String prcPeriodId;
	public String salary;
	public String salaryMonth;
	public String verifyDt;
	public String verifyRemark;
	public String verifyTeaId;
	public String verifyFlg;
	public String reportDt;
	public String reportRemark;
	public String salaryDate;
	public String prcPeriodCtg;
	public boolean isCheck;
	/**
	 * The getter and setter follow bean naming for a boolean property called check, and both work
	 * on the public isCheck field.
	 */
	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

}
