// Stand-in for ShareSDK's Platform, which can't be had here (sharing is an outside service).
// Only what the app uses: the ShareParams that util.ShareUtil fills in.
package cn.sharesdk.framework;

public abstract class Platform {

    public static class ShareParams {

        private String title;
        private String titleUrl;
        private String text;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
