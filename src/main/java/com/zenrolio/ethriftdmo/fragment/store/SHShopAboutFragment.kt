/*
 * Shows a store's About page. onViewCreated reads StoreDetails from the "DATA" argument, and
 * onActivityCreated then requests the about data for its storeId. The observer registered in
 * onCreate renders the result. A response with status 1 fills the name, description and address
 * text, makes the address open a map search, and builds a slider of up to four store images that
 * auto-advances every three seconds. The slider setup, the page-change listener and onDestroyView
 * share the swipe timer and currentPage.
 */
package com.zenrolio.ethriftdmo.fragment.store

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.viewpager.SlidingImageAdapter
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.StoreAboutUs
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderIndicator
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderPagerAdapter
import com.zenrolio.ethriftdmo.view.widgets.slider.SliderView
import com.zenrolio.ethriftdmo.viewmodel.fragment.SHShopAboutViewModel
import com.google.gson.Gson
import com.viewpagerindicator.CirclePageIndicator

import java.util.Timer
import java.util.TimerTask

class SHShopAboutFragment : BaseFragment() {

    private lateinit var viewModel : SHShopAboutViewModel
    /**
     * Assigned in onViewCreated. onActivityCreated relies on that having run first, since it
     * dereferences storeId with !!.
     */
    private var mStoreDetails: StoreDetails? = null
    var mStoreAbout: StoreAboutUs? = null
    private var sliderView: SliderView? = null
    private var mLinearLayout: LinearLayout? = null
    private var mIndicator: SliderIndicator? = null
    private var mAdapter: SliderPagerAdapter? = null
    private var storeImageOne:String?=null
    private var storeImageTwo:String?=null
    private var storeImageThree:String?=null
    private var storeImageFour:String?=null
    private var mPager: ViewPager? = null
    private var mSwipeTimer: Timer? = null
    /**
     * Index of the page the next auto-advance tick shows. It wraps to 0 once it equals NUM_PAGES,
     * so with 3 images the ticks show 0, 1, 2, 0, and so on.
     */
    private var currentPage = 0
    /**
     * Number of non-null store images, set by each setupSlider call.
     */
    private var NUM_PAGES = 0
    private var TAG : String = "SHShopAboutFragment"

    companion object {
        fun newInstance(): SHShopAboutFragment = SHShopAboutFragment()
        fun newInstance(bundle: Bundle): SHShopAboutFragment {
            val fragment = SHShopAboutFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sh_shop_about_fragment, container, false)
        mPager = view.findViewById(R.id.pager)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = InjectorUtils.provideSHShopAboutViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(SHShopAboutViewModel::class.java)
        // The observer is attached before the request starts, once per fragment: the pager
        // re-creates the view.
        initStoreAboutObserver()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so mStoreDetails is already set. A null storeId throws here.
        viewModel.getStoreAboutUS(mStoreDetails!!.storeId!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expects a StoreDetails stored under "DATA", as supplied through newInstance(bundle).
        mStoreDetails = arguments!!.getSerializable("DATA") as StoreDetails
        Log.d(TAG,"mStoreDetails : " + Gson().toJson(mStoreDetails))
    }

    override fun onDestroyView() {
        // Stops the auto-advance so that no ticks post page changes once the view is gone.
        mSwipeTimer?.cancel()
        mSwipeTimer = null
        super.onDestroyView()
    }

    private fun initStoreAboutObserver() {
        viewModel.storeAboutResult.observe(this, Observer { storeInfo ->
            Log.d("DATA",Gson().toJson(storeInfo))

            // The pair holds an error in second or a response in first. An error only shows its
            // message and leaves the views unchanged.
            if (storeInfo!!.second != null) {
                showToast(storeInfo.second!!.message)
            } else {
               // Only status 1 updates the page; any other status is ignored without a message.
               if (1 == storeInfo.first!!.status){
                   mStoreAbout = storeInfo.first!!.data
                   view!!.findViewById<DosisTextView>(R.id.txt_storename).text = mStoreAbout!!.storename
                   view!!.findViewById<DosisTextView>(R.id.txt_store_about).text = mStoreAbout!!.storeAboutus
                   var storeAdderss = mStoreAbout!!.address1
                   // address2 is appended after a comma only when it is non-empty. For example,
                   // "12 Main St" and "Suite 4" give "12 Main St, Suite 4".
                   if (mStoreAbout!!.address2 != null && mStoreAbout!!.address2!!.isNotEmpty()){
                       storeAdderss = "$storeAdderss, ${mStoreAbout!!.address2}"
                   }
                   view!!.findViewById<DosisTextView>(R.id.txt_store_address).text = storeAdderss
                   storeImageOne = mStoreAbout!!.storeimage
                   storeImageTwo = mStoreAbout!!.storeimage2
                   storeImageThree = mStoreAbout!!.storeimage3
                   storeImageFour = mStoreAbout!!.storeimage4
                   view!!.findViewById<DosisTextView>(R.id.txt_store_address).setOnClickListener {
                       // Coordinates and name are read from mStoreAbout when the address is
                       // tapped, not when the listener is set.
                       starMap(mStoreAbout!!.latitude!!,mStoreAbout!!.longitude!!,mStoreAbout!!.storename!!)
                   }
                   // Runs for every successful result, so each one replaces the adapter and
                   // restarts the timer.
                   setupSlider()

               }
            }
        })
    }

    private fun setupSlider(){
        // Null image fields are skipped, so the list holds 0 to 4 URLs in the order one to four.
        val ImagesArray = ArrayList<String>()
        if (storeImageOne!=null)
            ImagesArray.add(storeImageOne!!)
        if (storeImageTwo!=null)
            ImagesArray.add(storeImageTwo!!)
        if (storeImageThree!=null)
            ImagesArray.add(storeImageThree!!)
        if (storeImageFour!=null)
            ImagesArray.add(storeImageFour!!)

        mPager!!.adapter = SlidingImageAdapter(activity as Context,ImagesArray)
        view!!.findViewById<CirclePageIndicator>(R.id.indicator).setViewPager(mPager!!)
        val density = activity!!.resources.displayMetrics.density
        //Set circle indicator radius
        view!!.findViewById<CirclePageIndicator>(R.id.indicator).setRadius(5 * density)
        NUM_PAGES = ImagesArray.size
        // Auto start of viewpager
        val handler = Handler()
        val Update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            // Post-increment shows the current index, then moves it on for the next tick.
            mPager!!.setCurrentItem(currentPage++, true)
        }
        // Cancels the timer left from an earlier result so that only one auto-advance runs.
        mSwipeTimer?.cancel()
        val swipeTimer = Timer()
        mSwipeTimer = swipeTimer
        // First tick after 3000 ms, then one every 3000 ms.
        swipeTimer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 3000, 3000)
        // Manual swipes update currentPage, so auto-advance continues with the page after the one
        // the user picked.
        view!!.findViewById<CirclePageIndicator>(R.id.indicator).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Adding 1 makes the next tick move one page past the page the user selected.
                currentPage = position + 1
            }

            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(pos: Int) {

            }
        })
    }

    internal fun starMap(latitude: String, longituede: String, storeName: String) {
        // The geo URI asks a map app to search the given coordinates and label the result with the
        // URL-encoded store name, for example geo:0,0?q=1.3,103.8(My%20Shop).
        val gmmIntentUri = Uri.parse("geo:0,0?q=$latitude,$longituede(${Uri.encode(storeName)})")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Tying the intent to the Maps package makes resolveActivity return null when that app is
        // not installed, which leads to the install toast.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(mapIntent)
        } else {
            showToast("Please install Google Maps")
        }
    }
}
