package app.tasks;

import android.content.Intent;
import android.widget.EditText;

import app.box.Box;
import app.box.BoxDataSource;
import app.box.BoxDetail;

import taltania.kim.garrivio.AddBoxActivity;
import taltania.kim.garrivio.MainActivity;
import taltania.kim.garrivio.free.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Saves a new box from the add screen's fields and goes back to the list.
public final class AddBoxRunnable implements Runnable {

    public final AddBoxActivity activity;

    public AddBoxRunnable(AddBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BoxDataSource boxDao = activity.boxDb.boxDao();
        Box box = new Box();
        // The new box takes the next free seq and goes on top of the list.
        box.boxSeq = boxDao.countBoxes();
        box.boxName = ((EditText) activity.findViewById(R.id.boxName)).getText().toString();
        box.memo = ((EditText) activity.findViewById(R.id.boxMemo)).getText().toString();
        box.photo = activity.imagePath;
        box.sortOrder = 1;
        box.isDelete = 0;
        box.registrationDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // Items are split on commas as the detail screen does, keeping empty entries.
        String[] boxItems = ((EditText) activity.findViewById(R.id.boxItem)).getText().toString().split(",", -1);
        boxDao.updateBoxWithItems(box, new BoxDetail(), boxItems);

        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
