/*
 * Lets a seller edit an employee's first name, last name, email and profile picture, then sends
 * the changes through EditEmployeeViewModel and hands the updated Employee back to the fragment
 * that opened this one. The Employee arrives serialized under "DATA" in the arguments;
 * onViewCreated fills the fields and loads any existing picture through Glide into myBitmap. A new
 * picture follows this path: source dialog, then a Dexter permission check, then a camera or
 * gallery activity (request codes 70 and 80), then onActivityResult, which decodes the image,
 * rotates it by its EXIF orientation and stores it in myBitmap. On update, myBitmap is written to
 * a JPEG and sent with the form values. The observer then returns the result to the target
 * fragment with request code 1000 and pops this fragment off the back stack.
 */
package com.zenrolio.ethriftdmo.fragment.seller.manageemployee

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
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.activity.ManageEmployeeActivity
import com.zenrolio.ethriftdmo.base.BaseFragment
import com.zenrolio.ethriftdmo.model.bean.Employee
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.util.validator.Field
import com.zenrolio.ethriftdmo.util.validator.Form
import com.zenrolio.ethriftdmo.util.validator.IsEmail
import com.zenrolio.ethriftdmo.util.validator.NotEmpty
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

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class EditEmployeeFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated, which runs before any click can reach the update handler that
     * calls it.
     */
    private lateinit var viewModel: EditEmployeeViewModel
    private lateinit var etFirstname: EditText
    private lateinit var etLastname: EditText
    private lateinit var etUsername: EditText
    private lateinit var etEmail: EditText
    private lateinit var btnUpdateEmployee: TextView
    /**
     * Created at the end of onCreateView and given its fields in onViewCreated, so it must not be
     * validated before onViewCreated has run.
     */
    private lateinit var editEmployeeForm: Form
    private lateinit var mManageEmployeeActivity: ManageEmployeeActivity

    /**
     * Read from the arguments in onViewCreated and changed in place on a successful update before
     * being sent back. Its employeeID must be non-null, because the update call unwraps it with
     * !!.
     */
    private lateinit var employeeDetails: Employee

    private lateinit var ivProfilePicture: ImageView
    private lateinit var tvSetProfileImage: TextView
    private var picUri: Uri? = null
    /**
     * Holds either the picture Glide loaded for the existing profile or a newly picked one. When
     * it is non-null, every update writes and sends it as a file, even if the picture was not
     * changed.
     */
    private var myBitmap: Bitmap? = null
    internal val TAG: String? = EditEmployeeFragment::class.qualifiedName

    companion object {
        /**
         * No arguments are set here. The caller must supply a "DATA" Employee and a target
         * fragment, because onViewCreated and the observer unwrap both with !!.
         */
        fun newInstance() = EditEmployeeFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.edit_employee_fragment, container, false)
        etFirstname = view.findViewById(R.id.et_first_name)
        etLastname = view.findViewById(R.id.et_last_name)
        etUsername = view.findViewById(R.id.et_username_signup)

        etEmail = view.findViewById(R.id.etEmail)

        ivProfilePicture = view.findViewById(R.id.iv_profile_picture)
        tvSetProfileImage = view.findViewById(R.id.tv_set_profile_picture)
        tvSetProfileImage.setOnClickListener {
            checkPermissionsAndChoosePicture()
        }


        btnUpdateEmployee = view.findViewById(R.id.btnUpdate)
        btnUpdateEmployee.setOnClickListener {
            // Stays null when there is no bitmap, so the view model receives no file in that case.
            var file:File? = null

            if(myBitmap != null) {
                // The JPEG is written before the form is validated, so each tap with a bitmap
                // creates a new timestamped file whether or not validation passes.
                file = storeBitmapIntoFile(myBitmap!!)
                // storeBitmapIntoFile deletes the file when writing fails, so a missing file is
                // the only sign of failure it gives.
                if (!file.exists()) {
                    showToast("Could not save the picture")
                    return@setOnClickListener
                }
            }

            if(editEmployeeForm.isValid()) {
                // Shown only when the form is valid. The updateEmployeeProfileResult observer is
                // what dismisses it.
                ProgressUtils.showProgressDialog("", "Loading", context, false)
                viewModel.updateEmployeeProfile(etFirstname.text.toString(),
                        etLastname.text.toString(),
                        etEmail.text.toString(), employeeDetails.employeeID!!, file)
            }

        }

        editEmployeeForm = Form(context)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val factory = InjectorUtils.provideEditEmployeeViewModelFactory(context!!)
        // Scoping to this fragment keeps one view model per fragment instance, so its LiveData
        // survives configuration changes.
        viewModel = ViewModelProviders.of(this, factory).get(EditEmployeeViewModel::class.java)
        // Must come after viewModel is assigned, because the observer subscribes to the view
        // model's LiveData.
        initAddEmployeeObserver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // etEmail is listed twice so it gets both rules: it must not be empty and it must be an
        // email. etUsername is only filled for display; it is never validated or sent.
        var fields: Array<Field> = arrayOf(Field.using(etFirstname).validate(NotEmpty.build(context)),
                Field.using(etLastname).validate(NotEmpty.build(context)),
                Field.using(etEmail).validate(NotEmpty.build(context)),
                Field.using(etEmail).validate(IsEmail.build(context)))
        editEmployeeForm.addFields(mutableListOf(*fields))
        // Throws if the arguments are missing or "DATA" is not an Employee.
        employeeDetails = arguments!!.getSerializable("DATA") as Employee
        mManageEmployeeActivity = activity as ManageEmployeeActivity
        mManageEmployeeActivity.title = "Edit Employee"
        setEmployeeData()
    }

    private fun setEmployeeData() {
        etFirstname.setText(employeeDetails.firstName)
        etLastname.setText(employeeDetails.lastName)
        etEmail.setText(employeeDetails.email)
        etUsername.setText(employeeDetails.username)
        if (employeeDetails.profileImage != null)
            // asBitmap with submit loads into a background future rather than into a view, so the
            // listener is what puts the result on screen. The placeholder therefore never reaches
            // ivProfilePicture.
            Glide.with(context!!).asBitmap()
                    .load(employeeDetails.profileImage)
                    .apply(RequestOptions().placeholder(R.drawable.user_pic))
                    .listener(object : RequestListener<Bitmap> {
                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // The zero-delay post runs the assignment and the view update as a
                            // separate message on the Handler's looper.
                            Handler().postDelayed({
                                myBitmap = resource!!
                                ivProfilePicture.setImageBitmap(myBitmap)
                            }, 0)
                            // Returning false tells Glide the event is not consumed, so normal
                            // delivery to the target continues.
                            return false
                        }

                        // On failure myBitmap stays null, so an update then sends no picture file.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean = false


                    }).submit()
    }

    private fun initAddEmployeeObserver() {
        // Bound to this fragment's lifecycle. The result's first value holds the response and the
        // second holds an error; a non-null error takes precedence.
        viewModel.updateEmployeeProfileResult.observe(this@EditEmployeeFragment, Observer { editEmployeeResult ->
            ProgressUtils.dismissProgressDialog()
            Log.d("DATA", Gson().toJson(editEmployeeResult))
            if (editEmployeeResult != null) {
                if (editEmployeeResult.second != null)
                    showToast("Oops! Something went wrong")
                else {
                    val result = editEmployeeResult.first!!
                    // Status 1 counts as success; any other status shows the response's error
                    // text.
                    if (result.status == 1) {
                        val intent = Intent()
                        val bundle = Bundle()
                        // The names and email come from the edit fields, not from the response,
                        // and only the picture is taken from the response.
                        employeeDetails.firstName = etFirstname.text.toString()
                        employeeDetails.lastName = etLastname.text.toString()
                        employeeDetails.email = etEmail.text.toString()

                        if (result.data != null && result.data?.profileImage != null) {
                            employeeDetails.profileImage = result.data?.profileImage
                        }
                        bundle.putSerializable("DATA", employeeDetails)
                        intent.putExtra("ACTIVITY_BUNDLE_EXTRA", bundle)
                        // The target fragment must check for request code 1000 and read the bundle
                        // under "ACTIVITY_BUNDLE_EXTRA". targetFragment must have been set by the
                        // caller.
                        targetFragment!!.onActivityResult(1000, Activity.RESULT_OK, intent); //Target fragment is the fragment from which you started this fragment.
                        fragmentManager!!.popBackStack(); //pop current fragment off the stack.
                    } else {
                        showToast(result.error)
                    }
                }


            } else {
                showToast("error")

            }
        })
    }

    /**
     * Compresses to JPEG at quality 90 into memory, then writes it to the root of external storage
     * under a name built from the current milliseconds, so repeated saves do not overwrite each
     * other. On any I/O error the file is deleted but still returned.
     */
    private fun storeBitmapIntoFile(thumbnail: Bitmap): File {
        val bytes = ByteArrayOutputStream()
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val destination = File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis().toString() + ".jpg")
        try {
            destination.createNewFile()
            FileOutputStream(destination).use { fo -> fo.write(bytes.toByteArray()) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            destination.delete()
        } catch (e: IOException) {
            e.printStackTrace()
            destination.delete()
        }

        return destination
    }

    private fun checkPermissionsAndChoosePicture() {

        // No permission is asked here; permissions are requested only after a source is chosen in
        // the dialog.
        showImageSourceSelectionDialog()
    }

    private fun showImageSourceSelectionDialog() {
        Log.d(TAG, "showImageSourceSelectionDialog invoked")
        val builder = AlertDialog.Builder(activity)

        builder.setItems(arrayOf("Take a picture", "Choose from gallery")) { dialog, which ->
            dialog.dismiss()
            // Item 0 is "Take a picture", which maps to action code 0 (camera); the gallery item
            // maps to 1.
            if (which == 0) {
                requestCameraAndStoragePermission(0)
            } else {
                requestCameraAndStoragePermission(1)
            }
        }
        builder.setNegativeButton("Cancel", null)
        builder.setTitle("Select image source")
        builder.show()
    }

    private fun requestCameraAndStoragePermission(actionCode: Int) {
        // Asks for both camera and storage permissions whichever source was chosen, and opens the
        // source only if all of them are granted. The permanent-denial check is independent of
        // that, so it runs after either outcome.
        Dexter.withActivity(activity)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            if (actionCode == 0) {
                                getImageFromCameraCapture()
                            } else if (actionCode == 1) {
                                getImageFromGallery()
                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        // The rationale step is skipped and the system request continues straight
                        // away.
                        token.continuePermissionRequest()
                    }
                })
                .withErrorListener { error -> Log.d(TAG, "requestCameraAndStoragePermission -> Error occurred! ") }
                .onSameThread()
                .check()
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, _ ->
            dialog.cancel()
            openSettings()
        }

        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.show()

    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity!!.packageName, null)
        intent.data = uri
        // onActivityResult handles no case for request code 101, so returning from settings does
        // nothing here.
        startActivityForResult(intent, 101)
    }

    //Get image-file from gallery
    private fun getImageFromGallery() {
        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // Request code 80 is handled as the gallery branch in onActivityResult.
        startActivityForResult(pickPhoto, 80);

    }

    //Get picture-result-uri from camera
    private fun getImageFromCameraCapture() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The name is fixed, so each capture overwrites the previous temp.jpg, and the
        // result-handling fallbacks read the same file.
        val fileTemp = File(Environment.getExternalStorageDirectory(),
                "temp.jpg")
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriOfFile(fileTemp))
        startActivityForResult(takePictureIntent, 70)
    }

    private fun getUriOfFile(file: File?): Uri {
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared in the manifest. A null file throws because of the !!.
        return FileProvider.getUriForFile(activity!!.applicationContext, activity!!.applicationContext.packageName + ".provider", file!!)
    }

    /**
     * Returns a file URI for profile.png in the external cache directory, or null when that
     * directory is unavailable. The camera writes to temp.jpg instead, which is why opening this
     * URI can fail and the callers fall back to temp.jpg.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = activity!!.externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, "profile.png"))
        }
        return outputFileUri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both request codes take the same path; cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) { //Activity.RESULT_OK is an interger constants have value -1
            when (requestCode) {
                80 -> { // gallery
                    resolveImageFromActivityResult(data)
                }
                70 -> {
                    resolveImageFromActivityResult(data)
                }
            }
        }
    }

    /**
     * The URI comes from the gallery's data.data or, for a camera result, from the cache path. If
     * opening the camera's cache URI throws FileNotFoundException, temp.jpg is read instead.
     */
    private fun resolveImageFromActivityResult(data: Intent?) {
        if (getPickImageResultUri(data) != null) {
            picUri = getPickImageResultUri(data)
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                ivProfilePicture.setImageBitmap(myBitmap)
                // The identity check recycles the original only when rotation produced a new
                // bitmap, so the bitmap on screen is never recycled.
                if (myBitmap !== bitmap) bitmap.recycle()
            }
            catch (e: FileNotFoundException) {
                // A missing file leads to the temp.jpg fallback only when the URI was the camera
                // cache URI; a missing gallery image just logs and returns.
                if (picUri != getCaptureImageOutputUri()) {
                    e.printStackTrace()
                    return
                }
                try {
                    picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(),
                            "temp.jpg"))
                    val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
                    myBitmap = rotateImageIfRequired(bitmap, picUri!!)
                    ivProfilePicture.setImageBitmap(myBitmap)
                    if (myBitmap !== bitmap) bitmap.recycle()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }
            }
            catch (e: IOException) {
                e.printStackTrace()
            }
        }
        else if (data!!.extras?.get("data") is Bitmap) {
            myBitmap = data.extras!!.get("data") as Bitmap
            ivProfilePicture.setImageBitmap(myBitmap)
        }
        else {
            // Last resort: reads temp.jpg directly, without EXIF rotation. An IOException from
            // getBitmap here is not caught.
            picUri = getUriOfFile(File(Environment.getExternalStorageDirectory(),
                    "temp.jpg"))
            myBitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, picUri)
            ivProfilePicture.setImageBitmap(myBitmap)
        }
    }

    /**
     * Reads the EXIF orientation from the content stream, which use closes afterwards; without the
     * tag it defaults to ORIENTATION_UNDEFINED and the bitmap is returned unchanged. For example,
     * ROTATE_90 on a 4000x3000 bitmap gives a 3000x4000 bitmap.
     */
    private fun rotateImageIfRequired(thumbnail: Bitmap, selectedImage: Uri): Bitmap {

        val input: InputStream? = activity!!.contentResolver.openInputStream(selectedImage)

        val orientation = input.use {
            // EXIF is read from the content stream, which the support library's ExifInterface
            // reads on every version; a content URI's path is no file path.
            val ei = if (Build.VERSION.SDK_INT > 23) ExifInterface(input!!) else ExifInterface(input!!)

            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        }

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
        // Builds a new bitmap covering the whole source with the rotation applied; true turns on
        // filtering while transforming.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }
    /**
     * Treats a null intent, or one whose action is ACTION_IMAGE_CAPTURE, as a camera result and
     * returns the cache URI. Otherwise it returns the intent's data. A gallery pick with a null
     * action gives isCamera false and returns data.data, which may itself be null.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {

        var isCamera = true

        if (data != null) {

            val action = data.action

            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE

        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

}
