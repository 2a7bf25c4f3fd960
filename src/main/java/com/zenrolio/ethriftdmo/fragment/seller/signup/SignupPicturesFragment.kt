/*
 * Lets a seller fill four store-picture slots during signup, each from the camera or the gallery,
 * and passes the files on to the signup record. A tap on a slot records the slot in imagePos,
 * shows a source dialog, asks for camera and storage permission through Dexter, then starts the
 * camera or gallery activity. onActivityResult decodes the returned picture, rotates it by its
 * EXIF orientation, writes it as a JPEG to external storage and shows it in the slot that imagePos
 * names. Pictures saved on an earlier visit arrive through the view model's LiveData. Next writes
 * the four files into the SellerSignup, saves it and moves the parent pager on.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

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

import androidx.core.os.bundleOf

import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.BusinessType
import com.zenrolio.ethriftdmo.model.request.SellerSignup
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.bumptech.glide.Glide
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import kotlinx.android.synthetic.main.signup_pictures_fragment.*

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SignupPicturesFragment : BaseFragment() {

    /**
     * Tag for the Log.d calls in the source dialog and the permission error listener.
     */
    internal val TAG = SignupPicturesFragment::class.qualifiedName
    private lateinit var viewModel: SignupPicturesViewModel
    /**
     * Assigned either by the LiveData observer or by the Next click, from the persistence service.
     * savedImages reads it, so savedImages only runs after the observer has set it.
     */
    private lateinit var sellerSignup: SellerSignup
    private var mBusinessType: BusinessType? = null
    private var bitmapOne: Bitmap? = null

    /**
     * Written by every slot click before the chooser opens, and read by setBitMap when the picture
     * comes back. The camera or gallery app can run long enough for the fragment to be recreated,
     * so the value is saved in onSaveInstanceState and restored in onActivityCreated.
     */
    private lateinit var imagePos: ImagePos
    /**
     * fileOne to fileFour hold the JPEG for slots one to four. Each stays null until a picture is
     * stored for that slot or loaded from the saved signup, and Next will not continue while any
     * is null.
     */
    private var fileOne: File? = null
    private var fileTwo: File? = null
    private var fileThree: File? = null
    private var fileFour: File? = null


    /**
     * One constant per slot. An enum is Serializable, which lets imagePos go into the saved-state
     * Bundle.
     */
    enum class ImagePos {
        STORE_IMAGE,
        STORE_IMAGE_TWO,
        STORE_IMAGE_THREE,
        STORE_IMAGE_FOUR
    }

    companion object {
        private const val BUSINESS_TYPE = "business_type"
        private const val IMAGE_POS = "image_pos"

        /**
         * Stores the business type as a serializable argument. onViewCreated reads it back with !!
         * and a cast, so a fragment built without this factory throws there.
         */
        fun newInstance(mBusinessType: BusinessType): SignupPicturesFragment {
            return SignupPicturesFragment()
                .apply {
                arguments = bundleOf(BUSINESS_TYPE to mBusinessType)}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.zenrolio.ethriftdmo.R.layout.signup_pictures_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the saved signup each time the fragment resumes, including after the camera,
        // gallery or settings screen closes. The result is delivered to the observer set up in
        // onActivityCreated.
        viewModel.fetchSellerSignup()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs before onResume, so viewModel and its observer exist by the time fetchSellerSignup
        // is called.
        viewModel = ViewModelProviders.of(
                this, InjectorUtils.provideSignupPicturesViewModelFactory(context!!)
        ).get(SignupPicturesViewModel::class.java)
        initSavedSellerSignupResultObserver()
        savedInstanceState?.getSerializable(IMAGE_POS)?.let { imagePos = it as ImagePos }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // imagePos is lateinit, and reading it before any slot has been tapped would throw.
        if (::imagePos.isInitialized) outState.putSerializable(IMAGE_POS, imagePos)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBusinessType = arguments!!.getSerializable(BUSINESS_TYPE) as BusinessType
        setClickListners()
    }

    private fun initSavedSellerSignupResultObserver() {
        // Observes with this fragment as lifecycle owner, and ignores null results.
        viewModel.savedSellerSignupResult.observe(this, Observer {
           it?.let {
               sellerSignup = it
               savedImages()
           }
        })
    }

    private fun savedImages() {
        // Runs only when the stored list is non-empty. It then reads indices 0 to 3, matching the
        // exactly four files that Next stores. The elvis operator keeps a file picked on this
        // screen over the stored one, so a picture chosen just before the observer fires is not
        // overwritten.
        if (sellerSignup.storeImage!!.size > 0) {
            val files = sellerSignup.storeImage
            fileOne = fileOne ?: files!![0]
            // In every slot, a filled state shows the picture and the add icon and hides the
            // browse layout.
            Glide.with(context!!).load(fileOne).into(ivImageOne)
            ivImageOne.visibility = View.VISIBLE
            llBrowseImageOne.visibility = View.GONE
            ivAddImageOne.visibility = View.VISIBLE

            fileTwo = fileTwo ?: files!![1]
            Glide.with(context!!).load(fileTwo).into(ivImageTwo)
            ivImageTwo.visibility = View.VISIBLE
            llBrowseImageTwo.visibility = View.GONE
            ivAddImageTwo.visibility = View.VISIBLE

            fileThree = fileThree ?: files!![2]
            Glide.with(context!!).load(fileThree).into(ivImageThree)
            ivImageThree.visibility = View.VISIBLE
            llBrowseImageThree.visibility = View.GONE
            ivAddImageThree.visibility = View.VISIBLE

            fileFour = fileFour ?: files!![3]
            Glide.with(context!!).load(fileFour).into(ivImageFour)
            ivImageFour.visibility = View.VISIBLE
            llBrowseImageFour.visibility = View.GONE
            ivAddImageFour.visibility = View.VISIBLE
        }
    }

    private fun setClickListners() {
        tvPrevious.setOnClickListener {
            (parentFragment as SellerSignupPagerFragment).showPrevious()
        }

        tvNext.setOnClickListener {
            // Takes the current record from the persistence service, not the copy the observer
            // last delivered.
            sellerSignup = ServiceHolder.getInstance(context).persistenceServices.sellerSignup
            if (fileOne == null || fileTwo == null || fileThree == null || fileFour == null) {
                showToast("Please add four images")
            } else {
                // Clearing first means the list ends with exactly the four files in slot order,
                // whatever it held before. storeImage must be non-null here.
                sellerSignup.storeImage!!.clear()
                sellerSignup.storeImage!!.addAll(listOf(
                    fileOne!!,
                    fileTwo!!,
                    fileThree!!,
                    fileFour!!
                ))

                // The record is saved before the pager moves to the next page.
                viewModel.saveSellerSignup(sellerSignup)
                (parentFragment as SellerSignupPagerFragment).showNext()
            }
        }

        // Each slot has two tap targets: the browse layout shown while it is empty, and the image
        // view shown once it is filled. Both set the same position, so a chosen picture can be
        // replaced by tapping it.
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

    private fun setBitMap(bitMap: Bitmap) {
        try {
        // Each branch writes the file first. If storeBitmapIntoFile throws, the UI changes are
        // skipped and the slot keeps its earlier file.
        when (imagePos) {
            ImagePos.STORE_IMAGE -> {
                this.fileOne = storeBitmapIntoFile(bitMap)
                Glide.with(context!!).load(fileOne).into(ivImageOne)
                ivImageOne.visibility = View.VISIBLE
                llBrowseImageOne.visibility = View.GONE
                ivAddImageOne.visibility = View.VISIBLE
            }
            ImagePos.STORE_IMAGE_TWO -> {
                this.fileTwo = storeBitmapIntoFile(bitMap)
                Glide.with(context!!).load(fileTwo).into(ivImageTwo)
                ivImageTwo.visibility = View.VISIBLE
                llBrowseImageTwo.visibility = View.GONE
                ivAddImageTwo.visibility = View.VISIBLE
            }
            ImagePos.STORE_IMAGE_THREE -> {
                this.fileThree = storeBitmapIntoFile(bitMap)
                Glide.with(context!!).load(fileThree).into(ivImageThree)
                ivImageThree.visibility = View.VISIBLE
                llBrowseImageThree.visibility = View.GONE
                ivAddImageThree.visibility = View.VISIBLE
            }
            ImagePos.STORE_IMAGE_FOUR -> {
                this.fileFour = storeBitmapIntoFile(bitMap)
                ivImageFour.setImageBitmap(bitMap)
                Glide.with(context!!).load(fileFour).into(ivImageFour)
                ivImageFour.visibility = View.VISIBLE
                llBrowseImageFour.visibility = View.GONE
                ivAddImageFour.visibility = View.VISIBLE
            }
        }
        } catch (e: IOException) {
            // Catches the IOException that storeBitmapIntoFile rethrows.
            e.printStackTrace()
            showToast("Could not save the picture")
        }
    }

    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        // Compresses the whole bitmap in memory as JPEG at quality 70 before any file is touched.
        // The file name is the current time in milliseconds plus .jpg, so each pick gets a new
        // file in the external storage root.
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
        val destination = File(Environment.getExternalStorageDirectory(),
            System.currentTimeMillis().toString() + ".jpg")
        var fo: FileOutputStream
        try {
            // On either failure, the partly created file is deleted and the exception is rethrown
            // to setBitMap. use closes the stream even if write throws.
            destination.createNewFile()
            fo = FileOutputStream(destination)
            fo.use { it.write(bytes.toByteArray()) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            destination.delete()
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            destination.delete()
            throw e
        }
        return destination
    }


    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {
        // Reads the orientation tag from the content stream; use closes the stream after parsing.
        val input = activity!!.contentResolver.openInputStream(selectedImage)
        val ei: ExifInterface
        // The support library's ExifInterface reads the stream on every version; a content URI's
        // path is no file path.
        if (Build.VERSION.SDK_INT > 23)
            ei = input.use { ExifInterface(it) }
        else
            ei = input.use { ExifInterface(it) }

        // A missing tag yields ORIENTATION_UNDEFINED, and it falls to the else branch together
        // with the normal and mirrored orientations, so those bitmaps are returned unchanged.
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
        // Returns a new bitmap covering the whole source. For 90 or 270 degrees the sides swap, so
        // a 4000x3000 picture becomes 3000x4000. The filter flag smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    private fun checkPermissionsAndChoosePicture() {
        // Only shows the source dialog; permissions are asked for after the user picks a source.
        showImageSourceSelectionDialog()
    }

    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")

        val optionsAdapter = AlertDialog.Builder(activity)
        val options = arrayOf<CharSequence>("Take a picture", "Choose from gallery")

        optionsAdapter.setItems(options) { dialog, which ->
            dialog.dismiss()
            // which is the index into options, so 0 is the camera and 1 the gallery, the same
            // codes requestCameraAndStoragePermission expects.
            if (which == 0)
                requestCameraAndStoragePermission(0)
            else
                requestCameraAndStoragePermission(1)

        }

        optionsAdapter.setNegativeButton("Cancel", null)
        optionsAdapter.setTitle("Select image source")
        optionsAdapter.show()
    }

    // actionCode 0 opens the camera, 1 opens the gallery
    private fun requestCameraAndStoragePermission(actionCode: Int) {
        // Both permissions are requested for either source. When all are granted the chosen
        // activity starts. When any is permanently denied the settings dialog shows. A plain
        // denial does nothing, and the user can tap the slot again.
        Dexter.withActivity(activity)
            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        when (actionCode) {
                            0 -> getImageFromCameraCapture()
                            1 -> getImageFromGallery()
                        }
                    }

                    if (report.isAnyPermissionPermanentlyDenied)
                        showSettingsDialog()
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>,
                    token: PermissionToken) {

                    // Continuing lets the system permission prompt appear without first showing an
                    // explanation.
                    token.continuePermissionRequest()
                }
            }).withErrorListener {
                Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ")
            }
            .onSameThread()
            .check()
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") {
                dialog, which ->
            dialog.cancel()
            openSettings()
        }

        builder.setNegativeButton("Cancel") {
                dialog, i ->
            dialog.cancel()
        }

        builder.show()
    }


    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        // onActivityResult handles only 80 and 70, so returning from the settings screen with code
        // 101 just resumes the fragment.
        startActivityForResult(intent, 101)
    }

    private fun getImageFromGallery() {
        // Request code 80 marks a gallery pick and 70 a camera capture; onActivityResult matches
        // these values.
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 80)
    }

    private fun getImageFromCameraCapture() {
        // The camera writes the full-size picture to temp.jpg in the external storage root, shared
        // through a FileProvider content URI. Every capture overwrites that one file, which the
        // result handler reads back.
        val photo = File(Environment.getExternalStorageDirectory(),  "temp.jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfFile(photo))
        startActivityForResult(intent, 70)
    }

    private fun getUriOfFile(file: File): Uri {
        // The authority must match a FileProvider declared for the app under its package name plus
        // .provider.
        return FileProvider
            .getUriForFile(
                activity!!.applicationContext,
                "${activity!!.applicationContext.packageName}.provider",
                file)

    }

    private fun getCaptureImageOutputUri(): Uri? {
        // Points to profile.png in the external cache directory, or returns null when that
        // directory is not available.
        var outputFileUri: Uri? = null
        val getImage = activity!!.externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, "profile.png"))
        }
        return outputFileUri
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored. Both request codes go through the same resolver, which
        // tells camera and gallery apart by the returned intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 80)
                resolveImageFromActivityResult(data)
            else if (requestCode == 70){
                resolveImageFromActivityResult(data)
            }
        }
    }

    private fun resolveImageFromActivityResult(data: Intent?) {
        // For a gallery pick this is the intent's data URI. For a camera result it is the cache
        // URI from getCaptureImageOutputUri. When the URI is null, because the cache directory is
        // missing or a non-camera intent has no data, the else branch uses an inline bitmap under
        // the extras key data, or else reads temp.jpg.
        if (getPickImageResultUri(data) != null) {
            var picUri = getPickImageResultUri(data)

            try {
                var myBitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                myBitmap = rotateImageIfRequired(myBitmap, picUri!!)
                setBitMap(myBitmap)
            } catch (e: FileNotFoundException) {
                // The fallback applies only when the failed URI is the camera cache URI. A gallery
                // URI that cannot be opened is logged, and the slot stays as it was.
                if (picUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                // fall back to the file the camera wrote to
                try {
                    picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(),  "temp.jpg"))

                    var myBitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                    myBitmap = rotateImageIfRequired(myBitmap, picUri)
                    setBitMap(myBitmap)
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            if(data!!.extras?.get("data") is Bitmap) {
                val bitmap = data.extras!!["data"] as Bitmap

                setBitMap(bitmap)
            }
            else {
                val uri = getUriOfFile(File(Environment.getExternalStorageDirectory(),  "temp.jpg"))
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
                setBitMap(bitmap)
            }
        }
    }

    // A missing intent or a capture action means the picture came from the camera
    fun getPickImageResultUri(data: Intent?): Uri? {
        // An intent with any other action, or with no action, is treated as a gallery result, and
        // its data URI is returned as is, which can be null.
        var isCamera = true
        if (data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

}
