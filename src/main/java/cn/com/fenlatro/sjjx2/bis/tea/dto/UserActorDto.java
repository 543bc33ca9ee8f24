/*
 * Serializable teacher role, holding an ID and a display name.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

/**
 * 教师身份（角色）Dto
 */
public class UserActorDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 身份ID */
    public String actorId;
    /** 身份名 */
    public String actorNm;

    public String getActorId() {
        return actorId;
    }

    public String getActorNm() {
        return actorNm;
    }
}
