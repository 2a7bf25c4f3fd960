/*
 * Lets a seller view, replace and upload four store pictures as one set. The seller profile comes
 * from the fragment arguments or from persisted storage. Its four image URLs are loaded with
 * Glide, and each decoded bitmap is kept in one of four fields. Tapping a slot records that slot,
 * asks for camera or gallery, and requests permissions; the activity result is then decoded,
 * turned upright by EXIF and placed in that slot. Upload needs all four bitmaps, writes each one
 * to a JPEG file and passes the list to the view model. The view model's LiveData result then
 * updates and saves the profile and opens a success dialog.
 */
package com.zenrolio.ethriftdmo.fragment.seller.account

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.EditSellerProfileActivity
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.model.response.StoreImageUpdateResponse
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import kotlinx.android.synthetic.main.store_pictures_fragment.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class StorePicturesFragment : BaseFragment(), PopupButtonCallback {
    /**
     * Log tag. qualifiedName is null only for local or anonymous classes, so it has a value here.
     */
    internal val TAG: String? = StorePicturesFragment::class.qualifiedName
    /**
     * Assigned in onActivityCreated. The upload click handler and the result observer both use it.
     */
    private lateinit var viewModel: StorePicturesViewModel

    /**
     * Bitmaps for the four slots; null means the slot has no picture yet. A finished Glide load or
     * a picked image fills them, and upload goes ahead only when none is null.
     */
    private var bitmapOne: Bitmap? = null
    private var bitmapTwo: Bitmap? = null
    private var bitmapThree: Bitmap? = null
    private var bitmapFour: Bitmap? = null

    /**
     * Slot that the next picked or captured image goes to. Every slot click sets it before the
     * source dialog opens, and setBitMap reads it. Because it is lateinit, reading it before any
     * click throws.
     */
    private lateinit var imagePos: ImagePos

    private lateinit var mBaseActivity: BaseActivity
    /**
     * Word put before "Pictures" in the screen title and in the success message. It is chosen from
     * the vendor id.
     */
    private lateinit var titlePrefix: String

    /**
     * Changed in place when an upload succeeds, then saved through the view model.
     */
    private lateinit var sellerProfile: SellerProfile


    /**
     * Assigned only by showUpdateSuccessDialog. hideUpdateSuccessDialog is reached only from that
     * dialog's buttons, so the field is set by then.
     */
    private lateinit var mSuccessAlertDialog: SuccessAlertDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An argument bundle must carry a SellerProfile under "DATA", or the cast fails. With no
        // arguments at all, as from newInstance, the profile is read from persisted storage
        // instead.
        if (arguments != null) {
            this.sellerProfile = arguments!!.getSerializable("DATA") as SellerProfile
        } else {
            sellerProfile = ServiceHolder.getInstance(context).persistenceServices.sellerProfile
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.store_pictures_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideStorePicturesViewModelFactory(this.context!!)
        // ViewModelProviders scopes the model to this fragment, so it survives configuration
        // changes along with its pending result.
        viewModel = ViewModelProviders.of(this, factory)
                .get(StorePicturesViewModel::class.java)
        // The observer is bound to this fragment's lifecycle, so results arrive only while the
        // fragment is started.
        updateStoreImageResultObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseActivity, or this cast throws.
        mBaseActivity = activity as BaseActivity
        // vendorId is turned into text and parsed, so a non-numeric value throws
        // NumberFormatException. For example, vendorId 2 gives "Boutique" and a title of "Boutique
        // Pictures". Any id other than 1 to 3 leaves the prefix empty.
        titlePrefix = when (sellerProfile.vendorId.toString().toInt()) {
            1 -> "Store"
            2 -> "Boutique"
            3 -> "Event"
            else -> ""
        }
        mBaseActivity.title = "$titlePrefix Pictures"
        // Listeners are attached first, then the saved pictures start loading into the same views.
        setClickListners()
        setImageFromURL()
    }

    private fun setClickListners() {
        tvUpdate.setOnClickListener {
            // A slot counts as filled only once its bitmap field is set. A URL still loading, or
            // one that failed, does not count.
            if (bitmapOne != null && bitmapTwo != null && bitmapThree != null && bitmapFour != null) {
                try {
                    // Each bitmap is written to its own JPEG file before any request starts. If
                    // one write throws, no progress dialog is shown and nothing is sent.
                    // FileNotFoundException is an IOException, so it reaches the same catch.
                    val storeImagePart = storeBitmapIntoFile(bitmapOne!!)
                    val storeImagePartTwo = storeBitmapIntoFile(bitmapTwo!!)
                    val storeImagePartThree = storeBitmapIntoFile(bitmapThree!!)
                    val storeImagePartFour = storeBitmapIntoFile(bitmapFour!!)
                    val bodyFiles = arrayListOf(storeImagePart, storeImagePartTwo, storeImagePartThree, storeImagePartFour)

                    // The result observer closes this dialog at the top of its handler, whether
                    // the call succeeded or failed.
                    ProgressUtils.showProgressDialog("", "Loading", context, false)
                    viewModel.updateSellerProfileStoreImage(bodyFiles)
                } catch (e: IOException) {
                    showToast("Unable to save the images. Please allow storage access and try again.")
                }
            } else
                showToast("Please add four images")
        }
        // A slot's browse layout and its image view select the same slot. This lets the user tap
        // either an empty slot or a filled one to pick a new picture.
        llBrowseImageOne.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE
            checkPermissionsAndChoosePicture()
        }
        ivImageOne.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE
            checkPermissionsAndChoosePicture()
        }
        llBrowseImageTwo.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE_TWO
            checkPermissionsAndChoosePicture()
        }
        ivImageTwo.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE_TWO
            checkPermissionsAndChoosePicture()
        }
        llBrowseImageThree.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE_THREE
            checkPermissionsAndChoosePicture()
        }
        ivImageThree.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE_THREE
            checkPermissionsAndChoosePicture()
        }
        llBrowseImageFour.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE_FOUR
            checkPermissionsAndChoosePicture()
        }
        ivImageFour.setOnClickListener {
            imagePos = ImagePos.STORE_IMAGE_FOUR
            checkPermissionsAndChoosePicture()
        }
    }

    private fun setImageFromURL() {
        // A slot with a non-empty URL is shown as filled at once, with the placeholder drawable.
        // The listener switches it back to the browse layout if the load fails.
        if (sellerProfile.storeimage != null && sellerProfile.storeimage!!.isNotEmpty()) {
            ivImageOne.visibility = View.VISIBLE
            llBrowseImageOne.visibility = View.GONE
            ivAddImageOne.visibility = View.VISIBLE
            Glide.with(context!!)
                    .asBitmap()
                    .load(sellerProfile.storeimage)
                    .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                    .listener(object : RequestListener<Bitmap> {
                        // Returning false lets Glide still set its error drawable, although the
                        // view is hidden here. bitmapOne stays null, so upload still needs a new
                        // picture for this slot.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            ivImageOne.visibility = View.GONE
                            llBrowseImageOne.visibility = View.VISIBLE
                            ivAddImageOne.visibility = View.GONE
                            showToast("Image one is not found on this server.")
                            return false
                        }

                        // The decoded bitmap is kept for upload. Returning false lets Glide also
                        // set it into ivImageOne as usual.
                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            bitmapOne = resource!!
                            return false
                        }
                    })
                    .into(ivImageOne)
        }
        // Same handling as slot one, for storeimage2, bitmapTwo and the second set of views.
        if (sellerProfile.storeimage2 != null && sellerProfile.storeimage2!!.isNotEmpty()) {
            ivImageTwo.visibility = View.VISIBLE
            llBrowseImageTwo.visibility = View.GONE
            ivAddImageTwo.visibility = View.VISIBLE
            Glide.with(context!!)
                    .asBitmap()
                    .load(sellerProfile.storeimage2)
                    .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            ivImageTwo.visibility = View.GONE
                            llBrowseImageTwo.visibility = View.VISIBLE
                            ivAddImageTwo.visibility = View.GONE
                            showToast("Image two is not found on this server.")
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            bitmapTwo = resource!!
                            return false
                        }
                    })
                    .into(ivImageTwo)
        }
        // Same handling for the third slot.
        if (sellerProfile.storeimage3 != null && sellerProfile.storeimage3!!.isNotEmpty()) {
            ivImageThree.visibility = View.VISIBLE
            llBrowseImageThree.visibility = View.GONE
            ivAddImageThree.visibility = View.VISIBLE
            Glide.with(context!!)
                    .asBitmap()
                    .load(sellerProfile.storeimage3)
                    .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            ivImageThree.visibility = View.GONE
                            llBrowseImageThree.visibility = View.VISIBLE
                            ivAddImageThree.visibility = View.GONE
                            showToast("Image three is not found on this server.")
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            bitmapThree = resource!!
                            return false
                        }
                    })
                    .into(ivImageThree)
        }
        // Same handling for the fourth slot.
        if (sellerProfile.storeimage4 != null && sellerProfile.storeimage4!!.isNotEmpty()) {
            ivImageFour.visibility = View.VISIBLE
            llBrowseImageFour.visibility = View.GONE
            ivAddImageFour.visibility = View.VISIBLE
            Glide.with(context!!)
                    .asBitmap()
                    .load(sellerProfile.storeimage4)
                    .apply(RequestOptions().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            ivImageFour.visibility = View.GONE
                            llBrowseImageFour.visibility = View.VISIBLE
                            ivAddImageFour.visibility = View.GONE
                            showToast("Image four is not found on this server.")
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            bitmapFour = resource!!
                            return false
                        }
                    })
                    .into(ivImageFour)
        }

    }


    /**
     * Clearing the slot's Glide request first cancels any load still running. Without it, a late
     * onResourceReady could replace both the chosen bitmap and the image shown.
     */
    private fun setBitMap(bitMap: Bitmap) {
        when (imagePos) {
            ImagePos.STORE_IMAGE -> {
                Glide.with(context!!).clear(ivImageOne)
                bitmapOne = bitMap
                ivImageOne.setImageBitmap(bitmapOne)
                ivImageOne.visibility = View.VISIBLE
                llBrowseImageOne.visibility = View.GONE
                ivAddImageOne.visibility = View.VISIBLE
            }
            ImagePos.STORE_IMAGE_TWO -> {
                Glide.with(context!!).clear(ivImageTwo)
                bitmapTwo = bitMap
                ivImageTwo.setImageBitmap(bitmapTwo)
                ivImageTwo.visibility = View.VISIBLE
                llBrowseImageTwo.visibility = View.GONE
                ivAddImageTwo.visibility = View.VISIBLE
            }
            ImagePos.STORE_IMAGE_THREE -> {
                Glide.with(context!!).clear(ivImageThree)
                bitmapThree = bitMap
                ivImageThree.setImageBitmap(bitmapThree)
                ivImageThree.visibility = View.VISIBLE
                llBrowseImageThree.visibility = View.GONE
                ivAddImageThree.visibility = View.VISIBLE
            }
            ImagePos.STORE_IMAGE_FOUR -> {
                Glide.with(context!!).clear(ivImageFour)
                bitmapFour = bitMap
                ivImageFour.setImageBitmap(bitmapFour)
                ivImageFour.visibility = View.VISIBLE
                llBrowseImageFour.visibility = View.GONE
                ivAddImageFour.visibility = View.VISIBLE
            }
        }
    }

    private fun updateStoreImageResultObserver() {
        // The pair holds a response or an error. A null second part means the call completed, and
        // the response status then decides the outcome.
        viewModel.updateStoreImageResult.observe(this, Observer<Pair<StoreImageUpdateResponse?, Error?>> {
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(it))
            if (it!!.second == null) {
                val first = it.first!!
                // Status 1 means success: the four returned URLs replace the profile's, the
                // profile is saved, and the success dialog opens. Any other status shows the
                // response's error text as a toast.
                if (first.status == 1) {
                    sellerProfile.storeimage = first.data!!.storeImage
                    sellerProfile.storeimage2 = first.data!!.storeImageTwo
                    sellerProfile.storeimage3 = first.data!!.storeImageThree
                    sellerProfile.storeimage4 = first.data!!.storeImageFour
                    viewModel.saveSellerProfile(sellerProfile)
                    showUpdateSuccessDialog("$titlePrefix images updated successfully")
                } else
                    showToast(first.error)
            } else {
                showToast("Oops! Something went wrong")
            }
        })
    }

    /**
     * Suffix that keeps file names distinct when several bitmaps are written in the same
     * millisecond. It only grows while this fragment instance lives.
     */
    private var fileCounter = 0

    /**
     * One upload tap calls this four times. Starting at millis T with a counter of 0, it yields
     * T_0.jpg, T_1.jpg, T_2.jpg and T_3.jpg in the external storage root, or a later T for later
     * calls. The file is returned for the view model to send.
     */
    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
        // The file name comes from the current time in milliseconds plus a running counter and
        // ".jpg". The JPEG is compressed at quality 70.
        val destination = File(Environment.getExternalStorageDirectory(), System.currentTimeMillis().toString() + "_" + fileCounter++ + ".jpg")
        try {
            // If the file already exists, createNewFile returns false without throwing, and the
            // stream below overwrites the file's contents.
            destination.createNewFile()
            val fo = FileOutputStream(destination)
            // On a write failure the stack trace is printed and the exception is passed on to the
            // caller.
            fo.use { it.write(bytes.toByteArray()) }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
        return destination
    }


    /**
     * Reads the device's ANDROID_ID from secure settings. The fragment must be attached, or
     * activity!! throws.
     */
    private fun getAndroidId(): String {
        return Settings.Secure.getString(activity!!.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * No permission is checked here. Permissions are requested only after a source is picked in
     * the dialog.
     */
    private fun checkPermissionsAndChoosePicture() {
        showImageSourceSelectionDialog()
    }

    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        val alertDialogBuilder = AlertDialog.Builder(activity)
        // The item index maps straight to the action code: 0 opens the camera and 1 opens the
        // gallery. Cancel closes the dialog with no action.
        alertDialogBuilder.setItems(arrayOf<CharSequence>("Take a picture", "Choose from gallery")) { dialog, which ->
            dialog.dismiss()
            if (which == 0) {
                requestCameraAndStoragePermission(0)
            } else {
                requestCameraAndStoragePermission(1)
            }
        }
        alertDialogBuilder.setNegativeButton("Cancel", null)
        alertDialogBuilder.setTitle("Select image source")
        alertDialogBuilder.show()
    }

    private fun requestCameraAndStoragePermission(actionCode: Int) {
        // Camera and storage permission are both requested for either source. The chosen action
        // starts only if every permission is granted. If any is permanently denied, the settings
        // dialog is offered instead. onSameThread delivers the callbacks on the calling thread.
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            if (actionCode == 0) {
                                getImageFromCameraCapture()
                            } else if (actionCode == 1) {
                                getImageFromGallery()
                            }
                        }
                        if (report.isAnyPermissionPermanentlyDenied) {
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // Goes on to the system prompt without showing an explanation first.
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener {
                    Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ")
                }
                .onSameThread()
                .check()
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { di, _ ->
            di.cancel()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { di, _ -> di.cancel() }
        builder.show()
    }

    private fun openSettings() {
        // A "package:" URI with this app's package name opens its app details screen.
        // onActivityResult does not act on request code 101.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }

    private fun getImageFromGallery() {
        // Request code 80 marks a gallery pick in onActivityResult.
        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(photoPickerIntent, 80)
    }

    private fun getImageFromCameraCapture() {
        // The camera writes the full-size photo to temp.jpg in the external storage root through a
        // FileProvider URI. Request code 70 marks this result.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg")))
        startActivityForResult(intent, 70)
    }

    private fun getUriOfFile(file: File?): Uri {
        // FileProvider throws IllegalArgumentException unless a provider with the authority
        // packageName + ".provider" is declared and its paths cover the file.
        val uri = FileProvider.getUriForFile(activity!!.applicationContext, activity!!.applicationContext.packageName + ".provider", file!!)
        return uri
    }

    private fun getCaptureImageOutputUri(): Uri? {
        // Returns a file URI for profile.png in the external cache dir, or null when that dir is
        // not available. resolveImageFromActivityResult compares against this URI to recognise a
        // camera result.
        var outputFileUri: Uri? = null
        val getImage = activity!!.externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, "profile.png"))
        }
        return outputFileUri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Gallery (80) and camera (70) results share one decoding
        // path.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                80 -> {
                    resolveImageFromActivityResult(data)
                }
                70 -> {
                    resolveImageFromActivityResult(data)
                }
            }
        }
    }

    private fun resolveImageFromActivityResult(data: Intent?) {
        // A gallery result gives the picked item's URI. A camera result, whose intent is null or
        // has the capture action, gives the profile.png URI. Example: the camera returns null
        // data, so the URI is profile.png. If that file does not exist, getBitmap throws
        // FileNotFoundException. The URI equals the camera marker, so temp.jpg is decoded and
        // rotated instead.
        if (getPickImageResultUri(data) != null) {
            val imageUri = getPickImageResultUri(data)
            try {
                val selectedImage = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, imageUri)
                val rotatedImage = rotateImageIfRequired(selectedImage, imageUri!!)
                setBitMap(rotatedImage)
            } catch (e: FileNotFoundException) {
                // A failure on any other URI, such as a gallery item, is only logged and leaves
                // the slot unchanged.
                if (imageUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                try {
                    // If the camera's URI cannot be opened, the image is read from temp.jpg instead,
                    // which is the EXTRA_OUTPUT target of the capture intent.
                    val uri = getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
                    val selectedImage = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                    val rotatedImage = rotateImageIfRequired(selectedImage, uri)
                    setBitMap(rotatedImage)
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (data!!.extras?.get("data") is Bitmap) {
            val bitMap = data.extras!!.get("data") as Bitmap
            setBitMap(bitMap)
        } else {
            // As a last resort, temp.jpg is read directly, also without EXIF rotation.
            val uri = this.getUriOfFile(File(Environment.getExternalStorageDirectory(), "temp.jpg"))
            val selectedImage = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
            setBitMap(selectedImage)
        }
    }


    /**
     * Returns thumbnail turned upright according to the EXIF orientation tag found in the stream
     * at selectedImage. The stream is closed once the tag is read.
     */
    @Throws(IOException::class)
    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {
        val input = activity!!.contentResolver.openInputStream(selectedImage)
        // EXIF is read from the content stream, which the support library's ExifInterface reads
        // on every version; a content URI's path is no file path.
        val ei: ExifInterface = input.use {
            if (Build.VERSION.SDK_INT > 23)
                ExifInterface(it)
            else
                ExifInterface(it)
        }
        // A missing tag reads as undefined. Flipped and transposed orientations also fall to the
        // else branch and come back unchanged.
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(thumbnail, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(thumbnail, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(thumbnail, 270f)
            else -> thumbnail
        }
    }

    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // filter true smooths the rotated pixels. A 90 or 270 degree turn swaps the sides, so 4000
        // by 3000 becomes 3000 by 4000.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    // A missing intent or a capture action means the image came from the camera
    fun getPickImageResultUri(data: Intent?): Uri? {
        // A gallery result normally carries the picked URI in data and no capture action, so it
        // takes the data branch.
        var isCamera = true
        if (data != null) {
            val action = data.action
            isCamera = action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        // On the camera branch the result is whatever getCaptureImageOutputUri gives, and it is
        // null without an external cache dir.
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }


    /**
     * Both buttons of the success dialog close it. The tag 100 set when showing the dialog is not
     * checked here.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideUpdateSuccessDialog()
        // Inside EditSellerProfileActivity, a "result" value of "1" is passed to setActivityResult
        // and the activity finishes. Anywhere else, the fragment pops itself off the back stack.
        if (activity != null && activity is EditSellerProfileActivity) {
            setActivityResult("result", "1")
            activity!!.finish()
        } else
            fragmentManager!!.popBackStack()
    }

    private fun showUpdateSuccessDialog(message: String) {
        // Passing this fragment as the callback, with tag 100, sends the dialog's button presses
        // to onPositiveButtonClicked and onNegativeButtonClicked.
        mSuccessAlertDialog = SuccessAlertDialog.newInstance(context, "Success", message, "Ok", this, 100)
        mSuccessAlertDialog.show(childFragmentManager, "image_upload_success")
    }

    private fun hideUpdateSuccessDialog() {
        mSuccessAlertDialog.dismiss()
    }

    /**
     * Slot selector. In setBitMap each value maps to one bitmap field and that slot's three views.
     */
    enum class ImagePos {
        STORE_IMAGE,
        STORE_IMAGE_TWO,
        STORE_IMAGE_THREE,
        STORE_IMAGE_FOUR
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so onCreate falls back to the persisted seller
         * profile.
         */
        fun newInstance(): StorePicturesFragment {
            return StorePicturesFragment()
        }
    }
}
