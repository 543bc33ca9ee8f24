/*
 * Hook handed a ShareSDK platform and its share parameters to adjust.
 */
package cn.com.fenlatro.sjjx2.bis.tea.classic;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
