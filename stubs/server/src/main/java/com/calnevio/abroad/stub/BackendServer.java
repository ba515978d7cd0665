package com.calnevio.abroad.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend, which cannot be reached here: a small working HTTP server on
 * 127.0.0.1 that answers every path the app calls, whatever the host, from in-memory state seeded
 * with the catalogue in stubs/server/seed.json. Answers are {"code":0,"msg":...,"data":...}; a
 * refusal has a non-zero code and a msg. SMS codes are printed to this server's log in place of
 * an SMS. GET uploads/<path> serves the pictures: the files the app uploaded, else the
 * catalogue's placeholder pictures in stubs/server/uploads. No path marks an order paid or moves
 * it past status 2: that is the payment provider's and the staff's part, which only test code
 * plays, through the public state below.
 */
public class BackendServer {

    /** Users by phone; tokens to their user. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<Integer, Order> orders = new ConcurrentHashMap<>();
    /** How many requests have been answered. */
    public final AtomicInteger answered = new AtomicInteger();

    private final JsonObject seed;
    private final HttpServer http;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public static class User {
        public String phone;
        public String pwd;
        public String nickname;
        public String avatar = "avatar.png";
        public final List<Integer> collect = new ArrayList<>();
        /** System messages (message, message/read) and the customer-service conversation. */
        public final List<Message> messages = new ArrayList<>();
        public final List<Message> chat = new ArrayList<>();
    }

    public static class Message {
        public String um_id;
        public String title;
        public long create_at;
        public int is_read;
        public int jump_type;
        /** In the conversation: 1 from the user, 2 from the service. */
        public int type;
    }

    public static class Order {
        public int o_id;
        public String phone;
        public int status = 1;
        public int pay_status;
        public int refund_status;
        public long pay_at, confirm_university_at, pdf_at, pdf_confirm_at, complete_at, send_at, finish_at;
        public JsonObject form;
        public final List<Integer> universities = new ArrayList<>();
        public final List<Integer> admitted = new ArrayList<>();
        public List<String> questions, answers;
        public JsonObject info;
        /** The document (文书): ow_id, status (1 issued, 2 confirmed, 3 feedback sent), pic. */
        public int ow_id, writ_status;
        public String writ_pic;
        public final List<String> feedback = new ArrayList<>();
    }

    public BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        uploads = Files.createTempDirectory("uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in listening on " + server.base());
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Adds a message to a user's system messages (jump_type 0 none, 1 materials, 2 documents, 3 progress). */
    public Message notify(User user, String title, int jumpType) {
        Message message = message(title);
        message.jump_type = jumpType;
        synchronized (user) {
            user.messages.add(0, message);
        }
        return message;
    }

    private Message message(String title) {
        Message message = new Message();
        message.um_id = String.valueOf(ids.incrementAndGet());
        message.title = title;
        message.create_at = now();
        return message;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("uploads/")) {
            picture(exchange, path.substring("uploads/".length()));
            answered.incrementAndGet();
            return;
        }
        Object answer;
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                answer = upload(type, body);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                answer = route(path, req, tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("token"))));
            }
        } catch (RuntimeException e) {
            answer = fail(1, "请求有误：" + e.getMessage());
        }
        reply(exchange, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        answered.incrementAndGet();
    }

    private Object route(String path, JsonObject req, User user) {
        switch (path) {
            case "mess/code": return sendCode(req);
            case "register": return register(req);
            case "login/code": return loginByCode(req);
            case "login": return login(req);
            case "forget": return forget(req);
            case "single": return single(req);
            case "banner": return ok(page(seed.getAsJsonArray("banners"), req));
            case "country": return ok(seed.getAsJsonArray("countries"));
            case "university": return ok(page(universities(req), req));
            case "major": return ok(page(seed.getAsJsonArray("majors"), req));
            case "university/detail": return universityDetail(req, user);
            case "university/detail/major": return programmes(req);
            case "major/detail": return majorDetail(req);
            case "major/detail/university": return ok(page(offering(integer(req, "m_id")), req));
            case "college/select": return ok(seed.getAsJsonArray("colleges"));
            case "major/select": return ok(seed.getAsJsonArray("majors"));
            case "order/question": return ok(seed.getAsJsonArray("questions"));
            default:
                break;
        }
        if (user == null) {
            return fail(401, "请先登录");
        }
        synchronized (user) {
            switch (path) {
                case "user/info": return ok(map("avatar", user.avatar, "nickname", user.nickname));
                case "user/info/edit": return editNickname(req, user);
                case "message/count": return ok(unread(user.chat));
                case "message/system/count": return ok(unread(user.messages));
                case "message/list": return conversation(user);
                case "message/add": return say(req, user);
                case "message": return ok(page(gson.toJsonTree(user.messages).getAsJsonArray(), req));
                case "message/read": return read(req, user);
                case "university/collect": return collect(req, user, true);
                case "university/collect/cancel": return collect(req, user, false);
                case "university/collect/cancel/batch": return cancelBatch(req, user);
                case "university/collect/list": return ok(page(byIds(user.collect), req));
                case "order/add": return addOrder(req, user);
                case "order/list": return orderList(req, user);
                default:
                    break;
            }
            Order order = orders.get(integer(req, "o_id"));
            if (req.has("ow_id")) {
                order = writOrder(integer(req, "ow_id"));
            }
            if (order == null || !order.phone.equals(user.phone)) {
                return fail(1000, "暂无申请记录");
            }
            switch (path) {
                case "order/university/select": return ok(page(tier(order, integer(req, "type")), req));
                case "order/university/add": return chooseUniversities(req, order, user);
                case "order/pay/data": return ok(payData(order));
                case "order/pay": return pay(req, order);
                case "order/answer": return answer(req, order);
                case "order/schedule": return ok(schedule(order));
                case "order/writ/show": return order.ow_id == 0 ? fail(1, "文书暂未发放")
                        : ok(map("ow_id", order.ow_id, "status", order.writ_status, "pic", order.writ_pic));
                case "order/writ/confirm": return confirmWrit(order);
                case "order/writ/feedback": return writFeedback(req, order);
                case "order/info/add": return addInfo(req, order);
                case "order/info": return order.info == null ? fail(1, "资料尚未提交") : ok(info(order));
                case "order/refund/apply": return refund(order);
                default:
                    return fail(404, "未知接口：" + path);
            }
        }
    }

    // ---------------------------------------------------------------- account

    private Object sendCode(JsonObject req) {
        String phone = string(req, "phone");
        if (phone.isEmpty()) {
            return fail(1, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " 验证码 " + code);
        return ok(null);
    }

    private boolean codeMatches(JsonObject req) {
        String expected = codes.get(string(req, "phone"));
        return expected != null && expected.equals(string(req, "code"));
    }

    private Object register(JsonObject req) {
        String phone = string(req, "phone");
        if (!codeMatches(req)) {
            return fail(1, "验证码错误");
        }
        if (users.containsKey(phone)) {
            return fail(1, "该手机号已注册");
        }
        if (string(req, "pwd").isEmpty()) {
            return fail(1, "请输入密码");
        }
        codes.remove(phone);
        User user = new User();
        user.phone = phone;
        user.pwd = string(req, "pwd");
        user.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(phone, user);
        notify(user, "欢迎来到留学办！", 0);
        Message hello = message("您好，有任何留学问题都可以在这里咨询我们。");
        hello.type = 2;
        user.chat.add(hello);
        return token(user);
    }

    private Object loginByCode(JsonObject req) {
        User user = users.get(string(req, "phone"));
        if (!codeMatches(req)) {
            return fail(1, "验证码错误");
        }
        if (user == null) {
            return fail(1, "该手机号尚未注册");
        }
        codes.remove(user.phone);
        return token(user);
    }

    private Object login(JsonObject req) {
        User user = users.get(string(req, "phone"));
        if (user == null || !user.pwd.equals(string(req, "pwd"))) {
            return fail(1, "手机号或密码错误");
        }
        return token(user);
    }

    private Object forget(JsonObject req) {
        User user = users.get(string(req, "phone"));
        if (!codeMatches(req)) {
            return fail(1, "验证码错误");
        }
        if (user == null) {
            return fail(1, "该手机号尚未注册");
        }
        if (string(req, "pwd").isEmpty()) {
            return fail(1, "请输入新密码");
        }
        codes.remove(user.phone);
        user.pwd = string(req, "pwd");
        return ok(null);
    }

    private Object token(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return ok(map("token", token));
    }

    private Object editNickname(JsonObject req, User user) {
        String nickname = string(req, "nickname");
        if (nickname.isEmpty()) {
            return fail(1, "昵称不能为空");
        }
        user.nickname = nickname;
        return ok(map("avatar", user.avatar, "nickname", user.nickname));
    }

    private Object single(JsonObject req) {
        JsonElement page = seed.getAsJsonObject("singles").get(string(req, "s_id"));
        return page == null ? fail(1, "页面不存在") : ok(page);
    }

    // ---------------------------------------------------------------- messages

    private static int unread(List<Message> messages) {
        int count = 0;
        for (Message message : messages) {
            if (message.is_read == 0 && message.type != 1) {
                count++;
            }
        }
        return count;
    }

    private Object conversation(User user) {
        Object list = gson.toJsonTree(user.chat);
        for (Message message : user.chat) {
            message.is_read = 1;
        }
        return ok(list);
    }

    private Object say(JsonObject req, User user) {
        String content = string(req, "content");
        if (content.isEmpty()) {
            return fail(1, "请输入内容");
        }
        Message message = message(content);
        message.type = 1;
        message.is_read = 1;
        user.chat.add(message);
        return ok(null);
    }

    private Object read(JsonObject req, User user) {
        for (Message message : user.messages) {
            if (message.um_id.equals(string(req, "um_id"))) {
                message.is_read = 1;
                return ok(null);
            }
        }
        return fail(1, "消息不存在");
    }

    // ---------------------------------------------------------------- catalogue

    private JsonArray universities(JsonObject req) {
        String search = string(req, "search").toLowerCase();
        int country = integer(req, "c_id");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("universities")) {
            JsonObject u = e.getAsJsonObject();
            boolean inCountry = country <= 0 || u.get("c_id").getAsInt() == country;
            boolean matches = search.isEmpty() || string(u, "name").toLowerCase().contains(search)
                    || string(u, "en_name").toLowerCase().contains(search);
            if (inCountry && matches) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonObject university(int id) {
        for (JsonElement e : seed.getAsJsonArray("universities")) {
            if (e.getAsJsonObject().get("u_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject major(int id) {
        for (JsonElement e : seed.getAsJsonArray("majors")) {
            if (e.getAsJsonObject().get("m_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray byIds(List<Integer> ids) {
        JsonArray out = new JsonArray();
        for (int id : ids) {
            out.add(university(id));
        }
        return out;
    }

    private Object universityDetail(JsonObject req, User user) {
        JsonObject u = university(integer(req, "u_id"));
        if (u == null) {
            return fail(1, "院校不存在");
        }
        JsonObject detail = u.deepCopy();
        detail.addProperty("u_id", u.get("u_id").getAsString());
        detail.addProperty("pic_banner", String.join("，", gson.fromJson(u.get("pic_banner"), String[].class)));
        detail.addProperty("has_collect", user != null && user.collect.contains(u.get("u_id").getAsInt()) ? "1" : "0");
        return ok(detail);
    }

    private Object programmes(JsonObject req) {
        JsonObject u = university(integer(req, "u_id"));
        if (u == null) {
            return fail(1, "院校不存在");
        }
        String search = string(req, "search").toLowerCase();
        JsonArray groups = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("programmes")) {
            JsonArray majors = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("m_ids")) {
                JsonObject m = major(id.getAsInt());
                if (string(m, "name").toLowerCase().contains(search) || string(m, "en_name").toLowerCase().contains(search)) {
                    majors.add(gson.toJsonTree(map("m_id", m.get("m_id").getAsInt(), "name", string(m, "name"), "en_name", string(m, "en_name"))));
                }
            }
            if (majors.size() > 0) {
                groups.add(gson.toJsonTree(map("name", string(e.getAsJsonObject(), "name"), "major", majors)));
            }
        }
        return ok(groups);
    }

    private Object majorDetail(JsonObject req) {
        JsonObject m = major(integer(req, "m_id"));
        return m == null ? fail(1, "专业不存在") : ok(m);
    }

    private JsonArray offering(int majorId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("universities")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("programmes")) {
                if (p.getAsJsonObject().getAsJsonArray("m_ids").contains(new com.google.gson.JsonPrimitive(majorId))) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private Object collect(JsonObject req, User user, boolean add) {
        int id = integer(req, "u_id");
        if (university(id) == null) {
            return fail(1, "院校不存在");
        }
        user.collect.remove(Integer.valueOf(id));
        if (add) {
            user.collect.add(0, id);
        }
        return ok(null);
    }

    private Object cancelBatch(JsonObject req, User user) {
        for (JsonElement id : req.getAsJsonArray("u_ids")) {
            user.collect.remove(Integer.valueOf(id.getAsInt()));
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- orders

    private Object addOrder(JsonObject req, User user) {
        for (String key : new String[]{"country_id", "m_id", "c_id", "college_name", "college_major", "score"}) {
            if (string(req, key).isEmpty()) {
                return fail(1000, "请填写完整的申请信息");
            }
        }
        Order order = new Order();
        order.o_id = ids.incrementAndGet();
        order.phone = user.phone;
        order.form = req;
        orders.put(order.o_id, order);
        return ok(map("o_id", order.o_id));
    }

    private JsonArray tier(Order order, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : universities(map2json("c_id", string(order.form, "country_id")))) {
            if (e.getAsJsonObject().get("tier").getAsInt() == type) {
                out.add(e);
            }
        }
        return out;
    }

    private Object chooseUniversities(JsonObject req, Order order, User user) {
        List<Integer> chosen = new ArrayList<>();
        for (JsonElement id : req.getAsJsonArray("u_ids")) {
            if (university(id.getAsInt()) == null) {
                return fail(1, "院校不存在");
            }
            chosen.add(id.getAsInt());
        }
        if (chosen.isEmpty()) {
            return fail(1, "请选择申请院校");
        }
        if (order.status > 2) {
            return fail(1, "选校已确认，无法修改");
        }
        order.universities.clear();
        order.universities.addAll(chosen);
        order.status = 2;
        order.confirm_university_at = now();
        notify(user, "您的选校已确认，请尽快支付押金", 3);
        return ok(null);
    }

    private Map<String, Object> payData(Order order) {
        List<Object> items = new ArrayList<>();
        int total = 0;
        for (int id : order.universities) {
            JsonObject item = university(id).deepCopy();
            item.addProperty("price", item.get("deposit").getAsInt());
            total += item.get("deposit").getAsInt();
            items.add(item);
        }
        return map("items", items, "total_price", total);
    }

    private Object pay(JsonObject req, Order order) {
        if (order.universities.isEmpty()) {
            return fail(1, "请先选择申请院校");
        }
        if (order.pay_status == 1) {
            return fail(1, "该订单已支付");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (integer(req, "pay_method") == 1) {
            return ok(map("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + order.o_id,
                    "app_package", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(now()), "sign", nonce.substring(0, 16)));
        }
        return ok("out_trade_no=" + order.o_id + "&total_amount=" + (int) payData(order).get("total_price") / 100.0 + "&nonce=" + nonce);
    }

    private Object answer(JsonObject req, Order order) {
        order.questions = gson.fromJson(req.get("questions"), List.class);
        order.answers = gson.fromJson(req.get("answers"), List.class);
        return ok(null);
    }

    private Object orderList(JsonObject req, User user) {
        int payStatus = integer(req, "pay_status");
        JsonArray out = new JsonArray();
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.phone.equals(user.phone) && (payStatus < 0 || order.pay_status == payStatus)) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> b.o_id - a.o_id);
        for (Order order : mine) {
            Map<String, Object> data = payData(order);
            out.add(gson.toJsonTree(map("o_id", order.o_id, "status", order.status, "pay_status", order.pay_status,
                    "refund_status", order.refund_status, "total_price", data.get("total_price"), "items", data.get("items"))));
        }
        return ok(page(out, req));
    }

    private Map<String, Object> schedule(Order order) {
        List<Object> admitted = new ArrayList<>();
        for (int id : order.admitted) {
            admitted.add(map("name", string(university(id), "name")));
        }
        return map("o_id", order.o_id, "user_id", order.phone, "status", order.status, "pay_status", order.pay_status,
                "pay_at", order.pay_at, "confirm_university_at", order.confirm_university_at, "pdf_at", order.pdf_at,
                "pdf_confirm_at", order.pdf_confirm_at, "complete_at", order.complete_at, "send_at", order.send_at,
                "finish_at", order.finish_at, "country_id", integer(order.form, "country_id"),
                "refund_status", String.valueOf(order.refund_status), "university_count", order.universities.size(),
                "university_admit_count", admitted.size(), "university_admit", admitted);
    }

    private Order writOrder(int owId) {
        for (Order order : orders.values()) {
            if (owId != 0 && order.ow_id == owId) {
                return order;
            }
        }
        return null;
    }

    private Object confirmWrit(Order order) {
        if (order.writ_status != 1) {
            return fail(1, "文书不可确认");
        }
        order.writ_status = 2;
        order.pdf_confirm_at = now();
        return ok(null);
    }

    private Object writFeedback(JsonObject req, Order order) {
        String content = string(req, "content");
        if (content.isEmpty()) {
            return fail(1, "请填写修改意见");
        }
        if (order.writ_status == 2) {
            return fail(1, "文书已确认");
        }
        order.feedback.add(content);
        order.writ_status = 3;
        return ok(null);
    }

    private Object addInfo(JsonObject req, Order order) {
        for (String key : new String[]{"report_cn_pic", "report_en_pic", "study_cn_pic", "study_en_pic", "name", "sex", "address", "email"}) {
            if (string(req, key).isEmpty()) {
                return fail(1, "资料不完整：" + key);
            }
        }
        order.info = req;
        order.complete_at = now();
        return ok(null);
    }

    private Map<String, Object> info(Order order) {
        JsonObject in = order.info;
        Map<String, Object> info = map("report_cn_pic", string(in, "report_cn_pic"), "report_en_pic", string(in, "report_en_pic"),
                "study_cn_pic", string(in, "study_cn_pic"), "study_en_pic", string(in, "study_en_pic"),
                "passport_pic", string(in, "passport_pic"), "lang_pic", string(in, "lang_pic"), "name", string(in, "name"),
                "sex", integer(in, "sex"), "birthday", integer(in, "birthday"), "address", string(in, "address"), "email", string(in, "email"));
        List<Object> referrer = new ArrayList<>();
        for (int i = 0; i < size(in, "referrer_name_arr"); i++) {
            referrer.add(map("name", item(in, "referrer_name_arr", i), "professional", item(in, "referrer_professional_arr", i),
                    "subject", item(in, "referrer_subject_arr", i), "email", item(in, "referrer_email_arr", i),
                    "address", item(in, "referrer_address_arr", i)));
        }
        List<Object> experience = new ArrayList<>();
        for (int i = 0; i < size(in, "experience_company_arr"); i++) {
            experience.add(map("company", item(in, "experience_company_arr", i), "start_at", Long.parseLong(item(in, "experience_start_at_arr", i)),
                    "end_at", Long.parseLong(item(in, "experience_end_at_arr", i)), "job", item(in, "experience_job_arr", i),
                    "address", item(in, "experience_address_arr", i), "content", item(in, "experience_content_arr", i)));
        }
        return map("info", info, "referrer", referrer, "experience", experience);
    }

    private Object refund(Order order) {
        if (order.pay_status != 1 || order.refund_status != 1) {
            return fail(1, "该订单不可申请退款");
        }
        order.refund_status = 2;
        return ok(null);
    }

    // ---------------------------------------------------------------- upload

    private Object upload(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.replaceFirst(".*boundary=", "").replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("filename=\"");
        if (start < 0) {
            return fail(1, "没有文件");
        }
        String name = text.substring(start + 10, text.indexOf('"', start + 10));
        int from = text.indexOf("\r\n\r\n", start) + 4;
        int to = text.indexOf("\r\n" + boundary, from);
        String saveName = UUID.randomUUID().toString().replace("-", "") + name.replaceFirst("^[^.]*", "");
        Files.write(uploads.resolve(saveName), java.util.Arrays.copyOfRange(body, from, to));
        return ok(map("save_name", saveName));
    }

    public File uploaded(String saveName) {
        return uploads.resolve(saveName).toFile();
    }

    private void picture(HttpExchange exchange, String name) throws IOException {
        File file = uploaded(name);
        if (!file.isFile()) {
            file = Paths.get("stubs/server/uploads", name).toFile();
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        reply(exchange, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static void reply(HttpExchange exchange, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "msg", "成功", "data", data);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            out.put((String) pairs[i], pairs[i + 1]);
        }
        return out;
    }

    private static JsonObject map2json(String key, String value) {
        JsonObject out = new JsonObject();
        out.addProperty(key, value);
        return out;
    }

    /** One page of a list: page from 1, limit 10 when absent or not positive. */
    private static JsonArray page(JsonArray all, JsonObject req) {
        int page = Math.max(1, integer(req, "page"));
        int limit = integer(req, "limit") > 0 ? integer(req, "limit") : 10;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int integer(JsonObject o, String key) {
        String value = string(o, key);
        return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    private static int size(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key).size() : 0;
    }

    private static String item(JsonObject o, String key, int i) {
        return size(o, key) > i ? o.getAsJsonArray(key).get(i).getAsString() : "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
