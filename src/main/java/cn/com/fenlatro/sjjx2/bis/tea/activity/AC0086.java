package cn.com.fenlatro.sjjx2.bis.tea.activity;

/**
 * AC0086:通知一览（学生）。与教师的AC0088相同
 */
public class AC0086 extends AC0088 {
}
