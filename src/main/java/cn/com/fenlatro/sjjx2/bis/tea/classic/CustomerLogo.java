/*
 * Mutable holder pairing a label and a bitmap with a click listener.
 */
package cn.com.fenlatro.sjjx2.bis.tea.classic;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
