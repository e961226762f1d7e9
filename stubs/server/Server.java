// Stand-in for the app's HTTPS server (https://www.medask.example:8080/main/...): JDK only, in memory, seeded from seed.txt.
// Its certificate and key for www.medask.example are in stand-in.p12 beside seed.txt (password stand-in).
// Run from the project root:  java [-Dport=8080] [-Dseed=stubs/server/seed.txt] stubs/server/Server.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public class Server {
    static final String BASE = "https://www.medask.example:8080";
    static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static class User { int id; String account, password, phone, name, avatar = "", job = ""; }
    static class Cate { int id; String name; List<Sub> subs = new ArrayList<>(); }
    static class Sub { int id, cateId; String name; }
    static class Question {
        int id, subId; boolean essay; String text, result = "", img = "";
        List<String[]> opts = new ArrayList<>(); List<Analysis> analyses = new ArrayList<>();
    }
    static class Analysis { int id, qid, userid; String time, content; }
    static class Post { int id, qid, userid; String name, content, time; } // answers and comments
    static class News { int id; String time, title, summary; }
    static class Fail extends RuntimeException { final int code; Fail(int code, String info) { super(info); this.code = code; } }
    record Reply(String info, Object result, Integer nextid) {}

    // ---- state: guarded by LOCK ----
    static final Object LOCK = new Object();
    static final Map<Integer, User> users = new TreeMap<>();
    static final Map<Integer, Cate> cates = new LinkedHashMap<>();
    static final Map<Integer, Sub> subs = new LinkedHashMap<>();
    static final TreeMap<Integer, Question> questions = new TreeMap<>();
    static final Map<Integer, Analysis> analyses = new HashMap<>();
    static final List<Post> answers = new ArrayList<>(), comments = new ArrayList<>();
    static final TreeMap<Integer, News> news = new TreeMap<>();
    static final Map<String, String> phoneCodes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, String> fileTypes = new HashMap<>();
    static final Set<String> reads = new HashSet<>(); // "userid:analysisId"
    static int nextUserId = 1, nextAnswerId = 1, nextCommentId = 1, nextFileNo = 1;
    static final SecureRandom RND = new SecureRandom();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Path seed = findSeed();
        loadSeed(seed);
        int port = Integer.parseInt(System.getProperty("port", "8080"));
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (var in = Files.newInputStream(seed.resolveSibling("stand-in.p12"))) { keys.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("Stand-in server on https://127.0.0.1:" + port + "/main/ (seed " + seed + ": "
                + users.size() + " users, " + cates.size() + " categories, " + questions.size() + " questions, " + news.size() + " news)");
    }

    // ---- seed ----
    static Path findSeed() {
        List<Path> tries = new ArrayList<>();
        String prop = System.getProperty("seed");
        if (prop != null) return Path.of(prop);
        tries.add(Path.of("stubs/server/seed.txt"));
        try { // beside the source: the source launcher gives the class a code source pointing at the .java file
            var cs = Server.class.getProtectionDomain().getCodeSource();
            if (cs != null && cs.getLocation() != null) tries.add(Path.of(cs.getLocation().toURI()).resolveSibling("seed.txt"));
        } catch (Exception ignored) { }
        ProcessHandle.current().info().arguments().ifPresent(a -> {
            for (String s : a) if (s.endsWith("Server.java")) tries.add(Path.of(s).toAbsolutePath().resolveSibling("seed.txt"));
        });
        for (Path p : tries) if (Files.isRegularFile(p)) return p;
        throw new IllegalStateException("seed.txt not found; tried " + tries + " (set -Dseed=...)");
    }

    static void loadSeed(Path path) throws IOException {
        int lineNo = 0;
        for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            try {
                switch (f[0]) {
                    case "user" -> { User u = new User(); u.id = i(f[1]); u.account = f[2]; u.password = f[3]; u.phone = f[4]; u.name = f[5];
                        u.job = f.length > 6 ? f[6] : ""; users.put(u.id, u); }
                    case "cate" -> { Cate c = new Cate(); c.id = i(f[1]); c.name = f[2]; cates.put(c.id, c); }
                    case "sub" -> { Sub s = new Sub(); s.id = i(f[1]); s.cateId = i(f[2]); s.name = f[3];
                        cates.get(s.cateId).subs.add(s); subs.put(s.id, s); }
                    case "choice", "essay" -> { Question q = new Question(); q.id = i(f[1]); q.subId = i(f[2]); q.essay = f[0].equals("essay");
                        if (q.essay) q.img = f[3].equals("-") || f[3].isEmpty() ? "" : BASE + "/img/" + f[3]; else q.result = f[3];
                        q.text = f[4];
                        if (!subs.containsKey(q.subId) || questions.put(q.id, q) != null) throw new IllegalArgumentException("bad subcategory or duplicate id"); }
                    case "opt" -> { Question q = questions.get(i(f[1])); q.opts.add(new String[]{ String.valueOf(q.id * 10 + q.opts.size() + 1), f[2], f[3] }); }
                    case "analysis" -> { Analysis a = new Analysis(); a.id = i(f[1]); a.qid = i(f[2]); a.userid = i(f[3]); a.time = f[4]; a.content = f[5];
                        questions.get(a.qid).analyses.add(a); if (analyses.put(a.id, a) != null) throw new IllegalArgumentException("duplicate analysis id"); }
                    case "comment" -> { Post c = new Post(); c.id = nextCommentId++; c.qid = i(f[1]); c.userid = i(f[2]); c.time = f[3]; c.content = f[4];
                        if (!questions.containsKey(c.qid)) throw new IllegalArgumentException("unknown question");
                        c.name = users.get(c.userid).name; comments.add(c); }
                    case "news" -> { News n = new News(); n.id = i(f[1]); n.time = f[2]; n.title = f[3]; n.summary = f[4]; news.put(n.id, n); }
                    default -> throw new IllegalArgumentException("unknown record type");
                }
            } catch (RuntimeException e) {
                throw new IllegalStateException(path + ":" + lineNo + ": " + e + ": " + line);
            }
        }
    }

    static int i(String s) { return Integer.parseInt(s.trim()); }

    // ---- HTTP ----
    static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/main/")) { api(ex, path.substring(6)); return; }
            if (path.startsWith("/files/")) {
                String name = path.substring(7); byte[] b; String type;
                synchronized (LOCK) { b = files.get(name); type = fileTypes.get(name); }
                if (b == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, b);
                return;
            }
            if (path.startsWith("/img/") && path.endsWith(".png")) { send(ex, 200, "image/png", png(path.substring(5))); return; }
            if (path.startsWith("/news/")) {
                News n = null;
                try { synchronized (LOCK) { n = news.get(i(path.substring(6))); } } catch (NumberFormatException ignored) { }
                if (n == null) { send(ex, 404, "text/html; charset=UTF-8", "<html><body>资讯不存在 / no such news</body></html>".getBytes(StandardCharsets.UTF_8)); return; }
                String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                        + html(n.title) + "</title></head><body><h2>" + html(n.title) + "</h2><p style=\"color:#888\">" + html(n.time)
                        + "</p><p>" + html(n.summary) + "</p></body></html>";
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendJson(ex, 404, fail(404, "接口不存在 / no such path: " + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> fileParts = new HashMap<>();
        Map<String, String[]> fileMeta = new HashMap<>(); // name -> {filename, content type}
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseMultipart(body, ct, params, fileParts, fileMeta);
        else parseForm(new String(body, StandardCharsets.UTF_8), params);
        String out;
        try {
            Reply r;
            synchronized (LOCK) { r = endpoint(name, params, fileParts, fileMeta); }
            if (r == null) { sendJson(ex, 404, fail(404, "接口不存在 / no such endpoint: " + name)); return; }
            Map<String, Object> m = obj("code", 0, "info", r.info);
            if (r.result != null) m.put("result", r.result);
            if (r.nextid != null) m.put("nextid", r.nextid);
            out = json(m);
        } catch (Fail f) {
            out = fail(f.code, f.getMessage());
        }
        System.out.println(ex.getRequestMethod() + " /main/" + name + " " + params.keySet() + " -> " + (out.length() > 160 ? out.substring(0, 160) + "..." : out));
        sendJson(ex, 200, out);
    }

    static String fail(int code, String info) { return json(obj("code", code, "info", info)); }
    static void sendJson(HttpExchange ex, int status, String s) throws IOException { send(ex, status, "application/json; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }
    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    // ---- endpoints (called with LOCK held) ----
    static Reply endpoint(String name, Map<String, String> p, Map<String, byte[]> fileParts, Map<String, String[]> fileMeta) {
        switch (name) {
            case "Register": {
                String acc = p(p, "account"), pw = p(p, "password"), phone = p(p, "phone"), nm = p(p, "name");
                if (acc.isBlank() || pw.isEmpty() || phone.isBlank() || nm.isBlank()) throw new Fail(1, "账号、密码、手机号和昵称都不能为空 / account, password, phone and name are required");
                if (byAccount(acc) != null) throw new Fail(2, "账号已存在 / account already taken");
                while (users.containsKey(nextUserId)) nextUserId++;
                User u = new User(); u.id = nextUserId++; u.account = acc; u.password = pw; u.phone = phone; u.name = nm;
                users.put(u.id, u);
                return new Reply("注册成功", user(u), null);
            }
            case "Login": {
                User u = byAccount(p(p, "account"));
                if (u == null) throw new Fail(1, "账号不存在");
                if (!u.password.equals(p(p, "password"))) throw new Fail(2, "密码错误");
                return new Reply("登录成功", user(u), null);
            }
            case "sendPhoneCode": {
                String phone = p(p, "phone");
                if (phone.isBlank()) throw new Fail(1, "手机号不能为空 / phone is required");
                String code = String.format("%06d", RND.nextInt(1_000_000));
                phoneCodes.put(phone, code);
                return new Reply("验证码已发送", code, null);
            }
            case "updatePasswordV2": {
                User u = byAccount(p(p, "account"));
                String phone = p(p, "phone"), code = p(p, "code"), pw = p(p, "password");
                if (u == null) throw new Fail(1, "账号不存在");
                if (code.isEmpty() || !code.equals(phoneCodes.get(phone))) throw new Fail(3, "验证码错误 / wrong verification code");
                if (!phone.equals(u.phone)) throw new Fail(4, "手机号与账号不匹配 / phone does not match the account");
                if (pw.isEmpty()) throw new Fail(5, "新密码不能为空 / new password is required");
                u.password = pw;
                phoneCodes.remove(phone);
                return new Reply("密码修改成功", null, null);
            }
            case "updateNickName": {
                User u = needUser(p, "userid");
                String nick = p(p, "nickname");
                if (nick.isBlank()) throw new Fail(2, "昵称不能为空 / nickname is required");
                u.name = nick;
                return new Reply("昵称修改成功", user(u), null);
            }
            case "updateAvatar": {
                User u = needUser(p, "userid");
                byte[] b = fileParts.get("file");
                if (b == null || b.length == 0) throw new Fail(2, "没有收到头像文件 / multipart part \"file\" is missing or empty");
                String[] meta = fileMeta.get("file");
                String ext = meta[0].matches(".*\\.[A-Za-z0-9]{1,5}") ? meta[0].substring(meta[0].lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
                String fname = "avatar_" + u.id + "_" + (nextFileNo++) + ext;
                String type = !meta[1].isEmpty() && !meta[1].startsWith("application/octet-stream") ? meta[1]
                        : ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : ext.equals(".webp") ? "image/webp" : "image/jpeg";
                files.put(fname, b); fileTypes.put(fname, type);
                u.avatar = BASE + "/files/" + fname;
                return new Reply("头像上传成功", u.avatar, null);
            }
            case "GetNewsList": {
                int next = num(p, "nextid", -1), fetch = fetchnum(p);
                List<Object> out = new ArrayList<>();
                int last = next;
                for (News n : news.tailMap(next, false).values()) {
                    if (out.size() >= fetch) break;
                    out.add(obj("id", n.id, "title", n.title, "summary", n.summary, "cover", BASE + "/img/news" + n.id + ".png",
                            "url", BASE + "/news/" + n.id, "create_time", n.time));
                    last = n.id;
                }
                return new Reply("获取成功", out, last);
            }
            case "getCategorys": {
                List<Object> out = new ArrayList<>();
                for (Cate c : cates.values()) {
                    List<Object> sl = new ArrayList<>();
                    for (Sub s : c.subs) sl.add(obj("subcateid", s.id, "subcate_name", s.name));
                    out.add(obj("cateid", c.id, "cate_name", c.name, "subcateLst", sl));
                }
                return new Reply("获取成功", out, null);
            }
            case "getChoiceQuestions":
            case "getEssayQuestions": {
                boolean essay = name.equals("getEssayQuestions");
                int uid = num(p, "userid", 0), sub = num(p, "subcateid", Integer.MIN_VALUE);
                List<Object> out = new ArrayList<>();
                for (Question q : questions.values()) {
                    if (q.subId != sub || q.essay != essay) continue;
                    if (!essay) {
                        List<Object> opts = new ArrayList<>();
                        for (String[] o : q.opts) opts.add(obj("option_id", i(o[0]), "code", o[1], "content", o[2]));
                        out.add(obj("qusetion_id", q.id, "question", q.text, "result", q.result, "answer", List.of(), "optionLst", opts, "analysisLst", analysisList(q)));
                    } else {
                        out.add(obj("qusetion_id", q.id, "question", q.text, "img", q.img, "answer", answersOf(q.id, uid),
                                "analysisLst", analysisList(q), "commentLst", commentsOf(q.id)));
                    }
                }
                return new Reply("获取成功", out, null);
            }
            case "AddAnswer": {
                int uid = needInt(p, "userid");
                Question q = essayQuestion(p);
                String text = p(p, "answer");
                if (text.isBlank()) throw new Fail(3, "回答内容不能为空 / answer is empty");
                Post a = new Post(); a.id = nextAnswerId++; a.qid = q.id; a.userid = uid; a.content = text; a.time = now();
                User u = users.get(uid); a.name = u == null ? "" : u.name;
                answers.add(a);
                return new Reply("回答成功", answer(a), null);
            }
            case "AddComment": {
                User u = needUser(p, "userid");
                Question q = essayQuestion(p);
                String text = p(p, "content");
                if (text.isBlank()) throw new Fail(3, "评论内容不能为空 / content is empty");
                Post c = new Post(); c.id = nextCommentId++; c.qid = q.id; c.userid = u.id; c.name = u.name; c.content = text; c.time = now();
                comments.add(c);
                return new Reply("评论成功", comment(c), null);
            }
            case "getExpertReplys": {
                int uid = num(p, "userid", 0), next = num(p, "nextid", -1), fetch = fetchnum(p);
                List<Object> out = new ArrayList<>();
                int last = next;
                for (Question q : questions.tailMap(next, false).values()) {
                    if (out.size() >= fetch) break;
                    if (!q.essay || q.analyses.isEmpty()) continue;
                    List<Object> mine = answersOf(q.id, uid);
                    if (mine.isEmpty()) continue;
                    List<Object> cl = commentsOf(q.id);
                    out.add(obj("qusetion_id", q.id, "question", q.text, "reply_time", q.analyses.get(0).time, "comment_cnt", cl.size(),
                            "read_state", reads.contains(uid + ":" + q.analyses.get(0).id) ? 1 : 0,
                            "answer", mine, "analysisLst", analysisList(q), "commentLst", cl));
                    last = q.id;
                }
                return new Reply("获取成功", out, last);
            }
            case "ReadExpertReply": { // the app sends the user's id as "account"
                int uid = needInt(p, "account");
                Analysis a = analyses.get(num(p, "analysis_id", Integer.MIN_VALUE));
                if (a == null) throw new Fail(2, "解析不存在 / unknown analysis_id");
                reads.add(uid + ":" + a.id);
                return new Reply("已读", null, null);
            }
            default: return null;
        }
    }

    static String p(Map<String, String> m, String k) { return m.getOrDefault(k, ""); }
    static int num(Map<String, String> m, String k, int def) { try { return i(m.get(k)); } catch (RuntimeException e) { return def; } }
    static int fetchnum(Map<String, String> m) { int n = num(m, "fetchnum", 10); return n > 0 ? n : 10; }
    static int needInt(Map<String, String> m, String k) {
        try { return i(m.get(k)); } catch (RuntimeException e) { throw new Fail(9, "参数 " + k + " 缺失或无效 / missing or invalid " + k); }
    }
    static User needUser(Map<String, String> m, String k) {
        User u = users.get(needInt(m, k));
        if (u == null) throw new Fail(1, "用户不存在 / unknown user");
        return u;
    }
    static Question essayQuestion(Map<String, String> m) {
        Question q = questions.get(num(m, "question_id", Integer.MIN_VALUE));
        if (q == null || !q.essay) throw new Fail(2, "问题不存在 / unknown question_id");
        return q;
    }
    static User byAccount(String acc) { for (User u : users.values()) if (u.account.equals(acc)) return u; return null; }
    static String now() { return LocalDateTime.now().format(TF); }

    static Map<String, Object> user(User u) { return obj("userid", u.id, "account", u.account, "name", u.name, "phone", u.phone, "avatar", u.avatar, "job", u.job); }
    static Map<String, Object> answer(Post a) { return obj("answer_id", a.id, "userid", a.userid, "content", a.content, "create_time", a.time); }
    static Map<String, Object> comment(Post c) { return obj("comment_id", c.id, "userid", c.userid, "name", c.name, "content", c.content, "create_time", c.time); }
    static List<Object> answersOf(int qid, int uid) { List<Object> l = new ArrayList<>(); for (Post a : answers) if (a.qid == qid && a.userid == uid) l.add(answer(a)); return l; }
    static List<Object> commentsOf(int qid) { List<Object> l = new ArrayList<>(); for (Post c : comments) if (c.qid == qid) l.add(comment(c)); return l; }
    static List<Object> analysisList(Question q) {
        List<Object> l = new ArrayList<>();
        for (Analysis a : q.analyses) {
            User u = users.get(a.userid);
            l.add(obj("analysis_id", a.id, "userid", a.userid, "content", a.content, "name", u == null ? "专家" : u.name));
        }
        return l;
    }

    // ---- JSON output ----
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static String json(Object v) { StringBuilder sb = new StringBuilder(); json(v, sb); return sb.toString(); }
    static void json(Object v, StringBuilder sb) {
        if (v == null) sb.append("null");
        else if (v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Map<?, ?> m) {
            sb.append('{'); boolean first = true;
            for (Map.Entry<?, ?> e : m.entrySet()) { if (!first) sb.append(','); first = false; str(String.valueOf(e.getKey()), sb); sb.append(':'); json(e.getValue(), sb); }
            sb.append('}');
        } else if (v instanceof Collection<?> c) {
            sb.append('['); boolean first = true;
            for (Object o : c) { if (!first) sb.append(','); first = false; json(o, sb); }
            sb.append(']');
        } else str(v.toString(), sb);
    }
    static void str(String s, StringBuilder sb) {
        sb.append('"');
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case '\b' -> sb.append("\\b");
                case '\f' -> sb.append("\\f");
                default -> { if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c)); else sb.append(c); }
            }
        }
        sb.append('"');
    }
    static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---- request parsing ----
    static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                out.put(k, v);
            } catch (IllegalArgumentException ignored) { } // malformed %-escape: skip the pair
        }
    }

    static void parseMultipart(byte[] body, String ct, Map<String, String> params, Map<String, byte[]> fileParts, Map<String, String[]> fileMeta) {
        String boundary = headerParam(ct, "boundary");
        if (boundary == null || boundary.isEmpty()) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hdrEnd >= 0 && hdrEnd <= end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, end));
                String disp = "", type = "";
                for (String h : headers.split("\r\n")) {
                    String lower = h.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) disp = h;
                    else if (lower.startsWith("content-type:")) type = h.substring(13).trim();
                }
                String name = headerParam(disp, "name"), filename = headerParam(disp, "filename");
                if (name != null) {
                    if (filename != null) { fileParts.put(name, content); fileMeta.put(name, new String[]{ filename, type }); }
                    else params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** Value of a ;-separated header parameter such as boundary=..., name="..." (quotes optional). */
    static String headerParam(String header, String key) {
        for (String part : header.split(";")) {
            String t = part.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = t.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(from, 0); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    // ---- images ----
    static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        Color base = Color.getHSBColor((h & 0xffff) / 65535f, 0.45f, 0.85f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, base.getRGB());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }
}
