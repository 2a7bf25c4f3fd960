// Part of the stand-in for the app's backend server: store reviews and Have & Hold reviews.
package stubs.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Reviews extends Api {

    Reviews(Store st, Map<String, Route> routes) {
        super(st, routes);
        post("storeReviewList", r -> list(r, false));
        post("storeReviewPost", r -> add(r, false));
        post("storeReviewPostEdit", r -> edit(r, false));
        post("storeReviewPostDelete", r -> delete(r, "store_rating_id", false));
        post("storeHaveholdReviewList", r -> list(r, true));
        post("storeHaveholdReviewPost", r -> add(r, true));
        post("storeHaveholdReviewPostEdit", r -> edit(r, true));
        post("storeHaveholdReviewPostDelete", r -> delete(r, "store_havehold_rating_id", true));
    }

    private Map<String, Object> reviewJson(Store.Review rv, String idKey, Http.Request r) {
        return obj("active_status", "1", "artist_id", rv.shop.id, "date_added", Store.format(rv.date),
                "rating_count", rv.rating, "review_post", rv.text, idKey, rv.id, "user_id", rv.user.id,
                "user_name", rv.user.username, "userimage", r.imageUrl(rv.user.imageId),
                "vendor_id", rv.shop.vendorId);
    }

    private Map<String, Object> list(Http.Request r, boolean haveHold) {
        Store.Shop s = st.shop(r.str("storeid"));
        Store.Account me = optionalUser(r);
        int[] stars = new int[5];
        List<Object> all = new ArrayList<>();
        Map<String, Object> mine = null;
        for (Store.Review rv : st.reviewsOf(s, haveHold)) {
            int star = (int) Math.round(Double.parseDouble(rv.rating));
            stars[Math.min(5, Math.max(1, star)) - 1]++;
            all.add(0, reviewJson(rv, "store_rating_id", r));
            if (rv.user == me) {
                mine = reviewJson(rv, haveHold ? "store_havehold_rating_id" : "store_rating_id", r);
            }
        }
        Map<String, Object> counts = obj("1", "" + stars[0], "2", "" + stars[1], "3", "" + stars[2],
                "4", "" + stars[3], "5", "" + stars[4]);
        return ok(obj("total_review_count", String.valueOf(all.size()), "vendor_id", s.vendorId,
                "average_rating", obj(haveHold ? "average_store_havehold_rating" : "average_store_rating",
                        st.averageText(s, haveHold)),
                "individual_rating_count", counts, "userreview", mine, "allreviews", all));
    }

    private Store.Review mine(Store.Account a, Store.Shop s, boolean haveHold) {
        for (Store.Review rv : st.reviewsOf(s, haveHold)) {
            if (rv.user == a) {
                return rv;
            }
        }
        return null;
    }

    private static String rating(Http.Request r) {
        double v = Store.number(r.str("rating_count"));
        if (v < 1 || v > 5) {
            throw fail("Please give a rating from 1 to 5 stars");
        }
        return r.str("rating_count");
    }

    private Map<String, Object> add(Http.Request r, boolean haveHold) {
        Store.Account a = user(r);
        Store.Shop s = st.shop(r.str("storeid"));
        if (a.shop == s) {
            throw fail("You cannot review your own store");
        }
        if (mine(a, s, haveHold) != null) {
            throw fail("You have already reviewed this store");
        }
        if (haveHold && st.orders.values().stream().noneMatch(o -> o.shopper == a && o.shop == s)) {
            throw fail("You can rate the Have & Hold of a store only after placing one with it");
        }
        Store.Review rv = new Store.Review();
        rv.rating = rating(r);
        rv.id = st.nextId();
        rv.haveHold = haveHold;
        rv.shop = s;
        rv.user = a;
        rv.text = r.str("review_post");
        rv.date = System.currentTimeMillis();
        st.reviews.put(rv.id, rv);
        return ok("Thank you for your review");
    }

    private Map<String, Object> edit(Http.Request r, boolean haveHold) {
        Store.Review rv = mine(user(r), st.shop(r.str("storeid")), haveHold);
        if (rv == null) {
            throw fail("Review not found");
        }
        rv.rating = rating(r);
        rv.text = r.str("review_post");
        rv.date = System.currentTimeMillis();
        return ok("Your review has been updated");
    }

    private Map<String, Object> delete(Http.Request r, String idField, boolean haveHold) {
        Store.Account a = user(r);
        Store.Review rv = st.reviews.get(r.str(idField));
        if (rv == null || rv.user != a || rv.haveHold != haveHold) {
            throw fail("Review not found");
        }
        st.reviews.remove(rv.id);
        return ok("Your review has been deleted");
    }
}
