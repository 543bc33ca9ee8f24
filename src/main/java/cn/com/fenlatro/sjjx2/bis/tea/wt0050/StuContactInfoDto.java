/*
 * Serializable carrier for one student's photo path, name, gender, department, major, class, entry
 * year, profile and contact fields, all public Strings that stay null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0050;

import java.io.Serializable;

/**
 * 查看学生个人信息画面——学生联系方式Dto
 *
 */
public class StuContactInfoDto implements Serializable {
    /**
     * Fixed at 1L, so changing it stops earlier serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    /**照片（路径）*/
    public String photoPath;
    /**学生姓名*/
    public String name;
    /**学生性别*/
    public String gender;
    /**学生院系*/
    public String deptNm;
    /**学生专业*/
    public String majorNm;
    /**学生班级*/
    public String classNm;
    /**学生年级 */
    public String enterSchYear;
    /**个人简介*/
    public String profile;
    /**手机号*/
    public String mobileNo;
    /**微信号*/
    public String wechatId;
    /**QQ号*/
    public String qqId;
}
