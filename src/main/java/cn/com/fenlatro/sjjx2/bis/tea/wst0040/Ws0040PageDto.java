/*
 * One page of salary list rows with the total page count and a no-data marker.
 */
package cn.com.fenlatro.sjjx2.bis.tea.wst0040;

import java.io.Serializable;
import java.util.List;

public class Ws0040PageDto implements Serializable {

	public String noData;
	public int totalPageNo;
	public List<Ws0040SalaryListDto> detailDtoList;
}
