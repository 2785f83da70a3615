/*
 * Backend stand-in for tests (not the real backend): HTTP server, request parsing, auth and file routes.
 * Start alone: java -cp <classes>:<resources>:fastjson-1.2.83.jar com.brinovio.backend.BackendServer PORT
 */
package com.brinovio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A small working stand-in for the app's HTTP backend; answers are computed from the in-memory {@link Store} and the
 * request, in the envelope {code, message, success, result} (code 1 = success). Params are read from the query and
 * from an urlencoded or multipart body; the ticket comes in X-Request-Certificate.
 * <p>Sign-in stand-in: /user/login checks the mobile, an issued random and that the ciphertext is one RSA block in hex,
 * but it holds no private key, so it cannot check the password.
 * <p>Auth errors: 20000 no or unknown ticket, 20001 expired, 20002 dropped (logout, refresh).
 * Public routes: /files/NAME.pdf (a generated one-page PDF), /files/NAME.png and /page/...
 * It listens on the loopback address only.
 */
public final class BackendServer {
  private static BackendServer shared;
  private final HttpServer http;
  private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-stand-in"); t.setDaemon(true); return t; });
  private final List<Report> reports = new CopyOnWriteArrayList<>();
  private final Map<String, byte[]> files = new HashMap<>();
  private volatile Store store = new Store();
  private volatile boolean offline;

  /** An uploaded log report: the string parts, and the file part's field name and bytes. */
  public record Report(Map<String, String> fields, String fileField, byte[] file) {}

  static final class Fail extends RuntimeException {
    final int code;
    Fail(int code, String msg) { super(msg, null, false, false); this.code = code; }
  }

  /** Params, the base URL the client used (from Host), and the signed-in user. */
  static final class Req {
    final Map<String, String> p = new LinkedHashMap<>();
    String base, ticket;
    JSONObject user;
    String s(String k) { return p.getOrDefault(k, "").trim(); }
    int i(String k, int d) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; } }
    long l(String k, long d) { try { return Long.parseLong(s(k)); } catch (NumberFormatException e) { return d; } }
    String uid() { return user.getString("userId"); }
  }

  /** On 127.0.0.1 only; port 0 = any free port. */
  public BackendServer(int port) {
    try { http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); } catch (IOException e) { throw new UncheckedIOException(e); }
    http.setExecutor(pool);
    http.createContext("/", this::handle);
  }

  /** Starts serving; started from a daemon thread, so the dispatcher is a daemon and does not hold a test JVM open. */
  public synchronized BackendServer start() {
    Thread t = new Thread(http::start);
    t.setDaemon(true);
    t.start();
    try { t.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    return this;
  }

  public int getPort() { return http.getAddress().getPort(); }

  public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

  /** Reseeds the store; tickets, randoms and reports start over too, and the server is reachable again. */
  public synchronized void reset() { store = new Store(); reports.clear(); offline = false; }

  /** While offline every connection is closed unanswered, as when the network is gone (the client sees no response). */
  public void setOffline(boolean offline) { this.offline = offline; }

  public Store getStore() { return store; }

  public List<Report> getReports() { return List.copyOf(reports); }

  /** A live ticket for a seeded mobile, without the sign-in calls. */
  public String issueTicket(String mobile) {
    Store s = store;
    synchronized (s) { return Api.newTicket(s, Objects.requireNonNull(Store.find(s.users, "mobile", mobile), mobile).getString("userId")); }
  }

  /** The next call with this ticket gets 20001. */
  public void expireTicket(String ticket) {
    Store s = store;
    synchronized (s) { s.tickets.getOrDefault(ticket, new JSONObject()).put("state", "expired"); }
  }

  /** One started instance per JVM (per class loader), on a free port. */
  public static synchronized BackendServer shared() {
    if (shared == null) shared = new BackendServer(0).start();
    return shared;
  }

  public static void main(String[] args) throws InterruptedException {
    BackendServer s = new BackendServer(Integer.parseInt(args.length > 0 ? args[0] : "8108"));
    s.http.start();
    System.out.println("Backend stand-in on " + s.getBaseUrl() + " (sign-in stand-in: passwords are not checked)");
    Thread.currentThread().join();
  }

  private void handle(HttpExchange ex) {
    try (ex) {
      if (offline) return;
      String path = ex.getRequestURI().getPath().replaceAll("(.)/+$", "$1"), host = ex.getRequestHeaders().getFirst("Host");
      String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
      byte[] body = ex.getRequestBody().readAllBytes();
      Req r = new Req();
      r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host);
      r.ticket = ex.getRequestHeaders().getFirst("X-Request-Certificate");
      form(ex.getRequestURI().getRawQuery(), r.p);
      if (path.startsWith("/files/")) { file(ex, path.substring(7)); return; }
      if (path.startsWith("/page/")) { send(ex, 200, "text/html; charset=UTF-8", Api.page(store, path, r).getBytes(UTF_8)); return; }
      Report rep = ct.startsWith("multipart/form-data") ? multipart(body, ct, r) : null;
      if (rep == null) form(new String(body, UTF_8), r.p);
      JSONObject env = new JSONObject(true);
      Store s = store;
      try {
        Object result;
        synchronized (s) {
          if (path.equals("/client/feedback/add")) { // the log report; taken with or without a ticket
            if (rep == null || rep.file() == null) throw new Fail(10020, "缺少日志文件");
            reports.add(rep);
            result = null;
          } else {
            if (!path.matches("/user/login(/st)?")) auth(s, r);
            result = new Api(s).call(path, r);
          }
        }
        env.fluentPut("code", 1).fluentPut("message", "成功").fluentPut("success", true).fluentPut("result", result);
      } catch (Fail f) {
        env.fluentPut("code", f.code).fluentPut("message", f.getMessage()).fluentPut("success", false).fluentPut("result", null);
      } catch (RuntimeException e) {
        e.printStackTrace();
        env.fluentPut("code", 500).fluentPut("message", "服务器内部错误：" + e).fluentPut("success", false).fluentPut("result", null);
      }
      send(ex, env.getIntValue("code") == 404 ? 404 : 200, "application/json; charset=UTF-8",
          JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
    } catch (IOException | RuntimeException e) {
      e.printStackTrace();
    }
  }

  private void auth(Store s, Req r) {
    JSONObject t = r.ticket == null ? null : s.tickets.get(r.ticket);
    if (t == null) throw new Fail(20000, "请先登录");
    if (t.getString("state").equals("expired")) throw new Fail(20001, "登录已过期，请重新登录");
    if (t.getString("state").equals("dropped")) throw new Fail(20002, "登录已失效，请重新登录");
    r.user = s.user(t.getString("userId"));
  }

  private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, out.length);
    ex.getResponseBody().write(out);
  }

  static void form(String s, Map<String, String> into) {
    if (s != null) for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      if (!kv.isEmpty()) into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
  }

  private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\""),
      BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)"), CHARSET = Pattern.compile("(?i)charset=\"?([\\w.-]+)");

  /** multipart/form-data: string parts go into the params, the file part into the returned report. */
  static Report multipart(byte[] body, String ct, Req r) {
    Matcher bm = BOUNDARY.matcher(ct);
    if (!bm.find()) throw new Fail(10021, "multipart 缺少 boundary");
    byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(ISO_8859_1);
    String field = null;
    byte[] file = null;
    for (int pos = indexOf(body, delim, 0), next; pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-'; pos = next) {
      int start = pos + delim.length + 2, he = indexOf(body, crlf2, start);
      next = indexOf(body, delim, start);
      if (next < 0 || he < 0 || he > next) break;
      String headers = new String(body, start, he - start, UTF_8);
      byte[] data = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
      Matcher n = NAME.matcher(headers), cs = CHARSET.matcher(headers);
      String part = n.find() ? n.group(1) : "";
      if (headers.contains("filename=\"")) { field = part; file = data; }
      else r.p.put(part, new String(data, cs.find() && Charset.isSupported(cs.group(1)) ? Charset.forName(cs.group(1)) : UTF_8));
    }
    return new Report(Map.copyOf(r.p), field, file);
  }

  private static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }

  private void file(HttpExchange ex, String name) throws IOException {
    byte[] b;
    synchronized (files) {
      b = files.computeIfAbsent(name, n -> n.endsWith(".pdf") ? pdf(n.substring(0, n.length() - 4)) : n.endsWith(".png") ? png(n) : null);
    }
    if (b == null) send(ex, 404, "text/plain", ("no such file: " + name).getBytes(UTF_8));
    else send(ex, 200, name.endsWith(".pdf") ? "application/pdf" : "image/png", b);
  }

  /** A minimal valid PDF 1.4: one A4 page of Helvetica text, with exact xref offsets. */
  static byte[] pdf(String title) {
    StringBuilder text = new StringBuilder("BT /F1 18 Tf 72 780 Td (" + title.replaceAll("[^\\w .-]", "_") + ") Tj /F1 10 Tf");
    for (int i = 1; i <= 40; i++) text.append(" 0 -16 Td (Line ").append(i).append(": a document served by the backend stand-in for tests.) Tj");
    String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream"};
    StringBuilder sb = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int i = 0; i < objs.length; i++) {
      xref.append(String.format("%010d 00000 n \n", sb.length()));
      sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
    }
    int at = sb.length();
    return sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n").toString().getBytes(ISO_8859_1);
  }

  /** A 96×96 checkered PNG coloured by the name. */
  static byte[] png(String name) {
    if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, ((x / 16 + y / 16) & 1) == 0 ? 0x404040 | name.hashCode() & 0xFFFFFF : 0xF0F0F0);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new UncheckedIOException(e); }
    return out.toByteArray();
  }
}
