/*
 * Implements NetworkServices as one shared instance. Each app-level request becomes a Retrofit
 * call on the APIServices interface and is started asynchronously with enqueue, so the caller's
 * Callback receives the result or the failure. getText builds the OkHttp client and the Retrofit
 * instance and assigns mAPIServices. Every request method reads that field, so getText has to run
 * before any of them. Most methods forward their strings unchanged. The signup, profile, employee,
 * store-image and product methods first wrap text as text/plain bodies and image Files as
 * multipart parts. No request method returns a value or waits for the server.
 */
package com.zenrolio.ethriftdmo.service.network;

import com.zenrolio.ethriftdmo.model.request.SearchRequest;
import com.zenrolio.ethriftdmo.model.request.SellerAddressHoursRequest;
import com.zenrolio.ethriftdmo.model.request.SellerSignup;
import com.zenrolio.ethriftdmo.model.response.AddFavouriteProductResponse;
import com.zenrolio.ethriftdmo.model.response.AddFavouriteStoreResponse;
import com.zenrolio.ethriftdmo.model.response.AdminRadiusResponse;
import com.zenrolio.ethriftdmo.model.response.AllStoreListResponse;
import com.zenrolio.ethriftdmo.model.response.CategoryListResponse;
import com.zenrolio.ethriftdmo.model.response.CurrentServerTimeResponse;
import com.zenrolio.ethriftdmo.model.response.EditProfileResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeeEditResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeePasswordResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeeProfileResponse;
import com.zenrolio.ethriftdmo.model.response.EmployeeResponse;
import com.zenrolio.ethriftdmo.model.response.FavoriteProductResponse;
import com.zenrolio.ethriftdmo.model.response.FavouriteStoreResponse;
import com.zenrolio.ethriftdmo.model.response.HaveHoldFeeResponse;
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderDetailResponse;
import com.zenrolio.ethriftdmo.model.response.HaveNHoldOrderResponse;
import com.zenrolio.ethriftdmo.model.response.HomePageResponse;
import com.zenrolio.ethriftdmo.model.response.LoginResponse;
import com.zenrolio.ethriftdmo.model.response.MinimumAgeResponse;
import com.zenrolio.ethriftdmo.model.response.PlaceHaveAndHoldResponse;
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse;
import com.zenrolio.ethriftdmo.model.response.ProductResponse;
import com.zenrolio.ethriftdmo.model.response.SearchResponse;
import com.zenrolio.ethriftdmo.model.response.SellerProfileResponse;
import com.zenrolio.ethriftdmo.model.response.SellerReceiveOrderResponse;
import com.zenrolio.ethriftdmo.model.response.SellerSignupRespone;
import com.zenrolio.ethriftdmo.model.response.ShopperEmailExistResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperForgotPasswordResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperSignupResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperUserProfileResponse;
import com.zenrolio.ethriftdmo.model.response.ShopperUsernameExistResponse;
import com.zenrolio.ethriftdmo.model.response.SitenameLogoResponse;
import com.zenrolio.ethriftdmo.model.response.StoreAboutResponse;
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse;
import com.zenrolio.ethriftdmo.model.response.StoreHaveHoldReviewResponse;
import com.zenrolio.ethriftdmo.model.response.StoreImageUpdateResponse;
import com.zenrolio.ethriftdmo.model.response.StoreLocationMapResponse;
import com.zenrolio.ethriftdmo.model.response.StorePolicyResponse;
import com.zenrolio.ethriftdmo.model.response.StoreReviewResponse;
import com.zenrolio.ethriftdmo.model.response.StringResponse;
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse;
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse;
import com.zenrolio.ethriftdmo.model.response.TermsAndConditionResponse;
import com.zenrolio.ethriftdmo.model.response.UserProductResponse;
import com.zenrolio.ethriftdmo.model.response.ValidateEmailResponse;
import com.zenrolio.ethriftdmo.util.ZenrolioSteganoGraphy;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Inherits its constructor arguments and the getText and getSteganoWord hooks from
 * ZenrolioSteganoGraphy. The constructor is private, so callers obtain the object only through
 * getInstance and see it through the NetworkServices interface.
 */
public class NetworkServicesImpl extends ZenrolioSteganoGraphy implements NetworkServices {

    /**
     * volatile is what makes the double-checked locking in getInstance correct. Without it, a
     * second thread could read a non-null reference whose construction has not yet finished.
     */
    private static volatile NetworkServicesImpl sInstance = null;
    /**
     * Holds the Retrofit instance built in getText. It is only used there, to generate
     * mAPIServices.
     */
    private Retrofit mRetrofit;
    /**
     * Null until getText assigns it. Every request method below dereferences it, so calling any of
     * them before getText has run throws NullPointerException. Each call to getText replaces the
     * field. Calls that were already enqueued keep running on the instance that created them.
     */
    APIServices mAPIServices;



    /**
     * The body is empty, so whatever value the superclass supplies here has no effect in this
     * class.
     */
    @Override
    protected void getSteganoWord(String ab) {

    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance. The
     * return type is the interface, so callers cannot reach getText or the other non-interface
     * members through it.
     */
    public static NetworkServices getInstance() {
        if (sInstance == null) {
            synchronized (NetworkServicesImpl.class) {
                if (sInstance == null) {
                    sInstance = new NetworkServicesImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the whole HTTP stack and assigns mAPIServices. The text argument is not read. The
     * base URL comes from the system property ethrift.api.url, with a fixed default when the
     * property is unset. Retrofit's baseUrl rejects a URL whose path does not end in "/", so any
     * value set through the property must keep the trailing slash.
     */
    @Override
    protected void getText(String text) {
        String ip = System.getProperty("ethrift.api.url", "https://api.storefront.example/");
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Can be Level.BASIC, Level.HEADERS, or Level.BODY; BASIC keeps request bodies such as passwords out of the log
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connect and read each wait up to 20 seconds and write up to 40 seconds. When a limit is
        // hit, the call ends in the callback's onFailure with the timeout exception rather than in
        // onResponse. The logging interceptor is added as an application interceptor, so it sees
        // each request once per call.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .build();
        new GsonBuilder()
                .setLenient()
                .create();
        // Response JSON is parsed by the converter from GsonConverterFactory.create(), which
        // builds its own default Gson. Each Callback type parameter decides which model class the
        // body is mapped into.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ip)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit generates the APIServices implementation at runtime. Each of its methods
        // returns a fresh Call that can be enqueued only once, which is why every request method
        // below asks for a new Call each time.
        mAPIServices = mRetrofit.create(APIServices.class);
    }

    /**
     * Private so that getInstance controls creation. The three superclass arguments are fixed
     * constants and do not depend on any input.
     */
    private NetworkServicesImpl() {
        super("/bodhiinfo/helpline/yet/bodhiinfo/yet/zoo/yet/veeble/yet/earthline/yet/amazone/bodhiinfo/yet/bodhiinfo/zoo/yet/earthline/yet/or/yet/or/yet/bodhiinfo/bodhiinfo/zoo",
                true, "/");
    }

    /**
     * The arguments are passed on in a different order from this method's signature: deviceType
     * goes first, then userType. APIServices takes positional strings, so the compiler cannot
     * catch a swap, and any reordering here must follow the APIServices declaration.
     */
    @Override
    public void attemptUserLogin(String userType, String deviceType, String deviceId, String password, Callback<LoginResponse> callback) {
        mAPIServices.attemptUserLogin(deviceType, userType, deviceId, password).enqueue(callback);
    }

    @Override
    public void attemptShopperSignup(String userName, String firstName, String lastName, String emailAddress, String password, String phone, String city, String country, String vendorId, String deviceType, File imagename, Callback<ShopperSignupResponse> callback) {

        // Each text field becomes its own text/plain part of a multipart request. Because
        // RequestBody.create needs real content, a null userName, password or any other field
        // throws before the call is made instead of sending an empty field.
        RequestBody requestBodyUserName = RequestBody.create(MediaType.parse("text/plain"), userName);
        RequestBody requestBodyEmail = RequestBody.create(MediaType.parse("text/plain"), emailAddress);
        RequestBody requestBodyPhone = RequestBody.create(MediaType.parse("text/plain"), phone);
        RequestBody requestBodyPassword = RequestBody.create(MediaType.parse("text/plain"), password);
        RequestBody requestBodyFirstname = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody requestBodyLastName = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody requestBodyCountry = RequestBody.create(MediaType.parse("text/plain"), country);
        RequestBody requestBodyCity = RequestBody.create(MediaType.parse("text/plain"), city);
        RequestBody requestBodyVendor = RequestBody.create(MediaType.parse("text/plain"), vendorId);

        // The image travels under the form field name "userimage". Its filename is taken from the
        // File, so a photo at /tmp/a.jpg is sent with filename a.jpg.
        MultipartBody.Part body = null;
        if (imagename != null) {
            RequestBody requestBodyImage = RequestBody.create(MediaType.parse("image/*"), imagename);
            body = MultipartBody.Part.createFormData("userimage", imagename.getName(), requestBodyImage);
        } else {
            // Even without a file, an empty part with an empty filename is still sent under
            // "userimage", so the form always contains that field. MultipartBody.FORM is the
            // multipart/form-data type.
            RequestBody attachmentEmpty = RequestBody.create(MultipartBody.FORM, "");
            body = MultipartBody.Part.createFormData("userimage", "", attachmentEmpty);
        }

        // deviceType goes as a plain String, while the profile fields go as bodies. The nine text
        // parts follow the order APIServices expects: user name, first name, last name, email,
        // password, phone, city, country, vendor, and then the image part.
        mAPIServices.attemptShopperSignup(deviceType, requestBodyUserName, requestBodyFirstname, requestBodyLastName, requestBodyEmail,requestBodyPassword,requestBodyPhone,requestBodyCity,requestBodyCountry, requestBodyVendor, body).enqueue(callback);

    }

    @Override
    public void getUserProfileOfShopper(String userId, Callback<ShopperUserProfileResponse> callback) {

        mAPIServices.getUserProfileOfShopper(userId).enqueue(callback);

    }

    /**
     * Each call makes a fresh request. No answer is cached here, so repeated checks of the same
     * name each reach the server.
     */
    @Override
    public void checkShopperUsernameExists(String userName, Callback<ShopperUsernameExistResponse> callback) {

        mAPIServices.checkShopperUsernameExists(userName).enqueue(callback);

    }

    @Override
    public void checkShopperEmailExists(String email, Callback<ShopperEmailExistResponse> callback) {

        mAPIServices.checkShopperEmailExists(email).enqueue(callback);

    }

    @Override
    public void validateEmail(String email, Callback<ValidateEmailResponse> callback) {

        mAPIServices.validateEmail(email).enqueue(callback);

    }

    /**
     * Both the old and new passwords are sent as given. With the interceptor at BASIC, only the
     * request line and response status are logged, so these values do not appear in the log.
     */
    @Override
    public void changePasswordOfShopper(String userId, String oldPass, String newPass, Callback<StringResponse> callback) {

        mAPIServices.changePasswordOfShopper(userId, oldPass, newPass).enqueue(callback);

    }

    /**
     * Only the email address is sent. Whatever the server does with it is reported back through
     * ShopperForgotPasswordResponse.
     */
    @Override
    public void forgotPasswordOfShopper(String emailAddress, Callback<ShopperForgotPasswordResponse> callback) {

        mAPIServices.forgotPasswordOfShopper(emailAddress).enqueue(callback);

    }

    /**
     * These configuration lookups take no user input. Each call goes to the server again, since
     * nothing here stores the previous result.
     */
    @Override
    public void getSitenameLogo(Callback<SitenameLogoResponse> callback) {

        mAPIServices.getSitenameLogo().enqueue(callback);

    }

    @Override
    public void getMinimumAge(Callback<MinimumAgeResponse> callback) {

        mAPIServices.getMinimumAge().enqueue(callback);

    }

    @Override
    public void getTermsAndConditions(Callback<TermsAndConditionResponse> callback) {

        mAPIServices.getTermsAndConditions().enqueue(callback);

    }

    /**
     * Text fields go through createRequestBody, so each must be non-null. The optional image uses
     * the field name "image" rather than "userimage". When file is null, an empty "image" part
     * with an empty filename is sent instead, the same fallback attemptShopperSignup uses.
     */
    @Override
    public void editUserProfile(String userId, String firstName, String lastName, String phone, String country, String city, File file, Callback<EditProfileResponse> callback) {

        MultipartBody.Part body = null;
        if (file != null) {
            RequestBody requestBodyImage = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("image", file.getName(), requestBodyImage);
        } else {
            RequestBody attachmentEmpty = RequestBody.create(MultipartBody.FORM, "");
            body = MultipartBody.Part.createFormData("image", "", attachmentEmpty);
        }

        // userId is handed over as a plain String, while the five profile fields and the image are
        // multipart parts. Their order must match the APIServices parameters: first name, last
        // name, phone, country, city.
        mAPIServices.editUserProfile(userId, createRequestBody(firstName), createRequestBody(lastName), createRequestBody(phone), createRequestBody(country), createRequestBody(city), body).enqueue(callback);

    }

    @Override
    public void getFavouriteStores(String userId, String storeId, Callback<FavouriteStoreResponse> callback) {

        mAPIServices.getFavouriteStores(userId, storeId).enqueue(callback);

    }

    /**
     * ipAddress is whatever the caller supplies. This class does not look up the device address
     * itself.
     */
    @Override
    public void addFavouriteStores(String userId, String storeId, String ipAddress, Callback<AddFavouriteStoreResponse> callback) {

        mAPIServices.addFavouriteStores(userId, storeId, ipAddress).enqueue(callback);

    }

    @Override
    public void deleteFavouriteStores(String userId, String storeId, Callback<StringResponse> callback) {

        mAPIServices.deleteFavouriteStores(userId, storeId).enqueue(callback);

    }

    /**
     * The seven strings are passed in the exact order of the APIServices parameters. Since all are
     * Strings, swapping storeId and productId here would compile and silently send the wrong ids.
     */
    @Override
    public void reportToAdmin(String userId, String storeId, String productId, String subject, String message, String categoryId, String ipAddress, Callback<StringResponse> callback) {

        mAPIServices.reportToAdmin(userId, storeId,productId,subject, message,categoryId, ipAddress).enqueue(callback);

    }

    @Override
    public void productDetails(String userId, String productId, Callback<ProductDetailResponse> callback) {

        mAPIServices.productDetails(userId, productId).enqueue(callback);

    }

    @Override
    public void storeDetails(String userId, String storeId, Callback<StoreDetailResponse> callback) {

        mAPIServices.storeDetails(userId, storeId).enqueue(callback);

    }

    /**
     * limitOffset is passed through as text. Any paging arithmetic is the caller's job, and this
     * method does not check the value.
     */
    @Override
    public void storeProductsList(String userId, String storeId, String limitOffset, Callback<UserProductResponse> callback) {

        mAPIServices.storeProductsList(userId, storeId, limitOffset).enqueue(callback);

    }

    @Override
    public void storeAboutUS(String userId, String storeId, Callback<StoreAboutResponse> callback) {

        mAPIServices.storeAboutUS(userId, storeId).enqueue(callback);

    }

    @Override
    public void storePolicy(String userId, String storeId, Callback<StorePolicyResponse> callback) {

        mAPIServices.storePolicy(userId, storeId).enqueue(callback);

    }

    /**
     * Latitude is passed before longitude here. getHomePageData takes the two the other way round,
     * so each call has to follow its own APIServices signature.
     */
    @Override
    public void getStoresWithLocatioon(String userId, String latitude, String longitude, Callback<StoreLocationMapResponse> callback) {

        mAPIServices.getStoresWithLocatioon(userId, latitude,longitude).enqueue(callback);

    }

    @Override
    public void getCategoriesList(String userId, Callback<CategoryListResponse> callback) {

        mAPIServices.getCategoriesList(userId).enqueue(callback);

    }

    @Override
    public void getSubCategoriesList(String userId, String categoryId, Callback<CategoryListResponse> callback) {

        mAPIServices.getSubCategoriesList(userId, categoryId).enqueue(callback);

    }

    @Override
    public void getStoreReviewList(String userId, String storeId, Callback<StoreReviewResponse> callback) {

        mAPIServices.getStoreReviewList(userId, storeId).enqueue(callback);

    }

    /**
     * Posting, editing and deleting a store review use separate endpoints. Edit and delete are
     * keyed by reviewId, while posting is keyed by storeId.
     */
    @Override
    public void postStoreReview(String userId, String storeId, String rating, String review, Callback<StringResponse> callback) {

        mAPIServices.postStoreReview(userId, storeId,rating, review).enqueue(callback);

    }

    @Override
    public void postEditStoreReview(String userId, String reviewId, String rating, String review, Callback<StringResponse> callback) {

        mAPIServices.postEditStoreReview(userId, reviewId,rating, review).enqueue(callback);

    }

    @Override
    public void deleteStoreReview(String userId, String reviewId, Callback<StringResponse> callback) {

        mAPIServices.deleteStoreReview(userId, reviewId).enqueue(callback);

    }

    /**
     * popularLatestSelection and fromRadius are forwarded untouched. The sorting and radius
     * filtering they select happen on the server.
     */
    @Override
    public void getStoreList(String userId, String fromRadius, String storeId, String popularLatestSelection, Callback<AllStoreListResponse> callback) {

        mAPIServices.getStoreList(userId, fromRadius,storeId, popularLatestSelection).enqueue(callback);

    }

    @Override
    public void getCurrentServerTime(String userId, Callback<CurrentServerTimeResponse> callback) {

        mAPIServices.getCurrentServerTime(userId).enqueue(callback);

    }

    /**
     * orderDate is sent exactly as the caller formatted it. No date parsing or time-zone handling
     * is done here.
     */
    @Override
    public void placeOrder(String userId, String productId, String vendorId, String orderDate, String ipAddress, Callback<PlaceHaveAndHoldResponse> callback) {

        mAPIServices.placeOrder(userId, productId,vendorId,orderDate, ipAddress).enqueue(callback);

    }

    /**
     * These have-and-hold review methods mirror the store review methods above but call distinct
     * APIServices methods. Changing one set does not affect the other.
     */
    @Override
    public void getStoreHaveholdReviewList(String userId, String storeId, Callback<StoreHaveHoldReviewResponse> callback) {

        mAPIServices.getStoreHaveholdReviewList(userId, storeId).enqueue(callback);

    }

    @Override
    public void postStoreHaveHoldReview(String userId, String storeId, String rating, String review, Callback<StringResponse> callback) {

        mAPIServices.postStoreHaveholdReview(userId, storeId,rating, review).enqueue(callback);

    }

    @Override
    public void postEditStoreHaveHoldReview(String userId, String reviewId, String rating, String review, Callback<StringResponse> callback) {

        mAPIServices.postEditStoreHaveholdReview(userId, reviewId,rating, review).enqueue(callback);

    }

    @Override
    public void deleteStoreHaveHoldReview(String userId, String reviewId, Callback<StringResponse> callback) {

        mAPIServices.deleteStoreHaveholdReview(userId, reviewId).enqueue(callback);

    }

    /**
     * The Stripe key and card details arrive only in the response objects. Nothing is stored in
     * this class between calls.
     */
    @Override
    public void getStripePublishKey(String userId, Callback<StripePublishKeyResponse> callback) {

        mAPIServices.getStripePublishKey(userId).enqueue(callback);

    }

    @Override
    public void getStripeCardDetails(String userId, String cardId, Callback<StripeCardDetailsResponse> callback) {

        mAPIServices.getStripeCardDetails(userId, cardId).enqueue(callback);

    }

    @Override
    public void getHowItWorksHavehold(String userId, Callback<StringResponse> callback) {

        mAPIServices.getHowItWorksHavehold(userId).enqueue(callback);

    }

    @Override
    public void emailVerification(String userId, Callback<StringResponse> callback) {

        mAPIServices.emailVerification(userId).enqueue(callback);

    }

    @Override
    public void confirmLogin(String userId, String ipAddress, Callback<StringResponse> callback) {

        mAPIServices.confirmLogin(userId, ipAddress).enqueue(callback);

    }

    @Override
    public void userCancelOrder(String userId, String orderId, Callback<StringResponse> callback) {

        mAPIServices.userCancelOrder(userId, orderId).enqueue(callback);

    }

    /**
     * Logging out sends the device id along with the user id, so the request refers to that
     * device.
     */
    @Override
    public void userLogout(String userId, String deviceId, Callback<StringResponse> callback) {

        mAPIServices.userLogout(userId, deviceId).enqueue(callback);

    }

    @Override
    public void getHaveHoldOrderList(String userId, String limitOffset, Callback<HaveNHoldOrderResponse> callback) {

        mAPIServices.getHaveHoldOrderList(userId, limitOffset).enqueue(callback);

    }

    @Override
    public void getHaveHoldOrderDetail(String userId, String orderNo, Callback<HaveNHoldOrderDetailResponse> callback) {

        mAPIServices.getHaveHoldOrderDetail(userId, orderNo).enqueue(callback);

    }

    /**
     * Builds a multipart registration. Each store image becomes its own part under the repeated
     * field name "store_image[]", which the server can read as an array. Every text getter on
     * SellerSignup must return non-null, because createRequestBody throws on null.
     */
    @Override
    public void sellerRegistration(SellerSignup request, Callback<SellerSignupRespone> callback) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        // If getStoreImage() returns an empty list, no image parts are added and the request is
        // sent without images. If it returns null, the size() call throws NullPointerException.
        for (int index = 0; index < request.getStoreImage().size(); index++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), (File) request.getStoreImage().get(index));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("store_image[]", ((File) request.getStoreImage().get(index)).getName(), requestFile);
            parts.add(body);
        }

        // deviceType is the only plain String. The next thirty-eight arguments are text parts in
        // the positional order APIServices declares, and the list of image parts comes last.
        mAPIServices.sellerRegistration(
                request.getDeviceType(),
                createRequestBody(request.getStoreName()),
                createRequestBody(request.getFirstName()),
                createRequestBody(request.getLastName()),
                createRequestBody(request.getPhone()),
                createRequestBody(request.getEmail()),
                createRequestBody(request.getUserName()),
                createRequestBody(request.getPassword()),
                createRequestBody(request.getAddressOne()),
                createRequestBody(request.getAddressTwo()),
                createRequestBody(request.getCity()),
                createRequestBody(request.getState()),
                createRequestBody(request.getCountry()),
                createRequestBody(request.getZipcode()),
                createRequestBody(request.getMondayOpen()),
                createRequestBody(request.getMondayClose()),
                createRequestBody(request.getTuesdayOpen()),
                createRequestBody(request.getTuesdayClose()),
                createRequestBody(request.getWednesdayOpen()),
                createRequestBody(request.getWednesdayClose()),
                createRequestBody(request.getThursdayOpen()),
                createRequestBody(request.getThursdayClose()),
                createRequestBody(request.getFridayOpen()),
                createRequestBody(request.getFridayClose()),
                createRequestBody(request.getSaturdayOpen()),
                createRequestBody(request.getSaturdayClose()),
                createRequestBody(request.getSundayOpen()),
                createRequestBody(request.getSundayClose()),
                createRequestBody(request.getLatitude()),
                createRequestBody(request.getLongitude()),
                createRequestBody(request.getTimezone()),
                createRequestBody(request.getDeviceID()),
                createRequestBody(request.getStoreAboutus()),
                createRequestBody(request.getStorePolicies()),
                createRequestBody(request.getStoreSalesAndOffers()),
                createRequestBody(request.getVendorID()),
                createRequestBody(request.getEventStartDate()),
                createRequestBody(request.getEventEndDate()),
                createRequestBody(request.getHaveHoldFee()),
                parts).enqueue(callback);

    }

    /**
     * Wraps one string as a text/plain body. Because the media type names no charset, OkHttp
     * encodes the string as UTF-8 and marks the type "text/plain; charset=utf-8", so "café" is
     * sent as five bytes. A null value throws instead of producing an empty field.
     */
    private RequestBody createRequestBody(String value) {

        return RequestBody.create(MediaType.parse("text/plain"), value);

    }

    @Override
    public void sellerLogout(String userId, String deviceId, Callback<StringResponse> callback) {

        mAPIServices.sellerLogout(userId, deviceId).enqueue(callback);

    }

    /**
     * limitOffset is forwarded as text, as in the other list calls, for the server to page on.
     */
    @Override
    public void getFavoriteProducts(String userId, String limitOffset, Callback<FavoriteProductResponse> callback) {

        mAPIServices.getFavoriteProducts(userId, limitOffset).enqueue(callback);

    }

    /**
     * orderDate and ipAddress are passed as the caller gave them, alongside vendorId and
     * productId, in that positional order.
     */
    @Override
    public void addFavoriteProducts(String userId, String vendorId, String productId, String orderDate, String ipAddress, Callback<AddFavouriteProductResponse> callback) {

        mAPIServices.addFavoriteProducts(userId, vendorId,productId,orderDate, ipAddress).enqueue(callback);

    }

    @Override
    public void deleteFavoriteProducts(String userId, String favId, Callback<StringResponse> callback) {

        mAPIServices.deleteFavoriteProducts(userId, favId).enqueue(callback);

    }

    /**
     * Seller and employee product detail use distinct endpoints but share ProductDetailResponse,
     * so one parser handles both replies.
     */
    @Override
    public void sellerProductDetails(String userId, String productId, Callback<ProductDetailResponse> callback) {

        mAPIServices.sellerProductDetails(userId, productId).enqueue(callback);

    }

    @Override
    public void employeeProductDetails(String userId, String productId, Callback<ProductDetailResponse> callback) {

        mAPIServices.employeeProductDetails(userId, productId).enqueue(callback);

    }

    @Override
    public void getAdminRadius(Callback<AdminRadiusResponse> callback) {

        mAPIServices.getAdminRadius().enqueue(callback);

    }

    /**
     * Unlike the other profile calls, this takes no userId; vendorId travels as a text part. The
     * image fallback matches editUserProfile: an empty "image" part is sent when file is null.
     */
    @Override
    public void registerEmployee(String firstName, String lastName, String phone, String country, String city, String address, String deviceType, String vendorId, File file, Callback<StringResponse> callback) {

        MultipartBody.Part body = null;
        if (file != null) {
            RequestBody requestBodyImage = RequestBody.create(MediaType.parse("image/*"), file);
            body = MultipartBody.Part.createFormData("image", file.getName(), requestBodyImage);
        } else {
            RequestBody attachmentEmpty = RequestBody.create(MultipartBody.FORM, "");
            body = MultipartBody.Part.createFormData("image", "", attachmentEmpty);
        }
        RequestBody requestBodyFirstName = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody requestBodyLastName = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody requestBodyPhone = RequestBody.create(MediaType.parse("text/plain"), phone);
        RequestBody requestBodyCountry = RequestBody.create(MediaType.parse("text/plain"), country);
        RequestBody requestBodyCity = RequestBody.create(MediaType.parse("text/plain"), city);
        RequestBody requestBodyAddress = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody requestBodyVendorID = RequestBody.create(MediaType.parse("text/plain"), vendorId);
        // deviceType is the only plain String. The seven text parts and then the image follow the
        // APIServices order: first name, last name, phone, country, city, address, vendor.
        mAPIServices.registerEmployee(deviceType, requestBodyFirstName, requestBodyLastName,requestBodyPhone,requestBodyCountry ,requestBodyCity, requestBodyAddress, requestBodyVendorID, body).enqueue(callback);

    }

    @Override
    public void employeeLogout(String employeeId, String deviceId, Callback<StringResponse> callback) {

        mAPIServices.employeeLogout(employeeId, deviceId).enqueue(callback);

    }

    @Override
    public void sellerEmployeeList(String userId, Callback<EmployeeResponse> callback) {

        mAPIServices.sellerEmployeeList(userId).enqueue(callback);

    }

    @Override
    public void deleteEmployee(String userId, String employeeId, Callback<StringResponse> callback) {

        mAPIServices.deleteEmployee(userId, employeeId).enqueue(callback);

    }

    /**
     * The parameters named employeeId and deviceId are forwarded in that order to deleteSeller.
     */
    @Override
    public void deleteSeller(String employeeId, String deviceId, Callback<StringResponse> callback) {

        mAPIServices.deleteSeller(employeeId, deviceId).enqueue(callback);

    }

    @Override
    public void sellerConfirmLogin(String userId, String deviceId, Callback<StringResponse> callback) {

        mAPIServices.sellerConfirmLogin(userId, deviceId).enqueue(callback);

    }

    /**
     * Three plain strings are sent, email, fromEmail and vendorId, and no body parts.
     */
    @Override
    public void getEmployeePassword(String email, String fromEmail, String vendorId, Callback<EmployeePasswordResponse> callback) {

        mAPIServices.getEmployeePassword(email, fromEmail, vendorId).enqueue(callback);

    }

    @Override
    public void getSellerProfile(String userId, Callback<SellerProfileResponse> callback) {

        mAPIServices.getSellerProfile(userId).enqueue(callback);

    }

    @Override
    public void getHaveHoldValue(String userId, String vendorId, Callback<HaveHoldFeeResponse> callback) {

        mAPIServices.getHaveHoldValue(userId, vendorId).enqueue(callback);

    }

    @Override
    public void changeSellerPassword(String userId, String vendorId, String ipAddress, Callback<StringResponse> callback) {

        mAPIServices.changeSellerPassword(userId, vendorId, ipAddress).enqueue(callback);

    }

    @Override
    public void getAdminFeaturedStoreAmount(Callback<StringResponse> callback) {

        mAPIServices.getAdminFeaturedStoreAmount().enqueue(callback);

    }

    /**
     * Unlike the multipart profile methods, this sends every field as a plain String, so no file
     * and no RequestBody wrapping are involved.
     */
    @Override
    public void updateSellerContactInfo(String userId, String firstName, String lastName, String emailAddres, String phone, String country, Callback<StringResponse> callback) {

        mAPIServices.updateSellerContactInfo(userId, firstName, lastName, emailAddres, phone, country).enqueue(callback);

    }

    /**
     * Expands SellerAddressHoursRequest into twenty-nine positional strings after userId. The
     * literal "Android" fills the slot after the device id, so this call always reports that
     * device type whatever the request holds.
     */
    @Override
    public void updateSellerAddress(String userId, SellerAddressHoursRequest request, Callback<StringResponse> callback) {

        mAPIServices.updateSellerAddress(
                userId,
                request.getAddressOne(),
                request.getAddressTwo(),
                request.getCity(),
                request.getState(),
                request.getCountry(),
                request.getZipcode(),
                request.getMondayOpen(),
                request.getMondayClose(),
                request.getTuesdayOpen(),
                request.getTuesdayClose(),
                request.getWednesdayOpen(),
                request.getWednesdayClose(),
                request.getThursdayOpen(),
                request.getThursdayClose(),
                request.getFridayOpen(),
                request.getFridayClose(),
                request.getSaturdayOpen(),
                request.getSaturdayClose(),
                request.getSundayOpen(),
                request.getSundayClose(),
                request.getLatitude(),
                request.getLongitude(),
                request.getTimezone(),
                request.getVendorID(),
                request.getDeviceId(),
                "Android",
                request.getEventStartDate(),
                request.getEventEndDate()).enqueue(callback);

    }

    @Override
    public void updateSellerSalesOffers(String userId, String offersAndSales, Callback<StringResponse> callback) {

        mAPIServices.updateSellerSalesOffers(userId, offersAndSales).enqueue(callback);

    }

    @Override
    public void updateSellerAboutPolicy(String userId, String storeAboutUs, String storePolicy, Callback<StringResponse> callback) {

        mAPIServices.updateSellerAboutPolicy(userId, storeAboutUs, storePolicy).enqueue(callback);

    }

    /**
     * Sends no phone field, unlike registerEmployee. The image follows the same null fallback, an
     * empty "image" part.
     */
    @Override
    public void updateEmployeeProfile(String userId, String firstName, String lastName, String country, String city, File filename, Callback<EmployeeEditResponse> callback) {

        MultipartBody.Part body = null;
        if (filename != null) {
            RequestBody requestBodyImage = RequestBody.create(MediaType.parse("image/*"), filename);
            body = MultipartBody.Part.createFormData("image", filename.getName(), requestBodyImage);
        } else {
            RequestBody attachmentEmpty = RequestBody.create(MultipartBody.FORM, "");
            body = MultipartBody.Part.createFormData("image", "", attachmentEmpty);
        }
        RequestBody requestBodyFirstName = RequestBody.create(MediaType.parse("text/plain"), firstName);
        RequestBody requestBodyLastName = RequestBody.create(MediaType.parse("text/plain"), lastName);
        RequestBody requestBodyCoutry = RequestBody.create(MediaType.parse("text/plain"), country);
        RequestBody requestBodyCity = RequestBody.create(MediaType.parse("text/plain"), city);
        // The order is userId as a String, then first name, last name, country and city parts,
        // then the image part.
        mAPIServices.updateEmployeeProfile(userId, requestBodyFirstName, requestBodyLastName, requestBodyCoutry,requestBodyCity ,body).enqueue(callback);

    }

    /**
     * Each file becomes a "store_image[]" part, the same field name that sellerRegistration uses.
     * An empty list sends a request with no image parts, and a null list throws
     * NullPointerException on size().
     */
    @Override
    public void updateSellerProfileStoreImage(String userId, List<File> files, Callback<StoreImageUpdateResponse> callback) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (int index = 0; index < files.size(); index++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), files.get(index));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("store_image[]", files.get(index).getName(), requestFile);
            parts.add(body);
        }

        mAPIServices.updateSellerProfileStoreImage(userId, parts).enqueue(callback);

    }

    @Override
    public void employeeHaveHoldOrderList(String userId, String limitOffset, Callback<HaveNHoldOrderResponse> callback) {

        mAPIServices.employeeHaveHoldOrderList(userId, limitOffset).enqueue(callback);

    }

    /**
     * status is passed through as given, so this method both approves and otherwise updates an
     * order, depending on the caller's value. Unlike approveOrderBySeller, it also sends vendorId.
     */
    @Override
    public void approveOrderByEmployee(String userId, String orderNo, String vendorId, String productId, String orderDate, String ipAddress, String status, Callback<SellerReceiveOrderResponse> callback) {

        mAPIServices.approveOrderByEmployee(userId, orderNo, vendorId, productId, orderDate, ipAddress,status).enqueue(callback);

    }

    /**
     * Employee and seller order completion take the same five strings in the same order but call
     * separate endpoints.
     */
    @Override
    public void employeeOrderComplete(String userId, String orderNo, String vendorId, String productId, String ipAddress, Callback<StringResponse> callback) {

        mAPIServices.employeeOrderComplete(userId, orderNo, vendorId, productId, ipAddress).enqueue(callback);

    }

    @Override
    public void sellerHaveHoldOrderList(String userId, String limitOffset, Callback<HaveNHoldOrderResponse> callback) {

        mAPIServices.sellerHaveHoldOrderList(userId, limitOffset).enqueue(callback);

    }

    @Override
    public void sellerOrderComplete(String userId, String orderNo, String vendorId, String productId, String ipAddress, Callback<StringResponse> callback) {

        mAPIServices.sellerOrderComplete(userId, orderNo, vendorId, productId, ipAddress).enqueue(callback);

    }

    /**
     * Longitude is passed before latitude, and startLimit before limlitOffset, matching the
     * APIServices parameter order. The price and discount filters go last, as plain strings.
     */
    @Override
    public void getHomePageData(String userId, String longitude, String latitude, String mainCategoryId, String filterField, String filterOrder, String startLimit, String limlitOffset, String price, String discount, Callback<HomePageResponse> callback) {

        mAPIServices.getHomePageData(userId, longitude,latitude,mainCategoryId, filterField, filterOrder, startLimit, limlitOffset, price, discount).enqueue(callback);

    }

    /**
     * Flattens SearchRequest into twenty-three positional strings, userId included: store, five
     * keywords, category, paging, ratings, ranges, option id and value, the day-range flags, then
     * latitude and longitude. Every value is sent as the getter returns it.
     */
    @Override
    public void attemptProductSearch(String userId, SearchRequest request, Callback<SearchResponse> callback) {

        mAPIServices.attemptProductSearch(
                userId,
                request.getStoreID(),
        request.getKeywordOne(),
        request.getKeywordTwo(),
        request.getKeywordThree(),
        request.getKeywordFour(),
        request.getKeywordFive(),
        request.getCategoryID(),
        request.getLimitOffset(),
        request.getRating(),
        request.getHaveHoldRating(),
        request.getPriceRange(),
        request.getAgeRange(),
        request.getDiscountRange(),
        request.getOptionID(),
        request.getOptionValue(),
        request.getOneDay(),
        request.getTwoDay(),
        request.getThreeMore(),
        request.getEightMore(),
        request.getSixteenMore(),
        request.getLatitude(),
        request.getLongitude()
        ).enqueue(callback);

    }

    /**
     * Cancelling shares SellerReceiveOrderResponse with approval, and status is again forwarded
     * unchanged.
     */
    @Override
    public void sellerCancelOrder(String userId, String orderNo, String productId, String ipAddress, String status, Callback<SellerReceiveOrderResponse> callback) {

        mAPIServices.sellerCancelOrder(userId, orderNo, productId, ipAddress,status).enqueue(callback);

    }

    @Override
    public void employeeCancelOrder(String userId, String orderNo, String productId, String ipAddress, String status, Callback<SellerReceiveOrderResponse> callback) {

        mAPIServices.employeeCancelOrder(userId, orderNo, productId, ipAddress,status).enqueue(callback);

    }

    @Override
    public void employeeProductListing(String userId, String limitOffset, Callback<ProductResponse> callback) {

        mAPIServices.employeeProductListing(userId, limitOffset).enqueue(callback);

    }

    /**
     * Seller and employee deletion send the same two ids to different endpoints.
     */
    @Override
    public void sellerDeleteProduct(String userId, String productId, Callback<StringResponse> callback) {

        mAPIServices.sellerDeleteProduct(userId, productId).enqueue(callback);

    }

    @Override
    public void employeeDeleteProduct(String userId, String productId, Callback<StringResponse> callback) {

        mAPIServices.employeeDeleteProduct(userId, productId).enqueue(callback);

    }

    @Override
    public void sellerHaveHoldOrderDetails(String userId, String orderNo, Callback<HaveNHoldOrderDetailResponse> callback) {

        mAPIServices.sellerHaveHoldOrderDetails(userId, orderNo).enqueue(callback);

    }

    @Override
    public void employeeHaveHoldOrderDetails(String userId, String orderNo, Callback<HaveNHoldOrderDetailResponse> callback) {

        mAPIServices.employeeHaveHoldOrderDetails(userId, orderNo).enqueue(callback);

    }

    /**
     * Product images are sent as repeated "image[]" parts rather than "store_image[]". An empty
     * list sends no image parts. All nine text values must be non-null because each goes through
     * createRequestBody.
     */
    @Override
    public void addProductBySeller(String userId, String productName, String sellingPrice, String scancode, String description, String mainCategoryId, String subcategoryId, String category, String categoryType, String size, List<File> files, Callback<StringResponse> callback) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (int index = 0; index < files.size(); index++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), files.get(index));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image[]", files.get(index).getName(), requestFile);
            parts.add(body);
        }

        // userId stays a plain String, and the nine product fields follow in this fixed order
        // ahead of the image parts.
        mAPIServices.addProductBySeller(userId,
                createRequestBody(productName),
                createRequestBody(sellingPrice),
                createRequestBody(scancode),
                createRequestBody(description),
                createRequestBody(mainCategoryId),
                createRequestBody(subcategoryId),
                createRequestBody(category),
                createRequestBody(categoryType),
                createRequestBody(size),
                parts).enqueue(callback);

    }

    /**
     * Same layout as addProductBySeller, except that productId is inserted as the first text part
     * so the server knows which product to change. An empty files list sends the edit with no
     * image parts.
     */
    @Override
    public void editProductBySeller(String userId, String productId, String productName, String sellingPrice, String scancode, String description, String mainCategoryId, String subcategoryId, String category, String categoryType, String size, List<File> files, Callback<StringResponse> callback) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (int index = 0; index < files.size(); index++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), files.get(index));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image[]", files.get(index).getName(), requestFile);
            parts.add(body);
        }

        mAPIServices.editProductBySeller(userId,
                createRequestBody(productId),
                createRequestBody(productName),
                createRequestBody(sellingPrice),
                createRequestBody(scancode),
                createRequestBody(description),
                createRequestBody(mainCategoryId),
                createRequestBody(subcategoryId),
                createRequestBody(category),
                createRequestBody(categoryType),
                createRequestBody(size),
                parts).enqueue(callback);

    }

    /**
     * Identical request shape to addProductBySeller but sent to the employee endpoint. Keep the
     * two in step if the product fields change.
     */
    @Override
    public void addProductByEmployee(String userId, String productName, String sellingPrice, String scancode, String description, String mainCategoryId, String subcategoryId, String category, String categoryType, String size, List<File> files, Callback<StringResponse> callback) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (int index = 0; index < files.size(); index++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), files.get(index));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image[]", files.get(index).getName(), requestFile);
            parts.add(body);
        }

        mAPIServices.addProductByEmployee(userId,
                createRequestBody(productName),
                createRequestBody(sellingPrice),
                createRequestBody(scancode),
                createRequestBody(description),
                createRequestBody(mainCategoryId),
                createRequestBody(subcategoryId),
                createRequestBody(category),
                createRequestBody(categoryType),
                createRequestBody(size),
                parts).enqueue(callback);

    }

    /**
     * Mirrors editProductBySeller field for field, with productId first, and differs only in the
     * endpoint it calls.
     */
    @Override
    public void editProductByEmployee(String userId, String productId, String productName, String sellingPrice, String scancode, String description, String mainCategoryId, String subcategoryId, String category, String categoryType, String size, List<File> files, Callback<StringResponse> callback) {

        List<MultipartBody.Part> parts = new ArrayList<>();

        for (int index = 0; index < files.size(); index++) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), files.get(index));
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("image[]", files.get(index).getName(), requestFile);
            parts.add(body);
        }

        mAPIServices.editProductByEmployee(userId,
                createRequestBody(productId),
                createRequestBody(productName),
                createRequestBody(sellingPrice),
                createRequestBody(scancode),
                createRequestBody(description),
                createRequestBody(mainCategoryId),
                createRequestBody(subcategoryId),
                createRequestBody(category),
                createRequestBody(categoryType),
                createRequestBody(size),
                parts).enqueue(callback);

    }

    /**
     * Mobile, email and both names are sent as plain strings in the order mobile, email, first
     * name, last name, which differs from the order used by updateSellerContactInfo.
     */
    @Override
    public void changeSellerContactSettings(String userId, String mobile, String email, String FirstName, String LastName, Callback<StringResponse> callback) {

        mAPIServices.changeSellerContactSettings(userId, mobile,email, FirstName,LastName).enqueue(callback);

    }

    @Override
    public void getEmployeeProfile(String userId, Callback<EmployeeProfileResponse> callback) {

        mAPIServices.getEmployeeProfile(userId).enqueue(callback);

    }

    @Override
    public void emailVerificationStatus(String userId, Callback<StringResponse> callback) {

        mAPIServices.emailVerificationStatus(userId).enqueue(callback);

    }

    @Override
    public void sellerProductListing(String userId, String limitOffset, Callback<ProductResponse> callback) {

        mAPIServices.sellerProductListing(userId, limitOffset).enqueue(callback);

    }

    /**
     * Takes no vendorId, unlike approveOrderByEmployee. The six strings go in order: user, order
     * number, product, order date, IP address, status.
     */
    @Override
    public void approveOrderBySeller(String userId, String orderNo, String productId, String orderDate, String ipAddress, String status, Callback<SellerReceiveOrderResponse> callback) {

        mAPIServices.approveOrderBySeller(userId, orderNo, productId, orderDate, ipAddress, status).enqueue(callback);

    }

    /**
     * Only the user and store ids are sent. Any amount charged comes from the server, which
     * getAdminFeaturedStoreAmount can query separately.
     */
    @Override
    public void makeStoreFeatured(String userId, String storeId, Callback<StringResponse> callback) {

        mAPIServices.makeStoreFeatured(userId, storeId).enqueue(callback);

    }
}
