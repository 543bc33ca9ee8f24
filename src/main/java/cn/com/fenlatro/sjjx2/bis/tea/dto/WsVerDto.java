/*
 * Serializable version reply: version number, release URL and a message, all strings.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dto;

import java.io.Serializable;

public class WsVerDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String versionNo;

    public String releaseUrl;

    public String versionMsg;
}
