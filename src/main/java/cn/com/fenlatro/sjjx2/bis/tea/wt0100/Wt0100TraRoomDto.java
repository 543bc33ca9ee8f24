/*
 * Serializable holder for one training room: id, name, location, and the id of the department that
 * owns it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0100;

import java.io.Serializable;

/**
 * 实训室Dto
 */
public class Wt0100TraRoomDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 实训室ID */
    public String traRoomId;
    /** 实训室名 */
    public String traRoomNm;
    /** 地点 */
    public String place;
    /** 所属院系ID */
    public String deptId;
}
