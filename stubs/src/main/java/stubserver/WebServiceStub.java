/*
 * STAND-IN for the app's web service (the .asmx service at Config.URL_Main), which can't be had
 * here. A small local server on the JDK's HttpServer: it keeps its tables in a data file of its
 * own (stubs/webservice-data.txt), answers each fn... endpoint that the app calls from them, in
 * the JSON shape that its caller parses, and writes the file back when a call changes it.
 *
 * Run: java -cp target/classes stubserver.WebServiceStub stubs/webservice-data.txt 8080
 * then point the app at it with -Doppomkt.url=http://127.0.0.1:8080/WebService.asmx/
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class WebServiceStub {
    private final HttpServer server;
    private Path dataFile;
    private final List<String> comments = new ArrayList<>();
    private final Map<String, List<String>> columns = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();

    public WebServiceStub(Path dataFile, int port) throws IOException {
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WebServiceStub stub = new WebServiceStub(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Web service stand-in at " + stub.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WebService.asmx/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads the tables from the data file, which later changes are written back to. */
    public synchronized void load(Path file) throws IOException {
        dataFile = file;
        comments.clear();
        columns.clear();
        tables.clear();
        String table = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isEmpty()) {
                comments.add(line);
            } else if (line.startsWith("[")) {
                table = line.substring(1, line.indexOf(']'));
                tables.put(table, new ArrayList<>());
            } else if (!columns.containsKey(table)) {
                columns.put(table, Arrays.asList(line.split("\\|", -1)));
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.get(table).size(); i++) {
                    row.put(columns.get(table).get(i), i < values.length ? values[i] : "");
                }
                tables.get(table).add(row);
            }
        }
    }

    private void save() throws IOException {
        StringBuilder out = new StringBuilder();
        comments.forEach(c -> out.append(c).append('\n'));
        for (String table : tables.keySet()) {
            out.append('[').append(table).append("]\n").append(String.join("|", columns.get(table))).append('\n');
            for (Map<String, String> row : tables.get(table)) {
                out.append(String.join("|", row.values())).append('\n');
            }
        }
        Files.write(dataFile, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        synchronized (this) {
            if (path.startsWith("/files/")) {
                Map<String, String> file = first("files", r -> r.get("name").equals(path.substring(7)));
                body = file == null ? new byte[0] : file.get("content").getBytes(StandardCharsets.UTF_8);
                code = file == null ? 404 : 200;
                type = "application/octet-stream";
            } else {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Object reply = call(path.substring(path.lastIndexOf('/') + 1), parseForm(form));
                if (reply == null) {
                    code = 404;
                    body = new byte[0];
                } else {
                    body = json(reply, base).getBytes(StandardCharsets.UTF_8);
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Answers one endpoint; null for an endpoint that the service does not have. */
    private Object call(String endpoint, Map<String, String> p) throws IOException {
        Map<String, String> user = first("users", r -> r.get("userid").equals(p.getOrDefault("lUserid", p.get("lUserID"))));
        switch (endpoint) {
            case "fnGetMobileLogin": {
                Map<String, String> u = first("users", r -> r.get("UserName").equalsIgnoreCase(p.get("sUser"))
                        && r.get("Password").equals(p.get("sPwd")));
                if (u == null) {
                    return reply("Failure", "Invalid user name or password");
                }
                u.put("FcmID", clean(p.getOrDefault("sFcmID", "")));
                u.put("LoggedIn", "1");
                save();
                return reply("Success", pick(u, "userid", "fullName", "UserName", "RoleName", "Email"));
            }
            case "fnSetUpdateUserLatest": {
                if (user == null) {
                    return reply("Failure", "Unknown user");
                }
                tables.get("devices").removeIf(r -> r.get("userid").equals(user.get("userid")));
                tables.get("devices").add(row("devices", user.get("userid"), p.get("sManufacture"), p.get("sModel"),
                        p.get("sVersion"), p.get("sVersionRelease"), p.get("sAPKVersion"), p.get("sContactNo"), p.get("sImeino")));
                save();
                return reply("Success", "Updated");
            }
            case "fnGetStatus": {
                if (user == null) {
                    return reply("Failure", "Unknown user");
                }
                long unread = tables.get("notifications").stream()
                        .filter(r -> r.get("userid").equals(user.get("userid")) && r.get("isread").equals("0")).count();
                Map<String, String> status = new LinkedHashMap<>();
                status.put("CountNotifications", String.valueOf(unread));
                status.put("UserStatus", user.get("UserStatus"));
                return reply("Success", status);
            }
            case "fnGetActiveScheme":
            case "fnGetInActiveScheme":
            case "fnGetInActiveSchemeByMonth": {
                if (user == null) {
                    return reply("Failure", new ArrayList<>());
                }
                String status = endpoint.equals("fnGetActiveScheme") ? "Active" : "Inactive";
                Predicate<Map<String, String>> inMonth = inMonth(p, "Fromdate", "Todate");
                return list(tables.get("schemes").stream()
                        .filter(s -> s.get("Status").equals(status)
                                && Arrays.asList(s.get("Roles").split(",")).contains(user.get("RoleName"))
                                && (!endpoint.endsWith("ByMonth") || inMonth.test(s)))
                        .map(s -> schemeFor(user, s)).collect(Collectors.toList()));
            }
            case "fnGetDistributor":
                return list(tables.get("distributors").stream()
                        .filter(d -> user != null && d.get("ManagerID").equals(user.get("userid")))
                        .map(d -> pick(d, "id", "DsitributorName", "DsitributorCode")).collect(Collectors.toList()));
            case "fnGetScheme":
            case "fnGetSchemeByMonth": {
                List<Map<String, String>> payouts = payoutsOf(user, p);
                return list(tables.get("schemes").stream()
                        .filter(s -> payouts.stream().anyMatch(r -> r.get("SchemeID").equals(s.get("id"))))
                        .map(s -> pick(s, "id", "SchemeName", "SchemeCode")).collect(Collectors.toList()));
            }
            case "fnGetRetailerNew": {
                List<Map<String, String>> payouts = payoutsOf(user, p);
                return list(tables.get("retailers").stream()
                        .filter(r -> payouts.stream().anyMatch(x -> x.get("RetailerCode").equals(r.get("RetailerCode"))))
                        .map(r -> pick(r, "id", "RetailerName", "RetailerCode")).collect(Collectors.toList()));
            }
            case "fnGetPayout":
            case "fnGetPayoutByMonth":
                return list(payoutsOf(user, p).stream()
                        .map(r -> pick(r, "id", "SchemeID", "SchemeName", "SchemeCode", "DistributorCode", "DistributorName",
                                "RetailerCode", "RetailerName", "Qty", "Amount", "RoleName", "ModelName", "Basic", "GST", "TDS", "Remarks"))
                        .collect(Collectors.toList()));
            case "fnGetNotifications":
                return list(tables.get("notifications").stream()
                        .filter(n -> user != null && n.get("userid").equals(user.get("userid")))
                        .map(n -> pick(n, "id", "isread", "message", "notifyon", "SchemeID", "link", "Type", "userid"))
                        .collect(Collectors.toList()));
            case "fnSetNotificationNew": {
                Map<String, String> n = first("notifications", r -> r.get("id").equals(p.get("lNotifyID"))
                        && user != null && r.get("userid").equals(user.get("userid")));
                if (n == null) {
                    return reply("Failure", "Unknown notification");
                }
                n.put("isread", "1");
                save();
                return reply("Success", "Marked as read");
            }
            case "fnSetFeedback": {
                if (user == null) {
                    return reply("Failure", "Unknown user");
                }
                tables.get("feedback").add(row("feedback", String.valueOf(tables.get("feedback").size() + 1), user.get("userid"),
                        p.get("sSubject"), p.get("sMessage"), LocalDate.now().toString()));
                save();
                return reply("Successfull", "Feedback saved");
            }
            case "fnSendMailForgotPassword": {
                String who = p.getOrDefault("sUser", "");
                Map<String, String> u = first("users", r -> !who.isEmpty()
                        && (r.get("UserName").equalsIgnoreCase(who) || r.get("Email").equalsIgnoreCase(who)));
                return u == null ? reply("Failure", "No such user") : reply("Success", pick(u, "userid"));
            }
            case "fnSetForgotPassword": {
                if (user == null || p.getOrDefault("sPwd", "").isEmpty()) {
                    return reply("Failure", "Password not changed");
                }
                user.put("Password", clean(p.get("sPwd")));
                save();
                return reply("Successfull", "Password changed");
            }
            case "fnGetAPKStatusNew":
                return reply("Success", tables.get("app").get(0));
            case "fnSetLogout": {
                if (user == null) {
                    return reply("Failure", "Unknown user");
                }
                user.put("LoggedIn", "0");
                user.put("FcmID", "");
                save();
                return reply("Success", "Logged out");
            }
            default:
                return null;
        }
    }

    /** The payout rows that the user may see (by role), narrowed by each code and month given. */
    private List<Map<String, String>> payoutsOf(Map<String, String> user, Map<String, String> p) {
        if (user == null) {
            return new ArrayList<>();
        }
        String role = user.get("RoleName");
        Predicate<Map<String, String>> mine = role.equals("Retailer") ? r -> r.get("RetailerCode").equals(user.get("Code"))
                : role.equals("Distributor") ? r -> r.get("DistributorCode").equals(user.get("Code"))
                : r -> first("distributors", d -> d.get("DsitributorCode").equals(r.get("DistributorCode"))
                        && d.get("ManagerID").equals(user.get("userid"))) != null;
        String scheme = p.getOrDefault("lSchemeID", "0");
        return tables.get("payouts").stream()
                .filter(mine)
                .filter(r -> matches(p.get("sSchemeCode"), r.get("SchemeCode")))
                .filter(r -> matches(p.get("sDistributorCode"), r.get("DistributorCode")))
                .filter(r -> matches(p.get("sRetailerCode"), r.get("RetailerCode")))
                .filter(r -> scheme.equals("0") || scheme.equals(r.get("SchemeID")))
                .filter(r -> !p.containsKey("lMonth") || (r.get("Month").equals(p.get("lMonth")) && r.get("Year").equals(p.get("lYear"))))
                .collect(Collectors.toList());
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** A scheme overlaps the month given by lMonth and lYear. */
    private static Predicate<Map<String, String>> inMonth(Map<String, String> p, String from, String to) {
        if (!p.containsKey("lMonth")) {
            return r -> true;
        }
        YearMonth month = YearMonth.of(Integer.parseInt(p.get("lYear")), Integer.parseInt(p.get("lMonth")));
        return r -> !LocalDate.parse(r.get(from)).isAfter(month.atEndOfMonth())
                && !LocalDate.parse(r.get(to)).isBefore(month.atDay(1));
    }

    private static Map<String, String> schemeFor(Map<String, String> user, Map<String, String> s) {
        Map<String, String> out = pick(s, "id");
        out.putAll(pick(user, "Email", "ContactNo", "AreaName", "RoleName", "Code"));
        out.put("UserID", user.get("userid"));
        out.put("Name", user.get("fullName"));
        out.putAll(pick(s, "SchemeCode", "SchemeName", "Fromdate", "Todate", "DownLoadLink", "Remark"));
        long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s.get("Todate")));
        out.put("noofday", String.valueOf(Math.max(0, left)));
        return out;
    }

    private Map<String, String> first(String table, Predicate<Map<String, String>> test) {
        return tables.get(table).stream().filter(test).findFirst().orElse(null);
    }

    private Map<String, String> row(String table, String... values) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            row.put(columns.get(table).get(i), clean(values[i]));
        }
        return row;
    }

    /** The data file splits columns by '|' and rows by line. */
    private static String clean(String value) {
        return value == null ? "" : value.replace('|', '/').replace('\n', ' ').replace('\r', ' ');
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, row.get(k));
        }
        return out;
    }

    private static Map<String, Object> reply(String status, Object result) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        out.put("result", result);
        return out;
    }

    private static Map<String, Object> list(List<Map<String, String>> rows) {
        return reply(rows.isEmpty() ? "Failure" : "Success", rows);
    }

    private static String json(Object value, String base) {
        if (value instanceof Map) {
            return ((Map<?, ?>) value).entrySet().stream()
                    .map(e -> json(e.getKey(), base) + ":" + json(e.getValue(), base))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (value instanceof List) {
            return ((List<?>) value).stream().map(v -> json(v, base)).collect(Collectors.joining(",", "[", "]"));
        }
        String s = String.valueOf(value);
        if (s.startsWith("files/")) {
            s = base + s;
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
