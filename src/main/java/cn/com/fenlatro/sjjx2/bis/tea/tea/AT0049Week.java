package cn.com.fenlatro.sjjx2.bis.tea.tea;

/**
 * 按周签到（signInRate 为 "1"）时首页“考勤”打开的画面：与 AT0049 相同；
 * AT004A 按 signInRate 不显示日期。
 */
public class AT0049Week extends AT0049 {
}
