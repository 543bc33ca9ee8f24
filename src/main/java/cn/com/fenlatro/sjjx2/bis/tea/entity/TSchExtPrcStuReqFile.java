/*
 * Serializable record of one attachment for a student's internship application, held in public
 * String fields plus an Integer seqNo, with no behavior or checks of its own.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * 学生实习申请条件确认附件信息
 */
public class TSchExtPrcStuReqFile implements Serializable {

    private static final long serialVersionUID = 1L;

    public String stuId;
    public String cmpId;
    public String fileType;
    public String fileNm;
    public String filePath;
    public String schId;
    public String savePath;

    public String delFlg;
    public String createrId;
    public String createDt;
    public String updaterId;
    public String updateDt;
    //申请时间
    public String applyDt;
    //序列号
    public Integer seqNo;

}
