// Stand-in API server (test code): the records it keeps in memory and the loader of its seed file
// (stubs/server/seed.txt, one '|'-separated record a line).
package com.cyreren.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubData {
    static final class City { String provinceCode, provinceName, code, name; int id; }
    static final class Area { String cityCode, code, name; final List<Circle> circles = new ArrayList<>(); }
    static final class Circle { String areaCode, id, name; boolean hot; int order; }
    static final class Seat { int id, least, most; String name, prefix; }
    static final class MenuTypeRec { int id; String name; }
    static final class Dish { String id, name, parent; int type; double price; boolean recommended, sold; }
    static final class Smart { int id, min, max; String name; List<String> dishes; }
    static final class MenuSet {
        final List<MenuTypeRec> types = new ArrayList<>();
        final Map<String, Dish> dishes = new LinkedHashMap<>();
        final List<Smart> smarts = new ArrayList<>();
    }
    static final class Store {
        int id, merchant, openH, openM, closeH, closeM;
        String name, cityCode, areaCode, circleId, cuisineId, address, telephone, flags, seatSet, menuSet, feature, services, keyword;
        double lng, lat, perPerson;
        int[] waiting;
        List<String> albums;
        boolean has(char flag) { return flags.indexOf(flag) >= 0; }
    }
    static final class Banner { int id, sort, spacing, type; String title, remark; List<Integer> stores; }
    static final class Beacon { String uuid, type, title; int major, minor, store, activeId; }
    static final class Version { int code, updateType; String name, content; }

    final List<City> cities = new ArrayList<>();
    final List<Area> areas = new ArrayList<>();
    final Map<String, String> cuisines = new LinkedHashMap<>();
    final Map<String, List<Seat>> seatSets = new LinkedHashMap<>();
    final Map<String, MenuSet> menuSets = new LinkedHashMap<>();
    final Map<Integer, Store> stores = new LinkedHashMap<>();
    final List<Banner> banners = new ArrayList<>();
    final List<Beacon> beacons = new ArrayList<>();
    final List<String[]> broadcasts = new ArrayList<>();
    final List<String[]> accounts = new ArrayList<>();
    Version version;

    static StubData load() {
        StubData d = new StubData();
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) d.add(line.split("\\|", -1));
            }
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server: stubs/server/seed.txt not readable from " + Paths.get("").toAbsolutePath(), e);
        }
        return d;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "city": {
                City c = new City();
                c.provinceCode = f[1]; c.provinceName = f[2]; c.code = f[3]; c.name = f[4]; c.id = Integer.parseInt(f[5]);
                cities.add(c);
                break;
            }
            case "area": {
                Area a = new Area();
                a.cityCode = f[1]; a.code = f[2]; a.name = f[3];
                areas.add(a);
                break;
            }
            case "circle": {
                Circle c = new Circle();
                c.areaCode = f[1]; c.id = f[2]; c.name = f[3]; c.hot = "1".equals(f[4]);
                Area a = area(c.areaCode);
                c.order = a.circles.size() + 1;
                a.circles.add(c);
                break;
            }
            case "cuisine":
                cuisines.put(f[1], f[2]);
                break;
            case "seat": {
                Seat s = new Seat();
                s.id = Integer.parseInt(f[2]); s.name = f[3]; s.prefix = f[4];
                s.least = Integer.parseInt(f[5]); s.most = Integer.parseInt(f[6]);
                seatSets.computeIfAbsent(f[1], k -> new ArrayList<>()).add(s);
                break;
            }
            case "menutype": {
                MenuTypeRec t = new MenuTypeRec();
                t.id = Integer.parseInt(f[2]); t.name = f[3];
                menuSet(f[1]).types.add(t);
                break;
            }
            case "dish": {
                Dish x = new Dish();
                x.id = f[2]; x.type = Integer.parseInt(f[3]); x.name = f[4]; x.price = Double.parseDouble(f[5]);
                x.recommended = f[6].contains("R"); x.sold = f[6].contains("S"); x.parent = f[7];
                menuSet(f[1]).dishes.put(x.id, x);
                break;
            }
            case "smart": {
                Smart s = new Smart();
                s.id = Integer.parseInt(f[2]); s.name = f[3]; s.min = Integer.parseInt(f[4]); s.max = Integer.parseInt(f[5]);
                s.dishes = Arrays.asList(f[6].split(","));
                menuSet(f[1]).smarts.add(s);
                break;
            }
            case "store": {
                Store s = new Store();
                s.id = Integer.parseInt(f[1]); s.merchant = Integer.parseInt(f[2]); s.name = f[3];
                s.cityCode = f[4]; s.areaCode = f[5]; s.circleId = f[6]; s.cuisineId = f[7];
                s.lng = Double.parseDouble(f[8]); s.lat = Double.parseDouble(f[9]); s.perPerson = Double.parseDouble(f[10]);
                s.address = f[11]; s.telephone = f[12];
                String[] h = f[13].split("[-:]");
                s.openH = Integer.parseInt(h[0]); s.openM = Integer.parseInt(h[1]);
                s.closeH = Integer.parseInt(h[2]); s.closeM = Integer.parseInt(h[3]);
                s.flags = f[14]; s.seatSet = f[15]; s.menuSet = f[16];
                s.waiting = Arrays.stream(f[17].split(",")).mapToInt(Integer::parseInt).toArray();
                s.albums = Arrays.asList(f[18].split(","));
                s.feature = f[19]; s.services = f[20]; s.keyword = f[21];
                stores.put(s.id, s);
                break;
            }
            case "banner": {
                Banner b = new Banner();
                b.id = Integer.parseInt(f[1]); b.title = f[2]; b.remark = f[3]; b.sort = Integer.parseInt(f[4]);
                b.spacing = Integer.parseInt(f[5]); b.type = Integer.parseInt(f[6]);
                b.stores = new ArrayList<>();
                for (String id : f[7].split(",")) b.stores.add(Integer.valueOf(id));
                banners.add(b);
                break;
            }
            case "beacon": {
                Beacon b = new Beacon();
                b.uuid = f[1]; b.major = Integer.parseInt(f[2]); b.minor = Integer.parseInt(f[3]);
                b.store = Integer.parseInt(f[4]); b.activeId = Integer.parseInt(f[5]); b.type = f[6]; b.title = f[7];
                beacons.add(b);
                break;
            }
            case "broadcast":
                broadcasts.add(new String[] {f[1], f[2]});
                break;
            case "account":
                accounts.add(Arrays.copyOfRange(f, 1, f.length));
                break;
            case "version": {
                Version v = new Version();
                v.code = Integer.parseInt(f[1]); v.name = f[2]; v.updateType = Integer.parseInt(f[3]); v.content = f[4];
                version = v;
                break;
            }
            default:
                throw new IllegalStateException("stand-in server: unknown seed record " + f[0]);
        }
    }

    private MenuSet menuSet(String name) {
        return menuSets.computeIfAbsent(name, k -> new MenuSet());
    }

    Area area(String code) {
        for (Area a : areas) if (a.code.equals(code)) return a;
        return null;
    }

    City city(String code) {
        for (City c : cities) if (c.code.equals(code)) return c;
        return null;
    }

    /** The seat types of a store, empty for a store without a seat set. */
    List<Seat> seats(Store s) {
        return seatSets.getOrDefault(s.seatSet, new ArrayList<>());
    }

    MenuSet menu(Store s) {
        return s.menuSet.isEmpty() ? null : menuSets.get(s.menuSet);
    }
}
