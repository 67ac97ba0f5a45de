// Part of the backend stand-in (stubs/server): waybills, their stops and goods, and the courier's lists.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Orders {
    /** ewbStatus: -3 open for grabbing, -1 assigned and waiting, 0 to collect, 1 in delivery, 2 completed, 8 exception. */
    public static final int GRAB = -3, ASSIGNED = -1, COLLECT = 0, DELIVERY = 1, COMPLETED = 2, EXCEPTION = 8;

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
        public final List<Goods> goods = new ArrayList<>();
    }

    public static class Order {
        public String id, ewbNo, courierId;
        public int status;
        public String startAddress, endAddress, remark = "", problemReason = "";
        public double startLat, startLng, endLat, endLng, totalVol, distance;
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
    private long nextStopId = 100;

    Orders(StubServer server) {
        seed("YD1001", "1", ASSIGNED);
        seed("YD1002", null, GRAB);
        seed("YD1003", "1", COLLECT);
        seed("YD1004", "1", DELIVERY);
        seed("YD1005", "1", COMPLETED);
        seed("YD1006", "1", COMPLETED);
        seed("YD1007", "1", EXCEPTION).problemReason = "收件人拒收";
        server.secured("order/list", this::list);
        server.secured("order/detail", this::detail);
        server.secured("courier/homepage/num", call -> StubServer.ok(Json.obj(
                "takeOrder", count(call.courier.id, ASSIGNED), "pickupOrder", count(call.courier.id, COLLECT),
                "runingOrder", count(call.courier.id, DELIVERY), "expOrder", count(call.courier.id, EXCEPTION))));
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
        Stop pickup = stop(order, 0, "科技园店", order.startAddress, order.startLat, order.startLng, 5200);
        Stop first = stop(order, 1, "赵六", "深圳市南山区后海大道" + order.id + "号", 22.520, 113.940, 5300);
        Stop second = stop(order, 1, "钱七", order.endAddress, order.endLat, order.endLng, 0);
        goods(pickup, first, "文件", 1);
        goods(pickup, second, "水果", 2);
        orders.add(order);
        return order;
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
            goods.receivePhone = "1390000" + receiver.id;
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

    /** ewbStatus, optional pageNum/pageSize; rows at the top level. */
    private Object list(StubServer.Call call) throws StubServer.Refusal {
        List<Order> rows = mine(call.courier.id, Integer.parseInt(call.need("ewbStatus", "缺少ewbStatus")));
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
}
