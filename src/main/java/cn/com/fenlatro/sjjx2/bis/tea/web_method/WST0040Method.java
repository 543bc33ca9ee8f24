/*
 * Three constants naming requests that update, insert or delete track coordinate rows.
 */
package cn.com.fenlatro.sjjx2.bis.tea.web_method;

public interface WST0040Method {
    
	/** xls修改轨迹坐标*/
    public static final String UPDATE_TABLE = "updateTable";
    /** 插入轨迹坐标*/
    public static final String INSERT_TABLE = "insertTable";
    /** 删除节点坐标*/
    public static final String  DEL_TABLE = "delTable";
}
