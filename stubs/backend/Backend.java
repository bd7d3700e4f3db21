// Backend stand-in for the tests and the start command (StartApp) -- NOT the real server.
// A small working replacement of the app's remote server: JDK HttpServer on the loopback address,
// in-memory data, real rules. Calls: POST /{Service}.asmx/{Method}?Request=<enc>&Keydata=<token>;
// replies: {"Status":"SUCCESS"|"FAILURE","Body":"<enc>"} (see Crypto for <enc>).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class Backend {
    private static final BigDecimal MIN_AMOUNT = new BigDecimal("10.00");
    private static final BigDecimal MONTHLY_LIMIT = new BigDecimal("25000.00");
    private static final BigDecimal COMMISSION_RATE = new BigDecimal("0.005");
    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("d/M/uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** Methods that may be called without a Request parameter. */
    private static final Set<String> NO_REQUEST = Set.of("GetBanks", "GetBalance", "LastTransaction");
    private static final String OTP_SENT = "Otp sent on your mobile";

    private static final class User {
        BigDecimal balance, dmr;
        final List<Transfer> transfers = new ArrayList<>(); // oldest first
    }

    private static final class Sender {
        final int id;
        final String mobile, name;
        boolean active;
        Sender(int id, String mobile, String name) { this.id = id; this.mobile = mobile; this.name = name; }
    }

    private static final class Beneficiary {
        final int id, senderId;
        final String name, accountNo, ifsc, bankName;
        boolean verified, active;
        Beneficiary(int id, int senderId, String name, String accountNo, String ifsc, String bankName) {
            this.id = id; this.senderId = senderId; this.name = name; this.accountNo = accountNo;
            this.ifsc = ifsc; this.bankName = bankName;
        }
    }

    private static final class Transfer {
        int id;
        String transId, senderNumber, consumerNo, ifsc, bankName, status;
        LocalDateTime time;
        BigDecimal amount, discount, closing;
    }

    /** A pending OTP challenge: "register" / "delete" (sender + beneficiary) or "refund". */
    private static final class Challenge {
        final String kind, mobile;
        final int senderId, beneficiaryId;
        String otp;
        Challenge(String kind, int senderId, int beneficiaryId, String mobile) {
            this.kind = kind; this.senderId = senderId; this.beneficiaryId = beneficiaryId; this.mobile = mobile;
        }
    }

    private static final class Reply {
        final boolean ok;
        final String body;
        Reply(boolean ok, String body) { this.ok = ok; this.body = body; }
    }

    private interface Method { Reply call(User user, JsonObject req); }

    private final HttpServer server;
    private final Map<String, Method> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray banks = new JsonArray();

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<Integer, Sender> senders = new TreeMap<>();
    private final Map<Integer, Beneficiary> beneficiaries = new TreeMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>(); // key "senderId:beneficiaryId"
    private final Map<Integer, Challenge> refunds = new HashMap<>();   // key MoneyTransferID
    private final Map<String, String> outbox = new HashMap<>();        // mobile -> latest OTP
    private int senderSeq, beneficiarySeq, transferSeq;

    private Backend(int port) throws IOException {
        String[][] seed = {{"State Bank of India", "SBIN0001234"}, {"HDFC Bank", "HDFC0000123"},
                {"ICICI Bank", "ICIC0000456"}, {"Axis Bank", "UTIB0000789"}, {"Punjab National Bank", "PUNB0123400"},
                {"Canara Bank", null}}; // the last one's IFSC differs by branch, so it has none here
        for (String[] b : seed) banks.add(b[1] == null ? obj("BankName", b[0]) : obj("BankName", b[0], "IFSCCode", b[1]));

        route("emoneyTransfer", "GetBanks", (u, r) -> ok(banks));
        route("emoneyTransfer", "GetSenderDetails", this::getSenderDetails);
        route("emoneyTransfer", "SendertBeneficiaryRegistration", (u, r) -> register(r, true));
        route("emoneyTransfer", "BeneficiaryRegistration", (u, r) -> register(r, false));
        route("emoneyTransfer", "VerifyRegistrationRequest", this::verifyRegistration);
        route("emoneyTransfer", "ReSendOTP", this::resendOtp);
        route("emoneyTransfer", "DeleteBeneficiary", this::deleteBeneficiary);
        route("emoneyTransfer", "VerifyAccount", this::verifyAccount);
        route("emoneyTransfer", "MoneyTransferCall", this::moneyTransfer);
        route("emoneyTransfer", "SelectSearch", this::selectSearch);
        route("emoneyTransfer", "SendOTPRefund", this::sendOtpRefund);
        route("emoneyTransfer", "VerifyOTPRefund", this::verifyOtpRefund);
        route("Report", "GetBalance", (u, r) -> ok(array(obj("Balance", u.balance, "DMRBalance", u.dmr))));
        route("Report", "GetSuccessFailCount", this::successFailCount);
        route("Report", "GetTotalCommission", this::totalCommission);
        route("Report", "LastTransaction", (u, r) -> ok(transfersJson(newestFirst(u).subList(0, Math.min(10, u.transfers.size())))));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(null); // one dispatcher thread; data access is synchronized on this as well
        server.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server; port 0 = any free port. */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://" + loopback host address + ":" + port + "/" */
    public String url() {
        String host = server.getAddress().getAddress().getHostAddress();
        if (host.contains(":")) host = "[" + host + "]";
        return "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A new user (or the existing one of that name) with these wallets; returns a fresh token. */
    public synchronized String signIn(String userName, double balance, double dmrBalance) {
        User u = usersByName.computeIfAbsent(userName, n -> new User());
        u.balance = BigDecimal.valueOf(balance).setScale(2, RoundingMode.HALF_UP);
        u.dmr = BigDecimal.valueOf(dmrBalance).setScale(2, RoundingMode.HALF_UP);
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, u);
        return token;
    }

    /** The latest OTP "sent by SMS" to that mobile, or null. */
    public synchronized String lastOtp(String mobile) {
        return outbox.get(mobile);
    }

    /** Forgets all users, senders, beneficiaries, transfers and OTPs (banks stay). */
    public synchronized void reset() {
        usersByName.clear();
        usersByToken.clear();
        senders.clear();
        beneficiaries.clear();
        challenges.clear();
        refunds.clear();
        outbox.clear();
        senderSeq = beneficiarySeq = transferSeq = 0;
    }

    // ---------------------------------------------------------------- HTTP

    private void route(String service, String method, Method m) {
        routes.put("/" + service + ".asmx/" + method, m);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            ex.getRequestBody().readAllBytes(); // the body is ignored
            String path = ex.getRequestURI().getPath();
            Method m = routes.get(path);
            if (m == null) {
                send(ex, 404, "text/plain", "Not found");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "Method not allowed");
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            System.out.println("[backend] " + name);
            Reply reply;
            synchronized (this) {
                reply = dispatch(name, m, query(ex.getRequestURI().getRawQuery()));
            }
            JsonObject envelope = obj("Status", reply.ok ? "SUCCESS" : "FAILURE", "Body", Crypto.encrypt(reply.body));
            send(ex, 200, "application/json", gson.toJson(envelope));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Internal error");
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(String name, Method m, Map<String, String> q) {
        User user = usersByToken.get(q.getOrDefault("Keydata", ""));
        if (user == null) return fail("Invalid session");
        String raw = q.getOrDefault("Request", "");
        JsonObject req;
        if (raw.isEmpty()) {
            if (!NO_REQUEST.contains(name)) return fail("Invalid request");
            req = new JsonObject();
        } else {
            try {
                String text = Crypto.decrypt(raw);
                req = text.isBlank() && NO_REQUEST.contains(name) ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("Invalid request");
            }
        }
        return m.call(user, req);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i), v = i < 0 ? "" : part.substring(i + 1);
            try {
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                q.put(k, v); // malformed escape: keep raw (decryption will then fail -> "Invalid request")
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- emoneyTransfer.asmx

    private Reply getSenderDetails(User user, JsonObject req) {
        String mobile = str(req, "MobileNo");
        if (!isMobile(mobile)) return fail("Invalid mobile number");
        Sender s = activeSender(mobile);
        if (s == null) return ok(obj("Status", "FAILURE", "Message", "Sender Not Found"));
        BigDecimal remaining = remainingLimit(s.mobile);
        JsonArray list = new JsonArray();
        for (Beneficiary b : beneficiaries.values()) {
            if (!b.active || b.senderId != s.id) continue;
            list.add(obj("BeneficiaryID", b.id, "SenderID", s.id, "BeneficiaryName", b.name, "AccountNo", b.accountNo,
                    "IFSCCode", b.ifsc, "BankName", b.bankName, "Mobile", s.mobile, "IsVerified", b.verified,
                    "SenderName", s.name, "BeneficiaryCode", "B" + b.id, "Amount", remaining));
        }
        if (list.size() == 0) return ok(obj("Status", "FAILURE", "Message", "Beneficiary Not Found"));
        return ok(obj("Status", "SUCCESS", "Result", "SUCCESS", "Message", "Sender Found", "Beneficiaries", list));
    }

    /** SendertBeneficiaryRegistration (newSender, which also needs the sender's Name) and BeneficiaryRegistration. */
    private Reply register(JsonObject req, boolean newSender) {
        for (String field : List.of("Name", "BeneficiaryName", "MobileNo", "AccountNo", "IFSC", "BankName")) {
            if (str(req, field).isEmpty() && (newSender || !field.equals("Name"))) return fail(field + " is required");
        }
        String mobile = str(req, "MobileNo");
        if (!isMobile(mobile)) return fail("Invalid mobile number");
        Sender s = activeSender(mobile);
        if (newSender) {
            if (s != null) return fail("Sender already registered");
            dropPendingSenders(mobile);
            s = new Sender(++senderSeq, mobile, str(req, "Name"));
            senders.put(s.id, s);
        } else if (s == null) {
            return fail("Sender Not Found");
        }
        Beneficiary b = new Beneficiary(++beneficiarySeq, s.id, str(req, "BeneficiaryName"), str(req, "AccountNo"),
                str(req, "IFSC"), str(req, "BankName"));
        beneficiaries.put(b.id, b);
        Challenge c = new Challenge("register", s.id, b.id, s.mobile);
        challenges.put(key(s.id, b.id), c);
        sendOtp(c);
        return ok(obj("Status", "SUCCESS", "Message", OTP_SENT, "SenderID", s.id, "BeneficiaryID", b.id));
    }

    /** A new registration of a mobile replaces an earlier one that was never verified. */
    private void dropPendingSenders(String mobile) {
        senders.values().removeIf(x -> {
            if (x.active || !x.mobile.equals(mobile)) return false;
            beneficiaries.values().removeIf(b -> b.senderId == x.id);
            challenges.values().removeIf(c -> c.senderId == x.id);
            return true;
        });
    }

    private Reply verifyRegistration(User user, JsonObject req) {
        Integer sid = intOf(req, "SenderID"), bid = intOf(req, "BeneficiaryID");
        if (bid == null) bid = intOf(req, "BeneID"); // the form of a delete's resent OTP
        Challenge c = sid == null || bid == null ? null : challenges.get(key(sid, bid));
        if (c == null) return fail("No pending request");
        String otp = str(req, "Otp").isEmpty() ? str(req, "OTP") : str(req, "Otp");
        if (!otp.equals(c.otp)) {
            // A delete's OTP check answers in a SUCCESS envelope, with its outcome in the body.
            if (c.kind.equals("delete")) return ok(obj("Status", "FAILURE", "Message", "Invalid OTP",
                    "Body", obj("Status", "FAILURE", "Message", "Invalid OTP")));
            return fail("Invalid OTP");
        }
        challenges.remove(key(sid, bid));
        Beneficiary b = beneficiaries.get(bid);
        String message;
        if (c.kind.equals("register")) {
            senders.get(sid).active = true;
            b.active = true;
            message = "Registered successfully";
        } else {
            b.active = false;
            message = "Deleted successfully";
        }
        return ok(obj("Status", "SUCCESS", "Message", message, "Body", obj("Status", "Verified", "Message", message)));
    }

    private Reply resendOtp(User user, JsonObject req) {
        Integer bid = intOf(req, "BeneficiaryID");
        Challenge c = null;
        for (Challenge x : challenges.values()) if (bid != null && x.beneficiaryId == bid) c = x;
        if (c == null) return fail(obj("Status", "FAILURE", "Message", "No pending request"));
        sendOtp(c);
        return ok(obj("Status", "SUCCESS", "Message", OTP_SENT));
    }

    private Reply deleteBeneficiary(User user, JsonObject req) {
        Beneficiary b = activeBeneficiary(intOf(req, "SenderID"), intOf(req, "BeneficiaryID"));
        if (b == null) return fail("Beneficiary Not Found");
        Sender s = senders.get(b.senderId);
        Challenge c = new Challenge("delete", s.id, b.id, s.mobile);
        challenges.put(key(s.id, b.id), c);
        sendOtp(c);
        return ok(obj("Status", "SUCCESS", "Message", OTP_SENT, "TransactionID", String.valueOf(s.id),
                "TransactionKey", String.valueOf(b.id)));
    }

    /** The stand-in bank: an account number of 9 to 18 digits exists. */
    private Reply verifyAccount(User user, JsonObject req) {
        Beneficiary b = activeBeneficiary(intOf(req, "SenderID"), intOf(req, "BeneficiaryID"));
        if (b == null) return fail("Beneficiary Not Found");
        if (b.accountNo.matches("\\d{9,18}")) {
            b.verified = true;
            return ok(obj("Status", "SUCCESS", "Message", "Account verified", "BeneficiaryName", b.name));
        }
        return ok(obj("Status", "FAILURE", "Message", "Invalid account number", "BeneficiaryName", b.name));
    }

    /** Transfers to a verified beneficiary succeed; to an unverified one they fail (refundable). */
    private Reply moneyTransfer(User user, JsonObject req) {
        BigDecimal amount = money(str(req, "Amount"));
        if (amount == null || amount.compareTo(MIN_AMOUNT) < 0 || amount.compareTo(MONTHLY_LIMIT) > 0) {
            return fail("Please enter amount between 10 and 25000");
        }
        Beneficiary b = activeBeneficiary(intOf(req, "SenderID"), intOf(req, "BeneficiaryID"));
        if (b == null) return fail("Beneficiary Not Found");
        Sender s = senders.get(b.senderId);
        if (amount.compareTo(remainingLimit(s.mobile)) > 0) return fail("Monthly limit exceeded");
        if (amount.compareTo(user.dmr) > 0) return fail("Insufficient balance");

        user.dmr = user.dmr.subtract(amount);
        Transfer t = new Transfer();
        t.id = ++transferSeq;
        t.transId = String.format("DMT%08d", t.id);
        t.senderNumber = s.mobile;
        t.consumerNo = b.accountNo;
        t.ifsc = b.ifsc;
        t.bankName = b.bankName;
        t.time = LocalDateTime.now();
        t.status = b.verified ? "SUCCESS" : "FAILED";
        t.amount = amount;
        t.discount = b.verified ? amount.multiply(COMMISSION_RATE).setScale(2, RoundingMode.HALF_UP) : ZERO;
        t.closing = user.dmr;
        user.transfers.add(t);
        return b.verified
                ? ok("Transaction successful. Ref No " + t.transId)
                : fail("Transaction failed. Ref No " + t.transId + ". Refund can be claimed");
    }

    private Reply selectSearch(User user, JsonObject req) {
        List<Transfer> found = inRange(user, req, "Date", "ToDate");
        return found == null ? fail("Invalid date") : ok(transfersJson(found));
    }

    private Reply sendOtpRefund(User user, JsonObject req) {
        Transfer t = transfer(user, intOf(req, "MoneyTransferID"));
        String transId = str(req, "TransactionID");
        if (t == null || !(transId.isEmpty() || transId.equals(t.transId))) return fail("Transaction not found");
        if (!t.status.equals("FAILED")) return fail("Transaction is not refundable");
        Challenge c = new Challenge("refund", 0, 0, t.senderNumber);
        refunds.put(t.id, c);
        sendOtp(c);
        return ok(OTP_SENT);
    }

    private Reply verifyOtpRefund(User user, JsonObject req) {
        Transfer t = transfer(user, intOf(req, "MoneyTransferID"));
        Challenge c = t == null ? null : refunds.get(t.id);
        if (c == null) return fail("No refund request");
        if (!str(req, "OTP").equals(c.otp)) return ok("Invalid OTP");
        refunds.remove(t.id);
        user.dmr = user.dmr.add(t.amount);
        t.status = "REFUNDED";
        return ok("Refund successful. Amount " + t.amount.toPlainString() + " credited");
    }

    // ---------------------------------------------------------------- Report.asmx

    private Reply successFailCount(User user, JsonObject req) {
        List<Transfer> found = inRange(user, req, "FromDate", "ToDate");
        if (found == null) return fail("Invalid date");
        int success = 0, fail = 0;
        for (Transfer t : found) {
            if (t.status.equals("SUCCESS")) success++;
            else fail++;
        }
        return ok(array(obj("SuccessCount", success, "FailCount", fail)));
    }

    private Reply totalCommission(User user, JsonObject req) {
        List<Transfer> found = inRange(user, req, "FromDate", "ToDate");
        if (found == null) return fail("Invalid date");
        BigDecimal sum = ZERO;
        for (Transfer t : found) sum = sum.add(t.discount);
        return ok(array(obj("TotalCommission", sum)));
    }

    // ---------------------------------------------------------------- rules and helpers

    private void sendOtp(Challenge c) {
        c.otp = String.valueOf(100000 + random.nextInt(900000));
        outbox.put(c.mobile, c.otp);
        System.out.println("[backend] SMS to " + c.mobile + ": OTP " + c.otp);
    }

    private Sender activeSender(String mobile) {
        for (Sender s : senders.values()) if (s.active && s.mobile.equals(mobile)) return s;
        return null;
    }

    private Beneficiary activeBeneficiary(Integer senderId, Integer beneficiaryId) {
        if (senderId == null || beneficiaryId == null) return null;
        Beneficiary b = beneficiaries.get(beneficiaryId);
        Sender s = senders.get(senderId);
        return b != null && b.active && b.senderId == senderId && s != null && s.active ? b : null;
    }

    /** 25000 minus this calendar month's successful transfers of that sender (by any user). */
    private BigDecimal remainingLimit(String mobile) {
        YearMonth month = YearMonth.now();
        BigDecimal used = ZERO;
        for (User u : usersByName.values()) {
            for (Transfer t : u.transfers) {
                if (t.status.equals("SUCCESS") && t.senderNumber.equals(mobile) && YearMonth.from(t.time).equals(month)) {
                    used = used.add(t.amount);
                }
            }
        }
        return MONTHLY_LIMIT.subtract(used);
    }

    private static Transfer transfer(User user, Integer id) {
        if (id == null) return null;
        for (Transfer t : user.transfers) if (t.id == id) return t;
        return null;
    }

    private static List<Transfer> newestFirst(User user) {
        List<Transfer> list = new ArrayList<>(user.transfers);
        Collections.reverse(list);
        return list;
    }

    /** The user's transfers dated within [fromKey, toKey] (dd/MM/yyyy), newest first; null if a date is bad. */
    private static List<Transfer> inRange(User user, JsonObject req, String fromKey, String toKey) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(str(req, fromKey), DATE);
            to = LocalDate.parse(str(req, toKey), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
        List<Transfer> found = new ArrayList<>();
        for (Transfer t : newestFirst(user)) {
            LocalDate d = t.time.toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)) found.add(t);
        }
        return found;
    }

    private static JsonArray transfersJson(List<Transfer> transfers) {
        JsonArray a = new JsonArray();
        for (Transfer t : transfers) {
            a.add(obj("MoneyTransferID", t.id, "SenderNumber", t.senderNumber, "ConsumerNo", t.consumerNo,
                    "TransID", t.transId, "DateTime", DATE_TIME.format(t.time), "Status", t.status, "Amount", t.amount,
                    "DiscountAmt", t.discount, "ClosingBalance", t.closing, "IFSCCode", t.ifsc,
                    "BankName", t.bankName));
        }
        return a;
    }

    private static String key(int senderId, int beneficiaryId) {
        return senderId + ":" + beneficiaryId;
    }

    private static boolean isMobile(String s) {
        return s.matches("\\d{10}");
    }

    /** A money amount rounded to 2 places, or null if not a number. */
    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    /** A string or number member as trimmed text ("" if absent, null or not a primitive). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    /** An id sent as a JSON number or string, or null. */
    private static Integer intOf(JsonObject o, String key) {
        try {
            return new BigDecimal(str(o, key)).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            JsonElement e = v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v));
            o.add((String) keysAndValues[i], e);
        }
        return o;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private Reply ok(String text) { return new Reply(true, text); }
    private Reply ok(JsonElement json) { return new Reply(true, gson.toJson(json)); }
    private Reply fail(String text) { return new Reply(false, text); }
    private Reply fail(JsonElement json) { return new Reply(false, gson.toJson(json)); }
}
