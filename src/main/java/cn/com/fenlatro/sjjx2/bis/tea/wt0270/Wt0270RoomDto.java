package cn.com.fenlatro.sjjx2.bis.tea.wt0270;

/**
 * 实验室Dto（wt0130.getRoomList）
 */
public class Wt0270RoomDto {

    /** 实验室ID. */
    public String roomId;

    /** 实验室名称. */
    public String roomNm;
}
