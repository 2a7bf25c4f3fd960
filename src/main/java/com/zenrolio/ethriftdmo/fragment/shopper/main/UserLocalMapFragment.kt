/*
 * Shows the stores near the shopper as markers on a Google map and opens a store's details or its
 * map location from the marker's info window. onViewCreated starts the admin-radius request and
 * the async map request side by side. onMapReady then reads the stored location, and getStores
 * fetches the stores around it. setupLocationsInMap fits the camera to the stores, inflates one
 * shared info-window view, wires its tap regions and calls addMarkersToMap. storeList,
 * storeLatLngList and markerList are parallel by index, so a marker's position in markerList finds
 * its Store. Detail requests set storeDetailsRequested and sourceId before calling the view model,
 * and the LiveData observer acts only while that flag is set.
 */
package com.zenrolio.ethriftdmo.fragment.shopper.main

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.MotionEventCompat
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.MainActivity
import com.zenrolio.ethriftdmo.activity.ShopActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupCheckBoxButtonCallback
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.CheckBoxInfoDialouge
import com.zenrolio.ethriftdmo.model.bean.Store
import com.zenrolio.ethriftdmo.model.bean.StoreDetails
import com.zenrolio.ethriftdmo.model.response.AdminRadiusResponse
import com.zenrolio.ethriftdmo.model.response.StoreLocationMapResponse
import com.zenrolio.ethriftdmo.repository.LocationRepository
import com.zenrolio.ethriftdmo.service.network.NetworkServicesImpl
import com.zenrolio.ethriftdmo.service.preference.PreferenceServiceImpl
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.infowindow.MapWrapperLayout
import com.zenrolio.ethriftdmo.view.infowindow.OnInfoWindowElemTouchListener
import com.zenrolio.ethriftdmo.viewmodel.fragment.UserLocalMapViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson

import java.net.UnknownHostException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserLocalMapFragment : BaseFragment(), PopupCheckBoxButtonCallback, OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerDragListener, GoogleMap.OnInfoWindowLongClickListener,
        GoogleMap.OnInfoWindowCloseListener {

    /**
     * Assigned only in onMapReady. setupLocationsInMap and addMarkersToMap reach it only through
     * getStores, which is chained from that callback.
     */
    private lateinit var mMap: GoogleMap
    private lateinit var mMainActivity: MainActivity
    /**
     * Set together with longitude by the LocationRepository callback and sent to the store request
     * as text.
     */
    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Replaced whole by each successful store response. Entry i matches storeLatLngList[i] and
     * markerList[i].
     */
    private var storeList: List<Store> = ArrayList()
    /**
     * Radius from the admin response; it is read only to fill the one-time notice text.
     */
    private var radius: String? = null
    /**
     * Rebuilt from storeList on each setup, in the same order, so marker i always belongs to store
     * i.
     */
    private var storeLatLngList: ArrayList<LatLng> = ArrayList()
    private var productInfoDialog: CheckBoxInfoDialouge? = null
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Found in onCreateView; setupLocationsInMap and render dereference it with !!, so they rely
     * on the view having been created.
     */
    private var mapWrapperLayout: MapWrapperLayout? = null
    /**
     * One view inflated per setupLocationsInMap and reused for every marker, so render overwrites
     * its fields each time a window opens.
     */
    private var infoWindow: View? = null
    private var ivItemImage: ImageView? = null
    private var cvLocationInfo: CardView? = null
    private var rlStoreRating: RelativeLayout? = null
    private var rlHaveAndHoldRating: RelativeLayout? = null
    private var llLocation: LinearLayout? = null
    private var llDistance: LinearLayout? = null

    /**
     * One touch listener per tappable region of the info window. render points each at the current
     * marker, and each reports a fixed target code from 0 to 4.
     */
    private var infoItemListener: OnInfoWindowElemTouchListener? = null
    private var infoRatingListener: OnInfoWindowElemTouchListener? = null
    private var infoHaveAndHoldListener: OnInfoWindowElemTouchListener? = null
    private var infoLocationListener: OnInfoWindowElemTouchListener? = null
    private var infoDistanceListener: OnInfoWindowElemTouchListener? = null

    /**
     * Markers in the order they were added, so indexOf-style scans over it give the matching
     * storeList index.
     */
    private var markerList: ArrayList<Marker> = arrayListOf()

    companion object {

        val TAG = "local_map"

        fun newInstance(): UserLocalMapFragment {
            return UserLocalMapFragment()
        }
    }

    private lateinit var viewModel: UserLocalMapViewModel
    private var lastSelectedMarker: Marker? = null

    /**
     * The cast requires the fragment to be hosted by MainActivity; any other host throws
     * ClassCastException here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.user_location_fragment, container, false)
        mMainActivity = activity as MainActivity
        mMainActivity.toggleActionBarVisibility(true)
        mapWrapperLayout = view.findViewById<View>(R.id.map_relative_layout) as MapWrapperLayout
        return view
    }

    /**
     * The view model is built from a factory that needs a non-null context, so this must run while
     * attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideUserLocalMapViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, factory).get(UserLocalMapViewModel::class.java)
        initStoreDetailsObserver()
    }

    /**
     * Removing old observers first keeps repeated calls from stacking duplicate handlers on the
     * same LiveData.
     */
    private fun initStoreDetailsObserver() {
        viewModel.storeDetailsResult.removeObservers(this)
        viewModel.storeDetailsResult.observe(this, Observer {
            // LiveData hands its last value to any new observer, so without this flag a stale
            // result could reopen ShopActivity even though no request was made.
            if (!storeDetailsRequested) return@Observer
            storeDetailsRequested = false
            Log.d("DATA", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            // The value is a pair whose first element is the response; a null value or a null
            // response ends with a generic toast after the progress dialog is closed.
            val response = it?.first ?: run { showToast("Oops!! Something went wrong."); return@Observer }
            // Status 1 is the success case. Any other status shows the server's error text
            // instead.
            if (1 == response.status) {
                if (response.data != null) {
                    openStoreDetailsScreen(response.data!!)
                } else {
                    showToast("Oops!! Something went wrong.")
                }
            } else {
                showToast(response.error)
            }
        })
    }

    /**
     * The radius request and the map request are independent, so their callbacks may finish in
     * either order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAdminRadius()
        mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * A null map leaves mMap unset and starts nothing further, so no stores are fetched.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            mMap = googleMap
            getCurrentLocation()
        }
    }

    /**
     * Stores are requested only after the location callback delivers coordinates, so latitude and
     * longitude are set before getStores reads them.
     */
    fun getCurrentLocation() {
        LocationRepository.getInstance(context!!).let {
            it.getStoredLocation { latitude, longitude ->
                this.latitude = latitude
                this.longitude = longitude
                getStores()
            }
        }
    }

    /**
     * Needs storeList filled and mMap ready. It rebuilds the coordinate list, frames the camera,
     * prepares the info window and then places the markers.
     */
    private fun setupLocationsInMap() {
        var builder: LatLngBounds.Builder? = null

        storeLatLngList.clear()
        storeList.forEach {
            // Each store must carry numeric latitude and longitude strings. A null value or
            // non-numeric text throws here and stops the whole setup.
            storeLatLngList.add(LatLng(it.latitude!!.toDouble(), it.longitude!!.toDouble()))
        }

        // build() throws IllegalStateException when no point was included, so it is skipped for
        // an empty storeList.
        builder = LatLngBounds.Builder()
        storeLatLngList.forEach { builder.include(it) }
        val bounds = if (storeLatLngList.isEmpty()) null else builder.build()

        // Gives the wrapper the map and an offset of 59 dp converted to pixels for the current
        // screen density.
        mapWrapperLayout!!.init(mMap, getPixelsFromDp(59f))

        infoWindow = layoutInflater.inflate(R.layout.user_location_info_window, null)
        // Each view lookup runs against the newly inflated window, so the fields refer to the same
        // instance the adapter will show.
        infoWindow!!.apply {
            ivItemImage = infoWindow!!.findViewById<ImageView>(R.id.ivStore)
            cvLocationInfo = infoWindow!!.findViewById<CardView>(R.id.cvLocationInfo)
            rlStoreRating = infoWindow!!.findViewById<RelativeLayout>(R.id.rlStoreRating)
            rlHaveAndHoldRating = infoWindow!!.findViewById<RelativeLayout>(R.id.rlHaveAndHoldRating)
            llLocation = infoWindow!!.findViewById<LinearLayout>(R.id.llLocation)
            llDistance = infoWindow!!.findViewById<LinearLayout>(R.id.llDistance)
        }

        // Target codes: 0 is the image, 1 the store rating, 2 the have-and-hold rating, 3 the
        // location and 4 the distance. infoWindowItemClick turns these codes into actions.
        infoItemListener = object : OnInfoWindowElemTouchListener(ivItemImage) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                infoWindowItemClick(marker!!, 0)
            }
        }
        infoRatingListener = object : OnInfoWindowElemTouchListener(rlStoreRating) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                infoWindowItemClick(marker!!, 1)
            }
        }
        infoHaveAndHoldListener = object : OnInfoWindowElemTouchListener(rlHaveAndHoldRating) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                infoWindowItemClick(marker!!, 2)
            }
        }
        infoLocationListener = object : OnInfoWindowElemTouchListener(llLocation) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                infoWindowItemClick(marker!!, 3)
            }
        }
        infoDistanceListener = object : OnInfoWindowElemTouchListener(llDistance) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                infoWindowItemClick(marker!!, 4)
            }
        }

        // The adapter reads infoWindow in its initializer, so it must be created after the
        // inflation above.
        mMap.setInfoWindowAdapter(CustomInfoWindowAdapter())
        // 50 is the pixel padding kept around the bounds. For an empty list bounds is null and the
        // camera is left where it is.
        bounds?.let { mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 50)) }
        mMap.setOnMarkerClickListener(this)
        mMap.setOnInfoWindowClickListener(this)
        // Runs last, after storeLatLngList has been rebuilt, because markers are placed from that
        // list.
        addMarkersToMap()
    }

    /**
     * Rounds to the nearest pixel. For example, 59 dp at density 3.0 gives 177 + 0.5 = 177.5,
     * which truncates to 177.
     */
    private fun getPixelsFromDp(dp: Float): Int {
        val resources = context!!.resources
        val metrics = resources.displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

    /**
     * Fills the shared infoWindow for whichever marker the map asks about. The map draws the
     * returned view as a still image, so later view changes appear only after the window is shown
     * again.
     */
    inner class CustomInfoWindowAdapter : GoogleMap.InfoWindowAdapter {

        private val window: ViewGroup = infoWindow as ViewGroup

        /**
         * Returning null keeps the map's default frame and asks getInfoContents for the inner
         * content.
         */
        override fun getInfoWindow(marker: Marker): View? {
            // Default frame is used; the content comes from getInfoContents
            return null
        }

        override fun getInfoContents(marker: Marker): View? {
            render(marker, window)
            return window
        }

        private fun render(marker: Marker, view: View) {

            // Linear scan for the marker's index; a marker not found falls back to 0 and shows the
            // first store. For example, markers [m0, m1, m2] with m2 tapped gives position 2 and
            // storeList[2].
            var position: Int = 0
            markerList.forEachIndexed { index, _marker ->
                if(_marker.equals(marker) == true) {
                    position = index
                }
            }
            val store = storeList[position]

            val tvStoreName = view.findViewById<TextView>(R.id.tvStoreName)
            val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
            val ivStore = view.findViewById<ImageView>(R.id.ivStore)
            val tvOpenStatus = view.findViewById<TextView>(R.id.tvOpenStatus)
            val tvDistance = view.findViewById<TextView>(R.id.tvDistance)
            val tvStoreRating = view.findViewById<TextView>(R.id.tvStoreRating)
            val tvStoreRatingCount = view.findViewById<TextView>(R.id.tvStoreRatingCount)
            val tvHaveAndHoldRating = view.findViewById<TextView>(R.id.tvHaveAndHoldRating)
            val tvHaveAndHoldRatingCount = view.findViewById<TextView>(R.id.tvHaveAndHoldRatingCount)
            val cvInfo = view.findViewById<CardView>(R.id.cvLocationInfo)
            val rlStore = view.findViewById<RelativeLayout>(R.id.rlStoreRating)
            val rlHaveAndHold = view.findViewById<RelativeLayout>(R.id.rlHaveAndHoldRating)
            val llLoc = view.findViewById<LinearLayout>(R.id.llLocation)
            val llDist = view.findViewById<LinearLayout>(R.id.llDistance)

            Log.d(TAG, Gson().toJson(store))

            // Loads the store image into the shared window, using a placeholder until it arrives.
            Glide.with(context!!).load(store.storeimage).apply(RequestOptions()
                    .placeholder(R.drawable.no_image)).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    // A network or disk load finishes after the window was drawn, so the window is
                    // shown again to redraw it. That redraw calls render again, where the image
                    // now comes from memory cache and the check stops a second re-show.
                    if (dataSource != DataSource.MEMORY_CACHE) {
                        ivStore.post { if (marker.isInfoWindowShown) marker.showInfoWindow() }
                    }
                    // Returning false lets Glide put the drawable into ivStore itself.
                    return false
                }
            }).into(ivStore)
            tvStoreName.text = store.storename

            // Starts from address1 and appends each non-empty part after a comma. For example,
            // address1 "A", an empty address2, city "C" and an empty state gives "A, C".
            var location = store.address1
            if(!store.address2.isNullOrEmpty())
                location += ", "+store.address2
            if(!store.city.isNullOrEmpty())
                location += ", "+store.city
            if(!store.state.isNullOrEmpty())
                location += ", "+store.state
            tvLocation.text = location

            tvOpenStatus.text = store.storeStatus
            // The distance text gets a unit suffix, and the review counts are wrapped in brackets,
            // so a count of 12 shows as "(12)".
            tvDistance.text = store.distance+" Miles"
            tvStoreRating.text = store.storeRating
            tvStoreRatingCount.text = "("+store.storeReviewsCount+")"
            tvHaveAndHoldRating.text = store.haveHoldRating
            tvHaveAndHoldRatingCount.text = "("+store.haveHoldReviewsCount+")"

            // Points each region listener at the marker now being drawn, so a confirmed click
            // reports this store.
            infoItemListener!!.setMarker(marker)
            infoRatingListener!!.setMarker(marker)
            infoHaveAndHoldListener!!.setMarker(marker)
            infoLocationListener!!.setMarker(marker)
            infoDistanceListener!!.setMarker(marker)

            // Each region acts on ACTION_UP with the same target code as its listener above.
            // Returning true consumes every event, including the down and move events.
            ivStore.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (MotionEventCompat.getActionMasked(event)) {
                        MotionEvent.ACTION_UP -> {
                            infoWindowItemClick(marker, 0)
                        }
                    }
                    return true
                }
            })
            rlStore.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (MotionEventCompat.getActionMasked(event)) {
                        MotionEvent.ACTION_UP -> {
                            infoWindowItemClick(marker, 1)
                        }
                    }
                    return true
                }
            })
            rlHaveAndHold.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (MotionEventCompat.getActionMasked(event)) {
                        MotionEvent.ACTION_UP -> {
                            infoWindowItemClick(marker, 2)
                        }
                    }
                    return true
                }
            })
            llLoc.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (MotionEventCompat.getActionMasked(event)) {
                        MotionEvent.ACTION_UP -> {
                            infoWindowItemClick(marker, 3)
                        }
                    }
                    return true
                }
            })
            llDist.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    when (MotionEventCompat.getActionMasked(event)) {
                        MotionEvent.ACTION_UP -> {
                            infoWindowItemClick(marker, 4)
                        }
                    }
                    return true
                }
            })

            // Hands the wrapper the marker together with the shared window view it is now showing.
            mapWrapperLayout!!.setMarkerWithInfoWindow(marker, infoWindow)
        }
    }

    /**
     * Sends the saved auth token and the current coordinates as strings. A null coordinate becomes
     * the text "null" through toString.
     */
    private fun getStores() {
        val authToken = PreferenceServiceImpl.getInstance(context).getString(
                "pref_key_authentication")
        val lat = "${latitude.toString()}"
        val long = "${longitude.toString()}"
        NetworkServicesImpl.getInstance().getStoresWithLocatioon(authToken, lat, long,
                object : Callback<StoreLocationMapResponse> {
                    override fun onResponse(call: Call<StoreLocationMapResponse>?, response: Response<StoreLocationMapResponse>?) {
                        // Only a body with a non-null store list is used; any other response
                        // leaves the map unchanged without a message.
                        if (response!!.body() != null && response.body()!!.storeList != null) {
                            storeList = response.body()!!.storeList!!
                            // The response can arrive after the fragment has detached, and setup
                            // needs a context for inflation and pixel conversion.
                            if (context != null) {
                                setupLocationsInMap()
                            }

                        }
                    }

                    override fun onFailure(call: Call<StoreLocationMapResponse>?, t: Throwable?) {
                        // UnknownHostException is reported as no connection; every other failure
                        // is shown as a server error.
                        if (t is UnknownHostException) {
                            Log.d(TAG, "getStores -> onFailure -> No internet connection")
                            showToast("No internet connection")
                        } else {
                            Log.d(TAG, "getStores -> onFailure -> Internal server error")
                            showToast("Internal server error")
                        }
                    }
                })
    }

    /**
     * The notice is shown only while the "user_map_shown" preference is false.
     * onPositiveButtonClicked saves the checkbox value, so ticking it stops later notices.
     */
    private fun getAdminRadius(){
        NetworkServicesImpl.getInstance().getAdminRadius(object : Callback<AdminRadiusResponse> {
            override fun onFailure(call: Call<AdminRadiusResponse>?, t: Throwable?) {
                if (t is UnknownHostException) {
                    Log.d(TAG, "get Admin Radius -> onFailure -> No internet connection")
                    showToast("No internet connection")
                } else {
                    Log.d(TAG, "get Admin Radius -> onFailure -> Internal server error")
                    showToast("Internal server error")
                }
            }

            override fun onResponse(call: Call<AdminRadiusResponse>?, response: Response<AdminRadiusResponse>?) {
                if(response!!.body() != null) {
                    if (response.body()!!.adminRadius != null) {
                        radius = response.body()!!.adminRadius!!.radius

                        if(!PreferenceServiceImpl.getInstance(this@UserLocalMapFragment.context).getBoolean(
                                "user_map_shown")) {
                            // The check avoids opening a dialog once the fragment is no longer
                            // attached.
                            if (context != null) {
                                showMapInfoAlertDialog("Local Map", "Please remember, only stores within " +
                                        "$radius miles of your current location are shown.")
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Adds one marker per coordinate, with the icon chosen from the store at the same index, and
     * records each marker in markerList in that order.
     */
    fun addMarkersToMap() {
        val blueMarker = BitmapDescriptorFactory.fromResource(R.drawable.local_map_blue)
        val orangeMarker = BitmapDescriptorFactory.fromResource(R.drawable.local_map_orange)
        val greenMarker = BitmapDescriptorFactory.fromResource(R.drawable.local_map_green)
        markerList.clear()
        var index = 0
        storeLatLngList.forEach {
            // Only the exact strings "Orange" and "Green" pick those icons; any other value gets
            // blue. A null colour throws.
            var signMarker = if(storeList[index].storeColor!! == "Orange") orangeMarker
                    else if(storeList[index].storeColor!! == "Green") greenMarker else blueMarker
            val markerTemp = mMap.addMarker(MarkerOptions().position(it).title(storeList[index].storename).icon(signMarker))
            markerList.add(markerTemp)
            index++
        }
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        // Return false to indicate that we have not consumed the event and that we wish
        // for the default behavior to occur (which is for the camera to move such that the
        // marker is centered and for the marker's info window to open, if it has one).

        lastSelectedMarker = marker
        var position = 0
        markerList.forEachIndexed { index, _marker ->
            if(_marker.equals(marker!!))
                position = index
        }

        return false
    }


    /**
     * Target codes 0 to 2 request store details and pass the code on as sourceId. Codes 3 and 4
     * open the store's map location, and any other code does nothing.
     */
    fun infoWindowItemClick(marker: Marker, target: Int) {

        var position: Int = 0
        markerList.forEachIndexed { index, _marker ->
            if(_marker.equals(marker) == true) {
                position = index
            }
        }
        val store = storeList[position]
        when(target) {
            0, 1, 2 -> fetchShopDetails(target, store.storeid!!)
            3, 4 -> showLocationIfPermitted(store)
        }
    }

    private fun showLocationIfPermitted( store: Store){
        // Builds a geo URI that searches the store's coordinates with its name as the label. The
        // name is encoded so spaces or brackets don't break the query.
        val gmmIntentUri = Uri.parse("geo:0,0?q="+store.latitude+","+store.longitude+"("+Uri.encode(store.storename)+")")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Limits the intent to the maps app package, so when that app is missing resolveActivity
        // returns null and a toast is shown.
        mapIntent.setPackage("com.google.android.apps.maps")
        if (mapIntent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(mapIntent)
        } else {
            showToast("Please install Google Maps")
        }
    }

    /**
     * A tap on the window as a whole finds the store the same way and opens details with source 0.
     */
    override fun onInfoWindowClick(marker: Marker) {
        Log.d(TAG, "Click Info Window")

        var position: Int = 0
        markerList.forEachIndexed { index, _marker ->
            if(_marker.equals(marker) == true) {
                position = index
            }
        }
        val store = storeList[position]
        fetchShopDetails(0, store.storeid!!)
    }

    /**
     * setupLocationsInMap registers only the marker-click and info-window-click listeners, so this
     * and the drag and long-click methods below are not registered there.
     */
    override fun onInfoWindowClose(marker: Marker) {
        Log.d(TAG, "Close Info Window")
    }

    override fun onInfoWindowLongClick(marker: Marker) {
        Log.d(TAG, "Info Window long click")
    }

    override fun onMarkerDragStart(marker: Marker) {
        Log.d(TAG, "onMarkerDragStart")
    }

    override fun onMarkerDragEnd(marker: Marker) {
        Log.d(TAG, "onMarkerDragEnd")
    }

    override fun onMarkerDrag(marker: Marker) {
        Log.d(TAG, "onMarkerDrag:")
    }

    override fun onPositiveButtonClicked(tag: Int, isSkipButtonChecked: Boolean?) {
        // The dialog must supply a non-null checkbox state; true stops the radius notice from
        // showing again.
        PreferenceServiceImpl.getInstance(context).saveBoolean("user_map_shown", isSkipButtonChecked!!)
        hideMapInfoAlertDialog()
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideMapInfoAlertDialog()
    }

    private fun showMapInfoAlertDialog(title: String, info: String) {
        // "Close" is the only button label, and this fragment receives the button callbacks. The
        // dialog is kept so hideMapInfoAlertDialog can dismiss it.
        productInfoDialog = CheckBoxInfoDialouge.newInstance(context, title, info, "Close", "", this, 500)
        productInfoDialog!!.show(fragmentManager, "info_dialog")
    }

    private fun hideMapInfoAlertDialog() {
        // Does nothing when no dialog has been shown yet.
        productInfoDialog?.apply {
            this.dismiss()
        }
    }

    /**
     * Kept from the tap until the details arrive, then sent as the "target" extra.
     */
    private var sourceId = 0
    /**
     * Set by fetchShopDetails and cleared by the observer, so each request opens the details
     * screen at most once.
     */
    private var storeDetailsRequested = false

    /**
     * The flag and sourceId are set before the request is made, so the observer finds them ready
     * when the result comes back. The observer also closes the progress dialog.
     */
    private fun fetchShopDetails(sourceId: Int, storeId: String) {
        this.sourceId = sourceId
        storeDetailsRequested = true
        ProgressUtils.showProgressDialog("", "Loading", context, false)
        viewModel.getStoreDetails(storeId)
    }

    /**
     * Passes the details under "DATA" (so StoreDetails must be Serializable) and the source code
     * under "target".
     */
    private fun openStoreDetailsScreen(mStoreDetails: StoreDetails) {
        // Navigating to the shop details activity
        val bundle = Bundle()
        bundle.putSerializable("DATA", mStoreDetails)
        bundle.putInt("target", sourceId)
        showNextScreen(ShopActivity::class.java, bundle)
    }

}
