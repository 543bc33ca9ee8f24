/*
 * Wraps a list of Wt0040ProtocolDto rows, which is null until assigned.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wt0040;

import java.io.Serializable;
import java.util.List;

public class Wt0040ProtocolListDto implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Wt0040ProtocolDto> wt0040ProtocolDtoList;
}
