/*
 * Serializable course id and name with the list of class entries tied to it.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;
import java.util.List;

public class UserTaughtDto implements Serializable {

    public String courseId;

    public String courseNm;

    public List<UserClsDto> clsDtoList;
}
