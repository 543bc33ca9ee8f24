/*
 * Holds a string id and its nested LnjdUserDto in public mutable fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

public class LnjdAttributesDto {

  private static final long serialVersionUID = 1L;

  public String id;

  public LnjdUserDto attributes;

}
