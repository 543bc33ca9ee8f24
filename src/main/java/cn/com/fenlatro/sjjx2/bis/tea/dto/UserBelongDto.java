/*
 * Serializable link from a user to one school department and post, with main and manager flags and
 * a validity window from start to end date. All eight values, the flags and dates included, are
 * strings, so any comparison needs parsing first.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class UserBelongDto implements Serializable {

    private static final long serialVersionUID = 1L;
    // 学校组织ID
    public String deptId;
    // 学校组织名
    public String deptNm;
    // 学校组织职务编号
    public String postId;
    // 学校组织职务名称
    public String postNm;
    // 主要职务标识
    public String mainFlg;
    // 管理者职务标识
    public String managerFlg;
    // 有效开始日
    public String startDate;
    // 有效结束日
    public String endDate;
}
