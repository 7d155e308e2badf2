package cn.calnoro;

import cn.hutool.core.io.IoUtil;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import cn.calnoro.config.CalnoroPlatformConfig;
import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 测试用 HTTP 服务：在 127.0.0.1 的随机端口上记录收到的请求，并返回测试指定的响应体，每个测试后停止
 */
public class RecordingServer implements AfterEachCallback {
    public static final String KEY = "test-key";
    public static final String SECRET = "test-secret";

    /**
     * 收到的一个请求
     */
    public static class Received {
        public String method;
        public String path;
        public String query;
        public Headers headers;
        public String body;

        public JSONObject json() {
            return JSONUtil.parseObj(body);
        }

        public Map<String, String> queryParams() {
            return HttpUtil.decodeParamMap("?" + query, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Received> received = new LinkedBlockingQueue<>();
    public volatile String answer = "{\"code\":200}";

    public RecordingServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            Received request = new Received();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getRawPath();
            request.query = exchange.getRequestURI().getRawQuery();
            request.headers = exchange.getRequestHeaders();
            request.body = IoUtil.read(exchange.getRequestBody(), StandardCharsets.UTF_8);
            received.add(request);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    public String domain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * 指向本服务的签名配置
     */
    public CalnoroPlatformConfig config() {
        return new CalnoroPlatformConfig(KEY, SECRET, domain());
    }

    /**
     * 等待下一个请求，超时返回 null
     */
    public Received next(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    public Received next() throws InterruptedException {
        return next(5000);
    }

    @Override
    public void afterEach(ExtensionContext context) {
        server.stop(0);
    }
}
