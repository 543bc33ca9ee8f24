/*
 * Describes one questionnaire question along with its options. queKbn and mustAnsFlg are string
 * codes, so compare them as text with "01" to "03" and with "1".
 */
package cn.com.fenlatro.sjjx2.bis.tea.wc0100;

import java.io.Serializable;
import java.util.List;

/**
 * 试题Dto（wst0030.getQueInfo 的一行）
 */
public class Wst0030QuestionDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 试题编号 */
    public String queId;
    /** 试题描述 */
    public String queExplain;
    /** 试题类型（01：单选题，02：多选题，03：问答题） */
    public String queKbn;
    /** 必答试题（1：必答） */
    public String mustAnsFlg;
    /** 选项 */
    public List<Wst0030ItemDto> itemList;
}
