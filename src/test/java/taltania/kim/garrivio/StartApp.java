package taltania.kim.garrivio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import taltania.kim.garrivio.free.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): stores three boxes through the add screen, one with a photo
 * picked from the gallery, starts the list screen as the launcher does, prints its rows and
 * writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.reset();
        AppDriver.addBox("Kitchen", "top shelf", "cups,plates,spoons");
        // A small photo in the gallery, picked for the second box on the add screen.
        File photo = AppDriver.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(),
                "garage.jpg"), 400, 300, Color.rgb(40, 110, 180));
        AddBoxActivity add = Robolectric.buildActivity(AddBoxActivity.class).setup().get();
        AppDriver.pickPhoto(add, R.id.galleryButton, Uri.fromFile(photo));
        AppDriver.save(add, "Garage", "by the door", "hammer,drill");
        AppDriver.addBox("Winter clothes", "under the bed", "coat,scarf,gloves");
        MainActivity main = AppDriver.startList(3);
        for (String[] row : AppDriver.rows(main)) {
            System.out.println("#" + row[0] + "  " + row[1] + "  (" + row[2] + ")  items: " + row[3]);
        }
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}
