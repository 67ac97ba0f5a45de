// Part of the backend stand-in (stubs/server): merchants the couriers recommend, and their statistics.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Profile {
    /** A merchant recommended by a courier. */
    public static class Merchant {
        public String courierId, company, linkMan, telephone, address, type, remark;
    }

    /** A courier's figures for one day. */
    public static class Day {
        public String courierId;
        public LocalDate date;
        public int orders;
        public double income, commission;
    }

    public final List<Merchant> merchants = new ArrayList<>();
    public final List<Day> days = new ArrayList<>();

    Profile(StubServer server) {
        LocalDate today = LocalDate.now();
        day("1", today, 3, 36.5, 3.65);
        day("1", today.minusDays(2), 5, 60, 6);
        day("1", today.minusDays(20), 8, 96, 9.6);
        server.secured("merchant/recommend/add", this::recommend);
        server.secured("courier/statistic", this::statistic);
    }

    public Day day(String courierId, LocalDate date, int orders, double income, double commission) {
        Day day = new Day();
        day.courierId = courierId;
        day.date = date;
        day.orders = orders;
        day.income = income;
        day.commission = commission;
        days.add(day);
        return day;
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

    /** type 0: the last 7 days, 1: the last 30; one series each of orders, income and commission, a point a day. */
    private Object statistic(StubServer.Call call) throws StubServer.Refusal {
        String type = call.get("type");
        if (!type.equals("0") && !type.equals("1")) throw new StubServer.Refusal("统计类型错误");
        int count = type.equals("0") ? 7 : 30;
        List<Object> orders = new ArrayList<>(), income = new ArrayList<>(), commission = new ArrayList<>();
        for (LocalDate date = LocalDate.now().minusDays(count - 1); !date.isAfter(LocalDate.now()); date = date.plusDays(1)) {
            int n = 0;
            double in = 0, co = 0;
            for (Day day : days) {
                if (day.courierId.equals(call.courier.id) && day.date.equals(date)) {
                    n += day.orders;
                    in += day.income;
                    co += day.commission;
                }
            }
            orders.add(point(date, String.valueOf(n)));
            income.add(point(date, String.format(Locale.ROOT, "%.2f", in)));
            commission.add(point(date, String.format(Locale.ROOT, "%.2f", co)));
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
