/*
 * Runs one of several jobs chosen by kind, reusing the three object fields as inputs whose types
 * depend on kind. Kinds 0 and 1 pass a request's SQL and a holder's rows to a query listener. Kind
 * 2 fills the detail screen's name, memo and item fields from a box and a text, and asks the
 * activity to load the box photo.
 */
package app.tasks;

import android.widget.EditText;

import app.box.Box;
import sql.QueryRequest;

import taltania.kim.garrivio.DetailActivity;
import taltania.kim.garrivio.free.R;

// Runnable shared by several tasks; kind selects the task.
// kind 0 and 1: report a query and its arguments to the query callback
// kind 2: show a box and its item text on the detail screen
public final class DetailBindRunnable implements Runnable {

    public final int kind;
    /**
     * Detail activity for kind 2, query holder for kinds 0 and 1.
     */
    public final Object activity;
    /**
     * Box for kind 2, query request for kinds 0 and 1.
     */
    public final Object box;
    /**
     * Item text for kind 2, result holder for kinds 0 and 1.
     */
    public final Object text;

    public DetailBindRunnable(DetailActivity activity, Box box, String boxItemText) {
        this.kind = 2;
        this.activity = activity;
        this.box = box;
        this.text = boxItemText;
    }

    @Override
    public void run() {
        switch (kind) {

            case 0: { // report query
                DatabaseQueryHolder activity = (DatabaseQueryHolder) this.activity;
                QueryRequest request = (QueryRequest) box;
                QueryResultHolder result = (QueryResultHolder) text;
                activity.callback.onQuery(request.getSql(), result.rows);
                break;
            }

            case 1: { // report query
                DatabaseQueryHolder activity = (DatabaseQueryHolder) this.activity;
                QueryRequest request = (QueryRequest) box;
                QueryResultHolder result = (QueryResultHolder) text;
                activity.callback.onQuery(request.getSql(), result.rows);
                break;
            }

            case 2: { // bind detail views
                DetailActivity activity = (DetailActivity) this.activity;
                // A null box is allowed: name, memo and photo source become null while the item
                // text is still shown.
                Box boxItem = (Box) box;
                String boxItemText = (String) text;
                ((EditText)activity.findViewById(R.id.detailBoxName)).setText(boxItem == null ? null : boxItem.boxName);
                String imageSrc = boxItem == null ? null : boxItem.photo;
                // Receives a null source when there is no box.
                activity.loadBoxImage(imageSrc);
                ((EditText)activity.findViewById(R.id.detailBoxMemo)).setText(boxItem == null ? null : boxItem.memo);
                ((EditText)activity.findViewById(R.id.detailItem)).setText(boxItemText);
                break;
            }
        }
    }

}
