package cn.com.fenlatro.sjjx2.bis.tea.wt0080;

import cn.com.fenlatro.sjjx2.bis.tea.entity.MSchGradTeaThesis;

import java.io.Serializable;
import java.util.List;

/**
 * 关于毕业论文模块的仓库方法返回page时候定义的dto
 *
 */
public class Wt0080PaperPagingDto implements Serializable {

    // 序列化版本号
    private static final long serialVersionUID = 1L;
    /** 总页数*/
    public int totalPageNo;
    /** 当前页数据传输对象List*/
    public List<MSchGradTeaThesis> detailDtoList;
    /** 提示信息*/
    public String noData;
}
