/*
 * Serializable job posting: company, job and work-position ids with names, plus type, place, and
 * salary, education and language categories, and release, end and refresh dates. Each coded
 * category has a matching field ending in Nm that carries its display name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class JobDto implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cmpId;

	public String cmpNm;

	public String jobId;

	public String jobNm;

	/**
	 * Boxed Integer, so it can be null, unlike the string ids around it.
	 */
	public Integer resumeId;

	public String jobDescribe;

	public String workJobId;

	public String workJobNm;

	public String jobType;

	public String workPlace;

	public String salaryCtg;

	public String eduCtg;

	public String langCtg;

	public String langLevel;

	public String releaseDate;

	public String endDate;

	public String refreshDate;

	public String langCtgNm;

	public String jobTypeNm;

	public String salaryCtgNm;

	public String eduCtgNm;

	public String langLevelNm;

	/**
	 * Plain boolean that starts as false on every new instance until code sets it.
	 */
	public boolean sendedFlg = false;
}
