/*
 * Bundles a student's assessment: the scores for each item, remarks from the guiding teacher and
 * from the company, the internship period with its school/company weighting, and the submitted
 * images. The period entity must be Serializable too for a non-null value to serialize.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0040;

import java.io.Serializable;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchExtPrcPeriod;

/**
 * 学生考核结果（wc0040/getStuAssessResultList）
 */
public class Wc0040AssessResultListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 考核项目及评分 */
    public List<Wc0040AssessResultDto> resultDDtoList;
    /** 指导老师评语 */
    public String reviewerRemark;
    /** 企业（组长）评语 */
    public String reviewerCmpRemark;
    /** 实习期间（校企构成比） */
    public MSchExtPrcPeriod mSchExtPrcPeriod;
    /** 已提交的图片 */
    public List<Wc0040AssessResultFileDto> resultFileList;
}
