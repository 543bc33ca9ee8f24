/*
 * Immutable pie-chart slice holding a name, an int value and an ARGB color.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

/**
 * 饼图的一块：名称、数值、颜色（ARGB）
 */
public class PieDataEntity {

    private final String name;
    private final int value;
    private final int color;

    public PieDataEntity(String name, int value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
