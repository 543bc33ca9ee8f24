package cn.com.fenlatro.sjjx2.bis.tea.tea;

/**
 * 实习方案详细（sziit）：与AT0074相同，按 stuId、prcPeriodId 取学生的计划并审核
 */
public class AT0074SZ extends AT0074 {
}
