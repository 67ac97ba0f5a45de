// Part of the backend stand-in (stubs/server): companies, their cities and sites, and the couriers' identity and vehicle verification.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Identity {
    /** Rows of id, name (companies, cities) or id, siteName, compId, cityId (sites). */
    public final List<Map<String, Object>> companies = new ArrayList<>();
    public final List<Map<String, Object>> cities = new ArrayList<>();
    public final List<Map<String, Object>> sites = new ArrayList<>();
    /** Each courier's submitted identity and vehicle, by courier id, as the fields the app sent. */
    public final Map<String, Map<String, String>> persons = new HashMap<>();
    public final Map<String, Map<String, String>> vehicles = new HashMap<>();
    private final StubServer server;

    Identity(StubServer server) {
        this.server = server;
        companies.add(Json.obj("id", "1", "name", "顺达速运"));
        companies.add(Json.obj("id", "2", "name", "迅捷物流"));
        city("1", "440300", "深圳市");
        city("1", "440100", "广州市");
        city("2", "440300", "深圳市");
        sites.add(Json.obj("id", "11", "siteName", "南山科技园网点", "compId", "1", "cityId", "440300"));
        sites.add(Json.obj("id", "12", "siteName", "福田中心网点", "compId", "1", "cityId", "440300"));
        sites.add(Json.obj("id", "13", "siteName", "天河网点", "compId", "1", "cityId", "440100"));
        sites.add(Json.obj("id", "21", "siteName", "宝安网点", "compId", "2", "cityId", "440300"));
        String[] seed = {"realName", "张三", "idCardNumber", "440305199001011234", "businessId", "1", "businessName", "顺达速运",
                "siteId", "11", "siteName", "南山科技园网点", "userType", "1", "imgPros", ""};
        Map<String, String> person = new LinkedHashMap<>();
        for (int i = 0; i < seed.length; i += 2) person.put(seed[i], seed[i + 1]);
        persons.put("1", person);
        server.open("company/list", call -> StubServer.ok(companies));
        server.open("company/city/list", call -> StubServer.ok(rows(cities, "compId", call.need("compId", "请先选择公司"))));
        server.open("company/site/list", call -> {
            List<Map<String, Object>> inCompany = rows(sites, "compId", call.need("compId", "请先选择公司"));
            return StubServer.ok(rows(inCompany, "cityId", call.need("cityId", "请先选择城市")));
        });
        server.secured("courier/auth", this::auth);
        server.secured("courier/auth/again", this::auth);
        server.secured("courier/auth/info", call -> StubServer.ok(found(persons, call, "未提交身份认证信息")));
        server.secured("courier/auth/car/again", this::authCar);
        server.secured("courier/auth/car/info", this::carInfo);
        server.secured("courier/perfect/info", this::perfectInfo);
    }

    private void city(String compId, String id, String name) {
        cities.add(Json.obj("id", id, "name", name, "compId", compId));
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> rows, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(key))) found.add(row);
        }
        return found;
    }

    private static Map<String, String> found(Map<String, Map<String, String>> records, StubServer.Call call, String reason)
            throws StubServer.Refusal {
        Map<String, String> record = records.get(call.courier.id);
        if (record == null) throw new StubServer.Refusal(reason);
        return record;
    }

    /** The parameters, each required, and the photo parameters, each an object uploaded to the bucket. */
    private Map<String, String> form(StubServer.Call call, String[] keys, String... photos) throws StubServer.Refusal {
        Map<String, String> form = new LinkedHashMap<>();
        for (String key : keys) form.put(key, call.need(key, "缺少参数" + key));
        for (String photo : photos) {
            if (!server.oss.stored(call.need(photo, "请上传照片"))) throw new StubServer.Refusal("照片未上传");
            form.put(photo, call.get(photo));
        }
        return form;
    }

    /** Identity: name, ID number, a site of the company, user type 1 (own staff) or 2 (crowd) and the photo. */
    private Object auth(StubServer.Call call) throws StubServer.Refusal {
        Map<String, String> form = form(call, new String[]{"realName", "idCardNumber", "businessId", "siteId", "userType"}, "imgPros");
        Map<String, Object> company = one(rows(companies, "id", form.get("businessId")), "公司不存在");
        Map<String, Object> site = one(rows(rows(sites, "compId", form.get("businessId")), "id", form.get("siteId")), "网点不属于该公司");
        if (!form.get("userType").matches("[12]")) throw new StubServer.Refusal("用户类型错误");
        form.put("businessName", (String) company.get("name"));
        form.put("siteName", (String) site.get("siteName"));
        persons.put(call.courier.id, form);
        call.courier.realName = form.get("realName");
        call.courier.siteName = form.get("siteName");
        call.courier.status = "2";
        return StubServer.ok(null);
    }

    private static Map<String, Object> one(List<Map<String, Object>> rows, String reason) throws StubServer.Refusal {
        if (rows.isEmpty()) throw new StubServer.Refusal(reason);
        return rows.get(0);
    }

    private Object authCar(StubServer.Call call) throws StubServer.Refusal {
        vehicles.put(call.courier.id, form(call, new String[]{"realName", "idCardNumber", "carNumber", "carColor",
                "carEnergyType", "carWeight", "carLength", "carWidth", "carHeight", "carOwner"}, "idCardPhoto", "drivingLicensePhoto"));
        return StubServer.ok(null);
    }

    /** The vehicle as submitted (the width under cardsize, as the app reads it), else the person's name and ID. */
    private Object carInfo(StubServer.Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, String> person = persons.get(call.courier.id);
        if (person != null) {
            info.put("realName", person.get("realName"));
            info.put("idCardNumber", person.get("idCardNumber"));
        }
        Map<String, String> vehicle = vehicles.get(call.courier.id);
        if (vehicle != null) {
            info.putAll(vehicle);
            info.put("cardsize", vehicle.get("carWidth"));
        }
        return StubServer.ok(info);
    }

    /** A fresh token for the logged-in courier, to complete the identity with. */
    private Object perfectInfo(StubServer.Call call) throws StubServer.Refusal {
        if (!call.courier.username.equals(call.get("username"))) throw new StubServer.Refusal("账号与登录信息不符");
        call.courier.token = UUID.randomUUID().toString();
        return StubServer.ok(Json.obj("token", call.courier.token));
    }
}
