// Part of the stand-in for the app's backend server: categories, products, stores, home page, search and favourites.
package stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalogue extends Api {

    private static final Set<String> CONDITIONS =
            new HashSet<>(Arrays.asList("new", "great", "good", "fair", "poor"));

    Catalogue(Store st, Map<String, Route> routes) {
        super(st, routes);
        post("categoriesList", r -> categories("0", "No categories found"));
        post("subCategoriesList", r -> categories(r.str("category_id"), "No sub categories found"));
        post("getAdminRadius", r -> ok(obj("radius", st.setting("admin_radius_miles"))));
        post("homePageAPI", this::home);
        post("allStoreList", this::allStores);
        post("locationMapAPI", this::locationMap);
        post("storeDetailsAPI", this::storeDetails);
        post("storeAboutusAPI", this::storeAbout);
        post("storeProductsListAPI", this::storeProducts);
        post("productDetailsAPI", r -> ok(productDetails(st.product(r.str("productid")), optionalUser(r), r)));
        post("searchAPI", this::search);
        post("addFavoriteProducts", this::addFavouriteProduct);
        post("favoriteProducts", this::favouriteProducts);
        post("deleteFavoriteProducts", r -> deleteFavourite(r, true));
        post("addFavouriteStores", this::addFavouriteStore);
        post("favouriteStores", this::favouriteStores);
        post("deleteFavouriteStores", r -> deleteFavourite(r, false));
        post("addProducts", r -> addProduct(r, seller(r)));
        post("employeeAddProducts", r -> addProduct(r, employee(r)));
        post("editProducts", r -> editProduct(r, seller(r)));
        post("employeeEditProducts", r -> editProduct(r, employee(r)));
        post("sellerDeleteProduct", r -> deleteProduct(r, seller(r)));
        post("employeeDeleteProduct", r -> deleteProduct(r, employee(r)));
        post("sellerProductListing", this::staffProducts);
        post("employeeProductListing", this::staffProducts);
        post("sellerProductDetails", this::staffProductDetails);
        post("employeeProductDetails", this::staffProductDetails);
    }

    private Map<String, Object> categories(String parentId, String none) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : st.categories) {
            if (c.get("parent_id").equals(parentId)) {
                list.add(c);
            }
        }
        if (list.isEmpty()) {
            throw fail(none);
        }
        return ok(list);
    }

    // ---- stores ----

    /** Shops of that store type ("" or unknown = every type) within the admin radius, nearest first. */
    private List<Store.Shop> nearby(String vendorId, Http.Request r, Map<Store.Shop, Double> distances) {
        String lat = r.str("user_current_latitude");
        String lng = r.str("user_current_longitude");
        boolean anyType = Store.vendorName(vendorId).isEmpty();
        List<Store.Shop> list = new ArrayList<>();
        for (Store.Shop s : st.shops.values()) {
            if ((anyType || s.vendorId.equals(vendorId)) && st.withinRadius(s, lat, lng)) {
                list.add(s);
                distances.put(s, Store.miles(lat, lng, s.latitude, s.longitude));
            }
        }
        list.sort(Comparator.comparing(s -> distances.get(s), Comparator.nullsLast(Comparator.naturalOrder())));
        return list;
    }

    private List<Store.Product> productsOf(Store.Shop s) {
        List<Store.Product> list = new ArrayList<>();
        for (Store.Product p : st.products.values()) {
            if (p.shop == s && !p.sold) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Store.Product p) -> p.added).reversed());
        return list;
    }

    private Map<String, Object> home(Http.Request r) {
        Map<Store.Shop, Double> distances = new HashMap<>();
        List<Store.Shop> shops = nearby(r.str("vendorid"), r, distances);
        int page = st.page(r);
        List<Object> featured = new ArrayList<>();
        List<Object> normal = new ArrayList<>();
        for (Store.Shop s : shops) {
            String distance = Store.milesText(distances.get(s));
            if (st.featured(s) && page == 1) {
                featured.add(obj("storeid", s.id, "storename", s.name, "vendor_id", s.vendorId,
                        "storeimage", shopImage(s, 0, r), "distance", distance, "show_address", s.showAddress));
            }
            List<Object> cells = new ArrayList<>();
            for (Store.Product p : productsOf(s)) {
                if (Store.matchesDays(p, r)) {
                    cells.add(productCell(p, r));
                }
            }
            if (!cells.isEmpty()) {
                normal.add(obj("storeid", s.id, "storename", s.name, "vendor_id", s.vendorId,
                        "storeimage", shopImage(s, 0, r), "distance", distance, "show_address", s.showAddress,
                        "latitude", s.latitude, "longitude", s.longitude, "prodcts", st.pageOf(cells, 1)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> normalPage = st.pageOf(normal, page);
        if (!featured.isEmpty()) {
            data.put("featured_stores", featured);
        }
        if (!normalPage.isEmpty()) {
            data.put("normal_stores", normalPage);
        }
        return ok(data);
    }

    private Map<String, Object> allStores(Http.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Shop s : nearby("", r, new HashMap<>())) {
            list.add(obj("storeid", s.id, "storename", s.name, "storeimage", shopImage(s, 0, r)));
        }
        if (list.isEmpty()) {
            throw fail("No stores found");
        }
        int page = st.page(r);
        return ok(obj("limitOffset", st.nextPage(list, page), "normal_stores", st.pageOf(list, page)));
    }

    private Map<String, Object> locationMap(Http.Request r) {
        Map<Store.Shop, Double> distances = new HashMap<>();
        List<Object> list = new ArrayList<>();
        for (Store.Shop s : nearby("", r, distances)) {
            boolean open = Store.isOpen(s);
            boolean featured = st.featured(s);
            list.add(obj("storeid", s.id, "storename", s.name, "storeimage", shopImage(s, 0, r),
                    "featured", featured ? "Y" : "N", "address1", s.address1, "address2", s.address2,
                    "country", s.country, "city", s.city, "state", s.state, "zip", s.zip,
                    "latitude", s.latitude, "longitude", s.longitude,
                    "distance", Store.milesText(distances.get(s)), "show_address", s.showAddress,
                    "vendor_id", s.vendorId, "vendor", Store.vendorName(s.vendorId),
                    "vendor_name", Store.vendorName(s.vendorId),
                    "store_rating", st.averageText(s, false), "store_reviews_count", st.countText(s, false),
                    "store_status", open ? "Open" : "Closed",
                    "have_hold_rating", st.averageText(s, true), "have_hold_reviews_count", st.countText(s, true),
                    "store_color", featured ? "Orange" : open ? "Green" : "Blue"));
        }
        if (list.isEmpty()) {
            throw fail("No stores found near you");
        }
        return ok(list);
    }

    private Store.Favourite favourite(Store.Account user, Store.Shop shop, Store.Product product) {
        if (user == null) {
            return null;
        }
        for (Store.Favourite f : st.favourites.values()) {
            if (f.user == user && f.shop == shop && f.product == product) {
                return f;
            }
        }
        return null;
    }

    private Map<String, Object> storeDetails(Http.Request r) {
        Store.Shop s = st.shop(r.str("storeid"));
        Store.Favourite fav = favourite(optionalUser(r), s, null);
        return ok(obj("store_name", s.name, "vendor_name", Store.vendorName(s.vendorId),
                "store_status", Store.isOpen(s) ? "Open" : "Closed", "store_id", s.id,
                "address1", s.address1, "address2", s.address2, "city", s.city, "state", s.state,
                "country", s.country, "zip", s.zip, "phone", s.owner.phone, "fax", "", "email", s.owner.email,
                "show_address", s.showAddress, "show_phone_no", s.showPhone, "show_email", s.showEmail,
                "store_image", shopImage(s, 0, r), "is_favourite", fav == null ? "N" : "Y",
                "favourite_stores_id", fav == null ? "" : fav.id,
                "store_rating", st.averageText(s, false), "store_reviews_count", st.countText(s, false),
                "have_hold_rating", st.averageText(s, true), "have_hold_reviews_count", st.countText(s, true),
                "business_hours", st.weekHours(s), "latitude", s.latitude, "longitude", s.longitude,
                "vendor_id", s.vendorId, "store_sales_and_offers", s.salesOffers,
                "current_hours", Store.dayHours(s, Store.today(s)), "current_server_time", Store.now()));
    }

    private Map<String, Object> storeAbout(Http.Request r) {
        Store.Shop s = st.shop(r.str("storeid"));
        return ok(obj("storeid", s.id, "storename", s.name, "store_aboutus", s.about,
                "address1", s.address1, "address2", s.address2, "city", s.city, "state", s.state,
                "country", s.country, "show_address", s.showAddress, "latitude", s.latitude,
                "longitude", s.longitude, "storeimage", aboutImage(s, 0, r), "storeimage2", aboutImage(s, 1, r),
                "storeimage3", aboutImage(s, 2, r), "storeimage4", aboutImage(s, 3, r)));
    }

    /** A store picture for "About", or null (left out) when it was never uploaded, as the app reads it. */
    private String aboutImage(Store.Shop s, int index, Http.Request r) {
        return index < s.imageIds.size() ? shopImage(s, index, r) : null;
    }

    private Map<String, Object> storeProducts(Http.Request r) {
        List<Object> cells = new ArrayList<>();
        for (Store.Product p : productsOf(st.shop(r.str("storeid")))) {
            cells.add(productCell(p, r));
        }
        int page = st.page(r);
        return ok(obj("limitOffset", st.nextPage(cells, page), "product_list", st.pageOf(cells, page)));
    }

    // ---- products ----

    private Map<String, Object> productDetails(Store.Product p, Store.Account user, Http.Request r) {
        Store.Shop s = p.shop;
        Store.Favourite fav = favourite(user, s, p);
        Map<String, String> category = st.category(p.categoryId);
        List<String> images = new ArrayList<>();
        for (String id : p.imageIds) {
            images.add(r.imageUrl(id));
        }
        String main = images.isEmpty() ? "" : images.get(0);
        return obj("address1", s.address1, "address2", s.address2, "city", s.city, "color", Store.color(p),
                "condition", p.condition, "country", s.country, "daysold", String.valueOf(Store.daysOld(p)),
                "default_option", "", "discount_price", p.discount, "email", s.owner.email, "fax", "",
                "have_hold_rating", st.averageText(s, true), "have_hold_review_count", st.countText(s, true),
                "is_favourite", fav == null ? "N" : "Y", "latitude", s.latitude, "longitude", s.longitude,
                "main_image", main, "phone", s.owner.phone,
                "category_name", category == null ? "" : category.get("category_name"),
                "product_category", p.categoryId, "product_description", p.description, "product_id", p.id,
                "product_images", images.subList(Math.min(1, images.size()), images.size()), "product_name", p.name, "product_option_id", p.id,
                "product_price", p.price, "product_stock", p.sold || st.onHold(p) ? "0" : "1",
                "show_address", s.showAddress, "show_email", s.showEmail, "show_have_hold", s.showHaveHold,
                "show_phone_no", s.showPhone, "size", p.size, "state", s.state, "store_id", s.id,
                "store_name", s.name, "store_rating", st.averageText(s, false),
                "store_review_count", st.countText(s, false),
                "user_favourite_products_id", fav == null ? "" : fav.id, "variant_image", main,
                "vendor_id", s.vendorId, "zip", s.zip);
    }

    private Store.Product ownProduct(Store.Account staff, String productId) {
        Store.Product p = st.product(productId);
        if (p.shop != staff.shop) {
            throw fail("Product not found");
        }
        return p;
    }

    private void fill(Store.Product p, Http.Request r) {
        String name = r.str("product_name");
        if (name.isEmpty()) {
            throw fail("Please fill product name");
        }
        String categoryId = r.str("category_id");
        if (st.category(categoryId) == null) {
            throw fail("Please choose a category");
        }
        double price = Store.number(r.str("product_price"));
        if (price <= 0) {
            throw fail("Please fill a valid item price");
        }
        double sale = Store.number(r.str("discount_price"));
        if (sale < 0 || sale >= price) {
            throw fail("The discounted price must be lower than the item price");
        }
        p.name = name;
        p.categoryId = categoryId;
        p.code = r.str("product_code");
        p.price = r.str("product_price");
        p.discount = r.str("discount_price");
        p.description = r.str("product_description");
        p.freeShipping = r.str("allow_free_shipping");
        p.size = r.str("product_size");
        p.condition = r.str("product_condition");
    }

    private Map<String, Object> addProduct(Http.Request r, Store.Account a) {
        Store.Product p = new Store.Product();
        fill(p, r);
        p.id = st.nextId();
        p.shop = a.shop;
        p.added = System.currentTimeMillis();
        for (Http.Upload u : r.uploads("image[]")) {
            p.imageIds.add(st.saveImage(u));
        }
        st.products.put(p.id, p);
        return ok("Product added successfully");
    }

    private Map<String, Object> editProduct(Http.Request r, Store.Account a) {
        Store.Product p = ownProduct(a, r.str("product_id"));
        fill(p, r);
        List<Http.Upload> uploads = r.uploads("image[]");
        if (!uploads.isEmpty()) {
            p.imageIds.clear();
            for (Http.Upload u : uploads) {
                p.imageIds.add(st.saveImage(u));
            }
        }
        return ok("Product updated successfully");
    }

    private Map<String, Object> deleteProduct(Http.Request r, Store.Account a) {
        Store.Product p = ownProduct(a, r.str("product_id"));
        if (st.onHold(p)) {
            throw fail("This product has an open Have & Hold and cannot be deleted");
        }
        st.removeProduct(p);
        return ok("Product deleted successfully");
    }

    private Map<String, Object> staffProducts(Http.Request r) {
        List<Object> cells = new ArrayList<>();
        for (Store.Product p : productsOf(staff(r).shop)) {
            cells.add(productCell(p, r));
        }
        List<Object> page = st.pageOf(cells, st.page(r));
        if (page.isEmpty()) {
            throw fail("no record found");
        }
        return ok(page);
    }

    private Map<String, Object> staffProductDetails(Http.Request r) {
        Store.Account a = staff(r);
        return ok(productDetails(ownProduct(a, r.str("productid")), a, r));
    }

    // ---- search ----

    private static Set<String> commaSet(String text) {
        Set<String> set = new HashSet<>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                set.add(s.trim().toLowerCase(Locale.ROOT));
            }
        }
        return set;
    }

    /** "min,max" as two numbers, or null for no filter (absent, unreadable, or "0,0"). */
    private static double[] range(String text) {
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double min = Double.parseDouble(parts[0].trim());
            double max = Double.parseDouble(parts[1].trim());
            return min == 0 && max == 0 ? null : new double[]{min, max};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean inRange(double value, double[] range) {
        return range == null || (value >= range[0] && value <= range[1]);
    }

    private Map<String, Object> search(Http.Request r) {
        Set<String> storeIds = commaSet(r.str("storeid"));
        Set<String> categoryIds = commaSet(r.str("category_id"));
        for (Map<String, String> c : st.categories) {
            if (categoryIds.contains(c.get("parent_id"))) {
                categoryIds.add(c.get("category_id"));
            }
        }
        List<String> keywords = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            String k = r.str("keyword" + i).toLowerCase(Locale.ROOT);
            if (!k.isEmpty()) {
                keywords.add(k);
            }
        }
        String rating = r.str("rating");
        String haveHoldRating = r.str("haveHoldRating");
        double[] price = range(r.str("priceRange"));
        double[] discount = range(r.str("discountRange"));
        Set<String> conditions = new HashSet<>();
        Set<String> sizes = new HashSet<>();
        for (String label : commaSet(r.str("option_value"))) {
            (CONDITIONS.contains(label) ? conditions : sizes).add(label);
        }
        String lat = r.str("user_current_latitude");
        String lng = r.str("user_current_longitude");

        List<Store.Product> found = new ArrayList<>();
        for (Store.Product p : st.products.values()) {
            Store.Shop s = p.shop;
            Map<String, String> category = st.category(p.categoryId);
            String text = (p.name + " " + p.description + " " + (category == null ? "" : category.get("category_name")))
                    .toLowerCase(Locale.ROOT);
            boolean keywordsMatch = true;
            for (String k : keywords) {
                keywordsMatch &= text.contains(k);
            }
            double regular = Store.number(p.price);
            double sale = Store.number(p.discount);
            double percent = sale > 0 && sale < regular ? (regular - sale) * 100 / regular : 0;
            if (!p.sold && keywordsMatch
                    && (storeIds.isEmpty() || storeIds.contains(s.id))
                    && (categoryIds.isEmpty() || categoryIds.contains(p.categoryId))
                    && (rating.isEmpty() || st.average(s, false) >= Store.number(rating))
                    && (haveHoldRating.isEmpty() || st.average(s, true) >= Store.number(haveHoldRating))
                    && inRange(Store.effectivePrice(p), price) && inRange(percent, discount)
                    && (conditions.isEmpty() || conditions.contains(p.condition.toLowerCase(Locale.ROOT)))
                    && (sizes.isEmpty() || sizes.contains(p.size.toLowerCase(Locale.ROOT)))
                    && Store.matchesDays(p, r) && st.withinRadius(s, lat, lng)) {
                found.add(p);
            }
        }
        if (found.isEmpty()) {
            throw fail("No products found");
        }
        found.sort(Comparator.comparingLong((Store.Product p) -> p.added).reversed());
        List<Object> cells = new ArrayList<>();
        for (Store.Product p : found) {
            cells.add(productCell(p, r));
        }
        int page = st.page(r);
        return ok(obj("limitOffset", st.nextPage(cells, page), "product_list", st.pageOf(cells, page)));
    }

    // ---- favourites ----

    private Map<String, Object> addFavouriteProduct(Http.Request r) {
        Store.Account a = user(r);
        Store.Product p = st.product(r.str("productid"));
        Store.Favourite f = favourite(a, p.shop, p);
        if (f == null) {
            f = new Store.Favourite();
            f.id = st.nextId();
            f.user = a;
            f.shop = p.shop;
            f.product = p;
            f.optionId = r.str("product_optionid");
            st.favourites.put(f.id, f);
        }
        return ok(obj("user_favourite_products_id", f.id, "is_favourite", "Y"));
    }

    private Map<String, Object> addFavouriteStore(Http.Request r) {
        Store.Account a = user(r);
        Store.Shop s = st.shop(r.str("storeid"));
        Store.Favourite f = favourite(a, s, null);
        if (f == null) {
            f = new Store.Favourite();
            f.id = st.nextId();
            f.user = a;
            f.shop = s;
            st.favourites.put(f.id, f);
        }
        return ok(obj("user_favourite_stores_id", f.id, "is_favourite", "Y"));
    }

    /** The user's favourites of one kind, for one store type when vendorid is "1".."4". */
    private List<Store.Favourite> favourites(Store.Account a, boolean products, String vendorId) {
        boolean anyType = Store.vendorName(vendorId).isEmpty();
        List<Store.Favourite> list = new ArrayList<>();
        for (Store.Favourite f : st.favourites.values()) {
            if (f.user == a && (f.product != null) == products && (anyType || f.shop.vendorId.equals(vendorId))) {
                list.add(f);
            }
        }
        return list;
    }

    private Map<String, Object> favouriteProducts(Http.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Favourite f : favourites(user(r), true, r.str("vendorid"))) {
            Store.Product p = f.product;
            list.add(obj("storeid", f.shop.id, "vendor_id", f.shop.vendorId, "product_id", p.id,
                    "product_name", p.name, "product_code", p.code, "product_price", p.price,
                    "discount_price", p.discount, "daysold", String.valueOf(Store.daysOld(p)),
                    "storename", f.shop.name, "favorite_products_id", f.id,
                    "variant_image", r.imageUrl(p.imageIds.isEmpty() ? null : p.imageIds.get(0)),
                    "color", Store.color(p)));
        }
        if (list.isEmpty()) {
            throw fail("No favourite products found");
        }
        return ok(list);
    }

    private Map<String, Object> favouriteStores(Http.Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.Favourite f : favourites(user(r), false, r.str("vendorid"))) {
            Store.Shop s = f.shop;
            list.add(obj("storeid", s.id, "vendor_id", s.vendorId, "storename", s.name,
                    "address1", s.address1, "address2", s.address2, "city", s.city, "state", s.state,
                    "country", s.country, "zip", s.zip, "phone", s.owner.phone, "fax", "", "email", s.owner.email,
                    "storeimage", shopImage(s, 0, r), "storerating", st.averageText(s, false),
                    "businesshours", st.weekHours(s), "favourite_stores_id", f.id));
        }
        if (list.isEmpty()) {
            throw fail("No favourite stores found");
        }
        return ok(list);
    }

    private Map<String, Object> deleteFavourite(Http.Request r, boolean product) {
        Store.Account a = user(r);
        Store.Favourite f = st.favourites.get(r.str("favouriteid"));
        if (f == null || f.user != a || (f.product != null) != product) {
            throw fail("Favourite not found");
        }
        st.favourites.remove(f.id);
        return ok(product ? "Product removed from favourites" : "Store removed from favourites");
    }
}
