// Part of the backend stand-in (stubs/server): waybills, their stops and goods, and the courier's lists.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Orders {
    /** ewbStatus: -3 open for grabbing, -1 assigned and waiting, 0 to collect, 1 in delivery, 2 completed, 8 exception. */
    public static final int GRAB = -3, ASSIGNED = -1, COLLECT = 0, DELIVERY = 1, COMPLETED = 2, EXCEPTION = 8;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** One line of goods at a stop. */
    public static class Goods {
        public String orderId, orderAddress, goodsName, receiveMan, receivePhone;
        public int number;
    }

    /** A stop of a waybill: category 0 pickup, 1 hand-over; status 1 done. */
    public static class Stop {
        public long id;
        public int category, status;
        public String name, address;
        public double lat, lng, nextDistance;
        public String imgUrls;
        public final List<Goods> goods = new ArrayList<>();
    }

    /** A pickup exception the courier reported at a stop; end: the waybill stops there. */
    public static class Report {
        public long routeId;
        public String type, remark, imgUrls;
        public boolean end;
    }

    public static class Order {
        public String id, ewbNo, courierId;
        public int status;
        public String startAddress, endAddress, remark = "", problemReason = "";
        public double startLat, startLng, endLat, endLng, totalVol, distance;
        /** The day (yyyy-MM-dd) it was completed; seeded completed orders: the day the server started. */
        public String completeDay = LocalDate.now().toString();
        /** The courier's cut in yuan, settled to them on completion; hand-over row: isBoxSite, dataType 1 several orders, deadline. */
        public String deduct, isBoxSite, dataType, deadlineSignTime;
        /** When the server accepted, collected (last pickup) and got the exception of it; empty until then. */
        public String takeTime = "", collectTime = "", exceptionTime = "";
        public final List<Stop> stops = new ArrayList<>();

        public int totalCount() {
            int count = 0;
            for (Stop stop : stops) {
                if (stop.category == 0) for (Goods goods : stop.goods) count += goods.number;
            }
            return count;
        }
    }

    public final List<Order> orders = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    private long nextStopId = 100;
    private final StubServer server;

    Orders(StubServer server) {
        this.server = server;
        seed("YD1001", "1", ASSIGNED);
        seed("YD1002", null, GRAB);
        seed("YD1003", "1", COLLECT);
        seed("YD1004", "1", DELIVERY);
        seed("YD1005", "1", COMPLETED);
        seed("YD1006", "1", COMPLETED).deduct = "5.00";
        seed("YD1007", "1", EXCEPTION).problemReason = "收件人拒收";
        Order earlier = seed("YD1008", "1", COMPLETED);
        earlier.completeDay = LocalDate.now().minusDays(3).toString();
        earlier.deduct = "4.20";
        seed("YD1009", "1", COMPLETED).completeDay = LocalDate.now().minusDays(20).toString();
        server.secured("order/list", this::list);
        server.secured("order/detail", this::detail);
        server.secured("courier/homepage/num", call -> StubServer.ok(Json.obj(
                "takeOrder", count(call.courier.id, ASSIGNED), "pickupOrder", count(call.courier.id, COLLECT),
                "runingOrder", count(call.courier.id, DELIVERY), "expOrder", count(call.courier.id, EXCEPTION))));
        server.secured("order/accept", this::accept);
        server.secured("order/refuse", this::refuse);
        server.secured("order/route/detail", call -> StubServer.ok(routeJson(stop(call))));
        server.secured("order/route/sign", this::sign);
        server.secured("order/handover/list", this::handoverList);
        server.secured("order/handover/arrive", this::arrive);
        server.secured("order/exception/report", call -> report(call, false));
        server.secured("order/exception/report/end", call -> report(call, true));
        exceptions(server);
    }

    /** A waybill from a shop in Nanshan to two receivers, with one pickup and two hand-over stops. */
    public Order seed(String ewbNo, String courierId, int status) {
        Order order = new Order();
        order.id = String.valueOf(orders.size() + 1);
        order.ewbNo = ewbNo;
        order.courierId = courierId;
        order.status = status;
        order.startAddress = "深圳市南山区科技园" + order.id + "号";
        order.startLat = 22.540 + orders.size() * 0.001;
        order.startLng = 113.950;
        order.endAddress = "深圳市福田区福华路" + order.id + "号";
        order.endLat = 22.535;
        order.endLng = 114.050;
        order.totalVol = 0.5;
        order.distance = 10500;
        order.deduct = Wallet.yuan(600 + 150 * orders.size());
        order.isBoxSite = String.valueOf(orders.size() % 3 == 2);
        order.dataType = String.valueOf(orders.size() % 2);
        order.deadlineSignTime = LocalDateTime.now().plusHours(orders.size() + 1).format(MINUTE);
        if (status != GRAB && status != ASSIGNED) order.takeTime = before(order, 60);
        if (status == DELIVERY || status == COMPLETED) order.collectTime = before(order, 30);
        if (status == EXCEPTION) order.exceptionTime = before(order, 0);
        Stop pickup = stop(order, 0, "科技园店", order.startAddress, order.startLat, order.startLng, 5200);
        Stop first = stop(order, 1, "赵六", "深圳市南山区后海大道" + order.id + "号", 22.520, 113.940, 5300);
        Stop second = stop(order, 1, "钱七", order.endAddress, order.endLat, order.endLng, 0);
        goods(pickup, first, "文件", 1);
        goods(pickup, second, "水果", 2);
        orders.add(order);
        return order;
    }

    /** A seeded time: minutes before the order's own hour (order n: n hours ago). */
    private static String before(Order order, int minutes) {
        return LocalDateTime.now().minusHours(Long.parseLong(order.id)).minusMinutes(minutes).format(Wallet.TIME);
    }

    private static String now() {
        return LocalDateTime.now().format(Wallet.TIME);
    }

    private Stop stop(Order order, int category, String name, String address, double lat, double lng, double next) {
        Stop stop = new Stop();
        stop.id = nextStopId++;
        stop.category = category;
        stop.name = name;
        stop.address = address;
        stop.lat = lat;
        stop.lng = lng;
        stop.nextDistance = next;
        order.stops.add(stop);
        return stop;
    }

    /** The same goods line is listed at the pickup stop and at the receiver's stop. */
    private void goods(Stop pickup, Stop receiver, String name, int number) {
        for (Stop stop : new Stop[]{pickup, receiver}) {
            Goods goods = new Goods();
            goods.orderId = String.valueOf(receiver.id);
            goods.orderAddress = receiver.address;
            goods.goodsName = name;
            goods.number = number;
            goods.receiveMan = receiver.name;
            goods.receivePhone = String.format("139%08d", receiver.id);
            stop.goods.add(goods);
        }
    }

    public Order byEwbNo(String ewbNo) {
        for (Order order : orders) {
            if (order.ewbNo.equals(ewbNo)) return order;
        }
        return null;
    }

    int count(String courierId, int status) {
        return mine(courierId, status).size();
    }

    /** The courier's waybills in this state; open ones (GRAB) belong to no one. */
    List<Order> mine(String courierId, int status) {
        List<Order> rows = new ArrayList<>();
        for (Order order : orders) {
            boolean owner = status == GRAB ? order.courierId == null : courierId.equals(order.courierId);
            if (owner && order.status == status) rows.add(order);
        }
        return rows;
    }

    /** ewbStatus, optional pageNum/pageSize and startDate/endDate (completeDay); rows at the top level. */
    private Object list(StubServer.Call call) throws StubServer.Refusal {
        List<Order> rows = mine(call.courier.id, Integer.parseInt(call.need("ewbStatus", "缺少ewbStatus")));
        if (!call.get("startDate").isEmpty() || !call.get("endDate").isEmpty()) {
            rows.removeIf(o -> o.completeDay.compareTo(call.get("startDate")) < 0
                    || (!call.get("endDate").isEmpty() && o.completeDay.compareTo(call.get("endDate")) > 0));
        }
        if (!call.get("pageNum").isEmpty()) {
            rows = StubServer.page(rows, call.page("pageNum", 1), call.page("pageSize", 10));
        }
        List<Object> json = new ArrayList<>();
        for (Order order : rows) json.add(json(order));
        Map<String, Object> reply = StubServer.ok(null);
        reply.put("total", json.size());
        reply.put("rows", json);
        return reply;
    }

    /** ewbNo: the waybill with its stops. */
    private Object detail(StubServer.Call call) throws StubServer.Refusal {
        if (!call.get("id").isEmpty()) return detailById(call);
        Order order = byEwbNo(call.get("ewbNo"));
        if (order == null) throw new StubServer.Refusal("运单不存在");
        return StubServer.ok(json(order));
    }

    Map<String, Object> json(Order order) {
        List<Object> routes = new ArrayList<>();
        for (Stop stop : order.stops) {
            routes.add(Json.obj("id", stop.id, "category", stop.category, "status", stop.status,
                    "startAddress", stop.address, "startLat", stop.lat, "startLng", stop.lng, "nextDistance", stop.nextDistance));
        }
        return Json.obj("id", order.id, "ewbNo", order.ewbNo, "startAddress", order.startAddress,
                "startLat", order.startLat, "startLng", order.startLng, "endAddress", order.endAddress,
                "endLat", order.endLat, "endLng", order.endLng, "totalCount", order.totalCount(),
                "totalVol", order.totalVol, "distance", order.distance, "remark", order.remark,
                "problemReason", order.problemReason, "routeList", routes);
    }

    /** ewbNo: the courier takes an order assigned to them, or grabs an open one; it is then to collect. */
    private Object accept(StubServer.Call call) throws StubServer.Refusal {
        Order order = byEwbNo(call.need("ewbNo", "缺少ewbNo"));
        boolean assigned = order != null && order.status == ASSIGNED && call.courier.id.equals(order.courierId);
        if (!assigned && (order == null || order.status != GRAB)) throw new StubServer.Refusal("该运单不能接单");
        order.courierId = call.courier.id;
        order.status = COLLECT;
        order.takeTime = now();
        return StubServer.ok(null);
    }

    /** ewbNo: the courier turns down an order assigned to them; it goes back to the open orders. */
    private Object refuse(StubServer.Call call) throws StubServer.Refusal {
        Order order = byEwbNo(call.need("ewbNo", "缺少ewbNo"));
        if (order == null || order.status != ASSIGNED || !call.courier.id.equals(order.courierId)) {
            throw new StubServer.Refusal("该运单不能拒绝");
        }
        order.courierId = null;
        order.status = GRAB;
        return StubServer.ok(null);
    }

    /** ewbRouteId: a stop of one of the caller's waybills. */
    Stop stop(StubServer.Call call) throws StubServer.Refusal {
        String id = call.need("ewbRouteId", "缺少ewbRouteId");
        for (Order order : orders) {
            for (Stop stop : order.stops) {
                if (String.valueOf(stop.id).equals(id) && call.courier.id.equals(order.courierId)) return stop;
            }
        }
        throw new StubServer.Refusal("站点不存在");
    }

    public Order orderOf(Stop stop) {
        for (Order order : orders) {
            if (order.stops.contains(stop)) return order;
        }
        return null;
    }

    /** A stop with its goods, as RouteDetailBean reads it. */
    Map<String, Object> routeJson(Stop stop) {
        List<Object> goods = new ArrayList<>();
        for (Goods g : stop.goods) {
            goods.add(Json.obj("orderId", g.orderId, "orderAddress", g.orderAddress, "goodsName", g.goodsName,
                    "number", g.number, "receiveMan", g.receiveMan, "receivePhone", g.receivePhone));
        }
        return Json.obj("id", stop.id, "category", stop.category, "status", stop.status, "startName", stop.name,
                "startAddress", stop.address, "warehouseGoodsDetailList", goods);
    }

    /**
     * ewbRouteId, imgUrls: a pickup stop of a waybill to collect, or a hand-over stop of one in
     * delivery, is done; the last pickup puts the waybill in delivery, the last hand-over completes it.
     */
    private Object sign(StubServer.Call call) throws StubServer.Refusal {
        Stop stop = stop(call);
        Order order = orderOf(stop);
        String imgUrls = call.need("imgUrls", "请上传照片");
        if (stop.status == 1) throw new StubServer.Refusal("该站点已签收");
        if (order.status != (stop.category == 0 ? COLLECT : DELIVERY)) throw new StubServer.Refusal("运单状态不符");
        stop.status = 1;
        stop.imgUrls = imgUrls;
        if (!done(order, stop.category)) return StubServer.ok(null);
        if (stop.category == 1) {
            complete(order, call.courier);
        } else {
            order.status = DELIVERY;
            order.collectTime = now();
        }
        return StubServer.ok(null);
    }

    /** Completed today: the courier's cut goes to their wallet as a frozen delivery settlement. */
    private void complete(Order order, Accounts.Courier courier) {
        order.status = COMPLETED;
        order.completeDay = LocalDate.now().toString();
        server.wallet.frozen(courier, "2", "0", Wallet.fen(order.deduct), order.ewbNo, LocalDateTime.now());
    }

    private boolean done(Order order, int category) {
        for (Stop stop : order.stops) {
            if (stop.category == category && stop.status != 1) return false;
        }
        return true;
    }

    /** The courier's waybills in delivery, one row each with sender, receiver and goods (LFDeliveryBean). */
    private Object handoverList(StubServer.Call call) {
        List<Object> rows = new ArrayList<>();
        for (Order order : mine(call.courier.id, DELIVERY)) {
            Stop from = order.stops.get(0), to = order.stops.get(order.stops.size() - 1);
            List<String> goods = new ArrayList<>();
            List<Object> numbers = new ArrayList<>();
            for (Goods g : from.goods) {
                goods.add(g.goodsName);
                numbers.add(Json.obj("id", g.orderId, "orderNumber", g.orderId));
            }
            Map<String, Object> row = json(order);
            row.putAll(Json.obj("dataType", order.dataType, "isBoxSite", order.isBoxSite, "orderNumberList", numbers,
                    "orderNumber", order.id, "billCode", order.ewbNo,
                    "sendMan", from.name, "sendAddressName", order.startAddress, "sendAddresslat", "" + order.startLat,
                    "sendAddresslng", "" + order.startLng, "collectMan", to.name, "collectAddressName", order.endAddress,
                    "collectAddresslat", "" + order.endLat, "collectAddresslng", "" + order.endLng,
                    "goods", String.join("、", goods), "peice", "" + order.totalCount(), "deduct", order.deduct,
                    "deadlineSignTime", order.deadlineSignTime, "remarks", order.remark));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** orderId: the courier hands over a waybill in delivery; its stops are done and it is completed. */
    private Object arrive(StubServer.Call call) throws StubServer.Refusal {
        String id = call.need("orderId", "缺少orderId");
        for (Order order : mine(call.courier.id, DELIVERY)) {
            if (!order.id.equals(id)) continue;
            for (Stop stop : order.stops) stop.status = 1;
            complete(order, call.courier);
            return StubServer.ok(null);
        }
        throw new StubServer.Refusal("运单不在配送中");
    }

    /** ewbRouteId, type, remark, imgUrls at a stop of a waybill to collect; end: it becomes an exception order. */
    private Object report(StubServer.Call call, boolean end) throws StubServer.Refusal {
        Stop stop = stop(call);
        Order order = orderOf(stop);
        Report report = new Report();
        report.routeId = stop.id;
        report.type = call.need("type", "请选择异常原因");
        report.remark = call.need("remark", "请填写补充说明");
        report.imgUrls = call.need("imgUrls", "至少上传一张图片");
        report.end = end;
        if (order.status != COLLECT) throw new StubServer.Refusal("运单不在取货中");
        if (end) {
            order.status = EXCEPTION;
            order.exceptionTime = now();
            order.problemReason = report.type + "：" + report.remark;
        }
        reports.add(report);
        return StubServer.ok(null);
    }

    /** An appeal (申诉) the courier filed on an order; operateType 0 at pickup, 1 at hand-over. */
    public static class Appeal {
        public String orderId, operateType, reason;
    }

    public final List<Appeal> appeals = new ArrayList<>();
    static final List<String> EXCEPTION_REASONS = java.util.Arrays.asList("收件人拒收", "地址错误", "联系不上收件人");

    /** Eleven more exception orders, each appealed (newest first), for paging by 10; the exception routes. */
    private void exceptions(StubServer server) {
        for (int i = 1; i <= 11; i++) {
            Order order = seed("YD80" + (i < 10 ? "0" : "") + i, "1", EXCEPTION);
            order.problemReason = EXCEPTION_REASONS.get(i % 3);
            order.stops.get(0).status = i % 2;
            if (i % 2 == 1) order.collectTime = before(order, 30); // the exception came at hand-over
            appeal(order, order.problemReason);
        }
        server.secured("order/exception/reason", call -> {
            List<Object> rows = new ArrayList<>();
            for (String name : EXCEPTION_REASONS) rows.add(Json.obj("name", name));
            return StubServer.ok(rows);
        });
        server.secured("order/exception/appeal", call -> {
            String reason = call.need("reason", "请选择一个原因");
            if (!EXCEPTION_REASONS.contains(reason)) throw new StubServer.Refusal("原因不存在");
            appeal(byId(call), reason);
            return StubServer.ok(null);
        });
        server.secured("order/exception/appeal/list", call -> {
            List<Object> rows = new ArrayList<>();
            for (Appeal appeal : appeals) {
                Order order = byId(appeal.orderId);
                if (call.courier.id.equals(order.courierId)) {
                    rows.add(Json.obj("id", order.id, "orderNumber", order.id, "operateType", appeal.operateType));
                }
            }
            return StubServer.ok(StubServer.page(rows, call.page("pageNum", 1), call.page("pageSize", 10)));
        });
    }

    /** A new appeal goes first; one per order, so an order appealed again moves up with the new reason. */
    private void appeal(Order order, String reason) {
        Appeal appeal = appealOf(order.id);
        if (appeal == null) appeal = new Appeal();
        appeals.remove(appeal);
        appeal.orderId = order.id;
        appeal.operateType = order.stops.get(0).status == 1 ? "1" : "0";
        appeal.reason = reason;
        appeals.add(0, appeal);
    }

    public Appeal appealOf(String orderId) {
        for (Appeal appeal : appeals) {
            if (appeal.orderId.equals(orderId)) return appeal;
        }
        return null;
    }

    public Order byId(String id) {
        for (Order order : orders) {
            if (order.id.equals(id)) return order;
        }
        return null;
    }

    static String statusName(int status) {
        switch (status) {
            case GRAB: return "待抢单";
            case ASSIGNED: return "待接单";
            case COLLECT: return "待取货";
            case DELIVERY: return "待送达";
            case COMPLETED: return "已完成";
            default: return "异常件";
        }
    }

    /** id: one of the caller's orders. */
    private Order byId(StubServer.Call call) throws StubServer.Refusal {
        Order order = byId(call.need("id", "缺少id"));
        if (order == null || !call.courier.id.equals(order.courierId)) throw new StubServer.Refusal("订单不存在");
        return order;
    }

    /** id (type 4/5 from the appeals list): the order as OrderDetailBean reads it, with its appeal's reason if any. */
    private Object detailById(StubServer.Call call) throws StubServer.Refusal {
        Order order = byId(call);
        Stop from = order.stops.get(0), to = order.stops.get(order.stops.size() - 1);
        Appeal appeal = appealOf(order.id);
        List<String> goods = new ArrayList<>();
        for (Goods g : from.goods) goods.add(g.goodsName);
        return StubServer.ok(Json.obj("orderNumber", order.id, "billCode", order.ewbNo, "orderStatusName", statusName(order.status),
                "sendMan", from.name, "sendAddressName", order.startAddress, "sendAddresslat", "" + order.startLat,
                "sendAddresslng", "" + order.startLng, "collectMan", to.name, "collectPhone", to.goods.get(0).receivePhone,
                "collectAddressName", order.endAddress, "collectAddresslat", "" + order.endLat,
                "collectAddresslng", "" + order.endLng, "goods", String.join("、", goods), "peice", "" + order.totalCount(),
                "remarks", order.remark, "exceptionReason", appeal == null ? order.problemReason : appeal.reason,
                "takeTime", order.takeTime, "collectTime", order.collectTime, "exceptionTime", order.exceptionTime,
                "deduct", order.deduct));
    }
}
