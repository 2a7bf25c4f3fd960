// Part of the stand-in for the app's backend server: what every area of the API shares (routes, envelope, auth).
package stubs.backend;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class Api {

    interface Handler {
        Map<String, Object> handle(Http.Request r);
    }

    static final class Route {
        final boolean get;
        final Handler handler;

        Route(boolean get, Handler handler) {
            this.get = get;
            this.handler = handler;
        }
    }

    final Store st;
    private final Map<String, Route> routes;

    Api(Store st, Map<String, Route> routes) {
        this.st = st;
        this.routes = routes;
    }

    void post(String action, Handler h) {
        routes.put(action, new Route(false, h));
    }

    void get(String action, Handler h) {
        routes.put(action, new Route(true, h));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("error", "");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> failure(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("error", message);
        return m;
    }

    static Store.Fail fail(String message) {
        return new Store.Fail(message);
    }

    /** An ordered JSON object from name, value pairs. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** The caller, or null for a guest (no or unknown token). */
    Store.Account optionalUser(Http.Request r) {
        return r.token == null ? null : st.tokens.get(r.token.trim());
    }

    Store.Account user(Http.Request r) {
        if (r.token == null || r.token.trim().isEmpty()) {
            throw fail("Please log in to continue");
        }
        Store.Account a = st.tokens.get(r.token.trim());
        if (a == null) {
            throw fail("Your session has expired, please log in again");
        }
        return a;
    }

    Store.Account seller(Http.Request r) {
        Store.Account a = user(r);
        if (!Store.SELLER.equals(a.kind)) {
            throw fail("Only sellers can do this");
        }
        return a;
    }

    /** A seller or one of a seller's employees, acting for that shop. */
    Store.Account staff(Http.Request r) {
        Store.Account a = user(r);
        if (a.shop == null || Store.SHOPPER.equals(a.kind)) {
            throw fail("Only sellers and their employees can do this");
        }
        return a;
    }

    Store.Account employee(Http.Request r) {
        Store.Account a = user(r);
        if (!Store.EMPLOYEE.equals(a.kind)) {
            throw fail("Only employees can do this");
        }
        return a;
    }

    /** The product as the app's list cells read it (model/bean/Product). */
    Map<String, Object> productCell(Store.Product p, Http.Request r) {
        return obj("product_id", p.id, "store_id", p.shop.id, "product_name", p.name,
                "product_price", p.price, "discount_price", p.discount,
                "daysold", String.valueOf(Store.daysOld(p)),
                "product_image", r.imageUrl(p.imageIds.isEmpty() ? null : p.imageIds.get(0)),
                "date_added", Store.format(p.added), "color", Store.color(p),
                "current_server_time", Store.now(), "category_id", p.categoryId);
    }

    String shopImage(Store.Shop s, int index, Http.Request r) {
        return r.imageUrl(index < s.imageIds.size() ? s.imageIds.get(index) : null);
    }
}
