/*
 * Backend stand-in for tests (not the real backend): the in-memory store, seeded from /backend/seed.json.
 * Start alone: java -cp <classes>:<resources>:fastjson-1.2.83.jar com.brinovio.backend.BackendServer PORT
 */
package com.brinovio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.*;

/**
 * Users, tickets, customers, follow-ups, products (with net values), collections, appointments, tasks and messages.
 * Records are JSONObjects; seed "day" = days from today (local date at seed time), "time" = HH:mm, and tables written
 * as {cols, rows} get userId "u1" when the row leaves it out. Guard access with synchronized (store).
 */
public final class Store {
  public final ZoneId zone = ZoneId.systemDefault();
  public final LocalDate today = LocalDate.now(zone);
  public final JSONObject seed;
  public final List<JSONObject> users, customers, followUps, products, appointments = new ArrayList<>(), tasks, messages;
  /** userId → collected product ids, oldest first. */
  public final Map<String, LinkedHashSet<String>> collections = new HashMap<>();
  /** mobile → randoms issued by /user/login/st and not used yet. */
  public final Map<String, List<String>> randoms = new HashMap<>();
  /** ticket → {userId, at, state: live | dropped | expired}. */
  public final Map<String, JSONObject> tickets = new HashMap<>();
  /** userId → {pushDeviceId, pushProvider}. */
  public final Map<String, JSONObject> devices = new HashMap<>();
  /** productId → rows {millis, net value, index value}. */
  public final Map<String, double[][]> nets = new HashMap<>();
  private int seq = 100;

  public Store() {
    try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
      seed = JSON.parseObject(new String(Objects.requireNonNull(in, "/backend/seed.json not on the class path").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    users = seed.getJSONArray("users").toJavaList(JSONObject.class);
    customers = table("customers", "09:00");
    followUps = table("followUps", null);
    tasks = table("tasks", null);
    messages = seed.getJSONArray("messages").toJavaList(JSONObject.class);
    for (JSONObject m : messages) { m.putIfAbsent("userId", "u1"); m.put("at", at(m.getIntValue("day"), m.getString("time"))); }
    products = seed.getJSONArray("products").toJavaList(JSONObject.class);
    for (JSONObject p : products) if (p.containsKey("net")) nets.put(p.getString("id"), netSeries(p));
    for (JSONObject a : table("appointments", "11:00"))
      addAppointment(a.getString("userId"), a.getString("customerId"), product(a.getString("productId")), a.getDoubleValue("money"),
          at(a.getIntValue("payDay"), "00:00"), "", a.getLongValue("at"));
    JSONObject col = seed.getJSONObject("collections");
    for (String u : col.keySet()) collections.put(u, new LinkedHashSet<>(col.getJSONArray(u).toJavaList(String.class)));
  }

  /** Expands {cols, rows} into records with "at" from day and time (or the given time). */
  private List<JSONObject> table(String name, String time) {
    JSONArray cols = seed.getJSONObject(name).getJSONArray("cols"), rows = seed.getJSONObject(name).getJSONArray("rows");
    List<JSONObject> out = new ArrayList<>();
    for (int i = 0; i < rows.size(); i++) {
      JSONObject o = new JSONObject(true);
      for (int j = 0; j < rows.getJSONArray(i).size(); j++) o.put(cols.getString(j), rows.getJSONArray(i).get(j));
      o.putIfAbsent("userId", "u1");
      o.put("at", at(o.getIntValue("day"), time != null ? time : o.getString("time")));
      out.add(o);
    }
    return out;
  }

  /** A seeded random walk from inception to today every `step` days, with an index walk beside it. */
  private double[][] netSeries(JSONObject p) {
    JSONObject n = p.getJSONObject("net");
    Random rnd = new Random(n.getLongValue("seed"));
    int step = Math.max(1, n.getIntValue("step"));
    double drift = n.getDoubleValue("drift") * step, vol = n.getDoubleValue("vol") * Math.sqrt(step), net = 1, idx = 1;
    List<double[]> rows = new ArrayList<>();
    for (int d = p.getIntValue("day"); d <= 0; d += step) {
      rows.add(new double[]{at(d, "00:00"), round4(net), round4(idx)});
      net *= 1 + drift + vol * rnd.nextGaussian();
      idx *= 1 + 0.0002 * step + 0.008 * Math.sqrt(step) * rnd.nextGaussian();
    }
    return rows.toArray(new double[0][]);
  }

  static double round4(double v) { return Math.round(v * 10000) / 10000.0; }

  static String money(double v) { return v == Math.rint(v) ? "" + (long) v : "" + v; }

  /** Wall-clock millis (Instant, so an instrumented System.currentTimeMillis is not used). */
  public static long now() { return Instant.now().toEpochMilli(); }

  /** Local millis of today + day at HH:mm. */
  public long at(int day, String hhmm) { return today.plusDays(day).atTime(LocalTime.parse(hhmm == null ? "00:00" : hhmm)).atZone(zone).toInstant().toEpochMilli(); }

  public LocalDate dateOf(long millis) { return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate(); }

  public long midnight(LocalDate d) { return d.atStartOfDay(zone).toInstant().toEpochMilli(); }

  public String nextId(String prefix) { return prefix + (++seq); }

  public JSONObject user(String id) { return find(users, "userId", id); }

  public JSONObject customer(String id) { return find(customers, "customerId", id); }

  public JSONObject product(String id) { return find(products, "id", id); }

  public static JSONObject find(List<JSONObject> l, String key, String v) {
    for (JSONObject o : l) if (Objects.equals(o.getString(key), v)) return o;
    return null;
  }

  /** Persists an appointment and puts a deal task on its pay day (already dealt when the day has passed). */
  public void addAppointment(String userId, String customerId, JSONObject p, double money, long payTime, String remark, long at) {
    appointments.add(new JSONObject(true).fluentPut("customerId", customerId).fluentPut("productId", p.get("id"))
        .fluentPut("money", money).fluentPut("payTime", payTime).fluentPut("remark", remark).fluentPut("at", at));
    tasks.add(new JSONObject(true).fluentPut("userId", userId).fluentPut("kind", "deal").fluentPut("customerId", customerId)
        .fluentPut("at", midnight(dateOf(payTime)) + 36_000_000L).fluentPut("hasDeal", dateOf(payTime).isBefore(today) ? 1 : 0)
        .fluentPut("content", "客户%s预约的" + p.get("shortName") + "（" + money(money) + "万）今日打款"));
  }

  /** Millis of the customer's latest follow-up, 0 if none. */
  public long lastFollow(String customerId) {
    long m = 0;
    for (JSONObject f : followUps) if (customerId.equals(f.getString("customerId"))) m = Math.max(m, f.getLongValue("at"));
    return m;
  }
}
