/*
 * Declares the two keys "wfNo" and "disadoptReason".
 */
package cn.com.fenlatro.sjjx2.bis.tea.json_key;

public interface WC0120JsonKey {

    static final String WF_NO = "wfNo";

    static final String DISADOPT_REASON = "disadoptReason";

}
