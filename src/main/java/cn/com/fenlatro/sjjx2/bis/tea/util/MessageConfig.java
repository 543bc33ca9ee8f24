package cn.com.fenlatro.sjjx2.bis.tea.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 提示信息（类路径上的 message.properties）
 */
public class MessageConfig extends Properties {

    private static MessageConfig instance;

    /** 读入一次后共用 */
    public static synchronized MessageConfig getInstance() {
        if (instance == null) {
            instance = new MessageConfig();
            InputStream in = MessageConfig.class.getResourceAsStream("/message.properties");
            if (in != null) {
                try {
                    instance.load(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }
}
