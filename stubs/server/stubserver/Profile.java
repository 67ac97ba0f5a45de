// Part of the backend stand-in (stubs/server): merchants the couriers recommend, and their statistics.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Profile {
    /** A merchant recommended by a courier. */
    public static class Merchant {
        public String courierId, company, linkMan, telephone, address, type, remark;
    }

    public final List<Merchant> merchants = new ArrayList<>();
    private final StubServer server;

    Profile(StubServer server) {
        this.server = server;
        server.secured("merchant/recommend/add", this::recommend);
        server.secured("courier/statistic", this::statistic);
    }

    private Object recommend(StubServer.Call call) throws StubServer.Refusal {
        Merchant merchant = new Merchant();
        merchant.courierId = call.courier.id;
        merchant.company = call.need("merchantCompany", "请输入店铺名称");
        merchant.linkMan = call.need("merchantLinkMan", "请输入联系人");
        merchant.telephone = call.need("merchantTelephone", "请输入联系电话");
        merchant.address = call.get("merchantAddress");
        merchant.type = call.get("merchantType");
        merchant.remark = call.get("merchantRemark");
        merchants.add(merchant);
        return StubServer.ok(null);
    }

    /**
     * type 0: the last 7 days, 1: the last 30; a point a day of the courier's orders completed that day, their
     * income trades, and their settlements for orders (pickup, delivery, bonus commission) that day.
     */
    private Object statistic(StubServer.Call call) throws StubServer.Refusal {
        String type = call.get("type");
        if (!type.equals("0") && !type.equals("1")) throw new StubServer.Refusal("统计类型错误");
        int count = type.equals("0") ? 7 : 30;
        List<Object> orders = new ArrayList<>(), income = new ArrayList<>(), commission = new ArrayList<>();
        for (LocalDate date = LocalDate.now().minusDays(count - 1); !date.isAfter(LocalDate.now()); date = date.plusDays(1)) {
            String day = date.toString();
            int n = 0;
            long in = 0, co = 0;
            for (Orders.Order order : server.orders.mine(call.courier.id, Orders.COMPLETED)) {
                if (order.completeDay.equals(day)) n++;
            }
            for (Wallet.Trade trade : server.wallet.trades) {
                if (trade.courierId.equals(call.courier.id) && "1".equals(trade.tradeType) && trade.tradeTime.startsWith(day)) {
                    in += trade.price;
                }
            }
            for (Wallet.Frozen item : server.wallet.frozen) {
                if (item.courierId.equals(call.courier.id) && !"4".equals(item.settleType) && item.settleTime.startsWith(day)) {
                    co += item.price;
                }
            }
            orders.add(point(date, String.valueOf(n)));
            income.add(point(date, Wallet.yuan(in)));
            commission.add(point(date, Wallet.yuan(co)));
        }
        return StubServer.ok(java.util.Arrays.asList(series("订单量", orders), series("收入", income), series("佣金", commission)));
    }

    private static Map<String, Object> point(LocalDate date, String y) {
        return Json.obj("x", date.toString(), "y", y);
    }

    private static Map<String, Object> series(String title, List<Object> data) {
        return Json.obj("info", Json.obj("title", title), "data", data);
    }
}
