/*
 * Landscape share menu page that keeps PlatformPage behaviour and overrides two steps: creation,
 * and adapter construction, which returns a PlatformPageAdapterLand bound to this page.
 */
package cn.com.fenlatro.sjjx2.bis.tea.classic.land;

import cn.com.fenlatro.sjjx2.bis.tea.classic.OnekeyShareThemeImpl;
import cn.com.fenlatro.sjjx2.bis.tea.classic.PlatformPage;
import cn.com.fenlatro.sjjx2.bis.tea.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 分享菜单页（横屏）
 */
public class PlatformPageLand extends PlatformPage {
	
	public PlatformPageLand(OnekeyShareThemeImpl shareTheme) {
		super(shareTheme);
	}
	
	@Override
	public void onCreate() {
		// Requested before super.onCreate, ahead of the parent's setup.
		requestLandscapeOrientation();
		super.onCreate();
	}
	
	@Override
	protected PlatformPageAdapter newAdapter(ArrayList<Object> platformList) {
		return new PlatformPageAdapterLand(this, platformList);
	}
}
