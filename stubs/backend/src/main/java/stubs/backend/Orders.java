// Part of the stand-in for the app's backend server: Have & Hold orders, payments, fees and reports to the admin.
package stubs.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Orders extends Api {

    Orders(Store st, Map<String, Route> routes) {
        super(st, routes);
        get("howItWorksHavehold", r -> ok(st.setting("how_it_works_have_hold")));
        post("getHaveHoldValue", r -> ok(obj("have_hold_fee", st.shop(r.str("storeid")).haveHoldFee,
                "admin_fee", st.setting("admin_fee"))));
        post("getAdminFeaturedStoreAmount", r -> ok(st.setting("featured_store_amount")));
        post("getStripeKey", r -> {
            Store.Account a = user(r);
            return ok(obj("user_stripe_id", a.cardToken == null ? "" : "cus_" + a.id,
                    "stripe_publish_key", st.setting("stripe_publish_key")));
        });
        post("getStripeCardDetails", r -> {
            Store.Account a = user(r);
            if (a.cardToken == null || !r.str("customer_stripe_id").equals("cus_" + a.id)) {
                throw fail("No saved card found");
            }
            return ok(obj("brand", a.card[0], "4digit", a.card[1]));
        });
        post("makeStoreFeatured", this::makeFeatured);
        post("placeOrder", this::placeOrder);
        post("haveHoldOrderAPI", r -> list(r, false));
        post("sellerHaveHoldOrderList", r -> list(r, true));
        post("employeeHaveHoldOrderList", r -> list(r, true));
        post("haveHoldOrderDetailsAPI", r -> ok(orderJson(shopperOrder(r), r)));
        post("sellerHaveHoldOrderDetails", r -> ok(orderJson(shopOrder(r, "orderid"), r)));
        post("employeeHaveHoldOrderDetails", r -> ok(orderJson(shopOrder(r, "orderid"), r)));
        post("userCancelOrder", this::userCancel);
        post("confirmOrder", this::confirm);
        post("employeeConfirmOrder", this::confirm);
        post("cancelOrder", this::shopCancel);
        post("employeeCancelOrder", this::shopCancel);
        post("sellerOrderComplete", this::complete);
        post("employeeOrderComplete", this::complete);
        post("reportToAdminAPI", this::report);
    }

    /** An empty token charges the card saved for the account; a paid new card is saved. */
    private String charge(Store.Account a, String stripeToken, String amount) {
        String token = stripeToken.isEmpty() && a.cardToken != null ? a.cardToken : stripeToken;
        if (token.isEmpty()) {
            throw fail("Please enter your card details");
        }
        String chargeId = st.gateway.charge(token, amount);
        if (chargeId == null) {
            throw fail("Your card was declined. Please try another card");
        }
        if (!token.equals(a.cardToken)) {
            a.cardToken = token;
            a.card = st.gateway.card(token);
        }
        return chargeId;
    }

    private Map<String, Object> makeFeatured(Http.Request r) {
        Store.Account a = seller(r);
        Store.Shop s = a.shop;
        charge(a, r.str("stripe_token"), st.setting("featured_store_amount"));
        s.featuredUntil = Math.max(System.currentTimeMillis(), s.featuredUntil)
                + st.settingLong("featured_store_days") * Store.DAY;
        return ok("Your store is featured until " + Store.format(s.featuredUntil));
    }

    private Map<String, Object> placeOrder(Http.Request r) {
        Store.Account a = user(r);
        Store.Product p = st.product(r.str("product_id"));
        Store.Shop s = st.shop(r.str("store_id"));
        if (p.shop != s) {
            throw fail("Product not found in this store");
        }
        if (a.shop == s) {
            throw fail("You cannot Have & Hold an item of your own store");
        }
        if ("Y".equals(s.showHaveHold)) {
            throw fail("This store does not take Have & Hold requests");
        }
        if (p.sold || st.onHold(p)) {
            throw fail("This item is no longer available for Have & Hold");
        }
        String quantity = r.str("proquantity");
        if (!quantity.isEmpty() && !quantity.equals("1")) {
            throw fail("Only one of each item can be held");
        }
        String chargeId = charge(a, r.str("stripe_token"), st.setting("admin_fee"));
        Store.Order o = new Store.Order();
        o.id = st.nextId();
        o.bookingId = st.newBookingId();
        o.shopper = a;
        o.shop = s;
        o.product = p;
        o.quantity = "1";
        o.chargeId = chargeId;
        o.created = System.currentTimeMillis();
        o.confirmStop = o.created + st.settingLong("confirm_hours") * Store.HOUR;
        st.orders.put(o.id, o);
        return ok(obj("order_id", o.id, "message", "Your Have & Hold request has been sent to the seller"));
    }

    private static String statusText(Store.Order o) {
        return Character.toUpperCase(o.status.charAt(0)) + o.status.substring(1);
    }

    private static String statusId(Store.Order o) {
        switch (o.status) {
            case Store.PENDING: return "1";
            case Store.CONFIRMED: return "2";
            case Store.CANCELLED: return "3";
            default: return "4";
        }
    }

    /** One order as the app reads it (model/bean/HaveNHoldData). */
    private Map<String, Object> orderJson(Store.Order o, Http.Request r) {
        Store.Product p = o.product;
        Store.Shop s = o.shop;
        List<String> ids = p.imageIds;
        String main = r.imageUrl(ids.isEmpty() ? null : ids.get(0));
        return obj("user_id", o.shopper.id, "order_id", o.id, "booking_id", o.bookingId,
                "order_status", statusText(o), "order_status_id", statusId(o), "show_address", s.showAddress,
                "product_id", p.id, "product_name", p.name, "discount_price", p.discount, "product_price", p.price,
                "product_quantity", o.quantity, "product_option_id", p.id, "storeid", s.id,
                "cancelled_by", o.cancelledBy, "latitude", s.latitude, "longitude", s.longitude,
                "daysold", String.valueOf(Store.daysOld(p)), "condition", p.condition, "size", p.size,
                "color", Store.color(p), "storename", s.name, "qr_image", r.imageUrl(qrImage(o)), "order_date", Store.format(o.created),
                "variant_image", main, "store_approved_status", o.purchaseStart > 0 ? "Y" : "N",
                "countdown_confirm_start_time", Store.format(o.created),
                "countdown_confirm_stop_time", Store.format(o.confirmStop),
                "countdown_purchase_start_time", Store.format(o.purchaseStart),
                "countdown_purchase_stop_time", Store.format(o.purchaseStop),
                "image1", main, "image2", r.imageUrl(ids.size() > 1 ? ids.get(1) : null),
                "image3", r.imageUrl(ids.size() > 2 ? ids.get(2) : null), "image_small", main);
    }

    /** The id of the order's QR image (made once): "bookingId,orderId", the text the seller's scan reads. */
    private String qrImage(Store.Order o) {
        String id = "qr" + o.id + ".png";
        if (!st.images.containsKey(id)) {
            try {
                BitMatrix m = new QRCodeWriter().encode(o.bookingId + "," + o.id, BarcodeFormat.QR_CODE, 200, 200);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < m.getHeight(); y++) {
                    for (int x = 0; x < m.getWidth(); x++) {
                        img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                st.images.put(id, new Store.Image(png.toByteArray(), "image/png"));
            } catch (WriterException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return id;
    }

    private Map<String, Object> list(Http.Request r, boolean shopSide) {
        Store.Account a = shopSide ? staff(r) : user(r);
        String mode = r.str("listmode");
        if (!mode.equals(Store.PENDING) && !mode.equals(Store.CONFIRMED) && !mode.equals(Store.CANCELLED)) {
            throw fail("Unknown list mode");
        }
        st.expireOrders();
        List<Object> list = new ArrayList<>();
        for (Store.Order o : st.orders.values()) {
            if ((shopSide ? o.shop == a.shop : o.shopper == a) && o.status.equals(mode)) {
                list.add(0, orderJson(o, r));
            }
        }
        if (list.isEmpty()) {
            throw fail("No record found");
        }
        return ok(list);
    }

    private Store.Order order(String id) {
        st.expireOrders();
        Store.Order o = st.orders.get(id);
        if (o == null) {
            throw fail("Order not found");
        }
        return o;
    }

    private Store.Order shopperOrder(Http.Request r) {
        Store.Account a = user(r);
        Store.Order o = order(r.str("orderid"));
        if (o.shopper != a) {
            throw fail("Order not found");
        }
        return o;
    }

    private Store.Order shopOrder(Http.Request r, String field) {
        Store.Account a = staff(r);
        Store.Order o = order(r.str(field));
        if (o.shop != a.shop) {
            throw fail("Order not found");
        }
        return o;
    }

    private static void expect(Store.Order o, String... statuses) {
        for (String s : statuses) {
            if (o.status.equals(s)) {
                return;
            }
        }
        throw fail("This Have & Hold is " + o.status);
    }

    private Map<String, Object> userCancel(Http.Request r) {
        Store.Order o = shopperOrder(r);
        expect(o, Store.PENDING, Store.CONFIRMED);
        o.status = Store.CANCELLED;
        o.cancelledBy = "user";
        return ok("Your Have & Hold has been cancelled");
    }

    private Map<String, Object> confirm(Http.Request r) {
        Store.Order o = shopOrder(r, "order_id");
        expect(o, Store.PENDING);
        o.status = Store.CONFIRMED;
        o.purchaseStart = System.currentTimeMillis();
        o.purchaseStop = o.purchaseStart + st.settingLong("purchase_hours") * Store.HOUR;
        return ok(obj("order_id", o.id, "message", "Have & Hold confirmed. The item is held until "
                + Store.format(o.purchaseStop)));
    }

    private Map<String, Object> shopCancel(Http.Request r) {
        Store.Order o = shopOrder(r, "order_id");
        expect(o, Store.PENDING, Store.CONFIRMED);
        o.status = Store.CANCELLED;
        o.cancelledBy = "seller";
        return ok(obj("order_id", o.id, "message", "Have & Hold cancelled"));
    }

    private Map<String, Object> complete(Http.Request r) {
        Store.Order o = shopOrder(r, "order_id");
        expect(o, Store.CONFIRMED);
        if (!o.bookingId.equalsIgnoreCase(r.str("booking_id"))) {
            throw fail("The Have & Hold ID does not match this order");
        }
        o.status = Store.COMPLETED;
        o.product.sold = true;
        return ok("Have & Hold completed");
    }

    private Map<String, Object> report(Http.Request r) {
        Store.Account a = user(r);
        String message = r.str("message");
        if (message.isEmpty()) {
            throw fail("Please write a message");
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("user_id", a.id);
        report.put("orderid", r.str("orderid"));
        report.put("storeid", r.str("storeid"));
        report.put("productid", r.str("productid"));
        report.put("productoptionid", r.str("productoptionid"));
        report.put("title", r.str("title"));
        report.put("message", message);
        report.put("date", Store.now());
        st.reports.add(report);
        return ok("Your report has been sent to the admin");
    }
}
