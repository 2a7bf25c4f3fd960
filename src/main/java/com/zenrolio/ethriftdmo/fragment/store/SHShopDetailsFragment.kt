/*
 * Shows one store's profile from a StoreDetails passed in the arguments: header, address, working
 * hours, contacts, ratings and offers, plus a two-column grid of the store's products. onCreate
 * builds SHShopDetailsViewModel and attaches its LiveData observers. onCreateView only binds
 * views. onViewCreated reads the store from the arguments and fills the views, and
 * onActivityCreated then asks for products, because that request needs the store id set one step
 * earlier. Each view-model result arrives as a Pair of response and Error. The observer dismisses
 * any progress UI, shows a toast on error, or updates mStoreDetails and the views. Dialogs are
 * kept in fields and routed back through int tags in the popup callbacks.
 */
package com.zenrolio.ethriftdmo.fragment.store

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ProductActivity
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.adapter.bridge.RecyclerItemClickCallback
import com.zenrolio.ethriftdmo.adapter.helper.GridSpacingItemDecoration
import com.zenrolio.ethriftdmo.adapter.recyclerview.ShopSaleProductsRecyclerAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.WorkingHoursDialog
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.Product
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.response.AddFavouriteStoreResponse
import com.zenrolio.ethriftdmo.model.response.ProductDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.UserProductResponse
import com.zenrolio.ethriftdmo.util.AdViewInsertionUtils
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.StringUtils
import com.zenrolio.ethriftdmo.util.setTintColorGrey
import com.zenrolio.ethriftdmo.util.validator.formatted12Hour
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.fragment.SHShopDetailsViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Implements the three callback interfaces so that `this` can be handed to the product adapter and
 * to each dialog, which report clicks and button presses back here.
 */
class SHShopDetailsFragment : BaseFragment(), RecyclerItemClickCallback, PopupButtonCallback, PopupItemClickCallback {


    companion object {
        fun newInstance(): SHShopDetailsFragment {
            return SHShopDetailsFragment()
        }

        /**
         * The bundle must hold a serializable StoreDetails under the key "DATA", because
         * onViewCreated reads it with non-null assertions.
         */
        fun newInstance(bundle: Bundle): SHShopDetailsFragment {
            val fragment = SHShopDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set from the arguments in onViewCreated. The favourite observers later change isFavourite
     * and favouriteStoresId, so the next tap on the favourite row picks add or delete from the
     * current state, not the initial one.
     */
    private var mStoreDetails: StoreDetails? = null

    private var mList: List<Product>? = null
    private lateinit var viewModel: SHShopDetailsViewModel

    /**
     * Used to start ProductActivity for a result and matched again in onActivityResult.
     */
    private val REQUEST_CODE = 1001
    private var TAG = "SHShopDetailsFragment"

    private var mErrorAlertDialog: ErrorAlertDialog? = null
    private var mSuccessAlertDialog: SuccessAlertDialog? = null
    private var mWorkingHoursDialog: WorkingHoursDialog? = null
    private var mConfirmAlertDialog: ConfirmAlertDialog? = null


    /**
     * Each dialog gets one of these tags and returns it through onPositiveButtonClicked or
     * onNegativeButtonClicked, which use it to pick the dialog to dismiss.
     */
    private val ERROR_DIALOG_TAG = 500
    private val SUCCESS_DIALOG_TAG = 200
    private val WORKING_HOURS_DIALOG_TAG = 300


    private lateinit var adapter: ShopSaleProductsRecyclerAdapter
    private lateinit var layoutWorkingHours: RelativeLayout
    private lateinit var tvWorkingHours: TextView
    private lateinit var llAddress: LinearLayout
    private lateinit var ivFavourite: ImageView
    private lateinit var llShopContacts: LinearLayout
    private lateinit var llShopFavourites: LinearLayout
    private lateinit var tvStoreRating: TextView
    private lateinit var tvStoreRatingCount: TextView
    private lateinit var tvHaveAndHoldRating: TextView
    private lateinit var tvHaveAndHoldRatingCount: TextView
    private lateinit var ivLocation: ImageView
    private lateinit var ivPhone: ImageView
    private lateinit var llShopRating: LinearLayout
    private lateinit var llSalesAndOffers: LinearLayout
    private lateinit var tvOffer: TextView
    private lateinit var rlProgress: RelativeLayout

    private lateinit var rvProducts: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Only looks up views here; their content is filled in onViewCreated once the store has
        // been read from the arguments.
        val view = inflater.inflate(R.layout.shshop_details_fragment, container, false)

        layoutWorkingHours = view.findViewById(R.id.layoutWorkingHours)
        tvWorkingHours = view.findViewById(R.id.tvWorkingHours)
        llAddress = view.findViewById(R.id.llAddress)
        llShopRating = view.findViewById(R.id.layoutRating)
        tvStoreRating = view.findViewById(R.id.tvStoreRating)
        tvStoreRatingCount = view.findViewById(R.id.tvStoreRatingCount)
        tvHaveAndHoldRating = view.findViewById(R.id.tvHaveAndHoldRating)
        tvHaveAndHoldRatingCount = view.findViewById(R.id.tvHaveAndHoldRatingCount)

        llShopFavourites = view.findViewById(R.id.layoutFavourites)
        ivFavourite = view.findViewById(R.id.ivFavourite)
        llShopContacts = view.findViewById(R.id.llShopContacts)

        llSalesAndOffers = view.findViewById(R.id.layoutSalesAndOffers)
        tvOffer = view.findViewById(R.id.tvOffer)
        rlProgress = view.findViewById(R.id.rlProgress)
        rvProducts = view.findViewById(R.id.rvProducts)

        ivLocation = view.findViewById(R.id.ivLocation)
        ivPhone = view.findViewById(R.id.ivPhone)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory needs a Context, and the fragment is attached by the time onCreate runs.
        val factory = InjectorUtils.provideSHShopDetailsViewModalFactory(this.context!!)
        viewModel = ViewModelProviders.of(this, factory)
                .get(SHShopDetailsViewModel::class.java)

        // Observers are attached before the first product request is sent. All of them are bound
        // to the fragment's lifecycle, once per fragment: the pager re-creates the view.
        initStoreProductsObserver()
        initStoreAddFavouriteObserver()
        initStoreDeleteFavouriteObserver()
        initProductDetailsObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so mStoreDetails is already set and its storeId can be sent
        // with the product request.
        getStoreProducts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must exist and hold a StoreDetails under "DATA"; otherwise the non-null
        // assertion or the cast throws here.
        mStoreDetails = arguments!!.getSerializable("DATA") as StoreDetails
        Log.d(TAG, "mStoreDetails : " + Gson().toJson(mStoreDetails))
        // Both rating rows hand control to the host activity, so the host must be a ShopActivity
        // or these casts fail on click.
        this.view!!.findViewById<RelativeLayout>(R.id.rlShopRating)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        (activity as ShopActivity).selectShopReview()
                    }

                })
        this.view!!.findViewById<RelativeLayout>(R.id.rlHaveAndHoldRating)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        (activity as ShopActivity).selectHaveAndHoldReview()
                    }

                })
        // Must run after mStoreDetails is assigned, since every setter it calls dereferences it.
        initView()
    }

    private fun initView() {
        // The same no_image drawable is used while loading and when loading fails, so a bad or
        // missing image URL still shows a picture.
        val requestOptions = RequestOptions()
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)

        Glide.with(context!!)
                .load(mStoreDetails!!.storeImage)
                .apply(requestOptions)
                .into(view!!.findViewById<CircleImageView>(R.id.ivStoreImage))

        view!!.findViewById<DosisTextView>(R.id.tvStoreName).text = StringUtils.capitalize(mStoreDetails!!.storeName)

        /*STORE ADDRESS*/
        setStoreAddress()
        /*STORE WORKING HOURS*/
        setWorkingHours()
        llShopFavourites.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                addOrRemoveFavouriteStore()
            }
        })
        setStoreFavoriteStatus()
        setStoreContactStatus()
        setStorePhoneNumber()

        /*RATING AND COMMENTS*/
        val mStorageRating = mStoreDetails?.storeRating ?: "0.00"
        val mStoreRating = mStorageRating.toDouble()

        val mHoldAndHoldStorageRating = mStoreDetails?.haveHoldRating ?: "0.00"
        val mHoldAndHoldStoreRating = mHoldAndHoldStorageRating.toDouble()

        tvStoreRating.text = String.format("%.2f", mStoreRating)
        // Review counts are shown in parentheses, e.g. 12 becomes "(12)".
        tvStoreRatingCount.text = ("(" + mStoreDetails!!.storeReviewsCount + ")")

        tvHaveAndHoldRating.text = String.format("%.2f", mHoldAndHoldStoreRating)
        tvHaveAndHoldRatingCount.text = ("(" + mStoreDetails!!.haveHoldReviewsCount + ")")


        setStoreOffers()
    }

    private fun setWorkingHours() {
        // vendorId picks the hours layout. Values 1, 2 and 3 show the row with today's hours and
        // make it open the full schedule dialog; 4 hides it. Any other value leaves the row as the
        // layout defines it, with no click listener.
        when (mStoreDetails!!.vendorId!!.toInt()) {
            1, 2, 3 -> {
                layoutWorkingHours.visibility = View.VISIBLE
                tvWorkingHours.text = mStoreDetails!!.currentHours!!.formatted12Hour()
                layoutWorkingHours.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        showWorkingHoursDialog()
                    }
                })
            }
            4 -> layoutWorkingHours.visibility = View.GONE
        }
    }

    private fun setStoreFavoriteStatus() {
        // Only the exact string "N" gives the plain icon; any other value, including null-free
        // lower-case "n", gives the orange one. The favourite observers update the flag before
        // calling this again.
        if (mStoreDetails!!.isFavourite!! == "N") {
            ivFavourite.setImageDrawable(resources.getDrawable(R.drawable.favourite_icon))
        }else{
            ivFavourite.setImageDrawable(resources.getDrawable(R.drawable.ic_fav_orange))
        }
    }

    private fun setStoreContactStatus() {
        llShopContacts.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The email composer opens only when showEmail equals "N"; every other value shows
                // the hidden-contact toast.
                when (mStoreDetails!!.showEmail!!){
                    "N" -> startEmail()
                    else -> showToast("Contact Info is hidden")
                }
            }
        })
    }

    private fun setStoreAddress() {
        // The address is shown only when showAddress equals "N". It is address1 followed by each
        // non-blank part of address2, city and state, joined with ", ". For example, parts "A",
        // blank, "C", "D" give "A, C, D".
        if (mStoreDetails!!.showAddress!! == "N") {
            llAddress.visibility = View.VISIBLE
            var storeAddress = mStoreDetails!!.address1
            if (!mStoreDetails!!.address2.isNullOrBlank())
                storeAddress += ", ${mStoreDetails!!.address2}"
            if (!mStoreDetails!!.city.isNullOrBlank())
                storeAddress += ", ${mStoreDetails!!.city}"
            if (!mStoreDetails!!.state.isNullOrBlank())
                storeAddress += ", ${mStoreDetails!!.state}"
            view!!.findViewById<DosisTextView>(R.id.tvAddress).text = storeAddress
            llAddress.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    showShopOnMap()
                }
            })
        } else {
            // When hidden, the row gets a grey icon and no click listener, so tapping it does
            // nothing.
            ivLocation.setTintColorGrey()
            view!!.findViewById<DosisTextView>(R.id.tvAddress).text = resources.getString(R.string.lbl_address_hidden)
        }
    }

    private fun setStorePhoneNumber() {
        // Like the address, the phone row is visible and tappable only when showPhoneNo equals
        // "N".
        if (mStoreDetails!!.showPhoneNo!! == "N") {
            view!!.findViewById<LinearLayout>(R.id.llPhone).visibility = View.VISIBLE
            view!!.findViewById<DosisTextView>(R.id.tvPhone).text = mStoreDetails!!.phone
            view!!.findViewById<LinearLayout>(R.id.llPhone)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            startPhoneCall()
                        }
                    })
        } else {
            ivPhone.setTintColorGrey()
            view!!.findViewById<DosisTextView>(R.id.tvPhone).text = resources.getString(R.string.lbl_phone_hidden)
        }
    }

    private fun setStoreOffers() {
        // A null or whitespace-only offer text hides the whole section. Otherwise the untrimmed
        // original text is shown.
        val sales = mStoreDetails!!.storeSalesAndOffers

        if (sales == null){
            view!!.findViewById<View>(R.id.layoutSalesAndOffers).visibility = View.GONE
        }else{
            if (sales.trim().isEmpty()) {
                view!!.findViewById<View>(R.id.layoutSalesAndOffers).visibility = View.GONE
            }else{
                tvOffer.text = mStoreDetails!!.storeSalesAndOffers
            }
        }
    }

    private fun addOrRemoveFavouriteStore() {
        // The blocking progress dialog shown here is dismissed by whichever favourite observer
        // answers. Any isFavourite other than "N", null included, takes the delete path, which
        // needs favouriteStoresId to be non-null.
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        when (mStoreDetails?.isFavourite) {
            "N" -> viewModel.addFavouriteStores(mStoreDetails!!.storeId!!, mStoreDetails!!.isFavourite!!)
            else -> viewModel.deleteFavouriteStores(mStoreDetails!!.favouriteStoresId!!)
        }
    }

    private fun startPhoneCall() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:${mStoreDetails!!.phone}")
        startActivity(intent)
    }

    private fun showShopOnMap() {
        val lat = mStoreDetails!!.latitude
        val lng = mStoreDetails!!.longitude

        // The geo URI centres on 0,0 and searches for "lat,lng(label)". The store name is
        // URI-encoded so that spaces or brackets cannot break the label. For example, 10.5, 20.25
        // and "My Shop" give geo:0,0?q=10.5,20.25(My%20Shop).
        val gmmIntentUri = Uri.parse("geo:0,0?q=$lat,$lng(${Uri.encode(mStoreDetails!!.storeName)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // Because the intent is tied to one package, resolveActivity returns null when that app is
        // missing, and the toast is shown instead of starting an activity.
        if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(mapIntent)
        }else{
            showToast("Please install Google Maps")
        }
    }

    /**********************************STORE ADD FAVOURITE ***************************************************************/
    private fun initStoreAddFavouriteObserver() {
        // The progress dialog is dismissed first so that it closes on every outcome. On status 1
        // the local flag and favourite id are copied from the response, so the icon updates and
        // the next tap takes the delete path.
        viewModel.addFavouriteStoresResult
                .observe(this,
                        Observer<Pair<AddFavouriteStoreResponse?, Error?>> { response ->
                            Log.d("DATA", Gson().toJson(response))
                            ProgressUtils.dismissProgressDialog()

                            if (response!!.second != null) {
                                showToast(response.second!!.message)
                                return@Observer
                            }

                            val status = response.first!!.status; val error = response.first!!.error; val data = response.first!!.data
                            if (1 == status) {
                                // favouriteStoresId must be stored here because
                                // deleteFavouriteStores is called with it on the next toggle.
                                mStoreDetails!!.isFavourite = data!!.isFavourite
                                mStoreDetails!!.favouriteStoresId = data.userFavouriteStoresId
                                setStoreFavoriteStatus()
                                val message = resources.getString(R.string.message_dialog_add_favourite_stores)
                                showSuccessAlertDialog(message)
                            } else {
                                showToast(error)
                            }

                        })
    }

    /**********************************STORE DELETE FAVOURITE ************************************************************/
    private fun initStoreDeleteFavouriteObserver() {
        // Besides the progress dialog, this also calls toggleProductLoading(false), which makes
        // the product grid visible. On status 1 only isFavourite is reset to "N";
        // favouriteStoresId keeps its old value until the next successful add replaces it.
        viewModel.deleteFavouriteStoresResult
                .observe(this,
                        Observer<Pair<StringResponse?, Error?>> { response ->
                            Log.d("DATA", Gson().toJson(response))
                            ProgressUtils.dismissProgressDialog()
                            toggleProductLoading(false)
                            if (response!!.second != null) {
                                showToast(response.second!!.message)
                                return@Observer
                            }

                            val stringResponse = response.first!!
                            if (1 == stringResponse.status) {
                                mStoreDetails!!.isFavourite = "N"
                                setStoreFavoriteStatus()
                                val message = resources.getString(R.string.message_dialog_delete_favourite_stores)
                                showSuccessAlertDialog(message)

                            } else {
                                showToast(stringResponse.error)
                            }

                        })
    }

    /**********************************STORE PRODUCTS ************************************************************/

    private fun getStoreProducts() {
        toggleProductLoading(true)
        // Sends the store id taken from the arguments together with a fixed "0". The grid stays
        // hidden behind the spinner until storeProductsResult answers.
        viewModel.getStoreProducts(mStoreDetails!!.storeId!!, "0")
    }

    private fun initStoreProductsObserver() {
        // The spinner is cleared before any branch. A null productList is only logged, leaving the
        // grid visible but without an adapter. A status other than 1 shows the server's error
        // text.
        viewModel.storeProductsResult
                .observe(this, Observer<Pair<UserProductResponse?, Error?>> {
                    Log.d("DATA", Gson().toJson(it))
                    toggleProductLoading(false)

                    if (it!!.second != null) {
                        showToast(it.second!!.message)
                        return@Observer
                    }

                    val status = it.first!!.status; val error = it.first!!.error; val data = it.first!!.data
                    if (1 == status) {
                        if (data!!.productList != null) {
                            setupSalesRecyclerView(data.productList!!)
                        }else{
                            Log.d(TAG, "getStoreProducts -> onResponse -> productList is response data is null")
                        }
                    } else {
                        showToast(error)
                    }

                })
    }

    /**
     * Switches between the product grid and the spinner so that exactly one of them is visible.
     */
    private fun toggleProductLoading(isLoading: Boolean){
        if (isLoading){
            rvProducts.visibility = View.GONE
            rlProgress.visibility = View.VISIBLE
        }else{
            rvProducts.visibility = View.VISIBLE
            rlProgress.visibility = View.GONE
        }
    }

    private fun setupSalesRecyclerView(productlist: List<Product>) {
        // The adapter receives the list returned by AdViewInsertionUtils.getProducts, not
        // productlist itself. The span lookup below therefore reads view types from that list.
        val products = AdViewInsertionUtils.getProducts(productlist)
        adapter = ShopSaleProductsRecyclerAdapter(context, products, this)
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 0 spans both columns
                return if (adapter.getItemViewType(position) == 0) 2 else 1
            }
        }
        rvProducts.layoutManager = layoutManager
        //adding some spacing decoration on the recyclerview
        rvProducts.addItemDecoration(GridSpacingItemDecoration(2, dpToPx(10), true))
        rvProducts.itemAnimator = DefaultItemAnimator()

        // Turns off the list's own nested scrolling, and setHasFixedSize(false) lets its size
        // follow the content.
        rvProducts.isNestedScrollingEnabled = false
        rvProducts.setHasFixedSize(false)

        rvProducts.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    private fun dpToPx(dp: Int): Int {
        val r = resources
        // applyDimension multiplies dp by the screen density, and Math.round gives the nearest
        // whole pixel. For example, 10 dp at density 2.0 gives 20 px, and at 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics))
    }

    override fun onItemClick(data: Any?, sender: Any?) {
        // Handles clicks by the type of the data. The string "schedule" closes the hours dialog. A
        // Product starts a detail request whose progress dialog is dismissed in the
        // product-details observer. Anything else is ignored.
        if (data is String){
            if (data == "schedule"){
                hideWorkingHoursDialog()
            }
        }

        if (data is Product) {
            ProgressUtils.showProgressDialog("", "Loading", context, false)
            viewModel.getProductDetails(data.productId!!)
        }
    }

    /**
     * Both buttons do the same thing: dismiss the dialog that matches the tag. An unknown tag is
     * ignored.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        if (tag == ERROR_DIALOG_TAG) {
            hideErrorAlertDialog()
        }else if (tag == WORKING_HOURS_DIALOG_TAG){
            hideWorkingHoursDialog()
        }else if (tag == SUCCESS_DIALOG_TAG) {
            hideSuccessAlertDialog()
        }
    }

    override fun onPositiveButtonClicked(tag: Int) {
        if (tag == ERROR_DIALOG_TAG) {
            hideErrorAlertDialog()
        }else if (tag == WORKING_HOURS_DIALOG_TAG){
            hideWorkingHoursDialog()
        }else if (tag == SUCCESS_DIALOG_TAG) {
            hideSuccessAlertDialog()
        }
    }

    private fun showWorkingHoursDialog(){
        hideWorkingHoursDialog()
        // Any earlier hours dialog is dismissed first, so only one is shown. businessHour must be
        // non-null, and the dialog reports back here through both callback interfaces.
        mWorkingHoursDialog = WorkingHoursDialog.newInstance(context!!, mStoreDetails!!.businessHour!!,this, this, WORKING_HOURS_DIALOG_TAG)
        mWorkingHoursDialog!!.show(childFragmentManager, "error_dialog")
    }

    private fun hideWorkingHoursDialog(){
        // The field is not cleared after dismiss, so a later call dismisses the same instance
        // again.
        if (mWorkingHoursDialog != null){
            mWorkingHoursDialog!!.dismiss()
        }
    }

    private fun startEmail() {
        // The "mailto:" data with no address limits matching to email apps. The recipient goes in
        // EXTRA_EMAIL as an array, and the subject is fixed. Request code 1729 is matched in
        // onActivityResult.
        val aEmailList = arrayOf(mStoreDetails!!.email)

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // only email apps should handle this
            putExtra(Intent.EXTRA_EMAIL, aEmailList)
            putExtra(Intent.EXTRA_SUBJECT, "eThrift")
        }
        if (intent.resolveActivity(activity!!.packageManager) != null) {
            startActivityForResult(intent, 1729)
        }else{
            showToast("No apps found to send email")
        }
    }


    /********************************** PRODUCT DETAILS ****************************************************************/
    private fun initProductDetailsObserver(){
        // Dismisses the progress dialog from onItemClick and clears the list spinner. On status 1
        // with a non-null detail it opens the product screen; a null detail gives a generic toast.
        viewModel.productDetailsResult
                .observe(this, Observer<Pair<ProductDetailResponse?, Error?>> {
                    Log.d("DATA", Gson().toJson(it))
                    ProgressUtils.dismissProgressDialog()
                    toggleProductLoading(false)

                    if (it!!.second != null) {
                        showToast(it.second?.message)
                        return@Observer
                    }

                    val status = it.first!!.status; val error = it.first!!.error; val mProductDetail = it.first!!.productDetail
                    if (1 == status) {
                        mProductDetail?.let { pair ->
                            openProductDetailsScreen(pair)
                        } ?: run { showToast("Oops!! Something went wrong.") }

                    } else {
                        showToast(error)
                    }
                })
    }

    private fun openProductDetailsScreen(mProductDetails: ProductDetails) {
        val bundle = Bundle()
        // The product is passed under the same "DATA" key this fragment reads from its own
        // arguments. The result comes back to onActivityResult under REQUEST_CODE.
        bundle.putSerializable("DATA", mProductDetails)
        showNextScreenForResult(ProductActivity::class.java, bundle, REQUEST_CODE)
    }

    /**********************************ALERT DIALOG ************************************************************/
    private fun showErrorAlertDialog(error: String) {
        // Dismissing any earlier instance first keeps at most one error dialog on screen.
        hideErrorAlertDialog()
        mErrorAlertDialog = ErrorAlertDialog.newInstance(
                context,
                "Error",
                error,
                "Ok",
                this,
                ERROR_DIALOG_TAG)
        mErrorAlertDialog!!.show(childFragmentManager, "error_dialog")
    }

    private fun hideErrorAlertDialog() {
        if (mErrorAlertDialog != null) {
            mErrorAlertDialog!!.dismiss()
        }
    }

    private fun showSuccessAlertDialog(message: String) {
        // As with the error dialog, the previous success dialog is dismissed before a new one
        // replaces it in the field.
        hideSuccessAlertDialog()
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(
                context,
                "Success",
                message,
                "Ok",
                this,
                SUCCESS_DIALOG_TAG)
        mSuccessAlertDialog!!.show(childFragmentManager, "success_dialog")
    }

    private fun hideSuccessAlertDialog() {
        if (mSuccessAlertDialog != null) {
            mSuccessAlertDialog!!.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // From the product screen, RESULT_OK with the extra "result" equal to "1" passes the same
        // result up to the host and finishes it. From the email composer, RESULT_OK shows a
        // confirmation. Any exception is caught and logged, so a missing result Intent does not
        // crash the fragment.
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    // A null data Intent throws here and ends up in the catch below, which only
                    // logs it.
                    if (data!!.getStringExtra("result") == "1") {
                        setActivityResult("result", "1")
                        activity!!.finish()
                    }
                }
            }else if (requestCode == 1729){
                // return from email
                Log.d("email", "RequestCode 1729 came back -> This mail has been sent to the store admin. Store admin will contact you soon.")
                if (resultCode == Activity.RESULT_OK){
                    showSuccessAlertDialog("This mail has been sent to the store admin. Store admin will contact you soon.")
                }
            }

        } catch (e: Exception) {
            Log.d("SearchResultActivity", e.message)
        }
    }


}
