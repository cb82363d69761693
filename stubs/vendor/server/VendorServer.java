/*
 * Runs an HTTP server on a free loopback port, started by the constructor, with one synchronized
 * handler for every path. A body sent to /api is a frame: byte 0 gives its kind, and an int read
 * at byte 1 must equal the checksum of bytes 5 onward before answer decodes the frame, logs it to
 * received and builds a reply. Other paths get notice.png, and a bad checksum or an unknown kind
 * gets 400. The order and delivery counters and the notice cursor rely on the handler's lock.
 */
package vendor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvinex.sdk.offlinegame.util.ByteReader;
import com.syvinex.sdk.offlinegame.util.Checksum;
import com.syvinex.sdk.offlinegame.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK vendor's servers (ogsdk.sdk-vendor.example, pay-server.example), on a loopback
 * port that the proxy setting points at. It answers the SDK's frames: pay (type 2) with an order it
 * numbers, user type 0 unless a test sets {@link #userType}; report (type 1), recorded, with a delivery
 * it numbers; push check (type 4) with the notices of notices.json in turn. Any other path gets
 * notice.png. Frames with a wrong checksum get 400.
 */
public class VendorServer implements HttpHandler {

    private static final File DATA = new File("stubs/vendor/server");

    public static volatile int userType;

    /** What it received, a line a frame: its kind and its values. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final JSONArray notices;
    private final byte[] image;
    private int orders;
    private int deliveries;
    private int nextNotice;

    public VendorServer() throws IOException, JSONException {
        notices = new JSONArray(new String(Files.readAllBytes(new File(DATA, "notices.json").toPath()), "utf-8"));
        image = Files.readAllBytes(new File(DATA, "notice.png").toPath());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] answer = image;
        if (exchange.getRequestURI().getPath().equals("/api")) {
            byte[] frame = ResourceUtil.readStream(exchange.getRequestBody());
            answer = Checksum.compute(frame, 5, frame.length - 5) == new ByteReader(frame, 1).readInt()
                    ? answer(frame) : null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private byte[] answer(byte[] frame) throws IOException {
        ByteReader reader = new ByteReader(frame, 5);
        int now = (int) (System.currentTimeMillis() / 1000);
        switch (frame[0]) {
            case 2:
                received.add("pay " + read(reader, "sssssssib"));
                return ResourceUtil.buildFrame(2, (byte) userType, String.valueOf(++orders));
            case 1:
                List<Object> report = read(reader, "sssssssb");
                received.add("report " + report);
                return ResourceUtil.buildFrame(1, ++deliveries, report.get(6), now);
            case 4:
                received.add("push " + read(reader, "sssi"));
                try {
                    return notice(notices.getJSONObject(nextNotice++ % notices.length()), now);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            default:
                return null;
        }
    }

    /** Reads the values that format names: s a string, i an int, b a byte. */
    private static List<Object> read(ByteReader reader, String format) throws UnsupportedEncodingException {
        List<Object> values = new ArrayList<Object>();
        for (char c : format.toCharArray()) {
            values.add(c == 'i' ? reader.readInt() : c == 'b' ? (Object) reader.readByte() : reader.readString(reader.readByte() & 0xff));
        }
        return values;
    }

    private static byte[] notice(JSONObject notice, int now) throws JSONException, IOException {
        byte type = (byte) notice.getInt("type");
        List<Object> values = new ArrayList<Object>(Arrays.asList(notice.getInt("pushId"), now,
                notice.getString("title"), notice.getString("content"), type));
        if (type == 1) {
            values.add(notice.getString("url"));
        } else {
            JSONObject body = notice.getJSONObject("body");
            values.add((byte) body.getInt("kind"));
            values.add(body.getInt("id"));
            for (String key : new String[] {"title", "subtitle", "iconUrl", "summary", "content", "link"}) {
                values.add(body.getString(key));
            }
            values.add(body.getString("extra").getBytes("utf-8"));
            values.add(body.getString("category"));
            values.add(now);
            JSONArray items = body.getJSONArray("items");
            values.add((byte) items.length());
            for (int i = 0; i < items.length(); i++) {
                values.add(items.getString(i));
            }
        }
        return ResourceUtil.buildFrame(4, values.toArray());
    }
}
