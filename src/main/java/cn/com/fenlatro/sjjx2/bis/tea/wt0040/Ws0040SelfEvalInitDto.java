/*
 * Pairs one self-evaluation record with the list of files uploaded for it; both stay null until
 * assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description: 自我评价初始信息<br></p>
 */
public class Ws0040SelfEvalInitDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public Ws0040SelfEvalDto mSchStuSelfEval;

    public List<Ws0040SelfEvalFileDto> tSchStuSelfEvalFileList ;
    
}
