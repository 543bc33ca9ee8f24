/*
 * Declares two keys, department and actor.
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WT0020JsonKey {
    /**
     * The value is "depId", while other interfaces here use "deptId" for DEPT_ID.
     */
    static final String DEPT_ID = "depId";
    static final String ACTOR_ID = "actorId";
}
