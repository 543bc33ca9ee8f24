// Plain stand-in for the JMessage chat SDK, which can't be had here (see JMessageClient): the text
// of a message.
package cn.jpush.im.android.api.content;

public class TextContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
