/*
 * Callback that receives a clicked date as separate year, month and day strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.calendar;

public interface ClickDataListener {
    void clickData(String year, String month, String day);
}
