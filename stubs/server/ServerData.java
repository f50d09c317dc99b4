// Stand-in for the app's HTTP backend (which can't be had): the data the stand-in server holds, built in code.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/** 后台替身的数据：一个账号、集团树、车辆/设备及位置、围栏、二押点、告警、安装与维修记录、车型库。 */
public class ServerData {

    public static class User {
        String id, name, pwd, holdId, funIDS, token;
        final LinkedHashSet<String> attention = new LinkedHashSet<String>();
        final Map<String, String> pushReg = new LinkedHashMap<String, String>();
    }

    public static class Hold {
        String id, name, parent;
        int type;
    }

    public static class Obj {
        String id, name, imei, sim, type, holdId, mdtname, vehicleId, county;
        double lon, lat;          // WGS-84
        double speed, direct, mileage;
        boolean online, alarm, accOn;
        String alarmDesc = "", statusDes = "";
        long gpsTime, stateSince; // ms
        String isDeviceLogin = "0", queryPwd = "";
        String contacter = "", tel = "";
        double[][] route;         // 行程路线（WGS-84 lon,lat），为空表示不行驶
    }

    public static class Vehicle {
        String id, plate, typeCode, brandName, seriesName, typeName, shelf, engine;
    }

    public static class Fence {
        String id, name, address, createdate, polygonType = "1", alarmtypeid = "1";
        double lon, lat;          // BD-09
        int radius;
        List<double[]> points = new ArrayList<double[]>(); // BD-09 lat,lon
        final Map<String, String> binds = new LinkedHashMap<String, String>(); // objectId -> alarmtype
    }

    public static class Poi {
        String id, name, type, address, remark, userId, holdId, createtime;
        double lat, lng;          // WGS-84
        int radius;
    }

    public static class Alarm {
        String id, kind, group, objectId, time, alarmtype, alarmtypeid, polygonid = "", eventdesc;
        double lon, lat;
    }

    public static class Region {
        String code, name;
        double lon, lat;
        Region(String code, String name, double lon, double lat) {
            this.code = code; this.name = name; this.lon = lon; this.lat = lat;
        }
    }

    public static class Record {
        String recId, objectId, vehicleId, userId, operType, position, failure, reason, solution, imageList, createTime;
    }

    public static class Order {
        String recId, objectId, vehicleId, reportMan, reportPhone, reportDate, reportReason, faultDesc, releaseReason = "";
        String state = "0";
        final List<Map<String, String>> process = new ArrayList<Map<String, String>>();
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Hold> holds = new LinkedHashMap<String, Hold>();
    final Map<String, Obj> objs = new LinkedHashMap<String, Obj>();
    final Map<String, Vehicle> vehicles = new LinkedHashMap<String, Vehicle>();
    final Map<String, Fence> fences = new LinkedHashMap<String, Fence>();
    final Map<String, Poi> pois = new LinkedHashMap<String, Poi>();
    final List<Alarm> alarms = new ArrayList<Alarm>();
    final List<Region> regions = new ArrayList<Region>();
    final List<Record> records = new ArrayList<Record>();
    final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    final List<String> feedback = new ArrayList<String>();
    final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
    /** 车型库：{ID, Code, Name, NameCN}，品牌码3位，车系码6位（品牌码+3位），车型码9位 */
    final List<String[]> carLib = new ArrayList<String[]>();
    int nextId = 2000;

    String newId() {
        return String.valueOf(nextId++);
    }

    /** 演示数据：账号 demo / 123456 */
    public ServerData() {
        long now = System.currentTimeMillis();
        User u = new User();
        u.id = "100"; u.name = "demo"; u.pwd = "123456"; u.holdId = "1";
        u.funIDS = "500201,500202,500203,500204,500205"; u.token = "token-demo-100";
        users.put(u.id, u);

        hold("1", "示范集团", null, 1);
        hold("2", "深圳分公司", "1", 2);
        hold("3", "广州分公司", "1", 2);

        regions.add(new Region("44", "广东省", 113.27, 23.13));
        regions.add(new Region("4403", "深圳市", 114.06, 22.54));
        regions.add(new Region("440304", "福田区", 114.05, 22.54));
        regions.add(new Region("440305", "南山区", 113.93, 22.53));
        regions.add(new Region("4401", "广州市", 113.26, 23.13));
        regions.add(new Region("440106", "天河区", 113.36, 23.12));

        vehicle("501", "粤B12345", "001001001", "大众", "朗逸", "1.6L 自动", "LSVAB1234567890", "EA211001");
        vehicle("502", "粤A54321", "002001001", "丰田", "卡罗拉", "1.8L 自动", "LTVBB9876543210", "2ZR00002");
        vehicle("503", "粤A11111", "001002001", "大众", "帕萨特", "2.0T 自动", "LSVCC1111111111", "EA888003");

        Obj o = obj("1001", "粤B12345", "861234567890001", "1064800000001", "1", "2", "501", "440304",
                114.0579, 22.5431, true, false, true, 35, 90, now - 60000L);
        o.statusDes = "ACC开"; o.isDeviceLogin = "1"; o.queryPwd = "888888";
        o.contacter = "张三"; o.tel = "13800000001"; o.mileage = 12345.6;
        o.route = new double[][]{{114.0579, 22.5431}, {114.0300, 22.5400}, {113.9900, 22.5350}, {113.9350, 22.5300}};
        o = obj("1002", "粤B12345(无线)", "861234567890002", "1064800000002", "3", "2", "501", "440304",
                114.0580, 22.5432, true, false, false, 0, 0, now - 120000L);
        o.statusDes = "ACC关"; o.mdtname = "W18";
        o = obj("1003", "粤A54321", "861234567890003", "1064800000003", "1", "3", "502", "440106",
                113.3612, 23.1245, false, false, false, 0, 180, now - 3L * 86400000L);
        o.statusDes = "ACC关";
        o = obj("1004", "粤A11111", "861234567890004", "1064800000004", "7", "3", "503", "440106",
                113.3300, 23.1350, true, true, true, 52, 270, now - 30000L);
        o.statusDes = "ACC开"; o.alarmDesc = "断电报警 ";
        o.route = new double[][]{{113.3300, 23.1350}, {113.3000, 23.1300}, {113.2650, 23.1290}};
        obj("1005", "861234567890005", "861234567890005", "", "1", "1", null, "440305",
                113.9300, 22.5330, false, false, false, 0, 0, now - 86400000L);
        u.attention.add("1001");

        Fence f = new Fence();
        f.id = "55"; f.name = "公司停车场"; f.lon = 114.0644; f.lat = 22.5468; f.radius = 300;
        f.address = "广东省深圳市福田区"; f.createdate = "2024-05-01 10:00:00";
        f.binds.put("1001", "1");
        fences.put(f.id, f);
        f = new Fence();
        f.id = "56"; f.name = "科技园"; f.lon = 113.9440; f.lat = 22.5400; f.radius = 0; f.polygonType = "4";
        f.alarmtypeid = "4"; f.address = "广东省深圳市南山区"; f.createdate = "2024-05-02 10:00:00";
        f.points.add(new double[]{22.5450, 113.9380});
        f.points.add(new double[]{22.5450, 113.9500});
        f.points.add(new double[]{22.5350, 113.9500});
        f.points.add(new double[]{22.5350, 113.9380});
        fences.put(f.id, f);

        poi("900", "二押点-车市", "3", 22.5600, 114.0800, 500, "广东省深圳市福田区", "二手车市场");
        poi("901", "二押点-典当行", "4", 23.1400, 113.3400, 300, "广东省广州市天河区", "");

        alarm("1", "PowerOff", "断电报警", "1004", now - 3600000L, 113.3300, 23.1350, "", "", "");
        alarm("2", "OutRegion", "出电子围栏报警", "1001", now - 7200000L, 114.0700, 22.5500, "出围栏", "1", "55");
        alarm("3", "TwiceMortgage", "进二押点报警", "1004", now - 5400000L, 113.3400, 23.1400, "进二押点", "3", "901");
        alarm("4", "LongStop", "长时间停车", "1003", now - 86400000L, 113.3612, 23.1245, "", "", "");
        alarm("5", "Separate", "人车分离", "1002", now - 1800000L, 114.0580, 22.5432, "", "", "");

        Record r = new Record();
        r.recId = "7001"; r.objectId = "1001"; r.vehicleId = "501"; r.userId = "100"; r.operType = "install";
        r.position = "安装在仪表台下"; r.imageList = ""; r.createTime = "2024-05-01 09:00:00";
        r.failure = ""; r.reason = ""; r.solution = "";
        records.add(r);

        Order or = new Order();
        or.recId = "8001"; or.objectId = "1003"; or.vehicleId = "502"; or.reportMan = "李四";
        or.reportPhone = "13900000002"; or.reportDate = "2024-05-03 14:00:00";
        or.reportReason = "设备离线"; or.faultDesc = "设备长时间不上线";
        orders.put(or.recId, or);

        carLib.add(new String[]{"1", "001", "Volkswagen", "大众"});
        carLib.add(new String[]{"2", "002", "Toyota", "丰田"});
        carLib.add(new String[]{"11", "001001", "朗逸", ""});
        carLib.add(new String[]{"12", "001002", "帕萨特", ""});
        carLib.add(new String[]{"21", "002001", "卡罗拉", ""});
        carLib.add(new String[]{"111", "001001001", "1.6L 自动", ""});
        carLib.add(new String[]{"112", "001001002", "1.4T 自动", ""});
        carLib.add(new String[]{"121", "001002001", "2.0T 自动", ""});
        carLib.add(new String[]{"211", "002001001", "1.8L 自动", ""});
    }

    private void hold(String id, String name, String parent, int type) {
        Hold h = new Hold();
        h.id = id; h.name = name; h.parent = parent; h.type = type;
        holds.put(id, h);
    }

    private void vehicle(String id, String plate, String code, String brand, String series, String type,
                         String shelf, String engine) {
        Vehicle v = new Vehicle();
        v.id = id; v.plate = plate; v.typeCode = code; v.brandName = brand; v.seriesName = series;
        v.typeName = type; v.shelf = shelf; v.engine = engine;
        vehicles.put(id, v);
    }

    private Obj obj(String id, String name, String imei, String sim, String type, String holdId, String vehicleId,
                    String county, double lon, double lat, boolean online, boolean alarm, boolean accOn,
                    double speed, double direct, long gpsTime) {
        Obj o = new Obj();
        o.id = id; o.name = name; o.imei = imei; o.sim = sim; o.type = type; o.holdId = holdId;
        o.vehicleId = vehicleId; o.county = county; o.lon = lon; o.lat = lat; o.online = online;
        o.alarm = alarm; o.accOn = accOn; o.speed = speed; o.direct = direct; o.gpsTime = gpsTime;
        o.mdtname = "GT06"; o.stateSince = gpsTime - 2L * 3600000L - 3L * 60000L;
        objs.put(id, o);
        return o;
    }

    private void poi(String id, String name, String type, double lat, double lng, int radius, String address,
                     String remark) {
        Poi p = new Poi();
        p.id = id; p.name = name; p.type = type; p.lat = lat; p.lng = lng; p.radius = radius;
        p.address = address; p.remark = remark; p.userId = "100"; p.holdId = "1";
        p.createtime = "2024-05-01 08:00:00";
        pois.put(id, p);
    }

    private void alarm(String id, String kind, String group, String objectId, long time, double lon, double lat,
                       String alarmtype, String alarmtypeid, String polygonid) {
        Alarm a = new Alarm();
        a.id = id; a.kind = kind; a.group = group; a.objectId = objectId; a.time = BackendServer.fmt(time);
        a.lon = lon; a.lat = lat; a.alarmtype = alarmtype; a.alarmtypeid = alarmtypeid; a.polygonid = polygonid;
        a.eventdesc = group;
        alarms.add(a);
    }
}
