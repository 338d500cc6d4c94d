/*
 * Runs box detail work off the main thread in one of two modes, chosen by which constructor built
 * it. With the activity passed first, it reads a box and its item names from the database and
 * posts a DetailBindRunnable to the UI thread to show them. With the id passed first, it reads the
 * name, memo, photo path and comma-separated items from the activity and saves them through the
 * DAO. Both modes read from the activity, so it must still exist when run executes.
 */
package app.box

import android.os.Looper
import android.util.Log
import android.widget.EditText
import app.garrivio.util.BoxUtils
import app.tasks.DetailBindRunnable
import taltania.kim.garrivio.BoxDB
import taltania.kim.garrivio.DetailActivity
import taltania.kim.garrivio.free.R

class DetailRunnable: Runnable {

    // member variables
    private var _boxId:Int = 0
    /**
     * 0 means load and bind; any other value means save. Only the constructors set it.
     */
    private var mode:Int = 0
    private lateinit var _activity:DetailActivity

    // constructor
    constructor(boxId: Int, activity: DetailActivity){
        // Id-first argument order selects save mode.
        this.mode = 1
        this._boxId = boxId
        this._activity = activity
    }

    constructor(activity:DetailActivity, boxId: Int){
        // Activity-first argument order selects load mode.
        this.mode = 0
        this._activity = activity
        this._boxId = boxId
    }

    override fun run() {

        when(mode){
            0-> {
                var detail: Box?
                var detailItems: String
                // Prepares a looper on this worker thread; it is told to quit before its loop
                // starts, so the loop returns once its queue is empty and the thread ends.
                Looper.prepare()
                // When no database instance is returned, the screen is still bound, with a null
                // box and empty item text.
                if (BoxDB.getInstance(_activity.applicationContext) != null) {
                    detail = BoxDB.getInstance(_activity.applicationContext)?.boxDao()
                        ?.getBox(_boxId)

                    detailItems =
                        BoxUtils.joinItemNames(BoxDB.getInstance(_activity.applicationContext)?.boxDao()
                            ?.getBoxDetails(_boxId))
                } else {
                    detail = null
                    detailItems = ""
                }

                _activity.runOnUiThread(DetailBindRunnable(_activity, detail, detailItems))
                Looper.myLooper()?.quitSafely()
                Looper.loop()
                return
            }

            else-> {

                val detail = Box()
                detail.boxSeq = _boxId
                detail.boxName = _activity.findViewById<EditText>(R.id.detailBoxName).text.toString()
                detail.photo = _activity.imagePath
                detail.memo =_activity.findViewById<EditText>(R.id.detailBoxMemo).text.toString()
                Log.d("tag", "boxImageFileFullPath : ${_activity.imagePath}")

                val detailItems = BoxDetail()
                // Splits on commas without trimming, so an empty field gives one empty string and
                // "a, b" keeps the leading space in " b".
                val strArray = _activity.findViewById<EditText>(R.id.detailItem).text.split(",").toTypedArray()

                val dao =  BoxDB.getInstance(_activity.applicationContext)?.boxDao()
                // If no database instance is returned, nothing is saved and no error is raised.
                dao?.addBoxWithItems(detail, detailItems, strArray)

                return
            }
        }
    }
}
