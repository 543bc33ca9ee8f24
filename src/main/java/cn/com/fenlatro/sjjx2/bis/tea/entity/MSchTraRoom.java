/*
 * Serializable training-room entry that declares no fields.
 */
package cn.com.fenlatro.sjjx2.bis.tea.entity;

import java.io.Serializable;

/**
 * MSchTraRoom 学校实训室表.
 */
public class MSchTraRoom implements Serializable {

    private static final long serialVersionUID = 1L;
}
