/*
 * Serializable pair of a Ws0050SchTeaDto list and one Ws0050CmpTeaDto, as public fields left null
 * until set.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 教师信息
 */
public class Ws0050TeaDto implements Serializable {

    /**
     * serialVersion id.
     */
    private static final long serialVersionUID = 1L;

    public List<Ws0050SchTeaDto> schTeaDtoList;
    public Ws0050CmpTeaDto cmpTeaDto;
}
