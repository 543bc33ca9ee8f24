/*
 * Serializable ticket reply: status and message text plus the TGT string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class SjzTicketDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status;
	public String msg;
	public String TGT;
}
