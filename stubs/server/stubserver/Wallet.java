// Part of the backend stand-in (stubs/server): the courier's wallet: payout account, withdrawals, trade and frozen records.
package stubserver;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wallet {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The bound payout account: cardType 0 bank card (bank + number), 1 Alipay (account in bankCard). */
    public static class Account {
        public String cardType, bankCard, bank = "";
    }

    /** tradeType 1 income, 2 expense (a withdrawal); price in fen. */
    public static class Trade {
        public String id, courierId, tradeType, tradeTime, memo = "";
        public long price;
    }

    /** settleType 1 pickup, 2 delivery, 3 bonus commission, 4 account frozen; settleStatus 0 frozen, 1 released. */
    public static class Frozen {
        public String id, courierId, settleType, settleStatus, settleTime, settleEndTime = "", orderNumber, orderTime, completeTime;
        public long price;
    }

    /** Payout accounts by courier id. */
    public final Map<String, Account> accounts = new HashMap<>();
    public final List<Trade> trades = new ArrayList<>();
    public final List<Frozen> frozen = new ArrayList<>();
    private final Accounts couriers;

    Wallet(StubServer server) {
        couriers = server.accounts;
        Accounts.Courier zhang = couriers.byUsername("13800000001");
        zhang.withdrawable = "128.50";
        Account card = new Account();
        card.cardType = "0";
        card.bank = "招商银行";
        card.bankCard = "6225880212345678";
        accounts.put(zhang.id, card);
        LocalDate today = LocalDate.now();
        trade(zhang, "1", 1500, today.atTime(9, 30));
        trade(zhang, "2", 5000, today.atTime(8, 10));
        trade(zhang, "1", 800, today.minusDays(1).atTime(18, 0));
        trade(zhang, "1", 2000, today.minusDays(5).atTime(12, 0));
        frozen(zhang, "1", "0", 350, "YD1005", today.atTime(10, 0));
        frozen(zhang, "2", "0", 500, "YD1006", today.atTime(11, 0));
        frozen(zhang, "3", "1", 1000, "YD1005", today.minusDays(1).atTime(15, 0));
        frozen(zhang, "2", "0", 420, "YD1008", today.minusDays(3).atTime(16, 0));
        server.secured("wallet/account", call -> StubServer.ok(account(call.courier)));
        server.secured("wallet/account/add", this::addAccount);
        server.secured("wallet/account/delete", call -> {
            if (accounts.remove(call.courier.id) == null) throw new StubServer.Refusal("未绑定提现账户");
            return StubServer.ok(null);
        });
        server.secured("wallet/withdraw/apply", this::apply);
        server.secured("wallet/trade/list", this::tradeList);
        server.secured("wallet/frozen/list", this::frozenList);
        server.secured("wallet/frozen/detail", this::frozenDetail);
    }

    public Trade trade(Accounts.Courier courier, String type, long price, LocalDateTime time) {
        Trade trade = new Trade();
        trade.id = "T" + (1001 + trades.size());
        trade.courierId = courier.id;
        trade.tradeType = type;
        trade.price = price;
        trade.tradeTime = time.format(TIME);
        trades.add(trade);
        return trade;
    }

    /** A frozen record; one still frozen (status 0) counts in the courier's settle amount. */
    public Frozen frozen(Accounts.Courier courier, String type, String status, long price, String orderNumber, LocalDateTime time) {
        Frozen item = new Frozen();
        item.id = "F" + (1001 + frozen.size());
        item.courierId = courier.id;
        item.settleType = type;
        item.settleStatus = status;
        item.price = price;
        item.orderNumber = orderNumber;
        item.settleTime = time.format(TIME);
        item.orderTime = time.minusHours(2).format(TIME);
        item.completeTime = time.minusMinutes(30).format(TIME);
        if ("1".equals(status)) item.settleEndTime = time.plusDays(1).format(TIME);
        else courier.settle = yuan(fen(courier.settle) + price);
        frozen.add(item);
        return item;
    }

    private Object account(Accounts.Courier courier) {
        Account account = accounts.get(courier.id);
        if (account == null) return Json.obj("cardType", "", "bankCard", "", "bank", "");
        return Json.obj("cardType", account.cardType, "bankCard", account.bankCard, "bank", account.bank);
    }

    private Object addAccount(StubServer.Call call) throws StubServer.Refusal {
        if (accounts.containsKey(call.courier.id)) throw new StubServer.Refusal("已绑定提现账户，请先解绑");
        Account account = new Account();
        account.cardType = call.get("cardType");
        account.bankCard = call.need("bankCard", "请输入账号");
        if ("0".equals(account.cardType)) {
            account.bank = call.need("bank", "请输入开户银行");
            if (!account.bankCard.matches("\\d{12,19}")) throw new StubServer.Refusal("银行卡号格式错误");
        } else if (!"1".equals(account.cardType)) {
            throw new StubServer.Refusal("账户类型错误");
        }
        accounts.put(call.courier.id, account);
        return StubServer.ok(null);
    }

    /** count in fen: needs a bound account and at most the withdrawable amount, which it lowers. */
    private Object apply(StubServer.Call call) throws StubServer.Refusal {
        Accounts.Courier courier = call.courier;
        if (!accounts.containsKey(courier.id)) throw new StubServer.Refusal("请先添加提现账户");
        long count;
        try {
            count = Long.parseLong(call.need("count", "请输入提现金额"));
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal("提现金额错误");
        }
        long balance = fen(courier.withdrawable);
        if (count <= 0) throw new StubServer.Refusal("提现金额必须大于0");
        if (count > balance) throw new StubServer.Refusal("可提现金额不足");
        courier.withdrawable = yuan(balance - count);
        trade(courier, "2", count, LocalDateTime.now()).memo = call.get("memo");
        return StubServer.ok(null);
    }

    private Object tradeList(StubServer.Call call) throws StubServer.Refusal {
        String type = call.get("tradeType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Trade trade : trades) {
            if (trade.courierId.equals(call.courier.id) && ("0".equals(type) || type.equals(trade.tradeType))
                    && inRange(call, trade.tradeTime)) {
                rows.add(Json.obj("id", trade.id, "tradeType", trade.tradeType, "tradeTime", trade.tradeTime,
                        "tradePrice", String.valueOf(trade.price)));
            }
        }
        return newestFirst(call, rows, "tradeTime");
    }

    private Object frozenList(StubServer.Call call) throws StubServer.Refusal {
        String type = call.get("settleType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Frozen item : frozen) {
            if (item.courierId.equals(call.courier.id) && ("0".equals(type) || type.equals(item.settleType))
                    && inRange(call, item.settleTime)) {
                rows.add(Json.obj("id", item.id, "settleStatus", item.settleStatus, "settlePrice", String.valueOf(item.price),
                        "orderNumber", item.orderNumber, "settleTime", item.settleTime,
                        "settleEndTime", item.settleEndTime, "settleType", item.settleType));
            }
        }
        return newestFirst(call, rows, "settleTime");
    }

    private Object frozenDetail(StubServer.Call call) throws StubServer.Refusal {
        String id = call.need("id", "记录不存在");
        for (Frozen item : frozen) {
            if (item.id.equals(id) && item.courierId.equals(call.courier.id)) {
                return StubServer.ok(Json.obj("settlePrice", String.valueOf(item.price), "settleStatus", item.settleStatus,
                        "settleTime", item.settleTime, "settleType", item.settleType, "orderNumber", item.orderNumber,
                        "orderTime", item.orderTime, "completeTime", item.completeTime));
            }
        }
        throw new StubServer.Refusal("记录不存在");
    }

    /** The page asked for (page, rows) of the rows, newest first by the time under key. */
    private static Object newestFirst(StubServer.Call call, List<Map<String, Object>> rows, String key) {
        rows.sort((a, b) -> ((String) b.get(key)).compareTo((String) a.get(key)));
        return StubServer.ok(StubServer.page(rows, call.page("page", 1), call.page("rows", 10)));
    }

    /** Whether the day of time (yyyy-MM-dd ...) lies in startDate..endDate; an empty end is open. */
    private static boolean inRange(StubServer.Call call, String time) throws StubServer.Refusal {
        String day = time.substring(0, 10);
        String start = call.get("startDate"), end = call.get("endDate");
        try {
            if (!start.isEmpty() && day.compareTo(LocalDate.parse(start).toString()) < 0) return false;
            return end.isEmpty() || day.compareTo(LocalDate.parse(end).toString()) <= 0;
        } catch (java.time.format.DateTimeParseException e) {
            throw new StubServer.Refusal("日期格式错误");
        }
    }

    static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValueExact();
    }

    static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }
}
