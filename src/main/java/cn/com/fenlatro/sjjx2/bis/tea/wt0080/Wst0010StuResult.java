package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import java.io.Serializable;

/**
 * Per-student score row. teaScore, teamScore and totalScore are strings, and nothing here computes
 * totalScore from the other two.
 */
public class Wst0010StuResult implements Serializable {
    /**
     * Keep fixed for serialization.
     */
    private static final long serialVersionUID = 1l;

    /** 学生ID */
    public String stuId;
    /** 学生名 */
    public String stuNm;
    /** 学生性别 */
    public String gender;
    /** 老师评分 */
    public String teaScore;
    /** 小组评分 */
    public String teamScore;
    /** 总分 */
    public String totalScore;
	/** 老师名 */
    public String teaNm;
	/** 标题 */
    public String fileNm;
	/** 是否采纳 */
    public String adoptFlg;
	/** 不采纳原因 */
    public String disadoptReason;
	/** 班级名 */
    public String classNm;
	/** 序列No */
    public String seqNo;
	/** 毕业论文路径 */
    public String filePath;
	/** 评分等级区分 */
    public String scoreRankCtg;
    
    /** 头像路径（大） */
    public String photoPathS;
}
