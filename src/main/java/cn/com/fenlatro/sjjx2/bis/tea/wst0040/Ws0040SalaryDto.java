/*
 * Pairs one salary row with its list of uploaded file records.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wst0040;

import java.io.Serializable;
import java.util.List;

public class Ws0040SalaryDto implements Serializable {
    public Ws0040SalaryListDto wc0030SalaryDto;
    public List<Ws0040SalaryFileDto> picList;
}
