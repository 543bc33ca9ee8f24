/*
 * Plain serializable holder for one training room, made of its id, name and location as public
 * strings, with no logic.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0090;

import java.io.Serializable;

/**
 * 实训室Dto
 */
public class Wt0090RoomDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 实训室ID */
    public String subCd;
    /** 实训室名 */
    public String subNm;
    /** 地点 */
    public String place;
}
