/*
 * Gathers stateless helpers used across the app: permission and app-op checks, turning content and
 * document URIs into file paths, building photo paths and launching camera or picker intents,
 * decoding, rotating and saving bitmaps, highlighting search matches, and conversions and argument
 * checks for script values. The only stored state is sharedState, which nothing in this object
 * reads or writes. The camera and picker helpers cast the context to HostActivity and start
 * activities for result, so their results come back through that activity. handlePermissionResult
 * opens the picker once its permission is granted.
 */
package app.garrivio.util

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.widget.Toast
import androidx.core.app.AppOpsManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.box.BoxDetail
import app.host.HostActivity
import app.interpreter.Scope
import app.media.SharedState
import app.script.ArrayValue
import app.script.ArrayValueIterator
import app.script.BooleanValue
import app.script.Command
import app.script.NullValue
import app.script.NumberValue
import app.script.ObjectValue
import app.script.StringValue
import app.script.UndefinedValue
import app.script.Value
import taltania.kim.garrivio.free.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

public object BoxUtils {

    @JvmField
    var sharedState : SharedState? = null


    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when the runtime permission is held but
     * its app op is not allowed.
     */
    fun checkAppPermission(context: Context,permission: String): Int {
        var result :Int = 0

        // Pid and uid are this process's own, so the check covers the app itself rather than a
        // caller.
        val pid: Int = Process.myPid()
        val uid: Int = Process.myUid()
        var packageName: String? = context.getPackageName()
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED){
            return PackageManager.PERMISSION_DENIED
        }

        // Permissions with no app op stop here as granted. So does every check below API 23,
        // because op is then null.
        val op: String? =
            if (Build.VERSION.SDK_INT >= 23) AppOpsManager.permissionToOp(permission) else null
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED
        }

        // Falls back to the first package that shares the uid. A null or empty package list counts
        // as denied.
        if (packageName == null) {
            val packages: Array<String> = context.getPackageManager().getPackagesForUid(uid) ?:
            return PackageManager.PERMISSION_DENIED

            if (packages.size <= 0)  {
                return PackageManager.PERMISSION_DENIED
            }

            packageName = packages[0]
        }

        // Below API 29 the op is noted through AppOpsManagerCompat. From API 29, noting is used
        // only when the uid or package differs from this app's own.
        if (Build.VERSION.SDK_INT < 29) {
            result = AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
        } else if (Process.myUid() != uid || context.getPackageName() != packageName) {
            result =  AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName)
        } else {
            // The op is checked first for the calling uid. Only if that is allowed is it checked
            // again for this uid and the context's op package. A missing AppOpsManager counts as
            // MODE_IGNORED.
            val appOpsManager = context.getSystemService(AppOpsManager::class.java)
            result = appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                ?: AppOpsManager.MODE_IGNORED
            if (result == AppOpsManager.MODE_ALLOWED) {
                result =  appOpsManager?.checkOpNoThrow(op, uid, context.opPackageName)
                    ?: AppOpsManager.MODE_IGNORED
            }
        }

        // Every mode other than MODE_ALLOWED, including MODE_IGNORED and MODE_DEFAULT, maps to -2.
        if (result == AppOpsManager.MODE_ALLOWED){
            return PackageManager.PERMISSION_GRANTED
        }else{
            // denied by the app op
            return -2
        }

    }

    /**
     * Joins boxItem values with commas and no spaces: items a, b, c give "a,b,c". A null or empty
     * list gives an empty string.
     */
    @JvmStatic
    fun joinItemNames(items: List<BoxDetail>?): String {
        var result : String = ""

        if (items != null) {
            for (item in items) {

                // The test is on an empty result, not on the first item. So an empty first name is
                // dropped: "", x gives "x". A null boxItem becomes the text null.
                if (result != "") {
                    result += "," + item.boxItem
                } else {
                    result = item.boxItem.toString()
                }
            }
        }
        return result
    }



    /**
     * Resolves a URI to a filesystem path, returning an empty string when it cannot. Document URIs
     * are handled by their authority. Plain content URIs query the data column, and file URIs
     * return their path.
     */
    @SuppressLint("ObsoleteSdkInt")
    @JvmStatic
    fun getPathFromUri(context: Context,uri: Uri) :String  {
        var uri : Uri = uri
        var selectionArgs: Array<String>? = null

        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                // Document ids have the form volume:relative path, so primary:DCIM/a.jpg becomes
                // the external storage root plus /DCIM/a.jpg. Any other volume gives an empty
                // string.
                val split: Array<String> = docId.split(":").toTypedArray()
                val type: String = split[0]
                return if ("primary".equals(type, ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else {
                    ""
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                var id: String = DocumentsContract.getDocumentId(uri)

                // The document id is parsed as a number. Of the document branches, only this one
                // falls through to the data-column query after the if chain.
                val contentUri: Uri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLong()
                )

                uri = contentUri
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split: Array<String> = docId.split(":").toTypedArray()
                val type: String = split[0]
                var contentUri: Uri = Uri.EMPTY

                if ("image" == type) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                } else if ("video" == type) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                } else if ("audio" == type) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                // The part after the colon is the row id matched by the _id=? selection in the
                // chosen MediaStore table.
                selectionArgs = arrayOf(split[1])
                return getDataColumnPath(context, contentUri, "_id=?", selectionArgs)
            } else {
                return ""
            }
            return getDataColumnPath(context, uri)
        }

        // URIs that are not document URIs are handled by scheme; any other scheme gives an empty
        // string.
        if ("content".equals(uri.scheme, ignoreCase = true)) {
            return getDataColumnPath(context, uri)

        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path.toString()
        }
        return ""

    }

    /**
     * Creates a timestamped JPEG path in the app's external Pictures directory and launches the
     * camera to write there through a FileProvider URI. The absolute path is returned whether or
     * not a camera activity was found.
     */
    @JvmStatic
    fun createImageFile(context: Context) :String {

        // Separately makes a folder named after the app under the external storage root; failures
        // here are only logged.
        val filePath: File = File(
            Environment.getExternalStorageDirectory(),
            context.getResources().getString(R.string.app_name)
        )

        var imagePath :String = ""

        try {
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Log.d("tag", "Exception in takeImage(Exception) - $e")
        }

        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same file name.
        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(
            java.util.Date()
        )
        val imageFileName = "BOXIMAGE_$timeStamp"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        try {

            val tempBoxImage = File(storageDir, "$imageFileName.jpg")
            imagePath = tempBoxImage.absolutePath

            // The camera app receives this content URI, not the raw file path.
            val photoURI = FileProvider.getUriForFile(
                context,"com.example.garrivio.fileprovider", tempBoxImage)

            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI )

            // The intent is started only if some installed activity can handle it.
            if (takePictureIntent.resolveActivity(context.packageManager) != null) {

                // request code of the camera capture
                (context as HostActivity).startActivityForResult(takePictureIntent,
                    3
                )

            }
            return  imagePath

        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Log.d("tag", "Exception in takeImage(ActivityNotFoundException) - $e")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("tag", "Exception in takeImage(IOException) - $e")
        }
        return imagePath
    }



    /**
     * Parses the id as a decimal integer and looks it up in Command.BY_ID. A null or empty id, or
     * a null lookup result, throws IllegalArgumentException naming the id. A non-numeric id throws
     * NumberFormatException from toInt instead.
     */
    fun commandFromId(commandId: String?): Command {
        var command :Command?  = null
        if ((commandId != null) && commandId.isNotEmpty()) {

            val index= commandId.toInt()
            command = Command.BY_ID[index]
        }
        return command ?: throw IllegalArgumentException(
            String.format(
                "Unsupported commandId %s",
                commandId
            )
        )
    }

    /**
     * Recursively converts script values to plain Java objects: undefined becomes null, the NULL
     * value becomes an empty string, objects become maps and arrays become lists.
     */
    fun toJavaValue(value: Value): Any? {
        if (Value.UNDEFINED == value) {
            return null
        }
        if (Value.NULL == value) {
            return ""
        }
        if (value is ObjectValue) {
            return toJavaMap(value)
        }
        if (value is ArrayValue) {
            val transformedList: MutableList<Any> = ArrayList()
            val iterator = ArrayValueIterator(value)
            while (iterator.hasNext()) {
                val o = toJavaValue(iterator.next() as Value)
                // Elements that convert to null are skipped, so an array holding 1 and undefined
                // gives a list containing only 1.0.
                if (o != null) {
                    transformedList.add(o)
                }
            }
            return transformedList
        }
        // Every other value is decided by numberValue alone, not by its class: a Double when it is
        // not NaN, otherwise its string form.
        return if (!java.lang.Double.isNaN(value.numberValue())) value.numberValue() else value.stringValue()
    }

    fun toJavaMap(objectValue: ObjectValue): Map<String, Any> {
        val map: MutableMap<String, Any> = HashMap()
        // Iterates over a copied list of the property keys. Entries whose value converts to null
        // are left out of the resulting HashMap, which does not keep key order.
        for (`object` in ArrayList<String>(objectValue.properties.keys)) {
            val unwrappedValue = toJavaValue(objectValue.getProperty(`object` as String)) ?: continue
            map[`object`] = unwrappedValue
        }
        return map
    }

    /**
     * Only builds a path string; no file is created and nothing is launched. The name is
     * BOXIMAGE_, a yyyyMMddHHmmss timestamp and .jpg inside the external Pictures directory.
     */
    @JvmStatic
    fun createBoxImagePath(context: Context) :String  {

        var imagePath : String = ""

        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault() ).format(
            java.util.Date()
        )

        val boxImageFileName = "BOXIMAGE_" + timeStamp + ".jpg"

        val externalStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // If getExternalFilesDir returns null, StringBuilder appends the text null in its place.
        val boxImageFileFullPath =  StringBuilder().append(externalStorageDir).append(File.separator).append(boxImageFileName).toString()

        Log.d("tag", "boxImageFileFullPath : $boxImageFileFullPath")

        imagePath = boxImageFileFullPath
        return imagePath
    }

    /**
     * Reads the EXIF orientation of the file at imagePath and returns the clockwise rotation in
     * degrees: 90, 180 or 270. Normal, mirrored or missing tags, and any exception, give 0.
     */
    @SuppressLint("DefaultLocale")
    @JvmStatic
    fun getCameraPhotoOrientation(context: Context, imageUri: Uri?, imagePath: String): Float {


        var rotate = 0f
        try {
            // notifyChange runs before the EXIF read, so a null imageUri throws here and the
            // result is 0 even if the file has an orientation tag.
            context.contentResolver.notifyChange(imageUri!!, null)
            val exif = ExifInterface(
                    imagePath
            )
            val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            )

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270f
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180f
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90f
            }
        } catch (e: java.lang.Exception) {
            Log.d("tag", "Exception in getCameraPhotoOrientation - $e")
        }


        return rotate
    }

    /**
     * Queries only the data column and returns its value from the first row. A null cursor or no
     * rows gives an empty string, and use closes the cursor.
     */
    fun getDataColumnPath(context: Context, uri: Uri, selection: String? = null, selectionArgs: Array<String>? = null): String {

        val projection = arrayOf(MediaStore.Images.Media.DATA)
        var path = ""
        context.contentResolver.query(uri, projection, selection, selectionArgs, null).use {
            path = if (it != null) {
                if (it.moveToFirst()) {
                    it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                } else {
                    ""
                }
            } else {
                ""
            }
        }
        return path
    }

    @JvmStatic
    fun createEmptyBitmap(): Bitmap  {

        // emptyBitmapImage 생성
        val width = 1
        // A 1x1 ARGB_8888 bitmap lets callers always get a non-null Bitmap, as decodeSampledBitmap
        // does when decoding yields nothing.
        val height = 1
        val bitmapConfig = Bitmap.Config.ARGB_8888
        val emptyBitmapImage = Bitmap.createBitmap(width, height, bitmapConfig)

        return emptyBitmapImage
    }

    /**
     * Colors each non-overlapping, case-sensitive match of search in fullText with the accent
     * color. An empty or absent search returns fullText unchanged.
     */
    @JvmStatic
    fun highlightSearchText(context: Context, search: String, fullText: String): CharSequence {

        val startIndex = fullText.indexOf(search)
        if (startIndex < 0 || search.isEmpty()) return fullText

        val ss = SpannableString(fullText)
        var currentIndex = startIndex
        while (currentIndex >= 0) {
            // e is always past currentIndex because search is non-empty, so the loop advances. The
            // next search starts at e, so "aa" in "aaaa" marks 0..2 and 2..4.
            val s: Int = currentIndex.coerceAtMost(fullText.length)
            val e: Int = (currentIndex + search.length).coerceAtMost(
                fullText.length
            )

            ss.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAccent
                    )
                ), s, e,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            currentIndex = fullText.indexOf(search, e)
        }

        return ss
    }

    /**
     * Only request code 4 is acted on; other codes return without effect.
     */
    @JvmStatic
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        context: Context
    ) {
        // request code of the image picker permission
        if (requestCode == 4) {

            // permission granted: open the image picker
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // Only the first grant result is checked, so results for any further permissions
                // are ignored.
                openImagePicker(context)
            } else {
                // permission denied
                Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show()
            }
            return
        }
    }

    /**
     * Decodes the image twice: first only its bounds, to read the size, then its pixels with a
     * power-of-two sample size. The result is rotated when rotate is positive. Only
     * FileNotFoundException is caught, and the 1x1 placeholder is returned when no bitmap is
     * decoded.
     */
    @JvmStatic
    fun decodeSampledBitmap(
        context: Context,
        imageUri: Uri?,
        reqDim: Int,
        rotate: Float
    ): Bitmap {

        val opt = BitmapFactory.Options()

        var resizeBitmap = createEmptyBitmap()

        try {

            opt.inJustDecodeBounds = true
            imageUri?.let { context.contentResolver?.openInputStream(it) }.use {
                BitmapFactory.decodeStream(it, null, opt)
            }

            var width = 0
            var height = 0

            width = opt.outWidth
            height = opt.outHeight


            // Starts at 2 and doubles for each halving that keeps both sides at least reqDim. For
            // 4000x3000 with reqDim 500: 2000x1500 gives 4, 1000x750 gives 8, and 500x375 stops
            // the loop, so the sample size is 8.
            var samplesize = 2

            while (true) {
                if (((width / 2) < reqDim) || ((height / 2) < reqDim)) {
                    break
                }
                width /= 2
                height /= 2
                samplesize *= 2
            }


            opt.inSampleSize = samplesize
            opt.inJustDecodeBounds = false

            var btmp = imageUri?.let { context.contentResolver?.openInputStream(it) }.use {
                BitmapFactory.decodeStream(it, null, opt)
            }

            if (btmp != null) {
                resizeBitmap = btmp
            }

            // rotate
            if (rotate > 0) {
                var bitmapWidth: Int = resizeBitmap.width
                var bitmapHeight: Int = resizeBitmap.height
                var matrix = Matrix()
                matrix.postRotate(rotate)
                // createBitmap applies the rotation matrix with filtering. At 90 or 270 degrees
                // the width and height of the new bitmap swap.
                btmp = Bitmap.createBitmap(resizeBitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)

                resizeBitmap = btmp
            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return resizeBitmap
    }

    @JvmStatic
    fun saveBitmapToJpeg(bitmap: Bitmap?, jpegFileFullPath: String) {

        // Writes the bitmap as JPEG at quality 100, creating or overwriting the file. An
        // IOException is logged and not rethrown.
        var tempFile = File(jpegFileFullPath)
        try {

            FileOutputStream(tempFile).use { out ->
                // A null bitmap throws a NullPointerException, which the IOException handler does
                // not catch; the file is closed all the same.
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, out) //img : Bitmap type

                out.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("tag", "saveBitmapToJPEG exception : $e")
        }
    }

    @JvmStatic
    fun openImagePicker(context: Context) {

        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE asks for image documents that can be opened
        // as streams. EXTRA_ALLOW_MULTIPLE lets the user pick several.
        val intent: Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        // request code of the image picker
        (context as HostActivity).startActivityForResult(intent, 2)
    }

    fun truncateToInteger(value: Double): Double {
        var d = value
        // Truncates toward zero: 2.7 gives 2.0 and -2.7 gives -2.0. NaN becomes 0.0, and
        // infinities and both zeros are returned unchanged.
        return if (java.lang.Double.isNaN(d)) {
            0.0
        } else if (!java.lang.Double.isInfinite(d) && d != 0.0) {
            val sign = if (d > 0) 1 else -1
            sign.toDouble() * Math.floor(Math.abs(d))
        } else {
            d
        }
    }

    /**
     * Converts a Double into a 32-bit integer by truncating it and wrapping it modulo 2^32.
     *
     * @param value The Double to be converted
     * @return the wrapped integer value, 0 for NaN, infinite or zero input
     */
    fun toUint32(value: Double): Int {
        if (java.lang.Double.isNaN(value) ||
            java.lang.Double.isInfinite(value) ||
            value == 0.0
        ) {
            return 0
        }
        val sign = if (value > 0) 1 else -1
        // The remainder keeps the sign of the input, and toInt keeps the low 32 bits. So
        // 4294967297.5 gives 1, -1.0 gives -1, and 3000000000.0 gives -1294967296.
        return ((sign * Math.floor(
            Math.abs(
                value
            )
        )) % 4.294967296E9).toLong().toInt() // 4.294967296E9 == 2^32
    }

    /**
     * Increments the runtime instruction counter stored in the scope and fails once it
     * exceeds the allowed number of instructions.
     */
    fun incrementCounter(context: Scope): Int {
        // If the stored counter's numberValue is NaN, NaN + 1 passes through toUint32 as 0, so
        // counting restarts at 0.
        val value =
            BoxUtils.toUint32(context.get("runtime.counter")
                .numberValue() + 1)
        // On the first value above 1,000,000 the method throws before saving, so the stored
        // counter stays at 1,000,000.
        if (value > 1000000) {
            throw java.lang.IllegalStateException("Instructions allowed exceeded")
        }
        context.set(
            "runtime.counter",
            NumberValue(value.toDouble())
        )
        return value
    }

    /**
     * Converts a Double into an unsigned long in the 32-bit range.
     *
     * @param value The Double to be converted to an unsigned integer
     * @return unsigned version of the value
     */
    fun toUint32Long(value: Double): Long {
        // Masking with 0xffffffff reads the same 32 bits as unsigned, so -1 becomes 4294967295 and
        // -1294967296 becomes 3000000000.
        return toUint32(value).toLong() and 0xffffffffL
    }

    /**
     * Checks that a list has EXACTLY the desired number of arguments. If it does not, then an `IllegalArgumentException` is thrown.
     *
     * @param operation The operation name to be used with the error message.
     * @param argCount The number of arguments the array should have.
     * @param argv The list of arguments
     */
    fun checkArgCount(
        operation: String,
        argCount: Int,
        argv: List<Value>
    ) {
        // For example, operation "push", argCount 2 and three arguments give the message "push
        // operation requires 2 parameters found 3".
        if (argv.size != argCount) {
            throw java.lang.IllegalArgumentException(
                String.format(
                    "%s operation requires %s parameters found %s",
                    operation,
                    argCount,
                    argv.size
                )
            )
        }
    }

    /**
     * Checks that a list has AT LEAST the desired number of arguments. If it does not, then an `IllegalArgumentException` is thrown.
     *
     * @param operation The operation name to be used with the error message.
     * @param argCount The minimum number of arguments the array should have.
     * @param argv The list of arguments
     */
    fun checkMinArgCount(
        operation: String,
        argCount: Int,
        argv: List<Value>
    ) {
        // A size equal to argCount passes; only a smaller size throws.
        if (argv.size < argCount) {
            throw java.lang.IllegalArgumentException(
                String.format(
                    "%s operation requires at least %s parameters found %s",
                    operation,
                    argCount,
                    argv.size
                )
            )
        }
    }

    /**
     * Checks that a list has AT MOST the desired number of arguments. If it does not, then an `IllegalArgumentException` is thrown.
     *
     * @param operation The operation name to be used with the error message.
     * @param argCount The maximum number of arguments the array should have.
     * @param argv The list of arguments
     */
    fun checkMaxArgCount(
        operation: String,
        argCount: Int,
        argv: List<Value>
    ) {
        // A size equal to argCount passes; only a larger size throws.
        if (argv.size > argCount) {
            throw java.lang.IllegalArgumentException(
                String.format(
                    "%s operation requires at most %s parameters found %s",
                    operation,
                    argCount,
                    argv.size
                )
            )
        }
    }

    /**
     * Checks if the given value is a non negative integer
     *
     * @param value The value
     *
     * @return True if its a non negative integer
     */
    fun isNonNegativeInteger(value: Value?): Boolean {
        if (value == null) {
            return false
        }
        val realValue = value.numberValue()
        // -0.0 passes because -0.0 >= 0 holds. Positive infinity also passes, because its floor
        // equals itself.
        return !java.lang.Double.isNaN(realValue) && realValue >= 0 && realValue == Math.floor(
            realValue
        )
    }

    fun isEqualValue(left: Value, right: Value): Boolean {
        // Values of different runtime classes are never equal, so NumberValue 1 and StringValue
        // "1" compare unequal.
        if (left.javaClass != right.javaClass) {
            return false
        }
        // Undefined and null each equal any value of their own class. NaN numbers never match,
        // even each other. Strings and booleans compare by content, and any other class, such as
        // objects and arrays, compares by reference.
        return if (left is UndefinedValue || left is NullValue) {
            true
        } else if (left is NumberValue) {
            !java.lang.Double.isNaN(left.numberValue()) && !java.lang.Double.isNaN(
                right.numberValue()
            ) && left.numberValue().equals(right.numberValue())
        } else if (left is StringValue) {
            left.stringValue() == right.stringValue()
        } else if (left is BooleanValue) {
            left.booleanValue() == right.booleanValue()
        } else {
            left === right
        }
    }
}
