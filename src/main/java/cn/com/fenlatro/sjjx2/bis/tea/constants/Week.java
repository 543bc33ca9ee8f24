package cn.com.fenlatro.sjjx2.bis.tea.constants;

/**
 * 星期相关常量
 * 
 */
public interface Week {
    /** 星期一 */
    final String MONDAY = "星期一";

    /** 星期二 */
    final String TUESDAY = "星期二";

    /** 星期三 */
    final String WEDNESDAY = "星期三";

    /** 星期四 */
    final String THURSDAY = "星期四";

    /** 星期五 */
    final String FRIDAY = "星期五";

    /** 星期六 */
    final String SATURDAY = "星期六";

    /** 星期日 */
    final String SUNDAY = "星期日";
    
    /** Monday */
    final String EG_MONDAY = "Monday";
    
    /** Tuesday */
    final String EG_TUESDAY = "Tuesday";
    
    /** Wednesday */
    final String EG_WEDNESDAY = "Wednesday";
    
    /** Thursday */
    final String EG_THURSDAY = "Thursday";
    
    /** Friday */
    final String EG_FRIDAY = "Friday";
    
    /** Saturday */
    final String EG_SATURDAY = "Saturday";
    
    /** Sunday */
    final String EG_SUNDAY = "Sunday";
}
