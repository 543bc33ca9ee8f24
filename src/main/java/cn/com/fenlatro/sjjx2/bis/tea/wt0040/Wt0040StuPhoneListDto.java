/*
 * One student row keyed by stuId and udId, with name, gender, major id and name, and schId.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;

public class Wt0040StuPhoneListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 学生UD */
    public String udId;

    /** 学号 */
    public String stuId;

    /** 姓名 */
    public String name;

    /** 性别 */
    public String gender;

    /** 专业ID */
    public String majorId;

    /** 专业名称 */
    public String majorNm;

    public String schId;

}
