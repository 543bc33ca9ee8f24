/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.fenlatro.sjjx2.bis.tea.tea;

public class AT0072 {

}
