// Stand-in for ShareSDK's Platform, which can't be had here (sharing is an outside service).
// Only what the app uses: the ShareParams that util.ShareUtil fills in; its setters keep nothing.
package cn.sharesdk.framework;

public abstract class Platform {

    public static class ShareParams {

        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }
    }
}
