package taltania.kim.garrivio;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): stores three boxes through the add screen, starts the list
 * screen as the launcher does, prints its rows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppDriver.reset();
        AppDriver.addBox("Kitchen", "top shelf", "cups,plates,spoons");
        AppDriver.addBox("Garage", "by the door", "hammer,drill");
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
