/*
 * Setup contract for a screen that also handles clicks, splitting data loading, view building and
 * listener wiring.
 */
package cn.com.fenlatro.sjjx2.bis.tea.dal;

import android.os.Bundle;
import android.view.View;

public interface Init extends View.OnClickListener {

	void initData(Bundle savedInstanceState);

	void setOnClickListener();

	void initView(Bundle savedInstanceState);
}
