/*
 * Holds five public string fields with no logic; LnjdAttributesDto nests it as attributes.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LnjdUserDto {

  private static final long serialVersionUID = 1L;

  public String CODE;

  public String DWH;

  public String DWMC;

  public String XM;

  public String YHLX;

}
