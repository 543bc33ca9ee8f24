/*
 * Holds a reply made of an id, an info code, an info message and a status string.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wst0040;

import java.io.Serializable;

public class Wst0040AMapRetMsgDto implements Serializable {
	private static final long serialVersionUID = 1L;
	public String _id;
	public String infocode;
	public String info;
	public String status;
}
