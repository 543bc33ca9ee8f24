package cn.com.fenlatro.sjjx2.bis.tea.util;

/**
 * 连按两次返回键退出
 */
public class DoubleClickBack {

    /** 两次按键的最大间隔（毫秒） */
    private static final long INTERVAL = 2000;

    private static long lastTime;

    /** 距上次按下不超过 INTERVAL 时为 true，否则记下本次时间 */
    public static boolean isBack() {
        long now = System.currentTimeMillis();
        if (now - lastTime <= INTERVAL) {
            lastTime = 0;
            return true;
        }
        lastTime = now;
        return false;
    }
}
