// Stand-in for the app's server: the REST API (AES + Base64 replies) and the order socket, state kept in memory.
// Its ID-card "recognition" reads the text that the uploaded JPEG carries in its comment segment, not its pixels.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jbo.DTMaintain.common.SocketClient;
import jbo.DTMaintain.util.CryptoUtil;
import jbo.DTMaintain.util.Decoder;

/**
 * Answers the app's REST routes and pushes orders over OrderSocket, with all data held in one
 * in-memory State; a requested SMS code is only printed to standard output and is never sent to
 * the phone as a text message.
 */
public class StandInServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private interface Route {
        JsonElement handle(Req r) throws Fail;
    }

    private static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    private static class Req {
        final JsonObject body = new JsonObject();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String sessionId, host;
        State.User user;

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        }
    }

    public final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private OrderSocket socket;
    private int fileCount, withdrawCount;

    private StandInServer(State state) {
        this.state = state;
        routes();
    }

    public static StandInServer start(int httpPort, int socketPort) {
        return start("127.0.0.1", httpPort, socketPort);
    }

    public static StandInServer start(String host, int httpPort, int socketPort) {
        StandInServer s = new StandInServer(State.load());
        try {
            s.http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
            s.http.createContext("/", s::serve);
            s.executor = Executors.newCachedThreadPool();
            s.http.setExecutor(s.executor);
            s.http.start();
            s.socket = new OrderSocket(s, host, socketPort);
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socket.port();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (executor != null) executor.shutdownNow();
        if (socket != null) socket.close();
    }

    public static void main(String[] args) {
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        StandInServer s = start(host, args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 9501);
        System.out.println("StandInServer: REST http://" + host + ":" + s.httpPort() + "  socket " + host + ":" + s.socketPort());
        for (State.User u : s.state.users) System.out.println("  engineer account: " + u.mobile + " (" + u.realName + ")");
    }

    /** assigns an order to an engineer directly and pushes the assigned-order event (or at the next socket login) */
    public void assign(String orderNo, String userUuid) {
        synchronized (state) {
            State.Order o = state.order(orderNo);
            o.assignee = userUuid;
            o.orderStatus = "4";
            o.notify = !socket.push(userUuid, SocketClient.MSG_ASSIGNED_ORDER, pushBody(o));
        }
    }

    void onSocketLogin(State.User u) {
        for (State.Order o : state.orders) {
            if (o.notify && u.userUuid.equals(o.assignee)) {
                o.notify = !socket.push(u.userUuid, SocketClient.MSG_ASSIGNED_ORDER, pushBody(o));
            }
        }
        if (u.takingOrders) dispatch(u);
    }

    /** pushes the waiting order nearest to a taking-orders engineer as a new order */
    private void dispatch(State.User u) {
        if (u.lbsX == null || u.lbsY == null) return;
        State.Order o = state.nearestWaiting(Double.parseDouble(u.lbsX), Double.parseDouble(u.lbsY));
        if (o != null) socket.push(u.userUuid, SocketClient.MSG_NEW_ORDER, pushBody(o));
    }

    private static JsonObject pushBody(State.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderno", o.orderNo);
        j.addProperty("ordertype", o.orderType);
        j.addProperty("brand", o.elevatorBrand);
        j.addProperty("address", o.orderAddress);
        j.addProperty("maintainfee", o.maintainFee);
        j.addProperty("orderLbsX", o.orderLbsX);
        j.addProperty("orderLbsY", o.orderLbsY);
        return j;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (state) {
                    f = state.files.get(path.substring(7));
                }
                reply(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "application/octet-stream");
                return;
            }
            if (path.equals("/servicelist.json")) {
                JsonObject o = base(1, "成功");
                synchronized (state) {
                    o.add("mobile", GSON.toJsonTree(state.serviceMobiles));
                }
                reply(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                reply(ex, 404, new byte[0], "text/plain");
                return;
            }
            JsonObject out;
            synchronized (state) {
                try {
                    Req r = parse(ex, in);
                    if (!path.equals("/user/sendSmsCode") && !path.equals("/user/login")) {
                        String uuid = state.sessions.get(r.sessionId);
                        if (uuid == null) throw new Fail("请重新登录");
                        r.user = state.user(uuid);
                    }
                    JsonElement data = route.handle(r);
                    out = base(1, "成功");
                    if (data != null) out.add("data", data);
                } catch (Fail f) {
                    out = base(0, f.getMessage());
                }
            }
            byte[] enc = CryptoUtil.encrypt(out.toString().getBytes(StandardCharsets.UTF_8), CryptoUtil.getKey());
            reply(ex, 200, Decoder.encode(enc).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JsonObject base(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static Req parse(HttpExchange ex, byte[] in) throws Fail {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && m.find()) {
            multipart(in, m.group(1), r);
        } else if (in.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.body.asMap().putAll(e.getAsJsonObject().asMap());
            } catch (RuntimeException e) {
                throw new Fail("参数错误");
            }
        }
        r.sessionId = ex.getRequestHeaders().getFirst("sessionId");
        if (r.sessionId == null || r.sessionId.isEmpty()) r.sessionId = r.str("sessionId");
        return r;
    }

    private static void multipart(byte[] in, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(in, sep, 0);
        while (i >= 0) {
            int start = i + sep.length + 2;
            int next = indexOf(in, sep, start);
            int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) return;
            String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(in, headEnd + 4, next - 2);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null && fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.body.addProperty(name, new String(content, StandardCharsets.UTF_8));
            }
            i = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routes ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** the order as the app's beans read it (the server's own fields left out) */
    private static JsonObject orderJson(State.Order o) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        j.remove("assignee");
        j.remove("notify");
        return j;
    }

    private State.Order myOrder(Req r) throws Fail {
        State.Order o = state.order(r.str("orderNo"));
        if (o == null || !r.user.userUuid.equals(o.assignee)) throw new Fail("订单不存在");
        return o;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    /** A stored file's URL under this server; the seed names its files without a host. */
    private static String fileUrl(Req r, String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : "http://" + r.host + "/files/" + name;
    }

    /** "Recognition": the value of the uploaded JPEG's comment line (segment 0xFFFE) that starts with label; not its pixels. */
    private static String cardLine(Req r, String label) {
        byte[] jpg = r.files.get("file");
        if (jpg == null || jpg.length < 4 || (jpg[0] & 0xFF) != 0xFF || (jpg[1] & 0xFF) != 0xD8) return null;
        for (int i = 2; i + 4 <= jpg.length && (jpg[i] & 0xFF) == 0xFF && (jpg[i + 1] & 0xFF) != 0xDA; ) {
            int length = (jpg[i + 2] & 0xFF) << 8 | jpg[i + 3] & 0xFF;
            if ((jpg[i + 1] & 0xFF) == 0xFE) {
                String comment = new String(jpg, i + 4, Math.min(length - 2, jpg.length - i - 4), StandardCharsets.UTF_8);
                for (String line : comment.split("\\r?\\n")) {
                    if (line.startsWith(label + " ")) return line.substring(label.length()).trim();
                }
            }
            i += 2 + length;
        }
        return null;
    }

    private void routes() {
        routes.put("/user/sendSmsCode", r -> {
            String mobile = r.str("mobileNumber");
            if (state.userByMobile(mobile) == null) throw new Fail("该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            state.smsCodes.put(mobile, code);
            state.smsKeys.put(mobile, UUID.randomUUID().toString());
            System.out.println("[StandInServer] SMS code for " + mobile + ": " + code);
            return null;
        });
        routes.put("/user/login", r -> {
            String mobile = r.str("mobileNumber"), code = r.str("smsCode");
            State.User u = state.userByMobile(mobile);
            if (u == null || code.isEmpty() || !code.equals(state.smsCodes.get(mobile))) throw new Fail("验证码错误");
            state.smsCodes.remove(mobile);
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            state.sessions.put(sessionId, u.userUuid);
            return obj("userUuid", u.userUuid, "smsCodeKey", state.smsKeys.remove(mobile), "realName", u.realName,
                    "mobile", u.mobile, "sessionId", sessionId);
        });
        routes.put("/user/logout", r -> {
            state.sessions.remove(r.sessionId);
            return null;
        });
        routes.put("/user/getUserInfo", r -> {
            State.User u = r.user;
            return obj("idAddress", u.idAddress, "idBackImage", fileUrl(r, u.idBackImage), "idFrontImage", fileUrl(r, u.idFrontImage),
                    "idNumber", u.idNumber, "idPeriod", u.idPeriod, "insurancePolicy", fileUrl(r, u.insurancePolicy),
                    "qualification", fileUrl(r, u.qualification),
                    "statusEngineer", u.statusEngineer, "statusOwner", u.statusOwner, "userName", u.userName);
        });
        routes.put("/user/saveUserInfo", r -> {
            if (r.str("userName").isEmpty() || r.str("idNumber").isEmpty()) throw new Fail("请填写姓名和身份证号");
            State.User u = r.user;
            u.userName = r.str("userName");
            u.idNumber = r.str("idNumber");
            u.idAddress = r.str("idAddress");
            u.idPeriod = r.str("idPeriod");
            u.idFrontImage = r.str("idFrontImage");
            u.idBackImage = r.str("idBackImage");
            u.qualification = r.str("qualification");
            u.insurancePolicy = r.str("insurancePolicy");
            u.statusEngineer = 1;
            return null;
        });
        routes.put("/system/upload", r -> {
            byte[] file = r.files.get("file");
            if (file == null) throw new Fail("请选择文件");
            String name = (++fileCount) + "_" + r.fileNames.get("file").replaceAll("[^\\w.-]", "_");
            state.files.put(name, file);
            return new JsonPrimitive(fileUrl(r, name));
        });
        routes.put("/system/ocr/front", r -> {
            String name = cardLine(r, "姓名"), cardId = cardLine(r, "公民身份号码"), address = cardLine(r, "住址");
            if (name == null || cardId == null || address == null) throw new Fail("身份证识别失败");
            return new JsonPrimitive(obj("result", obj("name", name, "cardId", cardId, "address", address)).toString());
        });
        routes.put("/system/ocr/back", r -> {
            String validDate = cardLine(r, "有效期限");
            if (validDate == null) throw new Fail("身份证识别失败");
            return new JsonPrimitive(obj("result", obj("validDate", validDate)).toString());
        });
        routes.put("/system/isUpdate", r -> {
            State.Version v = state.version;
            String client = !r.str("versionNo").isEmpty() ? r.str("versionNo") : r.str("client_version");
            boolean update = client.isEmpty() || compareVersions(client, v.versionNo) < 0;
            boolean force = update && (client.isEmpty() || compareVersions(client, v.forceBelow) < 0);
            return obj("appType", v.appType, "downloadAddress", v.downloadAddress, "isForce", force ? "1" : "0",
                    "isUpdate", update ? "1" : "0", "updateContent", v.updateContent, "updateTitle", v.updateTitle);
        });
        routes.put("/system/getDicItemListByDicCode", r -> {
            JsonArray rows = new JsonArray();
            for (State.Dic d : state.dic) {
                if (d.dicCode.equals(r.str("dicCode"))) rows.add(obj("dicId", d.dicId, "dicItemName", d.dicItemName, "dicItemValue", d.dicItemValue));
            }
            if (rows.size() == 0) throw new Fail("字典不存在");
            return rows;
        });
        routes.put("/system/feedback", r -> {
            if (r.str("content").isEmpty()) throw new Fail("请输入反馈内容");
            State.Feedback f = new State.Feedback();
            f.userUuid = r.user.userUuid;
            f.content = r.str("content");
            f.time = now();
            state.feedbacks.add(f);
            return null;
        });
        routes.put("/init/initPickerView", r -> obj("appLink", state.appLink, "inOrder", r.user.takingOrders));
        routes.put("/init/initMaintainMineView", r -> obj("accountLockNum", money(r.user.accountLockNum),
                "accountNum", money(r.user.accountNum), "bankCardNum", String.valueOf(r.user.cards.size())));
        routes.put("/order/startPickOrder", r -> {
            try {
                Double.parseDouble(r.str("lbsX"));
                Double.parseDouble(r.str("lbsY"));
            } catch (NumberFormatException e) {
                throw new Fail("定位失败，请稍后再试");
            }
            r.user.takingOrders = true;
            r.user.lbsX = r.str("lbsX");
            r.user.lbsY = r.str("lbsY");
            dispatch(r.user);
            return null;
        });
        routes.put("/order/endPickOrder", r -> {
            r.user.takingOrders = false;
            return null;
        });
        routes.put("/order/pickOrder", r -> {
            State.Order o = state.order(r.str("orderNo"));
            if (o == null) throw new Fail("订单不存在");
            if (o.assignee != null || !"1".equals(o.orderStatus)) throw new Fail("订单已被抢");
            o.assignee = r.user.userUuid;
            o.orderStatus = "4";
            return obj("payType", "", "payUrl", "", "shouldPayAmount", o.maintainFee);
        });
        routes.put("/order/getOrderList", r -> {
            JsonArray rows = new JsonArray();
            for (int i = state.orders.size() - 1; i >= 0; i--) {
                State.Order o = state.orders.get(i);
                if (r.user.userUuid.equals(o.assignee) && (r.str("orderStatus").isEmpty() || r.str("orderStatus").equals(o.orderStatus))
                        && (r.str("orderType").isEmpty() || r.str("orderType").equals(o.orderType))) rows.add(orderJson(o));
            }
            return rows;
        });
        routes.put("/order/getOrderInfos", r -> {
            State.Order o = state.order(r.str("orderNo"));
            if (o == null || !(r.user.userUuid.equals(o.assignee) || o.assignee == null)) throw new Fail("订单不存在");
            return orderJson(o);
        });
        routes.put("/order/confirmArrival", r -> {
            State.Order o = myOrder(r);
            if (!"4".equals(o.orderStatus)) throw new Fail("订单状态错误");
            o.orderStatus = "4".equals(o.orderType) ? "6" : "5";
            return null;
        });
        routes.put("/order/getMaintainItem", r -> {
            JsonArray rows = new JsonArray();
            for (State.Category c : state.maintainItems) rows.add(obj("itemId", c.itemId, "itemName", c.itemName));
            return rows;
        });
        routes.put("/order/getMaintainItemDetail", r -> {
            for (State.Category c : state.maintainItems) if (c.itemId.equals(r.str("itemId"))) return GSON.toJsonTree(c.details);
            throw new Fail("维修项不存在");
        });
        routes.put("/order/submitMaintainItems", r -> {
            State.Order o = myOrder(r);
            if (!Arrays.asList("5", "6", "7").contains(o.orderStatus)) throw new Fail("订单状态错误");
            JsonElement ids = r.body.get("itemsIdList");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Fail("请选择维修项");
            List<State.Item> items = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement id : ids.getAsJsonArray()) {
                State.Item item = state.detailItem(id.getAsString());
                if (item == null) throw new Fail("维修项不存在");
                items.add(item);
                total = total.add(new BigDecimal(item.itemPrice));
            }
            o.maintainItemList = items;
            o.maintainFee = money(total);
            o.maintainTotalNum = String.valueOf(items.size());
            o.orderStatus = "7";
            return null;
        });
        routes.put("/order/getWithdrawOrderList", r -> {
            JsonArray rows = new JsonArray();
            for (int i = r.user.withdraws.size() - 1; i >= 0; i--) rows.add(GSON.toJsonTree(r.user.withdraws.get(i)));
            return rows;
        });
        routes.put("/pay/withdraw", r -> {
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.str("amount"));
            } catch (NumberFormatException e) {
                throw new Fail("请输入提现金额");
            }
            if (amount.signum() <= 0) throw new Fail("请输入提现金额");
            if (amount.compareTo(r.user.accountNum) > 0) throw new Fail("提现金额大于余额");
            State.Card card = null;
            for (State.Card c : r.user.cards) if (c.bankUuid.equals(r.str("userBankUuid"))) card = c;
            if (card == null) throw new Fail("请先绑定银行卡");
            r.user.accountNum = r.user.accountNum.subtract(amount);
            r.user.accountLockNum = r.user.accountLockNum.add(amount);
            State.Withdraw w = new State.Withdraw();
            w.orderNo = "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++withdrawCount);
            w.amount = money(amount);
            w.applyTime = now();
            w.bankCardAcc = card.bankAccNo;
            w.bankName = card.bankName;
            w.status = "0";
            r.user.withdraws.add(w);
            return obj("payType", "withdraw", "payUrl", "", "shouldPayAmount", w.amount);
        });
        routes.put("/userBank/getUserBankList", r -> GSON.toJsonTree(r.user.cards));
        routes.put("/userBank/bindCard", r -> {
            if (r.str("bankName").isEmpty() || r.str("bankAccNo").isEmpty() || r.str("bankAccTel").isEmpty()) throw new Fail("请填写完整的银行卡信息");
            for (State.Card c : r.user.cards) if (c.bankAccNo.equals(r.str("bankAccNo"))) throw new Fail("该银行卡已绑定");
            for (State.Card c : r.user.cards) c.isRecent = "0";
            State.Card c = new State.Card();
            c.bankUuid = UUID.randomUUID().toString();
            c.bankAccNo = r.str("bankAccNo");
            c.bankAccTel = r.str("bankAccTel");
            c.bankName = r.str("bankName");
            c.isRecent = "1";
            r.user.cards.add(c);
            return null;
        });
        routes.put("/usrBank/getAccountBankList", r -> GSON.toJsonTree(state.banks));
    }
}
