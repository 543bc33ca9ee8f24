/*
 * Serializable record tying a user to address and location text, plus department name and school
 * id and name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class UserComDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String userId;

    public String userNm;

    public String address;

    public String location;

    public String deptNm;

    public String schId;

    public String schNm;
}
