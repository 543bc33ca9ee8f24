// Stand-in for the school's server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers each web service call (POST /<module>/<method>) from <answersDir>/<module>/<method>.json,
// takes uploads (POST /UploadServlet) into <answersDir>/uploads/ and answers them from
// <answersDir>/UploadServlet.json, serves any GET from <answersDir>/files/<path>, and records every
// request it gets (in memory and in <answersDir>/requests.log). useAsProxy() makes it the JVM's
// HTTP proxy, so every http:// URL the app opens, whatever host it names, reaches it (https:// ones
// reach it too, and are refused: it speaks no TLS).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class SchoolServer {

    /**
     * 一条请求记录。module、wsMethod 只在 web service 调用时有值。
     */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        public final String module;
        public final String wsMethod;

        Request(String method, String path, String body, String module, String wsMethod) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.module = module;
            this.wsMethod = wsMethod;
        }
    }

    private final File answersDir;
    private final List<Request> requests = new ArrayList<Request>();
    private HttpServer server;

    public SchoolServer(File answersDir) {
        this.answersDir = answersDir;
    }

    /** 在 127.0.0.1 的空闲端口上启动 */
    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 把本服务设为 JVM 的 HTTP 代理 */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port()));
    }

    public synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    /** 某个 web service 调用最后一次的请求体，没有则为 null */
    public synchronized String lastBody(String module, String method) {
        String body = null;
        for (Request r : requests) {
            if (module.equals(r.module) && method.equals(r.wsMethod)) {
                body = r.body;
            }
        }
        return body;
    }

    private void handle(HttpExchange ex) throws IOException {
        // 经代理来的请求是绝对 URI，只取其路径
        String path = ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        File answer;
        if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/UploadServlet")) {
            String body = saveUploads(ex.getRequestHeaders().getFirst("Content-Type"), in);
            record(new Request("POST", path, body, null, null));
            answer = new File(answersDir, "UploadServlet.json");
        } else if ("POST".equals(ex.getRequestMethod())) {
            String body = new String(in, StandardCharsets.UTF_8);
            String[] parts = path.split("/");
            String module = parts.length >= 2 ? parts[parts.length - 2] : null;
            String method = parts.length >= 2 ? parts[parts.length - 1] : null;
            record(new Request("POST", path, body, module, method));
            answer = new File(answersDir, module + "/" + method + ".json");
        } else {
            record(new Request(ex.getRequestMethod(), path, "", null, null));
            answer = new File(new File(answersDir, "files"), path);
        }
        if (!answer.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = Files.readAllBytes(answer.toPath());
        String type = answer.getName().endsWith(".json") ? "application/json; charset=UTF-8"
                : URLConnection.guessContentTypeFromName(answer.getName());
        ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /**
     * 把 multipart 里的文件存到 uploads/，返回记录用的文本（name=value，文件为 name=@filename）
     */
    private String saveUploads(String contentType, byte[] in) throws IOException {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 一字节对一字符，便于按下标切分
        String all = new String(in, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        StringBuilder sb = new StringBuilder();
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf("\r\n" + delim, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start + 2, next);
            int sep = part.indexOf("\r\n\r\n");
            String head = new String(part.substring(0, sep).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            String content = part.substring(sep + 4);
            String name = param(head, "name");
            String filename = param(head, "filename");
            if (sb.length() > 0) {
                sb.append('&');
            }
            if (filename != null) {
                File dir = new File(answersDir, "uploads");
                dir.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(new File(dir, new File(filename).getName()))) {
                    fos.write(content.getBytes(StandardCharsets.ISO_8859_1));
                }
                sb.append(name).append("=@").append(filename);
            } else {
                sb.append(name).append('=').append(new String(content.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return sb.toString();
    }

    /** Content-Disposition 中 key="value" 的值 */
    private static String param(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private synchronized void record(Request r) throws IOException {
        requests.add(r);
        String line = r.method + " " + r.path + " " + r.body.replace("\r", "").replace("\n", " ") + "\n";
        answersDir.mkdirs();
        Files.write(new File(answersDir, "requests.log").toPath(), line.getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** 手动运行：java standin.SchoolServer <answersDir> <port> */
    public static void main(String[] args) throws IOException {
        SchoolServer s = new SchoolServer(new File(args[0]));
        s.start(Integer.parseInt(args[1]));
        System.out.println(s.port());
    }
}
