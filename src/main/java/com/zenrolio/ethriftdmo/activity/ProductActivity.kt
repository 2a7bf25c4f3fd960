/*
 * Shows one product passed in by the launching intent and runs the Have & Hold request for it.
 * onCreate reads the ProductDetails, wires clicks, builds the view model and starts the fee and
 * hint fetches, then initView fills the views and registers one observer per view-model result.
 * Each user action shows a progress dialog and calls the view model, and the matching observer
 * dismisses it and picks the next step. Payment runs as a chain: request dialog, Stripe publish
 * key, saved-card lookup, then card choice or new-card Stripe entry, password confirmation, and
 * finally order placement, which sets a result and finishes. Values shared between these steps
 * live in lateinit fields filled by observers and callbacks, while a Timer moves the image slider
 * every three seconds until onDestroy cancels it.
 */
package com.zenrolio.ethriftdmo.activity

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.adapter.bridge.PopupItemClickCallback
import com.zenrolio.ethriftdmo.adapter.viewpager.SlidingImageAdapter
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.ConfirmWithPasswordDialog
import com.zenrolio.ethriftdmo.dialog.HHRequestDialog
import com.zenrolio.ethriftdmo.dialog.HowThisWorksDialog
import com.zenrolio.ethriftdmo.dialog.alert.HHCardSelectionDialog
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.fragment.seller.manageemployee.EmployeeDetailFragment
import com.zenrolio.ethriftdmo.model.bean.ProductDetails
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.response.AddFavouriteProductResponse
import com.zenrolio.ethriftdmo.model.response.HaveHoldFeeResponse
import com.zenrolio.ethriftdmo.model.response.PlaceHaveAndHoldResponse
import com.zenrolio.ethriftdmo.model.response.StoreDetailResponse
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.model.response.StripeCardDetailsResponse
import com.zenrolio.ethriftdmo.model.response.StripePublishKeyResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.PriceAndRatingUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisBoldTextView
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderIndicator
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderPagerAdapter
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderView
import com.zenrolio.ethriftdmo.viewmodel.activity.ProductActivityViewModel
import com.zenrolio.ethriftdmo.viewmodel.factory.ProductActivityViewModelFactory
import com.google.gson.Gson
import com.viewpagerindicator.CirclePageIndicator
import com.writeincodes.stripepayment.StripePaymentDialogWithExtraFields

import java.util.Timer
import java.util.TimerTask

/**
 * Implements the three callback interfaces so that every dialog it creates can take this activity
 * as its listener and report button and item clicks back here.
 */
class ProductActivity : BaseActivity(),
    PopupButtonCallback,
    PopupItemClickCallback,
    HHCardSelectionDialog.PopupButtonCallback {

    /**
     * Log tag for the product dump in onCreate; the observers log under "DATA" instead.
     */
    private var TAG = "product"
    /**
     * Page count of the slider, set by setupSlider; the auto-advance runnable wraps currentPage
     * back to 0 when it reaches this value.
     */
    private var NUM_PAGES: Int = 0
    /**
     * Index the next timer tick will show; the indicator's page listener also overwrites it on a
     * manual swipe, so the timer continues from the page on screen.
     */
    private var currentPage: Int = 0
    private var llPagesContainer: LinearLayout? = null

    private lateinit var tvCondition: TextView
    private lateinit var tvSize: TextView
    private lateinit var tvStoreRating: TextView
    private lateinit var tvStoreRatingCount: TextView
    private lateinit var tvHaveAndHoldRating: TextView
    private lateinit var tvHaveAndHoldRatingCount: TextView
    private lateinit var tvHaveAndHoldDescription: TextView

    private var mAdapter: SliderPagerAdapter? = null
    private var mIndicator: SliderIndicator? = null
    private var sliderView: SliderView? = null
    /**
     * Product on screen, non-null after onCreate; the favourite observers update its isFavourite
     * and userFavouriteProductsId in place.
     */
    private var mProductDetails : ProductDetails?= null

    /**
     * These are assigned only by observers or callbacks, and reading one before that throws.
     * priceToBePaid and haveAndHoldFee are set only by a status-1 fee response. The request
     * dialog checks that both are set; the Stripe dialog reads priceToBePaid.
     */
    private lateinit var stripePublishKey: String
    private lateinit var stripeCustomerId: String
    private lateinit var stripeToken: String
    /**
     * Which control started the store lookup: 0 for the store name, 1 for the store rating row, 2
     * for the Have & Hold rating row; forwarded as "target" to ShopActivity.
     */
    private var sourceId: Int = 0
    private lateinit var priceToBePaid: String
    private lateinit var haveAndHoldFee: String
    private lateinit var cardDigit: String
    private lateinit var brand: String
    private lateinit var hint: String

    private var mHowThisWorksDialog: HowThisWorksDialog? = null
    private var mHHRequestDialog: HHRequestDialog? = null
    private var mHHCardSelectionDialog: HHCardSelectionDialog? = null
    private var mConfirmWithPasswordDialog: ConfirmWithPasswordDialog? = null
    private var mSuccessAlertDialog: SuccessAlertDialog? = null
    private lateinit var viewModel: ProductActivityViewModel
    /**
     * Kept so onDestroy can cancel the slider timer, whose thread would otherwise keep posting
     * page changes.
     */
    private var mSwipeTimer: Timer? = null

    /**
     * Views are looked up and the view model created before the fee and hint requests start, and
     * initView registers the observers afterwards; LiveData hands its latest value to an observer
     * once it is active, so an early response still arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The launcher must put a ProductDetails under "DATA" inside the bundle extra
        // "ACTIVITY_BUNDLE_EXTRA"; a missing bundle throws here and any other type fails the cast.
        mProductDetails = intent.getBundleExtra("ACTIVITY_BUNDLE_EXTRA").getSerializable("DATA") as ProductDetails

        Log.d(TAG, "mProductDetails : ${Gson().toJson(mProductDetails)}")

        tvCondition = findViewById(R.id.tvCondition)
        tvSize = findViewById(R.id.tvSize)
        tvStoreRating = findViewById(R.id.tvStoreRating)
        tvStoreRatingCount = findViewById(R.id.tvStoreRatingCount)
        tvHaveAndHoldRating = findViewById(R.id.tvHaveAndHoldRating)
        tvHaveAndHoldRatingCount = findViewById(R.id.tvHaveAndHoldRatingCount)
        tvHaveAndHoldDescription = findViewById(R.id.tvHaveAndHoldDescription)

        findViewById<DosisTextView>(R.id.tvHowThisWorks).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showHowThisWorksDialog()
            }
        })
        findViewById<DosisTextView>(R.id.tvRequestHaveAndHold).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showHaveAndHoldRequestDialog()
            }
        })

        // The three store entry points run the same lookup and differ only in the id they record
        // in sourceId.
        findViewById<DosisTextView>(R.id.tvSubTitle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchShopDetails(0)
            }
        })
        findViewById<RelativeLayout>(R.id.rlShopRating).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchShopDetails(1)
            }
        })
        findViewById<RelativeLayout>(R.id.rlHaveAndHoldRating).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fetchShopDetails(2)
            }
        })

        val factory: ProductActivityViewModelFactory =
            InjectorUtils.provideProductActivityViewModalFactory(this)

        viewModel = ViewModelProviders.of(this, factory)
            .get(ProductActivityViewModel::class.java)

        fetchHaveAndHoldFeeValuesAndHint()
        initView()
    }

    /**
     * Cancelling first stops the timer thread from posting further page changes for this activity.
     */
    override fun onDestroy() {
        mSwipeTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Reads product fields through !!, so color, productName, storeName and the three show flags
     * must be non-null or this throws during onCreate.
     */
    private fun initView() {
        setupSlider()

        // Price text is "$" followed by whatever getProductPrice returns for the regular and
        // discount prices.
        findViewById<DosisBoldTextView>(R.id.tvPrice).text =
            "$${PriceAndRatingUtils.getProductPrice(mProductDetails!!.productPrice,
                mProductDetails!!.discountPrice
            )}"
        setPriceColor(mProductDetails!!.color!!)
        findViewById<DosisTextView>(R.id.tvTitle).text = mProductDetails!!.productName!!.capitalize()
        findViewById<DosisTextView>(R.id.tvSubTitle).text = mProductDetails!!.storeName!!.capitalize()
        findViewById<DosisTextView>(R.id.tvDescription).text = mProductDetails!!.productDescription

        tvCondition.text = mProductDetails!!.condition
        tvSize.text = mProductDetails!!.size
        tvStoreRating.text = PriceAndRatingUtils.getRoundedRating(mProductDetails!!.storeRating)
        // Review counts are wrapped in parentheses, so a count of 12 shows "(12)".
        tvStoreRatingCount.text = "(${mProductDetails!!.storeReviewCount})"
        tvHaveAndHoldRating.text = PriceAndRatingUtils.getRoundedRating(mProductDetails!!.haveHoldRating)
        tvHaveAndHoldRatingCount.text = "(${mProductDetails!!.haveHoldReviewCount})"

        setPhone()
        setEmail()
        setLocation()

        // Each observer is registered once here; running initView a second time would attach a
        // second observer to every result.
        initProductAddFavouriteObserver()
        initProductDeleteFavouriteObserver()
        initStripePublishKeyObserver()
        initCardDetailsObserver()
        initConfirmPasswordObserver()
        initPlaceHaveAndHoldObserver()
        initFetchHaveAndHoldFeeObserver()
        initFetchHaveAndHoldHintObserver()
        initStoreDetailsObserver()

        setFavorite()
        findViewById<ImageView>(R.id.ivFavourite).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addOrRemoveFavouriteProduct()
            }
        })

        // "Y" makes the Have & Hold block INVISIBLE, which keeps its layout space; any other
        // value, null included, shows it.
        if("Y" == mProductDetails!!.showHaveHold) {
            findViewById<LinearLayout>(R.id.llHaveAndHold).visibility = View.INVISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llHaveAndHold).visibility = View.VISIBLE
        }
    }

    /**
     * Only "N" in showPhoneNo attaches the dialer; any other value greys the row, tints the icon
     * with color_Select and makes a tap toast instead.
     */
    private fun setPhone() {
        if("N" == mProductDetails!!.showPhoneNo!!) {
            findViewById<ImageView>(R.id.ivPhone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startPhoneCall()
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rlPhone).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_rectangle_grey))
            findViewById<ImageView>(R.id.ivPhone).setColorFilter(ContextCompat.getColor(this, R.color.color_Select), PorterDuff.Mode.SRC_IN);
            findViewById<ImageView>(R.id.ivPhone).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showToast("Phone number is hidden")
                }
            })
        }
    }

    /**
     * Same pattern as setPhone, keyed on showEmail and opening startEmail.
     */
    private fun setEmail() {
        if("N" == mProductDetails!!.showEmail!!) {
            findViewById<ImageView>(R.id.ivMessage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    startEmail()
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rlMessage).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_rectangle_grey))
            findViewById<ImageView>(R.id.ivMessage).setColorFilter(ContextCompat.getColor(this, R.color.color_Select), PorterDuff.Mode.SRC_IN);
            findViewById<ImageView>(R.id.ivMessage).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showToast("Contact Info is hidden")
                }
            })
        }
    }

    /**
     * Same pattern as setPhone, keyed on showAddress and opening the map through starMap.
     */
    private fun setLocation() {
        if("N" == mProductDetails!!.showAddress!!) {
            findViewById<ImageView>(R.id.ivLocation).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    starMap()
                }
            })
        } else {
            findViewById<RelativeLayout>(R.id.rlLocation).setBackgroundDrawable(resources.getDrawable(R.drawable.bg_rectangle_grey))
            findViewById<ImageView>(R.id.ivLocation).setColorFilter(ContextCompat.getColor(this, R.color.color_Select), PorterDuff.Mode.SRC_IN);
            findViewById<ImageView>(R.id.ivLocation).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showToast("Location Info is hidden")
                }
            })
        }
    }

    /**
     * Only "N" gives the grey icon and every other value gives orange, so the icon follows
     * whatever the favourite observers last wrote to isFavourite.
     */
    private fun setFavorite() {
        if("N" == mProductDetails!!.isFavourite!!) {
            findViewById<ImageView>(R.id.ivFavourite).setImageDrawable(
                resources.getDrawable(
                    R.drawable.ic_fav_grey))
        } else {
            findViewById<ImageView>(R.id.ivFavourite).setImageDrawable(
                resources.getDrawable(
                    R.drawable.ic_fav_orange))
        }
    }

    /**
     * The safe-call comparison sends a null isFavourite to the delete branch, which then needs a
     * non-null userFavouriteProductsId; the add or delete observer dismisses the progress dialog
     * shown here.
     */
    private fun addOrRemoveFavouriteProduct() {
        ProgressUtils.showProgressDialog(
            "",
            "Loading",
            this,
            false
        )
        if("N" == mProductDetails?.isFavourite) {
            // Passes the current flag, which on this branch is always "N".
            viewModel.addFavouriteProducts(
                mProductDetails!!.storeId!!,
                mProductDetails!!.isFavourite!!,
                mProductDetails!!.productId!!,
                mProductDetails!!.productOptionId!!
            )
        } else {
            viewModel.deleteFavouriteProduct(
                mProductDetails!!.userFavouriteProductsId!!
            )
        }
    }

    /**
     * hint starts empty so showHowThisWorksDialog can pass it before the hint response arrives.
     * With a null storeId the fee request and its progress dialog are skipped, leaving
     * priceToBePaid and haveAndHoldFee unset; the hint is requested in every case.
     */
    private fun fetchHaveAndHoldFeeValuesAndHint() {
        hint = ""
        if (mProductDetails!!.storeId != null) {
            ProgressUtils.showProgressDialog(
                "",
                "Loading",
                this,
                false
            )
            viewModel.fetchHaveAndHoldFeeValue(mProductDetails!!.storeId!!)
        }
        viewModel.fetchHaveAndHoldHint()
    }

    /**
     * The id is stored before the request so that openStoreDetailsScreen, run later by the store
     * observer, forwards it; storeId must be non-null here.
     */
    private fun fetchShopDetails(id: Int) {
        sourceId = id
        ProgressUtils.showProgressDialog(
            "",
            "Loading",
            this,
            false
        )
        viewModel.getStoreDetails(mProductDetails!!.storeId!!)
    }

    /**
     * Final step of the Have & Hold chain, run only after the password is accepted. stripeToken
     * holds the new-card token from the Stripe dialog, or "" on the saved-card path; a fixed "1"
     * goes as the third argument.
     */
    private fun placeHaveAndHoldOrder() {
        ProgressUtils.showProgressDialog(
            "",
            "Loading",
            this,
            false
        )
        viewModel.placeHaveAndHold(
            mProductDetails!!.storeId!!,
            mProductDetails!!.productId!!,
            "1",
            stripeToken)
    }

    /**
     * When first is null (a failed request), these observers toast the Error half's message
     * instead.
     */
    private fun initProductAddFavouriteObserver() {
        viewModel.addFavouriteProductResult.observe(this, object : Observer<Pair<AddFavouriteProductResponse?, Error?>> {
            override fun onChanged(it: Pair<AddFavouriteProductResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first == null) {
                    showToast(it?.second?.message ?: "Oops!! Something went wrong.")
                    return
                }
                val response: AddFavouriteProductResponse = it.first!!
                if (1 == response.status) {
                    // Keeps the server's flag and favourite id, so a later tap deletes the
                    // matching entry.
                    mProductDetails!!.isFavourite = response.data!!.isFavourite
                    mProductDetails!!.userFavouriteProductsId = response.data!!.userFavouriteProductsId
                    setFavorite()
                    showSuccessAlertDialog(resources.getString(R.string.message_dialog_add_favourite_product))
                } else {
                    showToast(response.error)
                }
            }
        })
    }

    private fun initProductDeleteFavouriteObserver() {
        viewModel.deleteFavouriteProductResult.observe(this, object : Observer<Pair<StringResponse?, Error?>> {
            override fun onChanged(it: Pair<StringResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first == null) {
                    showToast(it?.second?.message ?: "Oops!! Something went wrong.")
                    return
                }
                val response: StringResponse = it.first!!
                if (1 == response.status) {
                    // Resets locally to the unfavourited state that the delete branch of
                    // addOrRemoveFavouriteProduct checks for.
                    mProductDetails!!.isFavourite = "N"
                    mProductDetails!!.userFavouriteProductsId = ""
                    setFavorite()
                    showSuccessAlertDialog(resources.getString(R.string.message_dialog_delete_favourite_product))
                } else {
                    showToast(response.error)
                }
            }
        })
    }

    /**
     * First payment step after the request dialog is accepted. A non-null, non-empty customer id
     * leads to the saved-card lookup; otherwise the Stripe entry dialog opens at once for
     * priceToBePaid, which only a status-1 fee response sets.
     */
    private fun initStripePublishKeyObserver() {
        viewModel.stripePublishKeyResult.observe(this, object : Observer<Pair<StripePublishKeyResponse?, Error?>> {
            override fun onChanged(it: Pair<StripePublishKeyResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first != null) {
                    val response: StripePublishKeyResponse = it.first!!
                    if (1 == response.status) {
                        stripePublishKey = response.stripePublishKey!!.stripePublishKey!!
                        if (response.stripePublishKey!!.userStripeId != null && response.stripePublishKey!!.userStripeId != "") {
                            stripeCustomerId = response.stripePublishKey!!.userStripeId!!
                            // The progress dialog was already dismissed above, so the card lookup
                            // runs without one; the cardDetailsResult observer continues from
                            // here.
                            viewModel.getCardDetails(stripeCustomerId)
                        } else {
                            callStripeDialog(stripePublishKey, priceToBePaid)
                        }
                    } else {
                        ProgressUtils.dismissProgressDialog()
                        showToast(response.error)
                    }
                } else {
                    ProgressUtils.dismissProgressDialog()
                    showToast(it?.second?.message ?: "error")
                }
            }
        })
    }

    /**
     * A saved card is offered only when brand and digit are both non-empty. A status-1 response
     * without such a card, like any other status, falls back to new card entry.
     */
    private fun initCardDetailsObserver() {
        viewModel.cardDetailsResult.observe(this, object : Observer<Pair<StripeCardDetailsResponse?, Error?>> {
            override fun onChanged(it: Pair<StripeCardDetailsResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first != null) {
                    val response: StripeCardDetailsResponse = it.first!!
                    if (1 == response.status) {
                        if (response.stripeCard != null && response.stripeCard!!.brand != "" && response.stripeCard!!.digit != "") {
                            cardDigit = response.stripeCard!!.digit!!
                            brand = response.stripeCard!!.brand!!
                            // brand and cardDigit are stored first because showCardSelectionDialog
                            // builds its message from them.
                            showCardSelectionDialog()
                        } else {
                            callStripeDialog(stripePublishKey, priceToBePaid)
                        }
                    } else {
                        callStripeDialog(stripePublishKey, priceToBePaid)
                    }
                } else {
                    // A failed lookup only toasts, and no Stripe dialog opens on this path.
                    showToast(it?.second?.message ?: "error")
                }
            }
        })
    }

    /**
     * Unlike the other observers, a failed request shows a fixed message instead of the Error's
     * text, and a status-1 response without data is treated as a failure too.
     */
    private fun initStoreDetailsObserver() {
        viewModel.storeDetailsResult.observe(this, object : Observer<Pair<StoreDetailResponse?, Error?>> {
            override fun onChanged(it: Pair<StoreDetailResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first == null) {
                    showToast("Oops!! Something went wrong.")
                    return
                }
                val response: StoreDetailResponse = it.first!!
                if (1 == response.status) {
                    if (response.data != null) {
                        openStoreDetailsScreen(response.data!!)
                    } else {
                        showToast("Oops!! Something went wrong.")
                    }
                } else {
                    showToast(response.error)
                }
            }
        })
    }

    /**
     * ShopActivity receives the StoreDetails under "DATA" and the click source under "target".
     */
    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        val data = Bundle()
        data.putSerializable("DATA", mStoreDetails)
        data.putInt("target", sourceId)
        showNextScreen(ShopActivity::class.java, data)
    }

    /**
     * Status 1 means the password was accepted: its data string is toasted and the order is
     * placed, which opens a new progress dialog for placeHaveAndHold.
     */
    private fun initConfirmPasswordObserver() {
        viewModel.confirmPasswordResult.observe(this, object : Observer<Pair<StringResponse?, Error?>> {
            override fun onChanged(it: Pair<StringResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first != null) {
                    val response: StringResponse = it.first!!
                    if (1 == response.status) {
                        showToast(response.data)
                        placeHaveAndHoldOrder()
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast(it?.second?.message ?: "error")
                }
            }
        })
    }

    /**
     * On status 1 the activity returns "result" = "1" to its caller through setActivityResult and
     * finishes; productDetail must then be non-null.
     */
    private fun initPlaceHaveAndHoldObserver() {
        viewModel.placeHaveAndHoldResult.observe(this, object : Observer<Pair<PlaceHaveAndHoldResponse?, Error?>> {
            override fun onChanged(it: Pair<PlaceHaveAndHoldResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first != null) {
                    val response: PlaceHaveAndHoldResponse = it.first!!
                    if (1 == response.status) {
                        setActivityResult("result", "1")
                        showToast(response.productDetail!!.message)
                        finish()
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast(it?.second?.message ?: "error")
                }
            }
        })
    }

    /**
     * Both fee strings are assigned on any status-1 response, even empty ones, so later lateinit
     * reads no longer throw; the description changes only when both are non-empty. Example:
     * haveHoldFee "5" and adminFee "1.50" give "...fee to $5 payable at the store... processing
     * fee of $1.50...".
     */
    private fun initFetchHaveAndHoldFeeObserver() {
        viewModel.haveAndHoldFeeResult.observe(this, object : Observer<Pair<HaveHoldFeeResponse?, Error?>> {
            override fun onChanged(it: Pair<HaveHoldFeeResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first != null) {
                    val response: HaveHoldFeeResponse = it.first!!
                    if (1 == response.status) {
                        priceToBePaid = response.haveHoldFee!!.adminFee!!
                        haveAndHoldFee = response.haveHoldFee!!.haveHoldFee!!
                        if(priceToBePaid != "" && haveAndHoldFee != ""){
                            tvHaveAndHoldDescription.text = "This store has set its Have & Hold fee to $$haveAndHoldFee payable at the store. You also agree to a processing fee of" +
                                    " $$priceToBePaid once the seller confirms the Have & Hold, payable in this app"
                        }
                    } else {
                        showToast(response.error)
                    }
                } else {
                    showToast(it?.second?.message ?: "error")
                }
            }
        })
    }

    /**
     * A status-1 response with null data stores ""; a failing status toasts only when it carries
     * an error, and the previous hint stays in place either way.
     */
    private fun initFetchHaveAndHoldHintObserver() {
        viewModel.haveAndHoldHintResult.observe(this, object : Observer<Pair<StringResponse?, Error?>> {
            override fun onChanged(it: Pair<StringResponse?, Error?>?) {
                Log.d("DATA", Gson().toJson(it))
                ProgressUtils.dismissProgressDialog()
                if (it?.first != null) {
                    val response: StringResponse = it.first!!
                    if (1 == response.status) {
                        val data: String = if (response.data != null) response.data!! else ""
                        hint = data
                    } else if(response.error != null) {
                        showToast(response.error)
                    }
                } else {
                    showToast(it?.second?.message ?: "error")
                }
            }
        })
    }

    /**
     * With at least one product image, the page list is the variant image (if any) followed by
     * every product image. With a null or empty list it is five empty strings, then the variant
     * image if set. Example: three product images plus a variant give 4 pages; no images and no
     * variant give 5 empty pages.
     */
    private fun setupSlider() {
        var imgCount: Int = if(mProductDetails!!.productImages != null && mProductDetails!!.productImages!!.size > 0) {
            0
        } else {
            1
        }

        val IMAGES: ArrayList<String> = ArrayList<String>()

        if(imgCount != 0) {
            for (i in 1..5) {
                IMAGES.add("")
            }
            if(mProductDetails!!.variantImage != null) {
                IMAGES.add(mProductDetails!!.variantImage!!)
            }
        } else {
            if(mProductDetails!!.variantImage != null) {
                IMAGES.add(mProductDetails!!.variantImage!!)
            }
            for(url in mProductDetails!!.productImages!!) {
                IMAGES.add(url)
            }
        }

        findViewById<ViewPager>(R.id.pager).adapter = SlidingImageAdapter(this, IMAGES)
        findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.pager))
        // density turns the 5 dp radius into pixels, e.g. 10 px at density 2.0.
        val density = resources.displayMetrics.density
        //Set circle indicator radius
        findViewById<CirclePageIndicator>(R.id.indicator).setRadius(5 * density)
        NUM_PAGES = IMAGES.size

        // Auto start of viewpager
        val handler = Handler()
        val Update = Runnable {
            // The wrap check comes before the move, so with 4 pages the timer shows 0, 1, 2, 3 and
            // then 0 again; currentPage++ stores the page after the one just requested.
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            findViewById<ViewPager>(R.id.pager).setCurrentItem(currentPage++, true)
        }
        val swipeTimer = Timer()
        mSwipeTimer = swipeTimer
        // First move after 3 seconds, then one every 3 seconds.
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 3000, 3000)

        // Pager listener over indicator
        findViewById<CirclePageIndicator>(R.id.indicator).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
            // A manual swipe resets the timer's position, so the next tick starts from that page.
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
    }

    /**
     * Converts dp to pixels and rounds to the nearest int, e.g. 5 dp at density 1.5 is 7.5, which
     * rounds to 8.
     */
    private fun dpToPx(dp: Int): Int {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), resources.displayMetrics))
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private fun startPhoneCall() {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + mProductDetails!!.phone)
        startActivity(intent)
    }

    /**
     * ACTION_SENDTO with "mailto:" limits the handlers to email apps; the recipient goes in
     * EXTRA_EMAIL as a one-element array and the subject is fixed. With no matching app it toasts
     * instead of starting the activity.
     */
    private fun startEmail() {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, Array<String?>(1){mProductDetails!!.email})
        intent.putExtra(Intent.EXTRA_SUBJECT, "eThrift")

        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            showToast("No apps found to send email")
        }
    }

    /**
     * "geo:0,0?q=lat,lng(label)" drops a pin at the coordinates with the URL-encoded store name as
     * its label; setPackage limits the intent to Google Maps, and when that app is missing a toast
     * asks for it.
     */
    private fun starMap() {
        val latitude = mProductDetails!!.latitude
        val longitude = mProductDetails!!.longitude
        val gmmIntentUri = Uri.parse("geo:0,0?q=$latitude,$longitude(${Uri.encode(mProductDetails!!.storeName)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        } else {
            showToast("Please install Google Maps")
        }
    }

    /**
     * Matching is case-insensitive, so "Orange" and "ORANGE" both select orange; any other name
     * leaves the layout's background unchanged.
     */
    private fun setPriceColor(colorName: String) {
        when(colorName.toLowerCase()) {
            "orange" -> findViewById<DosisBoldTextView>(R.id.tvPrice).background =
                ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_orange)
            "red" -> findViewById<DosisBoldTextView>(R.id.tvPrice).background =
                ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_red)
            "blue" -> findViewById<DosisBoldTextView>(R.id.tvPrice).background =
                ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_blue)
            "gray" -> findViewById<DosisBoldTextView>(R.id.tvPrice).background =
                ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_grey)
            "green" -> findViewById<DosisBoldTextView>(R.id.tvPrice).background =
                ContextCompat.getDrawable(this, R.drawable.bg_rectangle_price_green)
        }
    }

    /**
     * Any earlier success dialog is dismissed before a new one is created, so two never stack.
     */
    private fun showSuccessAlertDialog(message: String) {
        hideSuccessAlertDialog()
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(
            this,
            "Success" ,
            message,
            "Ok",
            this,
            200
        )
        mSuccessAlertDialog!!.show(
            supportFragmentManager,
            "success_dialog"
        )
    }

    private fun hideSuccessAlertDialog() {
        if(mSuccessAlertDialog != null) {
            mSuccessAlertDialog!!.dismiss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    /**
     * Handles home and share, then still defers to super, whose value is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_share -> shareAppDetails()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes the current hint, which is "" until the hint response has arrived.
     */
    private fun showHowThisWorksDialog() {
        hideHowThisWorksDialog()
        mHowThisWorksDialog = HowThisWorksDialog.newInstance(
            this,
            hint,
            this,
            400
        )
        mHowThisWorksDialog!!.show(
            supportFragmentManager,
            "how_this_works"
        )
    }

    private fun hideHowThisWorksDialog() {
        if(mHowThisWorksDialog != null) {
            mHowThisWorksDialog!!.dismiss()
        }
    }

    /**
     * Falls back to the string resource. The fee text is used only when both fee fields are
     * initialised and non-empty, so opening this dialog before the fee response does not throw.
     */
    private fun showHaveAndHoldRequestDialog() {
        hideHaveAndHoldRequestDialog()
        var message: String = getString(R.string.content_product_have_n_hold)
        if(::priceToBePaid.isInitialized && ::haveAndHoldFee.isInitialized && priceToBePaid != "" && haveAndHoldFee != "") {
                message = "This store has set its Have & Hold fee to $$haveAndHoldFee payable at the store. You also" +
                        " agree to a processing fee of $$priceToBePaid once the seller confirms the Have & Hold, payable in this app"
        }
        mHHRequestDialog = HHRequestDialog.newInstance(
            this,
            message,
            this,
            this,
            300
        )
        mHHRequestDialog!!.show(
            supportFragmentManager,
            "have_and_hold_request"
        )
    }

    private fun hideHaveAndHoldRequestDialog() {
        if(mHHRequestDialog != null) {
            mHHRequestDialog!!.dismiss()
        }
    }

    /**
     * Example: brand "Visa" and cardDigit "1234" give "...existing card Visa ending with
     * xxxx1234".
     */
    private fun showCardSelectionDialog() {
        hideCardSelectionDialog()
        val message = "Do you want to proceed with existing card " + brand + " ending with xxxx" + cardDigit
        mHHCardSelectionDialog = HHCardSelectionDialog.newInstance(
            this,
            message,
            this
        )
        mHHCardSelectionDialog!!.show(
            supportFragmentManager,
            "card_selection"
        )
    }

    private fun hideCardSelectionDialog() {
        if(mHHCardSelectionDialog != null) {
            mHHCardSelectionDialog!!.dismiss()
        }
    }

    /**
     * Uses EmployeeDetailFragment's TAG_CONFIRM_PASSWORD as the dialog's tag; the entered password
     * comes back through onItemClick with sender "submit".
     */
    private fun showConfirmWithPasswordDialog() {
        hideConfirmWithPasswordDialog()
        mConfirmWithPasswordDialog = ConfirmWithPasswordDialog.newInstance(
            this,
            resources.getText(R.string.make_stripe_payment).toString() ,
            this,
            this,
            EmployeeDetailFragment.TAG_CONFIRM_PASSWORD
        )
        mConfirmWithPasswordDialog!!.show(
            supportFragmentManager,
            "confirm_password_dialog"
        )
    }

    private fun hideConfirmWithPasswordDialog() {
        if(mConfirmWithPasswordDialog != null) {
            mConfirmWithPasswordDialog!!.dismiss()
        }
    }

    /**
     * Both the request and password dialogs report here with a String. Sender "submit" carries the
     * typed password, which is sent to confirmPassword; any other sender is treated as acceptance
     * of the request dialog and starts the Stripe key fetch. Non-String data is ignored.
     */
    override fun onItemClick(data: Any?, sender: Any?) {
        if(data is String) {
            if(sender is String && sender == "submit") {
                hideConfirmWithPasswordDialog()
                ProgressUtils.showProgressDialog(
                    "",
                    "Loading",
                    this,
                    false
                )
                viewModel.confirmPassword(data)
            } else {
                hideHaveAndHoldRequestDialog()
                ProgressUtils.showProgressDialog(
                    "",
                    "Loading",
                    this,
                    false
                )
                viewModel.getStripePublishKey()
            }
        }
    }

    /**
     * The tag is ignored and all four dialogs are closed; the card selection dialog closes through
     * its own callbacks.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideConfirmWithPasswordDialog()
        hideHaveAndHoldRequestDialog()
        hideHowThisWorksDialog()
        hideSuccessAlertDialog()
    }

    /**
     * Unlike the negative path, this leaves the password dialog open.
     */
    override fun onPositiveButtonClicked(tag: Int) {
        hideHaveAndHoldRequestDialog()
        hideHowThisWorksDialog()
        hideSuccessAlertDialog()
    }

    /**
     * Skips the saved card and opens Stripe entry with the key and price already stored by earlier
     * observers.
     */
    override fun onAddNewCardButtonClicked() {
        hideCardSelectionDialog()
        callStripeDialog(stripePublishKey, priceToBePaid)
    }

    override fun onProceedClicked() {
        hideCardSelectionDialog()
        // On the saved-card path the order is sent with an empty token, and assigning it here
        // initialises the lateinit field that placeHaveAndHoldOrder reads.
        stripeToken = ""
        showConfirmWithPasswordDialog()
    }

    override fun onCloseClicked() {
        hideCardSelectionDialog()
    }

    /**
     * amount must parse as a Float, e.g. "2.50" becomes 2.5; the button label is the stripe_pay
     * string, "$2.50", then the stripe_pay_suffix string, and the currency is fixed to USD.
     */
    private fun callStripeDialog(
        publishKey: String,
        amount: String
    ) {
        StripePaymentDialogWithExtraFields.show(
            supportFragmentManager,
            publishKey,
            "",
            "",
            "Payment Method",
            "",
            "USD",
            this,
            amount.toFloat(),
            "${getString(R.string.stripe_pay)} $${amount} ${getString(R.string.stripe_pay_suffix)}",
            object : StripePaymentDialogWithExtraFields.OnStripePaymentDismissListener {
                override fun onSuccess(
                    mmDialog: Dialog,
                    mmToken: String
                ) {
                    // The token is kept for placeHaveAndHoldOrder, and the password must still be
                    // confirmed before the order is placed.
                    stripeToken = mmToken
                    mmDialog.dismiss()
                    showConfirmWithPasswordDialog()
                }
            }
        )
    }

}
