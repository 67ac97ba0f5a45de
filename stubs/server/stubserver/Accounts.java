// Part of the backend stand-in (stubs/server): couriers, their logins and profiles.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Accounts {
    public static final String TOKEN_TYPE = "bearer";

    /** A courier as the server keeps it. status: 1 approved, 2-4 under review/refused/incomplete, 5 disabled. */
    public static class Courier {
        public String id;
        public String username;
        public String passwordMd5;
        public String status;
        public String realName;
        public String siteName = "";
        public String workStatus = "0";
        public String withdrawable = "0.00";
        public String settle = "0.00";
        public String token;
    }

    public final List<Courier> couriers = new ArrayList<>();
    /** The last SMS code sent to each phone; it is printed to the log instead of being texted. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    Accounts(StubServer server) {
        add("13800000001", "123456", "1", "张三");
        add("13800000002", "123456", "5", "李四");
        add("13800000003", "123456", "2", "王五");
        server.open("oauth/token", this::login);
        server.open("courier/register/code", call -> sendCode(call, false));
        server.open("courier/sms/code", call -> sendCode(call, true));
        server.open("courier/register", this::register);
        server.open("courier/password/reset", this::resetPassword);
        server.secured("courier/info", call -> StubServer.ok(info(call.courier)));
        server.secured("courier/password/modify", this::modifyPassword);
        server.secured("courier/unregister", this::unregister);
        server.secured("courier/work/status", this::workStatus);
    }

    public Courier add(String username, String password, String status, String realName) {
        Courier courier = new Courier();
        courier.id = String.valueOf(couriers.size() + 1);
        courier.username = username;
        courier.passwordMd5 = StubServer.md5(password);
        courier.status = status;
        courier.realName = realName;
        couriers.add(courier);
        return courier;
    }

    public Courier byUsername(String username) {
        for (Courier courier : couriers) {
            if (courier.username.equals(username)) return courier;
        }
        return null;
    }

    Courier byAuthorization(String authorization) {
        for (Courier courier : couriers) {
            if (courier.token != null && (TOKEN_TYPE + " " + courier.token).equals(authorization)) return courier;
        }
        return null;
    }

    /** grant_type=password, username and the password's MD5. */
    private Object login(StubServer.Call call) throws StubServer.Refusal {
        if (!"password".equals(call.get("grant_type"))) throw new StubServer.Refusal("不支持的授权类型");
        Courier courier = byUsername(call.get("username"));
        if (courier == null || !courier.passwordMd5.equals(call.get("password"))) {
            throw new StubServer.Refusal("账号或密码错误");
        }
        courier.token = UUID.randomUUID().toString();
        return StubServer.ok(Json.obj("access_token", courier.token, "token_type", TOKEN_TYPE,
                "username", courier.username, "status", courier.status));
    }

    /** Sends a code to a phone that must (reset, deregister) or must not (register) belong to a courier. */
    private Object sendCode(StubServer.Call call, boolean registered) throws StubServer.Refusal {
        String phone = call.need("phone", "请输入手机号");
        if (registered && byUsername(phone) == null) throw new StubServer.Refusal("该手机号未注册");
        if (!registered && byUsername(phone) != null) throw new StubServer.Refusal("该手机号已注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("stub server: SMS code for " + phone + " is " + code);
        return StubServer.ok(null);
    }

    /** phone, yzm (the SMS code), the password's MD5 and name: a new courier who has still to verify the identity (status 4). */
    private Object register(StubServer.Call call) throws StubServer.Refusal {
        String phone = call.need("phone", "请输入手机号");
        if (byUsername(phone) != null) throw new StubServer.Refusal("该手机号已注册");
        checkCode(phone, call.get("yzm"));
        add(phone, "", "4", call.need("name", "请输入姓名")).passwordMd5 = call.need("password", "请输入密码");
        return StubServer.ok(null);
    }

    /** phone, code and the new password's MD5. */
    private Object resetPassword(StubServer.Call call) throws StubServer.Refusal {
        Courier courier = byUsername(call.need("phone", "请输入手机号"));
        if (courier == null) throw new StubServer.Refusal("该手机号未注册");
        checkCode(courier.username, call.get("code"));
        courier.passwordMd5 = call.need("password", "请输入新密码");
        return StubServer.ok(null);
    }

    /** Checks and uses up the code last sent to the phone. */
    public void checkCode(String phone, String code) throws StubServer.Refusal {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new StubServer.Refusal("验证码错误");
        smsCodes.remove(phone);
    }

    /** oldpwd and newpwd are MD5s; the old one must be the courier's. */
    private Object modifyPassword(StubServer.Call call) throws StubServer.Refusal {
        if (!call.courier.passwordMd5.equals(call.get("oldpwd"))) throw new StubServer.Refusal("旧密码错误");
        call.courier.passwordMd5 = call.need("newpwd", "请输入新密码");
        return StubServer.ok(null);
    }

    /** The courier's own phone, the password's MD5 and the code from courier/sms/code: the courier is removed. */
    private Object unregister(StubServer.Call call) throws StubServer.Refusal {
        if (!call.courier.username.equals(call.get("phone"))) throw new StubServer.Refusal("只能注销当前登录的账号");
        if (!call.courier.passwordMd5.equals(call.get("password"))) throw new StubServer.Refusal("密码错误");
        checkCode(call.courier.username, call.get("code"));
        couriers.remove(call.courier);
        return StubServer.ok(null);
    }

    /** is: 1 at work, 0 off work. */
    private Object workStatus(StubServer.Call call) throws StubServer.Refusal {
        String is = call.get("is");
        if (!is.equals("0") && !is.equals("1")) throw new StubServer.Refusal("开工状态错误");
        call.courier.workStatus = is;
        return StubServer.ok(null);
    }

    private Object info(Courier courier) {
        return Json.obj("id", courier.id, "username", courier.username, "realName", courier.realName,
                "status", courier.status, "workStatus", courier.workStatus, "siteName", courier.siteName,
                "withdrawable", courier.withdrawable, "settle", courier.settle);
    }
}
