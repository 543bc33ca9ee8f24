/*
 * Holds two lists, of Wt0250SchTeaDto and Wt0250CmpTeaDto entries, both null until set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0250;

import java.util.List;

/**
 * 页面老师信息显示Dto。
 *
 */
public class Wt0250TeaDto {

    private static final long serialVersionUID = 1L;
    
    /** 老师信息Dto. */
    public List<Wt0250SchTeaDto> schTeaDtoList;
    
    /** 企业老师信息Dto. */
    public List<Wt0250CmpTeaDto> cmpTeaDtoList;
}
