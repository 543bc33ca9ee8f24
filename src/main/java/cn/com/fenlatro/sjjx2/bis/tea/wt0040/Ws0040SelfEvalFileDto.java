/*
 * Describes one uploaded self-evaluation file, keyed by school, student, practice period and
 * sequence number, with its name, path and audit fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

/**
 * <p>
 * Description: 自我评价上传的文件<br></p>
 */
public class Ws0040SelfEvalFileDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public String schId;

    public String stuId;

    public String prcPeriodId;

    public String fileNm;

    public String seqNo;

    public String filePath;

    public String createrId;

    public String createDt;

    public String updaterId;

    public String updateDt;

    public String delFlg;
    
}
