/*
 * Portrait share menu page that keeps PlatformPage behaviour and overrides two steps: creation,
 * and adapter construction, which returns a PlatformPageAdapterPort bound to this page.
 */
package cn.com.fenlatro.sjjx2.bis.tea.classic.port;

import cn.com.fenlatro.sjjx2.bis.tea.classic.OnekeyShareThemeImpl;
import cn.com.fenlatro.sjjx2.bis.tea.classic.PlatformPage;
import cn.com.fenlatro.sjjx2.bis.tea.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 分享菜单页（竖屏）。
 */
public class PlatformPagePort extends PlatformPage {
	
	public PlatformPagePort(OnekeyShareThemeImpl shareTheme) {
		super(shareTheme);
	}
	
	@Override
	public void onCreate() {
		// Requested before super.onCreate, ahead of the parent's setup.
		requestPortraitOrientation();
		super.onCreate();
	}
	
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
	  return new PlatformPageAdapterPort(this, platformList);
	}
}
