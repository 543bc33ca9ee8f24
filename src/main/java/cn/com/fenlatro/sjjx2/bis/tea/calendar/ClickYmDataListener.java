/*
 * Callback that receives a clicked year and month as two strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.calendar;

public interface ClickYmDataListener {
    void clickYmData(String year, String month);
}
