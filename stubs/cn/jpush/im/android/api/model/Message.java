// Plain stand-in for the JMessage chat SDK, which can't be had here (see JMessageClient): a kept
// text message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

public class Message {

    private final TextContent content;

    public Message(String text) {
        this.content = new TextContent(text);
    }

    public TextContent getContent() {
        return content;
    }
}
