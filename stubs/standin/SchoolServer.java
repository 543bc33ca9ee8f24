// Stand-in for the school's server, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers each web service call (POST /<module>/<method>) from <answersDir>/<module>/<method>.json,
// takes uploads (POST /UploadServlet) into <answersDir>/uploads/ and answers them from
// <answersDir>/UploadServlet.json, serves any GET from <answersDir>/files/<path>, and records every
// request it gets (in memory and in <answersDir>/requests.log). useAsProxy() makes it the JVM's
// HTTP and HTTPS proxy, so every http:// and https:// URL the app opens, whatever host it names,
// reaches it. An https:// one comes as CONNECT host:port to a second port; the stand-in ends the
// TLS there, with a certificate for that host signed by a CA that it makes (JDK keytool, in a temp
// folder) when it first starts in the JVM, and passes the request inside to the same handler.
// useAsProxy() also makes the JVM trust that CA (javax.net.ssl.trustStore).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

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
    /** https 代理端口：接受 CONNECT，在此结束 TLS */
    private ServerSocket tunnels;

    private static final char[] PASS = "changeit".toCharArray();
    /** CA 与各主机证书所在的临时目录（ca.p12、trust.p12），JVM 内只建一次 */
    private static File tlsDir;
    private static final Map<String, SSLContext> hostTls = new HashMap<String, SSLContext>();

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
        makeCa();
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket s = tunnels.accept();
                    Thread t = new Thread(() -> tunnel(s));
                    t.setDaemon(true);
                    t.start();
                }
            } catch (IOException closed) {
                // stop()
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        try {
            tunnels.close();
        } catch (IOException ignored) {
        }
    }

    /** 把本服务设为 JVM 的 HTTP、HTTPS 代理，并让 JVM 信任本服务的 CA */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", new File(tlsDir, "trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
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

    /** 一条 CONNECT 隧道：应答 200，以该主机的证书结束 TLS，把其中的明文请求转给本服务的 HTTP 端口 */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String target = readLine(in).split(" ")[1];
            while (!readLine(in).isEmpty()) {
                // 其余的头
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.ISO_8859_1));
            String host = target.substring(0, target.lastIndexOf(':'));
            SSLSocket tls = (SSLSocket) hostTls(host).getSocketFactory()
                    .createSocket(client, host, client.getPort(), true);
            tls.setUseClientMode(false);
            Socket plain = new Socket("127.0.0.1", port());
            Thread up = new Thread(() -> relay(tls, plain));
            up.setDaemon(true);
            up.start();
            relay(plain, tls);
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** 一个方向的转发；一方结束时两端都关闭 */
    private static void relay(Socket from, Socket to) {
        try (Socket a = from; Socket b = to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    /** 读一行（到 \n，不含 \r\n），逐字节读，不多读隧道里的 TLS 数据 */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    /** 首次启动时建 CA（ca.p12）及只含 CA 证书的信任库（trust.p12） */
    private static synchronized void makeCa() throws IOException {
        if (tlsDir != null) {
            return;
        }
        tlsDir = Files.createTempDirectory("standin-tls").toFile();
        try {
            keytool("-alias", "ca", "-dname", "CN=Stand-in school server CA", "-ext", "bc:c");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("ca", caStore().getCertificate("ca"));
            try (FileOutputStream out = new FileOutputStream(new File(tlsDir, "trust.p12"))) {
                trust.store(out, PASS);
            }
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** 某主机的 TLS：首次时生成由 CA 签发、subjectAltName 为该主机的证书 */
    private static synchronized SSLContext hostTls(String host)
            throws IOException, GeneralSecurityException, InterruptedException {
        SSLContext ctx = hostTls.get(host);
        if (ctx == null) {
            String san = host.matches("[0-9.]+") ? "ip:" : "dns:";
            keytool("-alias", host, "-dname", "CN=" + host, "-ext", "san=" + san + host, "-signer", "ca");
            KeyStore all = caStore();
            KeyStore one = KeyStore.getInstance("PKCS12");
            one.load(null, null);
            one.setKeyEntry(host, all.getKey(host, PASS), PASS, all.getCertificateChain(host));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(one, PASS);
            ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            hostTls.put(host, ctx);
        }
        return ctx;
    }

    private static KeyStore caStore() throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(tlsDir, "ca.p12"))) {
            ks.load(in, PASS);
        }
        return ks;
    }

    /** 在 ca.p12 中生成密钥对及证书（JDK 的 keytool） */
    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keyalg", "EC", "-keystore", new File(tlsDir, "ca.p12").getPath(),
                "-storepass", new String(PASS)));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException(out);
        }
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
